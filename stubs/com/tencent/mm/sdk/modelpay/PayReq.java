// Stand-in for the WeChat SDK's modelpay.PayReq (the com.tencent.mm.sdk SDK is not served here): a WeChat Pay order as the server prepared it.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
