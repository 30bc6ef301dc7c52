/*
 * Starts another screen, either with a fresh Intent or by retargeting an Intent the caller has
 * already filled with extras.
 */
package com.bradato.fitnessbicycle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * @Description:界面跳转
 */
public class Activity2Activity {

    public static void gotoNewActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * 带参数跳转, intent 中的数据原样带到新界面
     */
    public static void gotoNewActivityByIntent(Activity activity, Class<?> cls, Intent intent) {
        // setClass replaces any component already set on the intent.
        intent.setClass(activity, cls);
        activity.startActivity(intent);
    }
}
