package com.zallevex.goat_manager.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The spinner the forms and filters pick breeds, groups, goats and categories with.
 */
public class CustomSearchableSpinner extends Spinner {

    public CustomSearchableSpinner(Context context) {
        super(context);
    }

    public CustomSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
