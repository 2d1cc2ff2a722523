package com.zallevex.goat_manager.ui.export;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows on the backup screen that reading the backup failed, with the reason, and closes the
 * file the backup was to be written to.
 */
class RestoreReadFailureListener implements OnFailureListener {

    private final DriveExportActivity activity;
    private final OutputStream outputStream;

    RestoreReadFailureListener(DriveExportActivity activity, OutputStream outputStream) {
        this.activity = activity;
        this.outputStream = outputStream;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        try {
            outputStream.close();
        } catch (IOException ignored) {
            // Nothing was written to it.
        }
        activity.tvDriveResult.setText("Reading the backup failed: " + e.getMessage());
    }
}
