package com.zallevex.goat_manager.ui.export;

import android.view.View;

/**
 * Warns that a restore replaces the local records before starting it.
 */
class RestoreClickListener implements View.OnClickListener {

    private final DriveExportActivity activity;

    RestoreClickListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showRestoreWarning();
    }
}
