/*
 * Shows live speed, distance, calorie and elapsed-time figures from a Bluetooth LE bike during a
 * PK, and uploads when the link drops. onCreate starts a BlueTooth4 scan that reports to handler,
 * then registers receiver for GATT broadcasts. Data broadcasts are parsed into a
 * BlueToohDataNormal and passed to handler, which updates the text views on the main thread. A
 * disconnect broadcast triggers uploadData, which sends the stored token to the server and shows
 * the server's reply text. Handler messages of any other kind, including ones from BlueTooth4,
 * show a result dialog until the activity is first paused.
 */
package com.bradato.fitnessbicycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradato.fitnessbicycle.api.ParseByteData;
import com.bradato.fitnessbicycle.api.URLFactory;
import com.bradato.fitnessbicycle.bean.BlueToohDataNormal;
import com.bradato.fitnessbicycle.bluetooth.BlueTooth4;
import com.bradato.fitnessbicycle.dialog.MessageDialog;
import com.bradato.fitnessbicycle.utils.CommonToastUtil;
import com.bradato.fitnessbicycle.utils.JudgeUtil;
import com.bradato.fitnessbicycle.utils.ToastUtil;
import com.bradato.fitnessbicycle.utils.XSYEnhanceAsyncTask;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PKInfoActivity extends BaseActivity {

    private DecimalFormat format;
    /**
     * Cleared in onPause and never set back here, so the result dialog can appear only before the
     * first pause.
     */
    private boolean isShowDialog = true;
    private TextView txtSpeed, txtTime, txtCalory, txtDistance;
    private ImageView imageView;
    private XSYEnhanceAsyncTask asyncTask;
    private double calori = 0;
    private double distance = 0;
    private double speed = 0;
    private float maxSpeed = 0;
    private BlueTooth4 blueTooth4;

    /**
     * Gets broadcasts for all four actions in makeGattUpdateIntentFilter, but only disconnect and
     * data-available do anything beyond the log line.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("XU","接受到蓝牙广播消息");
            if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
                    .equals(intent.getAction())) {
                Log.i("XU","蓝牙断开连接---");
                uploadData();
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(intent
                    .getAction())) {
                byte[] bs = intent
                        .getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                // A data broadcast without the byte extra is dropped.
                if (bs == null) {
                    return;
                }
                // Builds a readable dump only for logging; for example, bytes {1, -2} become "1 |
                // -2 | ".
                String data = "";
                for (int i = 0; i < bs.length; i++) {
                    data += bs[i] + " | ";
                }
                Log.i("XU","data--->"+data);
                ParseByteData parse = ParseByteData.getInstance(PKInfoActivity.this, new Handler());
                BlueToohDataNormal btdn = parse.parseAndFillData(bs);
                // When parseAndFillData returns null, nothing is sent, so the display keeps its
                // previous values.
                if(btdn != null) {
                    // Sending through handler rather than touching views here keeps all view
                    // writes in handleMessage.
                    Message msg = new Message();
                    msg.obj = btdn;
                    msg.what = BlueTooth4.BLUETOOTH_DATA;
                    handler.sendMessage(msg);

                }

            }
        }
    };

    /**
     * Created as a field while the activity is built on the main thread, so it uses the main
     * looper. Messages sent while onCreate is still running are handled only after it returns, by
     * which time format and the text views are set.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BlueTooth4.BLUETOOTH_DATA) {
                BlueToohDataNormal blueToohDataNormal = (BlueToohDataNormal) msg.obj;
                speed = blueToohDataNormal.getSpeed();
                // format is "#.##": at most two decimals and no trailing zeros, so 3.5 shows "3.5"
                // and 10.0 shows "10".
                txtSpeed.setText(format.format(speed) + "km/h");
                distance = blueToohDataNormal.getDistance();
                txtDistance.setText(format.format(distance));
                calori = blueToohDataNormal.getCalorie();
                txtCalory.setText(format.format(calori));
                // The interval is passed as whole seconds to secToTime.
                txtTime.setText(secToTime(blueToohDataNormal.getTimeInterval()));
                Log.i("XU", "解析出的数据:---" + blueToohDataNormal.toString());
                ToastUtil.show(PKInfoActivity.this, "阻力" + blueToohDataNormal.getGear(), 3);
            } else {
                if (isShowDialog) {
                    MessageDialog.showDialogPKResultWithOneButton(PKInfoActivity.this, true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkinfo);
        // BlueTooth4 is given handler, so its messages arrive in handleMessage alongside those
        // built by receiver.
        initBlueTooth4();
        format = new DecimalFormat("#.##");
        initViews();
        // Registered after initViews so the views exist before data can reach them; unregistered
        // in onDestroy.
        registerReceiver(receiver, makeGattUpdateIntentFilter());
        anim();
    }

    private void initBlueTooth4() {
        blueTooth4 = new BlueTooth4(this,handler);
        blueTooth4.scan();
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.ivAnimView);
        txtSpeed = (TextView) findViewById(R.id.txtSpeed);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtCalory = (TextView) findViewById(R.id.fragment_bike_calory_value_text);
        txtDistance = (TextView) findViewById(R.id.txtDistance);
    }



    /**
     * Sends only the token as a parameter. The reply is read as result.state and result.text, and
     * the text is shown only when JudgeUtil.doJudge accepts the state.
     */
    private void uploadData() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("token",MyApplication.getToken());
        asyncTask = new XSYEnhanceAsyncTask(this, true, null, URLFactory
                .getURL("/uploadData", map), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Both listeners call endLoad first, so the loading state ends whatever
                        // the outcome.
                        asyncTask.endLoad();
                        if (response != null) {
                            try {
                                String state = response.getJSONObject("result").getString("state");
                                if (JudgeUtil.doJudge(state)) {
                                    ToastUtil.show(PKInfoActivity.this, response.getJSONObject("result").getString("text"), 3);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonToastUtil.showDataError(PKInfoActivity.this);
                            }

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                asyncTask.endLoad();
                // Any Volley error, not only a timeout, shows the timeout toast.
                CommonToastUtil.showRequestTimeOut(PKInfoActivity.this);
            }
        });
        asyncTask.load();
    }


    @Override
    protected void onPause() {
        isShowDialog = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    /**
     * 时间转换为00:00形式
     */
    public static String secToTime(int second) {
        // Below one hour it returns mm:ss, and from one hour it returns hh:mm:ss. For example, 125
        // gives minute 2 and second 5, so "02:05"; 3725 gives minute 62, hour 1, minute 2, second
        // 3725-3600-120=5, so "01:02:05". Zero or negative input gives "00:00", and 100 hours or
        // more is capped at "99:59:59".
        String timeStr;
        int hour;
        int minute;
        if (second <= 0)
            return "00:00";
        else {
            minute = second / 60;
            if (minute < 60) {
                second = second % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // Recomputes the leftover seconds from the original total instead of using % 60;
                // both give the same value.
                second = second - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
        }
        return timeStr;
    }
    /**
     * Pads 0 to 9 with a leading zero; negatives and values from 10 upward come back as plain
     * digits, so 7 gives "07" and 42 gives "42".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Turns the image one full circle around its own centre every 8000 ms, repeating forever at
     * constant speed.
     */
    public void anim() {
        //从0度旋转到360度
        RotateAnimation animation =new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        //设置动画播放的时间。
        animation.setDuration(8000);
        //无限次数播放
        animation.setRepeatCount(Animation.INFINITE);
        //添加一个插补器
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        //启动动画
        imageView.setAnimation(animation);
        animation.startNow();

    }

    /**
     * Lists four GATT action strings; the connected and services-discovered actions are received
     * but only logged.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }



}
