/*
 * Robolectric tests that drive CreateEventActivity through its own widgets and then read back what
 * the event and goat tables hold. The helpers open the screen with goat and event uid extras,
 * select a type in the spinner, fill text views, add kid rows and click the save menu item. Most
 * of them call idle() afterwards, so that work posted to the main looper runs before the next step
 * reads a view. The tests cover dates derived from the event date, registering kids at a birth,
 * refusing a duplicate tag, the free-version goat limit, editing, the role check on synced events,
 * the types each kind of goat may not record and the stage changes events cause. Purchases made
 * through TestPurchases are forgotten after each test, so a premium purchase cannot carry over
 * into another test.
 */
package com.zallevex.goat_manager.ui.events;

import static com.zallevex.goat_manager.TestData.doe;
import static com.zallevex.goat_manager.TestData.event;
import static com.zallevex.goat_manager.TestData.goat;
import static com.zallevex.goat_manager.TestData.storedGoat;
import static com.zallevex.goat_manager.TestUi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;
import com.zallevex.goat_manager.db.adapter.EventAdapter;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.ui.goats.ShowGoatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import billing.TestPurchases;
import enums.EventType;
import model.EventModel;
import model.Goat;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class CreateEventTest {

    /**
     * Runs after every test so that the purchase made in the goat-limit test cannot lift that
     * limit for a later test.
     */
    @After
    public void forgetPurchases() {
        TestPurchases.forgetAll();
    }

    /**
     * A null eventUid opens the screen for a new event, while an existing uid opens that event for
     * edit, as the role test does.
     */
    private static CreateEventActivity open(Goat goat, String eventUid) {
        Intent intent = new Intent().putExtra("goatUid", goat.getUid()).putExtra("eventUid", eventUid);
        CreateEventActivity activity = Robolectric.buildActivity(CreateEventActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Uses the enum ordinal as the spinner position, so this relies on the spinner listing the
     * EventType constants in declaration order.
     */
    private static void pickType(CreateEventActivity activity, EventType type) {
        ((Spinner) activity.findViewById(R.id.eventType)).setSelection(type.ordinal());
        idle();
    }

    /**
     * Sets the text without calling idle(), so each caller relies on save() or a later step to
     * flush any pending work.
     */
    private static void type(CreateEventActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(CreateEventActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The new row is read as the second-to-last child, so the container keeps one trailing child
     * after the kid rows. With no rows yet, the count goes from 1 to 2 and the new row is child 0,
     * which is where the duplicate-tag test looks for the error. The gender is a spinner position,
     * and position 1 is read back as MALE in the birth test.
     */
    private static void addKid(CreateEventActivity activity, String tag, int gender) {
        activity.findViewById(R.id.add_field_button).performClick();
        idle();
        ViewGroup kids = activity.findViewById(R.id.child_linear_layout);
        ViewGroup row = (ViewGroup) kids.getChildAt(kids.getChildCount() - 2);
        ((EditText) row.findViewById(R.id.name)).setText(tag);
        ((Spinner) row.findViewById(R.id.gender)).setSelection(gender);
        idle();
    }

    private static void save(CreateEventActivity activity) {
        // Clicks the menu item through the activity shadow, which runs the same handler a tap on
        // the toolbar save action would.
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        idle();
    }

    /**
     * Asserts exactly one event for the goat, so a save that failed and a save that inserted a
     * second row both make the test fail. The cursor is closed once the model is built.
     */
    private static EventModel onlyEvent(Goat goat) {
        Cursor cursor = EventAdapter.getInstance().getAllByGoat(goat.getUid());
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        EventModel event = EventAdapter.getInstance().buildModelInstance(cursor);
        cursor.close();
        return event;
    }

    @Test
    public void inseminationTakesItsReturnDateFromTheEventDate() {
        Goat doeling = goat("I1", "FEMALE", "doeling", "non_lactating", "boer", "default", "BORN", "2023-01-01");
        CreateEventActivity activity = open(doeling, null);
        pickType(activity, EventType.INSEMINATED);
        // Clicking the date field opens a DatePickerDialog, which is taken as the latest dialog.
        activity.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March and the stored date becomes 2024-03-01;
        // the return date shown is 20 days later.
        picker.updateDate(2024, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-03-21", text(activity, R.id.returnDate));
        // The first save has no semen or technician, so no INSEMINATED event may appear anywhere
        // in 2024.
        save(activity);
        // Semen and technician are required.
        assertEquals(0, EventAdapter.getInstance().getAllByCattleCount(doeling.getUid(), "INSEMINATED", "2024-01-01", "2024-12-31"));
        type(activity, R.id.semen, "Buck 7");
        type(activity, R.id.nameOfTechnician, "Amos");
        save(activity);
        EventModel saved = onlyEvent(doeling);
        assertEquals("2024-03-01", saved.getDate());
        assertEquals("2024-03-21", saved.getReturnDate());
        assertEquals("Buck 7", saved.getSemen());
        // A successful insemination moves the doeling's stage to doe, as read back from storage.
        assertEquals("doe", storedGoat(doeling.getUid()).getStage());
        // The screen finishes only after a save that succeeded.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void birthRegistersEachKidAndMakesTheMotherLactating() {
        Goat mother = goat("M5", "FEMALE", "doe", "pregnant", "nubian", "default", "BORN", "2020-01-01");
        CreateEventActivity activity = open(mother, null);
        pickType(activity, EventType.GIVES_BIRTH);
        // The birth date is today, in the format AppUtils produces.
        type(activity, R.id.date, AppUtils.getCurrentDate());
        type(activity, R.id.fatherTag, "B2");
        addKid(activity, "K51", 1);
        addKid(activity, "K52", 2);
        // The kids total follows the rows added: two rows give "2".
        assertEquals("2", text(activity, R.id.kidsTotal));
        save(activity);

        // Kids are looked up by tag. The mother was stored with the breed "nubian", and the kid's
        // breed comes back with the name "Nubian".
        Goat buckKid = GoatAdapter.getInstance().buildModelInstance(GoatAdapter.getInstance().getGoatByTag("K51"));
        assertEquals("MALE", buckKid.getGender());
        assertEquals("kid", buckKid.getStage());
        assertEquals("M5", buckKid.getMotherTag());
        assertEquals("B2", buckKid.getFatherTag());
        assertEquals("Nubian", buckKid.getBreed().getName());
        assertEquals("BORN", buckKid.getAddCase());
        Goat doeKid = GoatAdapter.getInstance().buildModelInstance(GoatAdapter.getInstance().getGoatByTag("K52"));
        // Position 2 made this kid female, so it gets the non_lactating second stage.
        assertEquals("non_lactating", doeKid.getSecondStage());
        // The birth moves the mother from pregnant to lactating.
        assertEquals("lactating", storedGoat(mother.getUid()).getSecondStage());
        assertEquals(2, onlyEvent(mother).getKidsTotal());
    }

    @Test
    public void aKidTagAlreadyRegisteredIsRefused() {
        // Stores the tag TAKEN. The kid below uses "taken" in lower case and is still refused, so
        // the tag check ignores case.
        Goat mother = doe("M6");
        doe("TAKEN");
        CreateEventActivity activity = open(mother, null);
        pickType(activity, EventType.GIVES_BIRTH);
        type(activity, R.id.date, AppUtils.getCurrentDate());
        addKid(activity, "taken", 2);
        save(activity);
        ViewGroup kids = activity.findViewById(R.id.child_linear_layout);
        // The error is set on the name field of the first kid row, and no birth event is stored,
        // checked over a window wide enough to hold today.
        assertEquals("Already registered!", ((EditText) kids.getChildAt(0).findViewById(R.id.name)).getError());
        assertEquals(0, EventAdapter.getInstance().getAllByCattleCount(mother.getUid(), "GIVES_BIRTH", "2000-01-01", "2100-01-01"));
    }

    @Test
    public void theFreeVersionStopsKidsAt25GoatsUnlessPaid() {
        Goat mother = doe("M7");
        // The 24 extra does plus the mother make 25 goats, the limit named by this test.
        for (int i = 0; i < 24; i++) doe("H" + i);
        CreateEventActivity activity = open(mother, null);
        pickType(activity, EventType.GIVES_BIRTH);
        // Without a purchase, the add button opens the upgrade dialog instead of a row, so the
        // container keeps only its trailing child.
        activity.findViewById(R.id.add_field_button).performClick();
        idle();
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.title_upgrade), shadowOf(upgrade).getTitle());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.child_linear_layout)).getChildCount());

        // After the premium purchase the same button adds a row, and the count goes from 1 to 2.
        TestPurchases.buy(WalletApplication.PREMIUM_PRODUCT);
        addKid(activity, "K71", 1);
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.child_linear_layout)).getChildCount());
    }

    @Test
    public void editLoadsTheEventWithItsTypeLockedAndUpdatesIt() {
        Goat goat = doe("W1");
        // Stores a WEIGHED event dated 2024-04-01 for the goat through the test data helpers.
        EventModel weighed = event(goat, "WEIGHED", "2024-04-01");
        // The details screen opens the tapped event for edit.
        ShowGoatActivity details = Robolectric.buildActivity(ShowGoatActivity.class,
                new Intent().putExtra("goatUid", goat.getUid())).setup().get();
        android.widget.ListView events = details.findViewById(R.id.events_list);
        // Tapping the first entry in the details screen's event list starts the edit intent, which
        // must carry the tapped event's uid.
        events.performItemClick(events.getChildAt(0), 0, events.getAdapter().getItemId(0));
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(weighed.getUid(), edit.getStringExtra("eventUid"));

        // The started intent is reused as is, so the edit screen gets exactly the extras the
        // details screen put in.
        CreateEventActivity activity = Robolectric.buildActivity(CreateEventActivity.class, edit).setup().get();
        idle();
        Spinner type = activity.findViewById(R.id.eventType);
        // In edit mode the spinner shows the stored type and is disabled, so the type cannot
        // change.
        assertEquals(EventType.WEIGHED, type.getSelectedItem());
        assertFalse(type.isEnabled());
        assertEquals("2024-04-01", text(activity, R.id.date));
        type(activity, R.id.weighedResult, "41.5");
        save(activity);
        // The value is compared as a float with a tolerance, and onlyEvent also proves the edit
        // updated the row and did not insert a new one.
        assertEquals(41.5f, onlyEvent(goat).getWeighedResult(), 0.001);
    }

    @Test
    public void syncedEventsNeedAnEditingRole() {
        Goat goat = doe("R1");
        EventModel weighed = event(goat, "WEIGHED", "2024-04-01");
        // The event is marked SYNCED directly in the table, with no screen involved.
        ContentValues synced = new ContentValues();
        synced.put("sync_status", "SYNCED");
        EventAdapter.getInstance().updateRecord(weighed.getUid(), synced);
        // Sets the global role to worker before the screen opens.
        WalletApplication.userRole = "worker";
        CreateEventActivity activity = open(goat, weighed.getUid());
        type(activity, R.id.weighedResult, "50");
        save(activity);
        // The weight keeps its stored value of 0 and the screen stays open, so the save was
        // refused.
        assertEquals(0f, onlyEvent(goat).getWeighedResult(), 0.001);
        assertFalse(activity.isFinishing());
    }

    /**
     * Collects the spinner entries the adapter reports as disabled, in spinner order, so the
     * expected lists follow the EventType declaration order.
     */
    private static List<EventType> disallowed(Goat goat) {
        CreateEventActivity activity = open(goat, null);
        ListAdapter adapter = (ListAdapter) ((Spinner) activity.findViewById(R.id.eventType)).getAdapter();
        List<EventType> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) if (!adapter.isEnabled(i)) out.add((EventType) adapter.getItem(i));
        return out;
    }

    @Test
    public void eachKindOfGoatHasItsDisallowedTypes() {
        // A female kid cannot be dried off, castrated or recorded as pregnant or aborting.
        assertEquals(List.of(EventType.DRY_OFF, EventType.CASTRATED, EventType.PREGNANT, EventType.ABORTED_PREGNANCY),
                disallowed(goat("a", "FEMALE", "kid", "", "boer", "default", "BORN", "2024-01-01")));
        // A doeling and a doe share the same list: weaning and castration are refused.
        assertEquals(List.of(EventType.WEANED, EventType.CASTRATED),
                disallowed(goat("b", "FEMALE", "doeling", "non_lactating", "boer", "default", "BORN", "2023-01-01")));
        assertEquals(List.of(EventType.WEANED, EventType.CASTRATED), disallowed(doe("c")));
        // A male kid is refused every female-only type.
        assertEquals(List.of(EventType.DRY_OFF, EventType.INSEMINATED, EventType.GIVES_BIRTH, EventType.PREGNANT, EventType.ABORTED_PREGNANCY),
                disallowed(goat("d", "MALE", "kid", "", "boer", "default", "BORN", "2024-01-01")));
        // A wether is refused the female-only types and also weaning and castration.
        assertEquals(List.of(EventType.DRY_OFF, EventType.INSEMINATED, EventType.GIVES_BIRTH, EventType.WEANED,
                        EventType.CASTRATED, EventType.PREGNANT, EventType.ABORTED_PREGNANCY),
                disallowed(goat("e", "MALE", "wether", "", "boer", "default", "BORN", "2022-01-01")));
        // A buck is refused weaning but may still be castrated.
        assertEquals(List.of(EventType.DRY_OFF, EventType.INSEMINATED, EventType.GIVES_BIRTH, EventType.WEANED,
                        EventType.PREGNANT, EventType.ABORTED_PREGNANCY),
                disallowed(goat("f", "MALE", "buck", "", "boer", "default", "BORN", "2020-01-01")));
    }

    /**
     * Saves an event of the given type dated 2024-05-01 with no other fields, then returns the
     * goat as read back from storage.
     */
    private static Goat afterEvent(Goat goat, EventType type) {
        CreateEventActivity activity = open(goat, null);
        pickType(activity, type);
        type(activity, R.id.date, "2024-05-01");
        save(activity);
        return storedGoat(goat.getUid());
    }

    @Test
    public void eventsMoveTheGoatsStage() {
        // Drying off moves a doe made by doe() to non_lactating.
        assertEquals("non_lactating", afterEvent(doe("L1"), EventType.DRY_OFF).getSecondStage());
        Goat pregnant = goat("P1", "FEMALE", "doe", "pregnant", "boer", "default", "BORN", "2020-01-01");
        // Drying off leaves a pregnant doe pregnant.
        assertEquals("pregnant", afterEvent(pregnant, EventType.DRY_OFF).getSecondStage());
        // Weaning turns a male kid into a buckling and a female kid into a doeling.
        assertEquals("buckling", afterEvent(goat("MK", "MALE", "kid", "", "boer", "default", "BORN", "2024-01-01"), EventType.WEANED).getStage());
        assertEquals("doeling", afterEvent(goat("FK", "FEMALE", "kid", "", "boer", "default", "BORN", "2024-01-01"), EventType.WEANED).getStage());
        // Castration turns a buckling into a wether.
        assertEquals("wether", afterEvent(goat("BK", "MALE", "buckling", "", "boer", "default", "BORN", "2023-01-01"), EventType.CASTRATED).getStage());
    }
}
