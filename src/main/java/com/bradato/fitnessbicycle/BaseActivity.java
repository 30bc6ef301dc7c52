/*
 * Base activity for the app's screens. In onCreate it drops the window title, adds the activity to
 * MyApplication.list and tints the status bar, and onDestroy removes the activity from that list
 * again.
 */
package com.bradato.fitnessbicycle;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.bradato.fitnessbicycle.utils.SystemBarTintManager;

public class BaseActivity extends Activity {

    /**
     * Passed to setStatusBarColor in onCreate; set it before super.onCreate for it to reach that
     * call.
     */
    public int colorOfStatusBar = R.color.custom_gray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so subclasses must call
        // super.onCreate before setContentView, as the subclasses shown do.
        super.onCreate(savedInstanceState);requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Every live activity is listed here until onDestroy; an activity whose onDestroy never
		// runs stays in the list.
		MyApplication.list.add(this);
        setStatusBarColor(colorOfStatusBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.list.remove(this);
    }

    // 透明状态栏，并以 bg_statusbar 着色
    public void setStatusBarColor(int colorId) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // The OR keeps the flags already on the window and only adds the translucent-status bit.
        winParams.flags |= bits;
        win.setAttributes(winParams);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // Navigation bar tinting is switched on as well, but only a status bar resource is set
        // below.
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.drawable.bg_statusbar);
    }

    public void log(String msg) {
        Log.i("XU", msg);
    }
}
