/*
 * Drives the PK screens under Robolectric: the PK tab's buttons, the waiting screen's 30-second
 * countdown and its dialogs, the appointment screen's invite intent, and the PK-now screen's
 * option colours. Each test sets up an activity, clicks views, and moves the main looper forward
 * with Screens.wait. It then checks the next started activity through Screens.opened, which
 * consumes that intent, so successive opened calls check successive launches in order.
 */
package com.bradato.fitnessbicycle;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.bradato.fitnessbicycle.Screens.opened;
import static com.bradato.fitnessbicycle.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PKScreensTest {

    @Test
    public void pkMenuOpensWaitAppointmentMessagesAndRanking() {
        MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);
        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.activity_main_bottom_bar);
        // Child 2 of the bottom bar is the tab holding the PK buttons. executePendingTransactions
        // commits the fragment switch so those buttons can be found on the activity.
        tabBar.getChildAt(2).performClick();
        main.getSupportFragmentManager().executePendingTransactions();

        // Each opened call takes one started intent, so every click must be followed by its check
        // before the next click.
        main.findViewById(R.id.btnImmediatelyPK).performClick();
        opened(main, PKWaitActivity.class);
        main.findViewById(R.id.btnAppointmentPK).performClick();
        opened(main, PKAppointmentActivity.class);
        main.findViewById(R.id.layoutLeft).performClick();
        opened(main, MessageSwitchActivity.class);
        main.findViewById(R.id.layoutRight).performClick();
        opened(main, RankingSwitchActivity.class);
    }

    @Test
    public void waitCountsDownAndOffersToStartAfterThreeSeconds() {
        PKWaitActivity activity = Robolectric.setupActivity(PKWaitActivity.class);

        // The countdown starts at 00:00:30, so one second in it reads 00:00:29.
        Screens.wait(1);
        assertEquals("00:00:29", text(activity.getWindow().getDecorView(), R.id.txtTimeCount));
        // Two more seconds, three in all, bring up the dialog announcing that someone joined.
        Screens.wait(2);
        Dialog start = ShadowDialog.getLatestDialog();
        assertEquals("小明 已加入，开始PK吗？", text(start.getWindow().getDecorView(), R.id.txtMessage));

        start.findViewById(R.id.btnAction).performClick();
        opened(activity, PKInfoActivity.class);
        // Starting the PK also closes the waiting screen.
        assertTrue(activity.isFinishing());

        // A fresh waiting screen must build its join dialog on itself, not on the finished first
        // activity.
        PKWaitActivity again = Robolectric.setupActivity(PKWaitActivity.class);
        Screens.wait(3);
        assertSame(again, ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage).getContext());
    }

    @Test
    public void waitCountsOnAfterAPauseAndShowsNothingOnceLeft() {
        ActivityController<PKWaitActivity> wait = Robolectric.buildActivity(PKWaitActivity.class).setup();
        Screens.wait(1);
        // Pausing and resuming does not restart the count: two seconds in all gives 00:00:28.
        wait.pause().resume();
        Screens.wait(1);
        assertEquals("00:00:28", text(wait.get().getWindow().getDecorView(), R.id.txtTimeCount));

        // Once the activity is destroyed, no join dialog may appear even past the three-second
        // mark.
        wait.pause().stop().destroy();
        Screens.wait(3);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void waitAtZeroSaysNobodyCameAndReinvitesThroughPkNow() {
        PKWaitActivity activity = Robolectric.setupActivity(PKWaitActivity.class);

        // Thirty-one seconds runs the 30-second countdown past zero.
        Screens.wait(31);

        View nobody = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("暂时没有人应战", text(nobody, R.id.txtMessage));
        assertEquals("重新邀请", text(nobody, R.id.btnAction));

        nobody.findViewById(R.id.btnAction).performClick();
        opened(activity, PKNowActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appointmentInvitesFriendsWithTheCycleAndTheWheelDate() {
        PKAppointmentActivity activity = Robolectric.setupActivity(PKAppointmentActivity.class);

        // The week option is expected to send cycle 2, and the time extra is today's date because
        // the date picker starts on today.
        activity.findViewById(R.id.rbWeek).performClick();
        activity.findViewById(R.id.btnNext).performClick();

        Intent invite = opened(activity, InviteFriendsActivity.class);
        assertEquals(2, invite.getIntExtra("cycle", 0));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), invite.getStringExtra("time"));
    }

    @Test
    public void pkNowSwitchesStylesAndStartsTheRace() {
        PKNowActivity activity = Robolectric.setupActivity(PKNowActivity.class);
        RadioButton rb15 = (RadioButton) activity.findViewById(R.id.rb15);
        RadioButton rb30 = (RadioButton) activity.findViewById(R.id.rb30);
        RadioButton rbAllPeople = (RadioButton) activity.findViewById(R.id.rbAllPeople);
        // In each radio group the selected option turns red and the other one blue.
        int red = activity.getResources().getColor(R.color.textColorRedDark);
        int blue = activity.getResources().getColor(R.color.textColorBlueDark);

        rb30.performClick();
        rbAllPeople.performClick();

        assertEquals(red, rb30.getCurrentTextColor());
        assertEquals(blue, rb15.getCurrentTextColor());
        assertEquals(red, rbAllPeople.getCurrentTextColor());
        assertEquals(blue, ((RadioButton) activity.findViewById(R.id.rbAllfriend)).getCurrentTextColor());
        // Starting the race opens the live PK screen.
        activity.findViewById(R.id.btnStartPK).performClick();
        opened(activity, PKInfoActivity.class);
    }
}
