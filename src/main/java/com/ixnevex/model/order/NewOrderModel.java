/*
 * Builds the two paged order-list requests. Each method puts userId, userType, pageIndex and a
 * fixed pageSize of 10 into a map, turns it into JSON with JsonUtil.toJson, and passes it to a
 * RequestBuilder together with a request code and a ServerUrl endpoint, returning
 * getIgnoreRequest() of that builder. The two methods differ only in code and endpoint, so page
 * size and body keys must be changed in both.
 */
package com.ixnevex.model.order;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class NewOrderModel {
	/**
	 * Request codes passed as the first RequestBuilder argument: 5000 with the GetRushOrderResult
	 * endpoint, 5010 with GetWaitRushOrders.
	 */
	public static final int ORDER_RESULT = 5000;
	public static final int ORDER_WAIT = 5010;

	// 司机端，待抢订单
	public RequestBuilder GetWaitRushOrders(String userId, int userType,
			int pageIndex) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Page size is fixed at 10 whatever the caller asks for, so pageIndex 2 means the third or
		// second block of ten depending on the server's numbering.
		map.put("pageSize", 10);
		map.put("userId", userId);
		map.put("userType", userType);
		map.put("pageIndex", pageIndex);
		return new RequestBuilder(ORDER_WAIT,
				ServerUrl.GetWaitRushOrders.getUrl(), JsonUtil.toJson(map))
				.getIgnoreRequest();
	}

	public RequestBuilder GetRushOrderResult(String userId, int userType,
			int pageIndex) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageSize", 10);
		map.put("userId", userId);
		map.put("userType", userType);
		map.put("pageIndex", pageIndex);
		return new RequestBuilder(ORDER_RESULT,
				ServerUrl.GetRushOrderResult.getUrl(), JsonUtil.toJson(map))
				.getIgnoreRequest();
	}
}
