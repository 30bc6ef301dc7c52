/*
 * Mutable holder for one activity's data, filled through setters. partFlag, statusDesc, points and
 * ranking have setters but no getters here, so they can be written but not read back through this
 * class. Times and URLs are kept as plain strings with no parsing or validation.
 */
package com.bradato.fitnessbicycle.bean;

/**
 * 活动信息
 */
public class ActionBean {
    private String detailUrl;
    private String activityId;
    private int signUpNumber;
    private int partFlag;
    /**
     * Set separately from statusDesc; nothing in this class keeps the two consistent.
     */
    private int statusCode;
    private String statusDesc;
    private String rule;
    private String name;
    private String award;
    /**
     * Stored as text exactly as given; any formatting is up to whoever sets it.
     */
    private String activityTime;
    private int points;
    private int ranking;
    private String registrationTime;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getSignUpNumber() {
        return signUpNumber;
    }

    public void setSignUpNumber(int signUpNumber) {
        this.signUpNumber = signUpNumber;
    }

    public void setPartFlag(int partFlag) {
        this.partFlag = partFlag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getRegistrationTime() {
        return registrationTime;
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }
}
