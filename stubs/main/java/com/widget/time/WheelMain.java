package com.widget.time;

import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Small working replacement for the date-wheel widget: drives the year, month and day (and, with
 * hasTime, hour and min) NumberPickers of the view it is given; the day wheel follows the month's
 * length. Months are 0-based in and 1-based on the wheel.
 */
public class WheelMain {
    public int screenheight;
    private final View view;
    private final boolean hasTime;
    private NumberPicker wvYear, wvMonth, wvDay, wvHour, wvMin;

    public WheelMain(View view, boolean hasTime) {
        this.view = view;
        this.hasTime = hasTime;
    }

    public void initDateTimePicker(int year, int month, int day) {
        initDateTimePicker(year, month, day, 0, 0);
    }

    public void initDateTimePicker(int year, int month, int day, int hour, int min) {
        wvYear = wheel("year", year - 10, year + 10, year);
        wvMonth = wheel("month", 1, 12, month + 1);
        wvDay = wheel("day", 1, 31, day);
        wvHour = wheel("hour", 0, 23, hour);
        wvMin = wheel("min", 0, 59, min);
        wvHour.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        wvMin.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        wvYear.setOnValueChangedListener(monthLength);
        wvMonth.setOnValueChangedListener(monthLength);
        updateDays();
    }

    /**
     * The wheel whose id in the timepicker layout is name
     */
    private NumberPicker wheel(String name, int min, int max, int value) {
        NumberPicker picker = (NumberPicker) view.findViewById(
                view.getResources().getIdentifier(name, "id", view.getContext().getPackageName()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wvYear.getValue(), wvMonth.getValue() - 1, 1);
        wvDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * yyyy-MM-dd, with " HH:mm" after it when hasTime
     */
    public String getTime() {
        String time = String.format("%04d-%02d-%02d", wvYear.getValue(), wvMonth.getValue(), wvDay.getValue());
        if (hasTime) {
            time += String.format(" %02d:%02d", wvHour.getValue(), wvMin.getValue());
        }
        return time;
    }
}
