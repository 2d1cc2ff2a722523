/*
 * Attached to the export type radio group, it toggles the form's date range section each time the
 * selection changes.
 */
package com.zallevex.goat_manager.ui.export;

import android.widget.RadioGroup;

import com.zallevex.goat_manager.R;

/**
 * Shows the export form's date range only while "custom range" is chosen.
 */
class ExportTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final ExportFormFragment fragment;

    ExportTypeChangeListener(ExportFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other choice hides the range, including a cleared group, which reports -1.
        if (checkedId == R.id.exportCustom) {
            fragment.showDateRange();
        } else {
            fragment.hideDateRange();
        }
    }
}
