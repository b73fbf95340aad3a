// Stand-in for the WeChat SDK's modelbase.BaseResp (the com.tencent.mm.sdk SDK is not served here): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** 0 done, -2 cancelled by the user, other values failed. */
    public int errCode;

    /**
     * The kind of request answered (5: a payment).
     */
    public abstract int getType();
}
