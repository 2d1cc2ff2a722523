/*
 * Builds a share intent for the activity's database file and lets the user pick the app that sends
 * it.
 */
package com.zallevex.goat_manager.ui.export;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

/**
 * Sends the database file as an email attachment, handed out through the FileProvider.
 */
class FabEmailClickListener implements View.OnClickListener {

    private final DriveExportActivity activity;

    FabEmailClickListener(DriveExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The authority is the package name plus ".provider". It has to match the FileProvider
        // declared for the app, or getUriForFile throws.
        Uri database = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", activity.databaseFile);
        // The read grant flag lets the receiving app open the content URI without any storage
        // permission of its own.
        Intent email = new Intent(Intent.ACTION_SEND)
                .setType("application/x-sqlite3")
                .putExtra(Intent.EXTRA_SUBJECT, "My Goat Manager database")
                .putExtra(Intent.EXTRA_STREAM, database)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser shows the app picker every time instead of using a default app.
        activity.startActivity(Intent.createChooser(email, "Send the database"));
    }
}
