/*
 * Tests the login screen's local checks without a backend. An empty account is flagged on its own
 * field, while the filled password gets no error. Under Robolectric no WeChat or QQ app is
 * installed, so those buttons must start nothing and leave the screen open.
 */
package com.bradato.fitnessbicycle;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginAndRegistActivityTest {

    @Test
    public void signingInWithAnEmptyAccountMarksThatField() {
        LoginAndRegistActivity activity = Robolectric.setupActivity(LoginAndRegistActivity.class);
        EditText account = (EditText) activity.findViewById(R.id.etUserName);
        EditText password = (EditText) activity.findViewById(R.id.etPassWord);
        // The WeChat, QQ and register buttons must all be present in the layout.
        assertNotNull(activity.findViewById(R.id.ibWeiXinLogin));
        assertNotNull(activity.findViewById(R.id.ibQQLogin));
        assertNotNull(activity.findViewById(R.id.btnRegister));
        password.setText("secret");

        activity.findViewById(R.id.btnLogin).performClick();

        // Only the empty field gets the error text; the password field has text, so it has none.
        assertEquals("不能为空", account.getError().toString());
        assertNull(password.getError());
    }

    @Test
    public void weChatAndQqSignInFindNoAppAndNothingOpens() {
        LoginAndRegistActivity activity = Robolectric.setupActivity(LoginAndRegistActivity.class);

        activity.findViewById(R.id.ibWeiXinLogin).performClick();
        activity.findViewById(R.id.ibQQLogin).performClick();

        // getNextStartedActivity returns null when no intent has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
