/*
 * Sets up the toolbar with an up arrow, creates a CreateIncomeFragment, hands it the recordId
 * extra and places it in the shared fragment-host layout. recordId is null when the intent has no
 * such extra. The up arrow finishes the activity.
 */
package com.zallevex.goat_manager.ui.transactions;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.ui.passcode.PasscodeActivity;

/**
 * Hosts the income form: a new income, or the income of extra recordId to edit.
 */
public class CreateIncomeActivity extends PasscodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        CreateIncomeFragment fragment = CreateIncomeFragment.newInstance();
        // Set on the field before the commit, so the fragment already has it when its lifecycle
        // starts.
        fragment.recordId = getIntent().getStringExtra("recordId");
        // replace drops any fragment restored into the container on recreation, so the form shown
        // is always the instance that carries recordId.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
