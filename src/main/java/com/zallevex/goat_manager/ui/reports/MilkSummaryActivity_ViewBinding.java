/*
 * Wires MilkSummaryActivity's two bound views from a source view and clears them again. The
 * constructor looks each view up by id and type and fails if one is missing. unbind nulls both
 * fields and throws IllegalStateException when called a second time.
 */
package com.zallevex.goat_manager.ui.reports;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallevex.goat_manager.R;

public class MilkSummaryActivity_ViewBinding implements Unbinder {
  private MilkSummaryActivity target;

  public MilkSummaryActivity_ViewBinding(MilkSummaryActivity target, View source) {
    this.target = target;

    target.reportTitle = Utils.findRequiredViewAsType(source, R.id.report_title, "field 'reportTitle'", TextView.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.table_records, "field 'tableLayout'", TableLayout.class);
  }

  @Override
  public void unbind() {
    MilkSummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportTitle = null;
    target.tableLayout = null;
  }
}
