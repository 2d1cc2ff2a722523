/*
 * Android form fragment that records one event for the goat whose uid arrives as the activity
 * intent's "goatUid" extra, or rewrites an existing event when eventUid is set. Choosing a type in
 * the eventType spinner runs updateFieldVisibility, which shows only that type's input section and
 * prefills father and service data from the goat's latest records. All four date pickers share one
 * Calendar, and setDateText resets it to today after each pick. The save menu item runs submit,
 * which validates the fields and then calls createEvent. createEvent either rewrites the event row
 * through updateEvent, or inserts a new event, registers each kid row of a birth as a new goat and
 * adjusts the goat's stage columns in updateGoatStage.
 */
package com.zallevex.goat_manager.ui.events;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import model.EventModel;
import model.Goat;
import model.IdGenerator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;
import com.zallevex.goat_manager.db.adapter.BreedAdapter;
import com.zallevex.goat_manager.db.adapter.DatabaseAdapter;
import com.zallevex.goat_manager.db.adapter.EventAdapter;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.db.cursor_adaptors.EventTypeAdapter;
import com.zallevex.goat_manager.db.cursor_adaptors.FatherTagCursorAdapter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import enums.AcquisitionType;
import enums.EventType;
import enums.Gender;
import enums.SyncStatus;
import utils.AppUtils;
import utils.EditTextWatcher;

/**
 * Every view field below is assigned by ButterKnife.bind in onCreateView, so no method that
 * touches them may run before that call.
 */
public class CreateEventFragment extends Fragment {

    /**
     * Status line for the service date; it shows the latest-record, no-record, overdue or okay
     * labels set by the selection listener and updateDeliveryDate.
     */
    @BindView(R.id.empty_view)
    TextView textView;
    @BindView(R.id.dateLayout)
    TextInputLayout dateLayout;
    @BindView(R.id.date)
    TextInputEditText date;
    @BindView(R.id.serviceDateLayout)
    TextInputLayout serviceDateLayout;
    @BindView(R.id.serviceDate)
    TextInputEditText serviceDate;
    @BindView(R.id.deliveryDateLayout)
    TextInputLayout deliveryDateLayout;
    @BindView(R.id.deliveryDate)
    TextInputEditText deliveryDate;
    /**
     * Section shared by the VACCINATED and DEWORMING types; both write their single value into the
     * vaccination column.
     */
    @BindView(R.id.vaccinatedLayout)
    LinearLayout vaccinatedLayout;
    @BindView(R.id.semenLayout)
    TextInputLayout semenLayout;
    @BindView(R.id.semen)
    AutoCompleteTextView semen;
    @BindView(R.id.inserminatedLayout)
    LinearLayout inserminatedLayout;
    @BindView(R.id.nameOfTechnicianLayout)
    TextInputLayout nameOfTechnicianLayout;
    @BindView(R.id.nameOfTechnician)
    AutoCompleteTextView nameOfTechnician;
    @BindView(R.id.returnDateLayout)
    TextInputLayout returnDateLayout;
    @BindView(R.id.returnDate)
    TextInputEditText returnDate;
    @BindView(R.id.treatedLayout)
    LinearLayout treatedLayout;
    @BindView(R.id.symptomsLayout)
    TextInputLayout symptomsLayout;
    @BindView(R.id.symptoms)
    TextInputEditText symptoms;
    @BindView(R.id.diagnosisLayout)
    TextInputLayout diagnosisLayout;
    @BindView(R.id.diagnosis)
    TextInputEditText diagnosis;
    @BindView(R.id.treatedByLayout)
    TextInputLayout treatedByLayout;
    @BindView(R.id.treatedBy)
    AutoCompleteTextView treatedBy;
    @BindView(R.id.vaccinationLayout)
    TextInputLayout vaccinationLayout;
    @BindView(R.id.vaccination)
    AutoCompleteTextView vaccination;
    @BindView(R.id.givesBirthLayout)
    LinearLayout givesBirthLayout;
    /**
     * Used only when editing: it holds the stored comma-separated kid tag list, and updateEvent
     * writes its text back to kid_tag_no.
     */
    @BindView(R.id.kidsTagNo)
    TextInputEditText kidsTagNo;
    /**
     * Items must follow EventType.values() order, because getSelectedEventType turns the selected
     * position straight into an enum constant.
     */
    @BindView(R.id.eventType)
    Spinner eventType;
    @BindView(R.id.kidsTotalLayout)
    TextInputLayout kidsTotalLayout;
    /**
     * Filled automatically from the number of kid rows by onAddField and removeKidField; the user
     * can still edit it, and createEvent parses it with Integer.parseInt.
     */
    @BindView(R.id.kidsTotal)
    TextInputEditText kidsTotal;
    @BindView(R.id.notes)
    TextInputEditText notes;
    @BindView(R.id.weighedLayout)
    LinearLayout weighedLayout;
    @BindView(R.id.weighedResultLayout)
    TextInputLayout weighedResultLayout;
    @BindView(R.id.weighedResult)
    TextInputEditText weighedResult;
    /**
     * Background colour marks the goat's gender: accent for FEMALE and primary otherwise, set in
     * onCreateView.
     */
    @BindView(R.id.tvRow)
    TableRow tvRow;
    @BindView(R.id.tvStage)
    TextView tvStage;
    /**
     * Made visible only in edit mode, where kid rows can no longer be added and the stored tag
     * list is edited as plain text instead.
     */
    @BindView(R.id.calfTagNoLayout)
    TextInputLayout calfTagNoLayout;
    @BindView(R.id.piglet_warning)
    TextView piglet_warning;
    /**
     * Holds the inflated kid rows, inserted by onAddField just before this layout's final child.
     * Every kid-row count in this class is this layout's child count minus one.
     */
    @BindView(R.id.child_linear_layout)
    LinearLayout parentLinearLayout;
    @BindView(R.id.add_field_button)
    Button addFieldButton;
    @BindView(R.id.name)
    AutoCompleteTextView name;
    /**
     * Suggestions come from active male goats through FatherTagCursorAdapter.
     * updateFieldVisibility may prefill it from the latest service or pregnancy record.
     */
    @BindView(R.id.fatherTag)
    AutoCompleteTextView fatherTag;
    @BindView(R.id.fatherTagLayout)
    TextInputLayout fatherTagLayout;
    @BindView(R.id.nameLayout)
    TextInputLayout nameLayout;
    @BindView(R.id.pregnantLayout)
    LinearLayout pregnantLayout;
    @BindView(R.id.otherLayout)
    LinearLayout otherLayout;
    /**
     * A null eventUid means create mode, and submit, validateKids, collectKids, createEvent and
     * the spinner listener all branch on it. goatUid is read from the intent in onCreateView.
     */
    String eventUid, goatUid;
    /**
     * Scratch calendar shared by every date picker: each on*Set handler writes the picked day into
     * it, and setDateText resets it to today after formatting.
     */
    private final Calendar calendar = Calendar.getInstance();
    private EventAdapter eventAdapter = null;
    private GoatAdapter goatAdapter = null;

    /**
     * The singleton adapters are fetched here so they already exist when onCreateView first
     * queries goatAdapter.
     */
    public CreateEventFragment() {
        super();
        eventAdapter = EventAdapter.getInstance();
        goatAdapter = GoatAdapter.getInstance();
    }

