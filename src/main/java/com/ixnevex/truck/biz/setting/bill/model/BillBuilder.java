/*
 * Builds the bill and cash-detail requests. Each method puts its parameters in a map, serializes
 * it with JsonUtil.toJson and wraps it in a RequestBuilder with the matching ServerUrl and
 * connection id.
 */
package com.ixnevex.truck.biz.setting.bill.model;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class BillBuilder {

    /**
     * The connection id comes back in HttpDataHandler callbacks, so a shared handler can tell
     * replies apart; the three ids here are distinct.
     */
    public final static int GET_TRUCK_USER_BILL_DETAIL = 1097;
    public final static int GET_TRUCK_USER_BILL = 1099;
    public final static int GET_CASH_DETAIL = 1098;

    /**
     * The truckfakeid argument is sent under the key cargofakeid.
     */
    public RequestBuilder getCargoUserBill(String userId, String truckfakeid, String dateSt) {
        Map<String, Object> map = new HashMap<>();
        map.put("truckuserid", userId);
        map.put("cargofakeid", truckfakeid);
        map.put("date", dateSt);
        return new RequestBuilder(GET_TRUCK_USER_BILL, ServerUrl.GetCargoUserBill.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }

    public RequestBuilder getCargoUserBillDetail(String userId, String truckfakeid, String dateSt, int paytype) {
        Map<String, Object> map = new HashMap<>();
        map.put("truckuserid", userId);
        map.put("cargofakeid", truckfakeid);
        map.put("date", dateSt);
        map.put("paytype", paytype);
        return new RequestBuilder(GET_TRUCK_USER_BILL_DETAIL, ServerUrl.GetCargoUserBillDetail.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }
    /**
     * Used by CashDetailActivity, whose callbacks match replies against GET_CASH_DETAIL.
     */
    public RequestBuilder getCashDetails(String tradeid) {
        Map<String, Object> map = new HashMap<>();
        map.put("tradeid", tradeid);
        return new RequestBuilder(GET_CASH_DETAIL, ServerUrl.GetGetCashDetails.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }
}
