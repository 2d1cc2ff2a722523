/*
 * Stores, queries and syncs goat events in the SQLite "events" table, turning rows into EventModel
 * objects that carry their linked goat fetched through GoatAdapter. Most read methods hand back an
 * open Cursor sorted by date, and the caller must close it; the count helpers and
 * getLatestBirthDate close their own cursor. Local writes go through setBindings, whose slot order
 * follows the column list given to the constructor. Sync writes go through insertOrUpdate, which
 * tries an UPDATE by uid and falls back to an INSERT, binding both with setSyncBindings.
 */
package com.zallevex.goat_manager.db.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import model.EventModel;

import com.zallevex.goat_manager.app.WalletApplication;

import sync.SyncEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import enums.EventType;
import enums.SyncStatus;

import utils.AppUtils;

public class EventAdapter extends DatabaseAdapter<EventModel> {

    public static final String TAG = "GoatAdapter";

    public EventAdapter(SQLiteDatabase db) {
        // The order of this column list sets the bind positions used in setBindings, so adding or
        // moving a column means renumbering every slot there.
        super(db, "events", new String[] { "goat_id", "date", "type", "notes", "semen", "name_of_technician", "symptoms", "diagnosis", "treated_by", "vaccination", "weighed_result", "sync_status", "uid", "kid_tag_no", "name", "kids_total", "service_date", "delivery_date", "father_tag", "return_date" });
    }

    /**
     * Returns the adapter held by the application object, so callers share one instance and its
     * database handle.
     */
    public static EventAdapter getInstance() {
        return WalletApplication.getEventAdapter();
    }

    @Override
    public void addRecord(EventModel record, UpdateMethod updateMethod) {
        super.addRecord(record, updateMethod);
    }

    @Override
    public EventModel buildModelInstance(Cursor dataSet) {
        // Every column is looked up by name with getColumnIndexOrThrow, so a cursor missing any of
        // these columns, such as a narrower projection, throws instead of returning a partial
        // model.
        String goatId = dataSet.getString(dataSet.getColumnIndexOrThrow("goat_id"));
        String date = dataSet.getString(dataSet.getColumnIndexOrThrow("date"));
        String type = dataSet.getString(dataSet.getColumnIndexOrThrow("type"));
        String notes = dataSet.getString(dataSet.getColumnIndexOrThrow("notes"));
        String semen = dataSet.getString(dataSet.getColumnIndexOrThrow("semen"));
        String nameOfTechnician = dataSet.getString(dataSet.getColumnIndexOrThrow("name_of_technician"));
        String diseaseSymptoms = dataSet.getString(dataSet.getColumnIndexOrThrow("symptoms"));
        String diseaseDiagnosis = dataSet.getString(dataSet.getColumnIndexOrThrow("diagnosis"));
        String treatedBy = dataSet.getString(dataSet.getColumnIndexOrThrow("treated_by"));
        String vaccination = dataSet.getString(dataSet.getColumnIndexOrThrow("vaccination"));
        float weighedResult = dataSet.getFloat(dataSet.getColumnIndexOrThrow("weighed_result"));
        String status = dataSet.getString(dataSet.getColumnIndexOrThrow("sync_status"));
        String kidTagNo = dataSet.getString(dataSet.getColumnIndexOrThrow("kid_tag_no"));
        String uid = dataSet.getString(dataSet.getColumnIndexOrThrow("uid"));
        String name = dataSet.getString(dataSet.getColumnIndexOrThrow("name"));
        int kidsTotal = dataSet.getInt(dataSet.getColumnIndexOrThrow("kids_total"));
        String serviceDate = dataSet.getString(dataSet.getColumnIndexOrThrow("service_date"));
        String deliveryDate = dataSet.getString(dataSet.getColumnIndexOrThrow("delivery_date"));
        String fatherTag = dataSet.getString(dataSet.getColumnIndexOrThrow("father_tag"));
        String returnDate = dataSet.getString(dataSet.getColumnIndexOrThrow("return_date"));

        EventModel operation = new EventModel();
        operation.setDate(date);
        operation.setKidsTotal(kidsTotal);
        operation.setType(type);
        operation.setKidTagNo(kidTagNo);
        operation.setName(name);
        operation.setNotes(notes);
        operation.setSemen(semen);
        operation.setNameOfTechnician(nameOfTechnician);
        operation.setSymptoms(diseaseSymptoms);
        operation.setDiagnosis(diseaseDiagnosis);
        operation.setTreatedBy(treatedBy);
        operation.setWeighedResult(weighedResult);
        operation.setSyncStatus(status);
        operation.setUid(uid);
        operation.setVaccination(vaccination);
        operation.setServiceDate(serviceDate);
        operation.setDeliveryDate(deliveryDate);
        operation.setFatherTag(fatherTag);
        operation.setReturnDate(returnDate);

        // The goat is resolved only for a non-empty goat_id, with one extra GoatAdapter query per
        // event row; when getGoat returns null the model keeps no goat.
        if (!AppUtils.isEmpty(goatId)) {
            final GoatAdapter adapter = GoatAdapter.getInstance();
            final Cursor dSet = adapter.getGoat(goatId);
            if (dSet != null) {
                operation.setGoat(adapter.buildModelInstance(dSet));
            }
            // Closing the dataset...
            AppUtils.closeCursor(dSet);
        }
        return operation;
    }

