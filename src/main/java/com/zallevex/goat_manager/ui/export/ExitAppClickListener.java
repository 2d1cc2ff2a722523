package com.zallevex.goat_manager.ui.export;

import android.content.DialogInterface;
import android.os.Process;

/**
 * Closes the app so that it reopens on the restored database.
 */
class ExitAppClickListener implements DialogInterface.OnClickListener {

    private final DriveExportActivity activity;

    ExitAppClickListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
