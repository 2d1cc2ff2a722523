package com.zallevex.goat_manager.ui.export;

import android.util.Pair;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the downloaded backup over the local database, then asks for a restart.
 */
class RestoreReadSuccessListener implements OnSuccessListener<Pair<String, InputStream>> {

    private final DriveExportActivity activity;
    private final OutputStream outputStream;

    RestoreReadSuccessListener(DriveExportActivity activity, OutputStream outputStream) {
        this.activity = activity;
        this.outputStream = outputStream;
    }

    @Override
    public void onSuccess(Pair<String, InputStream> file) {
        try (InputStream in = file.second; OutputStream out = outputStream) {
            in.transferTo(out);
        } catch (IOException e) {
            activity.tvDriveResult.setText("Writing the backup failed: " + e.getMessage());
            return;
        }
        activity.tvDriveResult.setText("Backup restored.");
        activity.showRestartDialog();
    }
}
