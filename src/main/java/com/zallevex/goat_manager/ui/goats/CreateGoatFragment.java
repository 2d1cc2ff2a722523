/*
 * Shows a form that creates a goat record or edits an existing one, depending on whether goatUid
 * is set. onCreate reads the stored tag for edit mode. onCreateView binds the views and attaches
 * the spinner, date and text listeners. onActivityCreated fills the spinners, and the first
 * add-case selection callback then copies the stored goat into the form. The save menu item runs
 * the validators, then saveProceed either inserts a new Goat or updates the stored row through
 * GoatAdapter, carrying a changed tag over to the goat's children; breeds and groups can be added
 * inline through dialogs that reload their spinners.
 */
package com.zallevex.goat_manager.ui.goats;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import model.Breed;
import model.Goat;
import model.Group;
import model.IdGenerator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;
import com.zallevex.goat_manager.db.adapter.BreedAdapter;
import com.zallevex.goat_manager.db.adapter.DatabaseAdapter;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.db.adapter.GroupAdapter;
import com.zallevex.goat_manager.db.cursor_adaptors.FatherTagCursorAdapter;
import com.zallevex.goat_manager.db.cursor_adaptors.MotherTagCursorAdapter;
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

import enums.AcquisitionType;
import enums.Gender;
import enums.ListType;
import utils.AppUtils;
import utils.EditTextWatcher;

public class CreateGoatFragment extends Fragment {
    /**
     * Shared by all four date pickers. Its value seeds each picker's initial date, the set
     * handlers write the picked day into it, and setDateField then resets it to the current time,
     * so every picker opens at today.
     */
    private final Calendar calendar = Calendar.getInstance();
    @BindView(R.id.nameLayout)
    TextInputLayout nameLayout;
    @BindView(R.id.name)
    TextInputEditText name;
    @BindView(R.id.tagNoLayout)
    TextInputLayout tagNoLayout;
    @BindView(R.id.tagNo)
    TextInputEditText tagNo;
    @BindView(R.id.dobLayout)
    TextInputLayout dobLayout;
    @BindView(R.id.dob)
    TextInputEditText dob;
    @BindView(R.id.otherCattleSourceLayout)
    TextInputLayout otherCattleSourceLayout;
    @BindView(R.id.otherCattleSource)
    TextInputEditText otherCattleSource;
    @BindView(R.id.weightLayout)
    TextInputLayout weightLayout;
    @BindView(R.id.weight)
    TextInputEditText weight;
    @BindView(R.id.farmEntryDateLayout)
    TextInputLayout farmEntryDateLayout;
    @BindView(R.id.farmEntryDate)
    TextInputEditText farmEntryDate;
    @BindView(R.id.gender)
    Spinner gender;
    @BindView(R.id.motherTagLayout)
    TextInputLayout motherTagLayout;
    @BindView(R.id.motherTag)
    AutoCompleteTextView motherTag;
    @BindView(R.id.fatherTagLayout)
    TextInputLayout fatherTagLayout;
    @BindView(R.id.fatherTag)
    AutoCompleteTextView fatherTag;
    @BindView(R.id.addCase)
    Spinner addCase;
    @BindView(R.id.notes)
    TextInputEditText notes;
    @BindView(R.id.stage)
    Spinner stage;
    @BindView(R.id.breed)
    CustomSearchableSpinner breed;
    @BindView(R.id.group)
    CustomSearchableSpinner group;
    /**
     * Backs the stage spinner; updateStages swaps its contents between femaleStages, maleStages
     * and nothing as the gender changes.
     */
    ArrayAdapter<String> stageAdapter;
    /**
     * Both stage lists are built in onActivityCreated with the no_stage placeholder at index 0, so
     * position 0 always means that no stage is picked.
     */
    ArrayList<String> femaleStages;
    ArrayList<String> maleStages;
    /**
     * When non-null, the fragment edits the goat with this uid: the title, tag validation, the
     * save path and the first add-case callback all branch on it. A fragment from newInstance
     * starts with it null and so creates a new goat.
     */
    String goatUid;
    /**
     * Tag stored for goatUid, read once in onCreate. validateTag accepts it unchanged, and
     * updateGoat uses it to find children whose parent tag must follow a rename. It stays empty in
     * creation mode.
     */
    String originalTagNo = "";
    private GoatAdapter goatAdapter = GoatAdapter.getInstance();
    private GroupAdapter groupAdapter = GroupAdapter.getInstance();
    /**
     * True until the stored record has been copied into the form; the add-case listener in
     * onCreateView clears it.
     */
    boolean firstLoad = true;
    /**
     * Key-to-entry maps and name lists for the group and breed spinners, filled by
     * AppUtils.populateSpinner. loadGroups and loadBreeds replace them with new instances on every
     * reload, so any reference held from before a reload no longer matches the spinner.
     */
    LinkedHashMap<String, String> groupIds = new LinkedHashMap<>();
    List<String> groupNames = new ArrayList<>();
    LinkedHashMap<String, String> breedIds = new LinkedHashMap<>();
    List<String> breedNames = new ArrayList<>();

