/*
 * Collects a phone number, a password and its confirmation, checks them locally, then sends the
 * account and password as query parameters to the /signUp path through XSYEnhanceAsyncTask.
 * getTextValue marks each empty field. register stops if any field is empty or the two passwords
 * differ. The response listener first ends the loading state, then passes result.state to
 * JudgeUtil. On success it shows a toast and closes this screen; otherwise it shows an error
 * toast.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.bradato.fitnessbicycle.api.URLFactory;
import com.bradato.fitnessbicycle.utils.CommonToastUtil;
import com.bradato.fitnessbicycle.utils.EditTextUtil;
import com.bradato.fitnessbicycle.utils.JudgeUtil;
import com.bradato.fitnessbicycle.utils.ToastUtil;
import com.bradato.fitnessbicycle.utils.XSYEnhanceAsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: 手机号和两次密码, 注册成功后回到登录界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etPassWord;
    private EditText etPassWordConfirm;
    private Button btnRegister;
    /**
     * Kept in a field so the response listener can call endLoad on the same task.
     */
    private XSYEnhanceAsyncTask asyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        etPhone = (EditText) findViewById(R.id.activity_register_et_phone_input);
        etPassWord = (EditText) findViewById(R.id.activity_register_et_pwd);
        etPassWordConfirm = (EditText) findViewById(R.id.activity_register_et_pwd_confirm);
        btnRegister = (Button) findViewById(R.id.activity_register_btn_register);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_register_btn_register) {
            register();
        }
    }

    /**
     * 注册函数
     */
    private void register() {
        String account = getTextValue(etPhone);
        String password = getTextValue(etPassWord);
        String passwordConfirm = getTextValue(etPassWordConfirm);
        // All three fields are read before this check, so every empty field gets its error mark,
        // not just the first one.
        if (account == null || password == null || passwordConfirm == null) {
            return;
        }
        // Exact string comparison; any difference in case or spacing counts as a mismatch.
        if (!password.equals(passwordConfirm)) {
            ToastUtil.show(this, "两次输入的密码不一致", Toast.LENGTH_LONG);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        // URLFactory encodes the map as a query string, e.g. .../signUp?account=...&password=...,
        // with parameter order following HashMap iteration.
        asyncTask = new XSYEnhanceAsyncTask(this, true, null, URLFactory.getURL("/signUp", map), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Called before parsing, so the loading state ends whether the outcome is
                        // success, failure or bad data.
                        asyncTask.endLoad();
                        try {
                            if (JudgeUtil.doJudge(response.getJSONObject("result").getString("state"))) {
                                CommonToastUtil.showRequestSuccess(RegisterActivity.this);
                                finish();
                            } else {
                                CommonToastUtil.showRequestError(RegisterActivity.this);
                            }
                        } catch (JSONException e) {
                            // A response missing the "result" object or its "state" string ends up
                            // here as a data error.
                            CommonToastUtil.showDataError(RegisterActivity.this);
                        }
                    }
                }, null);
        asyncTask.load();
    }

    /**
     * 为空时在输入框上提示
     */
    private String getTextValue(EditText editText) {
        String temp = EditTextUtil.getTextValue(editText);
        // An empty string marks the field with an inline error and returns null, which register
        // treats as "stop".
        if (temp.equals("")) {
            editText.setError("不能为空");
            return null;
        }
        return temp;
    }
}
