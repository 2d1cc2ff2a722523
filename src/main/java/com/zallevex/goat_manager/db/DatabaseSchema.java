/*
 * Defines, as string constants, the table, column and index names of a SQLite schema for goat
 * records and their breeds, groups, milk, events, money, tips and reminders, plus one schema
 * version number. Two small interfaces carry the columns shared across tables. CommonColumns adds
 * a row id, timestamps and a uid, and SyncColumns adds a sync status. Each table has an abstract
 * holder class that implements those interfaces, so a name such as GoatEntry.UID or MilkEntry._ID
 * resolves through inheritance alongside the table's own columns. Nothing here builds or queries
 * tables; it only fixes the names other code uses.
 */
package com.zallevex.goat_manager.db;

import android.provider.BaseColumns;

public class DatabaseSchema {

    /**
     * Being public static final with a literal value, this is a compile-time constant that callers
     * inline, so changing it requires rebuilding the code that reads it.
     */
    public static final int DATABASE_VERSION = 9;

    /**
     * Private and empty so the outer class cannot be instantiated; it is only a namespace for the
     * nested entries.
     */
    private DatabaseSchema() {
    }

    /**
     * Interface fields are implicitly public static final. Extending Android's BaseColumns also
     * brings in _ID ("_id") and _COUNT ("_count"), so every entry implementing this interface
     * exposes those names too.
     */
    public interface CommonColumns extends BaseColumns {
        String MODIFIED_AT = "modified_at";
        String CREATED_AT = "created_at";
        String UID = "uid";
    }

    /**
     * Kept apart from CommonColumns so a table can take the common columns without a sync status;
     * CommodityEntry is the one entry here that does so.
     */
    public interface SyncColumns {
        String SYNC_STATUS = "sync_status";
    }

    /**
     * Abstract so it cannot be instantiated directly. Unlike the other entries, its column
     * constants carry a COLUMN_ prefix.
     */
    public static abstract class CommodityEntry implements CommonColumns {
        public static final String TABLE_NAME = "commodities";
        public static final String COLUMN_MNEMONIC = "mnemonic";
        public static final String COLUMN_FULLNAME = "fullname";
        public static final String COLUMN_CUSIP = "cusip";
        public static final String COLUMN_NAMESPACE = "namespace";
        public static final String COLUMN_LOCAL_SYMBOL = "local_symbol";
        /**
         * The constant name and the stored column name differ, so SQL must say "fraction", not
         * "smallest_fraction".
         */
        public static final String COLUMN_SMALLEST_FRACTION = "fraction";
        public static final String COLUMN_QUOTE_FLAG = "quote_flag";
        /**
         * Built from TABLE_NAME, giving "commodities_uid_index".
         */
        public static final String INDEX_UID = TABLE_NAME + "_uid_index";
    }

    /**
     * Besides the columns listed, it gets _ID, created and modified timestamps, uid and sync
     * status through its two interfaces.
     */
    public static abstract class GoatEntry implements CommonColumns, SyncColumns {
        public static final String TABLE_NAME = "goats";
        public static final String NAME = "name";
        public static final String TAG_NO = "tag_no";
        public static final String MOTHER_TAG = "mother_tag";
        public static final String FATHER_TAG = "father_tag";
        public static final String STATUS = "status";
        public static final String DOB = "dob";
        public static final String GENDER = "gender";
        public static final String WEIGHT = "weight";
        public static final String IMAGE = "image";
        public static final String BREED_ID = "breed_id";
        public static final String GROUP_ID = "group_id";
        public static final String NOTES = "notes";
        public static final String DELETE_CASE = "delete_case";
        public static final String DELETE_DATE = "delete_date";
        public static final String DELETE_REASON = "delete_reason";
        public static final String SALE_AMOUNT = "sale_amount";
        /**
         * Unlike the other entries, this index name is a literal rather than built from
         * TABLE_NAME, so it reads "cattle_uid_index" and not "goats_uid_index".
         */
        public static final String INDEX_UID = "cattle_uid_index";
        public static final String FARM_ENTRY_DATE = "farm_entry_date";
        public static final String ADD_CASE = "add_case";
        public static final String IS_FAVORITE = "is_favorite";
        public static final String STAGE = "stage";
        public static final String SECOND_STAGE = "second_stage";

    }

    public static abstract class BreedEntry implements CommonColumns, SyncColumns {
        public static final String TABLE_NAME = "breeds";
        public static final String NAME = "name";
        public static final String INDEX_UID = TABLE_NAME + "_uid_index";

    }

    public static abstract class GroupEntry implements CommonColumns, SyncColumns {
        public static final String TABLE_NAME = "groups";
        public static final String NAME = "name";
        public static final String INDEX_UID = TABLE_NAME + "_uid_index";

    }

    public static abstract class MilkEntry implements CommonColumns, SyncColumns {
        public static final String TABLE_NAME = "milk";
        public static final String DATE = "date";
        public static final String AMOUNT = "amount";
        public static final String COUNT = "count";
        public static final String TYPE = "type";
        public static final String CONSUMED = "consumed";
        public static final String NOTES = "notes";
        public static final String GOAT_ID = "goat_id";
        public static final String INDEX_UID = TABLE_NAME + "_uid_index";
    }

