/*
 * Tests the invite-friends screen and the message centre against the local backend from
 * BackendRule. The first test walks through the selection rules for inviting, then reads the
 * stored invitations back from the backend. The second seeds invitations between two accounts with
 * raw HTTP posts, then checks both pages of the message centre and the swipe menu. The third
 * checks that the loading state ends both when the backend answers and when it cannot be reached.
 */
package com.bradato.fitnessbicycle;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;

import static com.bradato.fitnessbicycle.BackendRule.until;
import static com.bradato.fitnessbicycle.Screens.opened;
import static com.bradato.fitnessbicycle.Screens.row;
import static com.bradato.fitnessbicycle.Screens.rows;
import static com.bradato.fitnessbicycle.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void invitingNeedsAChoiceThenStoresOneInvitationPerChosenFriend() throws Exception {
        server.signIn("13800000001");
        InviteFriendsActivity activity = Robolectric.setupActivity(InviteFriendsActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Waits for both the adapter count and the laid-out children, so the later clicks and text
        // reads find real row views.
        until(() -> rows(list) == 2 && list.getChildCount() == 2);
        assertEquals("小红", text(row(list, 0), R.id.txtName));

        // The right title button toggles the selection. The first click selects all and relabels
        // the button; the second undoes it, so inviting then gets the empty-choice toast.
        activity.findViewById(R.id.layoutRight).performClick();
        assertEquals("反选", ((TextView) activity.findViewById(R.id.include_view_btnRight)).getText().toString());
        activity.findViewById(R.id.layoutRight).performClick();
        activity.findViewById(R.id.btnInvite).performClick();
        assertEquals("请至少选择一位好友", Screens.latestToast());

        // Picking both rows and inviting should open the PK screen and store one invitation per
        // friend, in list order.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        activity.findViewById(R.id.btnInvite).performClick();
        assertEquals("邀请成功", Screens.latestToast());
        opened(activity, PKInfoActivity.class);
        String token = MyApplication.getToken();
        // The invitations reach the backend through a network request, so the sent list is polled
        // until both are there.
        until(() -> sent(token).length() == 2);
        assertEquals("小红", sent(token).getJSONObject(0).getString("nickName"));
        assertEquals("阿强", sent(token).getJSONObject(1).getString("nickName"));
    }

    /**
     * Invitations of type 2 sent with this token, in the order the backend lists them.
     */
    private JSONArray sent(String token) {
        try {
            return server.ask("/invitationList?type=2&token=" + token).getJSONArray("List");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Posts an invitation straight to the backend as the given user, with a JSON body naming one
     * friend id; any answer but 200 fails the test.
     */
    private void invite(String token, String friendId) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server.backend.getPort()
                + "/invitation?type=2&cycle=1&time=2026-12-20&token=" + token).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"friendId\":[\"" + friendId + "\"]}").getBytes());
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void messageCentreShowsReceivedAndSentInvitationsWithASwipeMenu() throws Exception {
        server.signIn("13800000002");
        // Seeds two invitations, one from each account, before the screen opens while the last
        // account is still signed in.
        invite(MyApplication.getToken(), "1");
        server.signIn("13800000001");
        invite(MyApplication.getToken(), "3");

        MessageSwitchActivity activity = Robolectric.setupActivity(MessageSwitchActivity.class);
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewpager);
        SwipeMenuListView received = (SwipeMenuListView) pager.getChildAt(0);
        until(() -> rows(received) == 1);
        assertEquals("小红", text(row(received, 0), R.id.txtName));
        assertEquals("未读", text(row(received, 0), R.id.txtSuccedOrFail));

        // The first data row comes after any header views. Swiping it left from x 300 to x 100 at
        // its vertical centre should show its menu, which is the row's second child.
        View row = received.getChildAt(received.getHeaderViewsCount());
        float y = row.getTop() + row.getHeight() / 2f;
        Screens.swipe(received, 300, y, 100, y);
        ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The first menu button only writes a log line under tag XU, so the test checks the click
        // through that log.
        menu.getChildAt(0).performClick();
        assertTrue(ShadowLog.getLogsForTag("XU").stream().anyMatch(log -> log.msg.equals("点击了0号按钮")));

        SwipeMenuListView sent = (SwipeMenuListView) pager.getChildAt(1);
        until(() -> rows(sent) == 1);
        assertEquals("阿强", text(row(sent, 0), R.id.txtName));
        // The radio button for the sent page should move the pager to item 1.
        activity.findViewById(R.id.rbMyMessage).performClick();
        assertEquals(1, ((ViewPager) pager).getCurrentItem());
    }

    @Test
    public void messageCentreEndsLoadingWhenRefusedOrUnreachable() {
        // No sign-in here; the screen must still leave its loading state once the backend answers.
        Robolectric.setupActivity(MessageSwitchActivity.class);
        until(() -> !Screens.loading());

        // With the backend stopped the request fails, and loading must end along with the failure
        // toast.
        server.backend.stop();
        Robolectric.setupActivity(MessageSwitchActivity.class);
        until(() -> "请求失败".equals(Screens.latestToast()));
        assertFalse(Screens.loading());
    }
}