    public void deleteAllForCattle(String goatId) {
        // Removes every event row for the goat; other tables are not touched here.
        mDb.delete(mTableName, "goat_id= ?", new String[] { String.valueOf(goatId) });
    }

    @Override
    public Cursor fetchAllRecords() {
        // Sorting on date is done on the stored column values, so the newest first holds only as
        // far as the stored dates sort in that order.
        return mDb.query(mTableName, null, null, null, null, null, "date DESC");
    }

    public Cursor fetchAllRecords(String goatId) {
        return mDb.query(mTableName, null, "goat_id= ?", new String[] { String.valueOf(goatId) }, null, null, "date DESC");
    }

    /**
     * Applies each filter only when it is given: an empty type means all types, and the period
     * filter needs both dates non-empty, so a single date is ignored rather than used as an
     * open-ended bound.
     */
    public Cursor fetchAllRecordsByTypeAndPeriod(String type, String startDate, String endDate) {
        if (AppUtils.isEmpty(type)) {
            // Fetching all types...
            if (AppUtils.isEmpty(startDate) || AppUtils.isEmpty(endDate)) {
                // Without the period filter...
                return mDb.query(mTableName, null, null, null, null, null, "date DESC");
            } else {
                String where = "date BETWEEN ? AND ?";
                return mDb.query(mTableName, null, where, new String[] { startDate, endDate }, null, null, "date DESC");
            }
        } else {
            // Fetching only the requested type and period...
            if (AppUtils.isEmpty(startDate) || AppUtils.isEmpty(endDate)) {
                // Without the period filter...
                String where = "type = ?";
                return mDb.query(mTableName, null, where, new String[] { type }, null, null, "date DESC");
            } else {
                String where = "type = ? AND " + "date BETWEEN ? AND ?";
                return mDb.query(mTableName, null, where, new String[] { type, startDate, endDate }, null, null, "date DESC");
            }
        }
    }

    public Cursor fetchByFilter(String filter) {
        // The LEFT JOIN keeps events with no matching goat, so they can still match on their own
        // columns while the goat name and tag_no terms are NULL for them.
        String sFilter = "SELECT e.* FROM events e LEFT JOIN goats c ON e.goat_id = c.uid ";
        sFilter += " WHERE (c.name like ? OR c.tag_no like ? OR e.semen like ? OR e.name_of_technician like ? OR e.diagnosis like ? OR e.symptoms like ? OR e.treated_by like ? OR e.vaccination like ? OR e.father_tag like ? OR e.weighed_result like ? OR e.type like ? OR e.notes like ? OR e.name like ? ) ";
        sFilter += "ORDER BY e.date DESC";
        // The same pattern is bound to each of the 13 placeholders
        String[] args = new String[13];
        // Wraps the text for a substring LIKE match, e.g. "ab" becomes "%ab%" in all 13 slots; the
        // array size has to stay equal to the number of "?" in the WHERE clause.
        Arrays.fill(args, "%" + filter + "%");
        return mDb.rawQuery(sFilter, args);
    }

