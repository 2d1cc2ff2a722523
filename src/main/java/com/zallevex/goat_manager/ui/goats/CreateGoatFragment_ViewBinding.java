/*
 * Assigns CreateGoatFragment's twenty-two view fields from its inflated layout and clears them on
 * unbind. Most text inputs are bound as a TextInputLayout wrapper paired with its inner field. The
 * tag fields are AutoCompleteTextView, gender, addCase and stage are plain Spinners, and breed and
 * group are CustomSearchableSpinner. Construct it once with the root view, and call unbind only
 * once.
 */
package com.zallevex.goat_manager.ui.goats;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.util.CustomSearchableSpinner;

/**
 * Binds each CreateGoatFragment view by id; a missing view or a view of another type fails at bind time.
 */
public class CreateGoatFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, after which null marks the bindings as cleared.
   */
  private CreateGoatFragment target;

  public CreateGoatFragment_ViewBinding(CreateGoatFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or its view is not of the
    // given class. The quoted field name appears in that exception's message.
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", TextInputLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextInputEditText.class);
    target.tagNoLayout = Utils.findRequiredViewAsType(source, R.id.tagNoLayout, "field 'tagNoLayout'", TextInputLayout.class);
    target.tagNo = Utils.findRequiredViewAsType(source, R.id.tagNo, "field 'tagNo'", TextInputEditText.class);
    target.dobLayout = Utils.findRequiredViewAsType(source, R.id.dobLayout, "field 'dobLayout'", TextInputLayout.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.dob, "field 'dob'", TextInputEditText.class);
    target.otherCattleSourceLayout = Utils.findRequiredViewAsType(source, R.id.otherCattleSourceLayout, "field 'otherCattleSourceLayout'", TextInputLayout.class);
    target.otherCattleSource = Utils.findRequiredViewAsType(source, R.id.otherCattleSource, "field 'otherCattleSource'", TextInputEditText.class);
    target.weightLayout = Utils.findRequiredViewAsType(source, R.id.weightLayout, "field 'weightLayout'", TextInputLayout.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextInputEditText.class);
    target.farmEntryDateLayout = Utils.findRequiredViewAsType(source, R.id.farmEntryDateLayout, "field 'farmEntryDateLayout'", TextInputLayout.class);
    target.farmEntryDate = Utils.findRequiredViewAsType(source, R.id.farmEntryDate, "field 'farmEntryDate'", TextInputEditText.class);
    // gender is bound as a framework Spinner, so changing its widget type in the layout makes
    // binding fail here.
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", Spinner.class);
    target.motherTagLayout = Utils.findRequiredViewAsType(source, R.id.motherTagLayout, "field 'motherTagLayout'", TextInputLayout.class);
    // The mother and father tag inputs are AutoCompleteTextView, each with its own TextInputLayout
    // wrapper bound just before it.
    target.motherTag = Utils.findRequiredViewAsType(source, R.id.motherTag, "field 'motherTag'", AutoCompleteTextView.class);
    target.fatherTagLayout = Utils.findRequiredViewAsType(source, R.id.fatherTagLayout, "field 'fatherTagLayout'", TextInputLayout.class);
    target.fatherTag = Utils.findRequiredViewAsType(source, R.id.fatherTag, "field 'fatherTag'", AutoCompleteTextView.class);
    target.addCase = Utils.findRequiredViewAsType(source, R.id.addCase, "field 'addCase'", Spinner.class);
    // notes is the one text field bound without a TextInputLayout wrapper.
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", TextInputEditText.class);
    target.stage = Utils.findRequiredViewAsType(source, R.id.stage, "field 'stage'", Spinner.class);
    // breed and group must be CustomSearchableSpinner views in the layout, not the framework
    // Spinner used for the other selectors.
    target.breed = Utils.findRequiredViewAsType(source, R.id.breed, "field 'breed'", CustomSearchableSpinner.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", CustomSearchableSpinner.class);
  }

  @Override
  public void unbind() {
    CreateGoatFragment target = this.target;
    // Calling unbind a second time throws, so callers must unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field keeps the old view tree from staying reachable through the fragment.
    // Every field bound in the constructor needs a matching line here.
    target.nameLayout = null;
    target.name = null;
    target.tagNoLayout = null;
    target.tagNo = null;
    target.dobLayout = null;
    target.dob = null;
    target.otherCattleSourceLayout = null;
    target.otherCattleSource = null;
    target.weightLayout = null;
    target.weight = null;
    target.farmEntryDateLayout = null;
    target.farmEntryDate = null;
    target.gender = null;
    target.motherTagLayout = null;
    target.motherTag = null;
    target.fatherTagLayout = null;
    target.fatherTag = null;
    target.addCase = null;
    target.notes = null;
    target.stage = null;
    target.breed = null;
    target.group = null;
  }
}
