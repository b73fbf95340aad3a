/*
 * Builds the three user-tag requests: reading the tag configuration, saving a user's tags and
 * reading the tags saved for a user. Each method collects its arguments in a map and serializes
 * the map with JsonUtil. It then passes the JSON, a ServerUrl address and one of the LABEL_ codes
 * to RequestBuilder and returns the result of getIgnoreRequest.
 */
package com.ixnevex.truck.biz.setting.account.model;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;
import com.ixnevex.truck.biz.setting.account.entity.TruckUserTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelModel {
    public static final int LABEL_CONFIG = 5020;//标签配置
    public static final int LABEL_SET = 5030;//标签设置
    public static final int LABEL_SAVED=5040;//标签查看

    public RequestBuilder GetTruckTagsConfig() {
        // This request takes no arguments, so the map stays empty.
        Map<String, Object> map = new HashMap<String, Object>();
        return new RequestBuilder(LABEL_CONFIG, ServerUrl.GetTruckUserTagsConfig.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }

    public RequestBuilder SetTruckTags(List<TruckUserTag> tags,String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tags",tags);
        map.put("userId",userId);
        return new RequestBuilder(LABEL_SET, ServerUrl.SetTruckUserTagsByUserId.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }

    public RequestBuilder GetTruckTagsSaved(String userId){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId",userId);
        return new RequestBuilder(LABEL_SAVED, ServerUrl.GetTruckUserTagsById.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }
}
