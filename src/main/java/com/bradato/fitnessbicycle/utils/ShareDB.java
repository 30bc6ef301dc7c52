/*
 * Writes string values under a key into one private SharedPreferences file; commit() writes
 * synchronously, so the caller waits until the write ends.
 */
package com.bradato.fitnessbicycle.utils;

import android.content.Context;

/**
 * @Description:SharedPreferences 存储
 */
public class ShareDB {
    private static final String FILE_NAME = "fitnessbicycle";

    public static void save2DB(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
