// Stand-in for Material Components' TextInputLayout (not served here): a vertical layout around
// an EditText that shows its error on that EditText.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    private CharSequence mError;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EditText getEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
        }
        return null;
    }

    public void setError(CharSequence error) {
        mError = error;
        if (getEditText() != null) getEditText().setError(error);
    }

    public CharSequence getError() {
        return mError;
    }
}
