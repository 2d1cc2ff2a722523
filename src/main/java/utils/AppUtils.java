package utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import enums.ListType;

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

    private static void toast(String message) {
        Toast.makeText(WalletApplication.getContext(), message, Toast.LENGTH_LONG).show();
    }

    /** A plain message to the user. */
    public static void showToast(String message) {
        toast(message);
    }

    public static void showError(String message) {
        toast(message);
    }

    public static void showSuccess(String message) {
        toast(message);
    }

    /** The field's text without surrounding spaces. */
    public static String getText(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /**
     * Fills the spinner with the prompt under key "default", then one entry per cursor row (keyed by
     * uid; a goat's label is its tag and name) and closes the cursor. The map holds key to label,
     * the list the labels in spinner order. The filters pass searchable true; the spinner here has
     * no search box.
     */
    public static void populateSpinner(Map<String, String> keysToLabels, List<String> labels, Spinner spinner,
                                       Cursor cursor, String prompt, Context context, String listType,
                                       boolean searchable) {
        keysToLabels.clear();
        labels.clear();
        keysToLabels.put("default", prompt);
        labels.add(prompt);
        while (cursor != null && cursor.moveToNext()) {
            String uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
            if ("default".equals(uid)) continue;
            String label = ListType.GOATS.name().equals(listType)
                    ? goatTitle(cursor.getString(cursor.getColumnIndexOrThrow("tag_no")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name")))
                    : cursor.getString(cursor.getColumnIndexOrThrow("name"));
            keysToLabels.put(uid, label);
            labels.add(label);
        }
        closeCursor(cursor);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_item, labels);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /** The key of the spinner's selected label, or null when nothing is selected. */
    public static String getSelectedKey(Map<String, String> keysToLabels, Spinner spinner) {
        Object selected = spinner.getSelectedItem();
        for (Map.Entry<String, String> entry : keysToLabels.entrySet()) {
            if (entry.getValue().equals(selected)) return entry.getKey();
        }
        return null;
    }

    /** The position of the item in the spinner, or 0, the prompt, when it is not there. */
    public static int getSpinnerPosition(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) return i;
        }
        return 0;
    }

    /** A goat as the lists name it: its tag, then its name when it has one. */
    public static String goatTitle(String tagNo, String name) {
        return isEmpty(name) ? tagNo : tagNo + " (" + name + ")";
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /** Today as stored: yyyy-MM-dd. */
    public static String getCurrentDate() {
        return formatDate(new Date());
    }

    /** A stamp for file names: yyyyMMdd_HHmmss. */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /** The date of a yyyy-MM-dd text, or null when it is empty or not such a date. */
    public static Date parseDate(String date) {
        if (isEmpty(date)) return null;
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whole days from the date to today; for no date, as long ago as can be. */
    public static long daysSince(String date) {
        Date since = parseDate(date);
        if (since == null) return Long.MAX_VALUE;
        Calendar today = toCalendar(getCurrentDate());
        return TimeUnit.MILLISECONDS.toDays(today.getTimeInMillis() - since.getTime());
    }

    /** When an inseminated doe is due back in heat: 20 days after the date; empty without one. */
    public static String getReturnDate(String date) {
        Date inseminated = parseDate(date);
        if (inseminated == null) return "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(inseminated);
        calendar.add(Calendar.DAY_OF_MONTH, 20);
        return formatDate(calendar.getTime());
    }

    /**
     * The stage of a goat born on the date: a kid until 6 months, then a doeling or buckling until
     * a year, then a doe or buck.
     */
    public static String stageFor(String dob, String gender) throws ParseException {
        Calendar born = Calendar.getInstance();
        born.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(dob));
        Calendar sixMonths = (Calendar) born.clone();
        sixMonths.add(Calendar.MONTH, 6);
        Calendar oneYear = (Calendar) born.clone();
        oneYear.add(Calendar.YEAR, 1);
        Calendar today = Calendar.getInstance();
        boolean male = "MALE".equals(gender);
        if (today.before(sixMonths)) return "kid";
        if (today.before(oneYear)) return male ? "buckling" : "doeling";
        return male ? "buck" : "doe";
    }

    /** A stored yyyy-MM-dd date as the reports show it, such as "01 Mar 2024". */
    public static String formatDisplayDate(String date) {
        Date parsed = parseDate(date);
        return parsed == null ? "" : new SimpleDateFormat("dd MMM yyyy", Locale.US).format(parsed);
    }

    /**
     * The {start, end} dates of a report period: -1 the last 7 days, 0 last month, 1 this month,
     * 3, 6 or 12 the last that many months, 14 this year, 15 last year, 16 and 17 the last 3 and 6
     * years. Other codes give {null, null}, no limit.
     */
    public static String[] getPeriodRange(int code) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        switch (code) {
            case -1:
                start.add(Calendar.DAY_OF_MONTH, -6);
                break;
            case 0:
                start.add(Calendar.MONTH, -1);
                start.set(Calendar.DAY_OF_MONTH, 1);
                end.set(Calendar.DAY_OF_MONTH, 1);
                end.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case 1:
                start.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case 3:
            case 6:
            case 12:
                start.add(Calendar.MONTH, -code);
                break;
            case 14:
                start.set(Calendar.DAY_OF_YEAR, 1);
                break;
            case 15:
                start.add(Calendar.YEAR, -1);
                start.set(Calendar.DAY_OF_YEAR, 1);
                end.set(Calendar.DAY_OF_YEAR, 1);
                end.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case 16:
                start.add(Calendar.YEAR, -3);
                break;
            case 17:
                start.add(Calendar.YEAR, -6);
                break;
            default:
                return new String[]{null, null};
        }
        return new String[]{formatDate(start.getTime()), formatDate(end.getTime())};
    }

    /** What the breeding record of a doe in the last year says about her. */
    public static String breedingRemark(int inseminations, int abortions) {
        if (abortions >= 2) return "Repeated abortions: see a vet";
        if (inseminations >= 3) return "Repeat breeder: see a vet";
        if (inseminations == 0) return "Ready for breeding";
        return "Watch for heat";
    }

    /** An amount with at most two decimals and none when it is whole: 12.5, 12. */
    public static String formatAmount(double amount) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    /** A dialog message that may hold simple HTML such as line breaks and bold text. */
    public static Spanned formatMessage(String message) {
        return Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
    }

    public static void showProgressDialog(String message, ProgressDialog dialog) {
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissProgressDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** The farm logo the settings point at (preference farm_logo, an image file), or null. */
    @SuppressWarnings("deprecation")
    public static Bitmap getFarmLogo(Context context) {
        String path = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("farm_logo", null);
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** Shows the picture of a goat's kind when it has no photo: kid, male or female. */
    public static void setDefaultImage(String gender, String stage, ImageView imageView, String secondStage) {
        if ("kid".equals(stage)) {
            imageView.setImageResource(R.drawable.goat_kid);
        } else if ("MALE".equals(gender)) {
            imageView.setImageResource(R.drawable.goat_male);
        } else {
            imageView.setImageResource(R.drawable.goat_female);
        }
    }
}
