/*
 * Robolectric tests for the three report screens (GoatReportActivity, MilkSummaryActivity and
 * InseminationInsightsActivity). Each test seeds records through the TestData helpers and launches
 * a screen. It then reads back what the screen shows: text views, table rows, chart data and the
 * text of any exported PDF. Menu clicks switch filters, periods or start an export, and
 * TestUi.idle() is called after setup and after most clicks, before the checks. The helpers below
 * are shared by every test: text reads one view, rows reads the table, and pdfText reads the file
 * that an export opened.
 */
package com.zallevex.goat_manager.ui.reports;

import static com.zallevex.goat_manager.TestData.doe;
import static com.zallevex.goat_manager.TestData.event;
import static com.zallevex.goat_manager.TestData.goat;
import static com.zallevex.goat_manager.TestData.milk;
import static com.zallevex.goat_manager.TestUi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.ui.goats.ShowGoatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.Goat;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Formats the date lying the given number of days before now, and Calendar carries the move
     * across month and year ends. It is used to place events a set number of days back, so
     * daysAgo(0) gives today's date in the same format.
     */
    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return AppUtils.formatDate(calendar.getTime());
    }

    /**
     * If the id is not in the layout, findViewById gives null and getText throws
     * NullPointerException. If the view is not a TextView, the cast throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * It is package-private rather than private, so other tests in this package can call it. It
     * expects the last export to have started an ACTION_VIEW intent whose uri the content resolver
     * can open, and it returns the text of every page of that PDF.
     */
    static String pdfText(Activity activity) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each export can be
        // read only once. If no activity was started, this is null and the next line throws.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (InputStream in = activity.getContentResolver().openInputStream(view.getData())) {
            PdfReader reader = new PdfReader(in);
            StringBuilder text = new StringBuilder();
            // iText numbers pages from 1, so the loop runs from 1 to getNumberOfPages inclusive
            // and adds a newline after each page's text.
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
            }
            // The reader is closed while the stream is still open, and the try-with-resources
            // block then closes the stream.
            reader.close();
            return text.toString();
        }
    }

    /**
     * Returns each row of table_records as the texts of its cells, in view order. Child 0 is
     * skipped, so the assertions never see the first row. Every other child must be a ViewGroup
     * whose children are all TextViews, or the casts throw.
     */
    private static List<List<String>> rows(Activity activity) {
        TableLayout table = activity.findViewById(R.id.table_records);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 1; i < table.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) cells.add(((TextView) row.getChildAt(c)).getText().toString());
            rows.add(cells);
        }
        return rows;
    }

    /**
     * Seeds five goats: D2 and B1 as PURCHASED, K1 and K2 as BORN, and D1 made by doe(). The
     * counts used below come from this: D1 and D2 are 2 does, B1 is 1 buck, and K1 (male) and K2
     * (female) are 2 kids. Under PURCHASED only D2 and B1 remain.
     */
    private static void herd() {
        doe("D1");
        goat("D2", "FEMALE", "doe", "lactating", "boer", "default", "PURCHASED", "2020-01-01");
        goat("B1", "MALE", "buck", "", "boer", "default", "PURCHASED", "2019-01-01");
        goat("K1", "MALE", "kid", "", "boer", "default", "BORN", "2024-01-01");
        goat("K2", "FEMALE", "kid", "", "alpine", "default", "BORN", "2024-01-01");
    }

    @Test
    public void goatReportCountsAndChartsFollowTheSourceFilter() {
        herd();
        GoatReportActivity activity = Robolectric.buildActivity(GoatReportActivity.class).setup().get();
        idle();
        // With no filter all five goats count: 2 does + 1 buck + 2 kids = 5, which is also the sum
        // the stage pie must hold.
        assertEquals("2", text(activity, R.id.doe_count));
        assertEquals("1", text(activity, R.id.buck_count));
        assertEquals("2", text(activity, R.id.kid_count));
        assertEquals("5", text(activity, R.id.cattleTotal));
        assertTrue(text(activity, R.id.kids_tv).contains("Male = 1,  Female = 1"));
        PieChart stages = activity.findViewById(R.id.pie_chart);
        assertEquals(5, stages.getData().getYValueSum(), 0);
        PieChart genders = activity.findViewById(R.id.gender_chart);
        PieDataSet gender = genders.getData().getDataSet();
        // Entry 0 holds 2 and entry 1 holds 3, which matches the two males (B1, K1) first and then
        // the three other goats.
        assertEquals(2, gender.getEntries().get(0).getValue(), 0);
        assertEquals(3, gender.getEntries().get(1).getValue(), 0);

        shadowOf(activity).clickMenuItem(R.id.purchased);
        idle();
        // PURCHASED leaves D2 and B1, which gives one doe, no kids and a total of 2.
        assertEquals("1", text(activity, R.id.doe_count));
        assertEquals("2", text(activity, R.id.cattleTotal));
        assertEquals("0", text(activity, R.id.kid_count));

        // stages was fetched before this click, so the activity must redraw that same chart object
        // in place for the no-data check below to see it.
        shadowOf(activity).clickMenuItem(R.id.other);
        idle();
        // Nothing: the grey ring.
        assertEquals(activity.getString(R.string.label_chart_no_data), stages.getCenterText());
        // The empty-state data set must exist, since getDataSet() is called on it, but it must
        // have value drawing turned off.
        assertFalse(stages.getData().getDataSet().isDrawValuesEnabled());
    }

    @Test
    public void goatReportPdfHoldsTheSummaryAndTheGoats() throws Exception {
        herd();
        GoatReportActivity activity = Robolectric.buildActivity(GoatReportActivity.class).setup().get();
        idle();
        // BORN is chosen, then the PDF is requested with no idle() in between. pdfText reads
        // whatever ACTION_VIEW intent the print item started.
        shadowOf(activity).clickMenuItem(R.id.born);
        shadowOf(activity).clickMenuItem(R.id.print_pdf);
        String text = pdfText(activity);
        assertTrue(text, text.contains("Source: BORN"));
        // The test expects three goats under BORN: K1, K2 and D1 from doe(). Of these only K1 is a
        // male kid.
        assertTrue(text, text.contains("Total goats 3"));
        assertTrue(text, text.contains("Male kids 1"));
        assertTrue(text, text.contains("K2"));
        // B1 is PURCHASED, so its absence shows that the PDF lists only the goats that pass the
        // filter.
        assertFalse(text, text.contains("B1"));
    }

    @Test
    public void milkSummaryRanksTheGoatsForThePeriodAndACustomRange() {
        Goat low = doe("L1");
        Goat high = doe("H1");
        milk(low, AppUtils.getCurrentDate(), 2, 0);
        milk(high, AppUtils.getCurrentDate(), 5, 1);
        milk(low, "2023-02-10", 40, 0);
        // L1 gets 2 today and H1 gets 5 today. L1 also gets 40 on a date in 2023, and a record
        // with no goat gets 50 today.
        milk(null, AppUtils.getCurrentDate(), 50, 0);
        MilkSummaryActivity activity = Robolectric.buildActivity(MilkSummaryActivity.class).setup().get();
        idle();
        List<List<String>> rows = rows(activity);
        // Rows are ranked by quantity for the period, with H1 (5) above L1 (2). L1's 40 from 2023
        // falls outside "this month", and the goatless 50 forms no row, so two rows remain. The
        // last column shows the fourth milk() argument, or "-" where that argument is 0.
        assertEquals(List.of("1", "H1", "Goat H1", "5", "1"), rows.get(0));
        assertEquals(List.of("2", "L1", "Goat L1", "2", "-"), rows.get(1));
        assertEquals(2, rows.size());
        assertTrue(text(activity, R.id.report_title).startsWith("Data: this month"));

        shadowOf(activity).clickMenuItem(R.id.group_by_custom);
        idle();
        // The custom item opens a dialog whose view holds the two DatePickers at child indexes 1
        // and 3.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup pickers = (ViewGroup) shadowOf(dialog).getView();
        ((DatePicker) pickers.getChildAt(1)).updateDate(2023, 1, 1);
        ((DatePicker) pickers.getChildAt(3)).updateDate(2023, 1, 28);
        // DatePicker months are zero-based, so (2023, 1, 1) and (2023, 1, 28) select 1 to 28
        // February 2023, which is the range the title then shows. Pressing the positive button
        // applies it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        rows = rows(activity);
        // Only L1's 40 on 2023-02-10 falls inside that range, so it is the single row and is
        // ranked 1.
        assertEquals(List.of(List.of("1", "L1", "Goat L1", "40", "-")), rows);
        assertTrue(text(activity, R.id.report_title).contains("01 Feb 2023 - 28 Feb 2023"));
    }

    @Test
    public void breedingInsightsListOpenDoesAndPrintThem() throws Exception {
        Goat maiden = goat("M1", "FEMALE", "doeling", "non_lactating", "boer", "default", "BORN", "2023-01-01");
        Goat recent = doe("R1");
        event(recent, "GIVES_BIRTH", daysAgo(30));
        Goat repeat = doe("P1");
        event(repeat, "GIVES_BIRTH", daysAgo(200));
        // R1 gave birth 30 days ago. P1 gave birth 200 days ago and was inseminated 30, 60 and 90
        // days ago, three times in all.
        for (int i = 1; i <= 3; i++) event(repeat, "INSEMINATED", daysAgo(30 * i));
        InseminationInsightsActivity activity = Robolectric.buildActivity(InseminationInsightsActivity.class).setup().get();
        idle();
        List<List<String>> rows = rows(activity);
        // M1 and P1 are listed in that order and R1 is left out. The 3 in P1's row matches its
        // three INSEMINATED events.
        assertEquals(List.of(List.of("M1", "0", "0", "Ready for breeding"), List.of("P1", "3", "0", "Repeat breeder: see a vet")), rows);

        ((TableLayout) activity.findViewById(R.id.table_records)).getChildAt(1).performClick();
        // Clicking child 1, the first data row (M1), must start ShowGoatActivity with M1's uid.
        // This call consumes that intent, so pdfText below sees the PDF's intent instead.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowGoatActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(maiden.getUid(), details.getStringExtra("goatUid"));

        shadowOf(activity).clickMenuItem(R.id.print_pdf);
        String text = pdfText(activity);
        // In the PDF each row carries the goat's name (Goat M1) between the id and the counts,
        // which the screen table does not show.
        assertTrue(text, text.contains("M1 Goat M1 0 0 Ready for breeding"));
        assertTrue(text, text.contains("P1 Goat P1 3 0 Repeat breeder: see a vet"));
        assertFalse(text, text.contains("R1"));
    }

    /**
     * NATIVE graphics on a 400dp by 700dp screen give real text measuring, so the widths and the
     * line count checked below come from an actual layout.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w400dp-h700dp")
    public void breedingInsightsWrapALongRemarkInsideTheScreen() {
        Goat aborting = doe("A1");
        event(aborting, "GIVES_BIRTH", daysAgo(200));
        // A1 gave birth 200 days ago and has aborted twice since then, 30 and 60 days ago.
        for (int i = 1; i <= 2; i++) event(aborting, "ABORTED_PREGNANCY", daysAgo(30 * i));
        InseminationInsightsActivity activity = Robolectric.buildActivity(InseminationInsightsActivity.class).setup().get();
        idle();
        TableLayout table = activity.findViewById(R.id.table_records);
        // The row checked is the last child of the table. Its remark must end within the table's
        // width and wrap onto more than one line.
        TextView remark = table.getChildAt(table.getChildCount() - 1).findViewById(R.id.remark);
        assertEquals("Repeated abortions: see a vet", remark.getText().toString());
        int[] at = new int[2];
        remark.getLocationInWindow(at);
        assertTrue(at[0] + remark.getWidth() <= table.getWidth());
        assertTrue(remark.getLineCount() > 1);
    }
}
