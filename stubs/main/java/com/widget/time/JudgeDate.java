package com.widget.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Small working replacement for the date-wheel widget: whether a text is a date in a pattern.
 */
public class JudgeDate {

    public static boolean isDate(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
