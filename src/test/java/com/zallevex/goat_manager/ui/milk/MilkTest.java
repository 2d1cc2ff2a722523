/*
 * Covers the milk list and the milk form. A record is either FARM, with no goat and a count, or
 * INDIVIDUAL, tied to one goat. openForm passes a "milkId" extra, null for a new record, and pick
 * idles after each spinner selection. save clicks the save item and idles, and stored reads every
 * milk row into Milk models in cursor order.
 */
package com.zallevex.goat_manager.ui.milk;

import static com.zallevex.goat_manager.TestData.doe;
import static com.zallevex.goat_manager.TestData.milk;
import static com.zallevex.goat_manager.TestUi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.db.adapter.MilkAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import model.Goat;
import model.Milk;

@RunWith(RobolectricTestRunner.class)
public class MilkTest {

    private static CreateMilkActivity openForm(String milkId) {
        CreateMilkActivity activity = Robolectric.buildActivity(CreateMilkActivity.class,
                new Intent().putExtra("milkId", milkId)).setup().get();
        idle();
        return activity;
    }

    private static void type(CreateMilkActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void pick(CreateMilkActivity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        idle();
    }

    private static void save(CreateMilkActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        idle();
    }

    private static List<Milk> stored() {
        List<Milk> out = new ArrayList<>();
        Cursor cursor = MilkAdapter.getInstance().fetchAllRecords();
        while (cursor.moveToNext()) out.add(MilkAdapter.getInstance().buildModelInstance(cursor));
        cursor.close();
        return out;
    }

    @Test
    public void listShowsFarmAndGoatRecordsNewestFirst() {
        // A list opened with no milk records shows the empty view.
        MilkListActivity empty = Robolectric.buildActivity(MilkListActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());

        Goat goat = doe("G1");
        milk(goat, "2024-05-01", 3.5f, 0.5f);
        // A null goat stores a farm record, which the list labels as "Bulk (1)".
        Milk farm = milk(null, "2024-05-02", 20, 2);
        MilkListActivity activity = Robolectric.buildActivity(MilkListActivity.class).setup().get();
        idle();
        assertEquals(activity.getString(R.string.title_milk), activity.getActionBar().getTitle());
        ViewGroup list = activity.findViewById(R.id.item_recycler_view);
        // The later-dated farm record is first, so the list is newest first. A whole amount shows
        // as "20" without a decimal part, while 3.5 keeps its fraction.
        assertEquals(2, list.getChildCount());
        assertEquals("Bulk (1)", ((TextView) list.getChildAt(0).findViewById(R.id.milk_goat)).getText().toString());
        assertEquals("20", ((TextView) list.getChildAt(0).findViewById(R.id.milk_amount)).getText().toString());
        assertEquals("G1", ((TextView) list.getChildAt(1).findViewById(R.id.milk_goat)).getText().toString());
        assertEquals("3.5", ((TextView) list.getChildAt(1).findViewById(R.id.milk_amount)).getText().toString());
        list.getChildAt(0).performClick();
        // Tapping a row starts the form with that record's uid as milkId.
        assertEquals(farm.getUid(), shadowOf(activity).getNextStartedActivity().getStringExtra("milkId"));
        activity.findViewById(R.id.fab_new_milk).performClick();
        assertEquals(CreateMilkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void farmAndGoatRecordsAreSavedThroughTheForm() {
        Goat goat = doe("G2");
        doe("G3");
        CreateMilkActivity farmForm = openForm(null);
        // Type position 1 is the farm record. With G2 and G3 seeded, the count field fills in as
        // "2" without any typing.
        pick(farmForm, R.id.milkType, 1);
        assertEquals("2", ((TextView) farmForm.findViewById(R.id.count)).getText().toString());
        type(farmForm, R.id.date, "2024-06-01");
        type(farmForm, R.id.total, "12");
        type(farmForm, R.id.consumed, "1");
        save(farmForm);
        assertTrue(farmForm.isFinishing());

        CreateMilkActivity goatForm = openForm(null);
        // Type position 2 is the individual record, which shows the goat spinner. Its entries read
        // "tag (name)", with the first seeded goat at position 1.
        pick(goatForm, R.id.milkType, 2);
        Spinner goats = goatForm.findViewById(R.id.cattleSpinner);
        assertEquals(View.VISIBLE, goats.getVisibility());
        assertEquals("G2 (Goat G2)", goats.getItemAtPosition(1));
        pick(goatForm, R.id.cattleSpinner, 1);
        type(goatForm, R.id.date, "2024-06-02");
        type(goatForm, R.id.total, "2.5");
        type(goatForm, R.id.consumed, "0");
        save(goatForm);

        // The later-dated individual record comes back first. The farm record keeps its count of 2
        // and has no goat.
        List<Milk> records = stored();
        assertEquals(2, records.size());
        assertEquals("INDIVIDUAL", records.get(0).getType());
        assertEquals(goat.getUid(), records.get(0).getGoat().getUid());
        assertEquals(2.5f, records.get(0).getAmount(), 0.001);
        assertEquals("FARM", records.get(1).getType());
        assertEquals(2, records.get(1).getCount());
        assertNull(records.get(1).getGoat());
    }

    @Test
    public void editLoadsTheRecordWithItsTypeLocked() {
        Goat goat = doe("G4");
        Milk record = milk(goat, "2024-07-01", 4, 1);
        // Opening with a milkId loads the record. The type spinner shows individual_milk and is
        // disabled, and the goat spinner preselects G4.
        CreateMilkActivity activity = openForm(record.getUid());
        Spinner type = activity.findViewById(R.id.milkType);
        assertEquals(activity.getString(R.string.individual_milk), type.getSelectedItem());
        assertFalse(type.isEnabled());
        assertEquals("G4 (Goat G4)", ((Spinner) activity.findViewById(R.id.cattleSpinner)).getSelectedItem());
        type(activity, R.id.total, "6");
        save(activity);
        // Only the amount changes, to 6, and the goat link stays on G4.
        assertEquals(6f, stored().get(0).getAmount(), 0.001);
        assertEquals(goat.getUid(), stored().get(0).getGoat().getUid());
    }

    @Test
    public void formRefusesMissingTotalPlaceholderTypeAndNoGoat() {
        doe("G5");
        CreateMilkActivity activity = openForm(null);
        type(activity, R.id.date, "2024-06-01");
        type(activity, R.id.total, "5");
        type(activity, R.id.consumed, "0");
        // No type was picked, so the save is refused with title_fill_required even though the date
        // and amounts are filled.
        save(activity);
        assertEquals(activity.getString(R.string.title_fill_required), ShadowToast.getTextOfLatestToast());

        pick(activity, R.id.milkType, 2);
        // An individual record with no goat picked is not stored.
        save(activity);
        assertEquals(0, stored().size());

        pick(activity, R.id.milkType, 1);
        type(activity, R.id.total, "");
        save(activity);
        // With the farm type and an empty total, the error appears on totalLayout. Nothing is
        // stored and the form stays open.
        assertEquals(activity.getString(R.string.required_message),
                ((TextInputLayout) activity.findViewById(R.id.totalLayout)).getError());
        assertEquals(0, stored().size());
        assertFalse(activity.isFinishing());
    }
}
