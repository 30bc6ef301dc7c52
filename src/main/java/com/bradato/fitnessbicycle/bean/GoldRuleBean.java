/*
 * Immutable gold record. GoldRuleListAdapter shows title, info and time as given, and the gold
 * amount with a leading plus.
 */
package com.bradato.fitnessbicycle.bean;

/**
 * 我的金币中的一条金币记录
 */
public class GoldRuleBean {
    private String title;
    private String info;
    private String time;
    /**
     * A plain int with no sign check, so a negative amount would display as e.g. "+-5".
     */
    private int gold;

    public GoldRuleBean(String title, String info, String time, int gold) {
        this.title = title;
        this.info = info;
        this.time = time;
        this.gold = gold;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getTime() {
        return time;
    }

    public int getGold() {
        return gold;
    }
}
