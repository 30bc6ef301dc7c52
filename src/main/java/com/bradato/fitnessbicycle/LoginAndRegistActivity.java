/*
 * Signs a user in with an account and password typed into two fields, and starts WeChat or QQ
 * authorization from image buttons. onClick routes each button to its action. login reads both
 * fields through getTextValue and sends them to the /signIn request via MRequset. On a success
 * state it copies the userInfo object into a UserData kept in MyApplication, saves token, account
 * and a converted password with ShareDB, then opens MainTabActivity. QQ authorization results come
 * back through onActivityResult into BaseUiListener.
 */
package com.bradato.fitnessbicycle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradato.fitnessbicycle.api.MRequset;
import com.bradato.fitnessbicycle.api.URLFactory;
import com.bradato.fitnessbicycle.bean.UserData;
import com.bradato.fitnessbicycle.bluetooth.BlueTooth4;
import com.bradato.fitnessbicycle.dialog.MessageDialog;
import com.bradato.fitnessbicycle.utils.Activity2Activity;
import com.bradato.fitnessbicycle.utils.CommonToastUtil;
import com.bradato.fitnessbicycle.utils.JudgeUtil;
import com.bradato.fitnessbicycle.utils.ShareDB;
import com.bradato.fitnessbicycle.utils.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import cryptix.jce.provider.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAndRegistActivity extends BaseActivity implements View.OnClickListener {
    private EditText etUserName;
    private EditText etPassWord;
    private ImageButton btnWXLogin;
    private ImageButton btnQQLogin;
    private Button btnLogin;
    private Button btnRegister;
    private Tencent tencent;
    String password;
    String account;
    private Dialog dialog;
    /**
     * Receives QQ authorization callbacks handed over in onActivityResult; it is created with the
     * activity, so it exists before any result arrives.
     */
    BaseUiListener baseUiListener = new BaseUiListener();
    BlueTooth4 blueTooth4;
    private MRequset mRequset;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_register);
        new MD5().toMD5("demo-user");
        // Built once here and reused by every login attempt; login shows it and the response and
        // error listeners both dismiss it.
        dialog= MessageDialog.createLoadingDialog(this,null);
        mRequset=MRequset.getInstance(this);
        // initViews must run before initEvent, because initEvent attaches listeners to the buttons
        // that initViews looks up.
        initViews();
        initEvent();
    }

    private void initEvent() {
        btnWXLogin.setOnClickListener(this);
        btnQQLogin.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    private void initViews() {
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassWord = (EditText) findViewById(R.id.etPassWord);
        btnWXLogin = (ImageButton) findViewById(R.id.ibWeiXinLogin);
        btnQQLogin = (ImageButton) findViewById(R.id.ibQQLogin);
        //获取Tencent类
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnRegister = (Button) findViewById(R.id.btnRegister);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four buttons; the view id picks the action, and any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.btnLogin:
                login();
                break;
            case R.id.btnRegister:
                Activity2Activity.gotoNewActivity(this, RegisterActivity.class);
                break;
            case R.id.ibWeiXinLogin:
                SendAuth.Req req = new SendAuth.Req();
                req.openId = "YOUR_WECHAT_APP_ID";
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                // MyApplication.wxapi is created in MyApplication.onCreate, which runs before any
                // activity, so it is set by the time this button can be tapped.
                MyApplication.wxapi.sendReq(req);
                break;
            case R.id.ibQQLogin:
                if (tencent != null)
                    tencent.isSessionValid();
                break;
        }
    }

    /**
     * 登陆函数
     *
     */

    private void login() {
        // Both fields are read before the check, so each blank field gets its own error mark, not
        // just the first one.
        account = getTextValue(etUserName);
        password = getTextValue(etPassWord);
        // getTextValue returns null for blank input, so the request is sent only when both fields
        // have text; otherwise nothing else happens.
        if ((account != null) && (password != null)) {
            dialog.show();
            Map<String, Object> map = new HashMap<>();
            map.put("account", account);
            map.put("password", password);
            // account and password are placed in the URL that URLFactory builds, and the request
            // body argument is null.
            mRequset.requestForJsonObject(URLFactory.getURL("/signIn", map), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response != null) {
                            dialog.dismiss();
                            Log.i("XU", "response received");
                            JSONObject jobResponse = response.getJSONObject("result");
                            String responseString = jobResponse.getString("state");
                            // Only a state accepted by JudgeUtil.doJudge leads to parsing
                            // userInfo; any other state shows a failure toast and stays on this
                            // screen.
                            if (JudgeUtil.doJudge(responseString)) {
                                // Each getString or getInt below throws JSONException if its key
                                // is missing, which jumps to the catch and shows a data error
                                // before setUserData is reached.
                                JSONObject userInfoJOB = response.getJSONObject("result").getJSONObject("userInfo");
                                //用户信息存放到MyApplication中
                                UserData userData = new UserData();
                                userData.setNickName(userInfoJOB.getString("nickName"));
                                userData.setStarLevel(userInfoJOB.getInt("starLevel"));
                                userData.setHeight(userInfoJOB.getString("height"));
                                userData.setWeight(userInfoJOB.getString("weight"));
                                userData.setToken(userInfoJOB.getString("token"));
                                userData.setIconUrl(userInfoJOB.getString("iconUrl"));
                                userData.setGender(userInfoJOB.getInt("gender"));
                                userData.setPoints(userInfoJOB.getInt("points"));
                                MyApplication.setUserData(userData);
                                //把获取到的token存储起来
                                ShareDB.save2DB(LoginAndRegistActivity.this, "token", userInfoJOB.getString("token"));
                                //把账号和密码的MD5存储起来
                                ShareDB.save2DB(LoginAndRegistActivity.this, "account", account);
                                // The password is the untrimmed text from getTextValue, so " abc "
                                // and "abc" give different stored values; the account is stored
                                // exactly as typed.
                                ShareDB.save2DB(LoginAndRegistActivity.this, "password", MD5.toMD5(password));

                                Log.i("XU", "bean=" + MyApplication.userData.toString());
                                Activity2Activity.gotoNewActivity(LoginAndRegistActivity.this, MainTabActivity.class);
                            } else {
                                //失败弹出提示框
                                ToastUtil.show(LoginAndRegistActivity.this, "登陆失败", Toast.LENGTH_LONG);
                            }
                            dialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonToastUtil.showDataError(LoginAndRegistActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    // Throwable.toString gives the bare class name only when the error has no
                    // message, so only a message-less TimeoutError gets the timeout toast; every
                    // other error gets the generic one.
                    if ("com.android.volley.TimeoutError".equals(error.toString()))
                        CommonToastUtil.showRequestTimeOut(LoginAndRegistActivity.this);
                    else
                        CommonToastUtil.showRequestError(LoginAndRegistActivity.this);
                }
            });
        }

    }


    /**
     * Shows each QQ SDK outcome as a toast; onComplete displays the raw response text.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Log.i("XU", "结果=" + response.toString());
            Toast.makeText(LoginAndRegistActivity.this, response.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {

            Toast.makeText(LoginAndRegistActivity.this, "登陆授权出错", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {

            Toast.makeText(LoginAndRegistActivity.this, "用户取消登陆授权", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The returned Intent goes to the QQ SDK before the base handling, which routes it to
        // baseUiListener whatever the request code.
        Tencent.handleResultData(data, baseUiListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Both cleanups are null-guarded; blueTooth4 is disconnected only if something has set it.
        if (tencent != null)
            tencent.logout(this);
        if (blueTooth4 != null)
            blueTooth4.disConnect();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        return;
    }


    /**
     * Returns the text untrimmed when it has any non-space character; for empty or all-space input
     * it marks the field and returns null. For example, "  " gives null and the error, while " a"
     * is returned as " a".
     */
    private String getTextValue(EditText editText) {
        String temp = editText.getText().toString();
        if ((temp == null) || (temp.trim().equals("")))
            editText.setError("不能为空");
        else
            return temp;

        return null;
    }
}
