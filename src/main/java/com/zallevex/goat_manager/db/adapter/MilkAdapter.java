/*
 * Reads and writes goat milk records in the "milk" table and builds the aggregate queries behind
 * the milk reports and charts. Each row maps to a Milk model through buildModelInstance, which
 * also loads the linked goat through GoatAdapter; setBindings writes a Milk back in the same
 * column order given to the constructor. Most query methods return an open Cursor that the caller
 * must close, and several treat the goat id "default" as "all goats". The chart and summary
 * queries build a one-row-per-period table from date labels and LEFT JOIN milk rows onto it, so
 * periods with no milk still appear. insertOrUpdate applies server sync records in one
 * transaction.
 */
package com.zallevex.goat_manager.db.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import model.Milk;

import com.zallevex.goat_manager.app.WalletApplication;

import sync.MilkSync;

import java.util.ArrayList;
import java.util.List;

import enums.SyncStatus;

import utils.AppUtils;

public class MilkAdapter extends DatabaseAdapter<Milk> {

    public static final String TAG = "MilkAdapter";

    /**
     * The column order here is the order setBindings binds positions 1 to 9, so the two must
     * change together.
     */
    public MilkAdapter(SQLiteDatabase db) {
        super(db, "milk", new String[]{
                "goat_id", "date", "type", "amount", "sync_status", "uid", "consumed", "count", "notes"
        });
    }

    /**
     * Returns the shared adapter held by the application object rather than creating a new one.
     */
    public static MilkAdapter getInstance() {
        return WalletApplication.getMilkAdapter();
    }

    @Override
    public void addRecord(Milk item, UpdateMethod method) {
        super.addRecord(item, method);
    }

