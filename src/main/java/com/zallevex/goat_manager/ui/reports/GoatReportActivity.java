/*
 * Shows goat head counts by stage and by sex for a chosen breed, group and acquisition source,
 * with two pie charts, and can export the same figures plus a per-goat table as a PDF. The breed
 * and group spinners and the source menu items each update one filter field and call reloadData.
 * reloadData queries counts with all three filters, writes the text views and pushes chart data
 * onto the UI thread. The PDF path first checks an app-level reports permission, then storage
 * permission, and builds the document from the same three filter fields. ButterKnife.bind must run
 * in onCreate before any view field is used.
 */
package com.zallevex.goat_manager.ui.reports;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;
import com.zallevex.goat_manager.db.adapter.BreedAdapter;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.db.adapter.GroupAdapter;
import com.zallevex.goat_manager.ui.passcode.PasscodeActivity;
import com.zallevex.goat_manager.util.CustomSearchableSpinner;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import app.report.ReportPdfBuilder;

import utils.AppUtils;
import enums.AcquisitionType;
import enums.ListType;
import utils.WholeNumberFormatter;

public class GoatReportActivity extends PasscodeActivity {

    /**
     * Shared adapter instances from getInstance, used for all count, breed, group and PDF queries.
     */
    GoatAdapter goatDB = GoatAdapter.getInstance();
    BreedAdapter breedDB = BreedAdapter.getInstance();
    GroupAdapter groupDB = GroupAdapter.getInstance();

    /**
     * "default" means no breed filter; generatePdf turns it into "All", and the spinner's starting
     * position is looked up under this key.
     */
    String breedId = "default";
    /**
     * Same "default" convention as breedId, applied to groups.
     */
    String groupId = "default";
    /**
     * Empty string means every acquisition source; otherwise it holds an AcquisitionType name set
     * from the options menu.
     */
    String animalSource = "";

    /**
     * Bound by ButterKnife.bind in onCreate; this field and the other bound views stay null until
     * that call.
     */
    @BindView(R.id.doe_count)
    TextView doeCount;
    @BindView(R.id.buck_count)
    TextView buckCount;
    @BindView(R.id.doeling_count)
    TextView doelingCount;
    @BindView(R.id.buckling_count)
    TextView bucklingCount;
    @BindView(R.id.kid_count)
    TextView kidCount;
    @BindView(R.id.wether_count)
    TextView wetherCount;
    @BindView(R.id.kids_tv)
    TextView kids_tv;
    @BindView(R.id.cattleTotal)
    TextView cattleTotal;

    @BindView(R.id.pie_chart)
    PieChart mChart;
    @BindView(R.id.gender_chart)
    PieChart genderChart;
    @BindView(R.id.toolbar_spinner)
    CustomSearchableSpinner breedSpinner;
    @BindView(R.id.groupSpinner)
    CustomSearchableSpinner groupSpinner;
    /**
     * Replaced by a new builder on each export.
     */
    private ReportPdfBuilder pdfReport;
    /**
     * Filled by populateSpinner from the groups cursor; getSelectedKey reads the selected id back
     * from this map.
     */
    LinkedHashMap<String, String> groupIdName = new LinkedHashMap<>();
    List<String> groupList = new ArrayList<>();
    LinkedHashMap<String, String> breedIdName = new LinkedHashMap<>();
    List<String> breedList = new ArrayList<>();

    // ── Helpers ──────────────────────────────────────────────────────────────

