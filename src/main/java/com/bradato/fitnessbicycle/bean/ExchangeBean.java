/*
 * Immutable exchange item; GridViewAdapter reads its name, image URL and gold price.
 */
package com.bradato.fitnessbicycle.bean;

/**
 * 金币商城中可兑换的物品
 */
public class ExchangeBean {
    private String name;
    private String imageUrl;
    private int gold;
    /**
     * Stored, but no getter in this class exposes it.
     */
    private int count;

    public ExchangeBean(String name, String imageUrl, int gold, int count) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.gold = gold;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getGold() {
        return gold;
    }
}
