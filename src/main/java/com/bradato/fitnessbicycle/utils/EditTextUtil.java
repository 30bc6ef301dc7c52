/*
 * Reads an EditText's current text with its leading and trailing whitespace removed.
 */
package com.bradato.fitnessbicycle.utils;

import android.widget.EditText;

/**
 * @Description:输入框工具
 */
public class EditTextUtil {

    /**
     * 去掉首尾空白的输入内容, 不会返回 null
     */
    public static String getTextValue(EditText editText) {
        return editText.getText().toString().trim();
    }
}
