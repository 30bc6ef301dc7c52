package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the QQ SDK's entry point (sign-in service, not rebuilt): there is no QQ session,
 * and no sign-in result ever comes back.
 */
public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    /**
     * No QQ result is ever delivered, so nothing is handed on to the listener.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
