/*
 * Builds the form for recording milk either for the whole farm or for one doe, and writes it to
 * the database through MilkAdapter. onCreateView binds the views and wires the listeners.
 * onActivityCreated then fills the milk-type spinner and loads matching goats into cattleSpinner
 * through AppUtils.populateSpinner, which fills the shared goatNames map and goatLabels list.
 * Choosing a type shows or hides the count field and the goat spinner. When milkId is set, the
 * type listener reloads the stored record and locks the type. Saving runs saveMilk, then the
 * validators, then saveNewMilk, which inserts a new Milk or hands over to updateExistingMilk
 * before finishing the activity.
 */
package com.zallevex.goat_manager.ui.milk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import model.IdGenerator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;
import com.zallevex.goat_manager.db.adapter.DatabaseAdapter;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.db.adapter.MilkAdapter;
import com.zallevex.goat_manager.util.CustomSearchableSpinner;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import enums.ListType;
import enums.SyncStatus;
import utils.AppUtils;
import utils.EditTextWatcher;
import model.Milk;

public class CreateMilkFragment extends Fragment {

    /**
     * Starts true so that, in edit mode, the first goat-spinner selection event restores the
     * stored goat_id. It is cleared after that one pass so later picks by the user are not
     * overridden.
     */
    boolean pendingSelection = true;
    /**
     * Maps goat id to the label shown in cattleSpinner. getSelectedCattleId reads a key back from
     * it, and the edit-mode restore looks up a label by the stored goat_id.
     */
    LinkedHashMap<String, String> goatNames = new LinkedHashMap<>();
    List<String> goatLabels = new ArrayList<>();

    @BindView(R.id.count)
    TextInputEditText count;

    @BindView(R.id.countLayout)
    TextInputLayout countLayout;

    @BindView(R.id.total)
    TextInputEditText total;

    @BindView(R.id.totalLayout)
    TextInputLayout totalLayout;

    @BindView(R.id.consumed)
    TextInputEditText consumed;

    @BindView(R.id.consumedLayout)
    TextInputLayout consumedLayout;

    @BindView(R.id.date)
    TextInputEditText date;

    @BindView(R.id.dateLayout)
    TextInputLayout dateLayout;

    @BindView(R.id.milkType)
    Spinner milkType;

    @BindView(R.id.cattleSpinner)
    CustomSearchableSpinner cattleSpinner;

    @BindView(R.id.cowMilked)
    TextView cowMilked;

    @BindView(R.id.notes)
    TextInputEditText notes;

    /**
     * Holds the last picked date. Both picker dialogs open on it and setSelectedDate writes into
     * it, so reopening a picker shows the previous choice; before any pick it holds the current
     * time.
     */
    private final java.util.Calendar calendar = java.util.Calendar.getInstance();

    /**
     * Id of the record being edited. Null means a new record, which selects the insert path in
     * saveNewMilk, the active-only goat filter and error styling for a missing goat.
     */
    String milkId;

    private MilkAdapter milkAdapter = MilkAdapter.getInstance();

    private GoatAdapter goatAdapter = GoatAdapter.getInstance();

    public CreateMilkFragment() {
        // Required empty public constructor
    }

    public static CreateMilkFragment newInstance() {
        return new CreateMilkFragment();
    }

