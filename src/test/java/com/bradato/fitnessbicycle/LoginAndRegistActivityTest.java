package com.bradato.fitnessbicycle;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginAndRegistActivityTest {

    @Test
    public void signingInWithAnEmptyAccountMarksThatField() {
        LoginAndRegistActivity activity = Robolectric.setupActivity(LoginAndRegistActivity.class);
        EditText account = (EditText) activity.findViewById(R.id.etUserName);
        EditText password = (EditText) activity.findViewById(R.id.etPassWord);
        assertNotNull(activity.findViewById(R.id.ibWeiXinLogin));
        assertNotNull(activity.findViewById(R.id.ibQQLogin));
        assertNotNull(activity.findViewById(R.id.btnRegister));
        password.setText("secret");

        activity.findViewById(R.id.btnLogin).performClick();

        assertEquals("不能为空", account.getError().toString());
        assertNull(password.getError());
    }
}
