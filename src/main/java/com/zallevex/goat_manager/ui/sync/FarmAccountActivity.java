/*
 * Reads the farm id, the list of pending uids and the user role from WalletApplication once in
 * onCreate and writes them into three text views. The values don't refresh while the screen stays
 * open. The up arrow finishes the activity.
 */
package com.zallevex.goat_manager.ui.sync;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;
import com.zallevex.goat_manager.ui.passcode.PasscodeActivity;

import utils.AppUtils;

/**
 * The farm account state: the joined farm, the user's role and the records not yet synced.
 */
public class FarmAccountActivity extends PasscodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_account);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        String farmId = WalletApplication.getFarmId();
        // pending is a comma-separated uid list counted by its parts, e.g. "a,b,c" gives 3. The
        // empty check gives 0 because "".split(",") would return one element. A null farm id shows
        // the no_farm_joined text.
        String pending = WalletApplication.getPendingUids();
        ((TextView) findViewById(R.id.farm_id)).setText(farmId == null ? getString(R.string.no_farm_joined) : farmId);
        ((TextView) findViewById(R.id.farm_role)).setText(WalletApplication.userRole);
        ((TextView) findViewById(R.id.pending_records)).setText(
                getString(R.string.pending_goats, AppUtils.isEmpty(pending) ? 0 : pending.split(",").length));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
