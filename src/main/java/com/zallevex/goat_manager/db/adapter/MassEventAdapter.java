/*
 * Stores mass events (herd-wide actions such as vaccination or deworming) and answers the list,
 * search, count and lookup queries built on them. Local edits bind through setBindings, while
 * synced records go through insertOrUpdate, which updates by uid, inserts the record when no row
 * matches, and marks it SYNCED. Vaccination and name are kept as empty strings rather than null,
 * which lets getVaccines and getOtherNames leave out blank values.
 */
package com.zallevex.goat_manager.db.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import model.MassEventModel;

import com.zallevex.goat_manager.app.WalletApplication;

import syncdata.MassEventSyncData;

import java.util.List;

import enums.SyncStatus;

public class MassEventAdapter extends DatabaseAdapter<MassEventModel> {
    public static final String TAG = "GoatAdapter";


    /**
     * The bind positions in setBindings follow this column order: date, type, notes, vaccination,
     * sync_status, uid, name.
     */
    public MassEventAdapter(SQLiteDatabase db) {
        super(db,"mass_events",new String[]{"date","type","notes","vaccination","sync_status","uid","name"});
    }
    public static MassEventAdapter getInstance() {
        return WalletApplication.getMassEventAdapter();
    }

    @Override
    public MassEventModel buildModelInstance(Cursor c) {

        String date = c.getString(c.getColumnIndexOrThrow("date"));
        String type = c.getString(c.getColumnIndexOrThrow("type"));
        String notes = c.getString(c.getColumnIndexOrThrow("notes"));
        String vaccination = c.getString(c.getColumnIndexOrThrow("vaccination"));
        String syncStatus = c.getString(c.getColumnIndexOrThrow("sync_status"));
        String uid = c.getString(c.getColumnIndexOrThrow("uid"));
        String name = c.getString(c.getColumnIndexOrThrow("name"));

        MassEventModel massEvent = new MassEventModel();
        massEvent.setDate(date);
        massEvent.setType(type);
        massEvent.setName(name);
        massEvent.setNotes(notes);
        massEvent.setSyncStatus(syncStatus);
        massEvent.setUid(uid);
        massEvent.setVaccination(vaccination);

        return massEvent;
    }

    @Override
    public void addRecord(MassEventModel row, UpdateMethod updateMethod) {
        super.addRecord(row, updateMethod);
    }

    /**
     * A missing vaccination or name is stored as an empty string.
     */
    @Override
    protected SQLiteStatement setBindings(SQLiteStatement builtStmt, MassEventModel massEvent) {
        builtStmt.clearBindings();
        builtStmt.bindString(1, massEvent.getDate());
        builtStmt.bindString(2, massEvent.getType());
        builtStmt.bindString(3, massEvent.getNotes());
        builtStmt.bindString(4, massEvent.getVaccination() != null ? massEvent.getVaccination() : "");
        builtStmt.bindString(5, massEvent.getSyncStatus());
        builtStmt.bindString(6, massEvent.getUid());
        builtStmt.bindString(7, massEvent.getName() != null ? massEvent.getName() : "");
        return builtStmt;
    }

    /**
     * Order differs from setBindings: name comes before sync_status and uid is last, matching the
     * statements in insertOrUpdate.
     */
    protected SQLiteStatement setSyncBindings(SQLiteStatement builtStmt, MassEventSyncData massEvent) {
        builtStmt.clearBindings();
        builtStmt.bindString(1, massEvent.getDate());
        builtStmt.bindString(2, massEvent.getType());
        builtStmt.bindString(3, massEvent.getNotes());
        builtStmt.bindString(4, massEvent.getVaccination() != null ? massEvent.getVaccination() : "");
        builtStmt.bindString(5, massEvent.getName() != null ? massEvent.getName() : "");
        builtStmt.bindString(6, SyncStatus.SYNCED.name());
        builtStmt.bindString(7, massEvent.getUid());
        return builtStmt;
    }

