package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's sign-in request (sign-in service, not rebuilt): only the fields
 * the app fills.
 */
public class SendAuth {

    public static class Req {
        public String openId;
        public String scope;
        public String state;
    }
}