    /**
     * Runs after onCreateView, so every bound view exists here; it fills both spinners, which then
     * fire their selection listeners.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context ctx = WalletApplication.getAppContext();
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(R.string.title_activity_new_milk);

        List<String> options = new ArrayList<>();
        // The placeholder sits at index 0, so the spinner starts on it and validateMilkType flags
        // it until a real type is picked.
        options.add(0, getResources().getString(R.string.no_milk_type_selected));
        options.add(getResources().getString(R.string.whole_farm));
        options.add(getResources().getString(R.string.individual_milk));

        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(ctx, R.layout.spinner_dropdown_item,
                options);
        milkType.setAdapter(optionsAdapter);

        Cursor cursor = null;
        if (milkId == null) {
            // Only pick goats that are female, already a doe, and still active
            cursor = goatAdapter.fetchAllRecords("gender = 'FEMALE' AND stage = 'doe' AND status = 'active'");
            if (cursor != null) {
                // Prefills count with the number of matching does, e.g. a cursor of 12 rows writes
                // "12", as the default herd size for farm records.
                count.setText(cursor.getCount() + "");
                if (cursor.getCount() == 0) {
                    cowMilked.setText("Cannot populate goats in the field below. No does exist. " +
                            "Have you added any does yet?");
                    cowMilked.setTextColor(ctx.getResources().getColor(R.color.theme_accent));
                } else {
                    cowMilked.setText("Select goat milked. *");
                    cowMilked.setTextColor(ctx.getResources().getColor(R.color.bpLight_gray));
                }
            }
        } else {
            // In edit mode the status filter is dropped, so a doe that is no longer active can
            // still be listed and reselected for the stored record.
            cursor = goatAdapter.fetchAllRecords("gender = 'FEMALE' AND stage = 'doe' ");
        }

        // The cursor is passed without a null check here, so populateSpinner receives null if the
        // fetch returned none.
        AppUtils.populateSpinner(goatNames, goatLabels, cattleSpinner,
                cursor, getString(R.string.select_cattle), requireContext(), ListType.GOATS.name(), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before any listener is attached, because every @BindView field
        // is null until then.
        View view = inflater.inflate(R.layout.fragment_create_milk, container, false);
        ButterKnife.bind(this, view);

        milkType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View itemView, int position, long id) {
                String selectedType = getSelectedMilkType();
                // Validating on each change refreshes the placeholder's error styling right away
                // instead of waiting for save.
                validateMilkType();

                updateFieldsForMilkType(selectedType);
                // Edit mode: the saved record is reloaded on each type selection. setSelection
                // with a new index fires this listener again, which reloads the same values and
                // selects the same index.
                if (milkId != null) {
                    Cursor cursor = milkAdapter.getMilk(milkId);
                    if (cursor == null) {
                        // If the record no longer exists, the whole form is hidden and an error is
                        // shown, so nothing can be edited.
                        view.setVisibility(View.GONE);
                        AppUtils.showError(getString(R.string.milk_nolonger_exists));
                    } else {
                        Milk milkModel = milkAdapter.buildModelInstance(cursor);
                        date.setText(milkModel.getDate());
                        total.setText(milkModel.getAmount() + "");
                        consumed.setText(milkModel.getConsumed() + "");
                        count.setText(milkModel.getCount() + "");
                        notes.setText(milkModel.getNotes());

                        // A stored type of "INDIVIDUAL" maps to the individual label, and any
                        // other value maps to whole farm. findSpinnerPosition falls back to 0, the
                        // placeholder, if a label is missing.
                        int index = "INDIVIDUAL".equals(milkModel.getType()) ? findSpinnerPosition(milkType, getString(R.string.individual_milk)) :
                                findSpinnerPosition(milkType, getString(R.string.whole_farm));
                        milkType.setSelection(index);
                        // The type is locked once loaded, so an edit cannot move a record between
                        // farm and individual; updateExistingMilk never writes the type column.
                        milkType.setEnabled(false);
                        AppUtils.closeCursor(cursor);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        cattleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Validating each pick clears the red background as soon as a real goat is chosen.
                String id = getSelectedCattleId();
                validateCattleSelection(id);
                // In edit mode only the first selection event restores the stored goat; after that
                // pendingSelection stays false.
                if (milkId != null && pendingSelection) {
                    Cursor cursor = milkAdapter.getMilk(milkId);
                    if (cursor != null) {
                        String goatId = cursor.getString(cursor.getColumnIndexOrThrow("goat_id"));
                        if (!AppUtils.isEmpty(goatId)) {
                            // goatNames turns the stored goat_id back into its label, and the
                            // spinner position of that label is then selected.
                            int index = AppUtils.getSpinnerPosition(cattleSpinner, goatNames.get(goatId));
                            cattleSpinner.setSelection(index);
                        }
                        AppUtils.closeCursor(cursor);
                    }
                    pendingSelection = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both date triggers share this listener, so either one writes through setSelectedDate
        // into the same calendar and field.
        DatePickerDialog.OnDateSetListener dateSetListener = (view1, year, month, dayOfMonth) ->
                setSelectedDate(view1, year, month, dayOfMonth);
        date.setOnClickListener(v -> showDatePickerDialog(dateSetListener, v));
        dateLayout.setOnClickListener(v -> openDatePickerDialog(dateSetListener, v));
        // Watchers flag a required field as soon as it becomes empty while typing; saveMilk checks
        // every field again on save.
        addRequiredWatcher(date, dateLayout);

        addRequiredWatcher(total, totalLayout);
        addRequiredWatcher(consumed, consumedLayout);
        addRequiredWatcher(count, countLayout);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Save runs validation and persistence; the home arrow leaves through closeScreen without
     * saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                saveMilk();
                return true;
            case android.R.id.home:
                closeScreen();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.default_save_actions, menu);
    }

    private void showSpinner(Spinner sp) {
        sp.setVisibility(View.VISIBLE);
    }

    private void showLayout(TextInputLayout layout) {
        layout.setVisibility(View.VISIBLE);
    }

    private void hideSpinner(Spinner sp) {
        sp.setVisibility(View.GONE);
    }

    private void hideLayout(TextInputLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * When launched with ACTION_INSERT_OR_EDIT, the screen reports RESULT_OK and finishes its
     * activity. Otherwise it pops the fragment back stack and the host activity stays open.
     */
    private void closeScreen() {
        String action = requireActivity().getIntent().getAction();
        if (action != null && action.equals(Intent.ACTION_INSERT_OR_EDIT)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        }
    }

