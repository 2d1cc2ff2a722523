/*
 * Checks that Robolectric runs the real WalletApplication and that HomeActivity shows the "Goat
 * Manager" title and a navigation list. The first list entry is title_home, and the second starts
 * GoatListActivity. Pressing the home button hides the list.
 */
package com.zallevex.goat_manager.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;
import com.zallevex.goat_manager.ui.goats.GoatListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherStartsWithTheRealApplicationAndShowsTheNavigation() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WalletApplication);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Goat Manager", home.getActionBar().getTitle());
        ListView navigation = home.findViewById(R.id.nav_list);
        assertEquals(home.getString(R.string.title_home), navigation.getAdapter().getItem(0));
        // Clicks position 1 with id 1. The view is null because the click listener does not need
        // it here.
        navigation.performItemClick(null, 1, 1);
        assertEquals(GoatListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The home button opens and closes the navigation like a drawer.
        shadowOf(home).clickMenuItem(android.R.id.home);
        // A single home press after startup leaves the list GONE.
        assertEquals(android.view.View.GONE, navigation.getVisibility());
    }
}
