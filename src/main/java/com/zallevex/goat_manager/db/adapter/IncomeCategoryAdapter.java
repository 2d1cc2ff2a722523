/*
 * Stores income categories (a name and a uid) and gives IncomeAdapter the lookup it uses to attach
 * a category to each income. Sync data comes in through insertOrUpdate, which marks rows SYNCED.
 * Deleting categories through deleteBulk first removes their incomes, so no income keeps pointing
 * at a removed category.
 */
package com.zallevex.goat_manager.db.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import model.IncomeCategoryModel;

import com.zallevex.goat_manager.app.WalletApplication;

import syncdata.DeletedRecordSyncData;

import syncdata.IncomeCategorySyncData;

import java.util.List;

import enums.SyncStatus;

public class IncomeCategoryAdapter extends DatabaseAdapter<IncomeCategoryModel> {

    public IncomeCategoryAdapter(SQLiteDatabase db) {
        super(db,
                "income_categories",
                new String[]{"name", "uid"});
    }

    public static IncomeCategoryAdapter getInstance() {
        return WalletApplication.getIncomeCategoryAdapter();
    }
    @Override
    public IncomeCategoryModel buildModelInstance(Cursor c) {
        String name = c.getString(c.getColumnIndexOrThrow("name"));
        String syncStatus = c.getString(c.getColumnIndexOrThrow("sync_status"));
        String uid = c.getString(c.getColumnIndexOrThrow("uid"));
        IncomeCategoryModel incomeCategory = new IncomeCategoryModel();
        incomeCategory.setName(name);
        incomeCategory.setUid(uid);
        incomeCategory.setSyncStatus(syncStatus);
        return incomeCategory;
    }
    /**
     * setBindings below writes only name and uid, in that order.
     */
    @Override
    public void addRecord(IncomeCategoryModel row, UpdateMethod updateMethod) {
        super.addRecord(row, updateMethod);
    }
    @Override
    protected SQLiteStatement setBindings(SQLiteStatement builtStmt, IncomeCategoryModel cycle) {
        builtStmt.clearBindings();
        builtStmt.bindString(1, cycle.getName());
        builtStmt.bindString(2, cycle.getUid());
        return builtStmt;
    }

    /**
     * Position order matches the insert and update statements in insertOrUpdate, with uid last for
     * the update's WHERE.
     */
    SQLiteStatement setSyncBindings(SQLiteStatement builtStmt, IncomeCategorySyncData incomeCategory) {
        builtStmt.clearBindings();
        builtStmt.bindString(1, incomeCategory.getName());
        builtStmt.bindString(2, SyncStatus.SYNCED.name());
        builtStmt.bindString(3, incomeCategory.getUid());
        return builtStmt;
    }

    /**
     * Names starting with a digit come first, ordered by their numeric prefix, and then the rest
     * in case-insensitive order. For example, "10 Kids", "apple", "2 Bucks" and "Beef" come back
     * as "2 Bucks", "10 Kids", "apple", "Beef".
     */
    @Override
    public Cursor fetchAllRecords() {
        return mDb.query(mTableName, null, null, null, null, null, " CASE\n" +
                "    WHEN name GLOB '[0-9]*' THEN 0\n" +
                "    ELSE 1\n" +
                "END, CAST(name AS INTEGER), name COLLATE NOCASE ASC;");
    }

    /**
     * Returns a cursor on the first matching row, or null when none matches. A non-null result
     * must be closed by the caller.
     */
    public Cursor getIncomeCategory(String uid) {
        Cursor mCursor = mDb.query(mTableName, null, "uid = ?", new String[]{uid}, null, null, null);

        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                return mCursor;
            }
            mCursor.close();
        }
        return null;
    }


    // Updates each record by uid and inserts it when no row was updated
    public void insertOrUpdate(List<IncomeCategorySyncData> data) {
        // Updates first and inserts only when the update changed no row, all inside one
        // transaction.
        String SQL_INSERT = "INSERT INTO " + mTableName + " (name, sync_status, uid ) VALUES ( ? ,?,? )";
        String SQL_UPDATE = "UPDATE " + mTableName + " set name=?, sync_status=? where uid=?";
        final SQLiteStatement insertStmt = mDb.compileStatement(SQL_INSERT);
        final SQLiteStatement updateStmt = mDb.compileStatement(SQL_UPDATE);
        try {
            mDb.beginTransaction();
            for (IncomeCategorySyncData record : data) {
                synchronized (this) {
                    int updatedRows = setSyncBindings(updateStmt, record).executeUpdateDelete();
                    if (updatedRows == 0) {
                        setSyncBindings(insertStmt, record).execute();
                    }
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
            insertStmt.close();
            updateStmt.close();
        }
    }

    @Override
    public void deleteBulk(List<DeletedRecordSyncData> deletedIncomeCategories) {
        String SQL_DELETE_INCOME_CATEGORIES = "DELETE FROM " + mTableName + " where uid=?";
        final SQLiteStatement deleteIncomeCategoryStmt = mDb.compileStatement(SQL_DELETE_INCOME_CATEGORIES);
        try {
            mDb.beginTransaction();
            for (DeletedRecordSyncData record : deletedIncomeCategories) {
                synchronized (this) {
                    IncomeAdapter.getInstance().deleteAllForCategory(record.getUid());
                    setDeleteBindings(deleteIncomeCategoryStmt, record).execute();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
            deleteIncomeCategoryStmt.close();
        }
    }

    public Cursor fetchAllRecords(String sortOrder) {
        return mDb.query(mTableName, null, null, null, null, null, sortOrder);
    }
}
