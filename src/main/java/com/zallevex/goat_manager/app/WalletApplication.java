package com.zallevex.goat_manager.app;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.db.DatabaseHelper;
import com.zallevex.goat_manager.db.adapter.BreedAdapter;
import com.zallevex.goat_manager.db.adapter.EventAdapter;
import com.zallevex.goat_manager.db.adapter.ExpenseAdapter;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.db.adapter.GroupAdapter;
import com.zallevex.goat_manager.db.adapter.IncomeAdapter;
import com.zallevex.goat_manager.db.adapter.IncomeCategoryAdapter;
import com.zallevex.goat_manager.db.adapter.MassEventAdapter;
import com.zallevex.goat_manager.db.adapter.MilkAdapter;
import com.zallevex.goat_manager.db.adapter.ReminderAdapter;
import com.zallevex.goat_manager.db.adapter.TipAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import billing.BillingStore;

/**
 * The application: opens the database once, builds every table adapter and hands them out, and
 * holds the farm account state (farm id, role, granted permissions) kept in the default
 * preferences. With no farm joined the user is the owner and holds every permission.
 */
public class WalletApplication extends Application {

    public static final String DATABASE_NAME = "goat_manager_db";

    public static final String PREF_FARM_ID = "farm_id";
    public static final String PREF_USER_ROLE = "user_role";
    public static final String PREF_PERMISSIONS = "permissions";
    public static final String PREF_GESTATION_PERIOD = "gestation_period";
    public static final String PREF_MILK_PRICE = "milk_price";
    public static final String PREF_DEFAULT_GROUP_BY = "default_group_by";

    public static final String ROLE_OWNER = "owner";
    public static final String ROLE_MANAGER = "manager";

    public static final String ADD_INCOME_PERMISSION = "add_income";
    public static final String EDIT_INCOME_PERMISSION = "edit_income";
    public static final String PERMISSION_DELETE_RECORDS = "delete_records";
    public static final String PERMISSION_PRINT_REPORTS = "print_reports";
    public static final String REPORTS_PERMISSION = "reports";

    public static final String PREMIUM_PRODUCT = "premium";

    /** The signed-in user's role on the joined farm, read when the application starts. */
    public static String userRole;

    private static Context context;
    private static DatabaseHelper databaseHelper;
    private static GoatAdapter goatAdapter;
    private static BreedAdapter breedAdapter;
    private static GroupAdapter groupAdapter;
    private static MilkAdapter milkAdapter;
    private static EventAdapter eventAdapter;
    private static MassEventAdapter massEventAdapter;
    private static IncomeAdapter incomeAdapter;
    private static IncomeCategoryAdapter incomeCategoryAdapter;
    private static ExpenseAdapter expenseAdapter;
    private static ReminderAdapter reminderAdapter;
    private static TipAdapter tipAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        userRole = preferences().getString(PREF_USER_ROLE, ROLE_OWNER);
        // DatabaseHelper seeds from resource strings through getContext(), so it is set first.
        databaseHelper = new DatabaseHelper(context, DATABASE_NAME);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        goatAdapter = new GoatAdapter(db);
        breedAdapter = new BreedAdapter(db);
        groupAdapter = new GroupAdapter(db);
        milkAdapter = new MilkAdapter(db);
        eventAdapter = new EventAdapter(db);
        massEventAdapter = new MassEventAdapter(db);
        incomeAdapter = new IncomeAdapter(db);
        incomeCategoryAdapter = new IncomeCategoryAdapter(db);
        expenseAdapter = new ExpenseAdapter(db);
        reminderAdapter = new ReminderAdapter(db);
        tipAdapter = new TipAdapter(db);
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return getContext();
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The joined farm's id, or null when no farm is joined. */
    public static String getFarmId() {
        return preferences().getString(PREF_FARM_ID, null);
    }

    /** Whether the user holds the permission; the owner of an unjoined app holds them all. */
    public static boolean hasPermission(String permission) {
        if (getFarmId() == null) return true;
        Set<String> granted = preferences().getStringSet(PREF_PERMISSIONS, Collections.emptySet());
        return granted.contains(permission);
    }

    /** Whether the role may change records the farm's server already holds. */
    public static boolean canEdit(String role) {
        return ROLE_OWNER.equals(role) || ROLE_MANAGER.equals(role);
    }

    /**
     * The uids of the goats not yet sent to the joined farm, comma separated; empty with no farm.
     */
    public static String getPendingUids() {
        if (getFarmId() == null) return "";
        List<String> uids = new ArrayList<>();
        Cursor cursor = goatAdapter.fetchAllRecords("sync_status = 'NOT_SYNCED' AND uid <> 'default'");
        while (cursor.moveToNext()) uids.add(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
        cursor.close();
        return String.join(",", uids);
    }

    /** Days from service to kidding; a goat's gestation is about 150 days. */
    public static String getGestationPeriod() {
        return preferences().getString(PREF_GESTATION_PERIOD, "150");
    }

    /** The price of a unit of milk that a milk sale starts from. */
    public static String getMilkPrice() {
        return preferences().getString(PREF_MILK_PRICE, "0");
    }

    /** The period key the reports open with. */
    public static String getDefaultGroupBy() {
        return preferences().getString(PREF_DEFAULT_GROUP_BY, "group_by_month");
    }

    /** The goats of the herd, whatever their status, the placeholder left out. */
    public static int getGoatCount() {
        return goatAdapter.getTotalCount();
    }

    /** Whether the premium upgrade (no limit on the herd's size) was bought. */
    public static boolean isPremium() {
        return BillingStore.isPurchased(PREMIUM_PRODUCT);
    }

    /** Tells the user that the free version holds at most 25 goats. */
    public static void showUpgradeDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.title_upgrade)
                .setMessage(R.string.message_upgrade)
                .setPositiveButton(R.string.okay, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static GoatAdapter getGoatAdapter() {
        return goatAdapter;
    }

    public static BreedAdapter getBreedAdapter() {
        return breedAdapter;
    }

    public static GroupAdapter getGroupAdapter() {
        return groupAdapter;
    }

    public static MilkAdapter getMilkAdapter() {
        return milkAdapter;
    }

    public static EventAdapter getEventAdapter() {
        return eventAdapter;
    }

    public static MassEventAdapter getMassEventAdapter() {
        return massEventAdapter;
    }

    public static IncomeAdapter getIncomeAdapter() {
        return incomeAdapter;
    }

    public static IncomeCategoryAdapter getIncomeCategoryAdapter() {
        return incomeCategoryAdapter;
    }

    public static ExpenseAdapter getExpenseAdapter() {
        return expenseAdapter;
    }

    public static ReminderAdapter getReminderAdapter() {
        return reminderAdapter;
    }

    public static TipAdapter getTipAdapter() {
        return tipAdapter;
    }
}
