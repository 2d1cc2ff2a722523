/*
 * Finds four views in a layout root by id, stores them in fields of a BalanceSheetActivity, and
 * nulls those fields again when unbind is called, which works only once.
 */
package com.zallevex.goat_manager.ui.reports;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallevex.goat_manager.R;

public class BalanceSheetActivity_ViewBinding implements Unbinder {
  private BalanceSheetActivity target;

  public BalanceSheetActivity_ViewBinding(BalanceSheetActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the quoted
    // field; the income field gets the assets table and the expenses field the liabilities table.
    target.mIncomeTabLayout = Utils.findRequiredViewAsType(source, R.id.table_assets, "field 'mIncomeTabLayout'", TableLayout.class);
    target.mExpensesTabLayout = Utils.findRequiredViewAsType(source, R.id.table_liabilities, "field 'mExpensesTabLayout'", TableLayout.class);
    target.mNetWorth = Utils.findRequiredViewAsType(source, R.id.total_liability_and_equity, "field 'mNetWorth'", TextView.class);
    target.reportTitle = Utils.findRequiredViewAsType(source, R.id.report_title, "field 'reportTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BalanceSheetActivity target = this.target;
    // A second unbind fails here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIncomeTabLayout = null;
    target.mExpensesTabLayout = null;
    target.mNetWorth = null;
    target.reportTitle = null;
  }
}
