/*
 * Tests of AppUtils under Robolectric. One fills a Spinner from breed rows with a prompt and maps
 * its positions to keys. The others cover the date-string helpers that list days, months and years
 * in a range, count days since a date, and compute report ranges from a period code relative to
 * today.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import com.zallevex.goat_manager.db.adapter.BreedAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import enums.ListType;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void spinnerHoldsThePromptUnderDefaultThenTheRowsByUid() {
        Spinner spinner = new Spinner(RuntimeEnvironment.getApplication());
        LinkedHashMap<String, String> keys = new LinkedHashMap<>();
        List<String> labels = new ArrayList<>();
        // Fills keys and labels from breeds sorted by name and binds the labels to the spinner,
        // with the prompt at position 0.
        AppUtils.populateSpinner(keys, labels, spinner, BreedAdapter.getInstance().fetchAllRecords("name"),
                "All breeds", spinner.getContext(), ListType.BREEDS.name(), true);
        // The seeded 'default' row gives way to the prompt.
        assertEquals(Arrays.asList("All breeds", "Alpine", "Boer", "Kiko", "Nubian", "Other"), labels);
        // The label stored under key boer is found at position 2, and a label the spinner does not
        // hold falls back to position 0.
        assertEquals(2, AppUtils.getSpinnerPosition(spinner, keys.get("boer")));
        assertEquals(0, AppUtils.getSpinnerPosition(spinner, "Unknown"));
        spinner.setSelection(2);
        assertEquals("boer", AppUtils.getSelectedKey(keys, spinner));
        spinner.setSelection(0);
        // Position 0, the prompt, maps back to the key default.
        assertEquals("default", AppUtils.getSelectedKey(keys, spinner));
    }

    @Test
    public void periodListsMatchTheStrftimeLabels() {
        // Both end dates are included and the year rolls over, so Dec 30 to Jan 1 gives three
        // MM-dd labels.
        assertEquals(Arrays.asList("12-30", "12-31", "01-01"), AppUtils.getDaysBetween("2023-12-30", "2024-01-01"));
        // Months are counted by calendar month, not by length: Jan 31 to Mar 1 is 30 days but
        // still gives January, February and March.
        assertEquals(Arrays.asList("2024-01", "2024-02", "2024-03"), AppUtils.getMonthsBetween("2024-01-31", "2024-03-01"));
        // Any day inside a year brings that whole year in, so June 2022 to 1 January 2023 gives
        // two years.
        assertEquals(Arrays.asList("2022", "2023"), AppUtils.getYearsBetween("2022-06-01", "2023-01-01"));
    }

    @Test
    public void daysSinceCountsWholeDaysAndNoDateAsLongAgo() {
        java.util.Calendar tenDaysAgo = java.util.Calendar.getInstance();
        tenDaysAgo.add(java.util.Calendar.DAY_OF_MONTH, -10);
        assertEquals(10, AppUtils.daysSince(AppUtils.formatDate(tenDaysAgo.getTime())));
        assertEquals(0, AppUtils.daysSince(AppUtils.getCurrentDate()));
        // A missing date counts as Long.MAX_VALUE days, which is larger than any real count.
        assertEquals(Long.MAX_VALUE, AppUtils.daysSince(null));
        // Only the dashed year-month-day form used above parses; a day/month/year string gives
        // null.
        assertNull(AppUtils.parseDate("31/01/2024"));
    }

    @Test
    public void periodRangesPerCode() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        String now = AppUtils.getCurrentDate();
        int year = today.get(java.util.Calendar.YEAR);
        // Code -1 is seven days ending today, so its start is six days back.
        assertEquals(now, AppUtils.getPeriodRange(-1)[1]);
        assertEquals(6, AppUtils.daysSince(AppUtils.getPeriodRange(-1)[0]));
        assertEquals(now.substring(0, 8) + "01", AppUtils.getPeriodRange(1)[0]);
        // Code 0 is last month from its first day to its last day, and the day after that end is
        // the first of this month.
        String[] lastMonth = AppUtils.getPeriodRange(0);
        assertEquals("01", lastMonth[0].substring(8));
        assertEquals(lastMonth[0].substring(0, 7), lastMonth[1].substring(0, 7));
        java.util.Calendar after = AppUtils.toCalendar(lastMonth[1]);
        after.add(java.util.Calendar.DAY_OF_MONTH, 1);
        assertEquals(now.substring(0, 8) + "01", AppUtils.formatDate(after.getTime()));
        java.util.Calendar threeMonths = (java.util.Calendar) today.clone();
        threeMonths.add(java.util.Calendar.MONTH, -3);
        // Code 3 starts at today minus three calendar months.
        assertEquals(AppUtils.formatDate(threeMonths.getTime()), AppUtils.getPeriodRange(3)[0]);
        // Code 14 starts on 1 January of this year, code 15 spans all of last year, and code 17
        // starts six years back. An unknown code such as 99 gives a null start.
        assertEquals(year + "-01-01", AppUtils.getPeriodRange(14)[0]);
        assertEquals(List.of((year - 1) + "-01-01", (year - 1) + "-12-31"), List.of(AppUtils.getPeriodRange(15)));
        assertEquals(String.valueOf(year - 6), AppUtils.getPeriodRange(17)[0].substring(0, 4));
        assertNull(AppUtils.getPeriodRange(99)[0]);
    }
}
