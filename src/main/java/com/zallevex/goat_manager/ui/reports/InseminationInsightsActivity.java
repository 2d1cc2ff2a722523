/*
 * Lists active female does and doelings whose latest birth was at least 60 days ago, with their
 * insemination and aborted-pregnancy counts in a date range and a remark derived from those
 * counts, and exports the same rows to a PDF. onCreate binds the views and calls loadRecords,
 * which fills both the on-screen TableLayout and breedingRows. generateReport reads breedingRows,
 * so the PDF holds whatever the table last showed. Printing is open only to roles that canEdit.
 * Storage permission is then checked, possibly through a rationale dialog, and a request with code
 * 200 comes back to onRequestPermissionsResult, which either generates the report or finishes the
 * activity.
 */
package com.zallevex.goat_manager.ui.reports;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;
import com.zallevex.goat_manager.db.adapter.EventAdapter;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.ui.goats.ShowGoatActivity;
import com.zallevex.goat_manager.ui.passcode.PasscodeActivity;

import app.report.ReportPdfBuilder;

import enums.EventType;
import java.util.ArrayList;
import java.util.List;
import utils.AppUtils;

public class InseminationInsightsActivity extends PasscodeActivity {

  GoatAdapter goatAdapter = GoatAdapter.getInstance();
  EventAdapter eventAdapter = EventAdapter.getInstance();
  /**
   * Computed once when the activity is built; index 0 and index 1 are passed as the start and end
   * bounds of every event count query in populateTable.
   */
  String[] dateRange = AppUtils.getPeriodRange(12);

  private ReportPdfBuilder report;
  /** The rows on screen, for the PDF: tag, name, inseminations, abortions, remark. */
  final List<String[]> breedingRows = new ArrayList<>();

  @BindView(R.id.table_records)
  TableLayout tableLayout;

  /**
   * Farm name and location fall back to prompt texts when unset. The builder is started, given
   * document info, title, heading and table, then closed before it is opened. breedingRows is used
   * as the last populateTable left it, so with no qualifying does the table gets only its header.
   */
  private void generateReport() {
    AppUtils.showToast("Generating report ....");
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    String farmName = sharedPreferences.getString(getString(R.string.exported_farm_name),
        "Set farm name under app settings!");
    String farmLocation = sharedPreferences.getString(getString(R.string.exported_farm_location),
        "Set farm location under app settings!");
    report = new ReportPdfBuilder(getApplicationContext());
    String details = farmName + "\n" + farmLocation;
    report.generatePdf();
    report.setDocumentInfo("Breeding Insights", "Breeding Insights", "My Goat Manager");
    report.addTitle(details, getResources().getString(R.string.breeding_summary_non_pregnant),
        AppUtils.getCurrentDate());
    report.addParagraph("Records");
    report.addRowsTable(new String[] {"Tag", "Name", "#. Breeding", "#. Abortions",
        "Remark"}, breedingRows);
    report.close();
    report.openReport(this);
  }

