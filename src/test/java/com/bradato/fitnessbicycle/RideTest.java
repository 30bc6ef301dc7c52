/*
 * Tests the riding flow against a BikeStandIn, through its answerScan, send and disconnect calls,
 * and against the local SQLite records. Each test starts with empty local_data and max_record
 * tables and disconnects the bike afterwards. rideTab opens the main tabs and holds until
 * BlueTooth4 reports a connection, so frames sent after it reach a connected screen. Frames are
 * built by frame, which writes a start byte followed by big-endian 16-bit fields.
 */
package com.bradato.fitnessbicycle;

import android.bluetooth.BluetoothAdapter;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bradato.fitnessbicycle.bluetooth.BlueTooth4;
import com.bradato.fitnessbicycle.datas.SqliteDataBaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import bike.BikeStandIn;

import static com.bradato.fitnessbicycle.BackendRule.until;
import static com.bradato.fitnessbicycle.Screens.opened;
import static com.bradato.fitnessbicycle.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideTest {

    @Rule
    public BackendRule server = new BackendRule();

    private BikeStandIn bike;
    private SqliteDataBaseUtil records;

    /** A bike frame: speed in 0.1 km/h, seconds, distance in 0.01 km, calories in 0.1 kcal, gear. */
    static byte[] frame(int speed, int seconds, int distance, int calorie, int gear) {
        // Each 16-bit value goes high byte first, so speed 125 becomes 0x00 then 0x7D. Values
        // above 65535 lose their upper bits, and gear keeps only its low byte.
        return new byte[]{(byte) 0xA5, (byte) (speed >> 8), (byte) speed, (byte) (seconds >> 8), (byte) seconds,
                (byte) (distance >> 8), (byte) distance, (byte) (calorie >> 8), (byte) calorie, (byte) gear};
    }

    @Before
    public void bikeAndEmptyRecord() {
        bike = new BikeStandIn(getApplication());
        records = SqliteDataBaseUtil.instance(getApplication());
        // The database returned by init is used directly to clear both tables before each test.
        SQLiteDatabase database = records.init();
        database.execSQL("delete from local_data");
        database.execSQL("delete from max_record");
    }

    @After
    public void bikeOff() {
        // Disconnecting after each test keeps one test's connection from carrying into the next.
        bike.disconnect();
    }

    private ActivityController<MainTabActivity> rideTab() {
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        // The test fails at once if the bike did not answer the scan. The connection flag is then
        // checked through until.
        assertTrue(bike.answerScan());
        until(() -> BlueTooth4.mConnected);
        return main;
    }

    @Test
    public void rideScreenShowsTheBikeAndSavesTheDaysIncreaseOnPause() {
        ActivityController<MainTabActivity> controller = rideTab();
        ViewGroup ride = (ViewGroup) controller.get().findViewById(R.id.realtabcontent);
        until(() -> "已连接".equals(text(ride, R.id.include_view_titlebar_text)));

        // frame(125, 125, 305, 412, 3) is 12.5 km/h, 125 s shown as 02:05, 3.05 km, and 41.20
        // kcal.
        assertTrue(bike.send(frame(125, 125, 305, 412, 3)));
        until(() -> "12.5km/h".equals(text(ride, R.id.txtSpeed)));
        assertEquals("02:05", text(ride, R.id.tvTime));
        assertEquals("3.05", text(ride, R.id.txtDistance));
        assertEquals("41.20", text(ride, R.id.fragment_bike_km_value_text));
        assertEquals(60, ((ProgressBar) ride.findViewById(R.id.progressbar)).getProgress());

        // Two bad frames follow: the first is nine bytes long, and the second starts with 0x5A
        // instead of 0xA5. Neither may change the shown distance or progress.
        bike.send(new byte[]{(byte) 0xA5, 0, 99, 0, 1, 0, 9, 0, 9});
        bike.send(new byte[]{0x5A, 3, (byte) 0xE6, 0, 1, 0, 9, 0, 9, 4});
        Screens.wait(1);
        assertEquals("3.05", text(ride, R.id.txtDistance));
        assertEquals(60, ((ProgressBar) ride.findViewById(R.id.progressbar)).getProgress());

        // Pausing stores the day's increase, 3.05 km, in the first local_data row.
        controller.pause();
        assertEquals(3.05f, (Float) records.queryRecord("local_data")[0][0], 0.001f);
        controller.resume();
        // This frame's total is 5.00 km, and the row becomes 5.00, so only the 1.95 km increase is
        // added, not the full 5.00.
        bike.send(frame(100, 300, 500, 600, 3));
        Screens.wait(1);
        controller.pause();
        assertEquals(5.00f, (Float) records.queryRecord("local_data")[0][0], 0.001f);
        // Index 3 of queryMaxTable is the calorie total: 60.0 kcal from the frame's 600 tenths, on
        // a table that started empty.
        assertEquals(60.0f, records.queryMaxTable()[3], 0.001f);
        controller.resume();

        // After disconnecting, the screen resets to distance 0, the not-connected title, and 0
        // km/h.
        bike.disconnect();
        until(() -> "0".equals(text(ride, R.id.txtDistance)));
        assertEquals("未连接", text(ride, R.id.include_view_titlebar_text));
        assertEquals("0 km/h", text(ride, R.id.txtSpeed));
    }

    @Test
    public void meTabShowsTheRiderAndTheRideSavedWhenLeavingTheRideTab() {
        server.signIn("13800000001");
        // The stored record has an 8 km best and a 20 km total. Leaving the ride tab adds today's
        // 3.05 km, so the total should read 23.05.
        records.init().execSQL("insert into max_record(max_distance,max_calorie,count_distance,count_calorie,date)"
                + " values(?,?,?,?,?)", new Object[]{8, 90, 20, 300, "2026-01-01"});
        MainTabActivity main = rideTab().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.realtabcontent);
        bike.send(frame(125, 125, 305, 412, 3));
        until(() -> "12.5km/h".equals(text(tabs, R.id.txtSpeed)));

        ((ViewGroup) main.findViewById(R.id.activity_main_bottom_bar)).getChildAt(3).performClick();
        // Child 3 of the bottom bar is the profile tab, and switching to it is what saves the
        // ride.
        main.getSupportFragmentManager().executePendingTransactions();

        assertEquals("小明", text(tabs, R.id.txtName));
        assertEquals("23.05", text(tabs, R.id.txtAllNumber));
        assertEquals("8.00", text(tabs, R.id.txtMaxRecorderNumber));
        main.findViewById(R.id.headlayout).performClick();
        opened(main, PersonInfoActivity.class);
        main.findViewById(R.id.layoutLeft).performClick();
        opened(main, GoldMallActivity.class);
        main.findViewById(R.id.layoutRight).performClick();
        opened(main, SettingActivity.class);
    }

    @Test
    public void withBluetoothOffTheRideScreenSaysSoAndStaysOpen() {
        // Bluetooth is turned off before the main tabs start.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);

        assertEquals("设备不支持蓝牙4.0或蓝牙未打开", Screens.latestToast());
        // The activity keeps running after the toast instead of closing.
        assertFalse(main.isFinishing());
    }

    @Test
    public void pkLiveShowsTheBikeAndUploadsTheRaceWhenItDisconnects() {
        server.signIn("13800000001");
        rideTab();
        PKInfoActivity pk = Robolectric.setupActivity(PKInfoActivity.class);

        // Gear 2 this time. The PK screen shows calories with one decimal, 41.2, where the ride
        // tab shows 41.20.
        bike.send(frame(125, 125, 305, 412, 2));
        until(() -> "12.5km/h".equals(text(pk.getWindow().getDecorView(), R.id.txtSpeed)));
        assertEquals("02:05", text(pk.getWindow().getDecorView(), R.id.txtTime));
        assertEquals("41.2", text(pk.getWindow().getDecorView(), R.id.fragment_bike_calory_value_text));
        assertEquals("3.05", text(pk.getWindow().getDecorView(), R.id.txtDistance));

        bike.disconnect();
        until(() -> "PK成绩已上传，共1场".equals(Screens.latestToast()));
        assertFalse(Screens.loading());
    }

    @Test
    public void aRideTabOpenedWhileTheBikeIsConnectedPausesAndResumes() {
        rideTab();

        // A second main tab activity, started while the first is already connected, must survive a
        // pause and resume.
        ActivityController<MainTabActivity> second = Robolectric.buildActivity(MainTabActivity.class).setup();
        second.pause().resume();

        assertFalse(second.get().isFinishing());
    }
}
