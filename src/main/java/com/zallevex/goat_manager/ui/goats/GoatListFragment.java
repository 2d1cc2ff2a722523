/*
 * Shows the farm's goats as a card list and exports the same selection to a PDF report. The list
 * can be filtered by stage, status, archive reason, breed, group and a search text. A filter
 * change updates fields of the fragment and restarts loader 0. onCreateLoader copies the current
 * filters into a GoatCursorLoader, whose background load calls queryGoats, and onLoadFinished
 * passes the resulting cursor to GoatRecyclerAdapter. The adapter loads each goat again by uid to
 * fill its card, and its popup menu sends edit, show and delete requests back through the row id.
 * The host activity must implement GoatListCallback, which receives the uid of a tapped card.
 */
package com.zallevex.goat_manager.ui.goats;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;
import com.zallevex.goat_manager.db.DatabaseCursorLoader;
import com.zallevex.goat_manager.db.adapter.BreedAdapter;
import com.zallevex.goat_manager.db.adapter.EventAdapter;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.db.adapter.GroupAdapter;
import com.zallevex.goat_manager.db.adapter.IncomeAdapter;
import com.zallevex.goat_manager.db.adapter.MilkAdapter;
import com.zallevex.goat_manager.ui.sync.FarmAccountActivity;
import com.zallevex.goat_manager.ui.util.widget.EmptyRecyclerView;
import com.zallevex.goat_manager.util.CustomSearchableSpinner;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import enums.ListType;
import imaging.LoadOptions;
import listeners.GoatListCallback;
import model.Goat;
import network.ApiCallback;
import network.ApiClient;
import recycler.CursorRecyclerAdapter;
import app.report.ReportPdfBuilder;
import response.ApiResponse;
import utils.AppUtils;

/**
 * Acts as its own loader callbacks and search listener; the filter state lives in the fields below
 * and is read each time a loader is created.
 */
