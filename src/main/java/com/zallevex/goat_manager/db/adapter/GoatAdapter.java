/*
 * Maps rows of the goats table to Goat models and back, and runs the table's lookup, count and
 * report queries. Local saves bind a Goat through setBindings in the constructor's column order.
 * Sync batches go through insertOrUpdate and deleteBulk, and each batch runs in one transaction on
 * mDb. buildModelInstance turns a cursor row into a Goat and resolves its breed and group through
 * the breed and group adapters. Cursor-returning methods leave the cursor open for the caller to
 * close, while the int-returning counters close their own. The value "default" marks the
 * placeholder row by uid, and in filter arguments it means no filter on that column.
 */
package com.zallevex.goat_manager.db.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import model.Goat;

import com.zallevex.goat_manager.app.WalletApplication;

import syncdata.DeletedRecordSyncData;

import syncrecord.GoatSyncRecord;

import java.util.ArrayList;
import java.util.List;

import enums.SyncStatus;

import utils.AppUtils;

public class GoatAdapter extends DatabaseAdapter<Goat> {

    public static final String TAG = "GoatAdapter";

    // Numeric tags first in numeric order, then the remaining tags alphabetically
    public static final String CATTLE_DEFAULT_ORDER = " CASE\n" +
            "    WHEN tag_no GLOB '[0-9]*' THEN 0\n" +
            "    ELSE 1\n" +
            "END, CAST(tag_no AS INTEGER), tag_no COLLATE NOCASE ASC;";

    /**
     * The order of this column list fixes the bind positions used by setBindings, so the two must
     * change together; "status" appears at both position 6 and position 11.
     */
    public GoatAdapter(SQLiteDatabase db) {
        super(db, "goats",
                new String[] {"tag_no", "name",
                "dob", "gender", "add_case", "status",
                        "mother_tag", "farm_entry_date", "breed_id", "stage", "status", "notes", "is_favorite", "uid", "second_stage",
                        "father_tag", "delete_date", "delete_reason", "weight", "group_id", "sale_amount"});
    }

    /**
     * Obtains the adapter from WalletApplication instead of constructing one from a database
     * handle.
     */
    public static GoatAdapter getInstance() {
        return WalletApplication.getGoatAdapter();
    }

    @Override
    protected SQLiteStatement setBindings(SQLiteStatement stmt, Goat model) {
        // clearBindings drops the previous row's values, so a reused statement carries nothing
        // over.
        stmt.clearBindings();
        stmt.bindString(1, model.getTagNo());
        // Optional text fields are bound as "" when null, because SQLiteStatement.bindString
        // rejects null with IllegalArgumentException; fields bound without such a check, such as
        // tag, dob, gender and uid, must be non-null.
        stmt.bindString(2, AppUtils.isEmpty(model.getName())? "": model.getName());
        stmt.bindString(3, model.getDob());
        stmt.bindString(4, model.getGender());
        stmt.bindString(5, model.getAddCase());
        stmt.bindString(6, model.getStatus());
        stmt.bindString(7, (model.getMotherTag() != null)? model.getMotherTag(): "");
        stmt.bindString(8, model.getFarmEntryDate());
        // The breed is stored by its uid, or as "" when the goat has no breed.
        stmt.bindString(9, (model.getBreed() != null)? model.getBreed().getUid(): "");
        stmt.bindString(10, model.getStage());
        stmt.bindString(11, model.getStatus());
        stmt.bindString(12, model.getNotes());
        // isFavorite is stored as an integer flag, and buildModelInstance reads it back with
        // getInt.
        stmt.bindLong(13, model.isFavorite());
        stmt.bindString(14, model.getUid());
        stmt.bindString(15, (model.getSecondStage() != null)? model.getSecondStage(): "");
        stmt.bindString(16, (model.getFatherTag() != null)? model.getFatherTag(): "");
        stmt.bindString(17, (model.getDeleteDate() != null)? model.getDeleteDate(): "");
        stmt.bindString(18, (model.getDeleteReason() != null)? model.getDeleteReason(): "");
        stmt.bindDouble(19, model.getWeight());
        stmt.bindString(20, (model.getGroup() != null)? model.getGroup().getUid(): "");
        stmt.bindDouble(21, model.getSaleAmount());
        return stmt;
    }

