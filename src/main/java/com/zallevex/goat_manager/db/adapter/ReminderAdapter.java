/*
 * Stores reminders in the "reminders" table and maps each row to a Reminder model.
 * buildModelInstance reads rows into models, and setBindings writes a model's fields into a
 * statement in the constructor's column order, with uid bound after them. The lookup methods
 * return open cursors that the caller must close.
 */
package com.zallevex.goat_manager.db.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import model.Reminder;

import com.zallevex.goat_manager.app.WalletApplication;

/**
 * Database access layer for reminder records
 */
public class ReminderAdapter extends DatabaseAdapter<Reminder> {

    public ReminderAdapter(SQLiteDatabase db) {
        // setBindings binds these nine columns at positions 1 to 9 in this order, so the two must
        // change together.
        super(db, "reminders", new String[]{
                "date", "title", "message", "time", "repeat", "repeat_no",
                "repeat_type", "active", "next_fire_time"
        });

    }

    /**
     * Returns the shared adapter held by the application object.
     */
    public static ReminderAdapter getInstance() {
        return WalletApplication.getReminderAdapter();
    }

    @Override
    public void addRecord(Reminder item, UpdateMethod method) {
        super.addRecord(item, method);
    }

    @Override
    public Reminder buildModelInstance(Cursor cursor) {
        String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
        String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
        String repeat = cursor.getString(cursor.getColumnIndexOrThrow("repeat"));
        String repeatNo = cursor.getString(cursor.getColumnIndexOrThrow("repeat_no"));
        String repeatType = cursor.getString(cursor.getColumnIndexOrThrow("repeat_type"));
        String active = cursor.getString(cursor.getColumnIndexOrThrow("active"));
        String uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
        // next_fire_time is read as a long, while every other field, including repeat_no and
        // active, stays a string.
        long nextFireTime = cursor.getLong(cursor.getColumnIndexOrThrow("next_fire_time"));

        Reminder record = new Reminder();

        record.setUid(uid);
        record.setTitle(title);
        record.setMessage(message);
        record.setDate(date);
        record.setTime(time);
        record.setRepeat(repeat);
        record.setRepeatNo(repeatNo);
        record.setRepeatType(repeatType);
        record.setActive(active);
        record.setNextFireTime(nextFireTime);
        return record;
    }

    /**
     * sortOrder goes into the ORDER BY as it stands; null leaves the order to SQLite.
     */
    public Cursor fetchAllRecords(String sortOrder) {
        return mDb.query(mTableName, null, null, null, null, null, sortOrder);
    }

    /**
     * Matches the keyword anywhere in the title or message; % and _ in the keyword act as LIKE
     * wildcards.
     */
    public Cursor fetchRemindersFilter(String keyword) {
        String sql = "SELECT * FROM reminders WHERE title like ? OR message like ?";
        String pattern = "%" + keyword + "%";
        return mDb.rawQuery(sql, new String[]{pattern, pattern});
    }

    /**
     * Returns a cursor moved to the first row with this uid, which the caller must close, or null
     * after closing it when there is no match.
     */
    public Cursor getReminder(String uid) {
        Cursor c = mDb.query(mTableName, null, "uid = ?", new String[]{uid}, null, null, null);
        if (c != null && c.moveToFirst()) {
            return c;
        }
        if (c != null) c.close();
        return null;
    }

    @Override
    protected SQLiteStatement setBindings(SQLiteStatement statement, Reminder record) {
        statement.clearBindings();
        //bind values
        statement.bindString(1, record.getDate());
        statement.bindString(2, record.getTitle());
        statement.bindString(3, record.getMessage());
        statement.bindString(4, record.getTime());
        statement.bindString(5, record.getRepeat());
        statement.bindString(6, record.getRepeatNo());
        statement.bindString(7, record.getRepeatType());
        statement.bindString(8, record.getActive());
        statement.bindLong(9, record.getNextFireTime());
        statement.bindString(10, record.getUid());
        return statement;
    }
}
