/*
 * Maps rows of the groups table to Group models and back, using uid as the key for sync updates
 * and deletes. setBindings serves local saves of name and uid, while insertOrUpdate and deleteBulk
 * each apply a sync batch inside one transaction. deleteBulk clears group_id on each removed
 * group's goats through GoatAdapter before deleting the group row. GoatAdapter calls getGroup and
 * buildModelInstance here when it builds a goat.
 */
package com.zallevex.goat_manager.db.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import model.Group;

import com.zallevex.goat_manager.app.WalletApplication;

import syncdata.DeletedRecordSyncData;

import syncrecord.GroupSyncRecord;

import java.util.List;

import enums.SyncStatus;

import utils.AppUtils;

public class GroupAdapter extends DatabaseAdapter<Group> {

    public GroupAdapter(SQLiteDatabase db) {
        super(db, "groups", new String[] {"name", "uid"});
    }

    public static GroupAdapter getInstance() {
        return WalletApplication.getGroupAdapter();
    }

    @Override
    protected SQLiteStatement setBindings(SQLiteStatement stmt, Group model) {
        stmt.clearBindings();
        stmt.bindString(1, model.getName());
        stmt.bindString(2, model.getUid());
        return stmt;
    }

    /**
     * uid binds last, at position 3, so the same bindings fill the update's WHERE clause and the
     * insert's final column; every row written is stamped SYNCED.
     */
    SQLiteStatement setSyncBindings(SQLiteStatement stmt, GroupSyncRecord record) {
        stmt.clearBindings();
        stmt.bindString(1, record.getName());
        stmt.bindString(2, SyncStatus.SYNCED.name());
        stmt.bindString(3, record.getUid());
        return stmt;
    }

    /**
     * Upserts by uid: the UPDATE runs first and the INSERT only when no row was touched. The whole
     * batch shares one transaction that rolls back if any statement throws.
     */
    public void insertOrUpdate(List<GroupSyncRecord> records) {
        String insertSql = "INSERT INTO " + mTableName + " (name, sync_status, uid ) VALUES ( ? ,?,? )";
        String updateSql = "UPDATE " + mTableName + " set name=?, sync_status=? where uid=?";
        SQLiteStatement updateStatement = mDb.compileStatement(updateSql);
        SQLiteStatement insertStatement = mDb.compileStatement(insertSql);

        try {
            mDb.beginTransaction();

            for (GroupSyncRecord record : records) {
                synchronized (this) {
                    // Update the existing row; insert when no row has this uid yet
                    int updateCount = setSyncBindings(updateStatement, record).executeUpdateDelete();
                    if (updateCount == 0) {
                        setSyncBindings(insertStatement, record).execute();
                    }
                }
            }

            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
            updateStatement.close();
            insertStatement.close();
        }
    }

    @Override
    public Group buildModelInstance(Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        String uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
        String syncStatus = cursor.getString(cursor.getColumnIndexOrThrow("sync_status"));

        Group item = new Group(name);

        item.setUid(uid);
        item.setSyncStatus(syncStatus);

        return item;
    }

    @Override
    public void addRecord(Group record, UpdateMethod update_method) {
        super.addRecord(record, update_method);
    }

    public Cursor fetchAllRecords(String orderBy) {
        return mDb.query(mTableName, null, null,
                null, null, null, orderBy);
    }

    /**
     * Leaves out the 'default' and 'other' groups. Names starting with a digit sort first by
     * integer value, and the rest sort case-insensitively; for example, '10', '2', 'Kids' becomes
     * '2', '10', 'Kids'.
     */
    public Cursor fetchAllRecordsNoDefault() {
        // Numeric names first in numeric order, then the remaining names alphabetically
        String defaultOrder = " CASE\n" +
                "    WHEN name GLOB '[0-9]*' THEN 0\n" +
                "    ELSE 1\n" +
                "END, CAST(name AS INTEGER), name COLLATE NOCASE ASC;";
        return mDb.query(mTableName, null, "uid not in ('default','other') ", null, null, null, defaultOrder);
    }

    /**
     * Returns a cursor positioned on the group row for the caller to close, or null after closing
     * an empty result.
     */
    public Cursor getGroup(String uid) {
        Cursor cursor = mDb.query(mTableName, null,
                "uid = ?", new String[]{uid}, null, null, null);

        if (cursor != null && cursor.moveToFirst()) return cursor;

        AppUtils.closeCursor(cursor);
        return null;
    }

    @Override
    public void deleteBulk(List<DeletedRecordSyncData> deletedRecords) {
        String sql = "DELETE FROM " + mTableName + " where uid=?";
        SQLiteStatement statement = mDb.compileStatement(sql);

        try {
            mDb.beginTransaction();

            for (DeletedRecordSyncData record : deletedRecords) {
                synchronized (this) {
                    // For each deleted group, group_id is set to "" on its goats, so no goat keeps
                    // the removed uid, and then the group row is deleted; a failure rolls back the
                    // transaction.
                    ContentValues values = new ContentValues();
                    values.put("group_id", "");

                    GoatAdapter.getInstance().resetGoatGroup(record.getUid(), values);
                    setDeleteBindings(statement, record).execute();
                }
            }

            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
            statement.close();
        }
    }
}
