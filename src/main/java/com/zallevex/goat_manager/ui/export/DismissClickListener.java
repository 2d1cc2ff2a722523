package com.zallevex.goat_manager.ui.export;

import android.content.DialogInterface;

/**
 * Closes the dialog that reports a finished export.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

    DismissClickListener(ExportFormFragment.ExportTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
