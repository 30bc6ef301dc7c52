/*
 * Holds the signed-in user's profile and session token as plain fields, each set one at a time
 * through its own setter. Height and weight are kept as strings, while star level, gender and
 * points are ints. Only the nickname, height, weight and token can be read back through getters.
 */
package com.bradato.fitnessbicycle.bean;

/**
 * 登录用户信息
 */
public class UserData {
    private String nickName;
    private int starLevel;
    private String height;
    private String weight;
    /**
     * The session token that getToken hands back; it stays null until setToken is called.
     */
    private String token;
    private String iconUrl;
    private int gender;
    private int points;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
