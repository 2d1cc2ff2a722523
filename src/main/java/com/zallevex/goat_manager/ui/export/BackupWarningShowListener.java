/*
 * Runs when the backup overwrite warning appears. It sets the text colours of the warning's two
 * buttons from the activity's colour resources.
 */
package com.zallevex.goat_manager.ui.export;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zallevex.goat_manager.R;

/**
 * Colours the backup warning's buttons once they exist: the action, then the other choice.
 */
class BackupWarningShowListener implements DialogInterface.OnShowListener {

    private final DriveExportActivity activity;

    BackupWarningShowListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // An AlertDialog creates its buttons only when it is shown, so getButton is called here
        // and not while the dialog is built. The cast holds only if the warning is an
        // android.app.AlertDialog.
        AlertDialog alert = (AlertDialog) dialog;
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getColor(R.color.danger_button_color));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getColor(R.color.neutral_button_color));
    }
}
