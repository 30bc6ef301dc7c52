/*
 * Checks the two gold screens without a backend. For the gold mall, it checks the pager's two
 * radio tabs, the list and grid item counts, and the link to the rules. For the rule screen, it
 * checks its row count and the button that closes it.
 */
package com.bradato.fitnessbicycle;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bradato.fitnessbicycle.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoldScreensTest {

    @Test
    public void goldMallShowsMyGoldAndTheMallAndLinksTheRules() {
        GoldMallActivity activity = Robolectric.setupActivity(GoldMallActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);

        // The rule list on the first page must report seven items, and the grid on the mall page
        // must report eight.
        assertEquals(7, ((ListView) activity.findViewById(R.id.listViewRule)).getAdapter().getCount());
        activity.findViewById(R.id.rbGoldMall).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(8, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
        activity.findViewById(R.id.rbMyGold).performClick();
        assertEquals(0, pager.getCurrentItem());

        // The rule link should start GoldRuleActivity, and the left title button then finishes the
        // mall screen.
        activity.findViewById(R.id.txtRule).performClick();
        opened(activity, GoldRuleActivity.class);
        activity.findViewById(R.id.include_view_btnLeft).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goldRulesShowNineRowsAndTheRightButtonCloses() {
        GoldRuleActivity activity = Robolectric.setupActivity(GoldRuleActivity.class);

        assertEquals(9, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
        // On this screen the right title area, not a left button, is what closes it.
        activity.findViewById(R.id.layoutRight).performClick();
        assertTrue(activity.isFinishing());
    }
}
