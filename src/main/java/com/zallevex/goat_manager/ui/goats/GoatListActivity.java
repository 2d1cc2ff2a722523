/*
 * Sets up the toolbar, wires the floating button to open CreateGoatActivity, and places a new
 * GoatListFragment in the container. The fragment reports taps back through onGoatSelected, which
 * opens ShowGoatActivity with the tapped goat's uid. The up arrow finishes the activity.
 */
package com.zallevex.goat_manager.ui.goats;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.ui.passcode.PasscodeActivity;

import listeners.GoatListCallback;

/**
 * Hosts the goat list: a tap on a goat opens its details, the button adds a goat.
 */
public class GoatListActivity extends PasscodeActivity implements GoatListCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goat_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran first;
        // before that it is null.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ExtendedFloatingActionButton fab = findViewById(R.id.fab_new_goat);
        fab.setOnClickListener(v -> startActivity(new Intent(this, CreateGoatActivity.class)));
        // replace rather than add, so after recreation any fragment restored into the container is
        // swapped for this one, not stacked under it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, GoatListFragment.newInstance()).commit();
    }

    @Override
    public void onGoatSelected(String goatUid) {
        // The key "goatUid" is the one ShowGoatActivity reads in its onCreate.
        startActivity(new Intent(this, ShowGoatActivity.class).putExtra("goatUid", goatUid));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's arrow; finishing returns to the screen that started
        // this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
