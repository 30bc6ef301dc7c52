/*
 * Shows a web page in a WebView, taking its address from the "url" string extra of the launching
 * intent, and finds the title bar after loading.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.bradato.fitnessbicycle.view.XSYAppTitleBar;

public class ActionDetailActivity extends BaseActivity {

    WebView webview;
    XSYAppTitleBar appTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actiondetail);
        String url = getIntent().getStringExtra("url");
        // When the extra equals this one fixed string, a fixed address is loaded instead; any
        // other value, null included, is passed to loadUrl unchanged.
        if("www.xxxx.com".equals(url)) {
            url = "http://activity.example/";
        }
        Log.i("XU", "url=" + url);
        webview = (WebView)findViewById(R.id.web);
        webview.loadUrl(url);
        appTitleBar = (XSYAppTitleBar)findViewById(R.id.apptitlebar);
    }
}
