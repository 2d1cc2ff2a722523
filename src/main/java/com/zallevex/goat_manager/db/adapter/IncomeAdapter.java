/*
 * Maps rows of the incomes table to IncomeModel objects and back, and runs the listing, search,
 * total, chart and summary-sheet queries over that table. When a row is read, its category and
 * goat are looked up by uid through IncomeCategoryAdapter and GoatAdapter and attached as full
 * models. Local edits are written through setBindings, while data pulled from sync goes through
 * insertOrUpdate, which stamps every record SYNCED. Most query methods return open cursors that
 * the caller must close; someRecordsNotNewForCategory and getIncomeTotal close theirs before
 * returning.
 */
package com.zallevex.goat_manager.db.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import model.IncomeModel;

import com.zallevex.goat_manager.app.WalletApplication;

import syncdata.IncomeSyncData;

import java.util.List;

import enums.SyncStatus;

import utils.AppUtils;

public class IncomeAdapter extends DatabaseAdapter<IncomeModel> {


    private static final String TAG = "Income Adapter";

    /**
     * Each bind position in setBindings follows this column array, so adding, removing or
     * reordering a column means changing both together.
     */
    public IncomeAdapter(SQLiteDatabase db) {
        super(db,
                "incomes",
                new String[]{"amount", "date", "notes", "type", "receipt_no", "income_category_id", "sync_status", "name", "uid", "milk_quantity", "goat_id", "quantity", "milk_cost_per_unit"});
    }

    /**
     * Returns the adapter held by WalletApplication rather than creating a new one.
     */
    public static IncomeAdapter getInstance() {
        return WalletApplication.getIncomeAdapter();
    }

    /**
     * Reads the row the cursor is on, without moving it.
     */
    @Override
    public IncomeModel buildModelInstance(Cursor c) {

        String type = c.getString(c.getColumnIndexOrThrow("type"));
        double amount = c.getDouble(c.getColumnIndexOrThrow("amount"));
        float milkQuantity = c.getFloat(c.getColumnIndexOrThrow("milk_quantity"));
        String name = c.getString(c.getColumnIndexOrThrow("name"));
        String date = c.getString(c.getColumnIndexOrThrow("date"));
        String notes = c.getString(c.getColumnIndexOrThrow("notes"));
        String receiptNo = c.getString(c.getColumnIndexOrThrow("receipt_no"));
        String incomeCategoryId = c.getString(c.getColumnIndexOrThrow("income_category_id"));
        String syncStatus = c.getString(c.getColumnIndexOrThrow("sync_status"));
        String goatId = c.getString(c.getColumnIndexOrThrow("goat_id"));
        float quantity = c.getFloat(c.getColumnIndexOrThrow("quantity"));
        double milkCostPerUnit = c.getDouble(c.getColumnIndexOrThrow("milk_cost_per_unit"));
        String uid = c.getString(c.getColumnIndexOrThrow("uid"));

        IncomeModel income = new IncomeModel();
        income.setUid(uid);
        income.setType(type);
        income.setAmount(amount);
        income.setMilkQuantity(milkQuantity);
        income.setName(name);
        income.setDate(date);
        income.setNotes(notes);
        income.setReceiptNo(receiptNo);
        income.setSyncStatus(syncStatus);
        income.setQuantity(quantity);
        income.setMilkCostPerUnit(milkCostPerUnit);

        // A category or goat with an empty id is skipped, so the model keeps no category or goat.
        // Each lookup is a separate query for every row built, and its cursor is closed whether or
        // not a row was found.
        if (!AppUtils.isEmpty(incomeCategoryId)) {
            IncomeCategoryAdapter incomeCategoryAdapter = IncomeCategoryAdapter.getInstance();
            Cursor incomeCategoryCursor = incomeCategoryAdapter.getIncomeCategory(incomeCategoryId);
            if (incomeCategoryCursor != null) {
                income.setIncomeCategory(incomeCategoryAdapter.buildModelInstance(incomeCategoryCursor));
            }
            AppUtils.closeCursor(incomeCategoryCursor);
        }

        if (!AppUtils.isEmpty(goatId)) {
            GoatAdapter goatAdapter = GoatAdapter.getInstance();
            Cursor goatCursor = goatAdapter.getGoat(goatId);
            if (goatCursor != null) {
                income.setGoat(goatAdapter.buildModelInstance(goatCursor));
            }
            AppUtils.closeCursor(goatCursor);
        }
        return income;
    }

