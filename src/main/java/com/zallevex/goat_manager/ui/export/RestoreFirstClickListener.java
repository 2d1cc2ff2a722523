package com.zallevex.goat_manager.ui.export;

import android.content.DialogInterface;

/**
 * Restores the backup found on Drive instead of overwriting it.
 */
class RestoreFirstClickListener implements DialogInterface.OnClickListener {

    private final DriveExportActivity activity;

    RestoreFirstClickListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.restoreBackup(activity.driveFileId);
    }
}
