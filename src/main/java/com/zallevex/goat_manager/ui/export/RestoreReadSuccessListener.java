/*
 * Takes the stream that DriveHelper.readFile produced and copies it into the output stream opened
 * for restoredFile. It then renames that file over the database file. Each failing step writes its
 * reason to the result text and returns, so the restart dialog appears only after both the copy
 * and the rename succeed.
 */
package com.zallevex.goat_manager.ui.export;

import android.util.Pair;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the downloaded backup beside the local database, puts it in the database's place, then
 * asks for a restart.
 */
class RestoreReadSuccessListener implements OnSuccessListener<Pair<String, InputStream>> {

    private final DriveExportActivity activity;
    private final OutputStream outputStream;
    private final File restoredFile;

    RestoreReadSuccessListener(DriveExportActivity activity, OutputStream outputStream, File restoredFile) {
        this.activity = activity;
        this.outputStream = outputStream;
        this.restoredFile = restoredFile;
    }

    @Override
    public void onSuccess(Pair<String, InputStream> file) {
        // try-with-resources closes both streams on success and on failure, so the file is fully
        // written and closed before the rename.
        try (InputStream in = file.second; OutputStream out = outputStream) {
            in.transferTo(out);
        } catch (IOException e) {
            activity.tvDriveResult.setText("Writing the backup failed: " + e.getMessage());
            return;
        }
        // renameTo reports failure by returning false rather than throwing, so its result is
        // checked. On false, databaseFile is not replaced.
        if (!restoredFile.renameTo(activity.databaseFile)) {
            activity.tvDriveResult.setText("Writing the backup failed: the database could not be replaced.");
            return;
        }
        activity.tvDriveResult.setText("Backup restored.");
        activity.showRestartDialog();
    }
}