  /**
   * Opens the detail screen for a tapped row, passing the goat's uid under the extra key goatUid.
   */
  private void openGoatDetails(String goatUid, View clickedView) {
    Intent intent = new Intent(this, ShowGoatActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("goatUid", goatUid);
    startActivity(intent);
  }

  /**
   * Its signature fits DialogInterface.OnClickListener so it can serve as the dialog's positive
   * button. It asks for the same two permissions under code 200.
   */
  private void requestStoragePermission(DialogInterface dialogInterface, int i) {
    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
  }

  private void populateTable(TableLayout layout, String[] dateRange) {
    // Both the views and breedingRows are cleared first, so a repeated call replaces the rows
    // instead of appending to them.
    layout.removeAllViews();
    breedingRows.clear();
    LayoutInflater inflater = getLayoutInflater();

    Cursor does =
        goatAdapter.fetchAllRecords(
            "status = 'active' and stage in ('doe', 'doeling') and second_stage in " +
                "('lactating', 'non_lactating') and gender ='FEMALE'");

    // The header uses the same row layout as the data rows so the columns line up; only its text,
    // colour and weight differ.
    View headingRow = inflater.inflate(R.layout.row_breeding_insight_sheet, layout, false);
    ((TextView) headingRow.findViewById(R.id.tag)).setText("Tag No.");
    TextView breedingHeader = headingRow.findViewById(R.id.insemination);
    TextView abortionsHeader = headingRow.findViewById(R.id.abortion);
    TextView remarkHeader = headingRow.findViewById(R.id.remark);

    remarkHeader.setTextColor(getResources().getColor(R.color.theme_primary));
    breedingHeader.setTextColor(getResources().getColor(R.color.theme_primary));
    abortionsHeader.setTextColor(getResources().getColor(R.color.theme_primary));

    breedingHeader.setText("#. Breeding");
    abortionsHeader.setText("#. Abortions");
    remarkHeader.setText("Remark");

    remarkHeader.setTypeface(Typeface.DEFAULT_BOLD);
    breedingHeader.setTypeface(Typeface.DEFAULT_BOLD);
    abortionsHeader.setTypeface(Typeface.DEFAULT_BOLD);

    layout.addView(headingRow);
    while (does.moveToNext()) {
      String uid = does.getString(does.getColumnIndexOrThrow("uid"));
      String lastDate = eventAdapter.getLatestBirthDate(uid);
      // For example, a latest birth 75 days ago gives 75, which passes the check below; 59 skips
      // the doe.
      long days = AppUtils.daysSince(lastDate);
      // Only list does whose latest birth was at least 60 days ago
      if (days >= 60) {
        Cursor goat = goatAdapter.getGoat(uid);
        // Tag and name stay empty when getGoat returns null, so the row still appears with blank
        // identity fields.
        String tagNo = "";
        String name = "";
        if (goat != null) {
          tagNo = goat.getString(goat.getColumnIndexOrThrow("tag_no"));
          name = goat.getString(goat.getColumnIndexOrThrow("name"));
        }
        AppUtils.closeCursor(goat);
        // Both counts use the same uid and date bounds and differ only in the event type name.
        int insemination =
            eventAdapter.getAllByCattleCount(uid, EventType.INSEMINATED.name(), dateRange[0],
                dateRange[1]);
        int abortions =
            eventAdapter.getAllByCattleCount(uid, EventType.ABORTED_PREGNANCY.name(), dateRange[0],
                dateRange[1]);
        View row = inflater.inflate(R.layout.row_breeding_insight_sheet, layout, false);
        ((TextView) row.findViewById(R.id.tag)).setText(tagNo);
        ((TextView) row.findViewById(R.id.insemination)).setText(insemination + "");
        ((TextView) row.findViewById(R.id.abortion)).setText(abortions + "");
        ((TextView) row.findViewById(R.id.remark)).setText(AppUtils.breedingRemark(insemination,
            abortions));
        // The lambda captures this iteration's uid, so each row opens its own goat.
        row.findViewById(R.id.row).setOnClickListener(view -> openGoatDetails(uid,
            view));
        layout.addView(row);
        // The order matches the PDF header: tag, name, inseminations, abortions, remark. Name goes
        // only into the PDF, not onto the screen row.
        breedingRows.add(new String[] {tagNo, name, insemination + "", abortions + "",
            AppUtils.breedingRemark(insemination, abortions)});
      }
    }
    // The outer cursor is closed only after the loop, because every row is read from it.
    AppUtils.closeCursor(does);
  }

  private void requestPermissionsAndGenerate() {
    // From API 33 on, no storage check is made and the report is generated directly. Below that,
    // either permission alone is enough.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      generateReport();
    } else {
      // The explanation dialog is shown only when a rationale is due for both permissions.
      // Otherwise the request goes out at once, with the same code 200.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
          ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.permission_necessary));
        builder.setMessage(R.string.storage_permission_is_encessary_to_wrote_event);
        builder.setPositiveButton(android.R.string.yes, this::requestStoragePermission);
        AlertDialog alert = builder.create();
        alert.show();
        Log.e("", "permission denied, show dialog");
      } else {
        ActivityCompat.requestPermissions(this,
            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
      }
    }
  }

  /**
   * True only when both permissions are denied, which matches the either-one rule in
   * requestPermissionsAndGenerate.
   */
  private boolean lacksStoragePermission() {
    return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this,
        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
  }

  public void printReport() {
    // Users whose role cannot edit get a toast naming their role, and no report.
    if (WalletApplication.canEdit(WalletApplication.userRole)) {
      // On API 33 and above this may still report lacking permission;
      // requestPermissionsAndGenerate then generates without asking.
      if (lacksStoragePermission()) requestPermissionsAndGenerate();
      else generateReport();
    } else {
      AppUtils.showToast(
          getString(R.string.not_allowed) + WalletApplication.userRole + getString(R.string.ask_farm_owner));
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_insemination_insights);
    // Binding must come before loadRecords, because populateTable writes into the bound
    // tableLayout.
    ButterKnife.bind(this);
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(getString(R.string.insights));
    setSupportActionBar(toolbar);
    final ActionBar actionBar = getSupportActionBar();
    // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it here.
    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
    loadRecords();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // This menu supplies the print_pdf item handled in onOptionsItemSelected.
    inflater.inflate(R.menu.print_only, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Up navigation reports a cancelled result to the caller before closing.
        setResult(RESULT_CANCELED);
        finish();
        return super.onOptionsItemSelected(item);
      case R.id.print_pdf:
        printReport();
        return true;
      // This item is consumed without any action.
      case R.id.menu_group_reports_by:
        return true;
      default:
        return false;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    // Only code 200 is handled here; other codes go to the superclass.
    if (requestCode == 200) {
      // Empty arrays, as when the request is interrupted, skip the loop and end in finish().
      if (permissions.length > 0 && grantResults.length > 0) {
        boolean allNecessaryPermissionsGranted = true;
        // One denial is enough to fail: results of GRANTED and DENIED finish the activity instead
        // of generating the report.
        for (int grantResult : grantResults) {
          if (grantResult != PackageManager.PERMISSION_GRANTED) {
            allNecessaryPermissionsGranted = false;
            break;
          }
        }
        if (allNecessaryPermissionsGranted) {
          generateReport();
          return;
        }
      }
      finish();
    } else {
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
   * In the code shown this is called only from onCreate, so the table is built once per activity
   * instance.
   */
  void loadRecords() {
    populateTable(tableLayout, dateRange);
  }
}
