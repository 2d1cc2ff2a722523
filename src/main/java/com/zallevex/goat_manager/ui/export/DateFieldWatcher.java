package com.zallevex.goat_manager.ui.export;

import android.widget.EditText;

import utils.EditTextWatcher;

/**
 * Checks a date field of the export form again whenever its text changes.
 */
class DateFieldWatcher extends EditTextWatcher {

    private final ExportFormFragment fragment;

    DateFieldWatcher(ExportFormFragment fragment, EditText field) {
        super(field);
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(EditText editText, String text) {
        fragment.validateRequired(editText);
    }
}
