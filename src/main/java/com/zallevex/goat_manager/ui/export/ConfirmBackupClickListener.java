package com.zallevex.goat_manager.ui.export;

import android.content.DialogInterface;

/**
 * Overwrites the backup found on Drive with the local database.
 */
class ConfirmBackupClickListener implements DialogInterface.OnClickListener {

    private final DriveExportActivity activity;

    ConfirmBackupClickListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.updateBackup(activity.driveFileId);
    }
}
