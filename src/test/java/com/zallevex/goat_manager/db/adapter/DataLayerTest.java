/*
 * Checks the adapters against the database the app creates: seeded rows, plain create, read,
 * update and delete, the modified_at triggers, the filter and aggregate queries behind sheets and
 * charts, sync upserts and cascading bulk deletes. Records are written through TestData's builders
 * or straight into the adapter's mDb. They are read back by small cursor helpers that count rows,
 * collect one column or take the first row's value, and each helper closes its cursor. The exact
 * counts rely on each test starting from the seeded rows alone.
 */
package com.zallevex.goat_manager.db.adapter;

import static com.zallevex.goat_manager.TestData.doe;
import static com.zallevex.goat_manager.TestData.event;
import static com.zallevex.goat_manager.TestData.goat;
import static com.zallevex.goat_manager.TestData.income;
import static com.zallevex.goat_manager.TestData.milk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.Goat;
import model.IncomeCategoryModel;
import model.MassEventModel;
import model.Reminder;
import model.Tip;
import sync.MilkSync;
import sync.SyncEvent;
import syncdata.DeletedRecordSyncData;
import syncdata.IncomeCategorySyncData;
import syncdata.IncomeSyncData;
import syncdata.MassEventSyncData;
import syncrecord.GoatSyncRecord;
import syncrecord.GroupSyncRecord;

