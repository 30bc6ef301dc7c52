/*
 * Tests ParseByteData's frame parsing. A ten-byte frame that starts with 0xA5 yields speed, time,
 * distance, calorie and gear, and the parser keeps the latest distance and calorie in static
 * fields. The parser is obtained once per test instance from the application and a new Handler.
 */
package com.bradato.fitnessbicycle.api;

import android.os.Handler;

import com.bradato.fitnessbicycle.bean.BlueToohDataNormal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.RuntimeEnvironment.getApplication;

@RunWith(RobolectricTestRunner.class)
public class ParseByteDataTest {

    private final ParseByteData parse = ParseByteData.getInstance(getApplication(), new Handler());

    @Test
    public void aGoodFrameGivesItsFiguresAndKeepsTheDeviceTotals() {
        // speed 12.5 km/h, 125 s, 3.05 km, 41.2 kcal, gear 3
        byte[] frame = {(byte) 0xA5, 0x00, 0x7D, 0x00, 0x7D, 0x01, 0x31, 0x01, (byte) 0x9C, 0x03};

        // 0x007D is 125, read as 12.5 km/h and as 125 s. 0x0131 is 305 hundredths, or 3.05 km, and
        // 0x019C is 412 tenths, or 41.2 kcal.
        BlueToohDataNormal data = parse.parseAndFillData(frame);

        assertEquals(12.5f, data.getSpeed(), 0.001f);
        assertEquals(125, data.getTimeInterval());
        assertEquals(3.05f, data.getDistance(), 0.001f);
        assertEquals(41.2f, data.getCalorie(), 0.001f);
        assertEquals(3, data.getGear());
        assertEquals(3.05f, ParseByteData.distance, 0.001f);
        assertEquals(41.2f, ParseByteData.calorie, 0.001f);
    }

    @Test
    public void aFrameOfAnotherLengthOrStartByteIsRefusedAndChangesNoTotal() {
        // A good frame first sets the totals to 1 km (100 hundredths) and 2 kcal (20 tenths). The
        // three refused frames, of nine bytes, eleven bytes and a 0x5A start, must leave those
        // totals unchanged.
        parse.parseAndFillData(new byte[]{(byte) 0xA5, 0, 10, 0, 1, 0, 100, 0, 20, 1});

        assertNull(parse.parseAndFillData(new byte[]{(byte) 0xA5, 0, 10, 0, 1, 0, 100, 0, 20}));
        assertNull(parse.parseAndFillData(new byte[]{(byte) 0xA5, 0, 10, 0, 1, 0, 100, 0, 20, 1, 0}));
        assertNull(parse.parseAndFillData(new byte[]{(byte) 0x5A, 0, 10, 0, 1, 0, 7, 0, 9, 1}));
        assertEquals(1f, ParseByteData.distance, 0.001f);
        assertEquals(2f, ParseByteData.calorie, 0.001f);
    }
}
