/*
 * Wraps one JSON request through MRequset with an optional loading dialog. The constructor builds
 * the dialog and picks an error listener; load shows the dialog when asked and hands url, body and
 * both listeners to MRequset; endLoad closes the dialog. The default error listener shows a toast
 * and calls endLoad. With caller-supplied listeners, the dialog is closed only if they call
 * endLoad.
 */
package com.bradato.fitnessbicycle.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradato.fitnessbicycle.api.MRequset;
import com.bradato.fitnessbicycle.bean.APPMessage;
import com.bradato.fitnessbicycle.dialog.MessageDialog;

import org.json.JSONObject;

/**
 * @Description:增强的AsyncTask
 */
public class XSYEnhanceAsyncTask {
    //上下文
    private Context context;
    //请求访问地址
    private String url;
    //传递的数据对象
    private JSONObject jsonRequest;
    //访问成功时调用
    private Response.Listener<JSONObject> listener;
    //访问失败时调用
    private Response.ErrorListener errorListener;
    //显示数据定义对话框的显示内容
    private String message;
    //是否需要等待过程提示
    boolean isNeedPD = false;
    //等待过程提示对话框
    private Dialog dialog;
    //网络请求对象
    private MRequset mRequset;

    public XSYEnhanceAsyncTask(Context context, boolean isNeedPD,
                               String message, String url, JSONObject jsonRequest,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this.context = context;
        this.message = message;
        this.url = url;
        this.jsonRequest = jsonRequest;
        this.listener = listener;
        this.isNeedPD = isNeedPD;
        if (errorListener != null) {
            this.errorListener = errorListener;
        } else {
            // Used when errorListener is null; besides showing a toast, it also dismisses the
            // loading dialog.
            this.errorListener = new DefaultErrorListener();
        }
        dialog = MessageDialog.createLoadingDialog(context, message);
        // Overrides the non-cancelable setting from createLoadingDialog, so the back key can close
        // the wait dialog.
        dialog.setCancelable(true);
        mRequset = MRequset.getInstance(context);
    }

    public APPMessage load() {
        APPMessage appMessage;
        try {
            if (isNeedPD) {
                dialog.show();
                Log.i("XU", "对话框显示");
            }
            //使用自定义的请求
            mRequset.requestForJsonObject(url, jsonRequest, listener, errorListener);
            // Success here only means requestForJsonObject returned without throwing; the server's
            // answer arrives through listener or errorListener.
            appMessage = new APPMessage("success", true);
        } catch (Exception e) {
            appMessage = new APPMessage(e.toString(), false);
        }
        return appMessage;
    }

    public void endLoad() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    class DefaultErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Throwable.toString appends ": " and the message when one is set, so this matches
            // only a TimeoutError without a message. Any other error shows the generic
            // request-failure toast.
            if ("com.android.volley.TimeoutError".equals(error.toString())) {
                CommonToastUtil.showRequestTimeOut(context);
            } else {
                CommonToastUtil.showRequestError(context);
            }
            endLoad();
        }
    }
}