/** The data layer as WalletApplication builds it, on the app's own database file. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private static final DatabaseAdapter.UpdateMethod INSERT = DatabaseAdapter.UpdateMethod.insert;

    /**
     * A null cursor counts as zero rows, as getGoat gives for a missing uid; the cursor is closed
     * once its count is read.
     */
    private static int count(Cursor cursor) {
        int n = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) cursor.close();
        return n;
    }

    /**
     * Collects the column from every row in query order, so comparing the list also checks
     * ordering; a null value stays a null entry, as in the daily milk totals.
     */
    private static List<String> column(Cursor cursor, String name) {
        List<String> out = new ArrayList<>();
        while (cursor.moveToNext()) out.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        cursor.close();
        return out;
    }

    /**
     * Needs at least one row: on an empty cursor moveToFirst fails and getString throws.
     */
    private static String first(Cursor cursor, String name) {
        cursor.moveToFirst();
        String value = cursor.getString(cursor.getColumnIndexOrThrow(name));
        cursor.close();
        return value;
    }

    /**
     * Only the uid is set, and deleteBulk finds the row and its dependents from that alone.
     */
    private static DeletedRecordSyncData deleted(String uid) {
        DeletedRecordSyncData record = new DeletedRecordSyncData();
        record.setUid(uid);
        return record;
    }

    @Test
    public void freshDatabaseHoldsSchemaSeedsAndCurrencies() {
        GoatAdapter goats = GoatAdapter.getInstance();
        // A goat row with uid default is seeded with tag DEFAULT, so even a fresh database holds
        // one goat.
        assertEquals("DEFAULT", goats.buildModelInstance(goats.getGoat("default")).getTagNo());
        // Breeds come back sorted by name, and the prompt row Select breed sorts by its text, last
        // here, rather than first.
        assertEquals(Arrays.asList("Alpine", "Boer", "Kiko", "Nubian", "Other", "Select breed"),
                column(BreedAdapter.getInstance().fetchAllRecords("name"), "name"));
        // Two group rows are seeded, and the NoDefault fetch leaves out both, so it returns only
        // groups that were added later.
        assertEquals(2, count(GroupAdapter.getInstance().fetchAllRecords("name")));
        assertEquals(0, count(GroupAdapter.getInstance().fetchAllRecordsNoDefault()));
        // The commodities table comes seeded with currencies; USD has the ISO4217 namespace.
        assertEquals("ISO4217", first(goats.mDb.rawQuery(
                "select namespace from commodities where mnemonic = 'USD'", null), "namespace"));
        // All data tables start with no rows.
        for (String table : new String[]{"milk", "events", "mass_events", "expenses", "incomes",
                "tips", "expense_categories", "income_categories", "reminders"}) {
            assertEquals(0, count(goats.mDb.query(table, null, null, null, null, null, null)));
        }
    }

    @Test
    public void goatIsAddedReadUpdatedAndDeletedThroughTheBase() {
        GoatAdapter goats = GoatAdapter.getInstance();
        Goat goat = doe("A1");
        Goat read = goats.buildModelInstance(goats.getGoat(goat.getUid()));
        assertEquals("Goat A1", read.getName());
        // The goat stores the breed uid boer and the group uid default; reading it back joins the
        // names Boer and Select group.
        assertEquals("Boer", read.getBreed().getName());
        assertEquals("Select group", read.getGroup().getName());
        // getID turns a uid into a row id and getUID turns it back, so the round trip returns the
        // same uid.
        assertEquals(goat.getUid(), goats.getUID(goats.getID(goat.getUid())));
        // isSynced and isNotNew both follow sync_status: false for a freshly inserted record, true
        // once the column is SYNCED.
        assertFalse(goats.isSynced(goat.getUid()));
        assertFalse(goats.isNotNew(goat.getUid()));

        ContentValues values = new ContentValues();
        values.put("name", "Bella");
        values.put("sync_status", "SYNCED");
        // updateRecord returns the number of rows changed: 1 for one existing uid.
        assertEquals(1, goats.updateRecord(goat.getUid(), values));
        assertEquals("Bella", goats.buildModelInstance(goats.getGoat(goat.getUid())).getName());
        assertTrue(goats.isSynced(goat.getUid()));
        assertTrue(goats.isNotNew(goat.getUid()));

        assertTrue(goats.deleteRecord(goat.getUid()));
        // After a successful delete, getGoat answers null rather than an empty cursor.
        assertNull(goats.getGoat(goat.getUid()));
    }

    @Test
    public void anUpdateStampsItsOwnRowInEveryTable() {
        GoatAdapter goats = GoatAdapter.getInstance();
        // Thirteen distinct tables carry at least one trigger.
        assertEquals(13, count(goats.mDb.rawQuery(
                "select distinct tbl_name from sqlite_master where type = 'trigger'", null)));
        // Two rows go straight into mDb, bypassing addRecord, with an old modified_at, so only a
        // trigger can change that value.
        for (String uid : new String[]{"old1", "old2"}) {
            ContentValues row = new ContentValues();
            for (String column : new String[]{"uid", "name", "tag_no", "gender", "status", "stage"}) {
                row.put(column, uid);
            }
            row.put("modified_at", "2000-01-01 00:00:00");
            goats.mDb.insert("goats", null, row);
        }
        ContentValues values = new ContentValues();
        values.put("name", "Bella");
        assertEquals(1, goats.updateRecord("old1", values));
        // old1 gets a new stamp, while old2 keeps 2000-01-01 00:00:00, so the trigger stamps only
        // the updated row and not the whole table.
        assertNotEquals("2000-01-01 00:00:00", modifiedAt("old1"));
        assertEquals("2000-01-01 00:00:00", modifiedAt("old2"));
    }

    private static String modifiedAt(String goatUid) {
        return first(GoatAdapter.getInstance().mDb.query("goats", new String[]{"modified_at"},
                "uid = ?", new String[]{goatUid}, null, null, null), "modified_at");
    }

    @Test
    public void goatFiltersAndCounts() {
        GoatAdapter goats = GoatAdapter.getInstance();
        // The four goats: doe 10 (boer, default group, BORN), buck 2 (boer, group other,
        // PURCHASED), female kid k1 (alpine, OTHER) and male kid k2 (alpine, BORN).
        doe("10");
        goat("2", "MALE", "buck", "", "boer", "other", "PURCHASED", "2019-01-01");
        goat("k1", "FEMALE", "kid", "", "alpine", "default", "OTHER", "2024-01-01");
        goat("k2", "MALE", "kid", "", "alpine", "default", "BORN", "2024-01-01");

        // default as breed or group and an empty add case each mean no filter; the expected order
        // puts 2 before 10, so the rows are not in plain text order of their tags.
        assertEquals(Arrays.asList("2", "10", "k1", "k2"), column(goats.fetchForPdf("default", "default", ""), "tag_no"));
        // Each filter narrows on its own: breed boer keeps both boer goats, group other keeps only
        // the buck, and add case OTHER keeps only k1.
        assertEquals(Arrays.asList("2", "10"), column(goats.fetchForPdf("boer", "default", ""), "tag_no"));
        assertEquals(Arrays.asList("2"), column(goats.fetchForPdf("default", "other", ""), "tag_no"));
        assertEquals(Arrays.asList("k1"), column(goats.fetchForPdf("default", "default", "OTHER"), "tag_no"));

        // With no filters, kid_count 2 counts both kids, male_kid_count 1 only k2, doe_count 1 the
        // doe, and female_count 2 both the doe and k1, so female_count spans stages.
        Cursor all = goats.getCountByStage("default", "default", "");
        all.moveToFirst();
        assertEquals(2, all.getInt(all.getColumnIndexOrThrow("kid_count")));
        assertEquals(1, all.getInt(all.getColumnIndexOrThrow("male_kid_count")));
        assertEquals(1, all.getInt(all.getColumnIndexOrThrow("doe_count")));
        assertEquals(2, all.getInt(all.getColumnIndexOrThrow("female_count")));
        all.close();
        // Combined filters: alpine with BORN leaves k2, a male kid; group other with PURCHASED
        // leaves the buck; add case OTHER leaves k1, a female kid.
        assertEquals("1", first(goats.getCountByStage("alpine", "default", "BORN"), "male_kid_count"));
        assertEquals("1", first(goats.getCountByStage("default", "other", "PURCHASED"), "buck_count"));
        assertEquals("1", first(goats.getCountByStage("default", "default", "OTHER"), "female_kid_count"));

        // Four active goats with the default filter: only the added goats are counted, not the
        // seeded default goat.
        assertEquals(4, goats.getTotalActive("default"));
        // Tag lookup ignores case, so K1 finds k1.
        assertEquals("k1", goats.buildModelInstance(goats.getGoatByTag("K1")).getTagNo());
    }

    @Test
    public void childrenAreFoundThroughTheParentTagOfTheParentsGender() {
        GoatAdapter goats = GoatAdapter.getInstance();
        Goat kid = goat("c1", "FEMALE", "kid", "", "boer", "default", "BORN", "2024-01-01");
        ContentValues parents = new ContentValues();
        parents.put("mother_tag", "Mum");
        parents.put("father_tag", "dad");
        goats.updateRecord(kid.getUid(), parents);
        // Parent tags match without regard to case, and the gender picks the column: FEMALE
        // searches mother_tag and MALE father_tag, so dad searched as a mother finds nothing.
        assertEquals(1, count(goats.getGoatChildren("mum", "FEMALE")));
        assertEquals(1, count(goats.getGoatChildren("DAD", "MALE")));
        assertEquals(0, count(goats.getGoatChildren("dad", "FEMALE")));
    }

    @Test
    public void inseminationsByDateOrByReturnDate() {
        GoatAdapter goats = GoatAdapter.getInstance();
        Goat a = doe("a");
        Goat b = doe("b");
        event(a, "INSEMINATED", "2024-03-01");
        model.EventModel late = event(b, "INSEMINATED", "2024-02-20");
        ContentValues ret = new ContentValues();
        ret.put("return_date", "2024-03-12");
        EventAdapter.getInstance().updateRecord(late.getUid(), ret);

        // With false a doe counts by her insemination date: only a's 2024-03-01 lies in March, and
        // b's 02-20 does not.
        assertEquals(Arrays.asList("a"), column(goats.getByInseminatedInPeriod("2024-03-01", "2024-03-31", "default", false), "tag_no"));
        // a returns 20 days after 03-01 and b on its return date: both fall in the period.
        assertEquals(Arrays.asList("a", "b"), column(goats.getByInseminatedInPeriod("2024-03-10", "2024-03-31", "default", true), "tag_no"));
        // A goat uid in place of default limits the result to that goat.
        assertEquals(Arrays.asList("b"), column(goats.getByInseminatedInPeriod("2024-03-10", "2024-03-31", b.getUid(), true), "tag_no"));
    }

    @Test
    public void milkByPeriodGoatAndChartSeries() {
        MilkAdapter milk = MilkAdapter.getInstance();
        Goat a = doe("a");
        Goat b = doe("b");
        // a gives 3 (1 consumed) and 4, b gives 5, all in May; a farm record of 20 (2 consumed)
        // falls in June.
        milk(a, "2024-05-01", 3, 1);
        milk(b, "2024-05-01", 5, 0);
        milk(a, "2024-05-03", 4, 0);
        milk(null, "2024-06-02", 20, 2);

        // May holds three records across all goats, and two of them are a's.
        assertEquals(3, count(milk.getByMilkPeriod("2024-05-01", "2024-05-31", "default")));
        assertEquals(2, count(milk.getByMilkPeriod("2024-05-01", "2024-05-31", a.getUid())));
        // With no dates, a's total_produce is 3 + 4 = 7: the consumed amount is not taken off.
        assertEquals("7", first(milk.getTotalAndConsumedMilk(null, null, a.getUid()), "total_produce"));
        // a, with 7 against b's 5, is the most productive goat of May.
        assertEquals(a.getUid(), first(milk.getMostProductiveGoat("2024-05-01", "2024-05-31", "default"), "goat_id"));
        // Production by goat lists only a and b; the farm record, which has no goat, is left out.
        assertEquals(Arrays.asList(a.getUid(), b.getUid()), column(milk.getProductionByGoat(null, null), "goat_id"));

        Cursor daily = milk.getMilkLineChartDaily("2024-05-01", "2024-05-03", "default");
        // The daily series has a row for every day of the range, 05-02 included even though no
        // milk was recorded that day.
        assertEquals(Arrays.asList("05-01", "05-02", "05-03"), column(daily, "month_a"));
        // The query is run again because column closed the first cursor.
        daily = milk.getMilkLineChartDaily("2024-05-01", "2024-05-03", "default");
        List<String> totals = column(daily, "total");
        // 05-01 sums a's 3 and b's 5 to 8; the empty day 05-02 has a null total, not 0.
        assertEquals(Arrays.asList("8", null, "4"), totals);
        // getMilkRecords' first row totals 12, the three May records 3 + 5 + 4, while the monthly
        // series' second row, June, carries the farm record's 20.
        assertEquals(Arrays.asList("12", "20"), Arrays.asList(
                first(milk.getMilkRecords("2024-05-01", "2024-06-30", "default"), "total_produce"),
                column(milk.getMilkLineChartMonthly("2024-05-01", "2024-06-30", "default"), "total").get(1)));
        // The yearly series sums all four records, farm record included: 3 + 5 + 4 + 20 = 32.
        assertEquals("32", first(milk.getMilkLineChartYearly("2024-01-01", "2024-12-31", "default"), "total"));
    }

    @Test
    public void incomeSheetsAndChartSeries() {
        IncomeAdapter incomes = IncomeAdapter.getInstance();
        Goat sold = doe("s");
        // Incomes: MILK sales of 100 in January and 50 in February, a CATEGORY income of 30 with
        // category hay, an OTHER income of 7 and a GOAT sale of 200 for doe s.
        String milkSale = income("MILK", "2024-01-10", 100, null, null).getUid();
        income("MILK", "2024-02-10", 50, null, null);
        income("CATEGORY", "2024-01-11", 30, "hay", null);
        income("OTHER", "2024-01-12", 7, null, null);
        income("GOAT", "2024-01-13", 200, null, sold);

        // With no dates the milk sheet totals both sales, 150, and milk_total is 10 per sale, 20.
        assertEquals(150.0, Double.parseDouble(first(incomes.fetchMilkIncomesSheet(null, null), "total")), 0);
        assertEquals("20", first(incomes.fetchMilkIncomesSheet(null, null), "milk_total"));
        // Limited to January, only the 100 sale remains.
        assertEquals("100", first(incomes.fetchMilkIncomesSheet("2024-01-01", "2024-01-31"), "total"));
        // hay comes back as category_id even though no category row was stored for it.
        assertEquals("hay", first(incomes.fetchCategoryIncomesSheet(null, null), "category_id"));
        assertEquals("Manure", first(incomes.fetchOtherIncomesSheet("2024-01-01", "2024-01-31"), "name"));
        assertEquals("s", first(incomes.fetchGoatIncomesSheet(null, null), "tag_no"));
        // January's total adds every type: 100 + 30 + 7 + 200 = 337.
        assertEquals(337.0, incomes.getIncomeTotal("2024-01-01", "2024-01-31"), 0);
        assertEquals(milkSale, incomes.buildModelInstance(incomes.getIncome(milkSale)).getUid());
        // The monthly series has one row for each of January to March; March has no incomes and so
        // a null total.
        assertEquals(Arrays.asList("337", "50", null),
                column(incomes.getIncomesLineChartMonthly("2024-01-01", "2024-03-31"), "total"));
        // Yearly rows are labelled by the year alone.
        assertEquals(Arrays.asList("2024"), column(incomes.getIncomesLineChartYearly("2024-01-01", "2024-03-31"), "month_a"));
        // The daily series for 01-10 and 01-11 gives the milk sale 100 and the category income 30.
        assertEquals(Arrays.asList("100", "30"),
                column(incomes.getIncomesLineChartDaily("2024-01-10", "2024-01-11"), "total"));
    }

    @Test
    public void eventCountsAndLatestRecords() {
        EventAdapter events = EventAdapter.getInstance();
        Goat a = doe("a");
        // Doe a has inseminations on 2024-01-01 and 2024-03-01, a birth on 2023-06-01 and an
        // abortion on 2023-09-01.
        event(a, "INSEMINATED", "2024-01-01");
        event(a, "INSEMINATED", "2024-03-01");
        event(a, "GIVES_BIRTH", "2023-06-01");
        event(a, "ABORTED_PREGNANCY", "2023-09-01");

        // Per-type counts come back as columns named after the event type.
        assertEquals("2", first(events.getCountByPeriod(null, null), "INSEMINATED"));
        // From February on, only the March insemination counts.
        assertEquals("1", first(events.getCountByPeriod("2024-02-01", "2024-12-31"), "INSEMINATED"));
        // The latest service record is the later insemination, 2024-03-01.
        assertEquals("2024-03-01", first(events.getLatestServiceRecord(a.getUid()), "date"));
        assertEquals("2023-06-01", events.getLatestBirthDate(a.getUid()));
        assertEquals("2023-09-01", first(events.getLatestAbortionRecord(a.getUid()), "date"));
        // No pregnancy event was stored, so the latest pregnancy record is null rather than an
        // empty cursor.
        assertNull(events.getLatestPregnancyRecord(a.getUid()));
        // Both inseminations fall within 2023 to 2024 for a.
        assertEquals(2, events.getAllByCattleCount(a.getUid(), "INSEMINATED", "2023-01-01", "2024-12-31"));
        // Two inseminations of one goat count as one distinct goat.
        assertEquals(1, events.getDistinctCattleCountByTypeAndPeriod(null, null, "INSEMINATED", "default"));
        // All four events belong to a, whatever their type.
        assertEquals(4, count(events.getAllByGoat(a.getUid())));
    }

    @Test
    public void syncRecordsUpdateByUidOrInsertAsSynced() {
        GoatAdapter goats = GoatAdapter.getInstance();
        Goat local = doe("loc");
        GoatSyncRecord changed = new GoatSyncRecord();
        changed.setUid(local.getUid());
        changed.setTagNo("loc");
        changed.setName("From server");
        changed.setDob("2020-01-01");
        changed.setGender("FEMALE");
        changed.setStatus("active");
        changed.setStage("doe");
        GoatSyncRecord fresh = new GoatSyncRecord();
        fresh.setUid("srv1");
        fresh.setTagNo("srv");
        fresh.setDob("2021-01-01");
        fresh.setGender("MALE");
        fresh.setStatus("active");
        fresh.setStage("buck");
        // changed reuses the local goat's uid and fresh brings the unknown uid srv1:
        // insertOrUpdate updates the first in place, inserts the second, and marks both SYNCED.
        goats.insertOrUpdate(Arrays.asList(changed, fresh));
        assertEquals("From server", goats.buildModelInstance(goats.getGoat(local.getUid())).getName());
        assertTrue(goats.isSynced(local.getUid()));
        assertTrue(goats.isSynced("srv1"));

        GroupSyncRecord group = new GroupSyncRecord();
        group.setUid("g1");
        group.setName("Barn");
        GroupAdapter.getInstance().insertOrUpdate(Collections.singletonList(group));
        group.setName("Barn 2");
        // Upserting the same group uid twice leaves a single row carrying the later name.
        GroupAdapter.getInstance().insertOrUpdate(Collections.singletonList(group));
        assertEquals(Arrays.asList("Barn 2"), column(GroupAdapter.getInstance().fetchAllRecordsNoDefault(), "name"));

        MilkSync milk = new MilkSync();
        milk.setUid("m1");
        // The milk, event and income records point at goat srv1, which the goat upsert above
        // inserted.
        milk.setGoatId("srv1");
        milk.setDate("2024-01-01");
        milk.setType("INDIVIDUAL");
        milk.setNotes("");
        MilkAdapter.getInstance().insertOrUpdate(Collections.singletonList(milk));
        SyncEvent event = new SyncEvent();
        event.setUid("e1");
        event.setGoatId("srv1");
        event.setDate("2024-01-01");
        event.setType("WEIGHED");
        event.setNotes("");
        EventAdapter.getInstance().insertOrUpdate(Collections.singletonList(event));
        IncomeSyncData income = new IncomeSyncData();
        income.setUid("i1");
        income.setType("GOAT");
        income.setGoatId("srv1");
        income.setDate("2024-01-01");
        income.setNotes("");
        income.setReceiptNo("");
        IncomeAdapter.getInstance().insertOrUpdate(Collections.singletonList(income));
        IncomeCategorySyncData category = new IncomeCategorySyncData();
        category.setUid("c1");
        category.setName("Hides");
        IncomeCategoryAdapter.getInstance().insertOrUpdate(Collections.singletonList(category));
        MassEventSyncData mass = new MassEventSyncData();
        mass.setUid("me1");
        mass.setDate("2024-01-01");
        mass.setType("DEWORMING");
        mass.setNotes("");
        MassEventAdapter.getInstance().insertOrUpdate(Collections.singletonList(mass));
        for (DatabaseAdapter<?> adapter : new DatabaseAdapter<?>[]{MilkAdapter.getInstance(),
                EventAdapter.getInstance(), IncomeAdapter.getInstance(),
                IncomeCategoryAdapter.getInstance(), MassEventAdapter.getInstance()}) {
            // Each of these adapters then holds exactly one SYNCED row, the record it was just
            // given.
            assertEquals(1, count(adapter.fetchAllRecords("sync_status = 'SYNCED'", null, null)));
        }
    }

    @Test
    public void deleteBulkCascades() {
        GoatAdapter goats = GoatAdapter.getInstance();
        // gone has an event, a milk record and a goat income; kept has a milk record that must
        // survive.
        Goat gone = doe("gone");
        Goat kept = doe("kept");
        event(gone, "WEIGHED", "2024-01-01");
        milk(gone, "2024-01-01", 2, 0);
        income("GOAT", "2024-01-01", 5, null, gone);
        milk(kept, "2024-01-01", 2, 0);
        // deleteBulk removes the goat and each record tied to its uid: its events, its milk and
        // its goat income.
        goats.deleteBulk(Collections.singletonList(deleted(gone.getUid())));
        assertNull(goats.getGoat(gone.getUid()));
        assertEquals(0, count(EventAdapter.getInstance().getAllByGoat(gone.getUid())));
        assertEquals(0, count(MilkAdapter.getInstance().fetchAllRecords(gone.getUid())));
        assertNull(IncomeAdapter.getInstance().getIncomeForGoat(gone.getUid()));
        // kept's milk remains, so the cascade reaches only the deleted goat's records.
        assertEquals(1, count(MilkAdapter.getInstance().fetchAllRecords(kept.getUid())));

        Goat grouped = goat("gr", "MALE", "buck", "", "boer", "other", "BORN", "2020-01-01");
        GroupAdapter.getInstance().deleteBulk(Collections.singletonList(deleted("other")));
        assertNull(GroupAdapter.getInstance().getGroup("other"));
        // Deleting group other keeps its goat and sets the goat's group_id to an empty string, not
        // null.
        assertEquals("", first(goats.getGoat(grouped.getUid()), "group_id"));

        IncomeCategoryModel hay = new IncomeCategoryModel();
        hay.setUid("hay");
        hay.setName("Hay");
        IncomeCategoryAdapter.getInstance().addRecord(hay, INSERT);
        income("CATEGORY", "2024-01-01", 3, "hay", null);
        // Deleting an income category also deletes the incomes filed under it, so no CATEGORY
        // income is left.
        IncomeCategoryAdapter.getInstance().deleteBulk(Collections.singletonList(deleted("hay")));
        assertNull(IncomeCategoryAdapter.getInstance().getIncomeCategory("hay"));
        assertEquals(0, count(IncomeAdapter.getInstance().fetchAllRecords(null, "type = 'CATEGORY'")));
    }

    @Test
    public void massEventsRemindersAndTipsAreStoredAndFiltered() {
        MassEventModel mass = new MassEventModel();
        mass.setUid("m1");
        mass.setDate("2024-04-01");
        mass.setType("VACCINATION");
        mass.setNotes("spring");
        mass.setVaccination("CDT");
        mass.setSyncStatus("NOT_SYNCED");
        MassEventAdapter.getInstance().addRecord(mass, INSERT);
        // The VACCINATION event counts under its type for April, its vaccine CDT is listed, and
        // the text filter matches its notes, spring.
        assertEquals("1", first(MassEventAdapter.getInstance().getCountByPeriod("2024-04-01", "2024-04-30"), "VACCINATION"));
        assertEquals(Arrays.asList("CDT"), column(MassEventAdapter.getInstance().getVaccines(), "vaccination"));
        assertEquals(1, count(MassEventAdapter.getInstance().fetchByFilter("spring")));

        Reminder reminder = new Reminder();
        reminder.setUid("r1");
        reminder.setDate("2024-04-02");
        reminder.setTitle("Deworm");
        reminder.setMessage("the kids");
        // Time and the repeat fields are stored as text.
        reminder.setTime("900");
        reminder.setRepeat("1");
        reminder.setRepeatNo("2");
        reminder.setRepeatType("week");
        reminder.setActive("1");
        ReminderAdapter.getInstance().addRecord(reminder, INSERT);
        Reminder read = ReminderAdapter.getInstance().buildModelInstance(ReminderAdapter.getInstance().getReminder("r1"));
        assertEquals("week", read.getRepeatType());
        // The reminder filter matches text inside the message, kids in the kids.
        assertEquals(1, count(ReminderAdapter.getInstance().fetchRemindersFilter("kids")));

        Tip tip = new Tip();
        tip.setUid("t1");
        tip.setTitle("Hooves");
        tip.setMessage("Trim every 6 weeks");
        tip.setDate("2024-04-03");
        TipAdapter.getInstance().addRecord(tip, INSERT);
        assertEquals("Hooves", TipAdapter.getInstance().buildModelInstance(TipAdapter.getInstance().getTip("t1")).getTitle());
        // A search for text that appears in no tip returns no rows.
        assertEquals(0, count(TipAdapter.getInstance().fetchNotesFilter("sheep")));
    }
}
