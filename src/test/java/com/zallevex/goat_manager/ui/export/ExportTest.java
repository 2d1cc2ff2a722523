/*
 * Tests ExportActivity's spreadsheet export. Before each test it grants the storage permissions
 * and stores one doe, incomes dated January and March, and expenses dated January and April. The
 * export helper clicks save, waits for the result dialog, checks its title and file name, and
 * reads the saved file back from Downloads as an HSSFWorkbook. The tests check a full export, a
 * date-range export that deletes what it exported, and the checks made on the range dates.
 */
package com.zallevex.goat_manager.ui.export;

import static com.zallevex.goat_manager.TestData.doe;
import static com.zallevex.goat_manager.TestData.income;
import static com.zallevex.goat_manager.TestUi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.TestUi;
import com.zallevex.goat_manager.db.adapter.DatabaseAdapter;
import com.zallevex.goat_manager.db.adapter.ExpenseAdapter;
import com.zallevex.goat_manager.db.adapter.IncomeAdapter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import model.ExpenseModel;
import model.IdGenerator;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    @Before
    public void storeRecords() {
        // Both storage permissions are granted up front, so the export runs without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        doe("X1");
        income("OTHER", "2024-01-05", 10, null, null);
        income("OTHER", "2024-03-05", 20, null, null);
        expense("2024-01-06", 7);
        expense("2024-04-06", 9);
    }

    /**
     * Builds and inserts an expense directly through ExpenseAdapter, with a fresh id and the
     * NOT_SYNCED status.
     */
    private static void expense(String date, double amount) {
        ExpenseModel expense = new ExpenseModel();
        expense.setUid(IdGenerator.newId());
        expense.setType("FEED");
        expense.setName("Hay");
        expense.setDate(date);
        expense.setAmount(amount);
        expense.setSyncStatus("NOT_SYNCED");
        ExpenseAdapter.getInstance().addRecord(expense, DatabaseAdapter.UpdateMethod.insert);
    }

    /**
     * Closes the cursor after taking its count, so the assertions can take adapter queries inline.
     */
    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    private static HSSFWorkbook export(ExportActivity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // ProgressDialog is a subclass of AlertDialog, so excluding it makes the wait stop at the
        // result dialog and not at the progress dialog.
        TestUi.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.export_successful), shadowOf(done).getTitle());
        // The name is the fixed prefix, eight digits, an underscore, six digits and the .xls
        // extension.
        assertTrue(shadowOf(done).getMessage().toString().matches("goat_manager_export_\\d{8}_\\d{6}\\.xls"));
        // Reads the Downloads entry with id 1, so this relies on the export being the first entry
        // stored there in the test.
        Uri saved = Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1");
        try (InputStream in = activity.getContentResolver().openInputStream(saved)) {
            return new HSSFWorkbook(in);
        }
    }

    private static ExportActivity open() {
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Picks the custom range option and fills both dates without calling idle().
     */
    private static void range(ExportActivity activity, String from, String to) {
        ((RadioGroup) activity.findViewById(R.id.radio_export_type)).check(R.id.exportCustom);
        ((EditText) activity.findViewById(R.id.from_date)).setText(from);
        ((EditText) activity.findViewById(R.id.to_date)).setText(to);
    }

    @Test
    public void exportOfAllRecords() throws Exception {
        try (HSSFWorkbook workbook = export(open())) {
            Sheet goats = workbook.getSheet("Goats");
            // Row 0 holds the headers, and getLastRowNum is zero-based, so a value of 1 means one
            // data row and 2 means two.
            assertEquals("X1", goats.getRow(1).getCell(0).getStringCellValue());
            assertEquals(1, goats.getLastRowNum());
            Sheet incomes = workbook.getSheet("Incomes");
            assertEquals(2, incomes.getLastRowNum());
            assertEquals("Amount", incomes.getRow(0).getCell(3).getStringCellValue());
            // The March income of 20 is in row 1, ahead of the January one.
            assertEquals(20, incomes.getRow(1).getCell(3).getNumericCellValue(), 0);
            assertEquals(2, workbook.getSheet("Expenses").getLastRowNum());
        }
        // With the delete box unchecked, both incomes remain after the export.
        assertEquals(2, count(IncomeAdapter.getInstance().fetchAllRecords()));
    }

    @Test
    public void rangeExportDeletesOnlyTheExportedRecords() throws Exception {
        ExportActivity activity = open();
        range(activity, "2024-01-01", "2024-01-31");
        ((android.widget.CheckBox) activity.findViewById(R.id.delete_records)).setChecked(true);
        try (HSSFWorkbook workbook = export(activity)) {
            // Only the January income falls in the range, so the sheet has one data row with that
            // date.
            assertEquals(1, workbook.getSheet("Incomes").getLastRowNum());
            assertEquals("2024-01-05", workbook.getSheet("Incomes").getRow(1).getCell(0).getStringCellValue());
            assertEquals(1, workbook.getSheet("Expenses").getLastRowNum());
        }
        // The March income outside the range remains, as does the April expense, while the January
        // expense is gone.
        assertEquals(1, count(IncomeAdapter.getInstance().fetchAllRecords()));
        assertEquals(1, count(ExpenseAdapter.getInstance().fetchExpensesByPeriod("2024-04-01", "2024-04-30")));
        assertEquals(0, count(ExpenseAdapter.getInstance().fetchExpensesByPeriod("2024-01-01", "2024-01-31")));
    }

    @Test
    public void rangesNeedBothDatesInOrder() {
        ExportActivity activity = open();
        range(activity, "2024-02-01", "");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // An empty end date puts the required message on the to-date field.
        assertEquals(activity.getString(R.string.required_message), ((EditText) activity.findViewById(R.id.to_date)).getError());
        range(activity, "2024-02-01", "2024-01-01");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        idle();
        // A start date after the end date shows the mismatch toast instead of exporting.
        assertEquals(activity.getString(R.string.title_date_mismatch), ShadowToast.getTextOfLatestToast());
        Dialog latest = ShadowDialog.getLatestDialog();
        // No dialog appears in this test at all, so neither the progress dialog nor the result
        // dialog was shown.
        assertNull(latest);
    }
}
