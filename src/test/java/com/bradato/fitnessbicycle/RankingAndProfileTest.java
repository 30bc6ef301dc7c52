/*
 * Tests screens that talk to the backend held by BackendRule: the ranking lists, saving the
 * profile, and uploading a PK result when the bike disconnects. Tests sign in through the rule,
 * set up the activity, and pass to until a condition on the lists or the latest toast that only
 * the response can make true. Stopping server.backend makes the same requests fail.
 */
package com.bradato.fitnessbicycle;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.bradato.fitnessbicycle.BackendRule.until;
import static com.bradato.fitnessbicycle.Screens.row;
import static com.bradato.fitnessbicycle.Screens.rows;
import static com.bradato.fitnessbicycle.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.RuntimeEnvironment.getApplication;

@RunWith(RobolectricTestRunner.class)
public class RankingAndProfileTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void rankingWithTheServerDownEndsLoadingAndSaysItFailed() {
        // The backend stops before the activity starts, so the first ranking request fails, and
        // the loading dialog must be gone as well.
        server.backend.stop();
        Robolectric.setupActivity(RankingSwitchActivity.class);
        until(() -> "请求失败".equals(Screens.latestToast()));
        assertFalse(Screens.loading());
    }

    @Test
    public void rankingsByPointsWithTheFirstRowApartAFadingFlingAndPullToRefresh() {
        server.signIn("13800000001");
        RankingSwitchActivity activity = Robolectric.setupActivity(RankingSwitchActivity.class);
        ListView friends = (ListView) activity.findViewById(R.id.loaddataview);
        ListView everybody = (ListView) activity.findViewById(R.id.loaddataviewforall);
        // Friends hold three rows and everybody four. Screens.rows counts these without the
        // pull-to-refresh header and footers.
        until(() -> rows(friends) == 3 && rows(everybody) == 4);

        assertEquals("小红", text(row(friends, 0), R.id.txtName));
        assertEquals("小明", text(row(friends, 1), R.id.txtName));
        assertEquals("阿强", text(row(friends, 2), R.id.txtName));
        assertEquals("丽丽", text(row(everybody, 0), R.id.txtName));
        // Only the first row shows the points label and hides the star layout. Later rows hide the
        // label, and each shows its rank as index plus one, so index 1 shows 2.
        assertEquals(View.VISIBLE, row(friends, 0).findViewById(R.id.txtJF).getVisibility());
        assertEquals(View.GONE, row(friends, 0).findViewById(R.id.layoutStar).getVisibility());
        assertEquals(View.GONE, row(friends, 1).findViewById(R.id.txtJF).getVisibility());
        assertEquals("2", text(row(friends, 1), R.id.txtRanking));

        // The all-people button moves the pager to its second page, index 1.
        activity.findViewById(R.id.rbAllPerson).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        // The scroll listener is called directly: a fling fades the title bar to 0.1 alpha, and
        // going idle restores full opacity.
        shadowOf(everybody).getOnScrollListener().onScrollStateChanged(everybody, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertEquals(0.1f, activity.findViewById(R.id.apptitlebar).getAlpha(), 0.001f);
        shadowOf(everybody).getOnScrollListener().onScrollStateChanged(everybody, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1f, activity.findViewById(R.id.apptitlebar).getAlpha(), 0.001f);

        // Dragging 290 pixels down, from y 10 to y 300, shows the refresh hint, which is child 0
        // of the list's first child. Two seconds later the hint hides again.
        Screens.swipe(friends, 50, 10, 50, 300);
        View refreshHint = ((ViewGroup) friends.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, refreshHint.getVisibility());
        Screens.wait(2);
        assertEquals(View.GONE, refreshHint.getVisibility());
    }

    @Test
    public void savingTheProfileChangesItOnTheServer() throws Exception {
        server.signIn("13800000001");
        PersonInfoActivity activity = Robolectric.setupActivity(PersonInfoActivity.class);
        activity.findViewById(R.id.layoutRight).performClick();
        ((TextView) activity.findViewById(R.id.etNiName)).setText("明明");
        activity.findViewById(R.id.txtHeight).performClick();
        // Item 30 of the height picker gives 180 cm.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(30);

        activity.findViewById(R.id.layoutRight).performClick();

        until(() -> "修改成功".equals(Screens.latestToast()));
        // Signing in again reads the stored profile back from the server, which shows the change
        // was sent.
        JSONObject user = server.ask("/signIn?account=13800000001&password=123456").getJSONObject("userInfo");
        assertEquals("明明", user.getString("nickName"));
        assertEquals("180", user.getString("height"));

        server.backend.stop();
        // With the backend stopped, the first click unlocks editing and the second saves. That
        // save now fails with the network-error toast.
        activity.findViewById(R.id.layoutRight).performClick();
        activity.findViewById(R.id.layoutRight).performClick();
        until(() -> "网络错误，修改失败".equals(Screens.latestToast()));
    }

    @Test
    public void theBikeDisconnectingDuringAPkUploadsTheRace() {
        server.signIn("13800000001");
        Robolectric.setupActivity(PKInfoActivity.class);

        // The app receives this disconnection broadcast, and the PK screen uploads its single race
        // in response.
        getApplication().sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"));

        until(() -> "PK成绩已上传，共1场".equals(Screens.latestToast()));
    }
}
