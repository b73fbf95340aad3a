/*
 * Carries the signed parameters a WeChat Pay app request needs, as read from JSON; all values are
 * strings, the timestamp included.
 */
package com.ixnevex.truck.biz.setting.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay parameters of a recharge order (the ResponseForApp JSON text of the reply).
 */
public class ResponseForApp {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packages and Gson maps it to the JSON key
     * "package".
     */
    @SerializedName("package")
    private String packages;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackages() {
        return packages;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
