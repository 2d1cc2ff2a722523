/*
 * Connects ExportFormFragment's five view fields to the views of its inflated layout, and clears
 * them again on unbind. Construct it once with the root view, then call unbind once.
 */
package com.zallevex.goat_manager.ui.export;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zallevex.goat_manager.R;

/**
 * Binds each ExportFormFragment view by id; a missing view or a view of another type fails at bind time.
 */
public class ExportFormFragment_ViewBinding implements Unbinder {
  private ExportFormFragment target;

  public ExportFormFragment_ViewBinding(ExportFormFragment target, View source) {
    this.target = target;

    // The quoted description names the field in the exception thrown when the id is missing or its
    // view has another class.
    target.fromDate = Utils.findRequiredViewAsType(source, R.id.from_date, "field 'fromDate'", EditText.class);
    target.toDate = Utils.findRequiredViewAsType(source, R.id.to_date, "field 'toDate'", EditText.class);
    target.exportType = Utils.findRequiredViewAsType(source, R.id.radio_export_type, "field 'exportType'", RadioGroup.class);
    target.dateRangeLayout = Utils.findRequiredViewAsType(source, R.id.date_range_layout, "field 'dateRangeLayout'", LinearLayout.class);
    target.mDeleteAllCheckBox = Utils.findRequiredViewAsType(source, R.id.delete_records, "field 'mDeleteAllCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ExportFormFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views, so a destroyed layout
    // is not reached through it.
    target.fromDate = null;
    target.toDate = null;
    target.exportType = null;
    target.dateRangeLayout = null;
    target.mDeleteAllCheckBox = null;
  }
}
