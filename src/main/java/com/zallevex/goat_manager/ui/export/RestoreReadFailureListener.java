package com.zallevex.goat_manager.ui.export;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Shows on the backup screen that reading the backup failed, with the reason.
 */
class RestoreReadFailureListener implements OnFailureListener {

    private final DriveExportActivity activity;

    RestoreReadFailureListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        activity.tvDriveResult.setText("Reading the backup failed: " + e.getMessage());
    }
}
