/*
 * newInstance stores the bounds and the listener in fields. onCreateDialog builds a vertical
 * layout of two labelled DatePickers, each limited to minDate..maxDate, and puts it in an
 * AlertDialog. On OK each picked day becomes a Calendar at local midnight; one day is added to the
 * end and both are passed to the listener. Cancel closes the dialog and tells the listener
 * nothing.
 */
package com.zallevex.goat_manager.ui.util.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zallevex.goat_manager.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a start and an end date, both within min..max. It reports the start day and the
 * day after the end, so the end is exclusive.
 */
public class DateRangePickerDialogFragment extends DialogFragment {

    /** Told the range the user picked. */
    public interface DateRangeListener {
        void onDateRangeSelected(Date start, Date end);
    }

    /**
     * Milliseconds since the epoch, the unit DatePicker.setMinDate and setMaxDate take.
     */
    private long minDate;
    private long maxDate;
    /**
     * Called only from the OK button; it must be set by then.
     */
    private DateRangeListener listener;

    public static DateRangePickerDialogFragment newInstance(long minDate, long maxDate, DateRangeListener listener) {
        DateRangePickerDialogFragment fragment = new DateRangePickerDialogFragment();
        fragment.minDate = minDate;
        fragment.maxDate = maxDate;
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Adds a label and then a picker to layout, so each label sits above its picker, and returns
     * the picker so its date can be read later.
     */
    private DatePicker picker(String label, LinearLayout layout) {
        TextView title = new TextView(requireContext());
        title.setText(label);
        layout.addView(title);
        DatePicker picker = new DatePicker(requireContext());
        picker.setMinDate(minDate);
        picker.setMaxDate(maxDate);
        layout.addView(picker);
        return picker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The call order sets the screen order: start above end.
        DatePicker start = picker(getString(R.string.label_start_date), layout);
        DatePicker end = picker(getString(R.string.label_end_date), layout);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.period_custom_date_range)
                .setView(layout)
                .setPositiveButton(R.string.okay, (dialog, which) -> {
                    Calendar from = Calendar.getInstance();
                    // DatePicker months are 0-based like Calendar's, so getMonth() passes straight
                    // through; hours, minutes and seconds are set to 0.
                    from.set(start.getYear(), start.getMonth(), start.getDayOfMonth(), 0, 0, 0);
                    Calendar to = Calendar.getInstance();
                    to.set(end.getYear(), end.getMonth(), end.getDayOfMonth(), 0, 0, 0);
                    // The day is added through Calendar, so month ends roll over: an end of 31 Jan
                    // becomes 1 Feb 00:00, and picking 5 Mar as both start and end gives 5 Mar to
                    // 6 Mar.
                    to.add(Calendar.DAY_OF_MONTH, 1);
                    listener.onDateRangeSelected(from.getTime(), to.getTime());
                })
                .setNegativeButton(R.string.cancel_add, null)
                .create();
    }
}
