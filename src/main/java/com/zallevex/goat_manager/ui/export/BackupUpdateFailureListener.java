package com.zallevex.goat_manager.ui.export;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Shows on the backup screen that updating the backup failed, with the reason.
 */
class BackupUpdateFailureListener implements OnFailureListener {

    private final DriveExportActivity activity;

    BackupUpdateFailureListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        activity.tvDriveResult.setText("Updating the backup failed: " + e.getMessage());
    }
}
