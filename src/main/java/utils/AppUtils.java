package utils;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the data layer and the screens.
 */
public final class AppUtils {

    /** How dates are stored and shown. */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    private AppUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) cursor.close();
    }

    public static Calendar toCalendar(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date));
            return calendar;
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("Not a " + DATE_FORMAT + " date: " + date, e);
        }
    }

    /** Each period from the start's to the end's, labelled with pattern, one field step apart. */
    private static List<String> periodsBetween(String from, String to, String pattern, int field) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        Calendar current = toCalendar(from);
        Calendar end = toCalendar(to);
        List<String> periods = new ArrayList<>();
        for (; !current.after(end); current.add(field, 1)) {
            String label = format.format(current.getTime());
            if (!periods.contains(label)) periods.add(label);
        }
        String last = format.format(end.getTime());
        if (!periods.contains(last)) periods.add(last);
        return periods;
    }

    /** The days of the range as MM-dd, matching strftime('%m-%d'). */
    public static List<String> getDaysBetween(String from, String to) {
        return periodsBetween(from, to, "MM-dd", Calendar.DAY_OF_MONTH);
    }

    /** The months of the range as yyyy-MM, matching strftime('%Y-%m'). */
    public static List<String> getMonthsBetween(String from, String to) {
        return periodsBetween(from, to, "yyyy-MM", Calendar.MONTH);
    }

    /** The years of the range as yyyy, matching strftime('%Y'). */
    public static List<String> getYearsBetween(String from, String to) {
        return periodsBetween(from, to, "yyyy", Calendar.YEAR);
    }
}
