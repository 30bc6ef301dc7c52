/*
 * Mutable record shared by friend lists, rankings and invitation messages. Adapters read name and
 * pictureUrl for the row, and MessageAdapter reads type for the state label.
 */
package com.bradato.fitnessbicycle.bean;

/**
 * 好友、排行榜与邀请消息共用的人员信息
 */
public class FriendBean {
    private String id;
    private String pictureUrl;
    private String name;
    /**
     * Written by its setter only; nothing in this class reads it.
     */
    private int startLevel;
    //邀请状态: 0未读, 1接受, 2拒绝
    private int type;
    /**
     * A plain field set by callers; it is not tied to an adapter's row position.
     */
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
