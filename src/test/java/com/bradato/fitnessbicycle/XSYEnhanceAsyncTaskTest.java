/*
 * Tests JudgeUtil's success check and the failure toasts of XSYEnhanceAsyncTask, with no backend.
 * toastAfter loads a request to the given URL with an empty listener and returns the first toast
 * that appears. Callers must therefore reset toasts between calls.
 */
package com.bradato.fitnessbicycle;

import com.android.volley.Response;
import com.bradato.fitnessbicycle.utils.JudgeUtil;
import com.bradato.fitnessbicycle.utils.XSYEnhanceAsyncTask;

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

@RunWith(RobolectricTestRunner.class)
public class XSYEnhanceAsyncTaskTest {

    @Test
    public void onlyTheExactTrueStateCountsAsSuccess() {
        // Only the exact lowercase string counts as success. A different case or null does not.
        assertTrue(JudgeUtil.doJudge("true"));
        assertFalse(JudgeUtil.doJudge("false"));
        assertFalse(JudgeUtil.doJudge("TRUE"));
        assertFalse(JudgeUtil.doJudge(null));
    }

    private static String toastAfter(String url) {
        new XSYEnhanceAsyncTask(getApplication(), true, null, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, null).load();
        BackendRule.until(() -> Screens.latestToast() != null);
        return Screens.latestToast();
    }

    @Test
    public void aTimeoutAndOtherFailuresShowTheirOwnToasts() throws Exception {
        // Binding to port 0 gets a free port. Closing the socket leaves a port where connections
        // are refused.
        int closedPort;
        try (ServerSocket closed = new ServerSocket(0)) {
            closedPort = closed.getLocalPort();
        }
        // This socket stays open but never answers, so the request times out instead of being
        // refused.
        try (ServerSocket silent = new ServerSocket(0)) {
            assertEquals("请求失败", toastAfter("http://127.0.0.1:" + closedPort + "/signIn"));
            // The reset stops the second call's until from matching the first toast.
            ShadowToast.reset();
            assertEquals("网络连接超时", toastAfter("http://127.0.0.1:" + silent.getLocalPort() + "/signIn"));
        }
    }
}