    private boolean lacksStoragePermission() {
        // Returns true only when both write and read storage permissions are denied; if either one
        // is granted, generatePdf runs directly.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /** Generates a structured PDF report for the currently selected breed, group, and source. */
    private void generatePdf() {
        // Filter labels in the title come from the current breedId, groupId and animalSource, so
        // the PDF matches what the screen shows.
        AppUtils.showToast("Generating report ....");

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(GoatReportActivity.this);
        // The fallback text appears in the PDF title whenever the farm name or location preference
        // is unset.
        String farmName     = sharedPref.getString(getString(R.string.exported_farm_name),     "Set farm name under app settings!");
        String farmLocation = sharedPref.getString(getString(R.string.exported_farm_location), "Set farm location under app settings!");

        // Row cursor for the goats table, filtered the same way as the on-screen counts.
        Cursor detailCursor = goatDB.fetchForPdf(breedId, groupId, animalSource);

        String breedName = "All";
        // Only a real breed id needs a name lookup; if the lookup returns null, the label stays
        // "All".
        if (!"default".equals(breedId)) {
            Cursor bc = breedDB.getBreed(breedId);
            if (bc != null) breedName = bc.getString(bc.getColumnIndexOrThrow("name"));
            AppUtils.closeCursor(bc);
        }
        String groupName = "All";
        if (!"default".equals(groupId)) {
            Cursor gc = groupDB.getGroup(groupId);
            if (gc != null) groupName = gc.getString(gc.getColumnIndexOrThrow("name"));
            AppUtils.closeCursor(gc);
        }
        // For example, animalSource "BORN" prints "Source: BORN", and the empty string prints
        // "Source: All".
        String sourceName = "".equals(animalSource) ? "All" : animalSource;

        // A new ReportPdfBuilder is built on each export. It must be created and opened before
        // any content is added, and closed before openReport shows it.
        pdfReport = new ReportPdfBuilder(getApplicationContext());
        pdfReport.generatePdf();
        pdfReport.setDocumentInfo("Goats Report", "Goats Report", "My Goat Manager");
        pdfReport.addTitle(
                farmName + "\n" + farmLocation,
                "Goats Report\nBreed: " + breedName + "\nGroup: " + groupName + "\nSource: " + sourceName,
                AppUtils.getCurrentDate()
        );

        // The two header cells give the summary table a title column and an empty value column;
        // the rows come from buildSummary in insertion order.
        pdfReport.addMapTable(new String[]{"Goat Summary", ""}, buildSummary());
        pdfReport.addParagraph("");
        pdfReport.addGoatsTable(
                new String[]{"Tag.", "Name", "Gender", "Stage", "D.O.B", "Age", "Breed", "Group", "Weight"},
                detailCursor
        );
        pdfReport.addFooter();
        pdfReport.close();
        pdfReport.openReport(this);
    }

    /** Builds the summary map used in the PDF. */
    private java.util.Map<String, String> buildSummary() {
        // LinkedHashMap keeps put order, so the PDF rows appear in the order written below; if the
        // query returns no row, the map stays empty and the table has only its header.
        java.util.Map<String, String> summary = new LinkedHashMap<>();
        Cursor r = goatDB.getCountByStage(breedId, groupId, animalSource);
        if (r.moveToFirst()) {
            int buckCount         = r.getInt(r.getColumnIndexOrThrow("buck_count"));
            int doeCount          = r.getInt(r.getColumnIndexOrThrow("doe_count"));
            int doelingCount      = r.getInt(r.getColumnIndexOrThrow("doeling_count"));
            int bucklingCount     = r.getInt(r.getColumnIndexOrThrow("buckling_count"));
            int kidCount          = r.getInt(r.getColumnIndexOrThrow("kid_count"));
            int wetherCount       = r.getInt(r.getColumnIndexOrThrow("wether_count"));
            int maleKidCount      = r.getInt(r.getColumnIndexOrThrow("male_kid_count"));
            int femaleKidCount    = r.getInt(r.getColumnIndexOrThrow("female_kid_count"));
            int maleCount         = r.getInt(r.getColumnIndexOrThrow("male_count"));
            int femaleCount       = r.getInt(r.getColumnIndexOrThrow("female_count"));
            summary.put(getString(R.string.does),      "" + doeCount);
            summary.put(getString(R.string.doeling),   "" + doelingCount);
            summary.put(getString(R.string.bucks),     "" + buckCount);
            summary.put(getString(R.string.bucklings), "" + bucklingCount);
            summary.put(getString(R.string.wethers),   "" + wetherCount);
            summary.put(getString(R.string.male_kids),   "" + maleKidCount);
            summary.put(getString(R.string.female_kids), "" + femaleKidCount);
            summary.put(getString(R.string.male_total),   "" + maleCount);
            summary.put(getString(R.string.female_total), "" + femaleCount);
            // The total adds the six stage counts, for example 3 bucks + 5 does + 2 doelings + 1
            // buckling + 4 kids + 0 wethers = 15; the sex and kid-by-sex figures are listed
            // separately and are not added in.
            summary.put(getString(R.string.goat_summary), "" + (buckCount + doeCount + doelingCount + bucklingCount + kidCount + wetherCount));
        }
        AppUtils.closeCursor(r);
        return summary;
    }

    // ── Chart data builders ───────────────────────────────────────────────────

    private PieData buildBreedChartData(int buckCount, int doeCount, int doelingCount,
                                                      int bucklingCount, int kidCount, int wetherCount) {
        // Entry order fixes colour order: the six colours below pair by index with bucks, does,
        // doelings, bucklings, kids and wethers.
        PieDataSet set = new PieDataSet(null, "");
        List<Integer> mColors       = new ArrayList<>();
        List<Integer> mValueColors  = new ArrayList<>();

        set.addEntry(new PieEntry(buckCount,     getResources().getString(R.string.bucks)));
        set.addEntry(new PieEntry(doeCount,      getResources().getString(R.string.does)));
        set.addEntry(new PieEntry(doelingCount,  getResources().getString(R.string.doeling)));
        set.addEntry(new PieEntry(bucklingCount, getResources().getString(R.string.bucklings)));
        set.addEntry(new PieEntry(kidCount,      getResources().getString(R.string.kids)));
        set.addEntry(new PieEntry(wetherCount,   getResources().getString(R.string.wethers)));

        mColors.add(getResources().getColor(R.color.account_gold));
        mColors.add(getResources().getColor(R.color.theme_primary));
        mColors.add(getResources().getColor(R.color.color_chat_1));
        mColors.add(getResources().getColor(R.color.account_red));
        mColors.add(getResources().getColor(R.color.timestamp));
        mColors.add(getResources().getColor(R.color.color_chat_2));

        // One white value colour per entry, so every slice's number is drawn in white.
        mValueColors.add(getResources().getColor(R.color.bpWhite));
        mValueColors.add(getResources().getColor(R.color.bpWhite));
        mValueColors.add(getResources().getColor(R.color.bpWhite));
        mValueColors.add(getResources().getColor(R.color.bpWhite));
        mValueColors.add(getResources().getColor(R.color.bpWhite));
        mValueColors.add(getResources().getColor(R.color.bpWhite));

        set.setColors(mColors);
        set.setSliceSpace(2f);
        set.setValueTextSize(14f);
        set.setValueTextColors(mValueColors);
        set.setValueFormatter(new WholeNumberFormatter());
        return new PieData(set);
    }

    private PieData buildNoDataChartData() {
        // One entry of value 1 draws the pie as a single full grey disc, and hiding values keeps
        // that placeholder 1 from showing as a count.
        PieDataSet pieDataSet = new PieDataSet(null, getResources().getString(R.string.label_chart_no_data));
        pieDataSet.addEntry(new PieEntry(1, 0));
        pieDataSet.setColor(Color.LTGRAY);
        pieDataSet.setDrawValues(false);
        return new PieData(pieDataSet);
    }

    /**
     * Male is entry 0 and female is entry 1, matching the primary and gold colours added in the
     * same order.
     */
    private PieData buildGenderChartData(int maleCount, int femaleCount) {
        PieDataSet set = new PieDataSet(null, "");
        List<Integer> mColors      = new ArrayList<>();
        List<Integer> mValueColors = new ArrayList<>();

        set.addEntry(new PieEntry(maleCount,   getResources().getString(R.string.male)));
        set.addEntry(new PieEntry(femaleCount, getResources().getString(R.string.female)));

        mColors.add(getResources().getColor(R.color.theme_primary));
        mColors.add(getResources().getColor(R.color.account_gold));

        mValueColors.add(getResources().getColor(R.color.bpWhite));
        mValueColors.add(getResources().getColor(R.color.bpWhite));

        set.setColors(mColors);
        set.setSliceSpace(2f);
        set.setValueTextSize(14f);
        set.setValueTextColors(mValueColors);
        set.setValueFormatter(new WholeNumberFormatter());
        return new PieData(set);
    }

    private void configureChart(PieChart chart) {
        chart.setCenterTextSize(18f);
        // Slice labels are turned off, so the legend enabled below is the only place the category
        // names appear.
        chart.setDrawSliceText(false);
        Legend mLegend = chart.getLegend();
        mLegend.setEnabled(true);
        mLegend.setWordWrapEnabled(true);
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setTextSize(14f);
    }

    /**
     * Invalidates both charts and then reapplies the centre text and legend settings; reached
     * through invalidateCharts on the UI thread.
     */
    private void redrawCharts() {
        mChart.invalidate();
        genderChart.invalidate();
        configureChart(mChart);
        configureChart(genderChart);
    }

    /**
     * Sets the data, then reads the y-value sum back for the centre text; %.0f rounds it, so a sum
     * of 15.0 shows as the total label, a newline and "15".
     */
    private void setChartData(PieChart chart, PieData data) {
        chart.invalidate();
        chart.setData(data);
        chart.notifyDataSetChanged();
        chart.getDescription().setEnabled(false);
        float total = chart.getData().getYValueSum();
        chart.setCenterText(String.format("%s\n%.0f %s",
                getResources().getString(R.string.label_chart_total), total, ""));
    }

    /**
     * Used by updateChart when the data is missing or sums to zero, so an empty filter shows the
     * grey placeholder instead of an empty pie.
     */
    private void setChartNoData(PieChart chart) {
        chart.setCenterText(getResources().getString(R.string.label_chart_no_data));
        chart.setData(buildNoDataChartData());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the bound ids can be found.
        setContentView(R.layout.activity_goat_report);

        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.empty));

        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        // Breeds
        Cursor breedCursor = breedDB.fetchAllRecords("uid <> 'other' ", null,
                " CASE\n    WHEN name GLOB '[0-9]*' THEN 0\n    ELSE 1\nEND, CAST(name AS INTEGER), name COLLATE NOCASE ASC;");
        AppUtils.populateSpinner(breedIdName, breedList, breedSpinner, breedCursor, getString(R.string.select_breed_report), this, ListType.BREEDS.name(), true);
        breedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The reload runs only when the spinner has a child view at index 0; that view is
                // recoloured white before the breed filter is read.
                TextView selectedText = (TextView) adapterView.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.WHITE);
                    breedId = AppUtils.getSelectedKey(breedIdName, breedSpinner);
                    reloadData();
                }
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Starts the spinner on the entry stored under "default", which leaves breedId unfiltered.
        int breedPosition = AppUtils.getSpinnerPosition(breedSpinner, breedIdName.get("default"));
        breedSpinner.setSelection(breedPosition);

        // Groups
        Cursor groupCursor = groupDB.fetchAllRecords("uid <> 'other' ", null,
                " CASE\n    WHEN name GLOB '[0-9]*' THEN 0\n    ELSE 1\nEND, CAST(name AS INTEGER), name COLLATE NOCASE ASC;");
        AppUtils.populateSpinner(groupIdName, groupList, groupSpinner, groupCursor, getString(R.string.select_group_report), this, ListType.GROUPS.name(), true);
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Unlike the breed listener, this one updates the filter and reloads without checking
            // for a child view.
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                groupId = AppUtils.getSelectedKey(groupIdName, groupSpinner);
                reloadData();
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        int groupPosition = AppUtils.getSpinnerPosition(groupSpinner, groupIdName.get("default"));
        groupSpinner.setSelection(groupPosition);

        // Loads counts for the initial filters; the setSelection calls above may also trigger
        // listener reloads.
        reloadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cattle_report, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStart() { super.onStart(); }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home ends the screen with RESULT_CANCELED; break is the only path that reaches the
            // super call after the switch.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;
            // The four source items set animalSource and reload; All clears the filter with the
            // empty string.
            case R.id.all:
                item.setChecked(true);
                animalSource = "";
                reloadData();
                return true;
            case R.id.purchased:
                item.setChecked(true);
                animalSource = AcquisitionType.PURCHASED.name();
                reloadData();
                return true;
            case R.id.born:
                item.setChecked(true);
                animalSource = AcquisitionType.BORN.name();
                reloadData();
                return true;
            case R.id.other:
                item.setChecked(true);
                animalSource = AcquisitionType.OTHER.name();
                reloadData();
                return true;
            case R.id.print_pdf:
                printPdf();
                return true;
            // Unhandled items return false directly, without calling the super implementation.
            default:
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() { super.onDestroy(); }
    @Override
    public void onResume() { super.onResume(); }

    /**
     * Skips the redraw when the charts are not bound yet, and ignores any exception thrown while
     * posting to the UI thread.
     */
    void invalidateCharts() {
        if (mChart != null) {
            try { runOnUiThread(this::redrawCharts); } catch (Exception ignored) {}
        }
    }

    public void printPdf() {
        // The app-level reports permission is checked before storage; without it, a toast names
        // the missing permission and nothing is exported.
        if (!WalletApplication.hasPermission(WalletApplication.REPORTS_PERMISSION)) {
            AppUtils.showToast(getString(R.string.not_allowed) + WalletApplication.REPORTS_PERMISSION + getString(R.string.ask_farm_owner));
            return;
        }
        if (!lacksStoragePermission()) {
            generatePdf();
        } else {
            checkPermissionsAndExport();
        }
    }

    private void checkPermissionsAndExport() {
        // From Android 13 (TIRAMISU) this path exports without any storage check; on older
        // versions, either granted storage permission is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            generatePdf();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setCancelable(true);
            alert.setTitle(getString(R.string.permission_necessary));
            alert.setMessage(R.string.storage_permission_is_encessary_to_wrote_event);
            alert.setPositiveButton(android.R.string.yes,
                    (dialog, which) -> requestStoragePermissions(dialog, which));
            alert.create().show();
            Log.e("", "permission denied, show dialog");
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    200);
        }
    }

    private void requestStoragePermissions(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 200) {
            // The export resumes only when every result is granted; a denial or empty result
            // arrays fall through to finish and close the screen.
            if (permissions.length > 0 && grantResults.length > 0) {
                boolean permissionToWriteAccepted = true;
                for (int grantResult : grantResults)
                    if (grantResult != PackageManager.PERMISSION_GRANTED) permissionToWriteAccepted = false;
                if (permissionToWriteAccepted) {
                    generatePdf();
                    return;
                }
            }
            finish();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    void updateChartData(int buckCount, int doeCount, int doelingCount, int bucklingCount,
                         int kidCount, int maleCount, int femaleCount, int wetherCount) {
        // The stage chart and the sex chart are built separately, and each one falls back to the
        // placeholder on its own when its sum is zero.
        PieData goatData         = buildBreedChartData(buckCount, doeCount, doelingCount, bucklingCount, kidCount, wetherCount);
        PieData genderData       = buildGenderChartData(maleCount, femaleCount);

        updateChart(goatData,   mChart);
        updateChart(genderData, genderChart);
    }

    void reloadData() {
        // Charts are invalidated before the query, so a redraw is queued even when no row comes
        // back.
        invalidateCharts();
        Cursor r = goatDB.getCountByStage(breedId, groupId, animalSource);

        // If the query returns no row, the text views and charts keep their previous values.
        if (r.moveToFirst()) {
            int buckCount         = r.getInt(r.getColumnIndexOrThrow("buck_count"));
            this.buckCount.setText("" + buckCount);
            int doeCount          = r.getInt(r.getColumnIndexOrThrow("doe_count"));
            this.doeCount.setText("" + doeCount);
            int doelingCount      = r.getInt(r.getColumnIndexOrThrow("doeling_count"));
            this.doelingCount.setText("" + doelingCount);
            int bucklingCount     = r.getInt(r.getColumnIndexOrThrow("buckling_count"));
            this.bucklingCount.setText("" + bucklingCount);
            int kidCount          = r.getInt(r.getColumnIndexOrThrow("kid_count"));
            this.kidCount.setText("" + kidCount);
            int maleKidCount      = r.getInt(r.getColumnIndexOrThrow("male_kid_count"));
            int femaleKidCount    = r.getInt(r.getColumnIndexOrThrow("female_kid_count"));
            // Kid counts by sex appear only in this label; the kids count view shows the combined
            // figure.
            kids_tv.setText("Kids \n(Male = " + maleKidCount + ",  Female = " + femaleKidCount + ")");
            int wetherCount       = r.getInt(r.getColumnIndexOrThrow("wether_count"));
            this.wetherCount.setText("" + wetherCount);
            // Same six-stage total that buildSummary puts in the PDF.
            cattleTotal.setText("" + (buckCount + doeCount + doelingCount + bucklingCount + kidCount + wetherCount));
            int maleCount         = r.getInt(r.getColumnIndexOrThrow("male_count"));
            int femaleCount       = r.getInt(r.getColumnIndexOrThrow("female_count"));

            updateChartData(buckCount, doeCount, doelingCount, bucklingCount, kidCount, maleCount, femaleCount, wetherCount);
        }
        r.close();
    }

    private void updateChart(PieData data, PieChart chart) {
        // A null data object or a zero sum, for example all counts 0, shows the no-data
        // placeholder; chart updates are posted to the UI thread.
        if (data != null && data.getYValueSum() != 0) {
            runOnUiThread(() -> setChartData(chart, data));
        } else {
            runOnUiThread(() -> setChartNoData(chart));
        }
    }
}
