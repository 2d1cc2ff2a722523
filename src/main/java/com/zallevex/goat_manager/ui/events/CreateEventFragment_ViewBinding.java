/*
 * Wires a CreateEventFragment's view fields from its inflated layout and clears them on unbind.
 * Each field is looked up by id and checked against its declared type; the add-field button is the
 * only view that also gets a click listener, which calls onAddField. unbind works once per
 * binding, since it nulls every field and detaches that listener.
 */
package com.zallevex.goat_manager.ui.events;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zallevex.goat_manager.R;

/**
 * Binds each CreateEventFragment view by id; a missing view or a view of another type fails at bind time.
 */
public class CreateEventFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; its being null marks the binding as cleared.
   */
  private CreateEventFragment target;

  /**
   * Kept so that unbind can detach the click listener after the fragment's own button field is
   * cleared.
   */
  private View view_add_field_button;

  public CreateEventFragment_ViewBinding(CreateEventFragment target, View source) {
    this.target = target;

    // Lookups run in this order and stop at the first missing or mistyped view, throwing an
    // exception whose message names the field; the fields set before it stay set.
    target.textView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'textView'", TextView.class);
    // Most form fields come as a pair, an outer TextInputLayout and its input view, so the
    // fragment can show or hide the wrapper and read the input separately.
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.dateLayout, "field 'dateLayout'", TextInputLayout.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextInputEditText.class);
    target.serviceDateLayout = Utils.findRequiredViewAsType(source, R.id.serviceDateLayout, "field 'serviceDateLayout'", TextInputLayout.class);
    target.serviceDate = Utils.findRequiredViewAsType(source, R.id.serviceDate, "field 'serviceDate'", TextInputEditText.class);
    target.deliveryDateLayout = Utils.findRequiredViewAsType(source, R.id.deliveryDateLayout, "field 'deliveryDateLayout'", TextInputLayout.class);
    target.deliveryDate = Utils.findRequiredViewAsType(source, R.id.deliveryDate, "field 'deliveryDate'", TextInputEditText.class);
    // vaccinatedLayout, inserminatedLayout, treatedLayout, givesBirthLayout, weighedLayout,
    // pregnantLayout and otherLayout are LinearLayouts, groups of views rather than single-field
    // wrappers.
    target.vaccinatedLayout = Utils.findRequiredViewAsType(source, R.id.vaccinatedLayout, "field 'vaccinatedLayout'", LinearLayout.class);
    target.semenLayout = Utils.findRequiredViewAsType(source, R.id.semenLayout, "field 'semenLayout'", TextInputLayout.class);
    // semen, nameOfTechnician, treatedBy, vaccination, name and fatherTag are
    // AutoCompleteTextViews, so each can take a filtering adapter; the date and text inputs are
    // TextInputEditTexts.
    target.semen = Utils.findRequiredViewAsType(source, R.id.semen, "field 'semen'", AutoCompleteTextView.class);
    target.inserminatedLayout = Utils.findRequiredViewAsType(source, R.id.inserminatedLayout, "field 'inserminatedLayout'", LinearLayout.class);
    target.nameOfTechnicianLayout = Utils.findRequiredViewAsType(source, R.id.nameOfTechnicianLayout, "field 'nameOfTechnicianLayout'", TextInputLayout.class);
    target.nameOfTechnician = Utils.findRequiredViewAsType(source, R.id.nameOfTechnician, "field 'nameOfTechnician'", AutoCompleteTextView.class);
    target.returnDateLayout = Utils.findRequiredViewAsType(source, R.id.returnDateLayout, "field 'returnDateLayout'", TextInputLayout.class);
    target.returnDate = Utils.findRequiredViewAsType(source, R.id.returnDate, "field 'returnDate'", TextInputEditText.class);
    target.treatedLayout = Utils.findRequiredViewAsType(source, R.id.treatedLayout, "field 'treatedLayout'", LinearLayout.class);
    target.symptomsLayout = Utils.findRequiredViewAsType(source, R.id.symptomsLayout, "field 'symptomsLayout'", TextInputLayout.class);
    target.symptoms = Utils.findRequiredViewAsType(source, R.id.symptoms, "field 'symptoms'", TextInputEditText.class);
    target.diagnosisLayout = Utils.findRequiredViewAsType(source, R.id.diagnosisLayout, "field 'diagnosisLayout'", TextInputLayout.class);
    target.diagnosis = Utils.findRequiredViewAsType(source, R.id.diagnosis, "field 'diagnosis'", TextInputEditText.class);
    target.treatedByLayout = Utils.findRequiredViewAsType(source, R.id.treatedByLayout, "field 'treatedByLayout'", TextInputLayout.class);
    target.treatedBy = Utils.findRequiredViewAsType(source, R.id.treatedBy, "field 'treatedBy'", AutoCompleteTextView.class);
    target.vaccinationLayout = Utils.findRequiredViewAsType(source, R.id.vaccinationLayout, "field 'vaccinationLayout'", TextInputLayout.class);
    target.vaccination = Utils.findRequiredViewAsType(source, R.id.vaccination, "field 'vaccination'", AutoCompleteTextView.class);
    target.givesBirthLayout = Utils.findRequiredViewAsType(source, R.id.givesBirthLayout, "field 'givesBirthLayout'", LinearLayout.class);
    target.kidsTagNo = Utils.findRequiredViewAsType(source, R.id.kidsTagNo, "field 'kidsTagNo'", TextInputEditText.class);
    // eventType must be a Spinner; a layout putting another widget under this id fails here, not
    // later.
    target.eventType = Utils.findRequiredViewAsType(source, R.id.eventType, "field 'eventType'", Spinner.class);
    target.kidsTotalLayout = Utils.findRequiredViewAsType(source, R.id.kidsTotalLayout, "field 'kidsTotalLayout'", TextInputLayout.class);
    target.kidsTotal = Utils.findRequiredViewAsType(source, R.id.kidsTotal, "field 'kidsTotal'", TextInputEditText.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", TextInputEditText.class);
    target.weighedLayout = Utils.findRequiredViewAsType(source, R.id.weighedLayout, "field 'weighedLayout'", LinearLayout.class);
    target.weighedResultLayout = Utils.findRequiredViewAsType(source, R.id.weighedResultLayout, "field 'weighedResultLayout'", TextInputLayout.class);
    target.weighedResult = Utils.findRequiredViewAsType(source, R.id.weighedResult, "field 'weighedResult'", TextInputEditText.class);
    // tvRow must be a TableRow and tvStage a TextView.
    target.tvRow = Utils.findRequiredViewAsType(source, R.id.tvRow, "field 'tvRow'", TableRow.class);
    target.tvStage = Utils.findRequiredViewAsType(source, R.id.tvStage, "field 'tvStage'", TextView.class);
    target.calfTagNoLayout = Utils.findRequiredViewAsType(source, R.id.calfTagNoLayout, "field 'calfTagNoLayout'", TextInputLayout.class);
    target.piglet_warning = Utils.findRequiredViewAsType(source, R.id.piglet_warning, "field 'piglet_warning'", TextView.class);
    // The field parentLinearLayout is bound to the id child_linear_layout; the names differ, so a
    // layout change must keep that id.
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.child_linear_layout, "field 'parentLinearLayout'", LinearLayout.class);
    // The add-field view is found once and serves both as the button field and as the click
    // source; the message names both the field and the method, so a missing view points at each.
    View view = Utils.findRequiredView(source, R.id.add_field_button, "field 'addFieldButton' and method 'onAddField'");
    // castView checks that the view found is a Button.
    target.addFieldButton = Utils.castView(view, R.id.add_field_button, "field 'addFieldButton'", Button.class);
    view_add_field_button = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive before the first one is
    // handled, so a quick double tap does not add two fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through to onAddField unchanged.
        target.onAddField(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AutoCompleteTextView.class);
    // fatherTag's AutoCompleteTextView can take a filtering cursor adapter such as
    // FatherTagCursorAdapter.
    target.fatherTag = Utils.findRequiredViewAsType(source, R.id.fatherTag, "field 'fatherTag'", AutoCompleteTextView.class);
    target.fatherTagLayout = Utils.findRequiredViewAsType(source, R.id.fatherTagLayout, "field 'fatherTagLayout'", TextInputLayout.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", TextInputLayout.class);
    target.pregnantLayout = Utils.findRequiredViewAsType(source, R.id.pregnantLayout, "field 'pregnantLayout'", LinearLayout.class);
    target.otherLayout = Utils.findRequiredViewAsType(source, R.id.otherLayout, "field 'otherLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the fragment reachable for clearing its fields after this.target is
    // nulled.
    CreateEventFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment holds no views once its layout
    // is gone.
    target.textView = null;
    target.dateLayout = null;
    target.date = null;
    target.serviceDateLayout = null;
    target.serviceDate = null;
    target.deliveryDateLayout = null;
    target.deliveryDate = null;
    target.vaccinatedLayout = null;
    target.semenLayout = null;
    target.semen = null;
    target.inserminatedLayout = null;
    target.nameOfTechnicianLayout = null;
    target.nameOfTechnician = null;
    target.returnDateLayout = null;
    target.returnDate = null;
    target.treatedLayout = null;
    target.symptomsLayout = null;
    target.symptoms = null;
    target.diagnosisLayout = null;
    target.diagnosis = null;
    target.treatedByLayout = null;
    target.treatedBy = null;
    target.vaccinationLayout = null;
    target.vaccination = null;
    target.givesBirthLayout = null;
    target.kidsTagNo = null;
    target.eventType = null;
    target.kidsTotalLayout = null;
    target.kidsTotal = null;
    target.notes = null;
    target.weighedLayout = null;
    target.weighedResultLayout = null;
    target.weighedResult = null;
    target.tvRow = null;
    target.tvStage = null;
    target.calfTagNoLayout = null;
    target.piglet_warning = null;
    target.parentLinearLayout = null;
    // The button field is nulled like the others; its listener is removed below through the stored
    // view.
    target.addFieldButton = null;
    target.name = null;
    target.fatherTag = null;
    target.fatherTagLayout = null;
    target.nameLayout = null;
    target.pregnantLayout = null;
    target.otherLayout = null;

    // Removing the listener drops its reference to target; the stored view is then released as
    // well.
    view_add_field_button.setOnClickListener(null);
    view_add_field_button = null;
  }
}
