/*
 * Pairs a result text with a success flag, both fixed at construction.
 */
package com.bradato.fitnessbicycle.bean;

/**
 * 请求提交结果
 */
public class APPMessage {
    private String text;
    private boolean ok;

    public APPMessage(String text, boolean ok) {
        this.text = text;
        this.ok = ok;
    }
}
