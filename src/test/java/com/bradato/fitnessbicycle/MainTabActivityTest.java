/*
 * Checks the four-tab main screen. Each tab must show its own screen alone in the content area.
 * Going back to a tab must give the very same view object, so tab screens are kept rather than
 * built again.
 */
package com.bradato.fitnessbicycle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    /**
     * JUnit makes a new test instance per test, so each test gets a freshly set-up activity.
     */
    private MainTabActivity activity = Robolectric.setupActivity(MainTabActivity.class);
    private ViewGroup tabBar = (ViewGroup) activity.findViewById(R.id.activity_main_bottom_bar);

    /** Taps a tab and gives the root view of the screen shown under the tabs. */
    private View showTab(int index) {
        // The click queues a fragment transaction, and running it now puts the tab's view in place
        // before the lookup.
        tabBar.getChildAt(index).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.realtabcontent);
        // Exactly one child is expected, so a tab's screen never sits on top of another.
        assertEquals(1, content.getChildCount());
        // The screen's root view is one level inside the content area's only child.
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void tabsSwitchRideActivitiesPkAndMeKeepingEachScreen() {
        assertEquals(4, tabBar.getChildCount());
        assertEquals("PK", ((TextView) tabBar.getChildAt(2).findViewById(R.id.textview)).getText().toString());
        View ride = showTab(0);
        assertNotNull(ride.findViewById(R.id.txtSpeed));

        View activities = showTab(1);
        assertNotNull(activities.findViewById(R.id.listview));
        assertNotNull(showTab(2).findViewById(R.id.btnImmediatelyPK));
        View me = showTab(3);
        assertNotNull(me.findViewById(R.id.txtAllNumber));

        // assertSame checks that revisited tabs reuse their views rather than inflating new ones.
        assertSame(activities, showTab(1));
        assertSame(me, showTab(3));
        assertSame(ride, showTab(0));
        // After returning to tab 0, its bar item must be the selected one.
        assertTrue(tabBar.getChildAt(0).isSelected());
    }
}
