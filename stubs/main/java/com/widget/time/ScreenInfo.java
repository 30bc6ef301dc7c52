package com.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Small working replacement for the date-wheel widget: the screen's size.
 */
public class ScreenInfo {
    private final Activity activity;

    public ScreenInfo(Activity activity) {
        this.activity = activity;
    }

    public int getHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
