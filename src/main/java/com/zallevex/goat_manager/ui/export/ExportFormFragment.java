/*
 * Lets the user export goats, incomes and expenses to a spreadsheet, either all records or only
 * those between two dates. The export menu item checks the storage permissions and, if they are
 * missing, asks for them with request code 1. exportRecords then validates the date range and
 * starts an ExportTask. The task writes an .xls workbook with Apache POI in the background into a
 * My_Goat_Manager folder under Downloads, then shows the file name or a failure toast.
 */
package com.zallevex.goat_manager.ui.export;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import utils.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.db.adapter.ExpenseAdapter;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.db.adapter.IncomeAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

@SuppressWarnings("ALL")
public class ExportFormFragment extends Fragment {


    /**
     * Shared by both date fields; formatDate writes whatever date it holds at the moment of the
     * call.
     */
    final Calendar calendar = Calendar.getInstance();

    @BindView(R.id.from_date)
    EditText fromDate;

    @BindView(R.id.to_date)
    EditText toDate;

    @BindView(R.id.radio_export_type)
    RadioGroup exportType;

    @BindView(R.id.date_range_layout)
    LinearLayout dateRangeLayout;

    @BindView(R.id.delete_records)
    CheckBox mDeleteAllCheckBox;


    /**
     * Writes the calendar's date as yyyy-MM-dd with Locale.US, so the digits don't depend on the
     * device locale, and clears any error mark on the field.
     */
    void formatDate(EditText editText) {
        String uiDateFormat = "yyyy-MM-dd";
        SimpleDateFormat uiSdf = new SimpleDateFormat(uiDateFormat, Locale.US);

        editText.setText(uiSdf.format(calendar.getTime()));
        editText.setError(null);
    }


    /**
     * Only null or empty text counts as blank; a field holding spaces passes.
     */
    public boolean isBlank(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }


