/*
 * Drives the goat form, goat details and farm account screens under Robolectric and checks what
 * reaches the database through GoatAdapter. Each test seeds rows with the TestData helpers and
 * opens an activity with a "goatUid" extra, which is null for a new goat. It fills fields through
 * small helpers, clicks a menu item, then reads stored rows back or inspects views. Spinner picks
 * idle the main looper so selection listeners run before the next step, while typed text is set
 * directly.
 */
package com.zallevex.goat_manager.ui.goats;

import static com.zallevex.goat_manager.TestData.doe;
import static com.zallevex.goat_manager.TestData.event;
import static com.zallevex.goat_manager.TestData.goat;
import static com.zallevex.goat_manager.TestData.storedGoat;
import static com.zallevex.goat_manager.TestUi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.ui.sync.FarmAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import model.Goat;

@RunWith(RobolectricTestRunner.class)
public class GoatFormTest {

    /**
     * Wraps the uid in an ACTION_INSERT_OR_EDIT intent and runs setup, which takes the activity
     * through create, start and resume. It then idles so work posted during startup has finished
     * before a test reads or fills views.
     */
    private static ActivityController<CreateGoatActivity> openForm(String goatUid) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT).putExtra("goatUid", goatUid);
        ActivityController<CreateGoatActivity> controller =
                Robolectric.buildActivity(CreateGoatActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Positions follow the spinner's adapter order, so a changed entry list breaks these tests. In
     * this class, position 1 of addCase gives BORN, 2 gives PURCHASED and 3 gives the "Other"
     * source. The idle lets listeners tied to the selection run, such as the new-breed dialog.
     */
    private static void pick(CreateGoatActivity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /**
     * No idle is needed here, because setText updates the field at once and the next save reads
     * it.
     */
    private static void type(CreateGoatActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Skips the row with uid 'default', so it never adds to the counts the tests compare. The
     * cursor is closed before returning, so repeated calls don't leave cursors open.
     */
    private static int count() {
        Cursor cursor = GoatAdapter.getInstance().fetchAllRecords("uid <> 'default'");
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void addRefusesADuplicateTagThenSavesTheGoat() {
        // The stored tag is "T1" and the form types "t1", so the duplicate check ignores case. The
        // refusal shows on tagNoLayout, and the count stays at 1.
        doe("T1");
        CreateGoatActivity activity = openForm(null).get();
        type(activity, R.id.tagNo, "t1");
        // Gender 2, stage 3 and addCase 1 come back from the database as FEMALE, doe and BORN, as
        // asserted below.
        pick(activity, R.id.gender, 2);
        pick(activity, R.id.stage, 3);
        pick(activity, R.id.addCase, 1);
        type(activity, R.id.dob, "2023-02-01");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals(activity.getString(R.string.tag_no_exists),
                ((TextInputLayout) activity.findViewById(R.id.tagNoLayout)).getError());
        assertEquals(1, count());

        type(activity, R.id.tagNo, "T2");
        // A failed save keeps the form open.
        type(activity, R.id.weight, "12,5");
        // "12,5" uses a comma and is refused with the something_wrong toast rather than a field
        // error. The activity does not finish, so the same form can be corrected.
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals(activity.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // With "12.5" the save goes through: the count rises to 2 and the activity finishes.
        type(activity, R.id.weight, "12.5");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals(2, count());
        assertTrue(activity.isFinishing());
        // Looks the row up by its new tag and maps the cursor to a Goat model.
        Goat saved = GoatAdapter.getInstance().buildModelInstance(GoatAdapter.getInstance().getGoatByTag("T2"));
        assertEquals("FEMALE", saved.getGender());
        assertEquals("doe", saved.getStage());
        assertEquals("BORN", saved.getAddCase());
        // The test never touches a second-stage field, yet the stored doe holds non_lactating.
        assertEquals("non_lactating", saved.getSecondStage());
        // Born on the farm without an entry date: it entered on its birth date.
        assertEquals("2023-02-01", saved.getFarmEntryDate());
    }

    @Test
    public void formValidatesGenderSourceAndStage() {
        CreateGoatActivity activity = openForm(null).get();
        type(activity, R.id.tagNo, "N1");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // With only a tag typed and no spinner picked, the save is refused with
        // title_fill_required.
        assertEquals(activity.getString(R.string.title_fill_required), ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.gender, 1);
        pick(activity, R.id.addCase, 3);
        pick(activity, R.id.stage, 4);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // "Other" needs its source.
        assertEquals(activity.getString(R.string.required_message),
                ((TextInputLayout) activity.findViewById(R.id.otherCattleSourceLayout)).getError());
        // Nothing is stored while the "Other" source field is empty.
        assertEquals(0, count());
        type(activity, R.id.otherCattleSource, "Gift");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Once the source is typed, it is stored as the add case itself, so getAddCase returns
        // "Gift" rather than a fixed code.
        assertEquals("Gift", GoatAdapter.getInstance().buildModelInstance(GoatAdapter.getInstance().getGoatByTag("N1")).getAddCase());
    }

    @Test
    public void otherBreedOpensTheNewBreedDialogAndSelectsTheNewBreed() {
        CreateGoatActivity activity = openForm(null).get();
        Spinner breed = activity.findViewById(R.id.breed);
        // Scans every breed entry and picks the one equal to "Other". Picking it shows a dialog,
        // which the idle inside pick lets appear.
        for (int i = 0; i < breed.getCount(); i++) {
            if ("Other".equals(breed.getItemAtPosition(i))) pick(activity, R.id.breed, i);
        }
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is a ViewGroup whose first child is the EditText for the breed
        // name.
        EditText name = (EditText) ((android.view.ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        name.setText("Saanen");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming adds "Saanen" to the spinner and selects it. The same Spinner reference is
        // checked, so the spinner is updated in place.
        assertEquals("Saanen", breed.getSelectedItem());
    }

    @Test
    public void editCarriesANewTagToTheChildren() {
        Goat mother = doe("M1");
        Goat kid = goat("K1", "FEMALE", "kid", "", "boer", "default", "BORN", "2024-01-01");
        ContentValues parent = new ContentValues();
        parent.put("mother_tag", "M1");
        // Links the kid to its mother by tag through mother_tag, so a tag change on the mother can
        // be checked against the kid.
        GoatAdapter.getInstance().updateRecord(kid.getUid(), parent);

        CreateGoatActivity activity = openForm(mother.getUid()).get();
        // The edit form is prefilled from the stored goat.
        assertEquals("M1", ((TextView) activity.findViewById(R.id.tagNo)).getText().toString());
        type(activity, R.id.tagNo, "M2");
        // Another source keeps the edits made before it.
        pick(activity, R.id.addCase, 2);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // The source change to PURCHASED is saved together with the new tag "M2", and the stage
        // stays doe.
        assertEquals("PURCHASED", storedGoat(mother.getUid()).getAddCase());
        assertEquals("M2", storedGoat(mother.getUid()).getTagNo());
        assertEquals("doe", storedGoat(mother.getUid()).getStage());
        // The kid's mother_tag follows the mother's new tag, so renaming a goat also rewrites the
        // mother_tag of its kids.
        assertEquals("M2", storedGoat(kid.getUid()).getMotherTag());
    }

    @Test
    public void detailsShowTheGoatAndItsEvents() {
        Goat goat = doe("E1");
        // Two events with different dates, so the list order can be checked: INSEMINATED is the
        // later one.
        event(goat, "WEIGHED", "2024-02-01");
        event(goat, "INSEMINATED", "2024-03-01");
        Intent intent = new Intent().putExtra("goatUid", goat.getUid());
        ShowGoatActivity activity = Robolectric.buildActivity(ShowGoatActivity.class, intent).setup().get();
        // The title is the tag, then the name in parentheses. doe("E1") gives the name "Goat E1",
        // breed Boer and birth date 2020-01-01.
        assertEquals("E1 (Goat E1)", activity.getActionBar().getTitle());
        assertEquals("Boer", ((TextView) activity.findViewById(R.id.goat_breed)).getText().toString());
        // Each value stands beside its label.
        ViewGroup dobRow = (ViewGroup) activity.findViewById(R.id.goat_dob).getParent();
        assertEquals("Date of birth", ((TextView) dobRow.getChildAt(0)).getText().toString());
        assertEquals("2020-01-01", ((TextView) dobRow.getChildAt(1)).getText().toString());
        ListView events = activity.findViewById(R.id.events_list);
        // Both events are listed, and the later-dated INSEMINATED comes first, so the list is
        // newest first.
        assertEquals(2, events.getAdapter().getCount());
        Cursor first = (Cursor) events.getAdapter().getItem(0);
        assertEquals("INSEMINATED", first.getString(first.getColumnIndexOrThrow("type")));
        shadowOf(activity).clickMenuItem(R.id.menu_edit_goat);
        // The edit menu starts an activity carrying the same goatUid extra.
        assertEquals(goat.getUid(), shadowOf(activity).getNextStartedActivity().getStringExtra("goatUid"));
    }

    @Test
    public void farmAccountShowsTheOwnerWithoutAFarm() {
        FarmAccountActivity activity = Robolectric.buildActivity(FarmAccountActivity.class).setup().get();
        // With no farm id stored, farm_id shows the no_farm_joined text and the role reads
        // "owner".
        assertEquals(activity.getString(R.string.no_farm_joined), ((TextView) activity.findViewById(R.id.farm_id)).getText().toString());
        assertEquals("owner", ((TextView) activity.findViewById(R.id.farm_role)).getText().toString());
    }
}