    public int getAllByCattleCount(String goatId, String type, String startDate, String endDate) {
        int count = 0;
        // All four values are bound as given, so the goat, type and both period limits must all be
        // supplied for a row to match.
        Cursor dataSet = mDb.query(mTableName, null, "goat_id = ? AND type = ? AND date BETWEEN ? AND ? ", new String[] { goatId, type, startDate, endDate }, null, null, "date DESC");
        // The count is the number of rows in the cursor; an empty result fails moveToFirst and
        // leaves 0.
        if (dataSet != null && dataSet.moveToFirst()) {
            count = dataSet.getCount();
        }
        // Closing the dataset...
        AppUtils.closeCursor(dataSet);
        return count;
    }

    public Cursor getAllByGoat(String goatId) {
        // A null goat id returns null, not an empty cursor, so callers must null-check before use.
        if (goatId != null) {
            return mDb.query(mTableName, null, "goat_id = ?", new String[] { goatId }, null, null, "date DESC");
        }
        return null;
    }

    public Cursor getAllWeighedByGoat(String goatId) {
        if (goatId != null) {
            // Weighings are sorted oldest first, the reverse of the other queries.
            return mDb.query(mTableName, null, "goat_id = ? and type = ?", new String[] { goatId, EventType.WEIGHED.name() }, null, null, "date ASC");
        }
        return null;
    }

    public Cursor getAllWeighedByGoat(String goatId, String startDate, String endDate) {
        if (goatId != null) {
            String sFilter = "goat_id = ? and type = ? ";
            // Only startDate decides whether the period filter is added; when it is, endDate is
            // bound through String.valueOf as the upper limit.
            sFilter += (startDate == null ? " " : " and date between ? and ?");
            // The argument array has to line up with the placeholders just built: two values
            // without a period, four with one.
            String[] args = startDate == null
                    ? new String[] { goatId, EventType.WEIGHED.name() }
                    : new String[] { goatId, EventType.WEIGHED.name(), startDate, String.valueOf(endDate) };
            return mDb.query(mTableName, null, sFilter, args, null, null, "date ASC");
        }
        return null;
    }

    public Cursor getCountByPeriod(String startDate, String endDate) {
        // Returns one row with a column per event type, each summing 1 for every matching event;
        // the OTHER type is reported under the alias OTHERS, and on an empty table or period SQL
        // sum gives NULL, not 0.
        String sFilter = "select sum(case when type = 'DRY_OFF' Then 1 else 0 end) as DRY_OFF, " + "sum(case when type = 'TREATED' Then 1 else 0 end) as TREATED,  " + "sum(case when type = 'INSEMINATED' Then 1 else 0 end) as INSEMINATED,  " + "sum(case when type = 'WEIGHED' Then 1 else 0 end) as WEIGHED,  " + "sum(case when type = 'GIVES_BIRTH' Then 1 else 0 end) as GIVES_BIRTH,  " + "sum(case when type = 'WEANED' Then 1 else 0 end) as WEANED,  " + "sum(case when type = 'CASTRATED' Then 1 else 0 end) as CASTRATED,  " + "sum(case when type = 'VACCINATED' Then 1 else 0 end) as VACCINATED,  " + "sum(case when type = 'PREGNANT' Then 1 else 0 end) as PREGNANT,  " + "sum(case when type = 'OTHER' Then 1 else 0 end) as OTHERS,  " + "sum(case when type = 'ABORTED_PREGNANCY' Then 1 else 0 end) as ABORTED_PREGNANCY,  " + "sum(case when type = 'DEWORMING' Then 1 else 0 end) as DEWORMING,  " + "sum(case when type = 'HOOF_TRIMMING' Then 1 else 0 end) as HOOF_TRIMMING from events ";
        sFilter += (startDate == null ? " " : " where date between ? and ?");
        // A null argument array is passed when there are no placeholders.
        String[] args = startDate == null ? null : new String[] { startDate, String.valueOf(endDate) };
        return mDb.rawQuery(sFilter, args);
    }

