/*
 * Defines the app's SQLite schema, fills a new database with starting rows, and moves older
 * database files forward to the current version. For a new file, SQLiteOpenHelper calls onCreate.
 * That runs each CREATE TABLE string through execTableAndTrigger, adds uid indexes, inserts
 * default breeds, a default goat and groups, and then loads commodities through MigrationHelper.
 * For an older file, onUpgrade finds MigrationHelper's upgradeDbToVersionN methods by reflection
 * and runs them in version order. Every table shares the uid, sync_status, created_at and
 * modified_at columns, and a per-table trigger keyed on uid keeps modified_at current.
 */
package com.zallevex.goat_manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import static model.Commodities.Namespace.ISO4217;
import static enums.SyncStatus.NOT_SYNCED;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Tag used by every Log call here; getName gives the fully qualified class name.
     */
    public static final String LOG_TAG = DatabaseHelper.class.getName();
    /**
     * Each table string is a CREATE TABLE statement with its update trigger appended after the
     * closing semicolon. It must therefore go through execTableAndTrigger rather than a single
     * execSQL call.
     */
    public static final String COMMODITIES_TABLE_CREATE = "CREATE TABLE commodities ("
            + "_id integer primary key autoincrement, "
            + "uid varchar(255) not null UNIQUE, "
            + "namespace varchar(255) not null default " + ISO4217.name() + ", "
            + "fullname varchar(255) not null, "
            + "mnemonic varchar(255) not null, "
            + "local_symbol varchar(255) not null default '', "
            + "cusip varchar(255), "
            + "fraction integer not null, "
            + "quote_flag integer not null, "
            // The timestamp, when the record was created
            + "created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
            // The timestamp, when the record was last modified
            + "modified_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP );"
            + createUpdatedAtTrigger("commodities");
    /**
     * uid and tag_no are both UNIQUE. The default row in initializeBreedsAndDefaultCattle fills
     * every not-null column that lacks a default: uid, name, tag_no, gender, status and stage.
     */
    private static final String CREATE_GOAT_TABLE = "CREATE TABLE goats ("
            + "_id integer primary key autoincrement, "
            + "uid varchar(255) not null UNIQUE, "
            + "name varchar(255) not null, "
            + "tag_no varchar(255) not null UNIQUE, "
            + "dob DATE, "
            + "gender varchar(255) not null, "
            + "group_id varchar(255) default '', "
            + "weight integer default 0, "
            + "add_case varchar(255), "
            + "delete_case varchar(255), "
            + "delete_date DATE, "
            + "delete_reason varchar(500), "
            + "sale_amount integer default 0, "
            + "status varchar(255) not null, "
            + "mother_tag varchar(255), "
            + "father_tag varchar(255), "
            + "farm_entry_date DATE, "
            + "breed_id varchar(255), "
            + "stage varchar(255) not null,"
            + "second_stage varchar(255),"
            + "image varchar(255),"
            + "notes varchar(500),"
            + "is_favorite integer DEFAULT 0,"
            + "sync_status varchar(255) not null DEFAULT '" + NOT_SYNCED.name() +"',"
            // The timestamp, when the record was created
            + "created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
            // The timestamp, when the record was last modified
            + "modified_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP); "
            + createUpdatedAtTrigger("goats");
    private static final String CREATE_BREED_TABLE = "CREATE TABLE breeds ("
            + "_id integer primary key autoincrement, "
            + "uid varchar(255) not null UNIQUE, "
            + "name varchar(255) not null, "
            + "sync_status varchar(255) not null DEFAULT '" + NOT_SYNCED.name() +"',"
            // The timestamp, when the record was created
            + "created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
            // The timestamp, when the record was last modified
            + "modified_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP); "
            + createUpdatedAtTrigger("breeds");
    private static final String CREATE_MILK_TABLE = "CREATE TABLE milk ("
            + "_id integer primary key autoincrement, "
            + "uid varchar(255) not null UNIQUE, "
            + "goat_id varchar(255), "
            + "date DATE not null, "
            + "type varchar(255) not null, "
            + "amount integer not null, "
            + "consumed integer, "
            + "count integer, "
            + "notes varchar(255) default '', "
            + "sync_status varchar(255) not null DEFAULT '" + NOT_SYNCED.name() +"',"
            // The timestamp, when the record was created
            + "created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
            // The timestamp, when the record was last modified
            + "modified_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP); "
            + createUpdatedAtTrigger("milk");
    /**
     * The type-specific columns, such as semen, diagnosis or kid_tag_no, are all nullable, so one
     * row shape serves every event type. Only goat_id, date and type are required.
     */
    private static final String CREATE_EVENTS_TABLE = "CREATE TABLE events ("
            + "_id integer primary key autoincrement, "
            + "uid varchar(255) not null UNIQUE, "
            + "goat_id varchar(255) not null, "
            + "date DATE not null, "
            + "type varchar(255) not null, "
            + "notes varchar(1000), "
            + "semen varchar(255), "
            + "name_of_technician varchar(255), "
            + "service_date DATE, "
            + "delivery_date DATE, "
            + "return_date DATE, "
            + "symptoms varchar(255), "
            + "diagnosis varchar(255), "
            + "treated_by varchar(255), "
            + "vaccination varchar(255), "
            + "kid_tag_no varchar(255), "
            + "kids_total integer default 0, " 
            + "father_tag varchar(255), "
            + "name varchar(255), "
            + "weighed_result integer, "
            + "sync_status varchar(255) not null DEFAULT '" + NOT_SYNCED.name() +"',"
            // The timestamp, when the record was created
            + "created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
            // The timestamp, when the record was last modified
            + "modified_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP); "
            + createUpdatedAtTrigger("events");
    /**
     * Unlike events, these rows carry no goat_id column, so a row is not tied to any single goat
     * by this table.
     */
    private static final String CREATE_MASS_EVENTS_TABLE = "CREATE TABLE mass_events ("
            + "_id integer primary key autoincrement, "
            + "uid varchar(255) not null UNIQUE, "
            + "date DATE not null, "
            + "type varchar(255) not null, "
            + "notes varchar(1000), "
            + "vaccination varchar(255), "
            + "name varchar(255), "
            + "sync_status varchar(255) not null DEFAULT '" + NOT_SYNCED.name() +"',"
            // The timestamp, when the record was created
            + "created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
            // The timestamp, when the record was last modified
            + "modified_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP); "
            + createUpdatedAtTrigger("mass_events");
    private static final String CREATE_EXPENSE_TABLE = "CREATE TABLE expenses ("
            + "_id integer primary key autoincrement, "
            + "uid varchar(255) not null UNIQUE, "
            + "type varchar(255) not null, "
            + "quantity integer default 0, "
            + "name varchar(255) not null, "
            + "amount integer default 0, " 
            + "notes varchar(2000), "
            + "date DATE, "
            + "receipt_no varchar(255), "
            + "expense_category_id varchar(255), "
            + "sync_status varchar(255) not null DEFAULT '" + NOT_SYNCED.name() +"',"
            // The timestamp, when the record was created
            + "created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
            // The timestamp, when the record was last modified
            + "modified_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP); "
            + createUpdatedAtTrigger("expenses");
    /**
     * amount and date are required here, unlike in expenses. goat_id defaults to an empty string
     * rather than null.
     */
    private static final String CREATE_INCOME_TABLE = "CREATE TABLE incomes ("
            + "_id integer primary key autoincrement, "
            + "uid varchar(255) not null UNIQUE, "
            + "type varchar(255) not null, "
            + "name varchar(255), "
            + "amount integer not null, " 
            + "milk_quantity integer, "
            + "quantity integer default 0, "
            + "milk_cost_per_unit integer default 0, "
            + "notes varchar(2000), "
            + "date DATE not null, "
            + "receipt_no varchar(255), "
            + "income_category_id varchar(255), "
            + "goat_id varchar(255) default '', "
            + "sync_status varchar(255) not null DEFAULT '" + NOT_SYNCED.name() +"',"
            // The timestamp, when the record was created
            + "created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
            // The timestamp, when the record was last modified
            + "modified_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP); "
            + createUpdatedAtTrigger("incomes");
    private static final String CREATE_TIP_TABLE = "CREATE TABLE tips ("
            + "_id integer primary key autoincrement, "
            + "uid varchar(255) not null UNIQUE, "
            + "title varchar(255) not null, "
            + "message varchar(10000), "
            + "date DATE, "
            + "sync_status varchar(255) not null DEFAULT '" + NOT_SYNCED.name() +"',"
            // The timestamp, when the record was created
            + "created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
            // The timestamp, when the record was last modified
            + "modified_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP); "
            + createUpdatedAtTrigger("tips");

    /**
     * This string and the next three are instance fields rather than static constants;
     * createDatabaseTables, an instance method, is where they are read.
     */
    String CREATE_EXPENSE_CATEGORY_TABLE = "CREATE TABLE expense_categories ("
            + "_id integer primary key autoincrement, "
            + "uid varchar(255) not null UNIQUE, "
            + "name varchar(255) not null, "
            + "sync_status varchar(255) not null DEFAULT '" + NOT_SYNCED.name() +"',"
            // The timestamp, when the record was created
            + "created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
            // The timestamp, when the record was last modified
            + "modified_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP); "
            + createUpdatedAtTrigger("expense_categories");

    String CREATE_INCOME_CATEGORY_TABLE = "CREATE TABLE income_categories ("
            + "_id integer primary key autoincrement, "
            + "uid varchar(255) not null UNIQUE, "
            + "name varchar(255) not null, "
            + "sync_status varchar(255) not null DEFAULT '" + NOT_SYNCED.name() +"',"
            // The timestamp, when the record was created
            + "created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
            // The timestamp, when the record was last modified
            + "modified_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP); "
            + createUpdatedAtTrigger("income_categories");

    /**
     * time and next_fire_time are INTEGER columns, with next_fire_time defaulting to 0. repeat_no
     * defaults to 1.
     */
    final String CREATE_REMINDERS_TABLE = "CREATE TABLE reminders ("
            + "_id integer primary key autoincrement, "
            + "uid varchar(255) not null UNIQUE, "
            + "date DATE not null, "
            + "title varchar(255) not null, "
            + "message varchar(1000), "
            + "time INTEGER, "
            + "repeat BOOLEAN, "
            + "repeat_no INTEGER default 1, "
            + "repeat_type varchar(255), "
            + "active BOOLEAN, "
            + "next_fire_time INTEGER default 0, "
            + "sync_status varchar(255) not null DEFAULT '" + NOT_SYNCED.name() +"',"
            // The timestamp, when the record was created
            + "created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
            // The timestamp, when the record was last modified
            + "modified_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP); "
            + createUpdatedAtTrigger("reminders");

    /**
     * createDatabaseTables creates groups right after commodities and before goats; goats.group_id
     * holds a group as text and defaults to ''.
     */
    String CREATE_GROUP_TABLE = "CREATE TABLE groups ("
            + "_id integer primary key autoincrement, "
            + "uid varchar(255) not null UNIQUE, "
            + "name varchar(255) not null, "
            + "sync_status varchar(255) not null DEFAULT '" + NOT_SYNCED.name() +"',"
            // The timestamp, when the record was created
            + "created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
            // The timestamp, when the record was last modified
            + "modified_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP); "
            + createUpdatedAtTrigger("groups");

    /**
     * Constructs a new instance of {@link DatabaseHelper}.
     *
     * @param context  the application context
     * @param filePath the path of the database file
     */
    public DatabaseHelper(Context context, String filePath) {
        // Passes no cursor factory and schema version 9. Raising the number makes the framework
        // call onUpgrade, which then needs one reachable upgradeDbToVersionN method for each new
        // step.
        super(context, filePath, null, 9);
    }

    /**
     * SQLiteOpenHelper runs onCreate inside a transaction and sets the version only on success.
     * Any exception thrown here therefore rolls back every table, index and seed row, and the next
     * open tries creation again.
     */
    private void createDatabaseTables(SQLiteDatabase db) {

        Log.i(LOG_TAG, "Creating database tables");

        //Commodities
        execTableAndTrigger(db, COMMODITIES_TABLE_CREATE);
        //Groups
        execTableAndTrigger(db, CREATE_GROUP_TABLE);
        //Goats
        execTableAndTrigger(db, CREATE_GOAT_TABLE);
        //Breeds
        execTableAndTrigger(db, CREATE_BREED_TABLE);
        //Milk
        execTableAndTrigger(db, CREATE_MILK_TABLE);
        //Events
        execTableAndTrigger(db, CREATE_EVENTS_TABLE);
        //Mass Events
        execTableAndTrigger(db, CREATE_MASS_EVENTS_TABLE);
        //Expenses
        execTableAndTrigger(db, CREATE_EXPENSE_TABLE);
        //Incomes
        execTableAndTrigger(db, CREATE_INCOME_TABLE);
        //Tips
        execTableAndTrigger(db, CREATE_TIP_TABLE);
        //Expense Categories
        execTableAndTrigger(db, CREATE_EXPENSE_CATEGORY_TABLE);
        //Income Categories
        execTableAndTrigger(db, CREATE_INCOME_CATEGORY_TABLE);

        //Reminders
        execTableAndTrigger(db, CREATE_REMINDERS_TABLE);

        // Indexes follow all the tables because each one names its table. Index names share one
        // namespace across the database, so each must be distinct.
        db.execSQL("CREATE UNIQUE INDEX 'commodities_uid_index' ON commodities(uid)");
        db.execSQL("CREATE UNIQUE INDEX 'cattle_uid_index' ON goats(uid)");
        db.execSQL("CREATE UNIQUE INDEX 'breeds_uid_index' ON breeds(uid)");
        db.execSQL("CREATE UNIQUE INDEX 'milk_uid_index' ON milk(uid)");
        db.execSQL("CREATE UNIQUE INDEX 'events_uid_index' ON events(uid)");
        db.execSQL("CREATE UNIQUE INDEX 'mass_events_uid_index' ON mass_events(uid)");
        db.execSQL("CREATE UNIQUE INDEX 'expenses_uid_index' ON expenses(uid)");
        db.execSQL("CREATE UNIQUE INDEX 'incomes_uid_index' ON incomes(uid)");
        db.execSQL("CREATE UNIQUE INDEX 'tips_uid_index' ON tips(uid)");
        db.execSQL("CREATE UNIQUE INDEX 'expense_categories_uid_index' ON expense_categories(uid)");
        db.execSQL("CREATE UNIQUE INDEX 'income_categories_categories_uid_index' ON income_categories(uid)");
        db.execSQL("CREATE UNIQUE INDEX 'reminders_uid_index' ON reminders(uid)");
        db.execSQL("CREATE UNIQUE INDEX 'groups_uid_index' ON groups(uid)");


        // Seeding must come after the tables exist; the inserted rows rely on the column defaults
        // for sync_status, created_at and modified_at.
        initializeBreedsAndDefaultCattle(db);

        // Load the default currencies
        try {
            // A read or parse failure while loading commodities is rethrown unchecked. That aborts
            // the whole creation rather than leaving a database with no currencies.
            MigrationHelper.importCommodities(db);
        } catch (SAXException | ParserConfigurationException | IOException e) {
            Log.e(LOG_TAG, "Error loading currencies into the database");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a trigger named after the table; for "tips" it is tips_update_time_trigger. After any
     * update it sets modified_at on the rows whose uid equals the updated row's new uid, which is
     * just that row because uid is unique. Its own inner UPDATE does not fire it again as long as
     * SQLite's recursive_triggers setting stays at its default of off.
     */
    static String createUpdatedAtTrigger(String tableName) {
        return "CREATE TRIGGER " + tableName + "_update_time_trigger " +
                "  AFTER UPDATE ON " + tableName +
                " FOR EACH ROW " +
                " BEGIN" +
                " UPDATE " + tableName +
                "  SET modified_at = CURRENT_TIMESTAMP " +
                " WHERE uid = NEW.uid;" +
                "  END;";
    }

    /**
     * execSQL runs only the first statement of its text, so the table and the trigger appended to
     * it are run one after the other.
     */
    private static void execTableAndTrigger(SQLiteDatabase db, String tableAndTrigger) {
        // Splits at the first "CREATE TRIGGER", so the table part keeps its closing ");" and
        // trailing space. Text with no trigger makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException. Every string passed here must therefore end with
        // createUpdatedAtTrigger output, and the table part must not itself contain that phrase.
        int trigger = tableAndTrigger.indexOf("CREATE TRIGGER");
        db.execSQL(tableAndTrigger.substring(0, trigger));
        db.execSQL(tableAndTrigger.substring(trigger));
    }

    /**
     * Static and given only the database. It reads labels through the application context from
     * WalletApplication, not through the context passed to the constructor.
     */
    static void initializeBreedsAndDefaultCattle(SQLiteDatabase db) {
        final Context context = WalletApplication.getContext();

        // uids are fixed keys that do not depend on locale, while names come from string resources
        // in the locale in force at creation time. Doubling single quotes keeps each label a valid
        // SQL literal: a label Farmer's becomes 'Farmer''s'.
        db.execSQL("INSERT INTO breeds ( uid , name) "
                + " VALUES "
                + "('default','" + context.getString(R.string.no_breed_selected).replace("'", "''") + "'), "
                + "('alpine','" + context.getString(R.string.breed_alpine).replace("'", "''") + "'), "
                + "('boer','" + context.getString(R.string.breed_boer).replace("'", "''") + "'),"
                + "('nubian','" + context.getString(R.string.breed_nubian).replace("'", "''") + "'),"
                + "('other','" + context.getString(R.string.other_breed).replace("'", "''") + "'),"
                + "('kiko','" + context.getString(R.string.breed_kiko).replace("'", "''") + "')");

        // All values are literals. Because uid and tag_no are UNIQUE, running this insert a second
        // time on the same database fails with a constraint error, as the other seed inserts would
        // on their uid.
        db.execSQL("INSERT INTO goats ( uid , tag_no , name , dob , gender , status , stage) "
                + " VALUES "
                + "('default','DEFAULT','Default','2020-06-30','default','active','defualt') ");

        // Two groups are seeded with uids 'default' and 'other'; goats.group_id defaults to ''
        // rather than to either of them.
        db.execSQL("INSERT INTO groups ( uid , name) "
                + " VALUES "
                + "('default','" + context.getString(R.string.cattle_group).replace("'", "''") + "'), "
                + "('other','" + context.getString(R.string.other_group).replace("'", "''") + "')");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All creation work, including seeding and the commodity import, happens in
        // createDatabaseTables.
        createDatabaseTables(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite's foreign_keys setting belongs to the connection and starts off. It is therefore
        // set on every open rather than once at creation.
        db.execSQL("PRAGMA foreign_keys=ON");
        // On API 28 and later, the connection is switched out of write-ahead logging; on older
        // versions the journal mode is left as the framework set it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db.disableWriteAheadLogging();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(LOG_TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);


        // Uses the application context from WalletApplication. The toast is shown before any
        // upgrade step runs.
        Toast.makeText(WalletApplication.getContext(), "Upgrading database", Toast.LENGTH_SHORT).show();
        if (oldVersion > newVersion) {
            throw new IllegalArgumentException("Database downgrades are not supported at the moment");
        } else {

            // Each upgrade method returns the version the database was brought to
            for (int v = oldVersion; v < newVersion; ) {
                try {
                    // The pre-increment inside the name moves v before the lookup, so from version
                    // 6 the first step sought is upgradeDbToVersion7. The method is invoked with a
                    // null receiver, so it must be static. It must also be accessible from this
                    // class, which finding it with getDeclaredMethod does not by itself ensure.
                    Method upgradeMethod = MigrationHelper.class
                            .getDeclaredMethod("upgradeDbToVersion" + ++v, SQLiteDatabase.class);
                    // The return value is converted to text and parsed, so it must print as a
                    // whole number. That number is the version the step actually reached.
                    int result = Integer.parseInt(upgradeMethod.invoke(null, db).toString());
                    // The loop resumes from the returned version. From 6 up to 9, steps returning
                    // 7 and 8 lead on to upgradeDbToVersion9, and a step 7 that returns 9 ends the
                    // loop at once. A step that returns less than its own number makes the same
                    // step run again.
                    v = result;
                } catch (NoSuchMethodException x) {
                    // A missing step aborts the upgrade. Because SQLiteOpenHelper runs onUpgrade
                    // in a transaction, steps already run are rolled back and the stored version
                    // stays at oldVersion.
                    String errMsg = String.format("Database upgrade method upgradeToVersion%d(SQLiteDatabase) definition not found ", newVersion);
                    Log.e(LOG_TAG, errMsg, x);
                    throw new RuntimeException(x);
                } catch (IllegalAccessException x) {
                    // Raised when the found method cannot be invoked from here, for example when
                    // it is private.
                    String errMsg = String.format("Database upgrade to version %d failed. The upgrade method is inaccessible ", newVersion);
                    Log.e(LOG_TAG, errMsg, x);
                    throw new RuntimeException(x);
                } catch (InvocationTargetException x) {
                    // Rethrows the exception the migration itself threw, unwrapped from the
                    // reflection wrapper, inside an unchecked exception, since onUpgrade declares
                    // no checked exceptions.
                    throw new RuntimeException(x.getTargetException());
                }
            }
        }
    }
}
