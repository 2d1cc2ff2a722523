/*
 * Robolectric tests for the income editor, CreateIncomeActivity. Each test opens the editor with
 * an optional recordId extra, sets fields by text, and picks the income type by its spinner
 * position. It then saves through the save menu item and reads every stored income back from
 * IncomeAdapter. Before opening, preferences set through TestUi supply the milk price, the farm id
 * and the permission set that the editor checks.
 */
package com.zallevex.goat_manager.ui.transactions;

import static com.zallevex.goat_manager.TestUi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.TestData;
import com.zallevex.goat_manager.TestUi;
import com.zallevex.goat_manager.app.WalletApplication;
import com.zallevex.goat_manager.db.adapter.IncomeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import model.IncomeModel;

@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    /**
     * These are positions in the incomeType spinner, and no test here selects position 0. OTHER is
     * the position the edit test expects to show the other_income label.
     */
    private static final int MILK = 1, GOAT = 2, CATEGORY = 3, OTHER = 4;

    /**
     * Launches the editor with a recordId extra, which is null for a new income, and runs idle()
     * before returning it.
     */
    private static CreateIncomeActivity open(String recordId) {
        CreateIncomeActivity activity = Robolectric.buildActivity(CreateIncomeActivity.class,
                new Intent().putExtra("recordId", recordId)).setup().get();
        idle();
        return activity;
    }

    /**
     * Sets the text directly. TextWatchers still fire on setText, which is how the milk amount
     * updates in the first test.
     */
    private static void type(CreateIncomeActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(CreateIncomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pickType(CreateIncomeActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.incomeType)).setSelection(position);
        idle();
    }

    private static void save(CreateIncomeActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        idle();
    }

    /**
     * Reads every stored income and closes the cursor afterwards. Tests call get(0) only when
     * exactly one record is expected, and use size() to show that nothing was saved.
     */
    private static List<IncomeModel> stored() {
        List<IncomeModel> out = new ArrayList<>();
        Cursor cursor = IncomeAdapter.getInstance().fetchAllRecords();
        while (cursor.moveToNext()) out.add(IncomeAdapter.getInstance().buildModelInstance(cursor));
        cursor.close();
        return out;
    }

    /**
     * Child 0 of the dialog's view must be the name EditText. If the button opens no dialog,
     * dialog is null and this helper throws.
     */
    private static void addCategory(CreateIncomeActivity activity, String name) {
        activity.findViewById(R.id.addCategoryBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void milkSaleAmountIsQuantityTimesThePrice() {
        // The price of 50 fills costPerUnit, and typing quantity 3 gives 3 × 50 = 150.0, shown in
        // double form.
        TestUi.preferences().edit().putString(WalletApplication.PREF_MILK_PRICE, "50").commit();
        CreateIncomeActivity activity = open(null);
        pickType(activity, MILK);
        assertEquals("50", text(activity, R.id.costPerUnit));
        type(activity, R.id.milkQuantity, "3");
        assertEquals("150.0", text(activity, R.id.amount));
        type(activity, R.id.date, "2024-08-01");
        save(activity);
        // The saved record keeps type MILK, amount 150 and quantity 3, and a successful save
        // finishes the activity.
        IncomeModel sale = stored().get(0);
        assertEquals("MILK", sale.getType());
        assertEquals(150, sale.getAmount(), 0.001);
        assertEquals(3, sale.getMilkQuantity(), 0.001);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categorySaleWithANewCategory() {
        CreateIncomeActivity activity = open(null);
        pickType(activity, CATEGORY);
        // An empty name shows the required toast and adds nothing. "Hides" is then added and
        // becomes the selected category.
        addCategory(activity, "");
        assertEquals(activity.getString(R.string.title_category_name_required), ShadowToast.getTextOfLatestToast());
        addCategory(activity, "Hides");
        assertEquals("Hides", ((Spinner) activity.findViewById(R.id.categorySpinner)).getSelectedItem());
        type(activity, R.id.date, "2024-08-02");
        type(activity, R.id.amount, "30");
        save(activity);
        // The quantity of a category sale is required.
        assertEquals(0, stored().size());
        // With quantity 2 the same screen now saves, still with category Hides selected.
        type(activity, R.id.quantity, "2");
        save(activity);
        IncomeModel sale = stored().get(0);
        assertEquals("CATEGORY", sale.getType());
        assertEquals("Hides", sale.getIncomeCategory().getName());
        assertEquals(2, sale.getQuantity(), 0.001);
    }

    @Test
    public void editLoadsTheIncomeWithItsTypeLocked() {
        // Seeds an OTHER income of 12 on 2024-08-03. The test expects its name field to read
        // Manure.
        IncomeModel income = TestData.income("OTHER", "2024-08-03", 12, null, null);
        CreateIncomeActivity activity = open(income.getUid());
        Spinner type = activity.findViewById(R.id.incomeType);
        assertEquals(activity.getString(R.string.other_income), type.getSelectedItem());
        // For an existing record the type spinner is disabled, so an edit cannot change the income
        // type.
        assertFalse(type.isEnabled());
        assertEquals("Manure", text(activity, R.id.name));
        // A stored amount of 12 shows as "12", unlike the computed milk amount "150.0".
        assertEquals("12", text(activity, R.id.amount));
        // The local Spinner named type does not hide the type(...) helper, because Java keeps
        // variable and method names apart.
        type(activity, R.id.amount, "15");
        save(activity);
        assertEquals(15, stored().get(0).getAmount(), 0.001);

        // A synced income needs the edit permission of the farm account.
        android.content.ContentValues synced = new android.content.ContentValues();
        synced.put("sync_status", "SYNCED");
        IncomeAdapter.getInstance().updateRecord(income.getUid(), synced);
        // A farm id with ADD_INCOME_PERMISSION as its only permission, which the test expects to
        // be too little to edit the synced record.
        TestUi.preferences().edit().putString(WalletApplication.PREF_FARM_ID, "farm1")
                .putStringSet(WalletApplication.PREF_PERMISSIONS, Set.of(WalletApplication.ADD_INCOME_PERMISSION)).commit();
        // The editor is reopened after the status change so that it loads the SYNCED record.
        CreateIncomeActivity refused = open(income.getUid());
        type(refused, R.id.amount, "99");
        save(refused);
        // The refusal toast names the missing permission, and the stored amount stays at 15.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(WalletApplication.EDIT_INCOME_PERMISSION));
        assertEquals(15, stored().get(0).getAmount(), 0.001);
    }

    @Test
    public void eachTypeRequiresItsFieldsAndGoatSalesAreNotStored() {
        CreateIncomeActivity activity = open(null);
        type(activity, R.id.date, "2024-08-04");
        type(activity, R.id.amount, "10");
        pickType(activity, OTHER);
        // Date and amount are set but OTHER has no name, so the name layout shows the required
        // error.
        save(activity);
        assertEquals(activity.getString(R.string.required_message),
                ((TextInputLayout) activity.findViewById(R.id.nameLayout)).getError());
        pickType(activity, MILK);
        type(activity, R.id.milkQuantity, "");
        type(activity, R.id.amount, "10");
        save(activity);
        // MILK with an empty quantity is refused with the fill-required toast.
        assertEquals(activity.getString(R.string.title_fill_required), ShadowToast.getTextOfLatestToast());
        pickType(activity, GOAT);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.archive_message_view).getVisibility());
        // For GOAT, saving only repeats the archive message as a toast: nothing is stored and the
        // screen stays open.
        save(activity);
        assertEquals(activity.getString(R.string.label_archive_income), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void addingACategoryNeedsThePermission() {
        // A farm id with an empty permission set.
        TestUi.preferences().edit().putString(WalletApplication.PREF_FARM_ID, "farm1")
                .putStringSet(WalletApplication.PREF_PERMISSIONS, Set.of()).commit();
        CreateIncomeActivity activity = open(null);
        pickType(activity, CATEGORY);
        activity.findViewById(R.id.addCategoryBtn).performClick();
        assertEquals("Not allowed: " + WalletApplication.ADD_INCOME_PERMISSION + ". Ask the farm owner for access.",
                ShadowToast.getTextOfLatestToast());
        // No dialog was opened. Robolectric resets shadow state between tests, so a dialog from an
        // earlier test cannot appear here.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