    /**
     * Reads every input first, then validates, and saves only if the required inputs pass.
     */
    private void saveGoat() {
        String nameText = AppUtils.getText(name);
        String tagText = AppUtils.getText(tagNo);
        String dobText = AppUtils.getText(dob);
        String notesText = AppUtils.getText(notes);
        String other = AppUtils.getText(otherCattleSource);
        String entryDateText = AppUtils.getText(farmEntryDate);
        String weightText = AppUtils.getText(weight);
        String motherTagText = AppUtils.getText(motherTag);
        String fatherTagText = AppUtils.getText(fatherTag);
        String breedId = breedId();
        String groupId = groupId();
        AcquisitionType addCaseValue = selectedAddCase();
        Gender genderValue = selectedGender();
        // selectedStage returns the no_stage text when the stage list is empty, so stageName is
        // never null here.
        String stageName = selectedStage();
        Context context = getContext();

        // Both validators also set or clear error text on their layouts, which is why they run
        // before any decision is made.
        boolean tagValid = validateTag(tagNo, tagNoLayout);
        boolean otherValid = validateOtherSource(otherCattleSource, otherCattleSourceLayout);
        // The non-short-circuit & makes every validator run, so all missing inputs are marked at
        // once rather than only the first. For example, an empty tag and an unpicked gender both
        // show errors after one tap on save.
        boolean basicsValid = tagValid & validateAddCase() & validateGender() & validateStage();

        // The free-text source is required only for OTHER. validateOtherSource returns false
        // whenever its layout is hidden, so it cannot be part of basicsValid for the other cases.
        if (addCaseValue == AcquisitionType.OTHER) {
            if (basicsValid && otherValid) {
                // Stage names are lowercased before saving, so "Doeling" becomes "doeling"; that
                // lowercase form is what loadMotherTags filters on and what stagePosition compares
                // against.
                if (saveProceed(nameText, tagText, dobText, entryDateText, genderName(genderValue), caseName(addCaseValue), motherTagText, fatherTagText, stageName.toLowerCase(), breedId, other, notesText, context, weightText, groupId))
                    goBack();
            } else
                AppUtils.showError(getString(R.string.title_fill_required));
        } else {
            if (basicsValid) {
                if (saveProceed(nameText, tagText, dobText, entryDateText, genderName(genderValue), caseName(addCaseValue), motherTagText, fatherTagText, stageName.toLowerCase(), breedId, other, notesText, context, weightText, groupId))
                    goBack();
            } else
                AppUtils.showError(getString(R.string.title_fill_required));
        }

    }

    /**
     * goatUid decides between updating the existing record and inserting a new goat with a fresh
     * id. Returns whether the goat was saved.
     */
    private boolean saveProceed(String nameText, String tagText, String dobText, String entryDateText, String genderValue, String addCaseValue, String motherTagText, String fatherTagText, String stageName, String breedId, String other, String notesText, Context context, String weightText, String groupId) {
        try {

            if (goatUid != null) {
                return updateGoat(nameText, tagText, dobText, entryDateText, genderValue, addCaseValue, motherTagText, fatherTagText, stageName, breedId, other, notesText, context, weightText, groupId);
            } else {
                // Breed and group are looked up by the selected keys so the Goat carries full
                // Breed and Group models; a null cursor leaves that model unset.
                BreedAdapter breedAdapter = BreedAdapter.getInstance();
                Cursor breedCursor = breedAdapter.getBreed(breedId);
                Cursor groupCursor = groupAdapter.getGroup(groupId);
                Goat goat = new Goat();
                goat.setName(AppUtils.isEmpty(nameText) ? "" : nameText);
                goat.setTagNo(tagText);
                goat.setDob(dobText);
                goat.setFarmEntryDate(entryDateText);
                goat.setGender(genderValue);
                if (!AppUtils.isEmpty(weightText)) goat.setWeight(Float.parseFloat(weightText));
                // For OTHER, the stored add case is the user's free text instead of the enum name,
                // which is why addCaseFromName maps unrecognised values back to OTHER.
                goat.setAddCase(addCaseValue.equals(AcquisitionType.OTHER.name()) ? other : addCaseValue);
                if (breedCursor != null) goat.setBreed(breedAdapter.buildModelInstance(breedCursor));
                if (groupCursor != null) goat.setGroup(groupAdapter.buildModelInstance(groupCursor));
                // Both cursors are closed once the models have been built from them.
                AppUtils.closeCursor(breedCursor);
                AppUtils.closeCursor(groupCursor);
                // A goat born on the farm with no entry date gets its birth date as entry date. If
                // both dates are empty, the entry date stays empty.
                if (AcquisitionType.BORN.name().equals(addCaseValue) && AppUtils.isEmpty(entryDateText) && !AppUtils.isEmpty(dobText)) {
                    goat.setFarmEntryDate(dobText);
                }
                goat.setMotherTag(motherTagText);
                goat.setFatherTag(fatherTagText);
                // Each insert gets a fresh uid from IdGenerator; the tag is a separate user value
                // whose uniqueness validateTag checks.
                goat.setUid(IdGenerator.newId());
                goat.setStage(stageName);
                // New goats start as active. Females also get "non_lactating" as second stage, the
                // same value updateGoat writes when a goat's gender changes to FEMALE.
                goat.setStatus("active");
                goat.setNotes(notesText);
                if (genderValue.equals(Gender.FEMALE.name())) goat.setSecondStage("non_lactating");
                // Inserts, then finishes the host activity before showing the success message;
                // saveGoat still calls goBack when this returns true.
                goatAdapter.addRecord(goat, DatabaseAdapter.UpdateMethod.insert);
                requireActivity().finish();
                AppUtils.showSuccess(getString(R.string.title_goat_created));
                return true;
            }

        } catch (Exception e) {
            // Any failure while saving, for example Float.parseFloat rejecting a weight like
            // "12,5", ends here, shows a generic error and keeps the form open.
            AppUtils.showError(context.getString(R.string.something_wrong));
        }
        return false;
    }

