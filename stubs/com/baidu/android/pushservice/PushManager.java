// Stand-in for the Baidu Push SDK's PushManager (the SDK is not served here): startWork and setTags answer through the SDK's broadcast to the app's push receiver; no server is reached.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Results go out as ACTION_RECEIVE broadcasts to the app's own package (its receiver extending
 * FrontiaPushMessageReceiver, declared in the manifest for the PushConstants actions).
 */
public class PushManager {

    /** The Baidu error code for a request with a missing parameter (here: no api key). */
    private static final int ERROR_PARAMS_NOT_VALID = 30602;

    private static final Map<Integer, CustomPushNotificationBuilder> BUILDERS =
            new HashMap<Integer, CustomPushNotificationBuilder>();

    /**
     * Binds: answers onBind with error 0 and a user id and channel id that stay the same for this
     * package and api key; without an api key answers error 30602 and no ids.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        int errorCode = 0;
        JSONObject params = new JSONObject();
        try {
            if (TextUtils.isEmpty(apiKey)) {
                errorCode = ERROR_PARAMS_NOT_VALID;
            } else {
                UUID ids = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + apiKey)
                        .getBytes(Charset.forName("UTF-8")));
                params.put("appid", String.valueOf((apiKey.hashCode() & 0x7fffffff) % 10000000));
                params.put("user_id", String.valueOf(ids.getMostSignificantBits() & Long.MAX_VALUE));
                params.put("channel_id", String.valueOf(ids.getLeastSignificantBits() & Long.MAX_VALUE));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        send(context, PushConstants.METHOD_BIND, errorCode, params);
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        BUILDERS.put(id, builder);
    }

    /** Answers onSetTags with every tag set. */
    public static void setTags(Context context, List<String> tags) {
        JSONObject params = new JSONObject();
        try {
            JSONArray details = new JSONArray();
            if (tags != null) {
                for (String tag : tags) {
                    JSONObject detail = new JSONObject();
                    detail.put("tag", tag);
                    detail.put("result", 0);
                    details.put(detail);
                }
            }
            params.put("details", details);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        send(context, PushConstants.METHOD_SET_TAGS, 0, params);
    }

    private static void send(Context context, String method, int errorCode, JSONObject params) {
        JSONObject content = new JSONObject();
        try {
            content.put("request_id", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
            content.put("response_params", params);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, method);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(PushConstants.EXTRA_CONTENT, content.toString().getBytes(Charset.forName("UTF-8")));
        context.sendBroadcast(intent);
    }
}
