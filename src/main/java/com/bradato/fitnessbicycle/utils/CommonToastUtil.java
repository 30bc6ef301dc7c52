/*
 * Wraps ToastUtil.show so that each method shows one fixed string resource, resolved through the
 * given context, for Toast.LENGTH_LONG. The five methods differ only in the resource id.
 */
package com.bradato.fitnessbicycle.utils;

import android.content.Context;
import android.widget.Toast;

import com.bradato.fitnessbicycle.R;

/**
 * @Description:自定义Toast
 */
public class CommonToastUtil {

    /**
     * context must be non-null, because getString is called on it before the toast.
     * XSYEnhanceAsyncTask's default error listener calls this method and showRequestTimeOut.
     */
    public static void showRequestError(Context context) {
        ToastUtil.show(context, context.getString(R.string.action_request_fail),
                Toast.LENGTH_LONG);
    }

    public static void showRequestSuccess(Context context) {
        ToastUtil.show(context, context.getString(R.string.action_request_success),
                Toast.LENGTH_LONG);
    }

    public static void showDataError(Context context) {
        ToastUtil.show(context, context.getString(R.string.action_request_data_error),
                Toast.LENGTH_LONG);
    }

    /**
     * 网络连接超时
     *
     * @param context
     */
    public static void showRequestTimeOut(Context context) {
        ToastUtil.show(context, context.getString(R.string.action_network_out),
                Toast.LENGTH_LONG);
    }

    /**
     * 登录状态失效
     *
     * @param context
     */
    public static void showLoginStateInValid(Context context) {
        ToastUtil.show(context, context.getString(R.string.action_login_invalid),
                Toast.LENGTH_LONG);
    }

}
