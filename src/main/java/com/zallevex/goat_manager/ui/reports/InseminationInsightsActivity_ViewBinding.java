/*
 * Binds the table_records TableLayout onto InseminationInsightsActivity.tableLayout, throwing if
 * the layout lacks it or has the wrong type. unbind nulls that field; a second unbind throws
 * because target is already cleared.
 */
package com.zallevex.goat_manager.ui.reports;

import android.view.View;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallevex.goat_manager.R;

public class InseminationInsightsActivity_ViewBinding implements Unbinder {
  private InseminationInsightsActivity target;

  public InseminationInsightsActivity_ViewBinding(InseminationInsightsActivity target,
      View source) {
    this.target = target;

    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.table_records, "field 'tableLayout'", TableLayout.class);
  }

  @Override
  public void unbind() {
    InseminationInsightsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableLayout = null;
  }
}
