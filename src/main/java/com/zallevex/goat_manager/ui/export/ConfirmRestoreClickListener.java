package com.zallevex.goat_manager.ui.export;

import android.content.DialogInterface;

/**
 * Starts the restore: signs in, then searches Drive for the backup.
 */
class ConfirmRestoreClickListener implements DialogInterface.OnClickListener {

    private final DriveExportActivity activity;

    ConfirmRestoreClickListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pendingAction = activity.actionRestore;
        activity.checkSignIn(activity.actionRestore);
    }
}
