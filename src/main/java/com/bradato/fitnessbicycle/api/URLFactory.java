/*
 * Builds request URLs from a base address, a path and URL-encoded query parameters.
 */
package com.bradato.fitnessbicycle.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * @Description:拼接服务器请求地址
 */
public class URLFactory {

    /**
     * 服务器地址(系统属性 fitnessbicycle.server) + path + 参数, 例如 /signIn?account=a&password=b
     */
    public static String getURL(String path, Map<String, Object> map) {
        // The base address comes from the system property fitnessbicycle.server, with a built-in
        // default when it is unset.
        StringBuilder url = new StringBuilder(System.getProperty("fitnessbicycle.server", "http://127.0.0.1:8080"))
                .append(path);
        // The first parameter gets "?" and the rest get "&"; an empty map yields just base plus
        // path. For example, {account: "a b"} gives "?account=a+b", since URLEncoder turns a space
        // into "+". A null value is sent as the text "null".
        String separator = "?";
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                url.append(separator).append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                separator = "&";
            }
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
        return url.toString();
    }
}
