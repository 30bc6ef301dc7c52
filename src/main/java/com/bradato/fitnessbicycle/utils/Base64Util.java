/*
 * Converts between Bitmap and Base64 text: bitmapToBase64 compresses to JPEG at quality 100 and
 * encodes the bytes, and base64ToBitmap decodes the text and then the image bytes.
 */
package com.bradato.fitnessbicycle.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 类名: Base64Util
 * 描述: Bitmap与Base64之间的转化
 */
public class Base64Util {
    /**
     * 将bitmap转Base64字符串
     *
     * @param bit
     * @return
     */
    public static String bitmapToBase64(Bitmap bit) {
        // Stays null when bit is null or an IOException is caught, so callers get null rather than
        // an exception.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bit != null) {
                baos = new ByteArrayOutputStream();
                // JPEG has no alpha channel, so transparent pixels do not survive the round trip.
                bit.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written bytes and the second close in finally changes nothing.
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将Base64编码引用数据转码成bitmap
     *
     * @param base64String
     * @return
     */
    public static Bitmap base64ToBitmap(String base64String) {
        byte[] bitmapArray;
        bitmapArray = Base64.decode(base64String, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }
}
