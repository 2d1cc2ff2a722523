package com.zallevex.goat_manager.ui.export;

import android.view.View;

/**
 * Starts a backup: signs in, then searches Drive for the backup file.
 */
class BackupClickListener implements View.OnClickListener {

    private final DriveExportActivity activity;

    BackupClickListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingAction = activity.actionBackup;
        activity.checkSignIn(activity.actionBackup);
    }
}
