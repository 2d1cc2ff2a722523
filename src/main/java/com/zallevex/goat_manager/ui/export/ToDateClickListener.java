/*
 * Handles a click on the "to" field. The picker opens on the date in the fragment's calendar,
 * which it shares with the "from" field, and hands the choice to the given set listener.
 */
package com.zallevex.goat_manager.ui.export;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * Opens a date picker for the export form's "to" field, starting from the form's calendar.
 */
class ToDateClickListener implements View.OnClickListener {

    private final ExportFormFragment fragment;
    private final ToDateSetListener listener;

    ToDateClickListener(ExportFormFragment fragment, ToDateSetListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = fragment.calendar;
        // Calendar.MONTH is already zero based, matching what DatePickerDialog takes, so no
        // adjustment is needed.
        new DatePickerDialog(fragment.requireContext(), listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
