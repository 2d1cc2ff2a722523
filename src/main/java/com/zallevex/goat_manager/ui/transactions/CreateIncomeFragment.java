/*
 * Lets the user record a new farm income or edit a stored one, reshaping the form for milk,
 * category, other and goat income types. The income-type spinner drives the screen: its selection
 * listener shows the inputs for that type and, when recordId is set, loads the stored income and
 * fills the form. Category entries come from IncomeCategoryAdapter through loadCategories, and a
 * dialog can add a new category on the spot. The save menu action runs saveIncome, which validates
 * the inputs for the chosen type and then either inserts through IncomeAdapter or updates the
 * existing record, finishing the activity on success.
 */
package com.zallevex.goat_manager.ui.transactions;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import model.IdGenerator;
import model.IncomeCategoryModel;
import model.IncomeModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;
import com.zallevex.goat_manager.db.adapter.DatabaseAdapter;
import com.zallevex.goat_manager.db.adapter.IncomeAdapter;
import com.zallevex.goat_manager.db.adapter.IncomeCategoryAdapter;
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

public class CreateIncomeFragment extends Fragment {

    @BindView(R.id.name)
    TextInputEditText name;

    @BindView(R.id.date)
    TextInputEditText date;

    @BindView(R.id.amount)
    TextInputEditText amount;

    @BindView(R.id.quantity)
    TextInputEditText quantity;

    @BindView(R.id.milkQuantity)
    TextInputEditText milkQuantity;

    @BindView(R.id.costPerUnit)
    TextInputEditText costPerUnit;

    @BindView(R.id.receipt)
    TextInputEditText receipt;

    @BindView(R.id.notes)
    TextInputEditText notes;

    @BindView(R.id.categorySpinner)
    CustomSearchableSpinner categorySpinner;

    @BindView(R.id.incomeType)
    Spinner incomeType;

    @BindView(R.id.nameLayout)
    TextInputLayout nameLayout;

    @BindView(R.id.dateLayout)
    TextInputLayout dateLayout;

    @BindView(R.id.amountLayout)
    TextInputLayout amountLayout;

    @BindView(R.id.quantityLayout)
    TextInputLayout quantityLayout;

    @BindView(R.id.milkQuantityLayout)
    TextInputLayout milkQuantityLayout;

    @BindView(R.id.costPerUnitLayout)
    TextInputLayout costPerUnitLayout;

    @BindView(R.id.receiptLayout)
    TextInputLayout receiptLayout;

    /**
     * Filled by AppUtils.populateSpinner in loadCategories and replaced wholesale on each reload;
     * lookups in this code pass a category uid as the key, and getSelectedCategoryId reads the
     * selected entry's key from it.
     */
    LinkedHashMap<String, String> categoryIdsByName = new LinkedHashMap<>();
    List<String> categoryNames = new ArrayList<>();

    @BindView(R.id.categoryLayout)
    RelativeLayout categoryLayout;

    @BindView(R.id.addCategoryBtn)
    ImageButton addCategoryBtn;

    @BindView(R.id.archive_message_view)
    TextView archive_message_view;

    /**
     * Null means the form creates a new income; otherwise it holds the uid of the income being
     * edited and is passed to getIncome, isSynced and updateRecord.
     */
    String recordId;

    /**
     * Shared date state that starts at the current time: each picker opens at this calendar's day
     * and setPickedDate writes the choice back, so reopening the picker starts from the last pick.
     */
    private final Calendar calendar = Calendar.getInstance();

    private IncomeAdapter incomeAdapter = IncomeAdapter.getInstance();
    private IncomeCategoryAdapter incomeCategoryAdapter = IncomeCategoryAdapter.getInstance();


    private void hideSpinner(Spinner spinner) {
        spinner.setVisibility(View.GONE);
    }

