package com.zallevex.goat_manager.ui.export;

import com.google.android.gms.tasks.OnSuccessListener;

import utils.AppUtils;

/**
 * Records the finished backup: the message, and today as the last backup date.
 */
class BackupUpdateSuccessListener implements OnSuccessListener<Void> {

    private final DriveExportActivity activity;

    BackupUpdateSuccessListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        String today = AppUtils.getCurrentDate();
        activity.saveLastBackupDate(today);
        activity.lastBackup.setText(today);
        activity.tvDriveResult.setText("Backup updated.");
    }
}
