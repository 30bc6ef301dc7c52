/*
 * Tests the activities tab and the my-activities screen against the local backend that BackendRule
 * starts for each test. Each test signs in through the login screen, then uses until() to wait for
 * list rows loaded over the network. It then checks the row texts, the detail page that opens, the
 * effect of a join request on the backend, and the failure toast after the backend is stopped.
 */
package com.bradato.fitnessbicycle;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bradato.fitnessbicycle.BackendRule.until;
import static com.bradato.fitnessbicycle.Screens.opened;
import static com.bradato.fitnessbicycle.Screens.row;
import static com.bradato.fitnessbicycle.Screens.rows;
import static com.bradato.fitnessbicycle.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void activitiesTabListsTheActivitiesOpensADetailAndJoins() throws Exception {
        server.signIn("13800000001");
        MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);
        ((ViewGroup) main.findViewById(R.id.activity_main_bottom_bar)).getChildAt(1).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) main.findViewById(R.id.listview);
        // The list fills asynchronously, so the main looper is run until three rows arrive.
        until(() -> rows(list) == 3);

        View first = row(list, 0);
        assertEquals("冬季骑行挑战赛", text(first, R.id.txtActivityName));
        assertEquals("即将开始", text(first, R.id.txtActionTag));
        assertEquals("我要参加", text(first, R.id.btnJoinOrTip));
        assertEquals("进行中", text(row(list, 1), R.id.txtActionTag));
        assertEquals("已结束", text(row(list, 2), R.id.btnJoinOrTip));

        first.findViewById(R.id.layoutDetail).performClick();
        // The click only records the started intent. The detail activity is built from that intent
        // so the test can check the URL its WebView loads.
        ActionDetailActivity detail = Robolectric.buildActivity(ActionDetailActivity.class, opened(main, ActionDetailActivity.class)).setup().get();
        assertEquals("http://127.0.0.1/activity/1", shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadedUrl());

        // Joining the second activity must raise only that activity's participator count, as read
        // straight from the backend.
        row(list, 1).findViewById(R.id.btnJoinOrTip).performClick();
        until(() -> "请求成功".equals(Screens.latestToast()));
        assertEquals(1, participators(1));
        assertEquals(0, participators(0));

        // With the backend down, the same button must end in the failure toast instead of waiting
        // forever.
        server.backend.stop();
        row(list, 0).findViewById(R.id.btnJoinOrTip).performClick();
        until(() -> "请求失败".equals(Screens.latestToast()));
    }

    /** How many riders the backend counts for the activity at this place of the list. */
    private int participators(int index) {
        try {
            // Asks for the first ten type-1 activities with the signed-in token, then picks one by
            // its position in the list.
            return server.ask("/activetyList?type=1&num=10&index=0&token=" + MyApplication.getToken())
                    .getJSONArray("activetyList").getJSONObject(index).getInt("participatorNum");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void myActivitiesListWhatTheUserJoinedOrSayTheRequestFailed() throws Exception {
        server.signIn("13800000002");
        // The user joins activity 3 directly on the backend before the screen opens, so exactly
        // one row is expected.
        server.ask("/joinActivity?actId=3&token=" + MyApplication.getToken());

        ActionOfMeActivity mine = Robolectric.setupActivity(ActionOfMeActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.listview);
        until(() -> rows(list) == 1);
        assertEquals("秋季耐力赛", text(row(list, 0), R.id.txtActivityName));

        server.backend.stop();
        // A fresh screen opened while the backend is stopped must show the failure toast.
        Robolectric.setupActivity(ActionOfMeActivity.class);
        until(() -> "请求失败".equals(Screens.latestToast()));
    }
}
