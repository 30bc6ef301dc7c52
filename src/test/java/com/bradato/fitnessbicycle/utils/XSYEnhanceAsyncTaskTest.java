package com.bradato.fitnessbicycle.utils;

import android.os.Looper;
import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XSYEnhanceAsyncTaskTest {

    @Test
    public void onlyTheExactTrueStateCountsAsSuccess() {
        assertTrue(JudgeUtil.doJudge("true"));
        assertFalse(JudgeUtil.doJudge("false"));
        assertFalse(JudgeUtil.doJudge("TRUE"));
        assertFalse(JudgeUtil.doJudge(null));
    }

    private static String toastAfter(String url) throws Exception {
        new XSYEnhanceAsyncTask(getApplication(), true, null, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, null).load();
        for (int i = 0; i < 2000 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.bradato.fitnessbicycle.R.id.toast_txt))
                .getText().toString();
    }

    @Test
    public void aTimeoutAndOtherFailuresShowTheirOwnToasts() throws Exception {
        int closedPort;
        try (ServerSocket closed = new ServerSocket(0)) {
            closedPort = closed.getLocalPort();
        }
        try (ServerSocket silent = new ServerSocket(0)) {
            assertEquals("请求失败", toastAfter("http://127.0.0.1:" + closedPort + "/signIn"));
            ShadowToast.reset();
            assertEquals("网络连接超时", toastAfter("http://127.0.0.1:" + silent.getLocalPort() + "/signIn"));
        }
    }
}