public class GoatListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    ProgressDialog progressDialog;
    @BindView(R.id.breedSpinner)
    CustomSearchableSpinner breedSpinner;
    @BindView(R.id.groupSpinner)
    CustomSearchableSpinner groupSpinner;
    GoatRecyclerAdapter recyclerAdapter;
    @BindView(R.id.empty_view)
    TextView mEmptyTextView;
    @BindView(R.id.item_recycler_view)
    EmptyRecyclerView mRecyclerView;
    String selectedUid;
    private GoatListCallback callback;
    private String query;
    private GoatAdapter goatAdapter = GoatAdapter.getInstance();
    /**
     * Empty means no stage restriction; otherwise holds a menu value such as doe or kid, which
     * queryGoats compares with LIKE and no wildcard.
     */
    private String stageFilter = "";
    /**
     * Matched in queryGoats as a prefix of second_stage, so an empty value lets any non-null
     * second_stage through.
     */
    private String statusFilter = "";
    BreedAdapter breedAdapter = BreedAdapter.getInstance();
    GroupAdapter groupAdapter = GroupAdapter.getInstance();
    /**
     * The key default means no breed or group restriction, both in queryGoats and in the report
     * footer; spinner selections replace it with the key chosen from the matching map.
     */
    String selectedBreed = "default";
    String selectedGroup = "default";
    /**
     * Each map and its list are filled together by AppUtils.populateSpinner in onCreateView, and
     * the map is read back by getSelectedKey to turn a spinner choice into a key.
     */
    LinkedHashMap<String, String> groupMap = new LinkedHashMap<>();
    List<String> groupList = new ArrayList<>();
    LinkedHashMap<String, String> breedMap = new LinkedHashMap<>();
    List<String> breedList = new ArrayList<>();
    /**
     * Non-empty only for the archived menu entries: sold, lost or dead selects that delete_case,
     * All selects every archived goat, and any other value selects archived goats with some other
     * delete_case.
     */
    private String archiveFilter = "";
    /**
     * When true, queryGoats ignores stage, status, archive and search text and lists every goat of
     * the chosen breed and group, archived ones included.
     */
    private boolean allGoats = false;
    Context appContext = WalletApplication.getAppContext();
    private SearchView searchView;
    /**
     * Replaced by a new builder on each generateReport call.
     */
    private ReportPdfBuilder pdfBuilder;

    /**
     * On Android 13 and later the report is generated at once without asking for these storage
     * permissions; on earlier versions, holding either permission is enough to generate it.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            generateReport();
            return;
        }
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            generateReport();
        } else {
            // The rationale dialog appears only when the system asks for a rationale for both
            // permissions; otherwise both are requested directly with code 200, the code
            // onRequestPermissionsResult checks for.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.permission_necessary));
                builder.setMessage(R.string.storage_permission_is_encessary_to_wrote_event);
                builder.setPositiveButton(android.R.string.yes, (dialog, which) -> requestPermissionsFromDialog(dialog, which));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                Log.e("", "permission denied, show dialog");
            } else {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
            }
        }
    }

    /**
     * True only when neither permission is granted, so holding one of them lets printReport go
     * straight to generateReport, the same either-or test requestStoragePermissions uses.
     */
    private boolean lacksStoragePermissions() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds and opens a PDF of the goats that match the fragment's current filters and search
     * text. Farm name and location come from the default preferences, with placeholder prompts
     * when they are unset.
     */
    private void generateReport() {
        AppUtils.showToast("Generating report ....");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        String exportedFarmName = preferences.getString(getString(R.string.exported_farm_name), "Set farm name under app settings!");
        String exportedFarmLocation = preferences.getString(getString(R.string.exported_farm_location), "Set farm location under app settings!");
        String breedName = "All Breeds";
        // The breed name is looked up only for a specific breed; the cursor is read without being
        // moved first, and it is closed whether or not a name was read.
        if (!"default".equals(selectedBreed)) {
            Cursor rBreed = breedAdapter.getBreed(selectedBreed);
            if (rBreed != null) {
                breedName = rBreed.getString(rBreed.getColumnIndexOrThrow("name"));
            }
            AppUtils.closeCursor(rBreed);
        }
        String groupName = "All Groups";
        if (!"default".equals(selectedGroup)) {
            Cursor rGroup = groupAdapter.getGroup(selectedGroup);
            if (rGroup != null) {
                groupName = rGroup.getString(rGroup.getColumnIndexOrThrow("name"));
            }
            AppUtils.closeCursor(rGroup);
        }
        // Example: with breed Saanen, group default and stageFilter doe, the footer has four
        // lines: Goats List, Breed: Saanen, Group: All Groups, Stage: doe; an empty stage or
        // status adds no line.
        String footerText = "Goats List\nBreed: " + breedName;
        footerText += "\nGroup: " + groupName;
        if (!AppUtils.isEmpty(stageFilter)) {
            footerText += "\nStage: " + stageFilter;
        }
        if (!AppUtils.isEmpty(statusFilter)) {
            footerText += "\nStatus: " + statusFilter;
        }
        // The builder calls follow this order: generatePdf starts the document, the info, title
        // and nine-column table are added, and close finishes the file before openReport is given
        // the activity.
        pdfBuilder = new ReportPdfBuilder(requireContext());
        pdfBuilder.generatePdf();
        pdfBuilder.setDocumentInfo("Goats Report", "Goats Report", "My Goat Manager");
        pdfBuilder.addTitle(exportedFarmName + "\n" + exportedFarmLocation, footerText, AppUtils.getCurrentDate());
        // The rows come from a new queryGoats call with the same arguments the loader uses, so the
        // report matches the list on screen, including any search text.
        pdfBuilder.addGoatsTable(new String[]{"Tag.", "Name", "Gender", "Stage", "D.O.B", "Age", "Breed", "Group", "Weight"},
                queryGoats(query, stageFilter, statusFilter, allGoats, archiveFilter, selectedBreed, selectedGroup));
        pdfBuilder.close();

        pdfBuilder.openReport(requireActivity());
    }

    /**
     * Asks before deleting the goat with this uid. Delete runs deleteGoat and Cancel only cancels
     * the dialog. The buttons are styled in the show listener, once the dialog has been shown and
     * its buttons exist.
     */
    private void confirmDelete(String uid) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.title_delete_goat));
        builder.setMessage(context.getString(R.string.message_delete_goat));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.delete, (dialog, which) -> deleteGoat(uid, context, dialog, which));
        builder.setNegativeButton(R.string.cancel_add, GoatListFragment::cancelDialog);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(shownDialog -> styleDialogButtons(context, shownDialog));
        dialog.show();
    }

    /**
     * When the activity was started with ACTION_INSERT_OR_EDIT, it finishes with RESULT_OK;
     * otherwise the top entry of the activity's fragment back stack is popped and the activity
     * stays open.
     */
    private void goBack() {
        String action = requireActivity().getIntent().getAction();
        if (action != null && action.equals(Intent.ACTION_INSERT_OR_EDIT)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Returns the cursor from GoatAdapter.fetchAllRecords for the chosen selection. Precedence is
     * allGoats first, then a non-null search text, then the archive filter, then stage and status.
     * Every branch excludes the row whose uid is default. Every branch except the search branch
     * adds the breed and group clauses when they are not default.
     */
    public static Cursor queryGoats(String query, String stageFilter, String statusFilter, boolean allGoats, String archiveFilter, String breedUid, String groupUid) {
        GoatAdapter goatAdapter = GoatAdapter.getInstance();
        String breedQuery = "";
        if (!"default".equals(breedUid)) {
            breedQuery = " AND breed_id= '" + breedUid + "'";
        }
        String groupQuery = "";
        if (!"default".equals(groupUid)) {
            groupQuery = " AND group_id= '" + groupUid + "'";
        }
        // The sort order puts tags that start with a digit first, by numeric value, and then the
        // others case-insensitively. For example, tags 10, 9, A2 and b1 sort as 9, 10, A2, b1.
        if (allGoats) {
            return goatAdapter.fetchAllRecords("uid<> 'default' " + breedQuery + groupQuery,
                    null,
                    " CASE\n" +
                            "    WHEN tag_no GLOB '[0-9]*' THEN 0\n" +
                            "    ELSE 1\n" +
                            "END, CAST(tag_no AS INTEGER), tag_no COLLATE NOCASE ASC;");
        } else {
            if (query == null) {
                if (AppUtils.isEmpty(archiveFilter)) {
                    if (AppUtils.isEmpty(stageFilter)) {
                        // With no stage chosen, the pattern becomes '%%', which matches any
                        // non-null stage, while status is a prefix match; for example,
                        // statusFilter pregnant gives second_stage like 'pregnant%'.
                        return goatAdapter.fetchAllRecords("uid<> 'default' and status<> 'archived' AND stage like '" + "%" + stageFilter + "%' and " + "second_stage" + " like '" + statusFilter + "%'" + breedQuery + groupQuery);
                    } else {
                        // A chosen stage has no wildcard around it, so doe selects stage doe but
                        // not doeling.
                        return goatAdapter.fetchAllRecords("uid<> 'default' and status<> 'archived' AND stage like '" + stageFilter + "' and " + "second_stage" + " like '" + statusFilter + "%'" + breedQuery + groupQuery);

                    }
                } else {
                    // The three named archive reasons each match their own delete_case value
                    // exactly.
                    if ("sold".equals(archiveFilter) || "lost".equals(archiveFilter) || "dead".equals(archiveFilter)) {
                        return goatAdapter.fetchAllRecords("uid<> 'default' and status = 'archived' AND " + "delete_case" + " = '" + archiveFilter + "'" + breedQuery + groupQuery);
                    } else if ("All".equals(archiveFilter)) {
                        return goatAdapter.fetchAllRecords("uid<> 'default' and status = 'archived'" + breedQuery + groupQuery);
                    } else {
                        // Any other non-empty value, which the menu sets as other, selects
                        // archived goats whose delete_case is none of the three named reasons.
                        return goatAdapter.fetchAllRecords("uid<> 'default' and status = 'archived' AND " + "delete_case" + " not in ('lost','dead','sold')" + breedQuery + groupQuery);
                    }
                }
            } else {
                // Single quotes are doubled so that a search such as O'Neil stays inside the SQL
                // string literal. The text can appear anywhere in tag_no or name, and this branch
                // adds no stage, status, archive, breed or group condition.
                String newquery = query.replaceAll("'", "''");
                return goatAdapter.fetchAllRecords("(" + "tag_no" + " LIKE '%" + newquery + "%' OR  " + "name" + " LIKE '%" + newquery + "%') AND  uid<> 'default'",
                        null,
                        " CASE\n" +
                                "    WHEN tag_no GLOB '[0-9]*' THEN 0\n" +
                                "    ELSE 1\n" +
                                "END, CAST(tag_no AS INTEGER), tag_no COLLATE NOCASE ASC;");
            }
        }
    }

    /**
     * A goat that isNotNew reports as not new needs the delete-records permission and is deleted
     * on the server first; its local data is removed only in onSuccess. A new goat is removed
     * locally at once. Both paths remove the goat's events, milk and income before the goat row,
     * then reload the list.
     */
    private void deleteGoat(String goatUid, Context context, DialogInterface dialog, int which) {
        if (goatAdapter.isNotNew(goatUid)) {
            if (WalletApplication.hasPermission(WalletApplication.PERMISSION_DELETE_RECORDS)) {
                progressDialog = new ProgressDialog(requireContext());
                AppUtils.showProgressDialog("Deleting record ...", progressDialog);
                // The progress dialog is shown before the request and dismissed on error, on
                // success, and when the local steps throw. In that last case the exception is
                // recorded with Crashlytics.
                ApiClient.getInstance().getService().deleteGoat(WalletApplication.getFarmId(), goatUid).enqueue(new ApiCallback<ApiResponse>(requireContext()) {
                    @Override
                    public void onError(String response) {
                        AppUtils.dismissProgressDialog(progressDialog);
                        AppUtils.showError(response);
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        try {
                            EventAdapter.getInstance().deleteAllForCattle(goatUid);
                            MilkAdapter.getInstance().deleteAllForCattle(goatUid);
                            IncomeAdapter.getInstance().deleteAllForGoat(goatUid);
                            goatAdapter.deleteRecord(goatUid);
                            AppUtils.showSuccess(context.getString(R.string.title_deleted));
                            AppUtils.dismissProgressDialog(progressDialog);
                            reloadList();
                        } catch (Exception e) {
                            AppUtils.dismissProgressDialog(progressDialog);
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });
            } else {
                AppUtils.showError(getString(R.string.not_allowed) + WalletApplication.PERMISSION_DELETE_RECORDS + getString(R.string.ask_farm_owner));
            }
        } else {
            EventAdapter.getInstance().deleteAllForCattle(goatUid);
            MilkAdapter.getInstance().deleteAllForCattle(goatUid);
            IncomeAdapter.getInstance().deleteAllForGoat(goatUid);
            goatAdapter.deleteRecord(goatUid);
            AppUtils.showSuccess(context.getString(R.string.title_deleted));
            AppUtils.dismissProgressDialog(progressDialog);
            dialog.dismiss();
            reloadList();
        }
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Recolours both buttons of a shown AlertDialog, turns off all caps on both, and gives the
     * cancel button margins of 20 pixels on each side; it runs from confirmDelete's show listener
     * because the buttons are looked up from the live dialog.
     */
    private static void styleDialogButtons(Context context, DialogInterface dialogInterface) {
        AlertDialog dialog = (AlertDialog) dialogInterface;
        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button deleteButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        cancelButton.setBackgroundColor(context.getResources().getColor(R.color.danger_button_color));
        deleteButton.setBackgroundColor(context.getResources().getColor(R.color.delete_button_color));
        cancelButton.setTextColor(context.getResources().getColor(R.color.bpWhite));
        deleteButton.setTextColor(context.getResources().getColor(R.color.bpWhite));
        cancelButton.setAllCaps(false);
        deleteButton.setAllCaps(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 0, 20, 0);
        cancelButton.setLayoutParams(params);
    }

    /**
     * Positive-button action of the rationale dialog: asks again for both permissions with the
     * same request code 200.
     */
    private void requestPermissionsFromDialog(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    public static GoatListFragment newInstance() {
        return new GoatListFragment();
    }

    /**
     * Restarts loader 0 with no arguments, so onCreateLoader builds a new GoatCursorLoader from
     * the current filter fields; every filter change and lifecycle refresh goes through this
     * method, and the search text goes through the same restartLoader call.
     */
    public void reloadList() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    /**
     * Converts the row id kept in a view holder into the goat uid before asking for confirmation.
     */
    public void confirmDeleteById(long id) {
        String goatUid = goatAdapter.getUID(id);
        confirmDelete(goatUid);
    }

    /**
     * Chooses a constructor by whether a search text is set; the constructor without it leaves the
     * loader's query null, so queryGoats then applies the menu filters.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        if (query != null) {
            return new GoatCursorLoader(getActivity(), query, stageFilter, statusFilter, allGoats, archiveFilter, selectedBreed, selectedGroup);
        } else {
            return new GoatCursorLoader(getActivity(), stageFilter, statusFilter, allGoats, archiveFilter, selectedBreed, selectedGroup);
        }
    }

    /**
     * Removes the cursor from the adapter when the loader is reset, so no row reads from it any
     * longer.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        recyclerAdapter.swapCursor(null);
    }

    /**
     * Runs after onCreateView has bound mRecyclerView. The adapter starts without a cursor and
     * receives one in onLoadFinished. The host must be an AppCompatActivity with a support action
     * bar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar supportActionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        supportActionBar.setTitle(R.string.title_activity_goat_list);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        // Create an adapter for the RecyclerView
        recyclerAdapter = new GoatRecyclerAdapter(null);
        mRecyclerView.setAdapter(recyclerAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
    }

    /**
     * Any result other than cancelled refreshes the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        reloadList();
    }

    /**
     * Stores the activity as the GoatListCallback used by notifyGoatSelected; a host that does not
     * implement it fails here with a ClassCastException whose message begins with the activity's
     * toString.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            callback = (GoatListCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + e.getMessage());
        }
    }

    /**
     * Clearing a non-empty search sends an empty text to onQueryTextChange, which sets query to
     * null and reloads; returning true replaces the search view's default close handling.
     */
    @Override
    public boolean onClose() {
        if (!TextUtils.isEmpty(searchView.getQuery())) {
            searchView.setQuery(null, true);
        }
        return true;
    }

    /**
     * Starts the first load as soon as the fragment is created; onStart and onResume restart it
     * again later.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reloadList();
    }

    /**
     * Connects the menu_search action view to this fragment for text changes and close. If the
     * item has no SearchView, the method returns before the close listener is set.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.goat_list, menu);
        SearchManager searchManager = (SearchManager) WalletApplication.getAppContext().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        if (searchView == null) {
            return;
        }
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint("Search tag or name...");
        searchView.setOnCloseListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_items_list, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setEmptyView(mEmptyTextView);
        mEmptyTextView.setText(R.string.label_no_goat);
        LinearLayoutManager layoutManager;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
        }
        mRecyclerView.setLayoutManager(layoutManager);
        // Lists every breed except uid other, with names that start with a digit first in numeric
        // order and the rest sorted case-insensitively; the groups below use the same rule.
        String query = "uid <> 'other' ";
        String sortOrder = " CASE\n" +
                "    WHEN name GLOB '[0-9]*' THEN 0\n" +
                "    ELSE 1\n" +
                "END, CAST(name AS INTEGER), name COLLATE NOCASE ASC;";
        Cursor cursor = breedAdapter.fetchAllRecords(query, null, sortOrder);
        AppUtils.populateSpinner(breedMap, breedList, breedSpinner, cursor, getString(R.string.select_breed_report),
                requireContext(), ListType.BREEDS.name(), true);
        breedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The breed listener reacts only once the spinner shows a child view, while the
                // group listener below reloads on every selection.
                if (parentView.getChildAt(0) != null) {
                    selectedBreed = AppUtils.getSelectedKey(breedMap, breedSpinner);
                    reloadList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Moves the spinner to the label stored under the key default, which matches
        // selectedBreed's starting value.
        int defaultItemPosition = AppUtils.getSpinnerPosition(breedSpinner, breedMap.get("default"));
        breedSpinner.setSelection(defaultItemPosition);
        //implement on create functionality for group spinner
        String groupQuery = "uid <> 'other' ";
        String groupSortOrder = " CASE\n" +
                "    WHEN name GLOB '[0-9]*' THEN 0\n" +
                "    ELSE 1\n" +
                "END, CAST(name AS INTEGER), name COLLATE NOCASE ASC;";
        Cursor groupCursor = groupAdapter.fetchAllRecords(groupQuery, null, groupSortOrder);

        AppUtils.populateSpinner(groupMap, groupList, groupSpinner, groupCursor, getString(R.string.select_group_report),
                requireContext(), ListType.GROUPS.name(), true);
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Stores the map key of the chosen label and reloads; if that key is default,
                // queryGoats drops the group clause.
                selectedGroup = AppUtils.getSelectedKey(groupMap, groupSpinner);
                reloadList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        int defaultGroupPosition = AppUtils.getSpinnerPosition(groupSpinner, groupMap.get("default"));
        groupSpinner.setSelection(defaultGroupPosition);
        return view;
    }

    /**
     * Releases the adapter's cursor; the null check covers a fragment destroyed before
     * onActivityCreated created the adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerAdapter != null) {
            recyclerAdapter.swapCursor(null);
        }
    }

    /**
     * Each filter entry checks its item, resets the other filters and breaks to the single reload
     * at the end; home, the archived submenu header and print return early without reloading.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                return true;
            // Status entries set statusFilter, which is matched as a prefix of second_stage, and
            // clear the stage.
            case R.id.lactating:
                item.setChecked(true);
                stageFilter = "";
                statusFilter = "lactating";
                archiveFilter = "";
                allGoats = false;
                break;
            case R.id.pregnant:
                item.setChecked(true);
                stageFilter = "";
                statusFilter = "pregnant";
                archiveFilter = "";
                allGoats = false;
                break;
            case R.id.non_lactating:
                item.setChecked(true);
                stageFilter = "";
                statusFilter = "non_lactating";
                archiveFilter = "";
                allGoats = false;
                break;
            // Stage entries set an exact stage value, so does does not include doelings.
            case R.id.bucks:
                item.setChecked(true);
                stageFilter = "buck";
                statusFilter = "";
                archiveFilter = "";
                allGoats = false;
                break;
            case R.id.doelings:
                item.setChecked(true);
                stageFilter = "doeling";
                statusFilter = "";
                archiveFilter = "";
                allGoats = false;
                break;
            case R.id.bucklings:
                item.setChecked(true);
                stageFilter = "buckling";
                statusFilter = "";
                archiveFilter = "";
                allGoats = false;
                break;
            case R.id.kids:
                item.setChecked(true);
                stageFilter = "kid";
                statusFilter = "";
                archiveFilter = "";
                allGoats = false;
                break;
            case R.id.wethers:
                item.setChecked(true);
                stageFilter = "wether";
                statusFilter = "";
                archiveFilter = "";
                allGoats = false;
                break;
            case R.id.does:
                item.setChecked(true);
                stageFilter = "doe";
                statusFilter = "";
                archiveFilter = "";
                allGoats = false;
                break;
            // all_goats switches queryGoats to its unfiltered branch, archived goats included,
            // while all_active clears every filter and lists non-archived goats.
            case R.id.all_goats:
                item.setChecked(true);
                stageFilter = "";
                statusFilter = "";
                archiveFilter = "";
                allGoats = true;
                break;
            case R.id.all_active:
                item.setChecked(true);
                stageFilter = "";
                statusFilter = "";
                archiveFilter = "";
                allGoats = false;
                break;
            // The archived item only opens its submenu, so the filters and the list stay as they
            // were.
            case R.id.archived:
                item.setChecked(true);
                return true;

            case R.id.archived_all:
                item.setChecked(true);
                stageFilter = "";
                statusFilter = "";
                archiveFilter = "All";
                allGoats = false;
                break;
            case R.id.archived_dead:
                item.setChecked(true);
                stageFilter = "";
                statusFilter = "";
                archiveFilter = "dead";
                allGoats = false;
                break;
            case R.id.archived_lost:
                item.setChecked(true);
                stageFilter = "";
                statusFilter = "";
                archiveFilter = "lost";
                allGoats = false;
                break;
            case R.id.archived_sold:
                item.setChecked(true);
                stageFilter = "";
                statusFilter = "";
                archiveFilter = "sold";
                allGoats = false;
                break;
            // other reaches the last archive branch of queryGoats: archived goats whose
            // delete_case is not lost, dead or sold.
            case R.id.archived_other:
                item.setChecked(true);
                stageFilter = "";
                statusFilter = "";
                archiveFilter = "other";
                allGoats = false;
                break;
            case R.id.print_pdf:
                printReport();
                return true;
            // Unknown items clear all filters but return false without reloading, so other
            // handlers can take them.
            default:
                stageFilter = "";
                statusFilter = "";
                archiveFilter = "";
                allGoats = false;
                return false;
        }
        reloadList();
        return true;
    }

    /**
     * Treats empty text as no search (null) and restarts the loader only when the value changes.
     * For example, typing a and then ab restarts twice, and clearing the field returns to the menu
     * filters.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        String newFilter = !TextUtils.isEmpty(s) ? s : null;
        if (query == null && newFilter == null) {
            return true;
        }
        if (query != null && query.equals(newFilter)) {
            return true;
        }
        query = newFilter;
        LoaderManager.getInstance(this).restartLoader(0, null, this);
        return true;
    }

    /**
     * Submitting adds nothing because the list already follows each text change; returning true
     * marks the submit as handled.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return true;
    }

    /**
     * For request 200, the report is generated only when every returned result is granted; an
     * empty or partly denied result finishes the host activity. Other codes go to the default
     * handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 200) {
            if (permissions.length > 0 && grantResults.length > 0) {
                boolean permissionGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                    }
                }
                if (permissionGranted) {
                    generateReport();
                    return;
                }

            }
            requireActivity().finish();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reloads each time the fragment resumes, so data changed on other screens appears.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadList();
    }

    @Override
    public void onStart() {
        super.onStart();
        reloadList();
    }

    /**
     * Sends a tapped card's uid to the host activity stored in onAttach.
     */
    public void notifyGoatSelected(String uid) {
        callback.onGoatSelected(uid);
    }

    /**
     * Gives the loaded cursor to the adapter and redraws every row.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        recyclerAdapter.swapCursor(cursor);
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Checks the farm's print permission first and the storage permissions second; without the
     * print permission, an error names the missing permission and no report is made.
     */
    public void printReport() {
        if (WalletApplication.hasPermission(WalletApplication.PERMISSION_PRINT_REPORTS)) {
            if (!lacksStoragePermissions()) {
                generateReport();
            } else {
                requestStoragePermissions();
            }
        } else {
            AppUtils.showError(getString(R.string.not_allowed) + WalletApplication.PERMISSION_PRINT_REPORTS + getString(R.string.ask_farm_owner));
        }
    }

    /**
     * A cursor-backed adapter whose rows come from the loader's cursor; on each bind it loads the
     * full goat again by the row's uid.
     */
    class GoatRecyclerAdapter extends CursorRecyclerAdapter<GoatRecyclerAdapter.ItemViewHolder> {
        public GoatRecyclerAdapter(Cursor cursor) {
            super(cursor);
        }

        /**
         * Reads only uid from the list cursor and builds a Goat from getGoat's cursor. Rows whose
         * goat cursor is null are hidden. selectedUid ends up holding the uid of the last row
         * bound.
         */
        @Override
        public void onBindViewHolder(GoatRecyclerAdapter.ItemViewHolder holder, Cursor cursor) {
            String goatUid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
            selectedUid = goatUid;
            Cursor goat = goatAdapter.getGoat(goatUid);
            if (goat != null) {
                // A recycled row may have been hidden for a goat that could not be loaded.
                holder.itemView.setVisibility(View.VISIBLE);
                String pendingGoats = WalletApplication.getPendingUids();// pending goats for sync
                Goat aGoat = goatAdapter.buildModelInstance(goat);
                String tag = aGoat.getTagNo();
                // Capitalises only the first letter; for example, FEMALE becomes Female.
                String gender = aGoat.getGender().substring(0, 1).toUpperCase() + aGoat.getGender().substring(1).toLowerCase();
                String fullName = aGoat.getName();
                holder.tag.setText(tag);
                holder.name.setText(fullName);
                holder.gender.setText(gender);
                // pendingGoats is a single string checked with contains, so the sync icon shows
                // whenever this goat's uid appears anywhere in it.
                if (!AppUtils.isEmpty(pendingGoats)) {
                    holder.syncImage.setVisibility(pendingGoats.contains(aGoat.getUid()) ? View.VISIBLE : View.GONE);// if not pending mark as synced
                } else {
                    holder.syncImage.setVisibility(View.GONE);
                }
                // Tags containing "(duplicate)" get the highlight colour and a visible icon; others
                // get white and keep the pending icon set above.
                if (!AppUtils.isEmpty(aGoat.getTagNo()) && aGoat.getTagNo().contains("(duplicate)")) {
                    holder.syncImage.setVisibility(View.VISIBLE);
                    holder.cattleCard.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.highlight_color));
                } else {
                    holder.cattleCard.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bpWhite));
                }
                if (AppUtils.isEmpty(aGoat.getImage())) {
                    AppUtils.setDefaultImage(aGoat.getGender(), aGoat.getStage(), holder.cattleHead, aGoat.getSecondStage());
                } else {
                    // A stored image name is loaded over the network with Glide, skipping the
                    // memory cache and showing the no_internet drawable on failure.
                    String dstPath = "https://images.example/" + aGoat.getImage();
                    Glide.with(requireContext()).load(dstPath)
                            .error(ContextCompat.getDrawable(requireContext(), R.drawable.no_internet))
                            .apply(LoadOptions.defaults())
                            .skipMemoryCache(true)
                            .into(holder.cattleHead);
                }
                // The row id used by the popup menu actions, which convert it back to a uid.
                holder.itemId = goatAdapter.getID(goatUid);
                holder.itemView.setOnClickListener(view -> onCardClick(goatUid, view));
                // Tapping the sync icon opens the farm account screen.
                holder.syncImage.setOnClickListener(this::openFarmAccount);
                AppUtils.closeCursor(goat);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }

        private void onCardClick(String goatUid, View view) {
            notifyGoatSelected(goatUid);
        }

        private void openFarmAccount(View view) {
            Context context = requireContext();
            Intent intent = new Intent(context, FarmAccountActivity.class);
            context.startActivity(intent);
        }

        /**
         * Inflates one card per holder without attaching it to the parent; the holder binds its
         * own views.
         */
        @Override
        public GoatRecyclerAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview_goat, parent, false);
            return new GoatRecyclerAdapter.ItemViewHolder(v);
        }

        /**
         * Opens CreateGoatActivity with the goat's uid as the goatUid extra; nothing opens when
         * getGoat returns null for that uid.
         */
        public void openEditGoat(long id) {
            String goatUid = goatAdapter.getUID(id);
            Cursor goat = goatAdapter.getGoat(goatUid);
            if (goat != null) {
                Intent intent = new Intent(getActivity(), CreateGoatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("goatUid", goatUid);
                startActivity(intent);
                AppUtils.closeCursor(goat);
            }
        }

        /**
         * Opens ShowGoatActivity with the goat's uid as the goatUid extra, only when getGoat finds
         * the goat.
         */
        public void openGoatDetails(long id) {
            String goatUid = goatAdapter.getUID(id);
            Cursor goat = goatAdapter.getGoat(goatUid);
            if (goat != null) {
                Intent intent = new Intent(getActivity(), ShowGoatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("goatUid", goatUid);
                AppUtils.closeCursor(goat);
                startActivity(intent);
                AppUtils.closeCursor(goat);
            }
        }

        /**
         * Holds one card's views, bound through the generated ViewBinding, and the row id set on
         * each bind; its options button opens a popup whose items act on that id.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
            long itemId;
            @BindView(R.id.primary_text)
            TextView tag;
            @BindView(R.id.secondary_text)
            TextView name;
            @BindView(R.id.gender)
            TextView gender;
            @BindView(R.id.cattleCard)
            CardView cattleCard;
            @BindView(R.id.options_menu)
            ImageView optionsMenu;
            @BindView(R.id.favorite_status)
            ImageView syncImage;
            @BindView(R.id.cattleHead)
            ImageView cattleHead;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // requireNonNull makes construction fail at once if binding left optionsMenu null.
                Objects.requireNonNull(optionsMenu).setOnClickListener(this::showOptionsMenu);
            }

            private void showOptionsMenu(View v) {
                PopupMenu popup = new PopupMenu(requireActivity(), v);
                popup.setOnMenuItemClickListener(this);
                MenuInflater inflate = popup.getMenuInflater();
                inflate.inflate(R.menu.cattle_list_context_menu, popup.getMenu());
                popup.show();
            }

            /**
             * context_menu_edit_income opens the goat editor here; unmatched items return false so
             * that other handlers can take them.
             */
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.context_menu_edit_income:
                        openEditGoat(itemId);
                        return true;
                    case R.id.context_menu_delete:
                        confirmDeleteById(itemId);
                        return true;
                    case R.id.context_menu_show:
                        openGoatDetails(itemId);
                        return true;
                }
                return false;
            }
        }
    }

    /**
     * Copies the fragment's filters when it is created, so later changes take effect only after
     * reloadList creates a new loader; its load is a plain queryGoats call.
     */
    private static final class GoatCursorLoader extends DatabaseCursorLoader {
        private String query;
        private String stage;
        private String status;
        private boolean allGoats;
        private String archiveFilter;
        private String breedUid;
        private String groupUid;

        public GoatCursorLoader(Context context, String query, String stage, String status, boolean allGoats, String archived, String breedUid, String groupUid) {
            super(context);
            this.query = query;
            this.stage = stage;
            this.status = status;
            this.allGoats = allGoats;
            this.archiveFilter = archived;
            this.breedUid = breedUid;
            this.groupUid = groupUid;
        }

        /**
         * Used when there is no search text; query stays null, which sends queryGoats to its
         * filter branches.
         */
        public GoatCursorLoader(Context context, String stage, String status, boolean allGoats, String archived, String breedUid, String groupUid) {
            super(context);
            this.stage = stage;
            this.status = status;
            this.allGoats = allGoats;
            this.archiveFilter = archived;
            this.breedUid = breedUid;
            this.groupUid = groupUid;
        }

        /**
         * A non-null cursor is passed to registerContentObserver before it is returned; a null
         * cursor is returned as is.
         */
        @Override
        public Cursor loadInBackground() {
            Cursor cursor = queryGoats(query, stage, status, allGoats, archiveFilter, breedUid, groupUid);
            if (cursor != null) {
                registerContentObserver(cursor);
            }
            return cursor;
        }
    }
}
