/*
 * Handles a click on the "from" field. The picker opens on the date held in the fragment's shared
 * calendar and reports the choice to the given set listener.
 */
package com.zallevex.goat_manager.ui.export;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * Opens a date picker for the export form's "from" field, starting from the form's calendar.
 */
class FromDateClickListener implements View.OnClickListener {

    private final ExportFormFragment fragment;
    private final FromDateSetListener listener;

    FromDateClickListener(ExportFormFragment fragment, FromDateSetListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = fragment.calendar;
        // Calendar.MONTH is zero based, as DatePickerDialog expects, so it is passed on unchanged.
        new DatePickerDialog(fragment.requireContext(), listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
