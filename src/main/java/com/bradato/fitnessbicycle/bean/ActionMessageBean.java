/*
 * Immutable message entry whose type selects its icon as the class note describes.
 */
package com.bradato.fitnessbicycle.bean;

/**
 * 活动消息, type 决定图标: 0活动, 1资讯, 2积分, 3排名
 */
public class ActionMessageBean {
    /**
     * Set in the constructor, but no getter in this class exposes it.
     */
    private String icon;
    private String message;
    private String time;
    private int type;

    public ActionMessageBean(String icon, String message, String time, int type) {
        this.icon = icon;
        this.message = message;
        this.time = time;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
