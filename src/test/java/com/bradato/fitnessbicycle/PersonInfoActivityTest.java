/*
 * Tests the profile screen. Its fields are filled from MyApplication's user data, the right
 * title-bar button unlocks editing, and saving with no signed-in user sends the user to sign in.
 * The @After hook clears the shared user so one test's user does not carry into the next.
 */
package com.bradato.fitnessbicycle;

import android.widget.ListView;
import android.widget.TextView;

import com.bradato.fitnessbicycle.bean.UserData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.bradato.fitnessbicycle.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    @After
    public void signOut() {
        MyApplication.setUserData(null);
    }

    private static String text(PersonInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBmiBandAndRecomputesItForAPickedWeight() {
        UserData user = new UserData();
        user.setNickName("小明");
        user.setHeight("175");
        user.setWeight("70");
        MyApplication.setUserData(user);
        PersonInfoActivity activity = Robolectric.setupActivity(PersonInfoActivity.class);
        assertEquals("小明", text(activity, R.id.etNiName));
        // A height of 175 cm and a weight of 70 kg give a BMI of about 22.9, which is shown as the
        // normal band.
        assertEquals("正常", text(activity, R.id.etBmi));

        // Before editing is unlocked, tapping the weight opens no picker.
        activity.findViewById(R.id.txtWeight).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.layoutRight).performClick();
        assertEquals("保存", text(activity, R.id.include_view_btnRight));
        // The first click switches the button to save and enables the fields.
        assertTrue(activity.findViewById(R.id.etNiName).isEnabled());
        activity.findViewById(R.id.txtWeight).performClick();
        ListView values = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Item 59 of the picker sets the weight to 99. With 175 cm that gives a BMI of about 32.3,
        // which is shown as the highest band.
        shadowOf(values).performItemClick(59);

        assertEquals("99", text(activity, R.id.txtWeight));
        assertEquals("非常肥胖", text(activity, R.id.etBmi));
    }

    @Test
    public void savingWithoutASignedInUserSendsToSignIn() {
        // No user data is set here, so the save has no user to send.
        PersonInfoActivity activity = Robolectric.setupActivity(PersonInfoActivity.class);
        activity.findViewById(R.id.layoutRight).performClick();
        ((TextView) activity.findViewById(R.id.etNiName)).setText("小红");

        // This second click on the same button is the save.
        activity.findViewById(R.id.layoutRight).performClick();

        assertEquals("登录状态失效，请重新登录", Screens.latestToast());
        opened(activity, LoginAndRegistActivity.class);
    }
}