    @Override
    public Milk buildModelInstance(Cursor cursor) {
        // Columns are looked up by name, so a cursor missing any of these columns throws
        // IllegalArgumentException.
        String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
        String uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
        String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        float amount = cursor.getFloat(cursor.getColumnIndexOrThrow("amount"));
        float consumed = cursor.getFloat(cursor.getColumnIndexOrThrow("consumed"));
        int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
        String cattleId = cursor.getString(cursor.getColumnIndexOrThrow("goat_id"));
        String syncStatus = cursor.getString(cursor.getColumnIndexOrThrow("sync_status"));
        String notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));

        Milk record = new Milk();
        record.setDate(date);
        record.setUid(uid);
        record.setType(type);
        record.setAmount(amount);
        record.setConsumed(consumed);
        record.setCount(count);
        record.setSyncStatus(syncStatus);
        record.setNotes(notes);
        // An empty goat_id means no goat is attached, matching setBindings, which stores "" when
        // getGoat() is null. Otherwise the goat is fetched with its own query, so building a list
        // of n records runs n extra lookups.
        if (!AppUtils.isEmpty(cattleId)) {
            GoatAdapter adapter = GoatAdapter.getInstance();
            Cursor crs = adapter.getGoat(cattleId);
            if (crs != null) {
                record.setGoat(adapter.buildModelInstance(crs));
            }
            // The goat cursor is closed here whether or not it was used, since buildModelInstance
            // owns it.
            AppUtils.closeCursor(crs);
        }
        return record;
    }

    /**
     * Deletes every milk row for that goat uid and nothing else.
     */
    public void deleteAllForCattle(String cattleUid) {
        mDb.delete(mTableName, "goat_id=?", new String[]{cattleUid});
    }

    @Override
    public Cursor fetchAllRecords() {
        return mDb.query(mTableName, null, null, null, null, null, "date DESC");
    }

    public Cursor fetchAllRecords(String cattleId) {
        return mDb.query(mTableName, null, "goat_id= ?", new String[]{cattleId}, null, null, "date DESC");
    }

    /**
     * A date range is applied only when both start and end are non-empty; a type filter is applied
     * only when type is non-empty. This gives four query shapes, all newest first.
     */
    public Cursor fetchAllRecordsByTypeAndPeriod(String type, String start, String end) {
        if (AppUtils.isEmpty(type)) {
            if (AppUtils.isEmpty(start) || AppUtils.isEmpty(end)) {
                return mDb.query(mTableName, null, null, null, null, null, "date DESC");
            } else {
                return mDb.query(mTableName, null, "date BETWEEN ? AND ?", new String[]{start, end}, null, null, "date DESC");
            }
        } else {
            if (AppUtils.isEmpty(start) || AppUtils.isEmpty(end)) {
                return mDb.query(mTableName, null, "type = ?", new String[]{type}, null, null, "date DESC");
            } else {
                return mDb.query(mTableName, null, "type = ? AND date BETWEEN ? AND ?", new String[]{type, start, end}, null, null, "date DESC");
            }
        }
    }

    /**
     * The LEFT JOIN keeps milk rows with no matching goat, so they can still match on amount,
     * consumed or date. The keyword is wrapped in %, so any % or _ it contains also act as
     * wildcards; a null keyword becomes the literal text "%null%".
     */
    public Cursor fetchByFilter(String keyword) {
        String query = ("SELECT m.* FROM milk m LEFT JOIN goats c ON m.goat_id = c.uid " +
                " WHERE (c.name like ? OR c.tag_no like ? OR m.amount like ? OR " +
                "m.consumed like ? OR m.date like ? ) " +
                "ORDER BY m.date DESC");
        String pattern = "%" + keyword + "%";
        return mDb.rawQuery(query, new String[]{pattern, pattern, pattern, pattern, pattern});
    }

    /**
     * start == null means no date filter; when start is set, end is used with it. For example,
     * start and end set with goat "g1" gives "where date between ? and ? AND goat_id= ? order by
     * date DESC" with args [start, end, "g1"], while start null and "default" gives every row with
     * no args.
     */
    public Cursor getByMilkPeriod(String start, String end, String cattleId) {
        List<String> args = new ArrayList<>();

        String sql = "select * from " + mTableName + " " + ((start == null) ? " " :
                " where date between ? and ?");
        if (start != null) {
            args.add(start);
            args.add(end);
        }

        // The goat clause must open with WHERE when no date clause was written and with AND
        // otherwise; args are added in the same order as the placeholders.
        sql += ((start == null) ? (cattleId.equals("default") ? "" : " WHERE goat_id= ? ") :
                (cattleId.equals("default") ? "" : " AND goat_id= ? "));
        if (!cattleId.equals("default")) {
            args.add(cattleId);
        }
        sql += " order by date DESC";
        return mDb.rawQuery(sql, args.toArray(new String[0]));
    }

    /**
     * Same shape as getByMilkPeriod, but an empty type string, rather than "default", means no
     * type filter.
     */
    public Cursor getByMilkPeriodAndType(String start, String end, String type) {
        List<String> args = new ArrayList<>();

        String sql = "select * from " + mTableName + " " + ((start == null) ? " " :
                " where date between ? and ?");
        if (start != null) {
            args.add(start);
            args.add(end);
        }

        sql += ((start == null) ? (type.equals("") ? "" : " WHERE type= ? ") :
                (type.equals("") ? "" : " AND type= ? "));
        if (!type.equals("")) {
            args.add(type);
        }
        sql += " order by date DESC";
        return mDb.rawQuery(sql, args.toArray(new String[0]));
    }

    /**
     * Builds a derived table t with one row per label from AppUtils.getDaysBetween; for three
     * labels it reads "(select ? as month union select ? as month union select ? as month ) as t".
     * The labels are compared with strftime('%m-%d', date), so they must be in that form to match.
     * Because of the LEFT JOIN, a day with no milk still returns a row with NULL sums.
     */
    public Cursor getDailyMilkRecords(String from, String to, String cattleId) {
        StringBuilder datesPlaceholder = new StringBuilder("(");
        List<String> args = new ArrayList<>();

        List<String> dates = AppUtils.getDaysBetween(from, to);
        for (int i = 0; i < dates.size(); i++) {
            datesPlaceholder.append("select ? as month  ").append((i == dates.size() - 1) ? ") as t " : " union ");
            args.add(dates.get(i));
        }
        // These two args follow all the label args because the BETWEEN placeholders come after the
        // derived table in the SQL.
        args.add(from);
        args.add(to);
        if (!cattleId.equals("default")) {
            args.add(cattleId);
        }

        String sql = "SELECT t.month as month_a, SUM(amount) as total_produce, SUM(consumed) as total_consumed  FROM " + datesPlaceholder.toString() +
                " LEFT JOIN milk on t.month= strftime('%m-%d', date) AND date BETWEEN ? AND ? " +
                ((cattleId.equals("default") ? "" : " AND goat_id= ? ")) + " group by t.month";

        return mDb.rawQuery(sql, args.toArray(new String[0]));
    }


    /**
     * format is pasted into the SQL as it stands, so the caller must pass it as a quoted SQL
     * literal, such as "'%Y-%m'". The result is the number of distinct periods with milk between
     * from and to.
     */
    public int getDurationCount(String from, String to, String format) {
        String sql = "select strftime(" + format + ", date) as monthd FROM " + mTableName
                + " WHERE date BETWEEN ? AND ? " + " group by monthd";
        System.out.println(sql);
        Cursor crs = mDb.rawQuery(sql, new String[]{from, to});
        if (crs.moveToFirst()) {
            int c = crs.getCount();
            AppUtils.closeCursor(crs);
            return c;
        }
        AppUtils.closeCursor(crs);
        // With no matching rows the method returns 1, not 0, so a caller dividing a total by this
        // count never divides by zero.
        return 1;
    }

    /**
     * Only rows of type INDIVIDUAL are summed, grouped per goat and sorted ascending, with a limit
     * of one, so the single row is the goat with the lowest total. When start is null the SQL
     * reads "where  type='INDIVIDUAL'" and binds no dates.
     */
    public Cursor getLeastProductiveGoat(String start, String end, String cattleId) {
        List<String> args = new ArrayList<>();
        String sql = "select sum(amount) as total_produce, goat_id from " + mTableName + " " + ((start == null) ? " where " :
                " where date between ? and ? and ")
                + " type='INDIVIDUAL' ";
        if (start != null) {
            args.add(start);
            args.add(end);
        }
        if (!cattleId.equals("default")) {
            sql += " AND goat_id= ? ";
            args.add(cattleId);
        }
        sql += " group by goat_id order by total_produce asc limit 1 ";
        return mDb.rawQuery(sql, args.toArray(new String[0]));
    }

    /**
     * Returns a cursor already moved to the first matching row, which the caller must close. It
     * returns null, after closing the cursor, when no row has that uid.
     */
    public Cursor getMilk(String uid) {
        Cursor c = mDb.query(mTableName, null, "uid = ?", new String[]{uid}, null, null, null);
        if (c != null && c.moveToFirst()) {
            return c;
        }
        AppUtils.closeCursor(c);
        return null;
    }

    /**
     * Same day-label join as getDailyMilkRecords, but it sums only amount, as total, for a chart
     * series.
     */
    public Cursor getMilkLineChartDaily(String from, String to, String cattleId) {
        StringBuilder datesPlaceholder = new StringBuilder("(");
        List<String> args = new ArrayList<>();

        List<String> dates = AppUtils.getDaysBetween(from, to);
        for (int i = 0; i < dates.size(); i++) {
            datesPlaceholder.append("select ? as month  ").append((i == dates.size() - 1) ? ") as t " : " union ");
            args.add(dates.get(i));
        }
        args.add(from);
        args.add(to);
        if (!cattleId.equals("default")) {
            args.add(cattleId);
        }

        String sql = "SELECT t.month as month_a, SUM(e.amount) AS total  FROM " + datesPlaceholder.toString() +
                " LEFT JOIN milk e  on t.month= strftime('%m-%d',e.date) AND e.date BETWEEN ? AND ? " +
                ((cattleId.equals("default") ? "" : " AND goat_id= ? ")) + " group by t.month";

        return mDb.rawQuery(sql, args.toArray(new String[0]));
    }

    /**
     * The labels come from AppUtils.getMonthsBetween and are compared with strftime('%Y-%m',
     * date), so they must be year-month strings.
     */
    public Cursor getMilkLineChartMonthly(String from, String to, String cattleId) {
        StringBuilder datesPlaceholder = new StringBuilder("(");
        List<String> args = new ArrayList<>();

        List<String> dates = AppUtils.getMonthsBetween(from, to);
        for (int i = 0; i < dates.size(); i++) {
            datesPlaceholder.append("select ? as month  ").append((i == dates.size() - 1) ? ") as t " : " union ");
            args.add(dates.get(i));
        }
        args.add(from);
        args.add(to);
        if (!cattleId.equals("default")) {
            args.add(cattleId);
        }

        String sql = "SELECT t.month as month_a,SUM(e.amount) AS total  FROM " + datesPlaceholder.toString() +
                " LEFT JOIN milk e  on t.month= strftime('%Y-%m',e.date) AND e.date BETWEEN ? AND ? " +
                ((cattleId.equals("default") ? "" : " AND goat_id= ? ")) + " group by t.month";

        return mDb.rawQuery(sql, args.toArray(new String[0]));
    }

    /**
     * Yearly variant: labels from AppUtils.getYearsBetween are matched with strftime('%Y', date).
     * filter plays the same role as cattleId in the other chart queries.
     */
    public Cursor getMilkLineChartYearly(String from, String to, String filter) {
        StringBuilder datesPlaceholder = new StringBuilder("(");
        List<String> args = new ArrayList<>();

        List<String> dates = AppUtils.getYearsBetween(from, to);
        for (int i = 0; i < dates.size(); i++) {
            datesPlaceholder.append("select ? as month  ").append((i == dates.size() - 1) ? ") as t " : " union ");
            args.add(dates.get(i));
        }
        args.add(from);
        args.add(to);
        if (!filter.equals("default")) {
            args.add(filter);
        }

        String sql = "SELECT t.month as month_a, SUM(e.amount) AS total  FROM " + datesPlaceholder.toString() +
                " LEFT JOIN milk e  on t.month= strftime('%Y',e.date) AND e.date BETWEEN ? AND ? " +
                ((filter.equals("default") ? "" : " AND goat_id= ? ")) + " group by t.month";

        return mDb.rawQuery(sql, args.toArray(new String[0]));
    }

    /**
     * Monthly version of getDailyMilkRecords, returning both total_produce and total_consumed for
     * each year-month label.
     */
    public Cursor getMilkRecords(String from, String to, String cattleId) {
        StringBuilder datesPlaceholder = new StringBuilder("(");
        List<String> args = new ArrayList<>();

        List<String> dates = AppUtils.getMonthsBetween(from, to);
        for (int i = 0; i < dates.size(); i++) {
            datesPlaceholder.append("select ? as month  ").append((i == dates.size() - 1) ? ") as t " : " union ");
            args.add(dates.get(i));
        }
        args.add(from);
        args.add(to);
        if (!cattleId.equals("default")) {
            args.add(cattleId);
        }

        String sql = "SELECT t.month as month_a, SUM(amount) as total_produce, SUM(consumed) as total_consumed  FROM " + datesPlaceholder.toString() +
                " LEFT JOIN milk on t.month= strftime('%Y-%m', date) AND date BETWEEN ? AND ? " +
                ((cattleId.equals("default") ? "" : " AND goat_id= ? ")) + " group by t.month";

        return mDb.rawQuery(sql, args.toArray(new String[0]));
    }

    /**
     * Yearly version of getMilkRecords, grouping on strftime('%Y', date).
     */
    public Cursor getMilkRecordsYearly(String from, String to, String filter) {
        StringBuilder datesPlaceholder = new StringBuilder("(");
        List<String> args = new ArrayList<>();

        List<String> dates = AppUtils.getYearsBetween(from, to);
        for (int i = 0; i < dates.size(); i++) {
            datesPlaceholder.append("select ? as month  ").append((i == dates.size() - 1) ? ") as t " : " union ");
            args.add(dates.get(i));
        }
        args.add(from);
        args.add(to);
        if (!filter.equals("default")) {
            args.add(filter);
        }

        String sql = "SELECT t.month as month_a, SUM(amount) as total_produce, SUM(consumed) as total_consumed  FROM " + datesPlaceholder.toString() +
                " LEFT JOIN milk on t.month= strftime('%Y', date) AND date BETWEEN ? AND ? " +
                ((filter.equals("default") ? "" : " AND goat_id= ? ")) + " group by t.month";

        return mDb.rawQuery(sql, args.toArray(new String[0]));
    }

    /**
     * Mirror of getLeastProductiveGoat that sorts descending, so the single row is the highest
     * total.
     */
    public Cursor getMostProductiveGoat(String start, String end, String cattleId) {
        List<String> args = new ArrayList<>();
        // When start is null the date clause is left out, and the SQL continues straight into
        // "where  type='INDIVIDUAL'".
        String sql = "select sum(amount) as total_produce, goat_id from " + mTableName + " " + ((start == null) ? " where " :
                " where date between ? and ? and ") + " type='INDIVIDUAL' ";
        if (start != null) {
            args.add(start);
            args.add(end);
        }
        if (!cattleId.equals("default")) {
            sql += " AND goat_id= ? ";
            args.add(cattleId);
        }
        sql += " group by goat_id order by total_produce desc limit 1 ";
        return mDb.rawQuery(sql, args.toArray(new String[0]));
    }

    /**
     * Lists every goat with INDIVIDUAL records, highest production first, with no goat filter. The
     * bind array is empty or holds the two dates, matching the placeholders in each case.
     */
    public Cursor getProductionByGoat(String start, String end) {
        String sql = "select sum(amount) as total_produce,sum(consumed) as total_consumed,  goat_id from " + mTableName + " " +
                ((start == null) ? " where " : " where date between ? and ? and ") + " type='INDIVIDUAL'";
        sql += " group by goat_id order by total_produce desc";
        return mDb.rawQuery(sql, (start == null) ? new String[0] : new String[]{start, end});
    }

    /**
     * With no GROUP BY, the aggregate always returns exactly one row, and its sums are NULL when
     * nothing matches. days counts distinct date values, not rows.
     */
    public Cursor getTotalAndConsumedMilk(String start, String end, String cattleId) {
        List<String> args = new ArrayList<>();
        String sql = "select sum(amount) as total_produce, sum(consumed) as total_consumed,  count(distinct date) as days from " + mTableName + " " + ((start == null) ? " " :
                " where date between ? and ?");
        if (start != null) {
            args.add(start);
            args.add(end);
        }
        sql += ((start == null) ? (cattleId.equals("default") ? "" : " WHERE goat_id= ? ") : (cattleId.equals("default") ? "" : " AND goat_id= ? "));
        if (!cattleId.equals("default")) {
            args.add(cattleId);
        }
        return mDb.rawQuery(sql, args.toArray(new String[0]));
    }

    /**
     * Applies sync records as upserts: each record first runs the UPDATE by uid, and only when
     * that changes zero rows is it INSERTed. In both statements uid is the ninth placeholder, so
     * setSyncBindings can fill either one.
     */
    public void insertOrUpdate(List<MilkSync> records) {

        final SQLiteStatement mInsertStatement = mDb.compileStatement("INSERT INTO " + mTableName
                + " (goat_id, date, type, amount, consumed, " +
                "count, sync_status, notes, uid ) VALUES (?, ? ,?,?,?,?,?,?,?)");

        final SQLiteStatement statement = mDb.compileStatement("UPDATE " + mTableName
                + " set goat_id=?, date=?, type=?, amount=?, consumed=?, " +
                "count=?, sync_status=?, notes=? where uid=?");
        try {
            mDb.beginTransaction();
            for (MilkSync mSync : records) {
                synchronized (this) {
                    // executeUpdateDelete returns the number of rows the UPDATE changed; zero
                    // means no row has this uid yet.
                    if (setSyncBindings(statement, mSync).executeUpdateDelete() == 0) {
                        setSyncBindings(mInsertStatement, mSync).execute();
                    }
                }
            }
            // If any record throws before this point, the transaction is never marked successful
            // and endTransaction rolls back every record in the batch.
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
            // Both compiled statements are closed in finally, so they are released even when the
            // batch fails.
            mInsertStatement.close();
            statement.close();
        }
    }

    @Override
    protected SQLiteStatement setBindings(SQLiteStatement statement, Milk record) {
        statement.clearBindings();
        //bind values
        statement.bindString(1, record.getGoat() != null ? record.getGoat().getUid() : "");
        statement.bindString(2, record.getDate());
        statement.bindString(3, record.getType());
        statement.bindDouble(4, record.getAmount());
        statement.bindString(5, record.getSyncStatus());
        statement.bindString(6, record.getUid());
        statement.bindDouble(7, record.getConsumed());
        statement.bindLong(8, record.getCount());
        statement.bindString(9, record.getNotes());
        return statement;
    }

    /**
     * Positions follow the UPDATE and INSERT text in insertOrUpdate, with uid last. sync_status is
     * always written as SYNCED, whatever the incoming record holds.
     */
    protected SQLiteStatement setSyncBindings(SQLiteStatement statement, MilkSync record) {
        statement.clearBindings();
        //bind values
        statement.bindString(1, record.getGoatId());
        statement.bindString(2, record.getDate());
        statement.bindString(3, record.getType());
        statement.bindDouble(4, record.getAmount());
        statement.bindDouble(5, record.getConsumed());
        statement.bindLong(6, record.getCount());
        statement.bindString(7, SyncStatus.SYNCED.name());
        statement.bindString(8, record.getNotes());
        statement.bindString(9, record.getUid());
        return statement;
    }
}
