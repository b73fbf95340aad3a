/*
 * Builds the two recharge requests: creating a recharge order and notifying the server about a
 * recharge. Each serializes a map of its arguments with JsonUtil and passes it, with a ServerUrl
 * address and a request code, to RequestBuilder. Orders use PAY_Sign and notifications use
 * PAY_CALLBACK.
 */
package com.ixnevex.truck.biz.setting.account.model;

import android.text.TextUtils;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class PayModel {
    /**
     * These three values match the capitalSource codes listed in CreateRechargeOrder.
     */
    public static final int PAY_WEIXIN = 1;
    public static final int PAY_ALI = 2;
    public static final int PAY_BANK = 3;
    public static final int PAY_CALLBACK = 5200;
    public static final int PAY_Sign = 5400;

    public static final int Re_Simple=0;//普通充值
    public static final int Re_Package=1;//免费体验套餐

    public RequestBuilder CreateRechargeOrder(int userType, String userId, double money, int capitalSource, int rechargeType, String packageId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userType", userType);
        map.put("userId", userId);
        map.put("money", money);
        // A fixed client type, sent on every order whatever the arguments.
        map.put("clientType", 131074);
        //1---微信,2---支付宝,3---网银
        map.put("capitalSource", capitalSource);
        //0---普通充值, 1---免费体验套餐提价充值
        map.put("rechargeType", rechargeType);
        // A null or empty packageId leaves the key out of the JSON entirely.
        if (!TextUtils.isEmpty(packageId)) {
            map.put("packageId", packageId);
        }
        return new RequestBuilder(PAY_Sign, ServerUrl.CreateRechargeOrder.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }

    public RequestBuilder RechargeNotify(String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        return new RequestBuilder(PAY_CALLBACK, ServerUrl.RechargeNotify.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }
}
