/*
 * Checks that Base64Util turns a solid-colour 8×6 bitmap into text and back, keeping its size and
 * nearly keeping its colour.
 */
package com.bradato.fitnessbicycle.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode has Robolectric work on real pixel data, so the decoded bitmap's colour can
 * be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Base64UtilTest {

    @Test
    public void aBitmapComesBackFromItsBase64Text() {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));

        Bitmap back = Base64Util.base64ToBitmap(Base64Util.bitmapToBase64(bitmap));

        assertEquals(8, back.getWidth());
        assertEquals(6, back.getHeight());
        int pixel = back.getPixel(3, 3);
        // Red and green may each be off by at most 7 from 200 and 40, and blue is not checked.
        assertTrue(Math.abs(Color.red(pixel) - 200) < 8 && Math.abs(Color.green(pixel) - 40) < 8);
    }
}