    /**
     * Counts the distinct active goats having events of the given type, optionally limited to one goat and a period.
     */
    public int getDistinctCattleCountByTypeAndPeriod(String startDate, String endDate, String type, String goatId) {
        List<String> args = new ArrayList<>();
        // The active-status test sits in the WHERE clause, so events whose goat_id has no goats
        // row fail it and are not counted despite the LEFT JOIN.
        String sFilter = "select count(distinct goat_id) as total from events left join goats on events.goat_id = goats.uid where type = ? and goats.status= 'active'";
        args.add(String.valueOf(type));
        // The value "default" means no goat filter; goatId must not be null, since equals is
        // called on it directly.
        sFilter += (goatId.equals("default") ? "" : " AND goat_id= ? ");
        if (!goatId.equals("default")) {
            args.add(goatId);
        }
        // Arguments are appended in placeholder order, e.g. with goatId "default" and a period the
        // list is type, startDate, endDate; with a real goat id the id goes between type and the
        // dates.
        sFilter += (startDate == null ? " " : " and date between ? and ?");
        if (startDate != null) {
            args.add(startDate);
            args.add(String.valueOf(endDate));
        }
        System.out.println(sFilter);
        Cursor dataSet = mDb.rawQuery(sFilter, args.toArray(new String[0]));
        int count = 0;
        // count(distinct) always yields one row, so moveToFirst only fails on a null cursor,
        // leaving 0.
        if (dataSet != null && dataSet.moveToFirst()) {
            count = dataSet.getInt(dataSet.getColumnIndexOrThrow("total"));
        }
        // Closing the dataset...
        AppUtils.closeCursor(dataSet);

        return count;
    }

    /**
     * Builds its filter the same way as getDistinctCattleCountByTypeAndPeriod but returns the goat
     * ids with their tag numbers, ordered by tag, as an open cursor for the caller to close.
     */
    public Cursor getDistinctCattleUidByTypeAndPeriod(String startDate, String endDate, String type, String goatId) {
        List<String> args = new ArrayList<>();
        String sFilter = "select distinct goat_id, goats.tag_no from events left join goats on events.goat_id = goats.uid where type = ? and goats.status= 'active'";
        args.add(String.valueOf(type));
        sFilter += (goatId.equals("default") ? "" : " AND goat_id= ? ");
        if (!goatId.equals("default")) {
            args.add(goatId);
        }
        sFilter += (startDate == null ? " " : " and date between ? and ?");
        if (startDate != null) {
            args.add(startDate);
            args.add(String.valueOf(endDate));
        }
        sFilter +=" order by goats.tag_no ";
        return mDb.rawQuery(sFilter, args.toArray(new String[0]));
    }

    public Cursor getEvent(String uid) {
        if (uid != null) {
            Cursor dataSet = mDb.query(mTableName, null, "uid = ?", new String[] { uid }, null, null, null);
            // The cursor is returned already moved to its first row; when no event has this uid it
            // is closed here and null is returned.
            if (dataSet != null && dataSet.moveToFirst()) {
                return dataSet;
            }
            AppUtils.closeCursor(dataSet);
        }
        return null;
    }

    public Cursor getEventsByTypeAndPeriod(String startDate, String endDate, String type) {
        // The period is applied only when startDate is non-null, the same rule as
        // getCountByPeriod.
        String sFilter = "select * from events where type = ? ";
        sFilter += (startDate == null ? " " : " and date between ? and ?");
        String[] args = startDate == null
                ? new String[] { String.valueOf(type) }
                : new String[] { String.valueOf(type), startDate, String.valueOf(endDate) };
        return mDb.rawQuery(sFilter, args);
    }

    public Cursor getLatestAbortionRecord(String goatId) {
        // The type name is built into the SQL text from the enum, while the goat id is bound;
        // ordering by date descending with limit 1 picks the newest abortion.
        String qry = "select * " + " from events where type ='" + EventType.ABORTED_PREGNANCY.name() + "' " + " and goat_id = ? order by date desc limit 1";
        Cursor dSet = mDb.rawQuery(qry, new String[] { String.valueOf(goatId) });
        // Returns the cursor positioned on that row for the caller to read and close, or null
        // after closing it when the goat has none.
        if (dSet != null && dSet.moveToFirst()) {
            return dSet;
        }
        AppUtils.closeCursor(dSet);
        return null;
    }

    /**
     * Reads only the date column of the newest birth event and closes the cursor itself, returning
     * null when there is no birth record.
     */
    public String getLatestBirthDate(String goatId) {
        String qry = "select * " + " from events where type ='" + EventType.GIVES_BIRTH.name() + "' " + " and goat_id = ? order by date desc limit 1";
        Cursor dSet = mDb.rawQuery(qry, new String[] { String.valueOf(goatId) });
        if (dSet != null && dSet.moveToFirst()) {
            String date = dSet.getString(dSet.getColumnIndexOrThrow("date"));
            dSet.close();
            return date;
        }
        AppUtils.closeCursor(dSet);
        return null;
    }