        return false;
    }

    /**
     * Returns true only for a visible, non-blank field, which also gets its normal background
     * back. A blank visible field is marked with the error text and background. A hidden or gone
     * field returns false without any mark.
     */
    boolean validateRequired(EditText editText) {
        if (editText.getVisibility() == View.VISIBLE) {
            if (isBlank(editText.getText().toString())) {
                editText.setError(getString(R.string.required_message));
                editText.setBackgroundResource(R.drawable.error_bg);
            } else {
                editText.setBackgroundResource(R.drawable.my_edit_text);
                editText.setError(null);
                return true;
            }
        }

        return false;
    }

    /**
     * Clearing the errors keeps marks from an earlier failed validation from showing when the
     * range is shown again.
     */
    final void hideDateRange() {

        dateRangeLayout.setVisibility(View.GONE);
        fromDate.setError(null);
        toDate.setError(null);
    }


    /**
     * DateFieldWatcher receives the fragment and the field it watches.
     */
    private void addDateWatcher(EditText editText) {
        editText.addTextChangedListener(new DateFieldWatcher(this, editText));

    }

    final void showDateRange() {
        dateRangeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.fragment_export_form, container, false);
        // Binding must come before the listeners below, since they are set on the bound fields.
        ButterKnife.bind(this, viewRoot);


        exportType.setOnCheckedChangeListener(new ExportTypeChangeListener(this));


        // Each date field gets its own date-set listener, which is passed to that field's click
        // listener.
        final FromDateSetListener fromStartListener = new FromDateSetListener(this);

        fromDate.setOnClickListener(new FromDateClickListener(this, fromStartListener));

        final ToDateSetListener toEndListener = new ToDateSetListener(this);

        toDate.setOnClickListener(new ToDateClickListener(this, toEndListener));


        addDateWatcher(fromDate);

        addDateWatcher(toDate);


        return viewRoot;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assumes the host is an AppCompatActivity with a support action bar.
        ActionBar appCompatActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        appCompatActionBar.setTitle(R.string.title_activity_export);


        // Without this call, onCreateOptionsMenu is not called for the fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Reuses the shared save menu and relabels its save item as export.
        inflater.inflate(R.menu.default_save_actions, menu);


        MenuItem menuItem = menu.findItem(R.id.menu_save);
        menuItem.setTitle(R.string.btn_export);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_save:

                Context context = getContext();
                int requestCode = 1;

                // Request code 1 must match the case handled in onRequestPermissionsResult. The
                // request is made when either storage permission is denied.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
                } else {
                    exportRecords();

                }
                return true;

            case android.R.id.home:
                // The up button closes the host activity.
                getActivity().finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Export runs only when the first result, the write permission, is granted; an empty
            // array means the request was cancelled.
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    exportRecords();

                }
            }
        }
    }

    /**
     * Reads the delete checkbox and the export type, then starts one ExportTask. For the custom
     * type both dates must be filled and visible. A start later than the end shows a toast
     * instead, while equal dates pass. Any other selection exports without dates.
     */
    private void exportRecords() {


        //Get the deleteAll field value
        boolean deleteAll = mDeleteAllCheckBox.isChecked();


        int selectedId = exportType.getCheckedRadioButtonId();

        Context context = this.getContext();

        if (selectedId == R.id.exportCustom) {

            // Both fields are validated before the && so each empty field gets its own error mark.
            boolean validateStartDate = validateRequired(fromDate);
            boolean validateEndDate = validateRequired(toDate);

            if (validateStartDate && validateEndDate) {

                String startDate = AppUtils.getText(fromDate);
                String endDate = AppUtils.getText(toDate);

                Date convertedStartDate = AppUtils.parseDate(startDate);
                Date convertedEndDate = AppUtils.parseDate(endDate);


                if (convertedStartDate.after(convertedEndDate)) {

                    String errorTitle = context.getString(R.string.title_date_mismatch);
                    AppUtils.showToast(errorTitle);

                } else {

                    ExportTask exportTask = new ExportTask();
                    exportTask.setStartDate(startDate);
                    exportTask.setEndDate(endDate);

                    exportTask.setDeleteAll(deleteAll);
                    exportTask.execute();

                }
            }
        } else {
            ExportTask exportTask = new ExportTask();
            // Null dates are the no-range case.
            exportTask.setStartDate(null);
            exportTask.setEndDate(null);

            exportTask.setDeleteAll(deleteAll);
            exportTask.execute();

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each pause stores skip_passcode_screen as true in the default preferences; nothing in
        // this fragment clears it.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("skip_passcode_screen", true);
        editor.apply();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Runs one export. The setters must be called before execute, because doInBackground reads the
     * fields they set.
     */
    @SuppressWarnings("ALL")
    class ExportTask extends AsyncTask<String, String, String> {
        /**
         * Built with the fragment's context when the task is constructed, so the task must be
         * created while the fragment is attached.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(getContext());

        Context context;
        private IncomeAdapter incomeAdapter;
        private ExpenseAdapter expenseAdapter;
        private GoatAdapter goatAdapter;
        private String startDate;
        private String endDate;
        private boolean deleteAll;

        String fileName;


        private ExportTask() {
            context = getContext();
            incomeAdapter = IncomeAdapter.getInstance();
            expenseAdapter = ExpenseAdapter.getInstance();
            goatAdapter = GoatAdapter.getInstance();
            // The name carries a timestamp from AppUtils, so successive exports write separate
            // files ending in .xls.
            fileName = context.getString(R.string.exported_file_name) + "_" + AppUtils.getTimestamp() + ".xls";
        }


        public void setDeleteAll(boolean deleteAll) {
            this.deleteAll = deleteAll;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        @Override
        protected void onPreExecute() {


            // Shown on the UI thread before doInBackground starts.
            progressDialog.setMessage(context.getString(R.string.export_dialog_message));
            progressDialog.show();
        }

        /**
         * Writes one workbook: the goats, then the incomes and expenses of the range (all of them
         * without one), into the Downloads folder the PDFs use; with deleteAll the exported
         * incomes and expenses are deleted afterwards. Returns "" when done, else the error.
         */
        @Override
        protected String doInBackground(String... strings) {
            // Filled while the sheets are written and used only after the workbook is saved, so a
            // failure anywhere returns before any record is deleted.
            List<String> incomeUids = new ArrayList<>();
            List<String> expenseUids = new ArrayList<>();
            try (HSSFWorkbook workbook = new HSSFWorkbook()) {
                // Every goat except the record with uid 'default' is exported; goats are never
                // deleted.
                Cursor goats = goatAdapter.fetchAllRecords("uid <> 'default'");
                writeSheet(workbook.createSheet("Goats"), goats,
                        new String[]{"Tag", "Name", "Gender", "Stage", "Status", "D.O.B", "Add case", "Weight"},
                        new String[]{"tag_no", "name", "gender", "stage", "status", "dob", "add_case", "weight"}, null);
                Cursor incomes = incomeAdapter.fetchIncomeByPeriod(startDate, endDate);
                writeSheet(workbook.createSheet("Incomes"), incomes,
                        new String[]{"Date", "Type", "Name", "Amount", "Quantity", "Milk quantity", "Receipt", "Notes"},
                        new String[]{"date", "type", "name", "amount", "quantity", "milk_quantity", "receipt_no", "notes"}, incomeUids);
                Cursor expenses = expenseAdapter.fetchExpensesByPeriod(startDate, endDate);
                writeSheet(workbook.createSheet("Expenses"), expenses,
                        new String[]{"Date", "Type", "Name", "Amount", "Quantity", "Receipt", "Notes"},
                        new String[]{"date", "type", "name", "amount", "quantity", "receipt_no", "notes"}, expenseUids);
                // The stream is closed before the workbook. Any exception from opening or writing
                // it becomes the returned error text.
                try (OutputStream out = openExportStream()) {
                    workbook.write(out);
                }
            } catch (Exception e) {
                return e.toString();
            }
            // For example, if deleteAll is set and three income rows were written, incomeUids
            // holds those three uids and each one is deleted here in turn.
            if (deleteAll) {
                for (String uid : incomeUids) incomeAdapter.deleteRecord(uid);
                for (String uid : expenseUids) expenseAdapter.deleteRecord(uid);
            }
            return "";
        }

        /** One header row, then one row per record; the uids of the rows go to uids when given. */
        private void writeSheet(Sheet sheet, Cursor cursor, String[] headers, String[] columns, List<String> uids) {
            Row header = sheet.createRow(0);
            // Headers and columns are matched by position, so both arrays need the same order.
            for (int i = 0; i < headers.length; i++) header.createCell(i).setCellValue(headers[i]);
            int rowIndex = 1;
            // Row 0 holds the headers, so the first record lands in row 1 and the nth record in
            // row n.
            while (cursor.moveToNext()) {
                Row row = sheet.createRow(rowIndex++);
                for (int i = 0; i < columns.length; i++) {
                    int column = cursor.getColumnIndexOrThrow(columns[i]);
                    // Integer and float columns become numeric cells through getDouble, so amounts
                    // and weights stay numbers in the sheet; every other type is written through
                    // getString.
                    if (cursor.getType(column) == Cursor.FIELD_TYPE_INTEGER || cursor.getType(column) == Cursor.FIELD_TYPE_FLOAT) {
                        row.createCell(i).setCellValue(cursor.getDouble(column));
                    } else {
                        row.createCell(i).setCellValue(cursor.getString(column));
                    }
                }
                // The cursor needs a uid column whenever a list is passed.
                if (uids != null) uids.add(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
            }
            // Closes the cursor after its last row.
            AppUtils.closeCursor(cursor);
        }

        private OutputStream openExportStream() throws IOException {
            // From Android 10 on, the file is added through MediaStore to
            // Downloads/My_Goat_Manager, with no direct file path. Before that, it is written into
            // the same folder in the public Downloads directory, which is created when missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.ms-excel");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "My_Goat_Manager");
                Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                // A null uri from a failed insert throws here and is reported as an export
                // failure.
                return context.getContentResolver().openOutputStream(Objects.requireNonNull(uri));
            }
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "My_Goat_Manager");
            if (!folder.exists()) folder.mkdirs();
            return new FileOutputStream(new File(folder, fileName));
        }


        @Override
        protected void onPostExecute(String exportStatus) {

            // Dismiss the progress dialog
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // An empty status means success and shows the file name. Any error text only selects
            // the generic failure toast and is itself not shown.
            if (exportStatus.isEmpty()) {

                new AlertDialog.Builder(context)
                        .setTitle(R.string.export_successful)
                        .setMessage(fileName)
                        .setPositiveButton(R.string.label_dismiss, new DismissClickListener(this))
                        .show();

            } else {


                AppUtils.showToast(context.getString(R.string.export_failed));
            }


        }
    }


}
