/*
 * Stores tips in the "tips" table and maps each row to a Tip model. buildModelInstance reads a row
 * into a Tip, and setBindings binds title, message and date in the constructor's column order,
 * followed by uid; the lookup methods return cursors that the caller must close.
 */
package com.zallevex.goat_manager.db.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import model.Tip;

import com.zallevex.goat_manager.app.WalletApplication;

/**
 * Database access layer for tip records
 */
public class TipAdapter extends DatabaseAdapter<Tip> {

    public TipAdapter(SQLiteDatabase db) {
        // These three columns are bound at positions 1 to 3 by setBindings, in this order.
        super(db, "tips", new String[]{
                "title", "message", "date"
        });

    }

    /**
     * Returns the shared adapter held by the application object.
     */
    public static TipAdapter getInstance() {
        return WalletApplication.getTipAdapter();
    }

    @Override
    public void addRecord(Tip item, UpdateMethod method) {
        super.addRecord(item, method);
    }

    @Override
    public Tip buildModelInstance(Cursor cursor) {
        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
        String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
        String uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));

        Tip record = new Tip();

        record.setUid(uid);
        record.setTitle(title);
        record.setMessage(message);
        record.setDate(date);
        return record;
    }

    /**
     * sortOrder is used as the ORDER BY clause as it stands; null means no ordering.
     */
    public Cursor fetchAllRecords(String sortOrder) {
        return mDb.query(mTableName, null, null, null, null, null, sortOrder);
    }

    /**
     * Searches the tips table, not notes, matching the keyword anywhere in title or message.
     */
    public Cursor fetchNotesFilter(String keyword) {
        String sql = "SELECT * FROM tips WHERE title like ? OR message like ?";
        String pattern = "%" + keyword + "%";
        return mDb.rawQuery(sql, new String[]{pattern, pattern});
    }


    /**
     * Returns a cursor on the first match for the caller to close, or null once the empty cursor
     * has been closed.
     */
    public Cursor getTip(String uid) {
        Cursor c = mDb.query(mTableName, null, "uid = ?", new String[]{uid}, null, null, null);
        if (c != null && c.moveToFirst()) {
            return c;
        }
        if (c != null) c.close();
        return null;
    }

    @Override
    protected SQLiteStatement setBindings(SQLiteStatement statement, Tip record) {
        statement.clearBindings();
        //bind values
        statement.bindString(1, record.getTitle());
        statement.bindString(2, record.getMessage());
        statement.bindString(3, record.getDate());
        statement.bindString(4, record.getUid());
        return statement;
    }

}
