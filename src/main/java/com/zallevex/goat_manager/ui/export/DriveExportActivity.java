/*
 * Backs up the app's SQLite database to Google Drive and restores it from there. checkSignIn
 * either uses the last signed-in account that holds the Drive file scope or starts the sign-in
 * flow, whose result in onActivityResult resumes with pendingAction. Both paths build the Drive
 * client in initDriveService and then search Drive for the backup file. Search, upload, update and
 * download results go to separate listener objects that are given this activity and call back into
 * its package-level methods and dialogs. The account email and last backup date are kept in the
 * default shared preferences.
 */
package com.zallevex.goat_manager.ui.export;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.widget.TextView;

import utils.AppUtils;

import butterknife.BindView;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.ui.common.BaseDrawerActivity;
import com.zallevex.goat_manager.ui.home.HomeActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DriveExportActivity extends BaseDrawerActivity {

    /** The root of the Drive API the backups go to; Google's unless set. */
    public static final String PREF_DRIVE_ROOT_URL = "drive_root_url";

    @BindView(R.id.fab_create_email)
    ExtendedFloatingActionButton fabEmail;

    @BindView(R.id.driveMessage)
    TextView tvDriveResult;

    @BindView(R.id.driveEmail)
    TextView driveEmail;

    @BindView(R.id.lastBackup)
    TextView lastBackup;

    @BindView(R.id.button_backup)
    TextView btnBackup;

    @BindView(R.id.button_restore)
    TextView btnRestore;

    private DriveHelper driveHelper;

    /**
     * Set in onCreate from the database path; the uploads read it directly and the restore writes
     * a sibling file beside it.
     */
    File databaseFile;


    /**
     * Action codes that are passed through sign-in and the backup search; pendingAction holds one
     * of them.
     */
    int actionNone = 0;
    int actionBackup = 1;
    int actionRestore = 2;

    /**
     * Read by onActivityResult to choose the action that continues after the sign-in flow, so it
     * has to be set before checkSignIn starts that flow; it starts as actionNone.
     */
    int pendingAction = actionNone;

    /** The id of the backup file the last search found on Drive, for the warning's buttons. */
    String driveFileId;

    @Override
    public int getContentLayout() {
        return R.layout.activity_export_to_drive;
    }

    @Override
    public int getTitleResource() {
        return R.string.title_export_to_drive;
    }


    /**
     * Builds a Drive client authorised for the drive.file scope through the given account. The
     * root URL comes from the default preferences, or Drive.DEFAULT_ROOT_URL when none is stored.
     * The client is wrapped in a DriveHelper and the backup search starts. driveHelper stays null
     * until this runs, and the Drive methods below skip their Drive calls while it is null.
     */
    private void initDriveService(GoogleSignInAccount account, int receivedAction) {

        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                this, Collections.singleton("https://www.googleapis.com/auth/drive.file"));


        credential.setSelectedAccount(account.getAccount());

        Drive googleDriveService = new Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                new GsonFactory(),
                credential)
                .setApplicationName("My Goat Manager")
                .setRootUrl(PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_DRIVE_ROOT_URL, Drive.DEFAULT_ROOT_URL))
                .build();

        driveHelper = new DriveHelper(googleDriveService);


        findBackupFile(receivedAction);
    }

    /**
     * Looks up the backup by its fixed name. The success listener gets receivedAction to decide
     * what follows; the failure listener gets only this activity. The status text says preparing
     * backup for restores too.
     */
    private void findBackupFile(int receivedAction) {
        if (driveHelper != null) {

            tvDriveResult.setText("Preparing backup ...");

            Task<FileList> fileFindTask = driveHelper.searchFile("my_goat_manager_backup.db");

            fileFindTask
                    .addOnSuccessListener(new BackupSearchSuccessListener(this, receivedAction));

            fileFindTask
                    .addOnFailureListener(new BackupSearchFailureListener(this));


        }
    }


    /**
     * The stored account is used only when it already holds SCOPE_FILE. Otherwise the sign-in
     * intent is started with request code 0, which onActivityResult handles; on that path
     * receivedAction is not used, because it continues with pendingAction.
     */
    final void checkSignIn(int receivedAction) {
        Set<Scope> requiredScopes = new HashSet<>(2);
        requiredScopes.add(com.google.android.gms.drive.Drive.SCOPE_FILE);
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {


            // Stores the email before showing it, so the label reads it back from the preferences.
            saveBackupEmail(signInAccount.getEmail());
            driveEmail.setText(getBackupEmail());

            initDriveService(signInAccount, receivedAction);

        } else {
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(com.google.android.gms.drive.Drive.SCOPE_FILE)
                            .requestEmail()
                            .build();
            GoogleSignInClient client = GoogleSignIn.getClient(this, signInOptions);

            // The result of the sign-in Intent is handled in onActivityResult.
            startActivityForResult(client.getSignInIntent(), 0);
        }
    }


    /**
     * Replaces the contents of the Drive file with the given id by the local database. Nothing
     * happens, not even a status change, when the database file does not exist. The metadata sets
     * only the MIME type, so the Drive file keeps its name.
     */
    final void updateBackup(String driveFileId) {
        File file = databaseFile;

        if (!file.exists()) {
            return;
        }

        tvDriveResult.setText("Updating your backup file ...");


        if (driveHelper != null) {

            com.google.api.services.drive.model.File fileToUpload = new com.google.api.services.drive.model.File()
                    .setMimeType("application/x-sqlite3");

            FileContent mediaContent = new FileContent("application/x-sqlite3", file);


            Task<Void> updateTask = driveHelper.updateFile(driveFileId, fileToUpload, mediaContent);
            updateTask
                    .addOnSuccessListener(new BackupUpdateSuccessListener(this));
            updateTask
                    .addOnFailureListener(new BackupUpdateFailureListener(this));


        }

    }

    /**
     * Opens an empty file beside the local database, removing one left by an earlier restore,
     * before the download starts. The read listeners take ownership of outputStream; the success
     * listener fills it with the Drive contents and then puts the file in the database's place,
     * so a failed read keeps the local database.
     */
    final void restoreBackup(String driveFileId) {

        tvDriveResult.setText("Restoring from backup ...");

        // The download goes to "<database path>.restore", so the live database is untouched until
        // the read succeeds.
        File file = new File(databaseFile.getPath() + ".restore");

        // A leftover from an earlier restore is removed so the new download starts from an empty
        // file.
        if (file.exists()) {
            file.delete();
        }



        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);

        } catch (FileNotFoundException e) {

            // Opening the file failed, so no Drive read is started.
            tvDriveResult.setText("Could not read app data.");
            return;
        }


        if (driveHelper != null) {

            Log.d("DriveExportActivity", "Reading file " + driveFileId);

            Task<Pair<String, InputStream>> readFileTask = driveHelper.readFile(driveFileId);
            readFileTask
                    .addOnSuccessListener(new RestoreReadSuccessListener(this, outputStream, file));
            readFileTask
                    .addOnFailureListener(new RestoreReadFailureListener(this, outputStream));


        }


    }


    /**
     * apply writes the preferences asynchronously; callers don't wait for the write to finish.
     */
    private void saveBackupEmail(String email) {

        SharedPreferences.Editor preferenceEditor = PreferenceManager.getDefaultSharedPreferences(DriveExportActivity.this).edit();
        preferenceEditor.putString(getString(R.string.key_backup_email), email);
        preferenceEditor.apply();
    }


    /**
     * Stores the given text unchanged; onCreate shows it as the last backup date.
     */
    final void saveLastBackupDate(String date) {

        SharedPreferences.Editor preferenceEditor = PreferenceManager.getDefaultSharedPreferences(DriveExportActivity.this).edit();
        preferenceEditor.putString(getString(R.string.key_last_backup_date), date);
        preferenceEditor.apply();
    }

    /**
     * Uploads the local database as a new Drive file named my_goat_manager_backup.db, the same
     * name findBackupFile searches for, so later searches find it. The status text is set before
     * the existence check, so it stays on screen when the database is missing.
     */
    final void createBackup() {

        tvDriveResult.setText("Creating Drive back-up file...");

        File file = databaseFile;

        if (!file.exists()) {
            return;
        }


        if (driveHelper != null) {
            com.google.api.services.drive.model.File fileToUpload = new com.google.api.services.drive.model.File()
                    .setMimeType("application/x-sqlite3")
                    .setName("my_goat_manager_backup.db");


            FileContent mediaContent = new FileContent("application/x-sqlite3", file);

            Task<String> uploadTask = driveHelper.createFile(fileToUpload, mediaContent);
            uploadTask
                    .addOnSuccessListener(new BackupCreateSuccessListener(this));
            uploadTask
                    .addOnFailureListener(new BackupCreateFailureListener(this));


        }


    }


    /**
     * Returns null when no email was stored; onCreate shows "N/A" in that case.
     */
    private String getBackupEmail() {
        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getString(getString(R.string.key_backup_email), null);
    }

    private String getLastBackupDate() {
        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getString(getString(R.string.key_last_backup_date), null);
    }


    /**
     * After the default back handling, HomeActivity is started and this activity is finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);

        finish();
    }


    /**
     * Cancelable warning with a confirm-backup button and a restore-first button, each handled by
     * its own listener. BackupWarningShowListener runs when the dialog appears.
     */
    final void showBackupWarning() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //Setting message manually and performing action on button click
        builder.setTitle(getString(R.string.title_attention))
                .setMessage(AppUtils.formatMessage(getString(R.string.message_attention_backup)))
                .setCancelable(true)
                .setPositiveButton(R.string.confirm_backup, new ConfirmBackupClickListener(this)).setNegativeButton(R.string.restore_first, new RestoreFirstClickListener(this));


        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new BackupWarningShowListener(this));

        //Showing the alert dialog
        alertDialog.show();


    }

    /**
     * Not cancelable, so the exit-app button is the only way out.
     */
    final void showRestartDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //Setting message manually and performing action on button click
        builder.setTitle(getString(R.string.title_restart))
                .setMessage(AppUtils.formatMessage(getString(R.string.message_restart)))
                .setCancelable(false)
                .setPositiveButton(R.string.confirm_exit_app, new ExitAppClickListener(this));

        AlertDialog alertDialog = builder.create();

        alertDialog.show();


    }


    /**
     * Cancelable warning whose confirm button goes to ConfirmRestoreClickListener and whose cancel
     * button goes to CancelRestoreClickListener. RestoreWarningShowListener runs when the dialog
     * appears.
     */
    final void showRestoreWarning() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //Setting message manually and performing action on button click
        builder.setTitle(getString(R.string.title_attention_restore))
                .setMessage(AppUtils.formatMessage(getString(R.string.message_attention_restore)))
                .setCancelable(true)
                .setPositiveButton(R.string.confirm_backup, new ConfirmRestoreClickListener(this))
                .setNegativeButton(R.string.cancel_add, new CancelRestoreClickListener(this));


        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new RestoreWarningShowListener(this));

        //Showing the alert dialog
        alertDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Request code 0 is the one checkSignIn uses for the sign-in intent; other codes are
        // ignored here.
        switch (requestCode) {

            case 0:

                // A cancelled or failed sign-in stops here, and pendingAction is not run.
                if (resultCode != RESULT_OK) {
                    tvDriveResult.setText("Sign-in failed");
                    return;
                }

                tvDriveResult.setText("Signed-in successfully");

                Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(resultData);
                // Even with RESULT_OK the account task can fail, which shows the same failure
                // message.
                if (getAccountTask.isSuccessful()) {

                    GoogleSignInAccount account = getAccountTask.getResult();

                    saveBackupEmail(account.getEmail());

                    driveEmail.setText(getBackupEmail());


                    // Continues with the action stored before sign-in.
                    initDriveService(account, pendingAction);
                } else {
                    tvDriveResult.setText("Sign-in failed");
                }
                break;

            default:
                break;
        }


        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Permits every operation on the main thread, so the thread policy flags no disk or
        // network access made from it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        // Path of the app database named goat_manager_db. The file may not exist yet, which the
        // upload methods check before using it.
        databaseFile = getDatabasePath("goat_manager_db");


        // Shows "N/A" when no email or backup date has been stored.
        driveEmail.setText(getBackupEmail() == null ? "N/A" : getBackupEmail());
        lastBackup.setText(getLastBackupDate() == null ? "N/A" : getLastBackupDate());


        fabEmail.setOnClickListener(new FabEmailClickListener(this));

        btnBackup.setOnClickListener(new BackupClickListener(this));

        btnRestore.setOnClickListener(new RestoreClickListener(this));


    }


}
