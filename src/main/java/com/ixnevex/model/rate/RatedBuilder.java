/*
 * Static builder that puts a user's ID, page number and rating type into a JSON body. It wraps
 * that body in a RequestBuilder for the GetTruckRate URL.
 */
package com.ixnevex.model.rate;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RatedBuilder implements Serializable{
	
	public static final int RateALLIndex = 2000;
	public static final int RateGOODIndex = 2001;
	public static final int RateBADIndex = 2002;
	/**
	 * @param userID
	 * @param pageNo
	 * @param RateType 1:好评 2:中评 3:差评 0:全部评价
	 * @param requestIndex
	 */
	public static RequestBuilder GetTruckRatePage(String userID, int pageNo,int RateType, int requestIndex) {
		Map<String,Object> map = new HashMap<>(); 
		map.put("userid", userID);
		map.put("pageno", pageNo);
		map.put("ratetype", RateType);
		// usertype is fixed at 2. pageNo and RateType go out unchecked, and requestIndex passes
		// through unchanged.
		map.put("usertype", 2);
		return new RequestBuilder(requestIndex, ServerUrl.GetTruckRate.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
	}
	 
}