    /**
     * Same pattern as getLatestAbortionRecord: newest PREGNANT row, positioned cursor or null.
     */
    public Cursor getLatestPregnancyRecord(String goatId) {
        String qry = "select * " + " from events where type ='" + EventType.PREGNANT.name() + "' " + " and goat_id = ? order by date desc limit 1";
        Cursor dSet = mDb.rawQuery(qry, new String[] { String.valueOf(goatId) });
        if (dSet != null && dSet.moveToFirst()) {
            return dSet;
        }
        AppUtils.closeCursor(dSet);
        return null;
    }

    /**
     * Same pattern for the newest INSEMINATED row, which is what this class treats as a service
     * record.
     */
    public Cursor getLatestServiceRecord(String goatId) {
        String qry = "select * " + " from events where type ='" + EventType.INSEMINATED.name() + "' " + " and goat_id = ? order by date desc limit 1";
        Cursor dSet = mDb.rawQuery(qry, new String[] { String.valueOf(goatId) });
        if (dSet != null && dSet.moveToFirst()) {
            return dSet;
        }
        AppUtils.closeCursor(dSet);
        return null;
    }

    public Cursor getNames() {
        // Lists each distinct non-empty value, which setBindings and setSyncBindings write as ""
        // when a field is missing, so unset entries do not appear; the four methods below do the
        // same for their own column.
        return mDb.rawQuery("select distinct name from events  where name is not '' order by name", null);
    }

    public Cursor getSemen() {
        return mDb.rawQuery("select distinct semen from events  where semen is not '' order by semen", null);
    }

    public Cursor getTechnicians() {
        return mDb.rawQuery("select distinct name_of_technician from events  where name_of_technician is not '' order by name_of_technician", null);
    }

    public Cursor getTreatedBy() {
        return mDb.rawQuery("select distinct treated_by from events  where treated_by is not '' order by treated_by", null);
    }

    public Cursor getVaccines() {
        return mDb.rawQuery("select distinct vaccination from events  where vaccination is not '' order by vaccination", null);
    }

