/*
 * Sets up the toolbar with a back arrow, then puts a CreateGoatFragment into the fragment host
 * with the goatUid string from the starting intent. The toolbar's home arrow finishes the
 * activity.
 */
package com.zallevex.goat_manager.ui.goats;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.ui.passcode.PasscodeActivity;

/**
 * Hosts the goat form: a new goat, or the goat of extra goatUid to edit.
 */
public class CreateGoatActivity extends PasscodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        CreateGoatFragment fragment = CreateGoatFragment.newInstance();
        // getStringExtra returns null when the intent has no goatUid extra, so the fragment's
        // goatUid is null for a new goat.
        fragment.goatUid = getIntent().getStringExtra("goatUid");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the toolbar's up arrow reports. Finishing returns to the
        // previous screen instead of starting a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Every other menu item is left to the parent's handling.
        return super.onOptionsItemSelected(item);
    }
}
