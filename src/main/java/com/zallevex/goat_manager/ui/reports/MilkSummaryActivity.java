/*
 * Shows a per-goat milk table for a chosen reporting period and can export the same data as a PDF.
 * The period is held as a groupBy key plus optional custom start and end strings;
 * resolvePeriodRange turns them into a two-element date range that feeds both the on-screen table
 * and the PDF cursor, while buildReportSubtitle turns the same state into the heading. Most menu
 * choices set groupBy, clear the custom dates and call refreshReport; the custom choice instead
 * waits for the range dialog to call onDateRangeSelected. Export checks the user's role first,
 * then storage permission below Android 13, and runs exportReport either directly or from the
 * permission result.
 */
package com.zallevex.goat_manager.ui.reports;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.db.adapter.MilkAdapter;
import com.zallevex.goat_manager.ui.passcode.PasscodeActivity;
import com.zallevex.goat_manager.ui.util.dialog.DateRangePickerDialogFragment;

import java.util.Calendar;
import java.util.Date;

import app.report.ReportPdfBuilder;

import time.DateCalculator;

import utils.AppUtils;

public class MilkSummaryActivity extends PasscodeActivity implements
        DatePickerDialog.OnDateSetListener, DateRangePickerDialogFragment.DateRangeListener {

    /**
     * Shared adapter instances: milkAdapter supplies the aggregated per-goat rows, and goatAdapter
     * is queried once per row for the tag and name.
     */
    MilkAdapter milkAdapter = MilkAdapter.getInstance();
    GoatAdapter goatAdapter = GoatAdapter.getInstance();

    /**
     * Assigned by ButterKnife.bind in onCreate and null before that, so refreshReport can only run
     * after binding.
     */
    @BindView(R.id.report_title)
    TextView reportTitle;
    @BindView(R.id.table_records) TableLayout tableLayout;

    /**
     * Must hold one of the "group_by_*" keys used in the switches below. An unknown key gets a
     * null range from resolvePeriodRange, an empty subtitle, and the "all" item checked in the
     * menu.
     */
    String groupBy = WalletApplication.getDefaultGroupBy();
    /**
     * Only read as the range when groupBy is group_by_custom. Every period menu choice resets both
     * to null.
     */
    String startDate = null, endDate = null;
    /**
     * Replaced with a new builder on each export.
     */
    private ReportPdfBuilder pdfReport;

    // True only when neither storage permission has been granted
    private boolean lacksStoragePermission(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the PDF with calls in a fixed order: generatePdf, logo, document info, title, records
     * table, footer, close, and only then openReport. The subtitle comes from the same period
     * state as the on-screen heading, so the PDF and the screen describe the same range.
     */
    private void exportReport(){
        AppUtils.showToast("Generating report ....");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // When the farm name or location preference is unset, the placeholder text is printed in
        // the PDF title instead.
        String farm_name = sp.getString(getString(R.string.exported_farm_name), "Set farm name under app settings!");
        String farm_location = sp.getString(getString(R.string.exported_farm_location), "Set farm location under app settings!");
        String reportTitle = buildReportSubtitle(startDate, endDate);

        pdfReport = new ReportPdfBuilder(getApplicationContext());
        pdfReport.generatePdf();
        pdfReport.addLogo();
        pdfReport.setDocumentInfo("Milk Report", "Milk Report", "My Goat Manager");
        pdfReport.addTitle(farm_name + "\n" + farm_location, "Milk Summary By Goat\n" + reportTitle, AppUtils.getCurrentDate());
        // The five header labels follow the table's column order. The cursor is a fresh query over
        // the current period, not the one used for the screen.
        pdfReport.addRecordsTable(new String[]{"#", "Tag", "Name", "Total", "Used"}, getProductionCursor());
        pdfReport.addFooter();
        pdfReport.close();
        pdfReport.openReport(this);
    }

    /**
     * Zero or negative amounts show as "-", so a goat with no recorded use shows "-" rather than
     * 0. For example, 0 gives "-", and 12.5 gives AppUtils.formatAmount(12.5).
     */
    private String formatAmount(float amount){
        String formattedTotal = (amount>0) ? "" + AppUtils.formatAmount(amount) : "-";
        return formattedTotal;
    }
    /**
     * Resolves the current period and returns the per-goat production cursor. The local startDate
     * and endDate shadow the fields, so the fields are left unchanged. The cursor is handed to the
     * PDF builder and is not closed here.
     */
    private Cursor getProductionCursor(){
        String[] period = resolvePeriodRange(groupBy, startDate, endDate);
        String startDate = period[0], endDate = period[1];
        return milkAdapter.getProductionByGoat(startDate, endDate);
    }

    /**
     * The dialog and which arguments are unused. It requests both storage permissions with code
     * 200, which onRequestPermissionsResult treats as the export request.
     */
    private void requestStoragePermission(DialogInterface dialog, int which){
        ActivityCompat.requestPermissions(MilkSummaryActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                200);
    }

    /**
     * Rebuilds the table: a header row, then one row per cursor record, ranked 1, 2, 3… in the
     * order the cursor returns them. An empty cursor leaves only the header. Each row does its own
     * goat lookup; when that lookup returns null, tag and name stay blank. Both the per-goat
     * cursors and the main cursor are closed through AppUtils.closeCursor.
     */
    private void populateTable(TableLayout table_records, String[] period){
        // refreshReport calls this on every period change. Without clearing first, the rows from
        // each new period would be appended below the old ones.
        table_records.removeAllViews();

        LayoutInflater inflater = getLayoutInflater();
        Cursor cursor = milkAdapter.getProductionByGoat(period[0],period[1]);

        // The header inflates the same row layout as the data rows, so its columns line up with
        // them.
        View VHeader = inflater.inflate(R.layout.row_milk_summary_sheet, table_records, false);
        TextView header_tag = VHeader.findViewById(R.id.tag);
        TextView header_rank = VHeader.findViewById(R.id.rank);
        TextView header_name = VHeader.findViewById(R.id.name);
        TextView header_total = VHeader.findViewById(R.id.total);
        TextView header_consumed = VHeader.findViewById(R.id.consumed);
        header_consumed.setTextColor(getResources().getColor(R.color.theme_accent));
        header_total.setTextColor(getResources().getColor(R.color.theme_primary));

        header_tag.setText("Tag No.");
        header_rank.setText("#");
        header_rank.setTypeface(Typeface.DEFAULT_BOLD);
        header_name.setText("Name");
        header_name.setTypeface(Typeface.DEFAULT_BOLD);
        header_total.setText("Total");
        header_consumed.setText("Used");
        header_consumed.setTypeface(Typeface.DEFAULT_BOLD);
        header_total.setTypeface(Typeface.DEFAULT_BOLD);
        table_records.addView(VHeader);

        int serial = 1;
        while(cursor.moveToNext()){
            String goat_id = cursor.getString(cursor.getColumnIndexOrThrow("goat_id"));
            // One lookup per produced row. A null result leaves tag_no and goat_name as empty
            // strings.
            Cursor goat = goatAdapter.getGoat(goat_id);
            String tag_no = "", goat_name = "";
            if(goat != null){
                tag_no = goat.getString(goat.getColumnIndexOrThrow("tag_no"));
                goat_name = goat.getString(goat.getColumnIndexOrThrow("name"));
            }


            // Closed on every iteration, so no per-goat cursor stays open while the loop goes on.
            AppUtils.closeCursor(goat);

            // getColumnIndexOrThrow throws IllegalArgumentException if the production query lacks
            // either column.
            float total = cursor.getFloat(cursor.getColumnIndexOrThrow("total_produce"));
            float consumed = cursor.getFloat(cursor.getColumnIndexOrThrow("total_consumed"));

            View VData = inflater.inflate(R.layout.row_milk_summary_sheet, table_records, false);
            TextView txt_rank = VData.findViewById(R.id.rank);
            TextView txt_tag = VData.findViewById(R.id.tag);
            TextView txt_name = VData.findViewById(R.id.name);
            TextView txt_total = VData.findViewById(R.id.total);
            TextView txt_consumed = VData.findViewById(R.id.consumed);

            // serial counts displayed rows, not goat ids: the third row shows "3".
            txt_rank.setText("" + serial);
            txt_tag.setText(tag_no);
            txt_name.setText(goat_name);
            txt_total.setText(formatAmount(total));
            txt_consumed.setText(formatAmount(consumed));
            txt_consumed.setTextColor(getResources().getColor(R.color.theme_accent));

            table_records.addView(VData);

            serial ++;
        }

       AppUtils.closeCursor(cursor);
    }

    /**
     * From API 33 (TIRAMISU) on, it exports with no storage check. Below that, one granted storage
     * permission is enough. Otherwise it shows a rationale dialog only when both permissions want
     * one, and requests them directly in every other case. Both request paths use code 200, so a
     * grant continues into exportReport through onRequestPermissionsResult.
     */
    private void checkPermissionAndExport(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            exportReport();
        } else {
            if (ContextCompat.checkSelfPermission(MilkSummaryActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(MilkSummaryActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                exportReport();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(MilkSummaryActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(MilkSummaryActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MilkSummaryActivity.this);
                    builder.setCancelable(true);
                    builder.setTitle(getString(R.string.permission_necessary));
                    builder.setMessage(R.string.storage_permission_is_encessary_to_wrote_event);
                    // The dialog has only a positive button. Cancelling it, which setCancelable
                    // allows, ends the flow without a request.
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestStoragePermission(dialog, which);
                        }
                    });
                    builder.create().show();
                    Log.e("", "permission denied, show dialog");
                } else {
                    ActivityCompat.requestPermissions(MilkSummaryActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            200);
                }

            }

        }

    }

    /**
     * Called back from the range dialog opened by the custom menu item, which has already set
     * groupBy to group_by_custom. The end date is moved back one day before formatting: an end of
     * March 11 is stored as March 10. The start date is stored as given.
     */
    @Override
    public void onDateRangeSelected(Date start, Date end) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(end);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        startDate = AppUtils.formatDate(start);
        endDate = AppUtils.formatDate(calendar.getTime());

        refreshReport();
    }

    /**
     * Builds the heading from the period label for groupBy and, on a new line, the
     * display-formatted range in parentheses. A null range end prints as an empty string, so a
     * custom period with no dates gives "( - )". group_by_all shows no range, and any key not
     * listed returns "". It resolves the range itself rather than taking it from the caller, so it
     * matches what populateTable and the PDF query use.
     */
    public String buildReportSubtitle(String customStartDate, String customEndDate){
        String[] period_date_range = resolvePeriodRange(groupBy, customStartDate, customEndDate);
        String periodStart = period_date_range[0], periodEnd = period_date_range[1];
        System.out.println("periodStart: " + periodStart + ", periodEnd: " + periodEnd);
        String sStartDate = (periodStart==null) ? "" :  AppUtils.formatDisplayDate(periodStart);
        String sEndDate = (periodEnd==null) ? "" : AppUtils.formatDisplayDate(periodEnd);

        String reportTitle = "";
        switch(groupBy){
            case "group_by_month":
                reportTitle = String.format(getString(R.string.title_data), getString(R.string.period_current_month)) + " \n("+sStartDate + " - " + sEndDate+")";
                break;
            case "group_by_last_month":
                reportTitle = String.format(getString(R.string.title_data), getString(R.string.period_last_month)) + " \n("+sStartDate + " - " + sEndDate+")";
                break;
            case "group_by_3_months":
                reportTitle = String.format(getString(R.string.title_data), getString(R.string.period_3_months)) + " \n("+sStartDate + " - " + sEndDate+")";
                break;
            case "group_by_6_months":
                reportTitle = String.format(getString(R.string.title_data), getString(R.string.period_6_months))+"\n("+sStartDate + " - " + sEndDate+")";
                break;
            case "group_by_12_months":
                reportTitle = String.format(getString(R.string.title_data), getString(R.string.period_12_months))+"\n("+sStartDate + " - " + sEndDate+")";
                break;
            case "group_by_last_year":
                reportTitle = String.format(getString(R.string.title_data), getString(R.string.period_last_year))+"\n("+sStartDate + " - " + sEndDate+")";
                break;
            case "group_by_last_3_years":
                reportTitle = String.format(getString(R.string.title_data), getString(R.string.period_last_3_years))+"\n("+sStartDate + " - " + sEndDate+")";
                break;
            case "group_by_last_6_years":
                reportTitle = String.format(getString(R.string.title_data), getString(R.string.period_last_6_years))+"\n("+sStartDate + " - " + sEndDate+")";
                break;
            case "group_by_all":
                // No range is appended here, since resolvePeriodRange returns null for both ends
                // of this key.
                reportTitle = String.format(getString(R.string.title_data), getString(R.string.period_all));
                break;
            case "group_by_custom":
                reportTitle = String.format(getString(R.string.title_data), getString(R.string.period_custom_date_range))+"\n("+sStartDate + " - " + sEndDate+")";
                break;
            case "group_by_current_year":
                reportTitle = String.format(getString(R.string.title_data), getString(R.string.period_current_year))+"\n("+sStartDate + " - " + sEndDate+")";
                break;
            case "group_by_7_days":
                reportTitle = String.format(getString(R.string.title_data), getString(R.string.period_7_days)) + " \n("+sStartDate + " - " + sEndDate+")";
                break;
        }

        return reportTitle;
    }

    /**
     * The role check comes before any permission work. Roles that fail canEdit only get a toast
     * naming their role. When at least one storage permission is already granted, the permission
     * flow is skipped.
     */
    public void exportIfAllowed(){
        if(WalletApplication.canEdit(WalletApplication.userRole)){
            if(!lacksStoragePermission()){
                exportReport();
            }
            else{
                checkPermissionAndExport();
            }

        }
        else{
            AppUtils.showToast(getString(R.string.not_allowed) + WalletApplication.userRole +getString(R.string.ask_farm_owner));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * ButterKnife.bind must run before refreshReport, which writes to reportTitle and tableLayout.
     * The toolbar is installed with setSupportActionBar before getSupportActionBar is read and
     * dereferenced.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milk_summary);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.summary_by_cow));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        refreshReport();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.report_actions_detailed, menu);
        // The "all" item is hidden on this screen. checkPeriodMenuItem still falls back to it, so
        // an unknown key or group_by_all checks a hidden item.
        MenuItem allMenuItem = menu.findItem(R.id.group_by_all);
        allMenuItem.setVisible(false);
        // The item found is dereferenced without a null check, so the menu resource must contain
        // every id that checkPeriodMenuItem can select.
        checkPeriodMenuItem(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stores the picked day in startDate as Date.toString text. It does not change endDate or
     * groupBy and does not refresh the report.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        startDate = calendar.getTime().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each period item checks itself, sets groupBy, clears the custom dates and refreshes. The
     * custom item clears the dates and opens the range picker instead, and the report refreshes in
     * onDateRangeSelected. Returning false for unknown ids leaves them to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (
                itemId) {
            // RESULT_CANCELED is set before finish, so a caller waiting for a result sees a
            // cancel.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return super.onOptionsItemSelected(item);
            // Consumed with no action so that the submenu under it opens.
            case R.id.menu_group_reports_by:
                return true;
            case R.id.print_pdf:
                exportIfAllowed();
                return true;
            case R.id.group_by_12_months:
                item.setChecked(true);
                groupBy = "group_by_12_months";
                startDate  = null;
                endDate = null;
                refreshReport();
                return true;
            case R.id.group_by_3_months:
                item.setChecked(true);
                groupBy = "group_by_3_months";
                startDate  = null;
                endDate = null;
                refreshReport();
                return true;
            case R.id.group_by_6_months:
                item.setChecked(true);
                groupBy = "group_by_6_months";
                startDate  = null;
                endDate = null;
                refreshReport();
                return true;
            case R.id.group_by_7_days:
                item.setChecked(true);
                groupBy = "group_by_7_days";
                startDate  = null;
                endDate = null;
                refreshReport();
                return true;
            case R.id.group_by_all:
                item.setChecked(true);
                groupBy = "group_by_all";
                startDate = null;
                endDate = null;
                refreshReport();
                return true;
            case R.id.group_by_custom:
                item.setChecked(true);
                groupBy = "group_by_custom";

                startDate = null;
                endDate = null;
                // The picker's lower bound is a fixed epoch-millisecond constant, and its upper
                // bound comes from DateCalculator().shift(1). The activity itself receives the
                // chosen range.
                DateRangePickerDialogFragment dateRangeDialog = DateRangePickerDialogFragment.
                        newInstance(1577826000000L,
                                new DateCalculator().shift(1).toDate().getTime(),
                                this);
                dateRangeDialog.show(getSupportFragmentManager(), "range_dialog");
                return true;
            case R.id.group_by_current_year:
                item.setChecked(true);
                groupBy = "group_by_current_year";
                startDate  = null;
                endDate = null;
                refreshReport();
                return true;
            case R.id.group_by_last_year:
                item.setChecked(true);
                groupBy = "group_by_last_year";
                startDate  = null;
                endDate = null;
                refreshReport();
                return true;
            case R.id.group_by_last_3_years:
                item.setChecked(true);
                groupBy = "group_by_last_3_years";
                startDate  = null;
                endDate = null;
                refreshReport();
                return true;
            case R.id.group_by_last_6_years:
                item.setChecked(true);
                groupBy = "group_by_last_6_years";
                startDate  = null;
                endDate = null;
                refreshReport();
                return true;
            case R.id.group_by_month:
                item.setChecked(true);
                groupBy = "group_by_month";
                startDate  = null;
                endDate = null;
                refreshReport();
                return true;
            case R.id.group_by_last_month:
                item.setChecked(true);
                groupBy = "group_by_last_month";
                startDate  = null;
                endDate = null;
                refreshReport();
                return true;
            default:
                return false;
        }
    }

    /**
     * For code 200 it exports only when both arrays are non-empty and every result is granted. An
     * empty result, which Android sends for an interrupted request, or any denial finishes the
     * activity. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 200:
                if (permissions.length > 0 && grantResults.length > 0) {
                    boolean accepted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            accepted = false;
                            break;
                        }
                    }

                    if (accepted) {
                        exportReport();
                        return;
                    }

                }
                finish();
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Maps groupBy to its menu item id, keeping group_by_all for any key not listed.
     */
    void checkPeriodMenuItem(Menu menu){
        int menuItemId = R.id.group_by_all;
        switch(groupBy){
            case "group_by_month":
                menuItemId = R.id.group_by_month;
                break;
            case "group_by_last_month":
                menuItemId = R.id.group_by_last_month;
                break;
            case "group_by_3_months":
                menuItemId = R.id.group_by_3_months;
                break;
            case "group_by_6_months":
                menuItemId = R.id.group_by_6_months;
                break;
            case "group_by_12_months":
                menuItemId = R.id.group_by_12_months;
                break;
            case "group_by_last_year":
                menuItemId = R.id.group_by_last_year;
                break;
            case "group_by_last_3_years":
                menuItemId = R.id.group_by_last_3_years;
                break;
            case "group_by_last_6_years":
                menuItemId = R.id.group_by_last_6_years;
                break;
            case "group_by_custom":
                menuItemId = R.id.group_by_custom;
                break;
            case "group_by_current_year":
                menuItemId = R.id.group_by_current_year;
                break;
            case "group_by_7_days":
                menuItemId = R.id.group_by_7_days;
                break;
        }

        MenuItem itemToCheck = menu.findItem(menuItemId);
        itemToCheck.setChecked(true);
    }

    /**
     * A static mapping from period key to a {start, end} pair. Fixed periods come from
     * AppUtils.getPeriodRange with an integer code per key. group_by_custom passes the caller's
     * dates through unchanged, for example ("a", "b") gives {"a", "b"}. Every other key,
     * group_by_all included, gives {null, null}.
     */
    static String[] resolvePeriodRange(String groupBy, String startDate, String endDate) {
        switch (groupBy) {
            case "group_by_month":
                return AppUtils.getPeriodRange(1);
            case "group_by_last_month":
                return AppUtils.getPeriodRange(0);
            case "group_by_3_months":
                return AppUtils.getPeriodRange(3);
            case "group_by_6_months":
                return AppUtils.getPeriodRange(6);
            case "group_by_12_months":
                return AppUtils.getPeriodRange(12);
            case "group_by_current_year":
                return AppUtils.getPeriodRange(14);
            case "group_by_last_year":
                return AppUtils.getPeriodRange(15);
            case "group_by_last_3_years":
                return AppUtils.getPeriodRange(16);
            case "group_by_last_6_years":
                return AppUtils.getPeriodRange(17);
            case "group_by_7_days":
                return AppUtils.getPeriodRange(-1);
            case "group_by_custom":
                return new String[] { startDate, endDate };
            default:
                return new String[] { null, null };
        }
    }

    /**
     * Redraws the heading and the table from the same groupBy and custom dates. It runs from
     * onCreate, from the period menu items and from the range callback.
     */
    void refreshReport(){
        reportTitle.setText(buildReportSubtitle(startDate, endDate));
        populateTable(tableLayout, resolvePeriodRange(groupBy, startDate, endDate));
    }
}
