/*
 * Opens the main tabs, the PK-now screen and settings, then presses exit in settings. It checks
 * that all three are finishing, including the two opened before settings.
 */
package com.bradato.fitnessbicycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void exitClosesEveryOpenScreen() {
        MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);
        PKNowActivity pkNow = Robolectric.setupActivity(PKNowActivity.class);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);

        settings.findViewById(R.id.btnExitApp).performClick();

        assertTrue(main.isFinishing());
        assertTrue(pkNow.isFinishing());
        assertTrue(settings.isFinishing());
    }
}
