/*
 * Looks up each of CreateMilkFragment's twelve bound views by id in the inflated layout and
 * assigns them to the matching fields. ButterKnife.bind in onCreateView creates this class, and
 * unbind later sets every one of those fields back to null.
 */
package com.zallevex.goat_manager.ui.milk;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.util.CustomSearchableSpinner;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CreateMilkFragment_ViewBinding implements Unbinder {
    private CreateMilkFragment target;

    /**
     * findRequiredViewAsType throws if an id is missing from the layout or has another view type.
     * The quoted string names the field in that error.
     */
    public CreateMilkFragment_ViewBinding(CreateMilkFragment target, View source) {
        this.target = target;

        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextInputEditText.class);
        target.cowMilked = Utils.findRequiredViewAsType(source, R.id.cowMilked, "field 'cowMilked'", TextView.class);
        target.dateLayout = Utils.findRequiredViewAsType(source, R.id.dateLayout, "field 'dateLayout'", TextInputLayout.class);
        target.milkType = Utils.findRequiredViewAsType(source, R.id.milkType, "field 'milkType'", Spinner.class);
        target.cattleSpinner = Utils.findRequiredViewAsType(source, R.id.cattleSpinner, "field 'cattleSpinner'", CustomSearchableSpinner.class);
        target.totalLayout = Utils.findRequiredViewAsType(source, R.id.totalLayout, "field 'totalLayout'", TextInputLayout.class);
        target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextInputEditText.class);
        target.consumedLayout = Utils.findRequiredViewAsType(source, R.id.consumedLayout, "field 'consumedLayout'", TextInputLayout.class);
        target.consumed = Utils.findRequiredViewAsType(source, R.id.consumed, "field 'consumed'", TextInputEditText.class);
        target.countLayout = Utils.findRequiredViewAsType(source, R.id.countLayout, "field 'countLayout'", TextInputLayout.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextInputEditText.class);
        target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", TextInputEditText.class);
    }

    /**
     * unbind may run only once: a second call finds target already null and throws. After it, any
     * use of the fragment's view fields sees null.
     */
    @Override
    public void unbind() {
        CreateMilkFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.date = null;
        target.cowMilked = null;
        target.dateLayout = null;
        target.milkType = null;
        target.cattleSpinner = null;
        target.totalLayout = null;
        target.total = null;
        target.consumedLayout = null;
        target.consumed = null;
        target.countLayout = null;
        target.count = null;
        target.notes = null;
    }
}