    /**
     * Bind positions follow the column order shared by the insert and update SQL in
     * insertOrUpdate. uid binds last, at position 22, so the same bindings fill the update's WHERE
     * clause and the insert's final column.
     */
    protected SQLiteStatement setSyncBindings(SQLiteStatement stmt,
                                              GoatSyncRecord record) {
        stmt.clearBindings();
        stmt.bindString(1, record.getTagNo());
        stmt.bindString(2, AppUtils.isEmpty(record.getName())? "" : record.getName());
        stmt.bindString(3, record.getDob());
        stmt.bindString(4, record.getGender());
        stmt.bindDouble(5, record.getWeight());
        stmt.bindString(6, record.getAddCase() != null? record.getAddCase() : "");
        stmt.bindString(7, record.getDeleteCase() != null? record.getDeleteCase() : "");
        stmt.bindString(8, record.getDeleteReason() != null? record.getDeleteReason() : "");
        stmt.bindString(9, record.getDeleteDate() != null? record.getDeleteDate() : "");
        stmt.bindString(10, record.getStatus());
        stmt.bindString(11, record.getMotherTag() != null? record.getMotherTag() : "");
        stmt.bindString(12, record.getFatherTag() != null? record.getFatherTag() : "");
        stmt.bindString(13, record.getFarmEntryDate() != null? record.getFarmEntryDate() : "");
        stmt.bindString(14, record.getBreedId() != null? record.getBreedId() : "");
        stmt.bindString(15, record.getStage());
        stmt.bindString(16, record.getSecondStage() != null? record.getSecondStage() : "");
        stmt.bindString(17, record.getNotes() != null? record.getNotes(): "");
        // Every row written from a sync record is stamped SYNCED, whatever the record holds.
        stmt.bindString(18, SyncStatus.SYNCED.name());
        stmt.bindString(19, record.getImage() != null? record.getImage() : "");
        stmt.bindString(20, record.getGroupId() != null? record.getGroupId() : "");
        stmt.bindDouble(21, record.getSaleAmount());
        stmt.bindString(22, record.getUid());
        return stmt;
    }

