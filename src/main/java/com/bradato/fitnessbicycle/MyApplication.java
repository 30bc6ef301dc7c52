/*
 * Holds app-wide static state: the signed-in UserData, a list of activities that exitAPP finishes,
 * the WeChat API handle and the Application instance. onCreate creates and registers the WeChat
 * handle once and records the instance that getContext returns.
 */
package com.bradato.fitnessbicycle;

import android.app.Activity;
import android.app.Application;

import com.bradato.fitnessbicycle.bean.UserData;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    public static UserData userData;

    public static List<Activity> list = new ArrayList<Activity>();
    public static IWXAPI wxapi;
    private static MyApplication instance;

    public static MyApplication getContext() {
        return instance;
    }

    public static void exitAPP() {
        if (list != null) {
            // Calls finish on each activity in the list; the list itself is left unchanged.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).finish();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxapi.registerApp("YOUR_WECHAT_APP_ID");

        }
        instance = this;
    }

    public static UserData getUserData() {
        return userData;
    }

    public static void setUserData(UserData userData) {
        MyApplication.userData = userData;
    }

    /**
     * Returns null while no user has been set, for example before a login succeeds.
     */
    public static String getToken() {
        if (userData != null) {
            return userData.getToken();
        }
        return null;
    }
}
