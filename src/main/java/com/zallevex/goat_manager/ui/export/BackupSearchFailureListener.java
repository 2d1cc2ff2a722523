package com.zallevex.goat_manager.ui.export;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Shows on the backup screen that searching Drive for the backup failed, with the reason.
 */
class BackupSearchFailureListener implements OnFailureListener {

    private final DriveExportActivity activity;

    BackupSearchFailureListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        activity.tvDriveResult.setText("Searching Drive for the backup failed: " + e.getMessage());
    }
}
