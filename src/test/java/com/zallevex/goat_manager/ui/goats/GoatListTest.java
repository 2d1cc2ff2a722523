/*
 * Exercises the goat list screen and its query: filter menu items, search, the empty view, row
 * taps, row popup deletes, the pending-sync icon and PDF export. shownTags idles and then reads
 * the primary text of the visible RecyclerView children. row and rowMenu find a row by tag and
 * drive its options popup. queryGoats is also called directly with seeded goats to check each
 * filter branch. The server-delete test points ApiClient at a local FarmApiServer through shared
 * preferences and stops the server in finally.
 */
package com.zallevex.goat_manager.ui.goats;

import static com.zallevex.goat_manager.TestData.doe;
import static com.zallevex.goat_manager.TestData.event;
import static com.zallevex.goat_manager.TestData.goat;
import static com.zallevex.goat_manager.TestData.milk;
import static com.zallevex.goat_manager.TestData.storedGoat;
import static com.zallevex.goat_manager.TestUi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.TestUi;
import com.zallevex.goat_manager.app.WalletApplication;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.db.adapter.MilkAdapter;
import com.zallevex.goat_manager.ui.sync.FarmAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import farmapi.FarmApiServer;
import model.Goat;
import network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class GoatListTest {

    /**
     * Reads only the children attached to the RecyclerView, so it sees rows laid out on screen,
     * not the whole adapter. Children that are not VISIBLE are skipped. The idle lets filtering
     * and adapter updates finish first.
     */
    static List<String> shownTags(Activity activity) {
        idle();
        ViewGroup list = activity.findViewById(R.id.item_recycler_view);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE) tags.add(((TextView) row.findViewById(R.id.primary_text)).getText().toString());
        }
        return tags;
    }

    /**
     * Unlike shownTags, this neither idles nor checks visibility, so callers run shownTags first
     * to lay out rows. A missing tag fails the test with an AssertionError.
     */
    private static View row(Activity activity, String tag) {
        ViewGroup list = activity.findViewById(R.id.item_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (tag.equals(((TextView) row.findViewById(R.id.primary_text)).getText().toString())) return row;
        }
        throw new AssertionError("No row " + tag);
    }

    /**
     * Clicking the row's options button shows a PopupMenu. The test then calls the popup's
     * listener directly with the chosen item instead of clicking a menu view, and idles so the
     * confirm dialog or toast appears.
     */
    private static void rowMenu(Activity activity, String tag, int itemId) {
        row(activity, tag).findViewById(R.id.options_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /**
     * Presses the positive button on the most recently shown AlertDialog, then idles so the action
     * it starts gets to run.
     */
    private static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Runs setup without idling. Tests call shownTags before reading rows so that adapter loading
     * has finished.
     */
    private static GoatListActivity openList() {
        return Robolectric.buildActivity(GoatListActivity.class).setup().get();
    }

    @Test
    public void listFiltersAndSearches() {
        doe("D1");
        goat("B1", "MALE", "buck", "", "boer", "default", "BORN", "2020-01-01");
        goat("K7", "MALE", "kid", "", "alpine", "other", "BORN", "2024-01-01");
        GoatListActivity activity = openList();
        // Rows come back as B1, D1, K7, not in the order the goats were stored.
        assertEquals(List.of("B1", "D1", "K7"), shownTags(activity));
        shadowOf(activity).clickMenuItem(R.id.bucks);
        assertEquals(List.of("B1"), shownTags(activity));
        // Only D1 matches the lactating filter, so a doe() goat is stored with a lactating status.
        shadowOf(activity).clickMenuItem(R.id.lactating);
        assertEquals(List.of("D1"), shownTags(activity));
        // No goat is archived in this test, so archived_sold shows no rows, and the empty view
        // appears with label_no_goat.
        shadowOf(activity).clickMenuItem(R.id.archived_sold);
        assertEquals(List.of(), shownTags(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(activity.getString(R.string.label_no_goat), ((TextView) activity.findViewById(R.id.empty_view)).getText());

        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        // The search runs while archived_sold is still selected, yet it finds the live goat K7.
        // "k7" also matches "K7", so the search ignores case.
        search.setQuery("k7", false);
        assertEquals(List.of("K7"), shownTags(activity));
        // A tap on a goat opens its details.
        row(activity, "K7").performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowGoatActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void queryGoatsBranches() {
        Goat sold = doe("S1");
        Goat dead = doe("X1");
        Goat stray = doe("O1");
        doe("A1");
        goat("P1", "FEMALE", "doeling", "pregnant", "alpine", "other", "PURCHASED", "2023-01-01");
        GoatAdapter goats = GoatAdapter.getInstance();
        // Each pair is a uid and its delete_case. All three goats are also set to status archived.
        String[][] archives = {{sold.getUid(), "sold"}, {dead.getUid(), "dead"}, {stray.getUid(), "stolen"}};
        for (String[] archive : archives) {
            ContentValues values = new ContentValues();
            values.put("status", "archived");
            values.put("delete_case", archive[1]);
            goats.updateRecord(archive[0], values);
        }
        // With the fourth argument true, all five goats come back, archived ones included, ordered
        // by tag.
        assertEquals(List.of("A1", "O1", "P1", "S1", "X1"), tags(GoatListFragment.queryGoats(null, "", "", true, "", "default", "default")));
        // With it false and an empty fifth argument, only the goats that are not archived, A1 and
        // P1, remain.
        assertEquals(List.of("A1", "P1"), tags(GoatListFragment.queryGoats(null, "", "", false, "", "default", "default")));
        // "All" as the fifth argument returns every archived goat, whatever its delete_case.
        assertEquals(List.of("O1", "S1", "X1"), tags(GoatListFragment.queryGoats(null, "", "", false, "All", "default", "default")));
        assertEquals(List.of("X1"), tags(GoatListFragment.queryGoats(null, "", "", false, "dead", "default", "default")));
        // "other" returns O1, stored as "stolen", and leaves out S1 (sold) and X1 (dead).
        assertEquals(List.of("O1"), tags(GoatListFragment.queryGoats(null, "", "", false, "other", "default", "default")));
        // A stage matches exactly, a status by its start: "lactating" leaves out "non_lactating".
        assertEquals(List.of("P1"), tags(GoatListFragment.queryGoats(null, "doeling", "", false, "", "default", "default")));
        assertEquals(List.of("A1"), tags(GoatListFragment.queryGoats(null, "", "lactating", false, "", "default", "default")));
        // The last two arguments narrow the result by breed and group: "alpine" and "other" select
        // only P1.
        assertEquals(List.of("P1"), tags(GoatListFragment.queryGoats(null, "", "", false, "", "alpine", "other")));
        // A search looks at every goat, whatever breed or group is picked.
        assertEquals(List.of("S1"), tags(GoatListFragment.queryGoats("s1", "", "", false, "", "alpine", "other")));
    }

    /**
     * Collects tag_no from each row in cursor order and then closes the cursor, so the assertions
     * check the order as well as the set.
     */
    private static List<String> tags(Cursor cursor) {
        List<String> out = new ArrayList<>();
        while (cursor.moveToNext()) out.add(cursor.getString(cursor.getColumnIndexOrThrow("tag_no")));
        cursor.close();
        return out;
    }

    @Test
    public void localDeleteRemovesTheGoatWithItsRecords() {
        Goat gone = doe("G1");
        event(gone, "WEIGHED", "2024-01-01");
        // A milk record is added so the test can check it is deleted along with the goat.
        milk(gone, "2024-01-01", 2, 0);
        GoatListActivity activity = openList();
        shownTags(activity);
        rowMenu(activity, "G1", R.id.context_menu_delete);
        confirmDialog();
        // Both the goat row and its milk rows are gone after the confirmed delete.
        assertNull(storedGoat(gone.getUid()));
        Cursor milk = MilkAdapter.getInstance().fetchAllRecords(gone.getUid());
        assertEquals(0, milk.getCount());
        milk.close();
        // The list refreshes to empty, and the title_deleted toast confirms the delete.
        assertEquals(List.of(), shownTags(activity));
        assertEquals(activity.getString(R.string.title_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syncedGoatIsDeletedThroughTheFarmServer() throws Exception {
        FarmApiServer server = new FarmApiServer();
        try {
            // commit writes synchronously, so the activity reads the server URL, farm1 and the
            // delete permission when it starts.
            TestUi.preferences().edit().putString(ApiClient.PREF_API_BASE_URL, server.getBaseUrl())
                    .putString(WalletApplication.PREF_FARM_ID, "farm1")
                    .putStringSet(WalletApplication.PREF_PERMISSIONS, Set.of(WalletApplication.PERMISSION_DELETE_RECORDS)).commit();
            Goat held = doe("H1");
            Goat unknown = doe("U1");
            // Both goats are marked SYNCED. Unlike G1 in the local delete test, their deletion
            // goes through the server.
            for (Goat goat : new Goat[]{held, unknown}) {
                ContentValues synced = new ContentValues();
                synced.put("sync_status", "SYNCED");
                GoatAdapter.getInstance().updateRecord(goat.getUid(), synced);
            }
            // Only H1 is registered with the server, and U1 is not.
            server.addGoat("farm1", held.getUid());
            GoatListActivity activity = openList();
            shownTags(activity);

            rowMenu(activity, "H1", R.id.context_menu_delete);
            confirmDialog();
            // The delete finishes off the main thread, so waitFor polls until the local row is
            // gone. The server must then no longer hold H1.
            TestUi.waitFor(() -> storedGoat(held.getUid()) == null);
            assertFalse(server.holdsGoat("farm1", held.getUid()));
            assertNull(storedGoat(held.getUid()));

            // The server holds no such goat: it refuses and the goat stays.
            rowMenu(activity, "U1", R.id.context_menu_delete);
            confirmDialog();
            // The server answers 404 for U1. The toast is server_refused formatted with that code,
            // and the local row is kept.
            TestUi.waitFor(() -> activity.getString(R.string.server_refused, 404).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(activity.getString(R.string.server_refused, 404), ShadowToast.getTextOfLatestToast());
            assertNotNull(storedGoat(unknown.getUid()));

            // Without the permission nothing is sent.
            TestUi.preferences().edit().putStringSet(WalletApplication.PREF_PERMISSIONS, Set.of()).commit();
            rowMenu(activity, "U1", R.id.context_menu_delete);
            confirmDialog();
            assertTrue(ShadowToast.getTextOfLatestToast().contains(WalletApplication.PERMISSION_DELETE_RECORDS));
        } finally {
            // The server is stopped even when an assertion fails, so it does not outlive the test.
            server.stop();
        }
    }

    @Test
    public void pendingGoatShowsTheSyncIconThatOpensTheFarmAccount() {
        // A farm id is set, so rows can show the sync icon.
        TestUi.preferences().edit().putString(WalletApplication.PREF_FARM_ID, "farm1").commit();
        doe("P1");
        Goat synced = doe("S2");
        ContentValues values = new ContentValues();
        values.put("sync_status", "SYNCED");
        // S2 is marked SYNCED, while P1 keeps the status it was stored with.
        GoatAdapter.getInstance().updateRecord(synced.getUid(), values);
        GoatListActivity activity = openList();
        shownTags(activity);
        // The favorite_status view serves as the sync icon: it is gone for the synced goat and
        // visible for the pending one.
        assertEquals(View.GONE, row(activity, "S2").findViewById(R.id.favorite_status).getVisibility());
        View icon = row(activity, "P1").findViewById(R.id.favorite_status);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        // Tapping the icon starts FarmAccountActivity.
        assertEquals(FarmAccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goatListPdfHoldsTheGoatsShown() throws Exception {
        doe("D9");
        goat("B9", "MALE", "buck", "", "nubian", "default", "BORN", "2021-03-01");
        GoatListActivity activity = openList();
        shownTags(activity);
        // The bucks filter leaves only B9, so the export should hold only the goats shown.
        shadowOf(activity).clickMenuItem(R.id.bucks);
        shadowOf(activity).clickMenuItem(R.id.print_pdf);
        // The export is opened with an ACTION_VIEW intent whose data URI points at the generated
        // PDF.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String text;
        // Reads the PDF back through the content resolver and extracts the text of page 1 with
        // iText.
        try (InputStream in = activity.getContentResolver().openInputStream(view.getData())) {
            PdfReader reader = new PdfReader(in);
            text = PdfTextExtractor.getTextFromPage(reader, 1);
            reader.close();
        }
        assertTrue(text, text.contains("B9"));
        // The breed is printed as "Nubian", though it was stored as "nubian". D9 is absent because
        // the bucks filter hid it.
        assertTrue(text, text.contains("Nubian"));
        assertTrue(text, text.contains("Stage: buck"));
        assertFalse(text, text.contains("D9"));
    }
}