    private void hideLayout(TextInputLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * Handles the save button of the add-category dialog. An empty name shows an error and returns
     * without storing anything; otherwise the category is stored under a fresh uid, the spinner is
     * reloaded and the new entry is selected.
     */
    private void saveNewCategory(EditText propertyValue, Context context, DialogInterface dialog, int which) {
        String propertyName = propertyValue.getText().toString();
        if (AppUtils.isEmpty(propertyName)) {
            AppUtils.showError(context.getString(R.string.title_category_name_required));
            return;
        }

        IncomeCategoryModel categoryModel = new IncomeCategoryModel();
        categoryModel.setName(propertyName);

        categoryModel.setUid(IdGenerator.newId());
        this.incomeCategoryAdapter.addRecord(categoryModel, DatabaseAdapter.UpdateMethod.insert);

        // The spinner is cleared and reloaded so the inserted category is among its entries; the
        // lookup below must come after loadCategories because that call replaces
        // categoryIdsByName.
        categorySpinner.setAdapter(null);
        loadCategories();

        int position = AppUtils.getSpinnerPosition(categorySpinner, this.categoryIdsByName.get(categoryModel.getUid()));
        categorySpinner.setSelection(position);

        dialog.dismiss();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Runs from the dialog's show listener because AlertDialog.getButton returns null until the
     * dialog is shown. Cancel is coloured as a danger button and save as neutral, both with white
     * text, and the cancel button gets 20-pixel side margins.
     */
    private void styleDialogButtons(DialogInterface dialog) {
        Context context = getContext();
        AlertDialog mAlertDialog = (AlertDialog) dialog;

        Button negativeButton = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positiveButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeButton.setBackgroundColor(context.getResources().getColor(R.color.danger_button_color));
        positiveButton.setBackgroundColor(context.getResources().getColor(R.color.neutral_button_color));
        negativeButton.setTextColor(context.getResources().getColor(R.color.bpWhite));
        positiveButton.setTextColor(context.getResources().getColor(R.color.bpWhite));

        negativeButton.setAllCaps(false);
        positiveButton.setAllCaps(false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(20, 0, 20, 0);
        negativeButton.setLayoutParams(layoutParams);
    }

    DatePickerDialog.OnDateSetListener dateListener =
            (view, year, month, day) -> setPickedDate(view, year, month, day);

    /**
     * Picker months are zero-based like Calendar.MONTH, so the values are copied straight in;
     * displayDate then writes the yyyy-MM-dd text into the date field and clears its error.
     */
    private void setPickedDate(DatePicker view, int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        displayDate(date);
    }

    /**
     * setMaxDate with the current time stops the user from choosing a future date. Tapping the
     * date field opens this picker; tapping its layout opens the identical one from
     * showDateLayoutDialog.
     */
    private void showDateDialog(DatePickerDialog.OnDateSetListener dateListener, View v) {
        DatePickerDialog dialog = new DatePickerDialog(
                requireContext(),
                AlertDialog.THEME_HOLO_LIGHT,
                dateListener,
                calendar.get(Calendar.YEAR), // initial year
                calendar.get(Calendar.MONTH), // initial month
                calendar.get(Calendar.DAY_OF_MONTH) // initial day
        );
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    /**
     * Same picker as showDateDialog, wired to a tap on the date layout rather than on the field
     * itself.
     */
    private void showDateLayoutDialog(DatePickerDialog.OnDateSetListener dateListener, View v) {
        DatePickerDialog dialog = new DatePickerDialog(
                requireContext(),
                AlertDialog.THEME_HOLO_LIGHT,
                dateListener,
                calendar.get(Calendar.YEAR), // initial year
                calendar.get(Calendar.MONTH), // initial month
                calendar.get(Calendar.DAY_OF_MONTH) // initial day
        );
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    /**
     * Adding a category requires ADD_INCOME_PERMISSION; without it the error text joins
     * not_allowed, the permission name and ask_farm_owner.
     */
    private void onAddCategoryClick(View v) {
        if (WalletApplication.hasPermission(WalletApplication.ADD_INCOME_PERMISSION)) {
            showAddCategoryDialog();
        } else {
            AppUtils.showError(
                    getString(R.string.not_allowed)
                            + WalletApplication.ADD_INCOME_PERMISSION
                            + getString(R.string.ask_farm_owner)
            );
        }
    }

    /**
     * Builds the dialog in code: a single-line text input with 30-pixel margins inside a vertical
     * LinearLayout. Save hands the input to saveNewCategory and cancel just cancels, while button
     * styling waits for the show listener.
     */
    private void showAddCategoryDialog() {
        Context context = getContext();
        // Set an EditText view to get user input
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(30, 30, 30, 30);
        EditText propertyValue = new EditText(context);
        propertyValue.setLayoutParams(layoutParams);
        propertyValue.setHint("Enter name ...");
        propertyValue.setInputType(InputType.TYPE_CLASS_TEXT);

        layout.addView(propertyValue);
        alert.setView(layout);

        alert.setTitle(context.getString(R.string.title_show_category));
        alert.setCancelable(true);

        alert.setPositiveButton(R.string.save, (dialog, which) -> saveNewCategory(propertyValue, context, dialog, which));

        alert.setNegativeButton(R.string.cancel_add, (dialog, which) -> cancelDialog(dialog, which));

        AlertDialog dialog = alert.create();
        dialog.setOnShowListener(shownDialog -> styleDialogButtons(shownDialog));

        dialog.show();
    }

    public static CreateIncomeFragment newInstance() {
        return new CreateIncomeFragment();
    }

    /**
     * Reads every input first, then validates all of them so each visible empty field gets its
     * error mark in one pass, and only afterwards picks by type which results matter.
     * validateField returns false for a hidden layout, so a field's result is required only in the
     * branch where that field is shown.
     */
    private void saveIncome() {
        String inputQuantity = AppUtils.getText(quantity);
        String inputCostPerUnit = AppUtils.getText(costPerUnit);
        String selectedDate = AppUtils.getText(date);
        String inputName = AppUtils.getText(name);
        String inputAmount = AppUtils.getText(amount);
        String inputMilkQuantity = AppUtils.getText(milkQuantity);
        String inputReceipt = AppUtils.getText(receipt);
        String inputNotes = AppUtils.getText(notes);
        Context context = getContext();
        String incomeTypeStr = getSelectedIncomeType();
        String categoryId = getSelectedCategoryId();

        boolean quantityValid = (validateField(quantity, quantityLayout) || categoryLayout.getVisibility() == View.GONE);
        // Cost per unit appears only for milk income, so for every other type its hidden layout
        // makes this check pass.
        boolean costPerUnitValid = (validateField(costPerUnit, costPerUnitLayout) || costPerUnitLayout.getVisibility() == View.GONE);
        boolean dateIsValid = validateField(date, dateLayout);
        boolean nameIsValid = validateField(name, nameLayout);
        boolean amountIsValid = validateField(amount, amountLayout);
        boolean milkQuantityIsValid = validateField(milkQuantity, milkQuantityLayout);
        boolean incomeTypeIsValid = validateIncomeType();
        boolean categoryIsValid = validateCategory(categoryId);
        // Date, income type and amount are needed for every type. If the placeholder type is still
        // selected, none of the named branches match, and the final branch fails because
        // incomeTypeIsValid is false.
        boolean alwaysValid = dateIsValid && incomeTypeIsValid && amountIsValid;

        if (incomeTypeStr.equals(getString(R.string.category_income))) {
            if (!alwaysValid || !categoryIsValid || !quantityValid || !costPerUnitValid) {
                AppUtils.showError(getString(R.string.title_fill_required));
                return;
            }

            insertIncome(categoryId, selectedDate, incomeTypeStr, inputName, inputAmount, inputMilkQuantity, inputReceipt, inputNotes, context, inputQuantity, inputCostPerUnit);
        } else if (incomeTypeStr.equals(getString(R.string.milk_income))) {
            if (!alwaysValid || !milkQuantityIsValid || !costPerUnitValid) {
                AppUtils.showError(getString(R.string.title_fill_required));
                return;
            }

            insertIncome(categoryId, selectedDate, incomeTypeStr, inputName, inputAmount, inputMilkQuantity, inputReceipt, inputNotes, context, inputQuantity, inputCostPerUnit);
        } else if (incomeTypeStr.equals(getString(R.string.goat_income))) {
            AppUtils.showError(getString(R.string.label_archive_income));
        } else {
            // Other income additionally requires a name.
            if (!alwaysValid || !nameIsValid) {
                AppUtils.showError(getString(R.string.title_fill_required));
                return;
            }

            insertIncome(categoryId, selectedDate, incomeTypeStr, inputName, inputAmount, inputMilkQuantity, inputReceipt, inputNotes, context, inputQuantity, inputCostPerUnit);
        }
    }

    /**
     * The try also covers updateIncome, so a failing parse on either path, such as an amount of
     * "12,5" that Double.parseDouble rejects, ends in the something_wrong error instead of a
     * crash.
     */
    private void insertIncome(String categoryId, String selectedDate, String incomeTypeStr, String inputName, String inputAmount, String inputMilkQuantity, String inputReceipt, String inputNotes, Context context, String inputQuantity, String inputCostPerUnit) {
        try {
            if (recordId != null) {
                updateIncome(categoryId, selectedDate, incomeTypeStr, inputName, inputAmount, inputMilkQuantity, inputReceipt, inputNotes, context, inputQuantity, inputCostPerUnit);
                return;
            }

            IncomeModel income = new IncomeModel();
            income.setDate(selectedDate);
            income.setReceiptNo(inputReceipt);
            income.setNotes(inputNotes);
            income.setAmount(Double.parseDouble(inputAmount));
            income.setSyncStatus(SyncStatus.NOT_SYNCED.name());
            // Empty optional numbers are stored as 0. Cost per unit is stored for every type,
            // which is why updateFormForType clears it for types other than milk.
            income.setQuantity(AppUtils.isEmpty(inputQuantity) ? 0 : Float.parseFloat(inputQuantity));
            income.setMilkCostPerUnit(AppUtils.isEmpty(inputCostPerUnit) ? 0 : Double.parseDouble(inputCostPerUnit));

            // The stored type codes CATEGORY, MILK and OTHER are what onItemSelected maps back to
            // spinner entries when the record is edited. A category income embeds the full
            // category model built from its cursor. The milk branch's Float.parseFloat is reached
            // only after saveIncome has checked that milk quantity is filled.
            if (getString(R.string.category_income).equals(incomeTypeStr)) {
                Cursor cursor = this.incomeCategoryAdapter.getIncomeCategory(categoryId);

                income.setIncomeCategory(this.incomeCategoryAdapter.buildModelInstance(cursor));
                income.setType("CATEGORY");
                AppUtils.closeCursor(cursor);
            } else if (getString(R.string.milk_income).equals(incomeTypeStr)) {
                income.setType("MILK");
                income.setMilkQuantity(Float.parseFloat(inputMilkQuantity));
            } else {
                income.setType("OTHER");
                income.setName(inputName);
            }

            // The record, marked NOT_SYNCED above, gets a fresh uid per insert, and the activity
            // is finished right after the insert.
            income.setUid(IdGenerator.newId());
            this.incomeAdapter.addRecord(income, DatabaseAdapter.UpdateMethod.insert);

            requireActivity().finish();
            AppUtils.showSuccess(getString(R.string.title_created));
        } catch (Exception ex) {
            AppUtils.showError(context.getString(R.string.something_wrong));
        }
    }

    private void showSpinner(Spinner spinner) {
        spinner.setVisibility(View.VISIBLE);
    }

    private void showLayout(TextInputLayout layout) {
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Locale.US keeps the yyyy-MM-dd digits Western whatever the device language; clearing the
     * error removes a required mark left by the date watcher.
     */
    private void displayDate(TextInputEditText dateUI) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dateUI.setText(sdf.format(calendar.getTime()));
        dateUI.setError(null);
    }

    /**
     * Records already synced need EDIT_INCOME_PERMISSION, while unsynced ones can be edited
     * without it. Only the shared columns plus the one column belonging to the chosen type are
     * written, so the stored type is left as it was; the final else covers category income because
     * goat income never reaches this method.
     */
    private void updateIncome(String categoryId, String selectedDate, String incomeTypeStr, String inputName, String inputAmount, String inputMilkQuantity, String inputReceipt, String inputNotes, Context context, String inputQuantity, String inputCostPerUnit) {
        if (this.incomeAdapter.isSynced(recordId) && !WalletApplication.hasPermission(WalletApplication.EDIT_INCOME_PERMISSION)) {
            AppUtils.showError(
                    context.getString(R.string.not_allowed)
                            + WalletApplication.EDIT_INCOME_PERMISSION
                            + getString(R.string.ask_farm_owner)
            );

            return;
        }

        ContentValues incomeUpdates = new ContentValues();
        incomeUpdates.put("date", selectedDate);
        incomeUpdates.put("amount", Double.parseDouble(inputAmount));
        incomeUpdates.put("receipt_no", inputReceipt);
        incomeUpdates.put("notes", inputNotes);
        incomeUpdates.put("quantity", AppUtils.isEmpty(inputQuantity) ? 0 : Float.parseFloat(inputQuantity));
        incomeUpdates.put("milk_cost_per_unit", AppUtils.isEmpty(inputCostPerUnit) ? 0 : Double.parseDouble(inputCostPerUnit));

        if (getString(R.string.other_income).equals(incomeTypeStr)) {
            incomeUpdates.put("name", inputName);
        } else if (getString(R.string.milk_income).equals(incomeTypeStr)) {
            incomeUpdates.put("milk_quantity", Float.parseFloat(inputMilkQuantity));
        } else {
            incomeUpdates.put("income_category_id", categoryId);
        }

        this.incomeAdapter.updateRecord(recordId, incomeUpdates);
        requireActivity().finish();
        AppUtils.showSuccess(getString(R.string.title_updated));
    }

    /**
     * Returns true only when the category spinner is visible and a real category is selected; an
     * empty key or the key "default" counts as no selection. While editing an existing record, an
     * invalid choice still returns false but leaves the spinner unstyled.
     */
    private boolean validateCategory(String categoryId) {
        boolean isValid = false;

        if (categorySpinner.getVisibility() == View.VISIBLE) {
            TextView selectedCategoryView = (TextView) categorySpinner.getSelectedView();
            if (AppUtils.isEmpty(categoryId) || categoryId.equals("default")) {
                if (recordId == null) {
                    categorySpinner.setBackgroundResource(R.drawable.error_bg_spinner);
                    if (selectedCategoryView != null) {
                        selectedCategoryView.setError(getString(R.string.required_message), null);
                        selectedCategoryView.setTextColor(getResources().getColor(R.color.theme_accent));
                    }
                }
            } else {
                isValid = true;
                categorySpinner.setBackgroundResource(R.drawable.spinner_background);
                if (selectedCategoryView != null) {
                    selectedCategoryView.setError(null);
                }
            }
        }

        return isValid;
    }

    /**
     * A hidden layout returns false without touching its error, so callers either pair this with a
     * visibility check or require it only where the field is shown. For a visible field, empty
     * text sets the required message and any text clears it.
     */
    private boolean validateField(EditText field, TextInputLayout layout) {
        boolean isValid = false;

        if (layout.getVisibility() == View.VISIBLE) {
            String text = field.getText().toString();
            if (AppUtils.isEmpty(text)) {
                layout.setError(getString(R.string.required_message));
            } else {
                isValid = true;
                layout.setError(null);
            }
        }
        return isValid;
    }

    /**
     * The placeholder at index 0 of the type list is the only invalid choice; the selected row's
     * TextView can be null before the spinner has laid out its selection, hence the null checks.
     */
    private boolean validateIncomeType() {
        boolean isValid;
        TextView incomeTypeView = (TextView) incomeType.getSelectedView();
        if (getSelectedIncomeType().equals(getResources().getString(R.string.no_income_type_selected))) {
            isValid = false;
            incomeType.setBackgroundResource(R.drawable.error_bg_spinner);
            if (incomeTypeView != null) {
                incomeTypeView.setError(getString(R.string.required_message), null);
                incomeTypeView.setTextColor(getResources().getColor(R.color.theme_accent));
            }
        } else {
            isValid = true;
            incomeType.setBackgroundResource(R.drawable.spinner_background);
            if (incomeTypeView != null) {
                incomeTypeView.setError(null);
            }
        }

        return isValid;
    }

    /**
     * Live counterpart of validateField: each text change sets or clears the required message on
     * the layout, whether or not the layout is visible.
     */
    private void addRequiredWatcher(EditText field, TextInputLayout layout) {
        field.addTextChangedListener(new EditTextWatcher(field) {
            @Override
            public void onTextChanged(EditText editText, String s) {
                layout.setError(AppUtils.isEmpty(AppUtils.getText(editText)) ? getString(R.string.required_message) : null);
            }
        });
    }

    private void closeScreen() {
        requireActivity().finish();
    }

    /**
     * Scans every entry and keeps the last match; with no match it returns 0, which is the
     * placeholder entry in the list built by onActivityCreated.
     */
    private int findItemPosition(Spinner spinner, String item) {
        int position = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                position = i;
            }
        }
        return position;
    }

    private String getSelectedCategoryId() {
        return AppUtils.getSelectedKey(this.categoryIdsByName, categorySpinner);
    }

    private String getSelectedIncomeType() {
        return this.incomeType.getSelectedItem().toString();
    }

    /**
     * Shows only the inputs that belong to the chosen type. Milk pre-fills cost per unit from
     * WalletApplication.getMilkPrice(); every other type clears it, so a leftover milk price is
     * not saved as the cost of another income. Goat income hides all type-specific inputs and
     * shows the archive message instead.
     */
    private void updateFormForType(String type) {
        if (getString(R.string.other_income).equals(type)) {
            costPerUnit.setText(null);
            showLayout(nameLayout);
            hideSpinner(categorySpinner);
            hideLayout(milkQuantityLayout);
            hideLayout(costPerUnitLayout);
            categoryLayout.setVisibility(View.GONE);
            archive_message_view.setVisibility(View.GONE);
        } else if (getString(R.string.category_income).equals(type)) {
            costPerUnit.setText(null);
            showSpinner(categorySpinner);
            hideLayout(milkQuantityLayout);
            hideLayout(nameLayout);
            hideLayout(costPerUnitLayout);
            categoryLayout.setVisibility(View.VISIBLE);
            archive_message_view.setVisibility(View.GONE);
        } else if (getString(R.string.milk_income).equals(type)) {
            costPerUnit.setText(WalletApplication.getMilkPrice());
            showLayout(milkQuantityLayout);
            hideSpinner(categorySpinner);
            hideLayout(nameLayout);
            showLayout(costPerUnitLayout);
            categoryLayout.setVisibility(View.GONE);
            archive_message_view.setVisibility(View.GONE);
        } else if (getString(R.string.goat_income).equals(type)) {
            costPerUnit.setText(null);
            hideLayout(milkQuantityLayout);
            hideSpinner(categorySpinner);
            hideLayout(nameLayout);
            hideLayout(costPerUnitLayout);
            categoryLayout.setVisibility(View.GONE);
            archive_message_view.setVisibility(View.VISIBLE);
        } else {
            costPerUnit.setText(null);
            hideLayout(nameLayout);
            hideSpinner(categorySpinner);
            hideLayout(milkQuantityLayout);
            hideLayout(costPerUnitLayout);
            categoryLayout.setVisibility(View.GONE);
            archive_message_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the save action.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_create_income, container, false);
        ButterKnife.bind(this, root);

        // Runs on every type change, including the spinner's first selection after
        // onActivityCreated sets its adapter. For a new record it only validates and reshapes the
        // form. When recordId is set, it reloads the stored income, fills the inputs and selects
        // the type matching the stored code; that selection fires this listener again with the new
        // type, which reveals the type's fields and repeats the fill. Disabling the spinner
        // afterwards keeps an existing income's type fixed.
        incomeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                String selectedIncomeType = getSelectedIncomeType();
                validateIncomeType();
                updateFormForType(selectedIncomeType);

                if (recordId == null) {
                    return;
                }

                Cursor cursor = incomeAdapter.getIncome(recordId);
                // A null cursor means no income with this uid, so the whole form view is hidden
                // and an error is shown.
                if (cursor == null) {
                    root.setVisibility(View.GONE);
                    AppUtils.showError(getString(R.string.income_doesnt_exist));
                    return;
                }

                IncomeModel income = incomeAdapter.buildModelInstance(cursor);
                date.setText(income.getDate());
                name.setText(income.getName());
                amount.setText(AppUtils.formatAmount(income.getAmount()));
                costPerUnit.setText(AppUtils.formatAmount(income.getMilkCostPerUnit()));
                // String concatenation prints the floats in Java form, so a stored milk quantity
                // of 2 appears as "2.0".
                milkQuantity.setText("" + income.getMilkQuantity());
                quantity.setText("" + income.getQuantity());
                receipt.setText(income.getReceiptNo());
                notes.setText(income.getNotes());

                if ("CATEGORY".equals(income.getType())) {
                    incomeType.setSelection(findItemPosition(incomeType, getString(R.string.category_income)));
                } else if ("MILK".equals(income.getType())) {
                    incomeType.setSelection(findItemPosition(incomeType, getString(R.string.milk_income)));
                } else {
                    incomeType.setSelection(findItemPosition(incomeType, getString(R.string.other_income)));
                }

                // Relies on loadCategories having filled categoryIdsByName; onActivityCreated
                // calls it right after giving the type spinner its adapter.
                if (income.getIncomeCategory() != null) {
                    int categoryPosition = AppUtils.getSpinnerPosition(categorySpinner, categoryIdsByName.get(income.getIncomeCategory().getUid()));
                    categorySpinner.setSelection(categoryPosition);
                }

                incomeType.setEnabled(false);
                AppUtils.closeCursor(cursor);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Re-validates on every category pick so the error styling clears as soon as a real
        // category is chosen.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String categoryId = AppUtils.getSelectedKey(categoryIdsByName, categorySpinner);
                validateCategory(categoryId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        date.setOnClickListener(v -> showDateDialog(dateListener, v));
        dateLayout.setOnClickListener(v -> showDateLayoutDialog(dateListener, v));

        addCategoryBtn.setOnClickListener(v -> onAddCategoryClick(v));

        // Cost per unit and milk quantity get recalculation watchers, which also mark them
        // required, so editing either one recomputes amount; the other inputs get only
        // required-message watchers.
        addRequiredWatcher(quantity, quantityLayout);
        addRecalculationWatcher(costPerUnit, costPerUnitLayout, true);
        addRecalculationWatcher(milkQuantity, milkQuantityLayout, true);
        addRequiredWatcher(date, dateLayout);
        addRequiredWatcher(name, nameLayout);
        addRequiredWatcher(amount, amountLayout);

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.default_save_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                closeScreen();
                return true;
            case R.id.menu_save:
                saveIncome();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The title depends on recordId, so recordId has to be set before this runs. The type entries
     * are built here with the placeholder at index 0, which findItemPosition and
     * validateIncomeType depend on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = WalletApplication.getAppContext();
        ActionBar bar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        bar.setTitle(recordId != null ? R.string.title_activity_edit_income : R.string.title_activity_new_income);

        ArrayList<String> incomeTypes = new ArrayList<>();
        incomeTypes.add(0, getResources().getString(R.string.no_income_type_selected));
        incomeTypes.add(getResources().getString(R.string.milk_income));
        incomeTypes.add(getResources().getString(R.string.goat_income));
        incomeTypes.add(getResources().getString(R.string.category_income));
        incomeTypes.add(getResources().getString(R.string.other_income));

        this.incomeType.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_dropdown_item, incomeTypes));
        this.loadCategories();
    }

    /**
     * The expression sorts names that start with a digit first, by their leading number, then the
     * rest case-insensitively, giving for example "2 Does", "10 Bucks", "hay", "Manure". Both
     * collections are replaced with new instances on each call.
     */
    void loadCategories() {
        this.categoryIdsByName = new LinkedHashMap<>();
        this.categoryNames = new ArrayList<>();

        String query = " CASE\n" +
                "    WHEN name GLOB '[0-9]*' THEN 0\n" +
                "    ELSE 1\n" +
                "END, CAST(name AS INTEGER), name COLLATE NOCASE ASC;";

        Cursor cursor = this.incomeCategoryAdapter.fetchAllRecords(query);
        AppUtils.populateSpinner(this.categoryIdsByName, this.categoryNames, categorySpinner, cursor, getString(R.string.select_category), requireContext(), ListType.CATEGORIES.name(), false);
    }

    /**
     * Recalculates only while the milk quantity field is visible, that is, for milk income. Empty
     * inputs count as 0, so a quantity of 12.5 at 40 per unit writes "500.0" into amount, and a
     * quantity with no cost writes "0.0". Unparsable text such as "1.2.3" is caught and leaves
     * amount unchanged.
     */
    public void recalculateAmount() {
        String textQuantity = AppUtils.getText(milkQuantity);
        String textCostPerUnit = AppUtils.getText(costPerUnit);

        try {
            if (milkQuantityLayout.getVisibility() == View.VISIBLE) {
                double tempQuantity = AppUtils.isEmpty(textQuantity) ? 0 : Double.parseDouble(textQuantity);
                double tempCostPerUnit = AppUtils.isEmpty(textCostPerUnit) ? 0 : Double.parseDouble(textCostPerUnit);
                double finalAmount = tempQuantity * tempCostPerUnit;
                // Double.toString switches to exponent form from 10^7, so 5000 × 2000 gives
                // "1.0E7", which Double.parseDouble still reads on save.
                amount.setText(finalAmount + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each text change first recomputes amount; when requiredStatus is true it then sets or clears
     * the required message, reading the text from the application context rather than from the
     * fragment.
     */
    public void addRecalculationWatcher(EditText field, TextInputLayout layout, boolean requiredStatus) {
        field.addTextChangedListener(new EditTextWatcher(field) {

            @Override
            public void onTextChanged(EditText editText, String s) {
                recalculateAmount();
                if (requiredStatus) {
                    layout.setError(AppUtils.isEmpty(AppUtils.getText(editText)) ? WalletApplication.getAppContext().getString(R.string.required_message) : null);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
