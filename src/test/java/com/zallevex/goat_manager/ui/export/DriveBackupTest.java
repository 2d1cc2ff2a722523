/*
 * Tests DriveExportActivity against a local DriveServer whose root URL is written into the
 * preferences before each test; the server is stopped after each test. A backup is started with a
 * button click and, when asked, a sign-in round trip through SignInHubActivity. The helpers then
 * poll the status message or the latest dialog, because the Drive work does not finish within the
 * click. The tests compare the uploaded bytes with the local database file and check the overwrite
 * warning and the restore flow with its restart dialog and process kill. They also check the
 * e-mail attachment served by the app's content provider and the message shown when the server
 * cannot be reached.
 */
package com.zallevex.goat_manager.ui.export;

import static com.zallevex.goat_manager.TestData.doe;
import static com.zallevex.goat_manager.TestUi.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Process;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.TestUi;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.InputStream;
import java.nio.file.Files;

import driveapi.DriveServer;
import model.Goat;

@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {

    /**
     * A new server is created for each test, so uploaded files never carry over between tests.
     */
    private DriveServer server;

    @Before
    public void startDrive() throws Exception {
        server = new DriveServer();
        // commit() writes the URL synchronously, so the activity finds it as soon as it is
        // created.
        TestUi.preferences().edit().putString(DriveExportActivity.PREF_DRIVE_ROOT_URL, server.getRootUrl()).commit();
    }

    @After
    public void stopDrive() {
        server.stop();
    }

    private static String message(DriveExportActivity activity) {
        return ((TextView) activity.findViewById(R.id.driveMessage)).getText().toString();
    }

    private static DriveExportActivity open() {
        DriveExportActivity activity = Robolectric.buildActivity(DriveExportActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The first time, the sign-in screen signs in the local account and returns it. */
    private static void signInIfAsked(DriveExportActivity activity) {
        // When no activity was started for a result, the account is already signed in and there is
        // nothing to do.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null) return;
        // Creating the hub activity from the request intent gives it a result code and result
        // intent, which are passed back to the export screen as if the user had signed in.
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).create().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }

    private static void backUp(DriveExportActivity activity) throws InterruptedException {
        activity.findViewById(R.id.button_backup).performClick();
        signInIfAsked(activity);
        // Waits for either a message starting with "Backup" or a dialog, since a file already on
        // the server leads to the overwrite warning instead of a message.
        TestUi.waitFor(() -> message(activity).startsWith("Backup") || ShadowDialog.getLatestDialog() != null);
    }

    private static void confirm(DialogInterface dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    @Test
    public void backupCreatesTheFileThenOverwritesItThroughTheWarning() throws Exception {
        DriveExportActivity activity = open();
        backUp(activity);
        assertEquals("Backup created.", message(activity));
        assertEquals("farmer@localhost", ((TextView) activity.findViewById(R.id.driveEmail)).getText().toString());
        // The first backup leaves exactly one file on the server, under the fixed backup name.
        assertEquals(1, server.getFiles().size());
        assertEquals("my_goat_manager_backup.db", server.getFiles().get(0).getName());
        assertArrayEquals(Files.readAllBytes(activity.databaseFile.toPath()), server.getFiles().get(0).getContent());

        // A new goat makes the local database differ from the uploaded copy, and the file already
        // on the server makes the second backup show the warning.
        doe("NEW");
        backUp(activity);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.title_attention), shadowOf(warning).getTitle());
        confirm(warning, DialogInterface.BUTTON_POSITIVE);
        TestUi.waitFor(() -> message(activity).equals("Backup updated."));
        assertEquals("Backup updated.", message(activity));
        // After the overwrite there is still one file, now holding the new database bytes.
        assertEquals(1, server.getFiles().size());
        assertArrayEquals(Files.readAllBytes(activity.databaseFile.toPath()), server.getFiles().get(0).getContent());
    }

    @Test
    public void restoreBringsBackARecordDeletedAfterTheBackup() throws Exception {
        Goat kept = doe("KEEP");
        DriveExportActivity activity = open();
        backUp(activity);
        GoatAdapter.getInstance().deleteRecord(kept.getUid());
        // A read that fails leaves the local database as it was.
        byte[] local = Files.readAllBytes(activity.databaseFile.toPath());
        // Called directly with an argument the server has no file for, so the read fails before
        // the local file is touched.
        activity.restoreBackup("missing");
        TestUi.waitFor(() -> message(activity).startsWith("Reading the backup failed"));
        assertArrayEquals(local, Files.readAllBytes(activity.databaseFile.toPath()));

        // The restore button asks for confirmation with its own warning title before any bytes are
        // replaced.
        activity.findViewById(R.id.button_restore).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.title_attention_restore), shadowOf(warning).getTitle());
        confirm(warning, DialogInterface.BUTTON_POSITIVE);
        TestUi.waitFor(() -> message(activity).equals("Backup restored."));
        assertEquals("Backup restored.", message(activity));
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.title_restart), shadowOf(restart).getTitle());

        // The app reopens on the restored file.
        SQLiteDatabase restored = SQLiteDatabase.openDatabase(activity.databaseFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor goat = restored.rawQuery("select tag_no from goats where uid = ?", new String[]{kept.getUid()});
        assertEquals(1, goat.getCount());
        goat.close();
        restored.close();
        // Confirming the restart dialog finishes the screen.
        confirm(restart, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // The process ends, so the app reopens on the restored file.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void emailCarriesTheDatabase() throws Exception {
        DriveExportActivity activity = open();
        // The button starts a chooser; the send intent sits in its EXTRA_INTENT.
        activity.findViewById(R.id.fab_create_email).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        Uri attachment = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment URI must belong to the app's own provider authority, and the bytes read
        // through it must equal the database file.
        assertEquals("com.zallevex.goat_manager.provider", attachment.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(attachment)) {
            assertArrayEquals(Files.readAllBytes(activity.databaseFile.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aFailedSearchShowsItsMessage() throws Exception {
        // The server is stopped before the screen opens, so the search for an existing backup
        // fails.
        server.stop();
        DriveExportActivity activity = open();
        activity.findViewById(R.id.button_backup).performClick();
        signInIfAsked(activity);
        TestUi.waitFor(() -> message(activity).startsWith("Searching Drive for the backup failed"));
        // Passes the message as the assertion text so a failure shows what was displayed, and
        // requires the colon and space after which the error follows.
        assertTrue(message(activity), message(activity).startsWith("Searching Drive for the backup failed: "));
    }
}
