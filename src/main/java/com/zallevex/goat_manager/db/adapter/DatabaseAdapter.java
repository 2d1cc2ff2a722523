/*
 * Subclasses supply a table, its column list and two mappings: setBindings fills an INSERT
 * statement's placeholders in column order, and buildModelInstance reads one cursor row into a
 * model. The base builds the INSERT from the column list and keys update, delete, id lookups and
 * sync-status checks on the uid column. deleteBulk removes many uids in one transaction. The
 * position of each name in mColumns must match the bind index setBindings uses, counting from 1.
 */
package com.zallevex.goat_manager.db.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Arrays;
import java.util.List;

import enums.SyncStatus;
import syncdata.DeletedRecordSyncData;
import utils.AppUtils;

/**
 * Base of the table adapters: a table name, the columns that setBindings fills in order, and the
 * record calls every table shares (add, update and delete by uid, id lookups, sync state).
 */
public abstract class DatabaseAdapter<T> {

    public enum UpdateMethod {insert}

    protected final SQLiteDatabase mDb;
    protected final String mTableName;
    protected final String[] mColumns;

    protected DatabaseAdapter(SQLiteDatabase db, String tableName, String[] columns) {
        mDb = db;
        mTableName = tableName;
        // Adapters that bind the uid after their listed columns (Reminder, Tip) get it appended.
        mColumns = Arrays.asList(columns).contains("uid") ? columns : append(columns, "uid");
    }

    /**
     * Returns a copy one slot longer with the column in the last slot, e.g. {"name","date"}
     * becomes {"name","date","uid"}.
     */
    private static String[] append(String[] columns, String column) {
        String[] out = Arrays.copyOf(columns, columns.length + 1);
        out[columns.length] = column;
        return out;
    }

    protected abstract SQLiteStatement setBindings(SQLiteStatement stmt, T model);

    public abstract T buildModelInstance(Cursor cursor);

    public void addRecord(T model, UpdateMethod updateMethod) {
        StringBuilder marks = new StringBuilder();
        // One placeholder per column: three columns give "?,?,?".
        for (int i = 0; i < mColumns.length; i++) marks.append(i == 0 ? "?" : ",?");
        // For columns {"name","uid"} on breeds this compiles INSERT INTO breeds (name,uid) VALUES
        // (?,?).
        SQLiteStatement stmt = mDb.compileStatement("INSERT INTO " + mTableName + " ("
                + String.join(",", mColumns) + ") VALUES (" + marks + ")");
        // setBindings returns the same statement after binding, so the insert runs on its
        // bindings; the statement is closed after each call.
        setBindings(stmt, model).executeInsert();
        stmt.close();
    }

    public Cursor fetchAllRecords() {
        return mDb.query(mTableName, null, null, null, null, null, null);
    }

    public Cursor fetchAllRecords(String where, String[] whereArgs, String orderBy) {
        return mDb.query(mTableName, null, where, whereArgs, null, null, orderBy);
    }

    /**
     * Returns the number of rows changed, 0 when no row has the uid.
     */
    public int updateRecord(String uid, ContentValues values) {
        return mDb.update(mTableName, values, "uid = ?", new String[]{uid});
    }

    /**
     * True when at least one row with the uid was removed.
     */
    public boolean deleteRecord(String uid) {
        return mDb.delete(mTableName, "uid = ?", new String[]{uid}) > 0;
    }

    /**
     * The row's _id for the uid, or -1 when no row matches.
     */
    public long getID(String uid) {
        Cursor cursor = mDb.query(mTableName, new String[]{"_id"}, "uid = ?", new String[]{uid},
                null, null, null);
        long id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        AppUtils.closeCursor(cursor);
        return id;
    }

    /**
     * The uid for the _id, or null when no row matches.
     */
    public String getUID(long id) {
        Cursor cursor = mDb.query(mTableName, new String[]{"uid"}, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        String uid = cursor.moveToFirst() ? cursor.getString(0) : null;
        AppUtils.closeCursor(cursor);
        return uid;
    }

    /**
     * Reads sync_status of the first matching row; null when no row has the uid, and also when the
     * column holds NULL.
     */
    private String getSyncStatus(String uid) {
        Cursor cursor = mDb.query(mTableName, new String[]{"sync_status"}, "uid = ?",
                new String[]{uid}, null, null, null);
        String status = cursor.moveToFirst() ? cursor.getString(0) : null;
        AppUtils.closeCursor(cursor);
        return status;
    }

    /** True when the record was last written from the farm's server. */
    public boolean isSynced(String uid) {
        // A missing row gives null, which never equals SYNCED, so the answer is false.
        return SyncStatus.SYNCED.name().equals(getSyncStatus(uid));
    }

    /** True when the server already knows the record, whatever changed since. */
    public boolean isNotNew(String uid) {
        // A missing row gives false; any status other than NOT_SYNCED, SYNCED included, counts as
        // known to the server.
        String status = getSyncStatus(uid);
        return status != null && !SyncStatus.NOT_SYNCED.name().equals(status);
    }

    /**
     * The deletes share one transaction: if any execute throws, endTransaction runs without
     * setTransactionSuccessful and rolls back every delete of the batch, and the finally closes
     * the statement either way. An empty list commits nothing.
     */
    public void deleteBulk(List<DeletedRecordSyncData> deletedRecords) {
        SQLiteStatement statement = mDb.compileStatement("DELETE FROM " + mTableName + " where uid=?");
        try {
            mDb.beginTransaction();
            for (DeletedRecordSyncData record : deletedRecords) {
                setDeleteBindings(statement, record).execute();
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
            statement.close();
        }
    }

    /**
     * The base binds only the record's uid to the single placeholder; clearBindings drops the
     * previous record's value before the statement is reused.
     */
    protected SQLiteStatement setDeleteBindings(SQLiteStatement stmt, DeletedRecordSyncData record) {
        stmt.clearBindings();
        stmt.bindString(1, record.getUid());
        return stmt;
    }
}
