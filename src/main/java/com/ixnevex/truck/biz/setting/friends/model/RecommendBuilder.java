/*
 * Builds the request for one page of invited users, sending the phone number, page number and user
 * type 1 as JSON, tagged with RECOMMEND.
 */
package com.ixnevex.truck.biz.setting.friends.model;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class RecommendBuilder {
    /**
     * Connection id that InviteFriendsActivity checks to recognise this response.
     */
    public static final int RECOMMEND = 99;

    public static RequestBuilder getPagedRecommend(int pageNo, String phoneNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("phonenumber", phoneNumber);
        map.put("pageno", pageNo);
        map.put("usertype", 1);
        return new RequestBuilder(RECOMMEND, ServerUrl.GetPagedRecommendUser.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();

    }
}
