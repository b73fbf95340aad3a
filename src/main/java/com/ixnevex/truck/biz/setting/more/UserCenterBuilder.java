/*
 * Builds the three message-center requests: each puts the user id, the fixed driver user type and
 * its own parameter into a map, turns that map into a JSON body and wraps it with its connection
 * id and server URL in a RequestBuilder.
 */
package com.ixnevex.truck.biz.setting.more;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the message center. The connection ids are the ones MessageActivity and
 * MsgBrowActivity switch on.
 */
public class UserCenterBuilder {

    /**
     * Ids 2103 to 2105 tell the replies apart in the activities' callbacks, so they must stay
     * distinct from any other connection ids the same screens use.
     */
    public static final int GET_USER_MESSAGE = 2103;
    public static final int GET_USER_MESSAGE_CONTENT = 2104;
    public static final int SET_ALL_READ = 2105;

    /** the driver's user type */
    private static final int USER_TYPE = 2;

    /**
     * One page (from 1) of the user's messages.
     */
    public static RequestBuilder GetUserMessage(String userId, int pageNo) {
        // Keys go out in lower case exactly as written; a HashMap gives no fixed key order in the
        // JSON text.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userId);
        map.put("usertype", USER_TYPE);
        map.put("pageno", pageNo);
        return new RequestBuilder(GET_USER_MESSAGE, ServerUrl.GetUserMessage.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }

    public static RequestBuilder GetUserMessageContent(String userId, String messageId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userId);
        map.put("usertype", USER_TYPE);
        map.put("messageid", messageId);
        return new RequestBuilder(GET_USER_MESSAGE_CONTENT, ServerUrl.GetUserMessageContent.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }

    /**
     * Marks all the user's messages as read.
     */
    public static RequestBuilder SetAllRead(String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userId);
        map.put("usertype", USER_TYPE);
        return new RequestBuilder(SET_ALL_READ, ServerUrl.SetAllRead.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }
}
