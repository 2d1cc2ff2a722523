/*
 * Sets up the toolbar with a back arrow and puts a new export form fragment into the shared
 * fragment host layout.
 */
package com.zallevex.goat_manager.ui.export;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.ui.passcode.PasscodeActivity;

/**
 * Hosts the export form.
 */
public class ExportActivity extends PasscodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        // This runs on every onCreate, including after rotation, so a new form replaces any
        // fragment the system restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new ExportFormFragment()).commit();
    }
}
