/*
 * Decodes fixed-length bike frames into BlueToohDataNormal objects. It publishes the latest
 * cumulative distance and calorie values through static fields and calls BikeFragment.instance
 * when the gear changes. There is a single instance, whose getInstance ignores its arguments. The
 * lastGear field is therefore shared by every caller.
 */
package com.bradato.fitnessbicycle.api;

import android.content.Context;
import android.os.Handler;

import com.bradato.fitnessbicycle.BikeFragment;
import com.bradato.fitnessbicycle.bean.BlueToohDataNormal;

/**
 * @Description:解析单车的蓝牙数据帧
 * 10 字节, 高位在前: [0] 0xA5 帧头, [1..2] 速度 0.1km/h, [3..4] 运动秒数, [5..6] 设备累计里程 0.01km,
 * [7..8] 设备累计卡路里 0.1kcal, [9] 阻力档位 1-5
 */
public class ParseByteData {
    private static final int FRAME_LENGTH = 10;
    private static final int FRAME_START = 0xA5;

    private static ParseByteData parseByteData;

    //设备累计里程与卡路里, 最近一帧的值
    public static float distance = 0;
    public static float calorie = 0;

    //上一帧的档位
    private int lastGear = 0;

    private ParseByteData() {
    }

    public static synchronized ParseByteData getInstance(Context context, Handler handler) {
        if (parseByteData == null) {
            parseByteData = new ParseByteData();
        }
        return parseByteData;
    }

    /**
     * 长度或帧头不对时返回 null
     */
    public BlueToohDataNormal parseAndFillData(byte[] data) {
        // Java bytes are signed, so the byte 0xA5 reads as -91; masking with 0xFF gives 165 for
        // the comparison.
        if (data == null || data.length != FRAME_LENGTH || (data[0] & 0xFF) != FRAME_START) {
            return null;
        }
        BlueToohDataNormal blueToohDataNormal = new BlueToohDataNormal();
        // For example, bytes 0x00 0xFA give 250, i.e. 25.0 km/h.
        blueToohDataNormal.setSpeed(word(data, 1) / 10f);
        blueToohDataNormal.setTimeInterval(word(data, 3));
        // For example, bytes 0x04 0xD2 give 1234, i.e. 12.34 km.
        blueToohDataNormal.setDistance(word(data, 5) / 100f);
        blueToohDataNormal.setCalorie(word(data, 7) / 10f);
        int gear = data[9] & 0xFF;
        blueToohDataNormal.setGear(gear);

        distance = blueToohDataNormal.getDistance();
        calorie = blueToohDataNormal.getCalorie();
        // lastGear starts at 0, so the first valid frame with any nonzero gear triggers the
        // callback. A change seen while BikeFragment.instance is null still updates lastGear and
        // is not replayed later.
        if (gear != lastGear) {
            lastGear = gear;
            if (BikeFragment.instance != null) {
                BikeFragment.instance.handGearProgress(gear);
            }
        }
        return blueToohDataNormal;
    }

    private static int word(byte[] data, int index) {
        // Big-endian unsigned 16-bit value, range 0 to 65535.
        return ((data[index] & 0xFF) << 8) | (data[index + 1] & 0xFF);
    }
}
