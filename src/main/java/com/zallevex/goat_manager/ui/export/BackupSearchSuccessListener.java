package com.zallevex.goat_manager.ui.export;

import com.google.api.services.drive.model.FileList;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Decides from the search what the pending action does: a backup creates the file, or warns
 * before overwriting the one found; a restore reads the one found.
 */
class BackupSearchSuccessListener implements OnSuccessListener<FileList> {

    private final DriveExportActivity activity;
    private final int action;

    BackupSearchSuccessListener(DriveExportActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onSuccess(FileList fileList) {
        boolean found = fileList.getFiles() != null && !fileList.getFiles().isEmpty();
        activity.driveFileId = found ? fileList.getFiles().get(0).getId() : null;
        if (action == activity.actionBackup) {
            if (found) activity.showBackupWarning();
            else activity.createBackup();
        } else if (action == activity.actionRestore) {
            if (found) activity.restoreBackup(activity.driveFileId);
            else activity.tvDriveResult.setText("No backup found on Drive.");
        }
        activity.pendingAction = activity.actionNone;
    }
}