    /**
     * When the activity was started with ACTION_INSERT_OR_EDIT, the whole activity finishes with
     * RESULT_OK. Otherwise only popBackStack is called on the support fragment manager and the activity
     * stays open.
     */
    private void navigateBack() {
        // Retrieve intent from activity
        if (requireActivity().getIntent().getAction() != null && requireActivity().getIntent().getAction().equals(Intent.ACTION_INSERT_OR_EDIT)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Returns the enum constant's declared name; validateEventType compares this name with "NONE"
     * to detect the unset type.
     */
    private String eventTypeName(EventType eventType) {
        return eventType.name();
    }

    /**
     * Maps a stored type name to its constant. Any name not listed falls to OTHER.
     */
    private EventType eventTypeFromName(String name) {
        // The match is case-sensitive, so "weighed" maps to OTHER, and a null name makes the
        // String switch throw NullPointerException. "OTHER" itself reaches OTHER through the
        // default branch.
        switch (name) {
            case "WEANED":
                return EventType.WEANED;
            case "TREATED":
                return EventType.TREATED;
            case "INSEMINATED":
                return EventType.INSEMINATED;
            case "WEIGHED":
                return EventType.WEIGHED;
            case "VACCINATED":
                return EventType.VACCINATED;
            case "GIVES_BIRTH":
                return EventType.GIVES_BIRTH;
            case "DEWORMING":
                return EventType.DEWORMING;
            case "CASTRATED":
                return EventType.CASTRATED;
            case "ABORTED_PREGNANCY":
                return EventType.ABORTED_PREGNANCY;
            case "DRY_OFF":
                return EventType.DRY_OFF;
            case "HOOF_TRIMMING":
                return EventType.HOOF_TRIMMING;
            case "PREGNANT":
                return EventType.PREGNANT;
            case "NONE":
                return EventType.NONE;
            default:
                return EventType.OTHER;
        }

    }

    /**
     * Scans every item without stopping, so the last match wins, and it falls back to position 0
     * when nothing matches. Items are compared with an EventType constant, so the adapter's items
     * must be EventType values.
     */
    private int getSpinnerPosition(Spinner spinner, String eventType) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(eventTypeFromName(eventType))) {
                index = i;
            }
        }
        return index;
    }

    private EventType getSelectedEventType() {
        // Relies on a selection existing: AdapterView reports INVALID_POSITION (-1) when nothing
        // is selected, and that value is not a valid array index.
        int position = eventType.getSelectedItemPosition();
        return EventType.values()[position];
    }

    /**
     * Each case shows its own sections and hides all the others, so switching types never leaves
     * an earlier section on screen. The order of case labels does not affect matching, so PREGNANT
     * below the default branch still gets its own branch.
     */
    private void updateFieldVisibility(EventType eventType) {
        switch (eventType) {
            case TREATED:
                show(treatedLayout);
                hide(givesBirthLayout);
                hide(inserminatedLayout);
                hide(vaccinatedLayout);
                hide(weighedLayout);
                hide(otherLayout);
                hide(pregnantLayout);
                hide(fatherTagLayout);
                break;
            case INSEMINATED:
                show(inserminatedLayout);
                hide(treatedLayout);
                hide(vaccinatedLayout);
                hide(givesBirthLayout);
                hide(weighedLayout);
                hide(otherLayout);
                hide(pregnantLayout);
                hide(fatherTagLayout);
                break;
            case WEIGHED:
                show(weighedLayout);
                hide(inserminatedLayout);
                hide(treatedLayout);
                hide(vaccinatedLayout);
                hide(givesBirthLayout);
                hide(otherLayout);
                hide(pregnantLayout);
                hide(fatherTagLayout);
                break;
            case GIVES_BIRTH:
                show(givesBirthLayout);
                show(fatherTagLayout);
                hide(treatedLayout);
                hide(inserminatedLayout);
                hide(vaccinatedLayout);
                hide(weighedLayout);
                hide(otherLayout);
                hide(pregnantLayout);
                // Prefills the father tag with the semen of the latest service record when that
                // record is at most 160 days old. For example, a service 100 days ago fills the
                // field, and one 170 days ago leaves it unchanged.
                Cursor cursor = eventAdapter.getLatestServiceRecord(goatUid);
                if (cursor != null) {
                    String serviceDateStr = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    String semen = cursor.getString(cursor.getColumnIndexOrThrow("semen"));
                    long totalDays = AppUtils.daysSince(serviceDateStr);
                    if (totalDays <= 160) {
                        fatherTag.setText(semen);
                    }
                }
                AppUtils.closeCursor(cursor);

                // Runs after the service lookup, so a pregnancy record no older than 160 days with
                // a non-empty father_tag replaces the semen value just written.
                Cursor cPregnant = eventAdapter.getLatestPregnancyRecord(goatUid);
                if (cPregnant != null) {
                    String pregnantDate = cPregnant.getString(cPregnant.getColumnIndexOrThrow("date"));
                    String fatherTagStr = cPregnant.getString(cPregnant.getColumnIndexOrThrow("father_tag"));
                    long totalDays = AppUtils.daysSince(pregnantDate);
                    if (totalDays <= 160 && !AppUtils.isEmpty(fatherTagStr)) {
                        fatherTag.setText(fatherTagStr);
                    }
                }
                AppUtils.closeCursor(cPregnant);
                break;
            case VACCINATED:
            case DEWORMING:
                show(vaccinatedLayout);
                hide(treatedLayout);
                hide(givesBirthLayout);
                hide(weighedLayout);
                hide(inserminatedLayout);
                hide(otherLayout);
                hide(pregnantLayout);
                hide(fatherTagLayout);
                break;
            case OTHER:
                show(otherLayout);
                hide(vaccinatedLayout);
                hide(treatedLayout);
                hide(givesBirthLayout);
                hide(weighedLayout);
                hide(inserminatedLayout);
                hide(pregnantLayout);
                hide(fatherTagLayout);
                break;
            // Catches every type without its own case, for example NONE, WEANED or DRY_OFF; those
            // types have no extra inputs, so every section is hidden.
            default:
                hide(otherLayout);
                hide(vaccinatedLayout);
                hide(treatedLayout);
                hide(givesBirthLayout);
                hide(weighedLayout);
                hide(inserminatedLayout);
                hide(pregnantLayout);
                hide(fatherTagLayout);

                break;
            case PREGNANT:
                show(pregnantLayout);
                show(fatherTagLayout);
                hide(otherLayout);
                hide(vaccinatedLayout);
                hide(treatedLayout);
                hide(givesBirthLayout);
                hide(weighedLayout);
                hide(inserminatedLayout);
                // The cursor variable declared in the GIVES_BIRTH case is in scope for the whole
                // switch block but is unassigned on this path, so it is assigned here. PREGNANT
                // checks only the service record, not earlier pregnancy records.
                cursor = eventAdapter.getLatestServiceRecord(goatUid);
                if (cursor != null) {
                    String serviceDateStr = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    String semen = cursor.getString(cursor.getColumnIndexOrThrow("semen"));
                    long totalDays = AppUtils.daysSince(serviceDateStr);
                    if (totalDays <= 160) {
                        fatherTag.setText(semen);
                    }
                }

                AppUtils.closeCursor(cursor);
                break;
        }
    }

    private void hide(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * The clicked view is a row's delete button, and its parent view is removed from the list. The
     * count is then recomputed: for example, three children (two kid rows plus the final child)
     * set kidsTotal to "2". When only the final child is left, the count is cleared and the button
     * text is reset.
     */
    private void removeKidField(View view) {
        parentLinearLayout.removeView((View) view.getParent());
        if (parentLinearLayout.getChildCount() == 1) {
            addFieldButton.setText(getString(R.string.register_piglet));
            kidsTotal.setText("");
        } else {
            addFieldButton.setText(getString(R.string.add_another));
            kidsTotal.setText(parentLinearLayout.getChildCount() - 1 + "");
        }
    }

    /**
     * Step order matters here. setDateText formats the calendar and then resets it to today, and
     * updateReturnDate reads the freshly written date text rather than the calendar.
     */
    private void onDateFieldSet(DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        setDateText(date);
        updateReturnDate();

    }

    private void clearReturnDate(DialogInterface dialog, int which) {
        returnDate.setText("");
    }

    /**
     * Opens on the shared calendar's date, which is today after the last reset. No maximum date is
     * set, so a return date may lie in the future, and the neutral Clear button empties the field.
     */
    private void showReturnDatePicker(DatePickerDialog.OnDateSetListener listener, View view) {
        DatePickerDialog dpd = new DatePickerDialog(requireContext(), AlertDialog.THEME_HOLO_LIGHT, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dpd.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), (dialog, which) -> clearReturnDate(dialog, which));
        dpd.show();
    }

    private void showDatePicker(DatePickerDialog.OnDateSetListener listener, View view) {
        DatePickerDialog dpd = new DatePickerDialog(requireContext(), AlertDialog.THEME_HOLO_LIGHT, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The event date is limited to today or earlier.
        dpd.getDatePicker().setMaxDate(new Date().getTime());
        dpd.show();
    }

    /**
     * Writing the service date triggers updateDeliveryDate, which recomputes the expected delivery
     * from the text just set.
     */
    private void onServiceDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        setDateText(serviceDate);
        updateDeliveryDate();

    }

    private void clearServiceDate(DialogInterface dialog, int which) {
        serviceDate.setText("");
    }

    /**
     * Like the event date, the service date is capped at today. Its Clear button empties only this
     * field; the delivery date keeps its last computed value.
     */
    private void showServiceDatePicker(DatePickerDialog.OnDateSetListener listener, View view) {
        DatePickerDialog dpd = new DatePickerDialog(requireContext(), AlertDialog.THEME_HOLO_LIGHT, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dpd.getDatePicker().setMaxDate(new Date().getTime());
        dpd.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), (dialog, which) -> clearServiceDate(dialog, which));

        dpd.show();
    }

    /**
     * A manual override of the computed delivery date; it recomputes nothing else.
     */
    private void onDeliveryDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        setDateText(deliveryDate);

    }

    private void clearDeliveryDate(DialogInterface dialog, int which) {
        deliveryDate.setText("");
    }

    /**
     * No maximum date is set, so the expected delivery can be chosen in the future.
     */
    private void showDeliveryDatePicker(DatePickerDialog.OnDateSetListener listener, View view) {
        DatePickerDialog dpd = new DatePickerDialog(requireContext(), AlertDialog.THEME_HOLO_LIGHT, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dpd.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), (dialog, which) -> clearDeliveryDate(dialog, which));
        dpd.show();
    }

    /**
     * A manual return date; updateReturnDate can later overwrite it when the event date changes.
     */
    private void onReturnDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        setDateText(returnDate);

    }

    public static CreateEventFragment newInstance() {
        return new CreateEventFragment();
    }

    /**
     * Reached from the save menu item. It reads every field's text, validates, and only on success
     * passes everything to createEvent.
     */
    private void submit() {
        final String s_date = AppUtils.getText(date);
        final String s_notes = AppUtils.getText(notes);
        final String s_semen = AppUtils.getText(semen);
        final String s_nameOfTechnician = AppUtils.getText(nameOfTechnician);
        final String s_serviceDate = AppUtils.getText(serviceDate);
        final String s_deliveryDate = AppUtils.getText(deliveryDate);
        final String s_returnDate = AppUtils.getText(returnDate);
        final String s_symptoms = AppUtils.getText(symptoms);
        final String s_diagnosis = AppUtils.getText(diagnosis);
        final String s_treatedBy = AppUtils.getText(treatedBy);
        final String s_vaccination = AppUtils.getText(vaccination);
        final String s_kidsTagNo = AppUtils.getText(kidsTagNo);
        final String s_kidsTotal = AppUtils.getText(kidsTotal);
        final String s_name = AppUtils.getText(name);
        final String s_fatherTag = AppUtils.getText(fatherTag);

        final String s_weighedResult = AppUtils.getText(weighedResult);

        // Retrieve intent from activity
        String goatUid = requireActivity().getIntent().getStringExtra("goatUid");
        Context context = getContext();
        final EventType s_eventType = getSelectedEventType();

        // Every validator runs before the type switch, so all visible empty fields get their error
        // marks at once, not just the first one. validateField returns false for a hidden layout,
        // which does no harm because each type consults only the results it requires.
        boolean validKids = validateKids(s_eventType.name());
        boolean validDate = validateField(date, dateLayout);
        boolean validSemen = validateField(semen, semenLayout);
        boolean validNameOfTechnician = validateField(nameOfTechnician, nameOfTechnicianLayout);
        boolean validDiagnosis = validateField(diagnosis, diagnosisLayout);
        boolean validTreatedBy = validateField(treatedBy, treatedByLayout);
        boolean validVaccination = validateField(vaccination, vaccinationLayout);
        boolean validWeighedResult = validateField(weighedResult, weighedResultLayout);
        boolean validKidsTotal = validateField(kidsTotal, kidsTotalLayout);
        boolean validName = validateField(name, nameLayout);

        // False when the spinner shows NONE, which also marks the spinner with its error
        // background.
        boolean validEventType = validateEventType(s_eventType);
        boolean valid = true;
        List<Map<String, String>> kids = null;

        if (validDate && validEventType) {
            valid = true;
        } else {
            valid = false;
        }

        // Required fields per type: for example, INSEMINATED needs date, type, semen and
        // technician, and TREATED needs diagnosis and treated-by. Types without their own case,
        // such as PREGNANT or WEANED, need only a date and a type other than NONE.
        switch (s_eventType) {
            case INSEMINATED:
                if (valid && validSemen && validNameOfTechnician) {

                } else {
                    valid = false;
                    AppUtils.showError(getString(R.string.title_fill_required));
                    return;
                }
                break;
            case TREATED:
                if (valid && validDiagnosis && validTreatedBy) {

                } else {
                    valid = false;
                    AppUtils.showError(getString(R.string.title_fill_required));
                    return;
                }
                break;
            case VACCINATED:
            case DEWORMING:
                if (valid && validVaccination) {

                } else {
                    valid = false;
                    AppUtils.showError(getString(R.string.title_fill_required));
                    return;
                }
                break;
            case OTHER:
                if (valid && validName) {

                } else {
                    valid = false;
                    AppUtils.showError(getString(R.string.title_fill_required));
                    return;
                }
                break;
            case WEIGHED:
                if (valid && validWeighedResult) {

                } else {
                    valid = false;
                    AppUtils.showError(getString(R.string.title_fill_required));
                    return;
                }
                break;
            case GIVES_BIRTH:
                // A birth also needs kidsTotal and fully valid kid rows. The rows are collected
                // only after validation passes, so createEvent gets a non-null list for this type.
                if (valid && validKidsTotal && validKids) {
                    kids = collectKids(s_eventType.name());
                } else {
                    valid = false;
                    AppUtils.showError(getString(R.string.title_fill_required));
                    return;
                }
                break;
            default:
                if (valid) {

                } else {
                    valid = false;
                    AppUtils.showError(getString(R.string.title_fill_required));
                    return;
                }
                break;
        }
        // Every failing branch above returns early, so valid is always true when this point is
        // reached.
        if (valid) {
            createEvent(goatUid, s_name, s_date, s_eventType, s_notes, s_semen, s_nameOfTechnician,
                    s_symptoms, s_diagnosis, s_treatedBy, s_vaccination, s_kidsTagNo, s_weighedResult, context, s_kidsTotal, s_serviceDate, s_deliveryDate, kids, s_fatherTag, s_returnDate
            );
        }

    }

    /**
     * Any exception in the path below, such as a NumberFormatException from a weight or kid-count
     * parse, is caught at the end and shown as the generic error message, using the context
     * captured in submit.
     */
    private void createEvent(String goatUid, String s_name, String s_date, EventType s_eventType, String s_notes, String s_semen, String s_nameOfTechnician,
                             String s_symptoms, String s_diagnosis, String s_treatedBy, String s_vaccination, String s_kidsTagNo, String s_weighedResult,
                             Context context, String s_kidsTotal, String s_serviceDate, String s_deliveryDate, List<Map<String, String>> kids, String s_fatherTag, String s_returnDate) {
        // Execute operation(s)
        try {
            // A set eventUid routes the call to updateEvent; the insert path below then does not
            // run at all.
            if (eventUid != null) {
                updateEvent(goatUid, s_name, s_date, s_eventType, s_notes, s_semen, s_nameOfTechnician,
                        s_symptoms, s_diagnosis, s_treatedBy, s_vaccination, s_kidsTagNo, s_weighedResult,
                        context, s_kidsTotal, s_serviceDate, s_deliveryDate, s_fatherTag, s_returnDate
                );
            } else {
                // This local adapter shadows the field but refers to the same singleton.
                GoatAdapter goatAdapter = GoatAdapter.getInstance();
                Cursor cursor = goatAdapter.getGoat(goatUid);
                // Create new event
                EventModel eventModel = new EventModel();

                // The goat's full model, built from its row, is attached to the new event.
                eventModel.setGoat(goatAdapter.buildModelInstance(cursor));
                AppUtils.closeCursor(cursor);

                // Common fields
                eventModel.setDate(s_date);
                eventModel.setNotes(s_notes);
                eventModel.setType(s_eventType.name());
                // Defaults to 0 for every type; only WEIGHED overwrites it below.
                eventModel.setWeighedResult(0.0f);

                // Sync status
                eventModel.setSyncStatus(SyncStatus.NOT_SYNCED.name());

                // Event specific fields
                switch (s_eventType) {
                    case TREATED:
                        eventModel.setSymptoms(s_symptoms);
                        eventModel.setDiagnosis(s_diagnosis);
                        eventModel.setTreatedBy(s_treatedBy);
                        break;
                    case INSEMINATED:
                        eventModel.setSemen(s_semen);
                        eventModel.setNameOfTechnician(s_nameOfTechnician);
                        eventModel.setReturnDate(s_returnDate);
                        break;
                    case WEIGHED:
                        // Float.parseFloat throws NumberFormatException for non-numeric text. The
                        // goat row's weight column is then updated with the same value before the
                        // event row itself is inserted.
                        eventModel.setWeighedResult(Float.parseFloat(s_weighedResult));
                        ContentValues cvs = new ContentValues();
                        cvs.put("weight", Float.parseFloat(s_weighedResult));
                        goatAdapter.updateRecord(goatUid, cvs);
                        break;
                    case GIVES_BIRTH:
                        // The mother's row is read once and reused for every kid.
                        Cursor cMother = goatAdapter.getGoat(goatUid);
                        BreedAdapter breedAdapter = BreedAdapter.getInstance();
                        StringBuilder sKids = new StringBuilder();
                        // Builds the event's kid tag list with each tag followed by a comma, for
                        // example tags K1 and K2 give "K1,K2,". With no kid rows the list stays
                        // "".
                        String mLacKids = "";
                        sKids.append(mLacKids);
                        if (kids.size() > 0) {
                            for (Map<String, String> map : kids) {
                                String k_tag = map.get("tag");
                                String k_gender = map.get("gender");
                                // Gender must be present in the row map; a missing value throws
                                // NullPointerException here, which the outer catch handles.
                                Objects.requireNonNull(k_gender);
                                // Upper-casing turns a displayed value such as "Female" into
                                // "FEMALE", which the female check below compares against.
                                k_gender = k_gender.toUpperCase();
                                sKids.append(k_tag);
                                // Create goat
                                Goat goat = new Goat();
                                goat.setName(k_tag);
                                goat.setTagNo(k_tag);

                                goat.setDob(s_date);
                                goat.setFarmEntryDate(s_date);
                                goat.setGender(k_gender);
                                goat.setAddCase(AcquisitionType.BORN.name());
                                goat.setFatherTag(s_fatherTag);

                                if (cMother != null) {
                                    goat.setMotherTag(cMother.getString(cMother.getColumnIndexOrThrow("tag_no")));
                                    String breedId = cMother.getString(cMother.getColumnIndexOrThrow("breed_id"));
                                    // The breed is copied from the mother unless her breed_id is
                                    // empty or the literal "default".
                                    if (!AppUtils.isEmpty(breedId) && !"default".equals(breedId)) {
                                        Cursor breedCur = breedAdapter.getBreed(breedId);
                                        if (breedCur != null) {
                                            goat.setBreed(breedAdapter.buildModelInstance(breedCur));
                                        }
                                        AppUtils.closeCursor(breedCur);
                                    }
                                }

                                // Each kid gets its own freshly generated uid, separate from the
                                // event uid generated later.
                                String uid = IdGenerator.newId();

                                goat.setUid(uid);
                                try {
                                    // The stage is derived from the birth date and gender by
                                    // AppUtils.stageFor; a ParseException falls back to "piglet".
                                    goat.setStage(AppUtils.stageFor(s_date, k_gender));
                                } catch (ParseException e) {
                                    goat.setStage("piglet");
                                    e.printStackTrace();
                                }
                                goat.setStatus("active");
                                goat.setNotes("Registered via birth event (" + s_date + ")");
                                // Female kids start with the second stage non_lactating; male kids
                                // get no second stage.
                                if (k_gender.equals("FEMALE")) {
                                    goat.setSecondStage("non_lactating");
                                }
                                // Each kid goat is inserted here, one at a time, before kidsTotal
                                // is parsed and before the event row is written.
                                goatAdapter.addRecord(goat, DatabaseAdapter.UpdateMethod.insert);
                                sKids.append(",");
                            }
                        }
                        AppUtils.closeCursor(cMother);

                        eventModel.setKidTagNo(sKids.toString());
                        eventModel.setFatherTag(s_fatherTag);
                        // Integer.parseInt throws NumberFormatException on non-integer text; the
                        // outer catch turns it into the generic error.
                        eventModel.setKidsTotal(Integer.parseInt(s_kidsTotal));
                        break;
                    case OTHER:
                        eventModel.setName(s_name);
                        break;
                    case DEWORMING:
                    case VACCINATED:
                        eventModel.setVaccination(s_vaccination);
                        break;
                    case PREGNANT:
                        eventModel.setServiceDate(s_serviceDate);
                        eventModel.setDeliveryDate(s_deliveryDate);
                        eventModel.setFatherTag(s_fatherTag);

                        break;
                }
                // The event's uid is generated only now, after all type-specific fields are set.
                String uid = IdGenerator.newId();
                eventModel.setUid(uid);
                eventAdapter.addRecord(eventModel, DatabaseAdapter.UpdateMethod.insert);
                // Update goat stage
                updateGoatStage(goatUid, s_eventType);
                // The activity is finished first, and then the success message is requested.
                requireActivity().finish();
                AppUtils.showSuccess(getString(R.string.title_event_created));
            }
        } catch (Exception e) {
            AppUtils.showError(context.getString(R.string.something_wrong));
        }
    }

    private void show(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The US locale keeps the yyyy-MM-dd digits ASCII whatever the device language is. DatePicker
     * months count from 0, so month 2 and day 5 produce text ending in "-03-05". Resetting the
     * calendar afterwards makes the next picker open on today.
     */
    private void setDateText(TextInputEditText textField) {
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        String strDate = sdf.format(calendar.getTime());
        textField.setText(strDate);
        textField.setError(null);
        calendar.setTime(new Date()); // reset to today

    }

    /**
     * Derives the expected delivery from the service date plus the gestation period, which is read
     * as a string and parsed as an integer each time. With a period of 150, a service 40 days ago
     * sets the okay label and a delivery 110 days ahead. A service 151 days ago clears the
     * delivery date and shows the overdue label.
     */
    private void updateDeliveryDate() {
        String s_serviceDate = AppUtils.getText(serviceDate);
        long totalDays = AppUtils.daysSince(s_serviceDate);
        int expectingDays = Integer.parseInt(WalletApplication.getGestationPeriod());
        if (totalDays > expectingDays) {
            deliveryDate.setText(null);
            textView.setText(getString(R.string.label_overdue_service_date));
        } else {
            textView.setText(getString(R.string.label_okay_service_date));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                Calendar cal = Calendar.getInstance();
                // A ParseException leaves the delivery field unchanged and only prints the stack
                // trace.
                Date parsed = sdf.parse(s_serviceDate);
                Objects.requireNonNull(parsed);
                cal.setTime(parsed);
                cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(WalletApplication.getGestationPeriod()));
                String strDate = sdf.format(cal.getTime());
                deliveryDate.setText(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Rewrites only the event row: goat rows, kid goats and stages are left as they are, unlike on
     * the insert path.
     */
    private void updateEvent(String goatUid, String s_name, String s_date, EventType s_eventType, String s_notes,
                             String s_semen, String s_nameOfTechnician, String s_symptoms, String s_diagnosis, String s_treatedBy,
                             String s_vaccination, String s_kidsTagNo, String s_weighedResult, Context context, String s_kidsTotal,
                             String s_serviceDate, String s_deliveryDate, String s_fatherTag, String s_returnDate) {
        // A synced event can still be edited only when the current user role passes
        // WalletApplication.canEdit; otherwise an error naming the role is shown and nothing is
        // written.
        if (eventAdapter.isSynced(eventUid) && !WalletApplication.canEdit(WalletApplication.userRole)) {
            AppUtils.showError(context.getString(R.string.not_allowed) + WalletApplication.userRole + getString(R.string.ask_farm_owner));
            return;
        }

        // The keys are the event table's column names. Date, type and notes are written for every
        // type, and each case adds its own columns.
        ContentValues cValues = new ContentValues();
        cValues.put("date", s_date);
        cValues.put("type", s_eventType.name());
        cValues.put("notes", s_notes); // common to all event types

        switch (s_eventType) {
            case INSEMINATED:
                cValues.put("semen", s_semen);
                cValues.put("name_of_technician", s_nameOfTechnician);
                cValues.put("return_date", s_returnDate);
                break;
            case TREATED:
                cValues.put("symptoms", s_symptoms);
                cValues.put("diagnosis", s_diagnosis);
                cValues.put("treated_by", s_treatedBy);
                break;
            case GIVES_BIRTH:
                // Stores the kid tag text exactly as edited in kidsTagNo; no goat rows are added
                // or renamed here.
                cValues.put("kid_tag_no", s_kidsTagNo);
                cValues.put("kids_total", Integer.parseInt(s_kidsTotal));
                cValues.put("father_tag", s_fatherTag);
                break;
            case WEIGHED:
                // Stored as a double here, whereas the insert path uses a float. Non-numeric text
                // throws and is reported by createEvent's catch.
                cValues.put("weighed_result", Double.parseDouble(s_weighedResult));
                break;
            case OTHER:
                cValues.put("name", s_name);
                break;
            case DEWORMING:
            case VACCINATED:
                cValues.put("vaccination", s_vaccination);
                break;
            case PREGNANT:
                cValues.put("service_date", s_serviceDate);
                cValues.put("delivery_date", s_deliveryDate);
                cValues.put("father_tag", s_fatherTag);
                break;
        }

        // Writes the collected columns to the row identified by eventUid.
        eventAdapter.updateRecord(eventUid, cValues);
        requireActivity().finish();
        AppUtils.showSuccess(getString(R.string.title_event_updated));
    }

    /**
     * The goat is read once, because the DRY_OFF and WEANED decisions depend on its current gender
     * and stages.
     */
    private void updateGoatStage(String goatUid, final EventType s_eventType) {

        Cursor c_goat = goatAdapter.getGoat(goatUid);
        Goat goat = goatAdapter.buildModelInstance(c_goat);
        ContentValues cv = new ContentValues();
        switch (s_eventType) {
            case INSEMINATED:
                cv.put("stage", "doe");
                break;
            case GIVES_BIRTH:
                cv.put("stage", "doe");
                cv.put("second_stage", "lactating");
                break;
            case PREGNANT:
                cv.put("stage", "doe");
                cv.put("second_stage", "pregnant");
                break;
            case ABORTED_PREGNANCY:
                cv.put("stage", "doe");
                cv.put("second_stage", "non_lactating");
                break;
            case DRY_OFF:
                cv.put("stage", "doe");
                // DRY_OFF changes the second stage only when one is already set: lactating or
                // non_lactating becomes non_lactating, and any other value such as pregnant
                // becomes pregnant. An empty second stage is left empty, and only the stage is
                // written.
                if (!AppUtils.isEmpty(goat.getSecondStage())) {
                    if ("lactating".equals(goat.getSecondStage()) || "non_lactating".equals(goat.getSecondStage())) {
                        cv.put("second_stage", "non_lactating");
                    } else {
                        cv.put("second_stage", "pregnant");
                    }
                }
                break;
            case WEANED:
                // Weaning changes only goats still at the kid stage: a male becomes a buckling and
                // a female a doeling. Goats at any other stage get no columns written.
                if ("MALE".equals(goat.getGender()) && "kid".equals(goat.getStage())) {
                    cv.put("stage", "buckling");
                }
                if ("FEMALE".equals(goat.getGender()) && "kid".equals(goat.getStage())) {
                    cv.put("stage", "doeling");
                }
                break;
            case CASTRATED:
                cv.put("stage", "wether");
                break;
            default:
                break;
        }

        // Types with no stage effect, such as TREATED or WEIGHED, leave the values empty and skip
        // the database write.
        if (cv.size() > 0) {
            goatAdapter.updateRecord(goatUid, cv);
        }

        AppUtils.closeCursor(c_goat);
    }

    /**
     * Fills the return date from the event date.
     */
    private void updateReturnDate() {
        // The base value is the event date field, despite the variable's name;
        // AppUtils.getReturnDate derives the return date from it.
        String s_serviceDate = AppUtils.getText(date);
        String s_returnDate = AppUtils.getReturnDate(s_serviceDate);
        returnDate.setText(s_returnDate);
    }

    //validate the kid rows of a birth event
    private boolean validateKids(String mEventType) {
        // Prints the type to standard output on every call, whichever type is selected.
        System.out.println("eventType:============================= " + mEventType);
        if (EventType.GIVES_BIRTH.name().equals(mEventType) && eventUid == null) {

            // the last child is the add button row
            int childrenCount = parentLinearLayout.getChildCount() - 1;
            // A birth with no kid rows passes this check; kidsTotal is still required separately
            // through validateField.
            if (childrenCount == 0) return true;
            // Each failure appends "false", and the method's result is true only when no such
            // marker was appended.
            StringBuilder validate = new StringBuilder("true");
            // Tags of the rows already checked, so two rows can't register the same tag.
            List<String> rowTags = new ArrayList<>();
            for (int i = 0; i < childrenCount; i++) {
                View view = parentLinearLayout.getChildAt(i);
                EditText nameEditText = view.findViewById(R.id.name);
                Spinner genderSpinner = view.findViewById(R.id.gender);
                String name = nameEditText.getText().toString();
                String gender = genderSpinner.getSelectedItem().toString();
                if (AppUtils.isEmpty(name)) {
                    nameEditText.setError("*");
                    validate.append("false");
                } else {
                    nameEditText.setError(null);
                    // A row fails if a goat or an earlier row has the same trimmed tag.
                    Cursor c = goatAdapter.getGoatByTag(name.trim());
                    if (c == null && !rowTags.contains(name.trim().toLowerCase())) {
                        nameEditText.setError(null);
                    } else {
                        nameEditText.setError("Already registered!");
                        validate.append("false");
                    }
                    // A tag is recorded even when its row is flagged, so a third copy of the same
                    // tag is flagged too. Empty rows are never recorded.
                    rowTags.add(name.trim().toLowerCase());
                    AppUtils.closeCursor(c);
                }

                TextView selectedTextView = (TextView) genderSpinner.getSelectedView();
                // "gender *" is the spinner's placeholder item and is matched case-insensitively.
                // A row still showing it fails and turns the accent colour.
                if (gender.equalsIgnoreCase("gender *")) {

                    selectedTextView.setError("");
                    selectedTextView.setTextColor(getResources().getColor(R.color.theme_accent));
                    validate.append("false");

                } else {

                    selectedTextView.setError(null);
                    selectedTextView.setTextColor(getResources().getColor(R.color.theme_primary));
                }

                System.out.println("tag: " + nameEditText.getText().toString() + ", gender:============================= " + genderSpinner.getSelectedItem().toString());
            }
            // All rows are checked before returning, so every bad row carries its mark at once.
            return !validate.toString().contains("false");
        }
        return true;
    }

    /**
     * Checks the visibility of this TextInputLayout itself, not of its containing section. A
     * hidden layout returns false and its error state stays untouched.
     */
    private boolean validateField(EditText editText, TextInputLayout textInputLayout) {
        boolean status;
        if (textInputLayout.getVisibility() == View.VISIBLE) {
            String field = editText.getText().toString();
            if (AppUtils.isEmpty(field)) {
                textInputLayout.setError(getString(R.string.required_message));
                status = false;
            } else {
                textInputLayout.setError(null);
                status = true;
            }
        } else {
            status = false;
        }
        return status;
    }

    private boolean validateEventType(EventType eventType) {
        boolean valid;
        // The selected view can be null before the spinner has been laid out, so both branches
        // guard against it.
        TextView selectedTextView = (TextView) this.eventType.getSelectedView();
        if (eventTypeName(eventType).equals("NONE")) {
            this.eventType.setBackgroundResource(R.drawable.error_bg_spinner);
            if (selectedTextView != null) {
                selectedTextView.setError(getString(R.string.required_message), null);
                selectedTextView.setTextColor(getResources().getColor(R.color.theme_accent));
            }
            valid = false;
        } else {
            this.eventType.setBackgroundResource(R.drawable.spinner_background);

            if (selectedTextView != null) {
                selectedTextView.setError(null);
            }
            valid = true;
        }
        return valid;
    }

    //show the required error while the field is empty
    private void addRequiredWatcher(EditText editText, TextInputLayout textInputLayout) {
        // The listener fires on every change, so emptying a field shows the required error at once
        // and typing clears it. onCreateView registers it for nine fields.
        editText.addTextChangedListener(new EditTextWatcher(editText) {
            @Override
            public void onTextChanged(EditText textView, String text) {
                String field = AppUtils.getText(textView);
                if (AppUtils.isEmpty(field)) {
                    textInputLayout.setError(getString(R.string.required_message));
                } else {
                    textInputLayout.setError(null);
                }
            }
        });
    }

    /**
     * Returns one map per kid row, with "tag" holding the raw, untrimmed text and "gender" the
     * spinner item's text, which createEvent upper-cases. Outside a new birth it returns an empty
     * list.
     */
    List<Map<String, String>> collectKids(String mEventType) {
        List<Map<String, String>> receivedList = new ArrayList<Map<String, String>>();
        if (EventType.GIVES_BIRTH.name().equals(mEventType) && eventUid == null) {

            // the last child is the add button row
            int childrenCount = parentLinearLayout.getChildCount() - 1;
            if (childrenCount == 0) return receivedList;
            for (int i = 0; i < childrenCount; i++) {
                Map<String, String> item = new LinkedHashMap<String, String>();
                View view = parentLinearLayout.getChildAt(i);
                EditText nameEditText = view.findViewById(R.id.name);
                Spinner genderSpinner = view.findViewById(R.id.gender);
                String name = nameEditText.getText().toString();
                String gender = genderSpinner.getSelectedItem().toString();
                item.put("tag", name);
                item.put("gender", gender);
                receivedList.add(item);
            }
            return receivedList;
        }
        return receivedList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The spinner and suggestion adapters below are built with the application context.
        Context context = WalletApplication.getAppContext();
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(eventUid != null ? R.string.title_activity_edit_event : R.string.title_activity_new_event);

        // Collects the ordinals of event types according to the goat's gender and stage; this list
        // is passed to EventTypeAdapter together with the full value array.
        ArrayList<Integer> eventTypeOrdinalList = new ArrayList<>();
        // Retrieve intent from activity
        String goatUid = requireActivity().getIntent().getStringExtra("goatUid");
        // With no goat row the ordinal list stays empty and tvStage keeps its layout text.
        Cursor c_goat = goatAdapter.getGoat(goatUid);
        if (c_goat != null) {
            Goat goat = goatAdapter.buildModelInstance(c_goat);
            String sex = goat.getGender();
            // For a female kid the list is DRY_OFF, CASTRATED, PREGNANT and ABORTED_PREGNANCY;
            // every other female branch lists WEANED and CASTRATED. Each branch also writes the
            // goat's title plus a stage label into tvStage.
            if (sex.equals(Gender.FEMALE.name())) {
                String stage = goat.getStage();
                if (stage.equals("kid")) {
                    eventTypeOrdinalList.add(EventType.DRY_OFF.ordinal());
                    eventTypeOrdinalList.add(EventType.CASTRATED.ordinal());
                    eventTypeOrdinalList.add(EventType.PREGNANT.ordinal());
                    eventTypeOrdinalList.add(EventType.ABORTED_PREGNANCY.ordinal());
                    tvStage.setText(String.format("%s%s", AppUtils.goatTitle(goat.getTagNo(), goat.getName()), getResources().getString(R.string.event_female_kid)));
                } else if (stage.equals("doeling")) {
                    eventTypeOrdinalList.add(EventType.WEANED.ordinal());
                    eventTypeOrdinalList.add(EventType.CASTRATED.ordinal());
                    tvStage.setText(String.format("%s%s", AppUtils.goatTitle(goat.getTagNo(), goat.getName()), getResources().getString(R.string.event_female_doeling)));
                } else if ("non_lactating".equals(goat.getSecondStage())) {
                    eventTypeOrdinalList.add(EventType.WEANED.ordinal());
                    eventTypeOrdinalList.add(EventType.CASTRATED.ordinal());
                    if ("doeling".equals(goat.getStage())) {
                        tvStage.setText(String.format("%s%s", AppUtils.goatTitle(goat.getTagNo(), goat.getName()), getResources().getString(R.string.event_female_doeling)));
                    } else {
                        tvStage.setText(String.format("%s%s", AppUtils.goatTitle(goat.getTagNo(), goat.getName()), getResources().getString(R.string.event_female_non_lactating_doe)));
                    }
                } else if ("pregnant".equals(goat.getSecondStage())) {
                    eventTypeOrdinalList.add(EventType.WEANED.ordinal());
                    eventTypeOrdinalList.add(EventType.CASTRATED.ordinal());
                    tvStage.setText(String.format("%s%s", AppUtils.goatTitle(goat.getTagNo(), goat.getName()), getResources().getString(R.string.event_female_pregnant)));
                } else {
                    eventTypeOrdinalList.add(EventType.WEANED.ordinal());
                    eventTypeOrdinalList.add(EventType.CASTRATED.ordinal());
                    tvStage.setText(String.format("%s%s", AppUtils.goatTitle(goat.getTagNo(), goat.getName()), getResources().getString(R.string.event_female_lactating_doe)));
                }

            } else {
                // This branch handles every gender other than FEMALE. Its lists always contain the
                // female-only types DRY_OFF, INSEMINATED, GIVES_BIRTH, PREGNANT and
                // ABORTED_PREGNANCY; a wether adds WEANED and CASTRATED, buckling and buck add
                // WEANED, and a kid adds neither.
                if ("kid".equals(goat.getStage())) {
                    eventTypeOrdinalList.add(EventType.DRY_OFF.ordinal());
                    eventTypeOrdinalList.add(EventType.INSEMINATED.ordinal());
                    eventTypeOrdinalList.add(EventType.GIVES_BIRTH.ordinal());
                    eventTypeOrdinalList.add(EventType.PREGNANT.ordinal());
                    eventTypeOrdinalList.add(EventType.ABORTED_PREGNANCY.ordinal());
                    tvStage.setText(String.format("%s%s", AppUtils.goatTitle(goat.getTagNo(), goat.getName()), getResources().getString(R.string.event_male_kid)));
                } else if ("wether".equals(goat.getStage())) {
                    eventTypeOrdinalList.add(EventType.DRY_OFF.ordinal());
                    eventTypeOrdinalList.add(EventType.INSEMINATED.ordinal());
                    eventTypeOrdinalList.add(EventType.GIVES_BIRTH.ordinal());
                    eventTypeOrdinalList.add(EventType.WEANED.ordinal());
                    eventTypeOrdinalList.add(EventType.CASTRATED.ordinal());
                    eventTypeOrdinalList.add(EventType.PREGNANT.ordinal());
                    eventTypeOrdinalList.add(EventType.ABORTED_PREGNANCY.ordinal());
                    tvStage.setText(String.format("%s%s", AppUtils.goatTitle(goat.getTagNo(), goat.getName()), getResources().getString(R.string.event_male_castrated)));
                } else if ("buckling".equals(goat.getStage())) {
                    eventTypeOrdinalList.add(EventType.DRY_OFF.ordinal());
                    eventTypeOrdinalList.add(EventType.INSEMINATED.ordinal());
                    eventTypeOrdinalList.add(EventType.GIVES_BIRTH.ordinal());
                    eventTypeOrdinalList.add(EventType.WEANED.ordinal());
                    eventTypeOrdinalList.add(EventType.PREGNANT.ordinal());
                    eventTypeOrdinalList.add(EventType.ABORTED_PREGNANCY.ordinal());
                    tvStage.setText(String.format("%s%s", AppUtils.goatTitle(goat.getTagNo(), goat.getName()), getResources().getString(R.string.event_male_buckling)));
                } else {
                    eventTypeOrdinalList.add(EventType.DRY_OFF.ordinal());
                    eventTypeOrdinalList.add(EventType.INSEMINATED.ordinal());
                    eventTypeOrdinalList.add(EventType.GIVES_BIRTH.ordinal());
                    eventTypeOrdinalList.add(EventType.WEANED.ordinal());
                    eventTypeOrdinalList.add(EventType.PREGNANT.ordinal());
                    eventTypeOrdinalList.add(EventType.ABORTED_PREGNANCY.ordinal());
                    tvStage.setText(String.format("%s%s", AppUtils.goatTitle(goat.getTagNo(), goat.getName()), getResources().getString(R.string.event_male_buck)));
                }

            }
        }
        AppUtils.closeCursor(c_goat);

        // The adapter receives every EventType value in ordinal order, which keeps
        // getSelectedEventType's position-to-constant mapping correct.
        EventTypeAdapter eventTypeAdapter = new EventTypeAdapter(context, R.layout.spinner_dropdown_item, EventType.values(), eventTypeOrdinalList);
        eventType.setAdapter(eventTypeAdapter);

        ArrayList<String> semenList = new ArrayList<>();
        Cursor cSemen = eventAdapter.getSemen();
        // moveToNext starts before the first row, so each loop reads every row once; the lists
        // feed suggestions for previously used values.
        while (cSemen.moveToNext()) {
            semenList.add(cSemen.getString(cSemen.getColumnIndexOrThrow("semen")));

        }
        AppUtils.closeCursor(cSemen);

        ArrayAdapter<String> sArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_item, semenList);
        semen.setAdapter(sArrayAdapter);

        ArrayList<String> technicianList = new ArrayList<>();
        Cursor cTechnician = eventAdapter.getTechnicians();
        while (cTechnician.moveToNext()) {
            technicianList.add(cTechnician.getString(cTechnician.getColumnIndexOrThrow("name_of_technician")));

        }
        AppUtils.closeCursor(cTechnician);

        ArrayAdapter<String> tArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_item, technicianList);
        nameOfTechnician.setAdapter(tArrayAdapter);

        ArrayList<String> treatedByList = new ArrayList<>();
        Cursor cTreatedBy = eventAdapter.getTreatedBy();
        while (cTreatedBy.moveToNext()) {
            treatedByList.add(cTreatedBy.getString(cTreatedBy.getColumnIndexOrThrow("treated_by")));

        }
        AppUtils.closeCursor(cTreatedBy);

        ArrayAdapter<String> treatedByArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_item, treatedByList);
        treatedBy.setAdapter(treatedByArrayAdapter);

        ArrayList<String> vaccineList = new ArrayList<>();
        Cursor cVaccines = eventAdapter.getVaccines();
        while (cVaccines.moveToNext()) {
            vaccineList.add(cVaccines.getString(cVaccines.getColumnIndexOrThrow("vaccination")));

        }
        AppUtils.closeCursor(cVaccines);

        ArrayAdapter<String> vaccineListArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_item, vaccineList);
        vaccination.setAdapter(vaccineListArrayAdapter);

        ArrayList<String> nameList = new ArrayList<>();
        Cursor cNames = eventAdapter.getNames();
        while (cNames.moveToNext()) {
            nameList.add(cNames.getString(cNames.getColumnIndexOrThrow("name")));

        }
        AppUtils.closeCursor(cNames);

        ArrayAdapter<String> nameArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_item, nameList);
        name.setAdapter(nameArrayAdapter);

        // Tags starting with a digit sort first, then by their integer value, then
        // case-insensitively. For example, "10", "b1", "2" and "A3" order as "2", "10", "A3",
        // "b1", because CAST gives both letter tags 0 and NOCASE breaks that tie.
        String ordering = " CASE\n" +
                "    WHEN tag_no GLOB '[0-9]*' THEN 0\n" +
                "    ELSE 1\n" +
                "END, CAST(tag_no AS INTEGER), tag_no COLLATE NOCASE ASC;";
        // Father suggestions are limited to active male goats.
        String whereClause = "gender = '" + Gender.MALE.name() + "' and status='active'";
        Cursor cFatherTag = goatAdapter.fetchAllRecordsOrderByTag(ordering, whereClause);

        FatherTagCursorAdapter fatherTagCursorAdapter = new FatherTagCursorAdapter(getActivity(), R.layout.spinner_dropdown_item, cFatherTag);

        fatherTagCursorAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        fatherTag.setAdapter(fatherTagCursorAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @OnClick(R.id.add_field_button)
    public void onAddField(View v) {
        // Without premium, no kid row can be added once the goat count reaches 25; an upgrade
        // dialog is shown instead.
        if (WalletApplication.getGoatCount() >= 25 && !WalletApplication.isPremium()) {
            WalletApplication.showUpgradeDialog(requireContext());
        } else {
            LayoutInflater inflater = (LayoutInflater) WalletApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); // Create a new row to be added.
            // Each click inflates a fresh row from add_child with its own delete button, tag field
            // and gender spinner.
            View child = inflater.inflate(R.layout.add_child, null);

            //set the handler for delete button
            child.findViewById(R.id.delete_button).setOnClickListener(view -> removeKidField(view));

            EditText nameField = child.findViewById(R.id.name);
            // Marks the row's tag field with "*" whenever it becomes empty, matching the mark
            // validateKids uses.
            nameField.addTextChangedListener(new EditTextWatcher(nameField) {
                @Override
                public void onTextChanged(EditText target, String charSequence) {
                    String field = AppUtils.getText(target);
                    if (AppUtils.isEmpty(field)) {
                        nameField.setError("*");
                    } else {
                        nameField.setError(null);
                    }
                }
            });
            Spinner genderSpinner = child.findViewById(R.id.gender);
            // Colours the selected gender red-accent while the "gender *" placeholder is chosen
            // and primary otherwise, the same rule validateKids applies on save.
            genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    String gender = genderSpinner.getSelectedItem().toString().toLowerCase();
                    TextView selectedTextView = (TextView) genderSpinner.getSelectedView();
                    if (selectedTextView != null) {
                        if (gender.equals("gender *")) {
                            selectedTextView.setError("");
                            selectedTextView.setTextColor(getResources().getColor(R.color.theme_accent));
                        } else {
                            selectedTextView.setError(null);
                            selectedTextView.setTextColor(getResources().getColor(R.color.theme_primary));
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            // Add the new row before the add field button.
            parentLinearLayout.addView(child, parentLinearLayout.getChildCount() - 1);

            // After an insert the layout always has at least two children. For example, the first
            // added row gives two children and sets kidsTotal to "1".
            if (parentLinearLayout.getChildCount() == 1) {
                addFieldButton.setText(getString(R.string.register_piglet));
                kidsTotal.setText("");
            } else {
                addFieldButton.setText(getString(R.string.add_another));
                kidsTotal.setText(parentLinearLayout.getChildCount() - 1 + "");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add options menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The inflated menu supplies menu_save, which onOptionsItemSelected routes to submit.
        inflater.inflate(R.menu.default_save_actions, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before anything below touches a bound view.
        View root = inflater.inflate(R.layout.fragment_create_event, container, false);
        ButterKnife.bind(this, root);
        // Sets the goatUid field that updateFieldVisibility and the selection listener query.
        goatUid = requireActivity().getIntent().getStringExtra("goatUid");
        Cursor c_goat = goatAdapter.getGoat(goatUid);
        if (c_goat != null) {
            String sex = c_goat.getString(c_goat.getColumnIndexOrThrow("gender"));

            if (Gender.FEMALE.name().equals(sex)) {
                tvRow.setBackgroundResource(R.color.theme_accent);
            } else {
                tvRow.setBackgroundResource(R.color.theme_primary);
            }
        }
        AppUtils.closeCursor(c_goat);

        // Runs for the spinner's first selection and for each later change, so field visibility
        // and loaded values always follow the current type.
        eventType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                EventType selectedType = getSelectedEventType();
                validateEventType(selectedType);
                updateFieldVisibility(selectedType);


                // In create mode the latest service date is copied into serviceDate and the
                // delivery date is recomputed. updateDeliveryDate then replaces the latest-record
                // label with its okay or overdue text.
                if (eventUid == null) {
                    Cursor cPregnancy = eventAdapter.getLatestServiceRecord(goatUid);
                    if (cPregnancy != null) {
                        String serviceDateStr = cPregnancy.getString(cPregnancy.getColumnIndexOrThrow("date"));
                        serviceDate.setText(serviceDateStr);
                        textView.setText(getString(R.string.label_latest_service_date));
                        updateDeliveryDate();
                    } else {
                        textView.setText(getString(R.string.label_no_latest_service_date));
                    }
                    AppUtils.closeCursor(cPregnancy);

                } else {
                    Cursor c = eventAdapter.getEvent(eventUid);
                    // A missing event hides the whole form and shows an error instead.
                    if (c == null) {
                        root.setVisibility(View.GONE);
                        AppUtils.showError(getString(R.string.event_nolonger_exists));
                    } else {
                        EventModel event = eventAdapter.buildModelInstance(c);
                        // These stored values are written after updateFieldVisibility, so they
                        // replace any father tag it prefilled from recent records.
                        name.setText(event.getName());
                        date.setText(event.getDate());
                        serviceDate.setText(event.getServiceDate());
                        deliveryDate.setText(event.getDeliveryDate());
                        returnDate.setText(event.getReturnDate());
                        notes.setText(event.getNotes());
                        semen.setText(event.getSemen());
                        nameOfTechnician.setText(event.getNameOfTechnician());
                        symptoms.setText(event.getSymptoms());
                        diagnosis.setText(event.getDiagnosis());
                        treatedBy.setText(event.getTreatedBy());
                        vaccination.setText(event.getVaccination());
                        kidsTagNo.setText(event.getKidTagNo());
                        // Numbers are shown via string concatenation, so a zero kid count reads
                        // "0" and a zero weight "0.0".
                        kidsTotal.setText(event.getKidsTotal() + "");
                        weighedResult.setText(event.getWeighedResult() + "");
                        fatherTag.setText(event.getFatherTag());

                        // Selects the stored type and locks the spinner, so an edit can never
                        // change the event's type.
                        eventType.setSelection(getSpinnerPosition(eventType, event.getType()));
                        eventType.setEnabled(false);

                        // An inseminated event saved without a return date gets one derived from
                        // its date.
                        if (EventType.INSEMINATED.name().equals(event.getType()) && AppUtils.isEmpty(event.getReturnDate())) {
                            updateReturnDate();
                        }

                        AppUtils.closeCursor(c);

                        // Edit mode swaps the kid rows and add button for the plain tag field, so
                        // kids are never registered twice.
                        calfTagNoLayout.setVisibility(View.VISIBLE);
                        piglet_warning.setVisibility(View.GONE);
                        parentLinearLayout.setVisibility(View.GONE);
                        addFieldButton.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });


        // Date pickers for the date fields
        DatePickerDialog.OnDateSetListener dateSetListener = (view, year, month, day) -> onDateFieldSet(view, year, month, day);

        date.setOnClickListener(view -> showDatePicker(dateSetListener, view));

        DatePickerDialog.OnDateSetListener serviceDateSetListener = (view, year, month, day) -> onServiceDateSet(view, year, month, day);
        serviceDate.setOnClickListener(view -> showServiceDatePicker(serviceDateSetListener, view));

        DatePickerDialog.OnDateSetListener deliveryDateSetListener = (view, year, month, day) -> onDeliveryDateSet(view, year, month, day);
        deliveryDate.setOnClickListener(view -> showDeliveryDatePicker(deliveryDateSetListener, view));

        DatePickerDialog.OnDateSetListener returnDateSetListener = (view, year, month, day) -> onReturnDateSet(view, year, month, day);
        returnDate.setOnClickListener(view -> showReturnDatePicker(returnDateSetListener, view));

        // Live required-field errors; on save, submit still checks each field through
        // validateField.
        addRequiredWatcher(date, dateLayout);
        addRequiredWatcher(semen, semenLayout);
        addRequiredWatcher(kidsTotal, kidsTotalLayout);
        addRequiredWatcher(nameOfTechnician, nameOfTechnicianLayout);
        addRequiredWatcher(diagnosis, diagnosisLayout);
        addRequiredWatcher(treatedBy, treatedByLayout);
        addRequiredWatcher(vaccination, vaccinationLayout);
        addRequiredWatcher(weighedResult, weighedResultLayout);
        addRequiredWatcher(name, nameLayout);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Save validates and persists through submit.
            case R.id.menu_save:
                submit();
                return true;
            // The up arrow leaves through navigateBack, without saving.
            case android.R.id.home:
                navigateBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
