package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK's API object (sign-in service, not rebuilt): the WeChat app is never
 * present here, so nothing is registered or sent.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Answers false: no WeChat app takes the request.
     */
    boolean sendReq(SendAuth.Req req);
}
