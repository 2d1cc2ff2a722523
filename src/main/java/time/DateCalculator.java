package time;

import java.util.Calendar;
import java.util.Date;

/**
 * Today, moved by whole days.
 */
public class DateCalculator {

    private final Calendar calendar = Calendar.getInstance();

    /** Moves the date by the given number of days, back when negative. */
    public DateCalculator shift(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return this;
    }

    public Date toDate() {
        return calendar.getTime();
    }
}
