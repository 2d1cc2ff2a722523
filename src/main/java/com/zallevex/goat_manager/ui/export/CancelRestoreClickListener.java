/*
 * Handles the negative choice of the restore warning, after which no Drive call or state change
 * follows.
 */
package com.zallevex.goat_manager.ui.export;

import android.content.DialogInterface;

/**
 * Leaves the restore warning without restoring.
 */
class CancelRestoreClickListener implements DialogInterface.OnClickListener {

    private final DriveExportActivity activity;

    CancelRestoreClickListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel, unlike dismiss, also runs any cancel listener the dialog has.
        dialog.cancel();
    }
}
