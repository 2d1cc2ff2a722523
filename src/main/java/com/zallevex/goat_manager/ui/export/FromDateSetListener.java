/*
 * Receives the picker's result, stores it in the fragment's calendar, and then has the fragment
 * write that calendar into fromDate.
 */
package com.zallevex.goat_manager.ui.export;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Puts the picked date in the export form's "from" field.
 */
class FromDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final ExportFormFragment fragment;

    FromDateSetListener(ExportFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month arrives zero based, which is what Calendar.set takes. The calendar is shared with
        // the "to" field, so the next picker opens on this date.
        fragment.calendar.set(year, month, dayOfMonth);
        fragment.formatDate(fragment.fromDate);
    }
}
