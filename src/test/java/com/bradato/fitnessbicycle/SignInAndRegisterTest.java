/*
 * Tests signing in and registering against the backend held by BackendRule. signIn and register
 * fill the forms and click the buttons. They return the activity so a test can check what it
 * opened or whether it finished. Results arrive after the click, so tests pass until a condition
 * on the shared MyApplication user data or on the latest toast.
 */
package com.bradato.fitnessbicycle;

import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bradato.fitnessbicycle.BackendRule.until;
import static com.bradato.fitnessbicycle.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.RuntimeEnvironment.getApplication;

@RunWith(RobolectricTestRunner.class)
public class SignInAndRegisterTest {

    @Rule
    public BackendRule server = new BackendRule();

    private static LoginAndRegistActivity signIn(String account, String password) {
        LoginAndRegistActivity activity = Robolectric.setupActivity(LoginAndRegistActivity.class);
        ((EditText) activity.findViewById(R.id.etUserName)).setText(account);
        ((EditText) activity.findViewById(R.id.etPassWord)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    private static RegisterActivity register(String account, String password, String again) {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) activity.findViewById(R.id.activity_register_et_phone_input)).setText(account);
        ((EditText) activity.findViewById(R.id.activity_register_et_pwd)).setText(password);
        ((EditText) activity.findViewById(R.id.activity_register_et_pwd_confirm)).setText(again);
        activity.findViewById(R.id.activity_register_btn_register).performClick();
        return activity;
    }

    @Test
    public void signingInKeepsTheUserAndOpensTheMainTabs() {
        LoginAndRegistActivity activity = signIn("13800000001", "123456");
        until(() -> MyApplication.getUserData() != null);

        assertEquals("小明", MyApplication.getUserData().getNickName());
        assertEquals("175", MyApplication.getUserData().getHeight());
        // Sign-in saves the token, the account and the password in the fitnessbicycle preferences.
        // The password is saved in a form different from the typed 123456.
        SharedPreferences saved = getApplication().getSharedPreferences("fitnessbicycle", 0);
        assertEquals(MyApplication.getToken(), saved.getString("token", null));
        assertEquals("13800000001", saved.getString("account", null));
        assertEquals("e14fcd72fc01736928c70c08a0328de5", saved.getString("password", null));
        opened(activity, MainTabActivity.class);
    }

    @Test
    public void aWrongPasswordIsRefused() {
        signIn("13800000001", "654321");
        until(() -> "登陆失败".equals(Screens.latestToast()));
        // A refused sign-in leaves the shared user data empty.
        assertEquals(null, MyApplication.getUserData());
    }

    @Test
    public void withTheServerDownSigningInEndsLoadingAndSaysItFailed() {
        server.backend.stop();
        signIn("13800000001", "123456");
        until(() -> "请求失败".equals(Screens.latestToast()));
        assertFalse(Screens.loading());
    }

    @Test
    public void aNewAccountCanSignInOnceRegistered() {
        RegisterActivity activity = register("13900000009", "abc123", "abc123");
        // A successful registration closes its screen.
        until(activity::isFinishing);
        assertEquals("请求成功", Screens.latestToast());

        signIn("13900000009", "abc123");
        until(() -> MyApplication.getUserData() != null);
        // A new account's nickname defaults to its phone number.
        assertEquals("13900000009", MyApplication.getUserData().getNickName());
    }

    @Test
    public void differingPasswordsSendNothingAndATakenAccountFails() throws Exception {
        // Mismatched passwords are rejected on the device, so the server never gets the account,
        // and signing in with it reports state false.
        register("13900000008", "abc123", "abc124");
        assertEquals("两次输入的密码不一致", Screens.latestToast());
        assertEquals("false", server.ask("/signIn?account=13900000008&password=abc123").getString("state"));

        // An account the backend already holds makes registration fail, and the screen stays open.
        RegisterActivity taken = register("13800000002", "abc123", "abc123");
        until(() -> "请求失败".equals(Screens.latestToast()));
        assertFalse(taken.isFinishing());
    }
}
