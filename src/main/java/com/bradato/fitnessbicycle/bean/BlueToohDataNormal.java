/*
 * Plain holder for one decoded bike frame, filled by ParseByteData with values already scaled to
 * the units noted on each field.
 */
package com.bradato.fitnessbicycle.bean;

/**
 * 单车一帧蓝牙数据
 */
public class BlueToohDataNormal {
    //速度 km/h
    private float speed;
    //运动时长, 秒
    private int timeInterval;
    //设备累计里程 km
    private float distance;
    //设备累计卡路里 kcal
    private float calorie;
    //阻力档位 1-5
    private int gear;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public int getGear() {
        return gear;
    }

    /**
     * No range check: ParseByteData passes the raw masked byte, so any value from 0 to 255 can
     * land here.
     */
    public void setGear(int gear) {
        this.gear = gear;
    }
}
