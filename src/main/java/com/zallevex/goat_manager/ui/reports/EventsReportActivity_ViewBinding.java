/*
 * Binds the events report screen's count views through ButterKnife. The constructor looks up each
 * TextView in the given root view and stores it in the matching field of the activity. unbind
 * later clears all of those fields and drops the activity reference. The constructor must run
 * before the activity reads any of these fields, and unbind can succeed only once per binding.
 */
package com.zallevex.goat_manager.ui.reports;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallevex.goat_manager.R;

public class EventsReportActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, and that is how a repeated
   * unbind call is detected.
   */
  private EventsReportActivity target;

  /**
   * source is the root view searched for every id; the activity's fields are assigned directly, so
   * they must be accessible from this class.
   */
  public EventsReportActivity_ViewBinding(EventsReportActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is absent from source or the view is not a TextView, so a layout missing any of these ids
    // fails at bind time instead of leaving a null field.
    target.reportTitle = Utils.findRequiredViewAsType(source, R.id.report_title, "field 'reportTitle'", TextView.class);
    target.treated_count = Utils.findRequiredViewAsType(source, R.id.treated_count, "field 'treated_count'", TextView.class);
    target.weaned_count = Utils.findRequiredViewAsType(source, R.id.weaned_count, "field 'weaned_count'", TextView.class);
    target.gave_birth_count = Utils.findRequiredViewAsType(source, R.id.gave_birth_count, "field 'gave_birth_count'", TextView.class);
    target.dry_off_count = Utils.findRequiredViewAsType(source, R.id.dry_off_count, "field 'dry_off_count'", TextView.class);
    target.inseminated_count = Utils.findRequiredViewAsType(source, R.id.inseminated_count, "field 'inseminated_count'", TextView.class);
    target.pregnant_count = Utils.findRequiredViewAsType(source, R.id.pregnant_count, "field 'pregnant_count'", TextView.class);
    target.abortions_count = Utils.findRequiredViewAsType(source, R.id.abortions_count, "field 'abortions_count'", TextView.class);
    target.castrated_count = Utils.findRequiredViewAsType(source, R.id.castrated_count, "field 'castrated_count'", TextView.class);
    target.vaccinated_count = Utils.findRequiredViewAsType(source, R.id.vaccinated_count, "field 'vaccinated_count'", TextView.class);
    target.weighed_count = Utils.findRequiredViewAsType(source, R.id.weighed_count, "field 'weighed_count'", TextView.class);
    target.others_count = Utils.findRequiredViewAsType(source, R.id.others_count, "field 'others_count'", TextView.class);
    // vaccination_count and vaccinated_count are separate ids bound to separate fields, as are
    // deworming/dewormed and hoof_trimming/hoof_trimmed; the layout must contain both views of
    // each pair.
    target.vaccination_count = Utils.findRequiredViewAsType(source, R.id.vaccination_count, "field 'vaccination_count'", TextView.class);
    target.herd_spraying_count = Utils.findRequiredViewAsType(source, R.id.herd_spraying_count, "field 'herd_spraying_count'", TextView.class);
    target.deworming_count = Utils.findRequiredViewAsType(source, R.id.deworming_count, "field 'deworming_count'", TextView.class);
    target.treatment_count = Utils.findRequiredViewAsType(source, R.id.treatment_count, "field 'treatment_count'", TextView.class);
    target.hoof_trimming_count = Utils.findRequiredViewAsType(source, R.id.hoof_trimming_count, "field 'hoof_trimming_count'", TextView.class);
    target.dewormed_count = Utils.findRequiredViewAsType(source, R.id.dewormed_count, "field 'dewormed_count'", TextView.class);
    target.hoof_trimmed_count = Utils.findRequiredViewAsType(source, R.id.hoof_trimmed_count, "field 'hoof_trimmed_count'", TextView.class);
    target.tagging_count = Utils.findRequiredViewAsType(source, R.id.tagging_count, "field 'tagging_count'", TextView.class);
    target.mass_events_others_count = Utils.findRequiredViewAsType(source, R.id.mass_events_others_count, "field 'mass_events_others_count'", TextView.class);
    target.sold_cattle_count = Utils.findRequiredViewAsType(source, R.id.sold_cattle_count, "field 'sold_cattle_count'", TextView.class);
    target.dead_cattle_count = Utils.findRequiredViewAsType(source, R.id.dead_cattle_count, "field 'dead_cattle_count'", TextView.class);
    target.lost_cattle_count = Utils.findRequiredViewAsType(source, R.id.lost_cattle_count, "field 'lost_cattle_count'", TextView.class);
    target.archive_others_count = Utils.findRequiredViewAsType(source, R.id.archive_others_count, "field 'archive_others_count'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the reference into a local before clearing the member, so the nulling below still
    // reaches the activity.
    EventsReportActivity target = this.target;
    // A null reference means unbind already ran, so a second call throws rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any activity code that reads one of these view fields gets null.
    target.reportTitle = null;
    target.treated_count = null;
    target.weaned_count = null;
    target.gave_birth_count = null;
    target.dry_off_count = null;
    target.inseminated_count = null;
    target.pregnant_count = null;
    target.abortions_count = null;
    target.castrated_count = null;
    target.vaccinated_count = null;
    target.weighed_count = null;
    target.others_count = null;
    target.vaccination_count = null;
    target.herd_spraying_count = null;
    target.deworming_count = null;
    target.treatment_count = null;
    target.hoof_trimming_count = null;
    target.dewormed_count = null;
    target.hoof_trimmed_count = null;
    target.tagging_count = null;
    target.mass_events_others_count = null;
    target.sold_cattle_count = null;
    target.dead_cattle_count = null;
    target.lost_cattle_count = null;
    target.archive_others_count = null;
  }
}
