/*
 * Fragment for a live cycling session over Bluetooth LE. On first creation it builds the view,
 * stores itself in a static field and creates a BlueTooth4 with the fragment's Handler. It scans
 * when no connection exists and otherwise starts the wheel animation. Handler messages set the
 * title, spin or stop the wheel, update the gear bar and write speed, time, calories and distance
 * to the text fields. onPause saves to SQLite the distance and calories gained since the last
 * save, under the date captured in onStart. BlueTooth4 is paused, resumed and destroyed with the
 * fragment's lifecycle.
 */
package com.bradato.fitnessbicycle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradato.fitnessbicycle.api.ParseByteData;
import com.bradato.fitnessbicycle.bean.BlueToohDataNormal;
import com.bradato.fitnessbicycle.bluetooth.BlueTooth4;
import com.bradato.fitnessbicycle.datas.SqliteDataBaseUtil;
import com.bradato.fitnessbicycle.view.XSYAppTitleBar;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BikeFragment extends Fragment implements ViewPager.OnPageChangeListener {

    View rootView;

    /**
     * Built again by each configAnim call and kept so cancelAnim can stop it.
     */
    RotateAnimation animation;
    List<View> viewList = new ArrayList<View>();
    List<ImageView> selectPoint = new ArrayList<ImageView>();
    /**
     * Replaced by a new instance in initBlueTooth4 and on a right-view tap while disconnected; the
     * lifecycle methods act on whichever instance is current.
     */
    BlueTooth4 blueTooth4;

    private XSYAppTitleBar appTitleBar;

    @SuppressLint("SimpleDateFormat")
    DateFormat df;
    /**
     * Page index last reported by onPageSelected.
     */
    int target = 0;

    /**
     * Last calorie value received; it is the value shown in txtKM.
     */
    double calori = 0;
    double distance = 0;

    /**
     * Totals from ParseByteData already written to the database, so each save stores only the
     * increase; e.g. saveDis 3.0 with a current distance of 5.5 records 2.5 and then sets saveDis
     * to 5.5.
     */
    private float saveCal = 0.0f;
    private float saveDis = 0.0f;

    /**
     * Set on the first view creation; the gear message reads currGear through it, so that message
     * needs onCreateView to have run.
     */
    public static  BikeFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated, wired and connected only once; later calls reuse the same view and BlueTooth4.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bike, null);
            // Used only in onStart to turn the current time into dateString.
            df = new SimpleDateFormat("yyyy-MM-dd");

            initViews(rootView, inflater);
            instance = this;

            Log.v("ZHONG", "init bluetooth");
            initBlueTooth4(true);
        }

        // A View can have only one parent, so the cached root is detached before being returned
        // for a new container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initBlueTooth4(boolean isSel) {

        // A new BlueTooth4 is always created, and starts scanning only while no connection exists.
        // Otherwise only the spin animation is started.
        blueTooth4 = new BlueTooth4(getActivity(), handler);
        if (!BlueTooth4.mConnected) {
            blueTooth4.scan();
        }else {
            if(!isAnimShow) anim();
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, and
     * BlueTooth4 reports through it. Any message other than connected, disconnected or gear is
     * treated as a data update whose obj must be a BlueToohDataNormal. Every exception, including
     * a ClassCastException or a NullPointerException after detachment, is swallowed by the empty
     * catch.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.what == BlueTooth4.BLUETOOTH_CONNECTED)
                {
                    appTitleBar.setTitle(getActivity().getString(
                            R.string.line_aleardy));
                    if(!isAnimShow) anim();
                }
                else if (msg.what == BlueTooth4.BLUETOOTH_DISCONNECTED)
                {
                    appTitleBar.setTitle(getActivity().getString(R.string.not_line));
                    cancelAnim();
                    // On disconnect the distance and speed fields are reset; the time and calorie
                    // fields keep their last values.
                    txtDistance.setText("0");
                    txtSpeed.setText("0 km/h");

                }
                else if(msg.what == BlueTooth4.BLUETOOTH_UPDATE_GEAR){
                    // Gear times 20, so gear 3 sets progress 60.
                    progressBar.setProgress((BikeFragment.instance.currGear)*20);

                }
                else {

                    // A data message also means the link is up, so the title and spin are restored
                    // if onPause or cancelAnim cleared the flag.
                    if(!isAnimShow){
                        appTitleBar.setTitle(getActivity().getString(
                                R.string.line_aleardy));
                        anim();
                    }

                    // Up to two decimals with trailing zeros dropped: 12.5 gives "12.5" and 12.0
                    // gives "12".
                    DecimalFormat df1 = new DecimalFormat("#.##");

                    BlueToohDataNormal blueToohDataNormal = (BlueToohDataNormal) msg.obj;

                    calori = blueToohDataNormal.getCalorie();

					double speed = blueToohDataNormal.getSpeed();

                    txtSpeed.setText(df1.format(speed) + "km/h");

                    // The interval is treated as seconds; see secToTime for the format.
                    txtTime.setText(secToTime(blueToohDataNormal.getTimeInterval()));

                    Log.i("Test", "blueToohDataNormal.getDistance() = " + blueToohDataNormal.getDistance());

                    // Always two decimals, so a value of 3 is shown as "3.00".
                    DecimalFormat df = new DecimalFormat("0.00");
                    txtKM.setText(df.format(calori));

                    txtDistance.setText(df.format(blueToohDataNormal.getDistance()));


                }
            } catch (Exception e) {
            }
        };
    };

    /**
     * Stores the gear and posts a message, so the progress bar is changed on the handler's thread
     * rather than the caller's.
     */
    public void handGearProgress(int num){
        currGear = num;
        handler.sendEmptyMessage(BlueTooth4.BLUETOOTH_UPDATE_GEAR);
    }


    @Override
    public void onPause() {

        super.onPause();
        // Cleared so that the next connect or data message restarts the title and spin after
        // resuming.
        isAnimShow = false;

        //保存数据
        if(ParseByteData.distance == 0 && ParseByteData.calorie == 0) {
            saveCal = 0;
            saveDis = 0;
        }else {
            //设备计数已重置，重新累计今天的里程和卡路里
            if(saveCal > ParseByteData.calorie){
                saveCal = 0;
            }
            if(saveDis > ParseByteData.distance){
                saveDis = 0;
            }
            // init is called on the shared helper before every save.
            SqliteDataBaseUtil.instance(getActivity()).init();
            // Records under the date taken in the latest onStart, so a session running past
            // midnight is filed under its start date.
            SqliteDataBaseUtil.instance(getActivity()).saveRecorder("local_data",ParseByteData.distance - saveDis,ParseByteData.calorie - saveCal, 0, dateString);
            saveCal = ParseByteData.calorie;
            saveDis = ParseByteData.distance;
        }

        blueTooth4.pauseBle();
        appTitleBar.setTitle(getActivity().getString(R.string.not_line));
    }

    private String dateString;

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before each onResume, so the date is refreshed each time the fragment
        // becomes visible again.
        dateString = df.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the current BlueTooth4 instance; instances replaced earlier are not destroyed
        // here.
        blueTooth4.destoryBLE();
    }

    /**
     * Turns seconds into "mm:ss" below one hour and "hh:mm:ss" from one hour up. For example, 75
     * gives "01:15" and 3725 gives hour 1, minute 2 and second 5, which is "01:02:05". Zero or
     * negative input gives "00:00", and hours above 99 (from 360000 seconds) give "99:59:59".
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0–9 to two digits, e.g. 7 becomes "07"; negatives and values of 10 or more are returned
     * as plain numbers.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with pauseBle in onPause on the same current instance.
        blueTooth4.resumeBle();
    }

    private ImageView imageView;
    private TextView txtTime,txtSpeed,txtKM,txtDistance;


    ProgressBar progressBar;

    private void initViews(View contentView, LayoutInflater inflater) {
        appTitleBar = (XSYAppTitleBar) contentView.findViewById(R.id.appbar);
        appTitleBar.setRightViewOnClickEvent(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only rescans when no connection exists; the new instance replaces the old one in
                // blueTooth4.
                if (!BlueTooth4.mConnected) {
                    blueTooth4 = new BlueTooth4(getActivity(), handler);
                    blueTooth4.scan();
                }
            }
        });

        appTitleBar
                .setLeftButtonClickEvent(new XSYAppTitleBar.LeftButtonClickEvent() {

                    @Override
                    public void leftEvent() {

                    }
                });
        appTitleBar.setTitleButtonClickEvent(new XSYAppTitleBar.TitleButtonClickEvent() {

            @Override
            public void onTitleClicked() {
                // Tapping the title asks the current BlueTooth4 to resume.
                blueTooth4.resumeBle();
            }
        });


        imageView = (ImageView)contentView.findViewById(R.id.ivAnimView);
        txtTime =(TextView)contentView.findViewById(R.id.tvTime);
        txtSpeed =(TextView)contentView.findViewById(R.id.txtSpeed);
        txtDistance =(TextView)contentView.findViewById(R.id.txtDistance);
        txtKM = (TextView)contentView.findViewById(R.id.fragment_bike_km_value_text);
        progressBar = (ProgressBar)contentView.findViewById(R.id.progressbar);

        setSelect(target);
    }

    private void setSelect(int arg0) {
    }

    /**
     * Each page is the view itself: instantiateItem adds it and returns it as the key, and
     * isViewFromObject matches by identity.
     */
    PagerAdapter adapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page at that position from the container; the view stays in viewList for
            // reuse.
            container.removeView(viewList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    };

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        target = arg0;
        setSelect(target);
    }


    /**
     * The flag is set before the spin starts so that later connect and data messages do not build
     * a new animation.
     */
    public void anim()
    {
        isAnimShow = true;
        configAnim();
    }


    private boolean isAnimShow = false;
    private int currGear = 0;

    /**
     * 初始化动画相关UI组件
     */
    private void configAnim() {
        // 绕中心无限匀速旋转
        animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        // One full turn every 8 seconds, repeated without end at constant speed.
        animation.setDuration(8000);
        animation.setRepeatCount(Animation.INFINITE);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        // setAnimation alone does not start it, so startNow begins the spin at once.
        imageView.setAnimation(animation);
        animation.startNow();
    }

    // 停止动画
    private void cancelAnim() {
        // Does nothing before configAnim has created an animation; otherwise it clears the flag so
        // a later message can restart the spin.
        if (imageView != null && animation != null)
        {
            Log.i("XU", "stop anim 停止动画");
            isAnimShow = false;
            animation.cancel();

        }
    }


}