    /**
     * DatePickerDialog and Calendar both use zero-based months, so the month passes through
     * unchanged; the time-of-day fields of calendar are left as they were.
     */
    private void setSelectedDate(DatePicker datePicker, int year, int month, int dayOfMonth) {
        calendar.set(java.util.Calendar.YEAR, year);
        calendar.set(java.util.Calendar.MONTH, month);
        calendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);

        setDateText(date);
    }

    /**
     * Formats as yyyy-MM-dd with Locale.US, so the digits stay ASCII whatever the device locale.
     * setError(null) clears any required error the empty field had.
     */
    private void setDateText(TextInputEditText date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        date.setText(sdf.format(calendar.getTime()));
        date.setError(null);
    }

    /**
     * Scans every item and keeps the last match. It returns 0 when nothing matches, which for
     * milkType is the placeholder position.
     */
    private int findSpinnerPosition(Spinner sp, String str) {
        int index = 0;
        for (int idx = 0; idx < sp.getCount(); idx++) {
            Object item = sp.getItemAtPosition(idx);
            if (item.equals(str)) {
                index = idx;
            }
        }
        return index;
    }

    private String getSelectedCattleId() {
        return AppUtils.getSelectedKey(goatNames, cattleSpinner);
    }

    /**
     * Every validator is called separately before any decision, with no short-circuit, so all
     * invalid fields show their errors at once.
     */
    private void saveMilk() {
        System.out.println("Saving milk=======================================");
        String milkDate = AppUtils.getText(date);
        String milkTotal = AppUtils.getText(total);
        String milkConsumed = AppUtils.getText(consumed);
        String milkCount = AppUtils.getText(count);
        String milkNotes = AppUtils.getText(notes);
        Context ctx = getContext();
        String selectedMilkType = getSelectedMilkType();

        String id = getSelectedCattleId();

        boolean dateValid = validateRequiredField(date, dateLayout);
        boolean totalValid = validateRequiredField(total, totalLayout);
        boolean consumedValid = validateRequiredField(consumed, consumedLayout);
        boolean countValid = validateRequiredField(count, countLayout);
        boolean typeValid = validateMilkType();
        boolean goatValid = validateCattleSelection(id);
        // mustHave leaves out count and goat because each applies to only one type, and a hidden
        // field always validates as false.
        boolean mustHave = dateValid && typeValid && totalValid && consumedValid;
        System.out.println("Milk Type: " + selectedMilkType + "Must: " + mustHave);
        // The farm branch also catches the placeholder type, but typeValid is false then, so
        // nothing is saved.
        if (selectedMilkType.equals(getString(R.string.individual_milk))) {
            // Individual: a goat must be picked, and the hidden count is ignored.
            if (mustHave && goatValid) {
                saveNewMilk(id, milkDate, selectedMilkType, milkTotal, milkConsumed, milkCount, ctx, milkNotes);
            } else
                AppUtils.showError(getString(R.string.title_fill_required));
        } else {
            // Farm: count must be filled in place of a goat.
            if (mustHave && countValid) {
                System.out.println("In else:");
                saveNewMilk(id, milkDate, selectedMilkType, milkTotal, milkConsumed, milkCount, ctx, milkNotes);
            } else
                AppUtils.showError(getString(R.string.title_fill_required));
        }
    }

    /**
     * Numeric text is parsed inside the try, on both the insert and the update path. Text that is
     * not a number throws NumberFormatException, and the catch shows a generic error without
     * saving.
     */
    private void saveNewMilk(String id, String milkDate, String selectedMilkType, String milkTotal, String milkConsumed, String milkCount, Context ctx, String milkNotes) {
        try {
            if (milkId != null) {
                updateExistingMilk(id, milkDate, selectedMilkType, milkTotal, milkConsumed, milkCount, ctx, milkNotes);
            } else {
                Milk milk = new Milk();
                milk.setDate(milkDate);
                milk.setConsumed(Float.parseFloat(milkConsumed));
                milk.setAmount(Float.parseFloat(milkTotal));
                milk.setSyncStatus(SyncStatus.NOT_SYNCED.name());
                milk.setNotes(milkNotes);

                // A goat is linked only for individual records with a selected id. Every other
                // case is stored as FARM with the parsed count.
                if (getString(R.string.individual_milk).equals(selectedMilkType) && !AppUtils.isEmpty(id)) {
                    Cursor cursor = goatAdapter.getGoat(id);
                    milk.setGoat(goatAdapter.buildModelInstance(cursor));
                    milk.setType("INDIVIDUAL");
                    AppUtils.closeCursor(cursor);
                } else {
                    milk.setType("FARM");
                    milk.setCount(Integer.parseInt(milkCount));
                }
                milk.setUid(IdGenerator.newId());

                milkAdapter.addRecord(milk, DatabaseAdapter.UpdateMethod.insert);
                // The hosting activity is finished right after the insert succeeds; a failure in
                // addRecord skips this and falls through to the catch.
                requireActivity().finish();
                AppUtils.showSuccess(getString(R.string.title_milk_created));
            }
        } catch (Exception ex) {
            AppUtils.showError(ctx.getString(R.string.something_wrong));
        }
    }

    /**
     * A record that is already synced can be edited only by a role that canEdit accepts. Otherwise
     * the message names the current role and nothing is written.
     */
    private void updateExistingMilk(String id, String milkDate, String selectedMilkType, String milkTotal, String milkConsumed, String milkCount, Context ctx, String milkNotes) {
        if (milkAdapter.isSynced(milkId) &&
                !WalletApplication.canEdit(WalletApplication.userRole)) {
            AppUtils.showError(ctx.getString(R.string.not_allowed) + WalletApplication.userRole + getString(R.string.ask_farm_owner));
        } else {
            // Only the editable columns are written: goat_id only for individual records with a
            // goat, and count only for whole farm. Other columns in the row keep their stored
            // values.
            ContentValues cv = new ContentValues();
            cv.put("date", milkDate);
            if (getString(R.string.individual_milk).equals(selectedMilkType) && !AppUtils.isEmpty(id)) {
                cv.put("goat_id", id);
            }
            cv.put("amount", Double.parseDouble(milkTotal));
            cv.put("consumed", Double.parseDouble(milkConsumed));
            cv.put("notes", milkNotes);
            if (getString(R.string.whole_farm).equals(selectedMilkType)) {
                cv.put("count", Integer.parseInt(milkCount));
            }
            milkAdapter.updateRecord(milkId, cv);
            requireActivity().finish();
            AppUtils.showSuccess(getString(R.string.title_milk_updated));
        }
    }

    /**
     * Returns the shown label, which is the placeholder text until a type is picked. Callers
     * compare it with string resources, not with indices.
     */
    private String getSelectedMilkType() {
        return milkType.getSelectedItem().toString();
    }

    /**
     * Returns false whenever the spinner is hidden, which is why saveMilk checks goatValid only
     * for individual records. The key "default" counts as no selection. In edit mode no error styling
     * is applied.
     */
    private boolean validateCattleSelection(String cattleNameValue) {
        boolean valid = false;
        if (cattleSpinner.getVisibility() == View.VISIBLE) {
            TextView errorText = (TextView) cattleSpinner.getSelectedView();
            if (!AppUtils.isEmpty(cattleNameValue) && (!cattleNameValue.equals("default"))) {
                valid = true;
                cattleSpinner.setBackgroundResource(R.drawable.spinner_background);
                if (errorText != null)
                    errorText.setError(null);
            } else {
                if (milkId == null) {
                    cattleSpinner.setBackgroundResource(R.drawable.error_bg_spinner);
                    if (errorText != null) {
                        errorText.setError(getString(R.string.required_message), null);
                        errorText.setTextColor(getResources().getColor(R.color.theme_accent));
                    }
                }
            }
        }
        return valid;
    }

    /**
     * A hidden field returns false without touching its error, so callers count it only when the
     * field applies, as saveMilk does for count.
     */
    private boolean validateRequiredField(EditText editText, TextInputLayout layout) {
        boolean valid = false;
        if (layout.getVisibility() == View.VISIBLE) {
            String value = editText.getText().toString();
            if (AppUtils.isEmpty(value)) {
                layout.setError(getString(R.string.required_message));
            } else {
                valid = true;
                layout.setError(null);
            }
        }
        return valid;
    }

    /**
     * Only the placeholder label is invalid, and both real types pass. The background and error
     * text are set or cleared on every call.
     */
    private boolean validateMilkType() {
        boolean valid = true;
        TextView errorText = (TextView) milkType.getSelectedView();
        String selectedMilkType = getSelectedMilkType();
        if (selectedMilkType.equals(getResources().getString(R.string.no_milk_type_selected))) {
            valid = false;
            milkType.setBackgroundResource(R.drawable.error_bg_spinner);
            if (errorText != null) {
                errorText.setError(getString(R.string.required_message), null);
                errorText.setTextColor(getResources().getColor(R.color.theme_accent));
            }

        } else {
            milkType.setBackgroundResource(R.drawable.spinner_background);
            if (errorText != null)
                errorText.setError(null);
        }
        return valid;
    }

    /**
     * Whole farm shows count and hides the goat picker. Individual shows the goat picker and its
     * prompt and hides count. The placeholder hides both. The early return stops the shared hide
     * steps at the end from undoing the individual case.
     */
    private void updateFieldsForMilkType(String selectedType) {
        if (getString(R.string.whole_farm).equals(selectedType)) {
            showLayout(countLayout);
        } else if (getString(R.string.individual_milk).equals(selectedType)) {
            showSpinner(cattleSpinner);
            hideLayout(countLayout);
            cowMilked.setVisibility(View.VISIBLE);
            return;
        } else {
            hideLayout(countLayout);
        }
        hideSpinner(cattleSpinner);
        cowMilked.setVisibility(View.GONE);
    }

    /**
     * Each call attaches a new watcher. The error reappears whenever the text becomes empty and
     * clears once the field has content.
     */
    private void addRequiredWatcher(EditText edt, TextInputLayout inputLayout) {
        EditTextWatcher watcher = new EditTextWatcher(edt) {
            @Override
            public void onTextChanged(EditText editText, String text) {
                String value = AppUtils.getText(editText);
                inputLayout.setError(AppUtils.isEmpty(value) ? getString(R.string.required_message) : null);
            }
        };
        edt.addTextChangedListener(watcher);
    }

    /**
     * Opened from the layout rather than the field. It starts on the calendar's date and caps the
     * picker at the moment the dialog opens, so future dates cannot be chosen.
     */
    private void openDatePickerDialog(DatePickerDialog.OnDateSetListener dateListener, View view) {
        DatePickerDialog dpd = new DatePickerDialog(requireContext(),
                AlertDialog.THEME_HOLO_LIGHT,
                dateListener,
                calendar.get(java.util.Calendar.YEAR),
                calendar.get(java.util.Calendar.MONTH),
                calendar.get(java.util.Calendar.DAY_OF_MONTH));
        dpd.getDatePicker().setMaxDate(new Date().getTime());
        dpd.show();
    }

    /**
     * Opened by tapping the date field. It starts on the calendar's date and caps the picker at
     * the moment the dialog opens, so future dates cannot be chosen.
     */
    private void showDatePickerDialog(DatePickerDialog.OnDateSetListener dateListener, View view) {
        DatePickerDialog dpd = new DatePickerDialog(requireContext(),
                AlertDialog.THEME_HOLO_LIGHT,
                dateListener,
                calendar.get(java.util.Calendar.YEAR),
                calendar.get(java.util.Calendar.MONTH),
                calendar.get(java.util.Calendar.DAY_OF_MONTH));
        dpd.getDatePicker().setMaxDate(new Date().getTime());
        dpd.show();
    }
}