    /**
     * Like MilkEntry and IncomeEntry, it names its goat link column GOAT_ID ("goat_id"). The index
     * follows the TABLE_NAME pattern, giving "events_uid_index".
     */
    public static abstract class EventEntry implements CommonColumns, SyncColumns {
        public static final String TABLE_NAME = "events";
        public static final String DATE = "date";
        public static final String TYPE = "type";
        public static final String NOTES = "notes";
        public static final String GOAT_ID = "goat_id";
        public static final String SERVICE_DATE = "service_date";
        public static final String KIDS_TOTAL = "kids_total";
        public static final String DELIVERY_DATE = "delivery_date";
        public static final String WEIGHED_RESULT = "weighed_result";
        public static final String KID_TAG_NO = "kid_tag_no";
        public static final String NAME_OF_TECHNICIAN = "name_of_technician";
        public static final String SEMEN = "semen";
        public static final String VACCINATION = "vaccination";
        public static final String SYMPTOMS = "symptoms";
        public static final String TREATED_BY = "treated_by";
        public static final String DIAGNOSIS = "diagnosis";
        public static final String NAME = "name";
        public static final String RETURN_DATE = "return_date";
        public static final String INDEX_UID = TABLE_NAME + "_uid_index";

    }

    /**
     * Reuses the NAME, DATE, TYPE, NOTES and VACCINATION strings of EventEntry, but under the
     * table "mass_events", so these are separate columns in a separate table.
     */
    public static abstract class MassEventEntry implements CommonColumns, SyncColumns {
        public static final String TABLE_NAME = "mass_events";
        public static final String NOTES = "notes";
        public static final String NAME = "name";
        public static final String DATE = "date";
        public static final String TYPE = "type";
        public static final String INDEX_UID = TABLE_NAME + "_uid_index";
        public static final String VACCINATION = "vaccination";
    }

    /**
     * The category column is "expense_category_id", while IncomeEntry uses "income_category_id".
     * Amount, type, date, receipt number, notes, quantity and name match between the two tables,
     * but the category keys do not.
     */
    public static abstract class ExpenseEntry implements CommonColumns, SyncColumns {
        public static final String TABLE_NAME = "expenses";
        public static final String AMOUNT = "amount";
        public static final String TYPE = "type";
        public static final String DATE = "date";
        public static final String CATEGORY_ID = "expense_category_id";
        public static final String RECEIPT_NO = "receipt_no";
        public static final String NOTES = "notes";
        public static final String QUANTITY = "quantity";
        public static final String NAME = "name";
        public static final String INDEX_UID = TABLE_NAME + "_uid_index";
    }

    /**
     * Extends the set of column names shared with ExpenseEntry with MILK_QUANTITY,
     * MILK_COST_PER_UNIT and GOAT_ID.
     */
    public static abstract class IncomeEntry implements CommonColumns, SyncColumns {
        public static final String TABLE_NAME = "incomes";
        public static final String AMOUNT = "amount";
        public static final String TYPE = "type";
        public static final String DATE = "date";
        public static final String CATEGORY_ID = "income_category_id";
        public static final String RECEIPT_NO = "receipt_no";
        public static final String NOTES = "notes";
        public static final String QUANTITY = "quantity";
        public static final String MILK_QUANTITY = "milk_quantity";
        public static final String MILK_COST_PER_UNIT = "milk_cost_per_unit";
        public static final String GOAT_ID = "goat_id";
        public static final String NAME = "name";
        public static final String INDEX_UID = TABLE_NAME + "_uid_index";
    }

    public static abstract class TipEntry implements CommonColumns, SyncColumns {
        public static final String TABLE_NAME = "tips";
        public static final String TITLE = "title";
        public static final String MESSAGE = "message";
        public static final String DATE = "date";
        public static final String INDEX_UID = TABLE_NAME + "_uid_index";
    }

    public static abstract class ExpenseCategoryEntry implements CommonColumns, SyncColumns {
        public static final String TABLE_NAME = "expense_categories";
        public static final String NAME = "name";
        public static final String INDEX_UID = TABLE_NAME + "_uid_index";
    }

    public static abstract class IncomeCategoryEntry implements CommonColumns, SyncColumns {
        public static final String TABLE_NAME = "income_categories";
        public static final String NAME = "name";
        /**
         * Appends "_categories_uid_index" to a TABLE_NAME that already ends in "categories",
         * giving "income_categories_categories_uid_index". By contrast, ExpenseCategoryEntry
         * yields "expense_categories_uid_index".
         */
        public static final String INDEX_UID = TABLE_NAME + "_categories_uid_index";
    }

    /**
     * DATE and TIME are separate columns from NEXT_FIRE_TIME. The repeat settings likewise span
     * three columns: REPEAT, REPEAT_NO and REPEAT_TYPE.
     */
    public static abstract class ReminderEntry implements CommonColumns, SyncColumns {
        public static final String TABLE_NAME = "reminders";
        public static final String TITLE = "title";
        public static final String MESSAGE = "message";
        public static final String DATE = "date";
        public static final String TIME = "time";
        public static final String REPEAT = "repeat";
        public static final String REPEAT_NO = "repeat_no";
        public static final String REPEAT_TYPE = "repeat_type";
        public static final String ACTIVE = "active";
        public static final String INDEX_UID = TABLE_NAME + "_uid_index";
        public static final String NEXT_FIRE_TIME = "next_fire_time";
    }
}
