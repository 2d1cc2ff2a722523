package com.zallevex.goat_manager.ui.export;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Checks a date field of the export form again whenever its text changes.
 */
class DateFieldWatcher implements TextWatcher {

    private final ExportFormFragment fragment;
    private final EditText field;

    DateFieldWatcher(ExportFormFragment fragment, EditText field) {
        this.fragment = fragment;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.validateRequired(field);
    }
}
