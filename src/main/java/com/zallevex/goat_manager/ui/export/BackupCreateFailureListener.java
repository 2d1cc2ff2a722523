package com.zallevex.goat_manager.ui.export;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Shows on the backup screen that creating the backup failed, with the reason.
 */
class BackupCreateFailureListener implements OnFailureListener {

    private final DriveExportActivity activity;

    BackupCreateFailureListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        activity.tvDriveResult.setText("Creating the backup failed: " + e.getMessage());
    }
}