    private void showOtherCattleSource() {
        otherCattleSourceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Selection is set to 0, the placeholder in both stage lists, before updateStages refills the
     * adapter, so a gender change starts the stage choice over.
     */
    private void showStage() {
        stage.setVisibility(View.VISIBLE);
        stage.setSelection(0);
    }

    private void addBreed(Breed breed) {
        BreedAdapter.getInstance().addRecord(breed, DatabaseAdapter.UpdateMethod.insert);
    }

    /**
     * Writes the calendar's day as yyyy-MM-dd with Locale.US, so the digits stay ASCII whatever
     * the device locale, and clears any error on the field. It then resets the calendar to now, so
     * the next picker opens at today instead of at the previous pick.
     */
    private void setDateField(TextInputEditText s) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        s.setText(sdf.format(calendar.getTime()));
        s.setError(null);
        calendar.setTime(new Date());
    }

    /**
     * Writes the form into the stored row with goatUid and returns true, or returns false without
     * writing if the user's role may not edit a synced goat.
     */
    private boolean updateGoat(String nameText, String tagText, String dobText, String entryDateText, String genderValue, String addCaseValue, String motherTagText, String fatherTagText, String stageName, String breedId, String other, String notesText, Context context, String weightText, String groupId) {

        // Rows that are already synced can be edited only by roles for which
        // WalletApplication.canEdit is true; otherwise an error naming the role is shown and
        // nothing is written.
        if (goatAdapter.isSynced(goatUid) && !WalletApplication.canEdit(WalletApplication.userRole)) {

            AppUtils.showError(context.getString(R.string.not_allowed) + WalletApplication.userRole + getString(R.string.ask_farm_owner));
            return false;

        } else {
            ContentValues cv = new ContentValues();
            Cursor cursor = goatAdapter.getGoat(goatUid);
            // second_stage changes only when the gender differs from the stored one: switching to
            // FEMALE sets "non_lactating", and switching to any other gender clears it. An
            // unchanged gender keeps the stored second stage.
            if (cursor != null) {
                String storedGender = cursor.getString(cursor.getColumnIndexOrThrow("gender"));
                if (!storedGender.equals(genderValue)) {
                    if (Gender.FEMALE.name().equals(genderValue)) {
                        cv.put("second_stage", "non_lactating");
                    } else cv.put("second_stage", "");
                }

            }
            AppUtils.closeCursor(cursor);
            // Every text column is overwritten from the form, so a cleared field is stored as an
            // empty string.
            cv.put("name", AppUtils.isEmpty(nameText) ? "" : nameText);
            cv.put("dob", dobText);
            cv.put("farm_entry_date", entryDateText);
            cv.put("tag_no", tagText);
            cv.put("gender", genderValue);
            cv.put("mother_tag", motherTagText);
            cv.put("father_tag", fatherTagText);
            cv.put("breed_id", breedId);
            cv.put("group_id", groupId);
            cv.put("notes", notesText);
            cv.put("stage", stageName);
            cv.put("add_case", addCaseValue.equals(AcquisitionType.OTHER.name()) ? other : addCaseValue);

            // Weight is written only when entered, so clearing the weight field leaves the stored
            // weight as it was. A value that Float.parseFloat rejects throws to saveProceed's
            // catch before updateRecord runs, so nothing is written.
            if (!AppUtils.isEmpty(weightText)) cv.put("weight", Float.parseFloat(weightText));

            // Same BORN fallback as on insert; it overwrites the empty farm_entry_date put above.
            if (AcquisitionType.BORN.name().equals(addCaseValue) && AppUtils.isEmpty(entryDateText) && !AppUtils.isEmpty(dobText)) {
                cv.put("farm_entry_date", dobText);
            }
            goatAdapter.updateRecord(goatUid, cv);

            // Children reference their parents by tag, so a changed tag is carried over to them
            if (!originalTagNo.equals(tagText)) {

                // Children are looked up by the old tag and the parent's gender, and the matching
                // column is rewritten: father_tag for a MALE parent, mother_tag otherwise. For
                // example, a buck retagged from "B7" to "B9" gets each child's father_tag changed
                // from "B7" to "B9".
                Cursor childCursor = goatAdapter.getGoatChildren(originalTagNo, genderValue);
                while (childCursor.moveToNext()) {
                    String childUid = childCursor.getString(childCursor.getColumnIndexOrThrow("uid"));

                    ContentValues childValues = new ContentValues();
                    if (Gender.MALE.name().equals(genderValue)) {
                        childValues.put("father_tag", tagText);
                    } else childValues.put("mother_tag", tagText);

                    goatAdapter.updateRecord(childUid, childValues);

                }
                AppUtils.closeCursor(childCursor);
            }


            requireActivity().finish();
            AppUtils.showSuccess(getString(R.string.title_goat_updated));
            return true;

        }


    }

    /**
     * In edit mode, a tag equal to the stored one, ignoring case and surrounding spaces, passes
     * without a lookup, so a goat never clashes with itself; a stored "A1" with " a1 " typed
     * passes. Otherwise, a visible empty field gets the required message, a trimmed tag that
     * getGoatByTag does not find passes and clears the error, and a found tag shows tag_no_exists.
     * A hidden layout fails without setting any error.
     */
    private boolean validateTag(EditText field, TextInputLayout layout) {

        String tag = field.getText().toString();

        if (goatUid != null && originalTagNo.toLowerCase().trim().equals(tag.toLowerCase().trim())) {
            return true;
        } else {

            if (layout.getVisibility() == View.VISIBLE) {
                String message;
                if (AppUtils.isEmpty(field.getText().toString())) {
                    message = getString(R.string.required_message);
                } else {
                    if (goatAdapter.getGoatByTag(tag.trim()) == null) {
                        layout.setError(null);
                        return true;
                    } else
                        message = getString(R.string.tag_no_exists);
                }
                layout.setError(message);
                return false;
            }

            return false;
        }


    }

