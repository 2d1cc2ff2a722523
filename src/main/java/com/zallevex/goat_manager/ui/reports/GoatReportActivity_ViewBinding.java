/*
 * Binds the report screen's count labels, two pie charts and two searchable spinners from an
 * inflated view hierarchy onto fields of a GoatReportActivity, and clears them again. The
 * constructor fills every field before the activity uses them, and unbind releases them all in one
 * call.
 */
package com.zallevex.goat_manager.ui.reports;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.util.CustomSearchableSpinner;
import com.github.mikephil.charting.charts.PieChart;

public class GoatReportActivity_ViewBinding implements Unbinder {
  private GoatReportActivity target;

  /**
   * Each lookup throws, naming the field, if source has no view with that id or the view is not of
   * the requested class, so the layout must contain all twelve ids with matching types.
   */
  public GoatReportActivity_ViewBinding(GoatReportActivity target, View source) {
    this.target = target;

    target.buckCount = Utils.findRequiredViewAsType(source, R.id.buck_count, "field 'buckCount'", TextView.class);
    target.doeCount = Utils.findRequiredViewAsType(source, R.id.doe_count, "field 'doeCount'", TextView.class);
    target.doelingCount = Utils.findRequiredViewAsType(source, R.id.doeling_count, "field 'doelingCount'", TextView.class);
    target.bucklingCount = Utils.findRequiredViewAsType(source, R.id.buckling_count, "field 'bucklingCount'", TextView.class);
    target.kidCount = Utils.findRequiredViewAsType(source, R.id.kid_count, "field 'kidCount'", TextView.class);
    target.kids_tv = Utils.findRequiredViewAsType(source, R.id.kids_tv, "field 'kids_tv'", TextView.class);
    target.wetherCount = Utils.findRequiredViewAsType(source, R.id.wether_count, "field 'wetherCount'", TextView.class);
    target.cattleTotal = Utils.findRequiredViewAsType(source, R.id.cattleTotal, "field 'cattleTotal'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'mChart'", PieChart.class);
    target.genderChart = Utils.findRequiredViewAsType(source, R.id.gender_chart, "field 'genderChart'", PieChart.class);
    target.breedSpinner = Utils.findRequiredViewAsType(source, R.id.toolbar_spinner, "field 'breedSpinner'", CustomSearchableSpinner.class);
    target.groupSpinner = Utils.findRequiredViewAsType(source, R.id.groupSpinner, "field 'groupSpinner'", CustomSearchableSpinner.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be cleared first while the views are still
    // nulled through the local.
    GoatReportActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buckCount = null;
    target.doeCount = null;
    target.doelingCount = null;
    target.bucklingCount = null;
    target.kidCount = null;
    target.kids_tv = null;
    target.wetherCount = null;
    target.cattleTotal = null;
    target.mChart = null;
    target.genderChart = null;
    target.breedSpinner = null;
    target.groupSpinner = null;
  }
}
