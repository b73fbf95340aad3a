// Stand-in for the WeChat SDK's modelbase.BaseReq (the com.tencent.mm.sdk SDK is not served here): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Identifies the request. */
    public String transaction;
}
