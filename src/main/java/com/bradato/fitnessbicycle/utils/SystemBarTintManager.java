/*
 * Colours the status bar area of an activity by adding a view at the top of its decor view. The
 * view starts at zero height and grows to the status bar's inset when window insets are applied.
 * It begins hidden: setStatusBarTintEnabled shows or hides it, and setStatusBarTintResource sets
 * its background.
 */
package com.bradato.fitnessbicycle.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * @Description:给透明状态栏着色: 在状态栏后面放一个同高的 View
 */
public class SystemBarTintManager {
    private View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        statusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        // 高度取窗口实际的状态栏高度; 布局根节点用 fitsSystemWindows 让出同样的高度
        statusBarTintView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                // The height is set again on every inset pass, so it follows any change in the
                // status bar height. Returning the insets unconsumed leaves them for other views.
                view.getLayoutParams().height = insets.getSystemWindowInsetTop();
                view.requestLayout();
                return insets;
            }
        });
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 只有状态栏是透明的, 导航栏保持系统颜色, 没有要着色的 View
     */
    public void setNavigationBarTintEnabled(boolean enabled) {
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }
}