    public void insertOrUpdate(List<SyncEvent> syncedEvents) {
        // Column order here ends with uid so that slot 20 holds the uid in both this INSERT and
        // the UPDATE below, letting one setSyncBindings call fill either statement.
        String inq = "INSERT INTO " + mTableName + " (goat_id, date, type, notes, semen, name_of_technician, symptoms, diagnosis, treated_by,  vaccination, kids_total, kid_tag_no, weighed_result,name, sync_status,service_date, delivery_date, father_tag, return_date, uid ) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement inss = mDb.compileStatement(inq);

        String upq = "UPDATE " + mTableName + " set goat_id=?, date=?, type=?, notes=?, semen=?, name_of_technician=?,symptoms=?, diagnosis=?, treated_by=?,vaccination=?, kids_total=?, kid_tag_no=?, weighed_result=?, name=?, sync_status=?,service_date=?, delivery_date=? ,father_tag=?, return_date=? where uid=?";
        // Both statements are compiled once and reused for every event; each setSyncBindings call
        // clears the old bindings first.
        SQLiteStatement upss = mDb.compileStatement(upq);

        try {
            // The whole batch is one transaction: if any event throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row written so far.
            mDb.beginTransaction();
            for (SyncEvent syncEvent : syncedEvents) {
                // The bind-then-execute pair for each event runs while holding this adapter's
                // monitor, so other code that locks this adapter cannot rebind the statements in
                // between.
                synchronized (this) {
                    SQLiteStatement statement = setSyncBindings(upss, syncEvent);
                    // An update that changes no row means no event has this uid yet, so the same
                    // event is rebound onto the INSERT; an existing uid is overwritten in place.
                    if (statement.executeUpdateDelete() == 0) {
                        statement = setSyncBindings(inss, syncEvent);
                        statement.execute();
                    }
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            // Ending the transaction and closing both statements happen in finally, so they run on
            // success and on failure.
            mDb.endTransaction();
            inss.close();
            upss.close();
        }
    }

    @Override
    protected SQLiteStatement setBindings(SQLiteStatement statement, EventModel record) {
        // Clears the slots left from the previous record, since the base class may reuse this
        // statement.
        statement.clearBindings();

        // The goat id comes from the linked goat model, not from a stored id, so a record without
        // a goat gives null here.
        String goatId = null;
        if (record.getGoat() != null) {
            goatId = record.getGoat().getUid();
        }
        statement.bindString(1, goatId);
        statement.bindString(2, record.getDate());
        statement.bindString(3, record.getType());
        statement.bindString(4, record.getNotes());
        // Optional text fields are stored as "" when null, which the distinct-value lists then
        // leave out.
        statement.bindString(5, record.getSemen() != null ? record.getSemen() : "");
        statement.bindString(6, record.getNameOfTechnician() != null ? record.getNameOfTechnician() : "");
        statement.bindString(7, record.getSymptoms() != null ? record.getSymptoms() : "");
        statement.bindString(8, record.getDiagnosis() != null ? record.getDiagnosis() : "");
        statement.bindString(9, record.getTreatedBy() != null ? record.getTreatedBy() : "");
        statement.bindString(10, record.getVaccination() != null ? record.getVaccination() : "");
        // Slots 11 to 16 follow the constructor order (weighed_result, sync_status, uid,
        // kid_tag_no, name, kids_total), not the order used by setSyncBindings.
        statement.bindDouble(11, record.getWeighedResult());
        statement.bindString(12, record.getSyncStatus());
        statement.bindString(13, record.getUid());
        statement.bindString(14, record.getKidTagNo() != null ? record.getKidTagNo() : "");
        statement.bindString(15, record.getName() != null ? record.getName() : "");
        statement.bindLong(16, record.getKidsTotal());
        statement.bindString(17, record.getServiceDate() != null ? record.getServiceDate() : "");
        statement.bindString(18, record.getDeliveryDate() != null ? record.getDeliveryDate() : "");
        statement.bindString(19, record.getFatherTag() != null ? record.getFatherTag() : "");
        statement.bindString(20, record.getReturnDate() != null ? record.getReturnDate() : "");

        return statement;
    }

    /**
     * Slot numbers follow the SQL text in insertOrUpdate, where kids_total is 11 and
     * weighed_result 13, unlike setBindings, so the two methods cannot share one statement.
     */
    protected SQLiteStatement setSyncBindings(SQLiteStatement statement, SyncEvent syncEvent) {
        statement.clearBindings();

        statement.bindString(1, syncEvent.getGoatId());
        statement.bindString(2, syncEvent.getDate());
        statement.bindString(3, syncEvent.getType());
        statement.bindString(4, syncEvent.getNotes());
        statement.bindString(5, syncEvent.getSemen() != null ? syncEvent.getSemen() : "");
        statement.bindString(6, syncEvent.getNameOfTechnician() != null ? syncEvent.getNameOfTechnician() : "");
        statement.bindString(7, syncEvent.getSymptoms() != null ? syncEvent.getSymptoms() : "");
        statement.bindString(8, syncEvent.getDiagnosis() != null ? syncEvent.getDiagnosis() : "");
        statement.bindString(9, syncEvent.getTreatedBy() != null ? syncEvent.getTreatedBy() : "");
        statement.bindString(10, syncEvent.getVaccination() != null ? syncEvent.getVaccination() : "");
        statement.bindLong(11, syncEvent.getKidsTotal());
        statement.bindString(12, syncEvent.getKidTagNo() != null ? syncEvent.getKidTagNo() : "");
        statement.bindDouble(13, syncEvent.getWeighedResult());
        statement.bindString(14, syncEvent.getName() != null ? syncEvent.getName() : "");
        // Every synced row is marked SYNCED whatever status the incoming event carries.
        statement.bindString(15, SyncStatus.SYNCED.name());
        statement.bindString(16, syncEvent.getServiceDate() != null ? syncEvent.getServiceDate() : "");
        statement.bindString(17, syncEvent.getDeliveryDate() != null ? syncEvent.getDeliveryDate() : "");
        statement.bindString(18, syncEvent.getFatherTag() != null ? syncEvent.getFatherTag() : "");
        statement.bindString(19, syncEvent.getReturnDate() != null ? syncEvent.getReturnDate() : "");
        // The uid goes last, so it fills the WHERE uid=? of the UPDATE and the last column of the
        // INSERT.
        statement.bindString(20, syncEvent.getUid());

        return statement;
    }
}