    /**
     * Upserts a batch keyed by uid. Each record first runs the UPDATE, and the INSERT runs only
     * when the update touched zero rows. For example, a stored uid gives updateCount 1 and no
     * insert, while a new uid gives 0 and one insert.
     */
    public void insertOrUpdate(List<GoatSyncRecord> records) {
        String insertSql = "INSERT INTO " + mTableName + " (tag_no, name, dob, gender, weight, add_case, delete_case," +
                " delete_reason, delete_date,  status, mother_tag, father_tag, farm_entry_date, breed_id, stage," +
                " second_stage, notes, sync_status, image,  group_id, sale_amount, uid ) VALUES (?,?, ? ,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        String updateSql = "UPDATE " + mTableName + " set tag_no=?, name=?, dob=?, gender=?, weight=?, add_case=?," +
                "delete_case=?, delete_reason=?, delete_date=?,status=?, mother_tag=?, father_tag=?," +
                "farm_entry_date=?, breed_id=?, stage=?, second_stage=?, notes=?, sync_status=?, image=?, "+
                " group_id=?, sale_amount=? where uid=?";
        SQLiteStatement updateStatement = mDb.compileStatement(updateSql);
        SQLiteStatement insertStatement = mDb.compileStatement(insertSql);

        try {
            // All writes share one transaction. If any statement throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back the whole batch.
            mDb.beginTransaction();

            for (GoatSyncRecord record : records) {
                // Each bind-and-execute pair runs while holding this adapter's monitor, so it does
                // not interleave with other blocks synchronized on the same adapter.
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
            // The transaction is ended and both compiled statements are closed on success and on
            // failure.
            mDb.endTransaction();
            updateStatement.close();
            insertStatement.close();
        }
    }

    @Override
    public Goat buildModelInstance(Cursor cursor) {
        // Columns are read by name with getColumnIndexOrThrow, so the cursor must contain every
        // column listed here. Narrow projections, such as those of getKidsToWean or getPregnant,
        // would throw IllegalArgumentException here.
        String tagNo = cursor.getString(cursor.getColumnIndexOrThrow("tag_no"));
        String pDob = cursor.getString(cursor.getColumnIndexOrThrow("dob"));
        String pUid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
        String pStatus = cursor.getString(cursor.getColumnIndexOrThrow("status"));
        String pMotherTag = cursor.getString(cursor.getColumnIndexOrThrow("mother_tag"));
        String pFatherTag = cursor.getString(cursor.getColumnIndexOrThrow("father_tag"));
        String pFarmEntryDate = cursor.getString(cursor.getColumnIndexOrThrow("farm_entry_date"));
        String pBreedId = cursor.getString(cursor.getColumnIndexOrThrow("breed_id"));
        String pGroup = cursor.getString(cursor.getColumnIndexOrThrow("group_id"));
        String pSyncStatus = cursor.getString(cursor.getColumnIndexOrThrow("sync_status"));
        String pName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        String pGender = cursor.getString(cursor.getColumnIndexOrThrow("gender"));
        String pAddCase = cursor.getString(cursor.getColumnIndexOrThrow("add_case"));
        String pDeleteCase = cursor.getString(cursor.getColumnIndexOrThrow("delete_case"));
        String pDeleteDate = cursor.getString(cursor.getColumnIndexOrThrow("delete_date"));
        String pDeleteReason = cursor.getString(cursor.getColumnIndexOrThrow("delete_reason"));
        String pStage = cursor.getString(cursor.getColumnIndexOrThrow("stage"));
        String pImage = cursor.getString(cursor.getColumnIndexOrThrow("image"));
        String pNotes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
        String pSecondStage = cursor.getString(cursor.getColumnIndexOrThrow("second_stage"));
        int pIsFavorite = cursor.getInt(cursor.getColumnIndexOrThrow("is_favorite"));
        float pWeight = cursor.getFloat(cursor.getColumnIndexOrThrow("weight"));
        double pSaleAmount = cursor.getDouble(cursor.getColumnIndexOrThrow("sale_amount"));

        Goat goat = new Goat();
        goat.setTagNo(tagNo);
        goat.setName(pName);
        goat.setWeight(pWeight);
        goat.setDob(pDob);
        goat.setGender(pGender);
        goat.setAddCase(pAddCase);
        goat.setDeleteCase(pDeleteCase);
        goat.setDeleteDate(pDeleteDate);
        goat.setDeleteReason(pDeleteReason);
        goat.setStatus(pStatus);
        goat.setFarmEntryDate(pFarmEntryDate);
        goat.setStage(pStage);
        goat.setSecondStage(pSecondStage);
        goat.setImage(pImage);
        goat.setSyncStatus(pSyncStatus);
        goat.setUid(pUid);
        goat.setNotes(pNotes);
        goat.setFavorite(pIsFavorite);
        goat.setMotherTag(pMotherTag);
        goat.setFatherTag(pFatherTag);
        goat.setSaleAmount(pSaleAmount);

        // The breed is loaded with a separate query for each goat. If the lookup returns no cursor
        // the breed stays unset, and the lookup cursor is closed either way.
        if (!AppUtils.isEmpty(pBreedId)) {
            BreedAdapter breedAdapter = BreedAdapter.getInstance();
            Cursor breedCursor = breedAdapter.getBreed(pBreedId);
            if (breedCursor != null) {
                goat.setBreed(breedAdapter.buildModelInstance(breedCursor));
            }
            AppUtils.closeCursor(breedCursor);
        }

        // The group is resolved with the same per-goat lookup, and its cursor is closed after the
        // model is built.
        if (!AppUtils.isEmpty(pGroup)) {
            GroupAdapter groupAdapter = GroupAdapter.getInstance();
            Cursor groupCursor = groupAdapter.getGroup(pGroup);
            if (groupCursor!= null) {
                goat.setGroup(groupAdapter.buildModelInstance(groupCursor));
            }
            AppUtils.closeCursor(groupCursor);
        }

        return goat;
    }

    @Override
    public void addRecord(Goat record, UpdateMethod update_method) {
        super.addRecord(record, update_method);
    }

    @Override
    public void deleteBulk(List<DeletedRecordSyncData> deletedRecords) {
        // Deletes goats by uid in one transaction. For each uid, the goat's events, milk and
        // income records are deleted through their adapters before the goat row itself, and a
        // failure before setTransactionSuccessful rolls back the transaction.
        String sql = "DELETE FROM " + mTableName + " where uid=?";
        SQLiteStatement statement = mDb.compileStatement(sql);

        try {
            mDb.beginTransaction();

            for (DeletedRecordSyncData record : deletedRecords) {
                synchronized (this) {
                    EventAdapter.getInstance().deleteAllForCattle(record.getUid());
                    MilkAdapter.getInstance().deleteAllForCattle(record.getUid());
                    IncomeAdapter.getInstance().deleteAllForGoat(record.getUid());
                    setDeleteBindings(statement, record).execute();
                }
            }

            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
            statement.close();
        }
    }

    /**
     * Returns a cursor already positioned on the matching row, which the caller must close. It
     * returns null for a null uid, and also when no row matches, after closing the empty cursor.
     */
    public Cursor getGoat(String uid) {
        if (uid == null) return null;
        Cursor cursor = mDb.query(mTableName, null,
                "uid = ?", new String[]{uid}, null, null, null);

        if (cursor != null && cursor.moveToFirst()) return cursor;

        AppUtils.closeCursor(cursor);
        return null;
    }

    /**
     * Writes the given values to every goat whose breed_id equals breedUid.
     */
    public void resetGoatBreed(String breedUid, ContentValues values) {
        mDb.update(mTableName, values, "breed_id = ?", new String[] {breedUid});
    }

    /**
     * Writes the given values to every goat in the group; GroupAdapter.deleteBulk uses this to
     * blank group_id before it deletes a group row.
     */
    public void resetGoatGroup(String groupUid, ContentValues values) {
        mDb.update(mTableName, values, "group_id = ?", new String[] {groupUid});
    }

    /**
     * Lists the children of a parent tag: for gender "MALE" the tag is matched against father_tag,
     * and otherwise against mother_tag. Both sides are lowercased, so case is ignored, and single
     * quotes are doubled to embed the tag in the SQL literal; for example, A'1 becomes 'a''1'.
     * cattleTag must be non-null.
     */
    public Cursor getGoatChildren(String cattleTag, String gender) {
        String motherColumn = "MALE".equals(gender)?
                "father_tag": "mother_tag";
        String selection = "lower(" + motherColumn + ") = '" +
                cattleTag.toLowerCase().replace("'", "''") + "'";

        return mDb.query(mTableName, null,
                selection, null, null, null, CATTLE_DEFAULT_ORDER);
    }

    /**
     * Fetches active goats except the 'default' placeholder. A breed or group of "default" and an
     * empty addCase each mean no filter on that column, while addCase "OTHER" matches anything
     * except BORN and PURCHASED. Arguments are appended in the same order as their placeholders:
     * breed "b1", group "default" and addCase "OTHER" give args ["b1"]. All three parameters must
     * be non-null.
     */
    public Cursor fetchForPdf(String breed, String group, String addCase) {
        String query = "select * from goats where status ='active' and uid <> 'default'";
        List<String> args = new ArrayList<>();

        if (!breed.equals("default")) {
            query += " AND breed_id = ? ";
            args.add(breed);
        }
        if (!group.equals("default")) {
            query += " AND group_id = ? ";
            args.add(group);
        }
        if (!addCase.equals("")) {
            if (!"OTHER".equals(addCase)) {
                query += " AND add_case = ? ";
                args.add(addCase);
            } else {
                query += " AND add_case not in ('BORN','PURCHASED')";
            }
        }

        // The default order is appended after all filters, so ORDER BY ends the statement.
        query += " order by " + CATTLE_DEFAULT_ORDER;

        return mDb.rawQuery(query, args.toArray(new String[0]));
    }

    /**
     * A null startDate returns every archived goat and binds no arguments. Otherwise both dates
     * are bound to an inclusive BETWEEN on delete_date, compared as stored text, so endDate must
     * then be supplied as well.
     */
    public Cursor getArchivedByPeriod(String startDate, String endDate) {
        String query = "select * from goats where status ='archived' ";
        String[] args = null;

        if (startDate == null) {
            query += " ";
        } else {
            query += " and delete_date between ? and ?";
            args = new String[] {startDate, endDate};
        }

        return mDb.rawQuery(query, args);
    }

    /**
     * Returns one row with four counts of archived goats by delete_case, using the same optional
     * date window as getArchivedByPeriod. SQLite's sum gives NULL rather than 0 when no row
     * matches, and a NULL delete_case falls into none of the four counts.
     */
    public Cursor getCountByArchive(String startDate, String endDate) {
        String query = "select sum(case when delete_case = 'lost' Then 1 else 0 end) as lost," +
                " sum(case when delete_case = 'dead' Then 1 else 0 end) as dead, " +
                " sum(case when delete_case = 'sold' Then 1 else 0 end) as sold, " +
                " sum(case when delete_case not in ('sold','dead','lost') Then 1 else 0 end) as others" +
                " from goats where status ='archived' ";
        String[] args = null;

        if (startDate == null) {
            query += " ";
        } else {
            query += " and delete_date between ? and ?";
            args = new String[] {startDate, endDate};
        }

        return mDb.rawQuery(query, args);
    }

    /**
     * Returns one row with the stage and gender breakdown of active goats, filtered in the same
     * way as fetchForPdf except that the 'default' uid is not excluded. The counts overlap: a male
     * kid adds to kid_count, male_kid_count and male_count.
     */
    public Cursor getCountByStage(String breed, String group, String addCase) {
        String query = "select sum(case when stage = 'buck' Then 1 else 0 end) as buck_count," +
                " sum(case when stage = 'doe' Then 1 else 0 end) as doe_count, " +
                " sum(case when stage = 'doeling' Then 1 else 0 end) as doeling_count, " +
                " sum(case when stage = 'buckling' Then 1 else 0 end) as buckling_count, " +
                " sum(case when stage = 'kid' Then 1 else 0 end) as kid_count, " +
                " sum(case when stage = 'kid' and gender = 'MALE' Then 1 else 0 end) as male_kid_count, " +
                " sum(case when stage = 'kid' and gender = 'FEMALE' Then 1 else 0 end) as female_kid_count, " +
                " sum(case when stage = 'wether' Then 1 else 0 end) as wether_count," +
                " sum(case when gender = 'MALE' Then 1 else 0 end) as male_count, " +
                " sum(case when gender = 'FEMALE' Then 1 else 0 end) as female_count" +
                " from goats where status ='active' ";
        List<String> args = new ArrayList<>();

        if (!breed.equals("default")) {
            query += " AND breed_id = ? ";
            args.add(breed);
        }
        if (!group.equals("default")) {
            query += " AND group_id = ? ";
            args.add(group);
        }
        if (!addCase.equals("")) {
            if (!"OTHER".equals(addCase)) {
                query += " AND add_case = ? ";
                args.add(addCase);
            } else {
                query += " AND add_case not in ('BORN','PURCHASED')";
            }
        }

        return mDb.rawQuery(query, args.toArray(new String[0]));
    }

    /**
     * Counts active goats in the group by loading their rows and reading getCount; an empty result
     * leaves 0.
     */
    public int getCountByGroup(String uid) {
        Cursor cursor = mDb.query(mTableName, null,
                "group_id = ? AND status = ?",
                new String[] {uid, "active"}, null, null, null);
        int out = 0;
        if (cursor != null && cursor.moveToFirst()) out = cursor.getCount();
        AppUtils.closeCursor(cursor);
        return out;
    }

    /**
     * Matches tag_no case-insensitively through COLLATE NOCASE and returns a cursor on the first
     * match. It returns null for a null tag or when nothing matches, and the caller closes any
     * non-null cursor.
     */
    public Cursor getGoatByTag(String tagNo) {
        if (tagNo == null) return null;
        Cursor cursor = mDb.query(mTableName, null,
                "tag_no = ? COLLATE NOCASE", new String[]{tagNo}, null, null, null);

        if (cursor!= null && cursor.moveToFirst()) return cursor;

        AppUtils.closeCursor(cursor);
        return null;
    }

    /**
     * Returns INSEMINATED events of active female goats, joined with the goat row and ordered
     * newest date first. With include false, an event is kept when its own date lies in [from,
     * to]. With include true the query is rebuilt: an event counts when its return_date lies in
     * the window, or its date plus 20 days does when return_date is empty, and goats already in
     * second_stage pregnant or lactating_pregnant are left out. A uid of "default" means all
     * goats. uid must be non-null.
     */
    public Cursor getByInseminatedInPeriod(String from, String to, String uid,
                                           boolean include) {

        String sql = "select goats.tag_no, goats.uid, " +
                "goats.name, events.date, " +
                "events.semen, events.name_of_technician, " +
                "events.return_date, events.notes from goats  inner join events on " +
                "goats.uid = events.goat_id where goats.status ='active' and goats.gender ='FEMALE' and " +
                "events.type = 'INSEMINATED' and events.date between ? and ? ";
        List<String> args = new ArrayList<>();
        args.add(from);
        args.add(to);

        if (!uid.equals("default")) {
            sql += " AND goats.uid = ? ";
            args.add(uid);
        }
        sql += " order by events.date COLLATE NOCASE DESC ";

        if (include) {
            sql = "select goats.tag_no, goats.uid, goats.name, events.date, "+
                    "events.semen, events.name_of_technician, events.return_date, events.notes from " +
                    "goats  inner join events on goats.uid = events.goat_id " +
                    "where goats.status ='active' and goats.gender ='FEMALE' and events.type = 'INSEMINATED' and " +
                    "case when return_date <> '' Then " +
                    " events.return_date between  ? and ? else DATE(events.date,'+20 day') " +
                    " between ? and ? end ";
            // The arguments are rebuilt because the CASE holds two BETWEEN pairs, each needing its
            // own from and to; the uid, when present, follows them.
            args.clear();
            args.add(from);
            args.add(to);
            args.add(from);
            args.add(to);
            if (!uid.equals("default")) {
                sql += " AND goats.uid = ? ";
                args.add(uid);
            }

            sql += " AND goats.second_stage not in ('pregnant', 'lactating_pregnant')";
            sql += " order by events.date COLLATE NOCASE DESC ";
        }

        return mDb.rawQuery(sql, args.toArray(new String[0]));
    }

    /**
     * Lists active females whose second_stage is exactly 'pregnant'. A uid of "default" lists all
     * of them, and any other value restricts the list to that goat.
     */
    public Cursor getPregnant(String uid) {
        String sql = "select uid, tag_no, name from goats " +
                " where status ='active' and gender ='FEMALE' and " +
                "second_stage ='pregnant' ";

        String[] args = null;

        if (!uid.equals("default")) {
            sql += " AND uid = ? ";
            args = new String[] {uid};
        }
        sql += " order by " + CATTLE_DEFAULT_ORDER;

        return mDb.rawQuery(sql, args);
    }

    /**
     * Counts every row except the 'default' placeholder, whatever its status.
     */
    public int getTotalCount() {
        Cursor cursor = mDb.query(mTableName, null,
                "uid <> 'default'", null, null, null, null);

        int result = 0;
        if (cursor != null && cursor.moveToFirst()) result = cursor.getCount();
        AppUtils.closeCursor(cursor);
        return result;
    }

    /**
     * Returns active kids whose dob is non-empty and not after the given date, ordered by dob. dob
     * is compared as stored text, so the argument must use the same format.
     */
    public Cursor getKidsToWean(String date) {
        String sql = "select tag_no,dob,uid from goats" +
                " where status ='active'  and stage = 'kid' " +
                " and dob <= ? and dob <> '' order by dob";

        return mDb.rawQuery(sql, new String[] {date});
    }

    /**
     * Returns active goats with a dob whose stage is none of doe, doeling, buck or wether,
     * excluding the placeholder, ordered by tag text.
     */
    public Cursor getRecordsForStageUpdate() {
        String sql = "stage not in ('doe','doeling','buck', 'wether') " +
                "and dob <> '' AND uid <> 'default' AND " +
                "status = 'active'";

        return mDb.query(mTableName, null, sql, null, null, null,
                "tag_no ASC");
    }

    /**
     * Includes the 'default' placeholder row alongside the active goats, and shows a name of
     * 'Default' as '----'.
     */
    public Cursor getForWeightReport() {
        String sql = "select _id, uid, case when name = 'Default' Then '----' else name end " +
                "as name, tag_no from goats where status ='active' " +
                "OR uid ='default' order by " + CATTLE_DEFAULT_ORDER;

        return mDb.rawQuery(sql, null);
    }

    /**
     * AND binds tighter than OR, so the row with uid 'default' is returned whatever its status,
     * gender or stage.
     */
    public Cursor getForMilkReport() {
        String sql = "select _id, uid, case when name = 'Default' Then '----' else name end " +
                "as name, tag_no from goats where status ='active' and gender ='FEMALE' and " +
                "stage = 'doe' OR uid ='default' order by " + CATTLE_DEFAULT_ORDER;

        return mDb.rawQuery(sql, null);
    }

    /**
     * As in getForMilkReport, the 'default' row satisfies the OR regardless of the other
     * conditions; doelings are included here as well as does.
     */
    public Cursor getForInseminationReport() {
        String sql = "select _id, uid, case when name = 'Default' Then '----' else name end " +
                "as name, tag_no from goats where status ='active' and gender ='FEMALE' and " +
                "stage in ('doe','doeling') OR uid ='default' order by " + CATTLE_DEFAULT_ORDER;


        return mDb.rawQuery(sql, null);
    }

    @Override
    public Cursor fetchAllRecords() {
        // With CATTLE_DEFAULT_ORDER, tags '10', '2', 'b' and 'A1' come back as '2', '10', 'A1',
        // 'b'. Tags starting with a digit get key 0 and sort by their integer cast, and the rest
        // get key 1 and sort by case-insensitive text.
        return mDb.query(mTableName, null,
                null, null, null, null, CATTLE_DEFAULT_ORDER);
    }

    /**
     * where and orderBy go into the query as given, and null for either leaves that clause out.
     */
    public Cursor fetchAllRecordsOrderByTag(String orderBy, String where) {
        return mDb.query(mTableName, null,
                where, null, null, null, orderBy);
    }

    public Cursor fetchAllRecords(String where) {
        return mDb.query(mTableName, null,
                where, null, null, null, CATTLE_DEFAULT_ORDER);
    }

    /**
     * With uid "default", counts all active goats except the placeholder. Any other uid counts the
     * active rows carrying that uid.
     */
    public int getTotalActive(String uid) {
        Cursor cursor;
        int result = 0;

        if ("default".equals(uid)) cursor = mDb.query(mTableName, null,
                "status = ? and uid <> 'default'",
                new String[] {"active"}, null, null, null);
        else cursor = mDb.query(mTableName, null,
                "uid = ? AND status = ? and uid <> 'default'",
                new String[] {uid, "active"}, null, null, null);

        if (cursor != null && cursor.moveToFirst()) result = cursor.getCount();

        AppUtils.closeCursor(cursor);

        return result;
    }

    /**
     * Counts active goats in a breed in the same way as getCountByGroup.
     */
    public int getCountByBreed(String uid) {
        Cursor cursor = mDb.query(mTableName, null,
                "breed_id = ? AND status = ?",
                new String[] {uid, "active"}, null, null, null);
        int out = 0;
        if (cursor != null && cursor.moveToFirst()) out = cursor.getCount();
        AppUtils.closeCursor(cursor);
        return out;
    }


}
