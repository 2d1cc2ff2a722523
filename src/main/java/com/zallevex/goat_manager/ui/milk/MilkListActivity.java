/*
 * Hosts the milk list: it sets up a toolbar with a back arrow, places MilkListFragment in
 * fragment_container, and opens CreateMilkActivity from the floating button. It extends
 * PasscodeActivity, and its OnGoatSelectedListener callback only prints the id it receives.
 */
package com.zallevex.goat_manager.ui.milk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.ui.passcode.PasscodeActivity;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import listener.OnGoatSelectedListener;

public class MilkListActivity extends PasscodeActivity
        implements OnGoatSelectedListener {

    ExtendedFloatingActionButton fabNewMilk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milk_list);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        fabNewMilk = this.findViewById(R.id.fab_new_milk);
        // The button starts a separate create activity rather than swapping fragments inside this
        // one.
        fabNewMilk.setOnClickListener(this::openCreateMilk);
        showMilkList();
    }

    private void openCreateMilk(View view) {
        Intent create = new Intent(this, CreateMilkActivity.class);
        create.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(create);
    }

    @Override
    public void onGoatSelected(String goatId) {
        System.out.println("Goat selected: " + goatId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes with RESULT_CANCELED, so a caller waiting for a result sees no
            // change.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_actions, menu);
        return true;
    }

    private void showMilkList() {
        MilkListFragment fragment = MilkListFragment.newInstance();
        replaceFragment(fragment);
    }

    /**
     * replace swaps out whatever is in fragment_container. The transaction is not added to the
     * back stack, so back leaves the activity instead of undoing it.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }
}