    @Override
    public Cursor fetchAllRecords() {
        return mDb.query(mTableName, null, null, null, null, null, "date DESC");
    }

    /**
     * Returns a cursor on the first matching row, or null when uid is null or no row matches; the
     * caller closes it.
     */
    public Cursor getMassEvent(String uid) {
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

    /**
     * Returns each distinct non-empty vaccination in alphabetical order, skipping the empty
     * strings stored for events without one.
     */
    public Cursor getVaccines() {
        return mDb.rawQuery("select distinct vaccination from mass_events  where vaccination is not '' order by vaccination", null);
    }

    /**
     * Returns one row with a count for each event type, built by summing 1 for each matching row.
     * For example, two VACCINATION rows and one TAGGING row in range give VACCINATION=2, TAGGING=1
     * and zero for the other types.
     */
    public Cursor getCountByPeriod(String startDate, String endDate) {
        String sqlQuery = "select " +
                "sum(case when type = 'VACCINATION' Then 1 else 0 end) as VACCINATION, " +
                "sum(case when type = 'HERD_SPRAYING' Then 1 else 0 end) as HERD_SPRAYING,  " +
                "sum(case when type = 'DEWORMING' Then 1 else 0 end) as DEWORMING,  " +
                "sum(case when type = 'TREATMENT' Then 1 else 0 end) as TREATMENT,  " +
                "sum(case when type = 'HOOF_TRIMMING' Then 1 else 0 end) as HOOF_TRIMMING,  " +
                "sum(case when type = 'TAGGING' Then 1 else 0 end) as TAGGING,  " +
                "sum(case when type = 'OTHER' Then 1 else 0 end) as OTHERS  " +
                "from mass_events " + (startDate == null ? " " : " where date between ? and ?");
        // The date range is applied only when startDate is non-null; endDate is passed through
        // String.valueOf.
        return mDb.rawQuery(sqlQuery, startDate == null ? null : new String[]{startDate, String.valueOf(endDate)});
    }

    /**
     * Distinct non-empty event names, sorted, with the same blank rule as getVaccines.
     */
    public Cursor getOtherNames() {
        return mDb.rawQuery("select distinct name from mass_events  where name is not '' order by name", null);
    }

    public Cursor getEventsByPeriod(String startDate, String endDate) {
        // Same date rule as getCountByPeriod, with results ordered newest first.
        String sqlQuery = "select * from mass_events " + (startDate == null ? " " : " where date between ? and ?") + " order by date desc";
        return mDb.rawQuery(sqlQuery, startDate == null ? null : new String[]{startDate, String.valueOf(endDate)});
    }

    // Updates each record by uid and inserts it when no row was updated
    public void insertOrUpdate(List<MassEventSyncData> data) {
        // The insert and update list the same columns in the same order as setSyncBindings binds
        // them, with uid last.
        String SQL_INSERT= "INSERT INTO " + mTableName + " (date, type, notes,  vaccination, name, sync_status, uid ) VALUES ( ?,?,?,?,?,?,?)";
        String SQL_UPDATE = "UPDATE " + mTableName + " set date=?, type=?, notes=?,vaccination=?, name=?,sync_status=? where uid=?";
        final SQLiteStatement insertStmt = mDb.compileStatement(SQL_INSERT);
        final SQLiteStatement updateStmt = mDb.compileStatement(SQL_UPDATE);
        // One transaction covers the whole list, so the batch is applied entirely or not at all.
        try {
            mDb.beginTransaction();
            for (MassEventSyncData record:data) {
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
    public Cursor fetchByFilter(String search) {
        // The search text is bound as an argument so quotes in it cannot break the query
        String pattern = "%" + search + "%";
        // The one pattern is matched against type, notes and name, and results are ordered newest
        // first.
        String sqlQuery = "SELECT e.* FROM mass_events e " +
                 " WHERE  e.type like ? OR e.notes like ? OR e.name like ? ORDER BY e.date DESC";
        return mDb.rawQuery(sqlQuery, new String[]{pattern, pattern, pattern});
    }
}
