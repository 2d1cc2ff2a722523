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
        AppUtils.populateSpinner(keys, labels, spinner, BreedAdapter.getInstance().fetchAllRecords("name"),
                "All breeds", spinner.getContext(), ListType.BREEDS.name(), true);
        // The seeded 'default' row gives way to the prompt.
        assertEquals(Arrays.asList("All breeds", "Alpine", "Boer", "Kiko", "Nubian", "Other"), labels);
        assertEquals(2, AppUtils.getSpinnerPosition(spinner, keys.get("boer")));
        assertEquals(0, AppUtils.getSpinnerPosition(spinner, "Unknown"));
        spinner.setSelection(2);
        assertEquals("boer", AppUtils.getSelectedKey(keys, spinner));
        spinner.setSelection(0);
        assertEquals("default", AppUtils.getSelectedKey(keys, spinner));
    }

    @Test
    public void periodListsMatchTheStrftimeLabels() {
        assertEquals(Arrays.asList("12-30", "12-31", "01-01"), AppUtils.getDaysBetween("2023-12-30", "2024-01-01"));
        assertEquals(Arrays.asList("2024-01", "2024-02", "2024-03"), AppUtils.getMonthsBetween("2024-01-31", "2024-03-01"));
        assertEquals(Arrays.asList("2022", "2023"), AppUtils.getYearsBetween("2022-06-01", "2023-01-01"));
    }

    @Test
    public void daysSinceCountsWholeDaysAndNoDateAsLongAgo() {
        java.util.Calendar tenDaysAgo = java.util.Calendar.getInstance();
        tenDaysAgo.add(java.util.Calendar.DAY_OF_MONTH, -10);
        assertEquals(10, AppUtils.daysSince(AppUtils.formatDate(tenDaysAgo.getTime())));
        assertEquals(0, AppUtils.daysSince(AppUtils.getCurrentDate()));
        assertEquals(Long.MAX_VALUE, AppUtils.daysSince(null));
        assertNull(AppUtils.parseDate("31/01/2024"));
    }
}
