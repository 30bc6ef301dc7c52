/*
 * Lets the user pick a date for a PK and a cycle of day or week, then passes both to
 * InviteFriendsActivity. initView places a WheelMain date wheel, seeded from the current date,
 * into a layout. The radio group sets pkCycle and restyles its buttons. The Next button reads the
 * wheel's time string and sends it with the cycle as Intent extras.
 */
package com.bradato.fitnessbicycle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bradato.fitnessbicycle.utils.Activity2Activity;
import com.widget.time.JudgeDate;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PKAppointmentActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private LinearLayout timepickViewLayout;
    private Button btnNext;
    private RadioButton rbDay, rbWeek;
    private RadioGroup rgPkTimeSelect;
    String pkTime;
    private WheelMain wheelMain;
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Because this is false, initTimePickView uses the date-only form of initDateTimePicker.
     */
    private boolean hasTime = false;
    /**
     * Set to 1 for day and 2 for week in onCheckedChanged; it starts at 1, the day value.
     */
    int pkCycle = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkappointment);
        initView();
        initEvent();
    }

    private void initEvent() {
        btnNext.setOnClickListener(this);
        rgPkTimeSelect.setOnCheckedChangeListener(this);
    }

    private void initView() {
        timepickViewLayout = (LinearLayout) findViewById(R.id.timepickViewLayout);
        btnNext = (Button) findViewById(R.id.btnNext);
        rbDay = (RadioButton) findViewById(R.id.rbDay);
        rbWeek = (RadioButton) findViewById(R.id.rbWeek);
        rgPkTimeSelect = (RadioGroup) findViewById(R.id.rgPkTimeSelect);

        initTimePickView();

    }

    private void initTimePickView() {
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added for the text; for example, March reads as 2
        // from Calendar and appears as "3" in the string.
        String date = (calendar.get(Calendar.YEAR)) +
                "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);

        View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(this);

        wheelMain = new WheelMain(timepickerview, hasTime);
        wheelMain.screenheight = screenInfo.getHeight();
        if (JudgeDate.isDate(date, "yyyy-MM-dd HH:mm")) {
            try {
                calendar.setTime(dateFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // month is passed zero-based, straight from Calendar, while day, hour and minute are the
        // calendar's own values.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        if (hasTime) {
            wheelMain.initDateTimePicker(year, month, day, hour, min);
        } else {
            wheelMain.initDateTimePicker(year, month, day);
        }

        // The inflated picker becomes visible only once it is added to timepickViewLayout.
        timepickViewLayout.addView(timepickerview);
    }

    @Override
    public void onClick(View v) {
        // Only btnNext has this listener, so any click here is the Next button.
        pkTime = wheelMain.getTime();
        Log.i("XU", "timesss=" + pkTime);
        Intent intent = new Intent(PKAppointmentActivity.this, InviteFriendsActivity.class);
        // The next screen receives "cycle" as an int and "time" as the wheel's string.
        intent.putExtra("cycle", pkCycle);
        intent.putExtra("time", pkTime);
        Activity2Activity.gotoNewActivityByIntent(this, InviteFriendsActivity.class, intent);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbDay) {
            pkCycle = 1;
            Log.i("XU", "---》+cheid=" + checkedId + "  rbDay=" + rbDay);
            rbDay.setBackgroundResource(R.drawable.bg_radiobutton);
            rbDay.setTextColor(getResources().getColor(R.color.textColorRedDark));
            rbWeek.setBackgroundResource(android.R.color.transparent);
            rbWeek.setTextColor(getResources().getColor(R.color.textColorBlueDark));
        } else if (checkedId == R.id.rbWeek) {
            pkCycle = 2;
            Log.i("XU", "---111》+cheid=" + checkedId + "  rbDay=" + rbDay);
            rbWeek.setBackgroundResource(R.drawable.bg_radiobutton);
            rbWeek.setTextColor(getResources().getColor(R.color.textColorRedDark));
            rbDay.setBackgroundResource(android.R.color.transparent);
            rbDay.setTextColor(getResources().getColor(R.color.textColorBlueDark));
        }
    }
}
