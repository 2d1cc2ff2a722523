/*
 * Gives each top-level screen a shared frame: the subclass names its layout and title, onCreate
 * inflates and binds them, and a ListView built from DESTINATIONS serves as the navigation. The
 * home button toggles that list's visibility, and picking an entry starts the matching screen
 * unless it is already showing. Every subclass layout must hold views with the ids toolbar and
 * nav_list, since binding requires both.
 */
package com.zallevex.goat_manager.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.ui.export.DriveExportActivity;
import com.zallevex.goat_manager.ui.export.ExportActivity;
import com.zallevex.goat_manager.ui.goats.GoatListActivity;
import com.zallevex.goat_manager.ui.home.HomeActivity;
import com.zallevex.goat_manager.ui.milk.MilkListActivity;
import com.zallevex.goat_manager.ui.passcode.PasscodeActivity;
import com.zallevex.goat_manager.ui.reports.GoatReportActivity;
import com.zallevex.goat_manager.ui.reports.InseminationInsightsActivity;
import com.zallevex.goat_manager.ui.reports.MilkSummaryActivity;
import com.zallevex.goat_manager.ui.transactions.CreateIncomeActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Base of the top-level screens: sets the subclass's layout, binds its views, puts its title on
 * the Toolbar and holds the app's navigation, a list of the top-level screens that the home button
 * opens and closes like a drawer.
 */
public abstract class BaseDrawerActivity extends PasscodeActivity {

    /** The top-level screens, in the order the navigation lists them. */
    private static final Object[][] DESTINATIONS = {
            {R.string.title_home, HomeActivity.class},
            {R.string.title_activity_goat_list, GoatListActivity.class},
            {R.string.title_milk, MilkListActivity.class},
            {R.string.title_activity_new_income, CreateIncomeActivity.class},
            {R.string.title_goat_report, GoatReportActivity.class},
            {R.string.summary_by_cow, MilkSummaryActivity.class},
            {R.string.insights, InseminationInsightsActivity.class},
            {R.string.title_activity_export, ExportActivity.class},
            {R.string.title_export_to_drive, DriveExportActivity.class},
    };

    /**
     * Set by ButterKnife.bind in onCreate and used only after it.
     */
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.nav_list)
    protected ListView mNavigation;

    /**
     * The layout inflated in onCreate; it must contain the toolbar and nav_list views.
     */
    public abstract int getContentLayout();

    /**
     * String resource shown as the toolbar title.
     */
    public abstract int getTitleResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before ButterKnife.bind, which looks the views up in it.
        setContentView(getContentLayout());
        ButterKnife.bind(this);
        mToolbar.setTitle(getTitleResource());
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The menu icon replaces the up arrow, so the home button reads as opening the navigation
        // that onOptionsItemSelected toggles.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);

        List<String> titles = new ArrayList<>();
        // Titles are added in array order, so a list position equals the DESTINATIONS index that
        // openDestination reads.
        for (Object[] destination : DESTINATIONS) titles.add(getString((Integer) destination[0]));
        mNavigation.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        mNavigation.setOnItemClickListener((parent, view, position, id) -> openDestination(position));
    }

    private void openDestination(int position) {
        Class<?> screen = (Class<?>) DESTINATIONS[position][1];
        // Comparing with getClass() skips restarting the current screen; picking Home from
        // HomeActivity starts nothing.
        if (screen != getClass()) startActivity(new Intent(this, screen));
        // On every screen but HomeActivity the list is hidden after a pick; on HomeActivity it
        // stays as it was.
        if (!(this instanceof HomeActivity)) mNavigation.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Flips between VISIBLE and GONE; an INVISIBLE list counts as not visible and becomes
            // VISIBLE.
            mNavigation.setVisibility(mNavigation.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