    @Override
    public void addRecord(IncomeModel row, UpdateMethod updateMethod) {
        super.addRecord(row, updateMethod);
    }

    /**
     * Positions 1 to 13 match the constructor's column array, so 6 is income_category_id and 11 is
     * goat_id.
     */
    @Override
    protected SQLiteStatement setBindings(SQLiteStatement builtStmt, IncomeModel income) {
        builtStmt.clearBindings();
        builtStmt.bindDouble(1, income.getAmount());
        builtStmt.bindString(2, income.getDate());
        builtStmt.bindString(3, income.getNotes());
        builtStmt.bindString(4, income.getType());
        builtStmt.bindString(5, income.getReceiptNo());
        // A missing category, name or goat is stored as an empty string, which buildModelInstance
        // reads back as "no link".
        builtStmt.bindString(6, income.getIncomeCategory() != null ? income.getIncomeCategory().getUid() : "");
        builtStmt.bindString(7, income.getSyncStatus());
        builtStmt.bindString(8, income.getName() != null ? income.getName() : "");
        builtStmt.bindString(9, income.getUid());
        builtStmt.bindDouble(10, income.getMilkQuantity());
        builtStmt.bindString(11, income.getGoat() != null ? income.getGoat().getUid() : "");
        builtStmt.bindDouble(12, income.getQuantity());
        builtStmt.bindDouble(13, income.getMilkCostPerUnit());
        return builtStmt;
    }

    /**
     * Positions follow the column lists of SQL_INSERT and SQL_UPDATE in insertOrUpdate, not the
     * constructor's array. The uid must stay last because it fills the WHERE of the update.
     */
    SQLiteStatement setSyncBindings(SQLiteStatement builtStmt, IncomeSyncData income) {
        builtStmt.clearBindings();
        builtStmt.bindString(1, income.getType());
        builtStmt.bindString(2, income.getName() != null ? income.getName() : "");
        builtStmt.bindDouble(3, income.getAmount());
        builtStmt.bindDouble(4, income.getMilkQuantity());
        builtStmt.bindString(5, income.getNotes());
        builtStmt.bindString(6, income.getDate());
        builtStmt.bindString(7, income.getReceiptNo());
        builtStmt.bindString(8, income.getIncomeCategoryId() != null ? income.getIncomeCategoryId() : "");
        // Records arriving through sync are always marked SYNCED, whatever status they carried.
        builtStmt.bindString(9, SyncStatus.SYNCED.name());
        builtStmt.bindString(10, income.getGoatId() != null ? income.getGoatId() : "");
        builtStmt.bindDouble(11, income.getQuantity());
        builtStmt.bindDouble(12, income.getMilkCostPerUnit());
        builtStmt.bindString(13, income.getUid());
        return builtStmt;
    }

    /**
     * Default order is newest date first.
     */
    @Override
    public Cursor fetchAllRecords() {
        return mDb.query(mTableName, null, null, null, null, null, "date DESC");
    }

    public Cursor fetchAllRecords(String sortOrder) {
        return mDb.query(mTableName, null, null, null, null, null, sortOrder);
    }

    /**
     * Returns true as soon as one row for the category has a sync status other than NOT_SYNCED,
     * and false when every row is NOT_SYNCED or there are none. The cursor is closed on both
     * paths.
     */
    public boolean someRecordsNotNewForCategory(String uid){
        Cursor cursor = mDb.query(mTableName, null, "sync_status <> ? AND income_category_id = ? ", new String[]{SyncStatus.NOT_SYNCED.name(), uid}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            AppUtils.closeCursor(cursor);
            return true;
        }
        AppUtils.closeCursor(cursor);
        return false;
    }