    /**
     * Passes only when the layout is visible and the text is non-empty. A hidden layout returns
     * false without setting an error, which saveGoat allows for by checking this only for OTHER.
     */
    private boolean validateOtherSource(EditText field, TextInputLayout layout) {

        if (layout.getVisibility() == View.VISIBLE) {
            if (!AppUtils.isEmpty(field.getText().toString())) {
                layout.setError(null);
                return true;
            }
            layout.setError(getString(R.string.required_message));
        }
        return false;
    }

    /**
     * When the activity was started with ACTION_INSERT_OR_EDIT, it reports RESULT_OK to its caller
     * and finishes; otherwise the fragment is popped from the activity's back stack. The home
     * button and a successful save both come through here.
     */
    private void goBack() {

        String intentAction = requireActivity().getIntent().getAction();
        if (intentAction != null && intentAction.equals(Intent.ACTION_INSERT_OR_EDIT)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Gender.NONE is the placeholder entry. Picking it gives the spinner the error background and
     * puts the required error and the accent colour on the shown item view, while any other value
     * restores the normal background. getSelectedView can be null before the spinner is laid out,
     * so the text changes are skipped in that case.
     */
    private boolean validateGender() {
        Gender selected = selectedGender();
        TextView selectedTextView = (TextView) gender.getSelectedView();

        if (genderName(selected).equals("NONE")) {
            gender.setBackgroundResource(R.drawable.error_bg_spinner);

            if (selectedTextView != null) {
                selectedTextView.setError(getString(R.string.required_message), null);
                selectedTextView.setTextColor(getResources().getColor(R.color.theme_accent));
            }
            return false;
        } else {

            gender.setBackgroundResource(R.drawable.spinner_background);
            if (selectedTextView != null) selectedTextView.setError(null);
            return true;
        }
    }

    /**
     * Returns the enum name, which is the form stored in add_case, for example "BORN".
     */
    private String caseName(AcquisitionType acquisitionType) {

        return acquisitionType.name();
    }

    /**
     * Same check as validateGender, applied to AcquisitionType.NONE on the add-case spinner.
     */
    private boolean validateAddCase() {
        AcquisitionType acquisitionType = selectedAddCase();
        TextView selectedTextView = (TextView) addCase.getSelectedView();

        if (caseName(acquisitionType).equals("NONE")) {
            addCase.setBackgroundResource(R.drawable.error_bg_spinner);

            if (selectedTextView != null) {
                selectedTextView.setError(getString(R.string.required_message), null);
                selectedTextView.setTextColor(getResources().getColor(R.color.theme_accent));
            }
            return false;
        } else {
            addCase.setBackgroundResource(R.drawable.spinner_background);
            if (selectedTextView != null) selectedTextView.setError(null);
            return true;
        }
    }

    /**
     * Returns the enum name, which is the form stored in the gender column and compared by
     * updateGoat.
     */
    private String genderName(Gender genderValue) {
        return genderValue.name();
    }

    /**
     * The stage counts as missing when the selected text equals the no_stage string. That covers
     * both the placeholder entry and an empty list, because selectedStage returns that string when
     * nothing is selected. For example, gender NONE empties the stage list, so save fails here
     * until a gender and a stage are chosen.
     */
    private boolean validateStage() {

        TextView selectedTextView = (TextView) stage.getSelectedView();

        String stageName = selectedStage();
        if (stageName.equals(getResources().getString(R.string.no_stage))) {
            stage.setBackgroundResource(R.drawable.error_bg_spinner);
            if (selectedTextView != null) {
                selectedTextView.setError(getString(R.string.required_message), null);
                selectedTextView.setTextColor(getResources().getColor(R.color.theme_accent));
            }
            return false;
        } else {
            stage.setBackgroundResource(R.drawable.spinner_background);
            if (selectedTextView != null) selectedTextView.setError(null);
            return true;
        }
    }

    /**
     * Converts a stored gender name back to its constant so genderPosition can compare it with the
     * spinner's enum items.
     */
    private Gender genderFromName(String name) {

        // Any name not matched falls back to NONE.
        Gender genderValue = Gender.NONE;
        switch (name) {
            case "NONE":
                genderValue = Gender.NONE;
                break;
            case "FEMALE":
                genderValue = Gender.FEMALE;
                break;
            case "MALE":
                genderValue = Gender.MALE;
                break;
        }
        return genderValue;
    }

    /**
     * Shows the required error as soon as the field becomes empty and clears it once text is
     * entered, giving feedback before save; the validators still make the final check.
     */
    private void addRequiredWatcher(EditText field, TextInputLayout layout) {
        field.addTextChangedListener(new EditTextWatcher(field) {
            @Override
            public void onTextChanged(EditText field, String text) {

                String value = AppUtils.getText(field);
                layout.setError(AppUtils.isEmpty(value) ? getString(R.string.required_message) : null);
            }
        });
    }

    /**
     * The spinner items are the Gender constants themselves, so equals compares enum with enum.
     * The last matching index wins, and 0 is returned when nothing matches; a stored "MALE" yields
     * MALE's index in Gender.values().
     */
    private int genderPosition(Spinner spinner, String genderValue) {
        int position = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            Object value = spinner.getItemAtPosition(i);
            if (value.equals(genderFromName(genderValue))) position = i;

        }
        return position;
    }

    /**
     * Key of the selected entry in breedIds; it is saved as breed_id and used by saveProceed to
     * look up the Breed.
     */
    private String breedId() {
        return AppUtils.getSelectedKey(breedIds, breed);
    }

    /**
     * The spinner's adapter is built from Gender.values(), so the selected position indexes that
     * same array in the same order. This needs a selection, and the enum and adapter order must
     * stay in step.
     */
    private Gender selectedGender() {
        int id = gender.getSelectedItemPosition();
        return Gender.values()[id];
    }

    private String groupId() {
        return AppUtils.getSelectedKey(groupIds, group);
    }

    /**
     * Same position-to-constant mapping as selectedGender, over AcquisitionType.values().
     */
    private AcquisitionType selectedAddCase() {
        int id = addCase.getSelectedItemPosition();
        return AcquisitionType.values()[id];
    }

    /**
     * Falls back to the no_stage text when the stage list is empty, which happens for any gender
     * other than FEMALE or MALE.
     */
    private String selectedStage() {
        Object selectedItem = stage.getSelectedItem();
        if (selectedItem == null)
            return getResources().getString(R.string.no_stage);
        else
            return stage.getSelectedItem().toString();
    }

    /**
     * Maps a stored add_case value back to a spinner entry. NONE, BORN and PURCHASED map to
     * their own constants. Anything else is a free-text source saved for OTHER and maps to OTHER.
     */
    private AcquisitionType addCaseFromName(String name) {

        AcquisitionType type = AcquisitionType.NONE;
        switch (name) {
            case "NONE":
                type = AcquisitionType.NONE;
                break;
            case "BORN":
                type = AcquisitionType.BORN;
                break;

            case "PURCHASED":
                type = AcquisitionType.PURCHASED;
                break;
            default:
                // any other stored value is a custom source
                type = AcquisitionType.OTHER;
                break;
        }
        return type;
    }

    /**
     * Works like genderPosition, but a free-text source such as "Market" maps to OTHER's position
     * through addCaseFromName.
     */
    private int addCasePosition(Spinner spinner, String caseValue) {
        int position = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            Object value = spinner.getItemAtPosition(i);
            if (value.equals(addCaseFromName(caseValue))) position = i;

        }
        return position;
    }

