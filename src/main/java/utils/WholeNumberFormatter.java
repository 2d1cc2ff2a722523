package utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Writes a chart value as a whole number: head counts have no fractions.
 */
public class WholeNumberFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf(Math.round(value));
    }
}