    /**
     * Returns a cursor already on its first row, or null when goatId is null or no income matches.
     * A non-null result must be closed by the caller.
     */
    public Cursor getIncomeForGoat(String goatId) {
        if (goatId == null) {
            return null;
        }

        Cursor mCursor = mDb.query(mTableName, null, "goat_id = ?", new String[]{goatId}, null, null, null);

        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                return mCursor;
            }
            mCursor.close();
        }
        return null;
    }

    public double getIncomeTotal(String startDate, String endDate) {
        String sqlQuery = "SELECT SUM(amount) AS total FROM incomes";
        String[] args = null;
        // The date filter is added when either bound is given; both bounds are then passed as
        // text.
        if (startDate != null || endDate != null) {
            sqlQuery += " WHERE date BETWEEN ? AND ?";
            args = new String[]{String.valueOf(startDate), String.valueOf(endDate)};
        }

        Cursor cursor = mDb.rawQuery(sqlQuery, args);
        try {
            // An aggregate without GROUP BY yields one row, so the else branch only covers a
            // cursor that cannot move.
            if (cursor.moveToFirst()) {
                return cursor.getDouble(cursor.getColumnIndexOrThrow("total"));
            } else {
                return 0;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * The date range is applied only when both dates are non-empty, and the type only when it is
     * non-empty. For example, type "MILK" with no end date returns all MILK rows, newest first.
     */
    public Cursor fetchAllRecordsByTypeAndPeriod(String type, String startDate, String endDate) {
        if (AppUtils.isEmpty(type)) {
            if (!AppUtils.isEmpty(startDate) && !AppUtils.isEmpty(endDate)) {
                return mDb.query(mTableName, null, "date BETWEEN ? AND ?", new String[]{startDate, endDate}, null, null, "date DESC");
            } else {
                return mDb.query(mTableName, null, null, null, null, null, "date DESC");
            }
        } else {
            if (!AppUtils.isEmpty(startDate) && !AppUtils.isEmpty(endDate)) {
                return mDb.query(mTableName, null, "type = ? AND date BETWEEN ? AND ?", new String[]{type, startDate, endDate}, null, null, "date DESC");
            } else {
                return mDb.query(mTableName, null, "type = ?", new String[]{type}, null, null, "date DESC");
            }
        }
    }

    public Cursor getIncome(String uid) {
        if (uid == null) {
            return null;
        }

        Cursor mCursor = mDb.query(mTableName, null, "uid = ?", new String[]{uid}, null, null, null);

        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                return mCursor;
            }
            mCursor.close();
        }
        return null;
    }

    public void deleteAllForCategory(String uid) {
        mDb.delete(mTableName, "income_category_id = ?", new String[]{String.valueOf(uid)});
    }

    public void deleteAllForGoat(String uid) {
        mDb.delete(mTableName, "goat_id = ?", new String[]{String.valueOf(uid)});
    }

    public Cursor fetchByFilter(String search) {
        // The search text is bound as an argument so quotes in it cannot break the query
        String pattern = "%" + search + "%";
        // LEFT JOINs keep incomes that have no category or goat. The one pattern is matched
        // against category name, type, name, amount, milk quantity, notes, goat name and tag
        // number. For example, "12" matches an amount of 120 as well as a goat tagged "A12".
        String sqlQuery = "SELECT i.* FROM incomes i " +
                "LEFT JOIN income_categories c ON i.income_category_id = c.uid " +
                "LEFT JOIN goats ct ON i.goat_id = ct.uid " +
                " WHERE c.name like ? " +
                "OR i.type like ? OR i.name like ? OR i.amount like ? OR i.milk_quantity like ? OR i.notes like ? OR ct.name like ? OR ct.tag_no like ? ORDER BY i.date DESC";
        return mDb.rawQuery(sqlQuery, new String[]{pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern});
    }

    /**
     * Same date rule as getIncomeTotal: the range applies when either date is given.
     */
    public Cursor fetchIncomeByPeriod(String startDate, String endDate) {
        String sqlQuery = "SELECT *  FROM incomes i ";
        String[] args = null;
        if (startDate != null || endDate != null) {
            sqlQuery += " WHERE i.date BETWEEN ? AND ? ";
            args = new String[]{String.valueOf(startDate), String.valueOf(endDate)};
        }
        sqlQuery += " ORDER BY date desc";
        return mDb.rawQuery(sqlQuery, args);
    }

    /**
     * Builds a one-column derived table t with a row per year label, joined by UNION. For 2022 to
     * 2023 this gives "(select '2022' as month union select '2023' as month ) as t".
     */
    public Cursor getIncomesLineChartYearly(String startDate, String endDate) {
        List<String> yearRange = AppUtils.getYearsBetween(startDate, endDate);
        StringBuilder dateRangeClause = new StringBuilder("(");
        for (int i = 0; i < yearRange.size(); i++) {
            dateRangeClause.append("select '").append(yearRange.get(i)).append("' as month  ");
            if (i == yearRange.size() - 1) {
                dateRangeClause.append(") as t ");
            } else {
                dateRangeClause.append(" union ");
            }
        }
        // The LEFT JOIN keeps every label in t even when no income falls in it, so such a period
        // comes back with a NULL total. Labels must have the same text form as strftime('%Y',
        // date) to match.
        String sqlQuery = "SELECT t.month as month_a, SUM(e.amount) AS total " +
                " FROM " + dateRangeClause +
                " LEFT JOIN incomes e  on t.month= strftime('%Y',e.date) AND e.date BETWEEN ? AND ? " +
                " group by t.month";
        return mDb.rawQuery(sqlQuery, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
    }

    /**
     * Same shape as the yearly query, but the labels from getMonthsBetween must match
     * strftime('%Y-%m', date), for example "2023-04".
     */
    public Cursor getIncomesLineChartMonthly(String startDate, String endDate) {
        List<String> monthRange = AppUtils.getMonthsBetween(startDate, endDate);
        StringBuilder dateRangeClause = new StringBuilder("(");
        for (int i = 0; i < monthRange.size(); i++) {
            dateRangeClause.append("select '").append(monthRange.get(i)).append("' as month  ");
            if (i == monthRange.size() - 1) {
                dateRangeClause.append(") as t ");
            } else {
                dateRangeClause.append(" union ");
            }
        }
        String sqlQuery = "SELECT t.month as month_a, SUM(e.amount) AS total " +
                " FROM " + dateRangeClause +
                " LEFT JOIN incomes e  on t.month= strftime('%Y-%m',e.date) AND e.date BETWEEN ? AND ? " +
                " group by t.month";
        return mDb.rawQuery(sqlQuery, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
    }

    /**
     * Labels from getDaysBetween must match strftime('%m-%d', date), for example "04-15". The year
     * is not part of the key, so the bound dates keep other years out.
     */
    public Cursor getIncomesLineChartDaily(String startDate, String endDate) {
        List<String> dayRange = AppUtils.getDaysBetween(startDate, endDate);
        StringBuilder dateRangeClause = new StringBuilder("(");
        for (int i = 0; i < dayRange.size(); i++) {
            dateRangeClause.append("select '").append(dayRange.get(i)).append("' as month  ");
            if (i == dayRange.size() - 1) {
                dateRangeClause.append(") as t ");
            } else {
                dateRangeClause.append(" union ");
            }
        }
        String sqlQuery = "SELECT t.month as month_a, SUM(e.amount) AS total " +
                " FROM " + dateRangeClause +
                " LEFT JOIN incomes e  on t.month= strftime('%m-%d',e.date) AND e.date BETWEEN ? AND ? " +
                " group by t.month";
        return mDb.rawQuery(sqlQuery, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
    }

    // Updates each record by uid and inserts it when no row was updated
    public void insertOrUpdate(List<IncomeSyncData> data) {
        // The column order here must match the bind positions in setSyncBindings, ending with uid
        // for both statements.
        String SQL_INSERT = "INSERT INTO " + mTableName + " (type, name, amount, milk_quantity, notes, date, receipt_no, income_category_id, sync_status, goat_id, quantity, milk_cost_per_unit, uid ) VALUES (?, ?, ?,?,?,?,?,?,?,?,?,?,? )";
        String SQL_UPDATE = "UPDATE " + mTableName + " set type=?, name=?, amount=?, milk_quantity=?, notes=?, date=?, receipt_no=?, income_category_id=?, sync_status=?, goat_id=?, quantity=?, milk_cost_per_unit=? where uid=?";
        // Both statements are compiled once and re-bound for each record.
        final SQLiteStatement insertStmt = mDb.compileStatement(SQL_INSERT);
        final SQLiteStatement updateStmt = mDb.compileStatement(SQL_UPDATE);
        try {
            // All records are applied in a single transaction, so a failure on any record rolls
            // back the whole batch.
            mDb.beginTransaction();
            for (IncomeSyncData record : data) {
                synchronized (this) {
                    // The update runs first; an insert happens only when no row with this uid
                    // existed, so a uid already in the table is never inserted twice.
                    int updatedRows = setSyncBindings(updateStmt, record).executeUpdateDelete();
                    if (updatedRows == 0) {
                        setSyncBindings(insertStmt, record).execute();
                    }
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            // Ends the transaction, committing only if setTransactionSuccessful was reached, and
            // then releases both compiled statements.
            mDb.endTransaction();
            insertStmt.close();
            updateStmt.close();
        }
    }

    /**
     * The condition is used as a raw WHERE clause with no bound arguments.
     */
    public Cursor fetchAllRecords(String sortOrder, String condition) {
        return mDb.query(mTableName, null, condition, null, null, null, sortOrder);
    }

    /**
     * Sums amount and quantity for each category over CATEGORY incomes, giving one row per
     * category id.
     */
    public Cursor fetchCategoryIncomesSheet(String startDate, String endDate) {
        String sqlQuery = "";
        if (startDate == null && endDate == null) {
            sqlQuery = "SELECT SUM (i.amount) AS total, i.income_category_id AS category_id,  SUM (i.quantity) AS quantity" +
                    " FROM incomes i " +
                    " WHERE type = 'CATEGORY' " +
                    " GROUP BY category_id";
        } else {
            sqlQuery = "SELECT SUM (i.amount) AS total, i.income_category_id AS category_id,  SUM (i.quantity) AS quantity" +
                    " FROM incomes i " +
                    " WHERE i.date BETWEEN ? AND ? AND type = 'CATEGORY' " +
                    " GROUP BY category_id";
        }
        // Arguments are passed only when the query has placeholders, that is when either date is
        // given.
        return mDb.rawQuery(sqlQuery, startDate == null && endDate == null ? null : new String[]{String.valueOf(startDate), String.valueOf(endDate)});
    }

    /**
     * Unlike the other sheets, this returns one row per GOAT income with its goat's name and tag,
     * not a sum.
     */
    public Cursor fetchGoatIncomesSheet(String startDate, String endDate) {
        String sqlQuery = "";
        if (startDate == null && endDate == null) {
            sqlQuery = "SELECT amount AS total, goats.name, goats.tag_no " +
                    " FROM incomes i " +
                    " LEFT JOIN goats ON i.goat_id = goats.uid" +
                    " WHERE type = 'GOAT'" ;
        } else {
            sqlQuery = "SELECT amount AS total, goats.name, goats.tag_no " +
                    " FROM incomes i " +
                    " LEFT JOIN goats ON i.goat_id = goats.uid" +
                    " WHERE i.date BETWEEN ? AND ? AND type = 'GOAT' ";
        }
        return mDb.rawQuery(sqlQuery, startDate == null && endDate == null ? null : new String[]{String.valueOf(startDate), String.valueOf(endDate)});
    }

    /**
     * Returns a single row holding the total amount and total milk quantity of MILK incomes.
     */
    public Cursor fetchMilkIncomesSheet(String startDate, String endDate) {
        String sqlQuery = "";
        if (startDate == null && endDate == null) {
            sqlQuery = "SELECT SUM (i.amount) AS total, sum(i.milk_quantity) as milk_total" +
                    " FROM incomes i " +
                    " WHERE type = 'MILK' ";
        } else {
            sqlQuery = "SELECT SUM (i.amount) AS total, sum(i.milk_quantity) as milk_total" +
                    " FROM incomes i " +
                    " WHERE i.date BETWEEN ? AND ? AND type = 'MILK' ";
        }
        return mDb.rawQuery(sqlQuery, startDate == null && endDate == null ? null : new String[]{String.valueOf(startDate), String.valueOf(endDate)});
    }

    /**
     * Groups OTHER incomes by their free-text name, so incomes that share a name are summed into
     * one row.
     */
    public Cursor fetchOtherIncomesSheet(String startDate, String endDate) {
        String sqlQuery = "";
        if (startDate == null && endDate == null) {
            sqlQuery = "SELECT SUM (i.amount) AS total, i.name AS name" +
                    " FROM incomes i " +
                    " WHERE type = 'OTHER' " +
                    " GROUP BY name";
        } else {
            sqlQuery = "SELECT SUM (i.amount) AS total, i.name AS name" +
                    " FROM incomes i " +
                    " WHERE i.date BETWEEN ? AND ? AND type = 'OTHER' " +
                    " GROUP BY name";
        }
        return mDb.rawQuery(sqlQuery, startDate == null && endDate == null ? null : new String[]{String.valueOf(startDate), String.valueOf(endDate)});
    }
}
