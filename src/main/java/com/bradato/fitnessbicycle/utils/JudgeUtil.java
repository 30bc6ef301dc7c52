/*
 * Tests a flag string: only exactly "true" passes, and null gives false.
 */
package com.bradato.fitnessbicycle.utils;

/**
 * @Description:网络请求之后的flag判断
 */
public class JudgeUtil {
    public static boolean doJudge(String flag) {
        return "true".equals(flag);
    }
}
