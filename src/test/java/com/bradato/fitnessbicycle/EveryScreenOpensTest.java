package com.bradato.fitnessbicycle;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;

@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityOfTheManifestOpensAndIsLaidOut() throws Exception {
        ActivityInfo[] activities = getApplication().getPackageManager()
                .getPackageInfo(getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        assertEquals(17, activities.length);
        for (ActivityInfo info : activities) {
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(info.name)).setup().get();
            Screens.wait(1);
            if (activity.getWindow().getDecorView().getHeight() == 0) {
                throw new AssertionError(info.name + " shows nothing");
            }
        }
    }
}