    /**
     * Compares each item, lowercased, with the stored stage, which saveGoat stored in lowercase; a
     * stored "buck" matches "Buck" at index 4 of maleStages. With no match it returns 0, the
     * placeholder.
     */
    private int stagePosition(Spinner spinner, String stageValue) {
        int position = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            String value = spinner.getItemAtPosition(i).toString().toLowerCase();
            if (value.equals(stageValue)) position = i;

        }
        return position;
    }

    /**
     * FEMALE and MALE show the stage spinner, reset it to the placeholder and fill it with their
     * own list; any other gender hides it and leaves it empty. notifyDataSetChanged refreshes the
     * spinner after the swap.
     */
    private void updateStages(Gender selGender) {
        switch (selGender) {
            case FEMALE:
                showStage();
                stageAdapter.clear();
                stageAdapter.addAll(femaleStages);
                break;
            case MALE:
                showStage();
                stageAdapter.clear();
                stageAdapter.addAll(maleStages);
                break;
            default:
                hideStage();
                stageAdapter.clear();
                break;
        }
        stageAdapter.notifyDataSetChanged();
    }

    /**
     * BORN hides the free-text source and OTHER shows it; NONE and PURCHASED leave its visibility
     * as it is.
     */
    private void onAddCaseChanged(AcquisitionType acquisitionType) {

        switch (acquisitionType) {
            case BORN:
                hideOtherSource();
                break;
            case OTHER:
                showOtherCattleSource();
                break;
        }

    }

    private void hideOtherSource() {
        otherCattleSourceLayout.setVisibility(View.GONE);
    }

    private void hideStage() {
        stage.setVisibility(View.GONE);
    }

    /**
     * An empty name shows an error and moves the spinner back to the "default" entry, so the
     * "other" entry that opened the dialog is not left selected. A non-empty name is inserted as a
     * new Breed with a fresh uid, loadBreeds rebuilds the spinner, and the new breed is selected
     * by its uid key before the dialog closes.
     */
    private void saveBreed(EditText breedName, Context context, DialogInterface dialog, int which) {

        String breedValue = breedName.getText().toString();
        if (AppUtils.isEmpty(breedValue)) {

            AppUtils.showError(context.getString(R.string.title_breed_name_required));
            int position = AppUtils.getSpinnerPosition(breed, breedIds.get("default"));
            breed.setSelection(position);
        } else {
            Breed newBreed = new Breed(breedValue);
            newBreed.setUid(IdGenerator.newId());
            addBreed(newBreed);
            breed.setAdapter(null);
            loadBreeds();
            // breedIds is read only after loadBreeds, because the reload replaced the map with one
            // that contains the new breed.
            int position = AppUtils.getSpinnerPosition(breed, breedIds.get(newBreed.getUid()));
            breed.setSelection(position);
            dialog.dismiss();
        }
    }

    /**
     * cancel, unlike dismiss, triggers the dialog's cancel listener, which resets the breed
     * selection.
     */
    private static void cancelBreed(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Runs from the show listener because AlertDialog creates its buttons only when the dialog is
     * shown; before that getButton returns null. Cancel gets the danger colour and Save the
     * neutral one, both in white, without all caps.
     */
    private void styleBreedDialog(DialogInterface dialog) {
        Context context = getContext();

        AlertDialog builderDialog = (AlertDialog) dialog;

        Button negative = builderDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positive = builderDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        negative.setBackgroundColor(context.getResources().getColor(R.color.danger_button_color));
        positive.setBackgroundColor(context.getResources().getColor(R.color.neutral_button_color));

        negative.setTextColor(context.getResources().getColor(R.color.bpWhite));
        positive.setTextColor(context.getResources().getColor(R.color.bpWhite));

        negative.setAllCaps(false);
        positive.setAllCaps(false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 0, 20, 0);
        negative.setLayoutParams(layoutParams);
    }

    /**
     * Runs on any cancel (the cancel button, back, or a tap outside) and returns the spinner to
     * the "default" entry so "other" does not stay selected.
     */
    private void resetBreedSelection(DialogInterface dialog) {
        int position = AppUtils.getSpinnerPosition(breed, breedIds.get("default"));
        breed.setSelection(position);

    }

    /**
     * Same flow as saveBreed, for groups: an empty name resets to "default", otherwise the group
     * is inserted, groups are reloaded and the new one is selected by its uid.
     */
    private void saveGroup(EditText groupName, Context context, DialogInterface dialog, int which) {

        String groupValue = groupName.getText().toString();
        if (AppUtils.isEmpty(groupValue)) {

            AppUtils.showError(context.getString(R.string.title_group_name_required));
            int position = AppUtils.getSpinnerPosition(group, groupIds.get("default"));
            group.setSelection(position);

        } else {
            Group newGroup = new Group(groupValue);
            newGroup.setUid(IdGenerator.newId());
            GroupAdapter.getInstance().addRecord(newGroup, DatabaseAdapter.UpdateMethod.insert);
            group.setAdapter(null);
            loadGroups();
            int position = AppUtils.getSpinnerPosition(group, groupIds.get(newGroup.getUid()));
            group.setSelection(position);
            dialog.dismiss();
        }
    }

    /**
     * cancel triggers the cancel listener, which resets the group selection.
     */
    private static void cancelGroup(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Same styling as styleBreedDialog, run from the show listener for the same reason.
     */
    private void styleGroupDialog(DialogInterface dialog) {
        Context context = requireContext();

        AlertDialog builderDialog = (AlertDialog) dialog;

        Button negative = builderDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positive = builderDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        negative.setBackgroundColor(context.getResources().getColor(R.color.danger_button_color));
        positive.setBackgroundColor(context.getResources().getColor(R.color.neutral_button_color));

        negative.setTextColor(context.getResources().getColor(R.color.bpWhite));
        positive.setTextColor(context.getResources().getColor(R.color.bpWhite));

        negative.setAllCaps(false);
        positive.setAllCaps(false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 0, 20, 0);
        negative.setLayoutParams(layoutParams);
    }

    /**
     * Returns the group spinner to its "default" entry after the dialog is cancelled.
     */
    private void resetGroupSelection(DialogInterface dialog) {
        int position = AppUtils.getSpinnerPosition(group, groupIds.get("default"));
        group.setSelection(position);

    }

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so the values go in unchanged before
     * the calendar is formatted into dob.
     */
    private void onDobSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        setDateField(dob);
    }

    /**
     * Same as onDobSet, but formats into farmEntryDate.
     */
    private void onFarmEntryDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, dayOfMonth);
        setDateField(farmEntryDate);
    }

    /**
     * Handler for the picker's neutral clear button. Once dob is empty, the BORN fallback no
     * longer fills the entry date.
     */
    private void clearDob(DialogInterface dialog, int which) {
        dob.setText("");
    }

    /**
     * Opens at the shared calendar's date, which is today after any earlier pick, blocks future
     * dates through setMaxDate, and adds a neutral button that clears the field.
     */
    private void showDobPicker(DatePickerDialog.OnDateSetListener onDateSetListener, View v) {

        DatePickerDialog dialog = new DatePickerDialog(requireContext(), AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.clear), (d, which) -> clearDob(d, which));
        dialog.show();
    }

    private void clearDobPicker(DialogInterface dialog, int which) {
        dob.setText("");
    }

    /**
     * Same picker as showDobPicker; it is opened from a tap on the layout around the field.
     */
    private void showDobLayoutPicker(DatePickerDialog.OnDateSetListener onDateSetListener, View v) {

        DatePickerDialog dialog = new DatePickerDialog(requireContext(), AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.clear), (d, which) -> clearDobPicker(d, which));

        dialog.show();
    }

    private void clearFarmEntryDate(DialogInterface dialog, int which) {
        farmEntryDate.setText("");
    }

    /**
     * Same picker for the farm entry date: opens at the shared calendar's date, allows no future
     * dates, and offers a clear button.
     */
    private void showFarmEntryDatePicker(DatePickerDialog.OnDateSetListener onDateSetListener, View v) {

        DatePickerDialog dialog = new DatePickerDialog(requireContext(), AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.clear), (d, which) -> clearFarmEntryDate(d, which));
        dialog.show();
    }

    private void clearFarmEntryDatePicker(DialogInterface dialog, int which) {
        farmEntryDate.setText("");
    }

    /**
     * Same picker as showFarmEntryDatePicker, opened from a tap on the surrounding layout.
     */
    private void showFarmEntryDateLayoutPicker(DatePickerDialog.OnDateSetListener onDateSetListener, View v) {

        DatePickerDialog dialog = new DatePickerDialog(requireContext(), AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dialog.getDatePicker().setMaxDate(new Date().getTime());

        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.clear), (d, which) -> clearFarmEntryDatePicker(d, which));

        dialog.show();
    }

    /**
     * Opened when the breed spinner selects the entry keyed "other". Save passes the typed name to
     * saveBreed, any cancel resets the selection through the cancel listener, and the show
     * listener styles the buttons.
     */
    private void showBreedDialog() {
        Context context = getContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 30, 30, 30);

        EditText breedName = new EditText(context);
        breedName.setLayoutParams(params);
        breedName.setHint(context.getString(R.string.type_breed_name));
        breedName.setInputType(InputType.TYPE_CLASS_TEXT);
        linearLayout.addView(breedName);

        builder.setView(linearLayout);
        builder.setTitle(context.getString(R.string.title_new_breed));
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.save, (dialog, which) -> {
            saveBreed(breedName, context, dialog, which);
        });

        builder.setNegativeButton(R.string.cancel_add, (dialog, which) -> cancelBreed(dialog, which));

        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> styleBreedDialog(dialog));
        alertDialog.setOnCancelListener(dialog -> {
            resetBreedSelection(dialog);
        });
        alertDialog.show();
    }

    /**
     * Group counterpart of showBreedDialog, opened when the group spinner selects the entry keyed
     * "other".
     */
    private void showGroupDialog() {
        Context context = getContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 30, 30, 30);

        EditText groupName = new EditText(context);
        groupName.setLayoutParams(params);
        groupName.setHint(context.getString(R.string.type_group_name));
        groupName.setInputType(InputType.TYPE_CLASS_TEXT);
        linearLayout.addView(groupName);

        builder.setView(linearLayout);
        builder.setTitle(context.getString(R.string.title_new_group));
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.save, (dialog, which) -> {
            saveGroup(groupName, context, dialog, which);
        });

        builder.setNegativeButton(R.string.cancel_add, (dialog, which) -> cancelGroup(dialog, which));

        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> styleGroupDialog(dialog));
        alertDialog.setOnCancelListener(dialog -> {
            resetGroupSelection(dialog);
        });
        alertDialog.show();
    }

    /**
     * Returns a fragment with goatUid null, which puts it in creation mode.
     */
    public static CreateGoatFragment newInstance() {
        return new CreateGoatFragment();
    }

    /**
     * Offers as possible fathers only MALE goats whose stored lowercase stage is buckling or buck.
     */
    void loadFatherTags() {

        // Tags starting with a digit come first, ordered by integer value, then the rest
        // case-insensitively. For example, "10", "9", "b2" and "A1" sort as "9", "10", "A1", "b2":
        // both numeric tags fall in group 0 and 9 < 10, while the others cast to 0 and fall back
        // to text order.
        Cursor cursor = goatAdapter.fetchAllRecordsOrderByTag(" CASE\n    WHEN tag_no GLOB '[0-9]*' THEN 0\n    ELSE 1\nEND, CAST(tag_no AS INTEGER), tag_no COLLATE NOCASE ASC;", "gender = '" + Gender.MALE.name() + "' AND stage in ('buckling','buck')");

        FatherTagCursorAdapter fatherCursorAdapter = new FatherTagCursorAdapter(getActivity(), R.layout.spinner_dropdown_item, cursor);
        fatherTag.setAdapter(fatherCursorAdapter);

    }

    /**
     * Rebuilds groupIds and groupNames as new instances and lets populateSpinner fill them and the
     * spinner, with select_group as the prompt and the same digit-first order applied to names.
     */
    void loadGroups() {

        groupIds = new LinkedHashMap<>();
        groupNames = new ArrayList<>();
        Cursor cursor = groupAdapter.fetchAllRecords(" CASE\n    WHEN name GLOB '[0-9]*' THEN 0\n    ELSE 1\nEND, CAST(name AS INTEGER), name COLLATE NOCASE ASC;");
        AppUtils.populateSpinner(groupIds, groupNames, group, cursor, getString(R.string.select_group), requireContext(), ListType.GROUPS.name(), false);

    }

    /**
     * Offers as possible mothers only FEMALE goats at stage doeling or doe, in the same tag order
     * as the fathers.
     */
    void loadMotherTags() {
        Cursor cursor = goatAdapter.fetchAllRecordsOrderByTag(" CASE\n    WHEN tag_no GLOB '[0-9]*' THEN 0\n    ELSE 1\nEND, CAST(tag_no AS INTEGER), tag_no COLLATE NOCASE ASC;", "gender = '" + Gender.FEMALE.name() + "' AND stage in ('doeling','doe')");
        MotherTagCursorAdapter motherTagCursorAdapter = new MotherTagCursorAdapter(getActivity(), R.layout.spinner_dropdown_item, cursor);
        motherTag.setAdapter(motherTagCursorAdapter);
    }

    /**
     * Runs from onActivityCreated, before the spinners' first selection callbacks, so breedIds and
     * groupIds are filled when the edit-mode load looks up positions in them.
     */
    void loadSpinners() {
        loadBreeds();
        loadMotherTags();
        loadFatherTags();
        loadGroups();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The spinner adapters below are built with the application context.
        Context context = WalletApplication.getAppContext();

        ((AppCompatActivity) requireActivity()).getSupportActionBar()
                .setTitle((goatUid != null) ? R.string.title_activity_edit_goat : R.string.title_activity_new_goat);

        // Stage names keep display case; saving lowercases them, and stagePosition lowercases them
        // again when matching.
        femaleStages = new ArrayList<>();
        femaleStages.add(0, getResources().getString(R.string.no_stage));
        femaleStages.add("Kid");
        femaleStages.add("Doeling");
        femaleStages.add("Doe");

        maleStages = new ArrayList<>();
        maleStages.add(0, getResources().getString(R.string.no_stage));
        maleStages.add("Kid");
        maleStages.add("Wether");
        maleStages.add("Buckling");
        maleStages.add("Buck");

        // The stage adapter starts empty; the first gender selection fills it.
        stageAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_item, new ArrayList<>());
        // Adapters over the enum arrays keep spinner positions in ordinal order, which
        // selectedGender and selectedAddCase rely on.
        gender.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_dropdown_item, Gender.values()));
        addCase.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_dropdown_item, AcquisitionType.values()));
        stage.setAdapter(stageAdapter);

        loadSpinners();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // goatUid must be set by the time onCreate runs. Otherwise originalTagNo stays empty, and
        // validateTag would find the goat's own tag as already taken.
        if (goatUid != null) {
            Cursor cursor = goatAdapter.getGoat(goatUid);
            if (cursor != null)
                originalTagNo = cursor.getString(cursor.getColumnIndexOrThrow("tag_no"));
            AppUtils.closeCursor(cursor);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the save action; onOptionsItemSelected handles its menu_save item.
        inflater.inflate(R.menu.default_save_actions, menu);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_create_goat, container, false);
        // The @BindView fields are usable only after this bind.
        ButterKnife.bind(this, root);

        // Each add-case pick validates the selection and shows or hides the free-text source. In
        // edit mode, the first pick also fills the form.
        addCase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AcquisitionType selAddCase = selectedAddCase();
                validateAddCase();
                onAddCaseChanged(selAddCase);

                // In edit mode, the fields are loaded from the stored record until the stored add
                // case is selected. This runs on the listener's first call, because onCreateView
                // itself never fills the form; later picks keep the user's edits.
                if (goatUid != null && firstLoad) {

                    Cursor cursor = goatAdapter.getGoat(goatUid);
                    // A uid with no stored row hides the whole form and shows an error.
                    if (cursor == null) {
                        root.setVisibility(View.GONE);
                        AppUtils.showError(getString(R.string.goat_doesnt_exist));
                    } else {
                        Goat goat = goatAdapter.buildModelInstance(cursor);

                        name.setText(goat.getName());
                        tagNo.setText(goat.getTagNo());
                        dob.setText(goat.getDob());
                        farmEntryDate.setText(goat.getFarmEntryDate());

                        // Any add case other than BORN and PURCHASED is treated as a free-text
                        // source and put into its field.
                        if (!goat.getAddCase().equals("BORN") && !goat.getAddCase().equals("PURCHASED"))
                            otherCattleSource.setText(goat.getAddCase());
                        // A stored weight of 0 counts as no weight and leaves the field empty.
                        if (goat.getWeight() != 0) weight.setText(goat.getWeight() + "");

                        notes.setText(goat.getNotes());
                        motherTag.setText(goat.getMotherTag());
                        fatherTag.setText(goat.getFatherTag());
                        // Changing the gender selection here later fires the gender listener,
                        // which refills the stage list.
                        gender.setSelection(genderPosition(gender, goat.getGender()));
                        if (goat.getBreed() != null) {
                            breed.setSelection(AppUtils.getSpinnerPosition(breed, breedIds.get(goat.getBreed().getUid())));
                        }
                        if (goat.getGroup() != null) {
                            group.setSelection(AppUtils.getSpinnerPosition(group, groupIds.get(goat.getGroup().getUid())));
                        }
                        stage.setSelection(stagePosition(stage, goat.getStage().toLowerCase()));
                        // The stored add case is selected, and the load runs once more for the
                        // pick that this selection makes
                        int storedCase = addCasePosition(addCase, goat.getAddCase());
                        // If the spinner is at position 0 and the stored case is at 3, firstLoad
                        // stays true; setSelection fires the listener again, which reloads the
                        // fields and, now that the positions match, sets firstLoad to false. If
                        // the positions already match, setSelection fires no callback, so
                        // firstLoad is cleared here.
                        firstLoad = addCase.getSelectedItemPosition() != storedCase;
                        addCase.setSelection(storedCase);
                        AppUtils.closeCursor(cursor);

                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Every gender pick, including the initial one, validates the choice and rebuilds the
        // stage list to match it.
        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Gender selGender = selectedGender();
                validateGender();
                updateStages(selGender);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Re-checks the stage on every pick, so the error marking clears as soon as a real stage
        // is chosen.
        stage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                validateStage();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Picking the entry keyed "other" opens the new-breed dialog; any other pick needs no
        // action here.
        breed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String str = AppUtils.getSelectedKey(breedIds, breed);
                if ("other".equals(str)) {
                    showBreedDialog();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Picking the entry keyed "other" opens the new-group dialog.
        group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String str = AppUtils.getSelectedKey(groupIds, group);
                if ("other".equals(str)) {
                    showGroupDialog();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Both date-of-birth triggers share one set listener and both entry-date triggers share
        // another, so tapping either the field or its layout opens a picker that writes into the
        // same field.
        DatePickerDialog.OnDateSetListener dobDate = (view, year, monthOfYear, dayOfMonth) -> onDobSet(view, year, monthOfYear, dayOfMonth);
        DatePickerDialog.OnDateSetListener entrydate = (view, year, month, dayOfMonth) -> onFarmEntryDateSet(view, year, month, dayOfMonth);
        dob.setOnClickListener(v -> showDobPicker(dobDate, v));
        dobLayout.setOnClickListener(v -> showDobLayoutPicker(dobDate, v));
        farmEntryDate.setOnClickListener(v -> showFarmEntryDatePicker(entrydate, v));
        farmEntryDateLayout.setOnClickListener(v -> showFarmEntryDateLayoutPicker(entrydate, v));

        // Live required errors for the tag and for the free-text source.
        addRequiredWatcher(tagNo, tagNoLayout);
        addRequiredWatcher(otherCattleSource, otherCattleSourceLayout);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Home goes back without saving. Save runs saveGoat, which goes back only when the save
     * succeeds; other ids fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                goBack();
                return true;

            case R.id.menu_save:
                saveGoat();
                return true;

        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds breedIds and breedNames as new instances and fills the breed spinner through
     * populateSpinner, with select_breed as the prompt and names in digit-first order.
     */
    void loadBreeds() {

        breedIds = new LinkedHashMap<>();
        breedNames = new ArrayList<>();
        BreedAdapter breedAdapter = BreedAdapter.getInstance();
        Cursor cursor = breedAdapter.fetchAllRecords(" CASE\n    WHEN name GLOB '[0-9]*' THEN 0\n    ELSE 1\nEND, CAST(name AS INTEGER), name COLLATE NOCASE ASC;");
        AppUtils.populateSpinner(breedIds, breedNames, breed, cursor, getString(R.string.select_breed), requireContext(), ListType.BREEDS.name(), false);

    }

}
