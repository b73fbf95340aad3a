// Stand-in for the Baidu Frontia SDK's FrontiaPushMessageReceiver (the SDK is not served here): turns the push broadcasts (bind and tag results, messages, notification taps) into its callbacks.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PushConstants.ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra(PushConstants.EXTRA_METHOD);
            int errorCode = intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0);
            JSONObject content = parse(intent.getByteArrayExtra(PushConstants.EXTRA_CONTENT));
            String requestId = content.optString("request_id");
            JSONObject params = content.optJSONObject("response_params");
            if (params == null) {
                params = new JSONObject();
            }
            if (PushConstants.METHOD_BIND.equals(method)) {
                onBind(context, errorCode, params.optString("appid"), params.optString("user_id"),
                        params.optString("channel_id"), requestId);
            } else if (PushConstants.METHOD_SET_TAGS.equals(method)) {
                List<String> successTags = new ArrayList<String>();
                List<String> failTags = new ArrayList<String>();
                JSONArray details = params.optJSONArray("details");
                for (int i = 0; details != null && i < details.length(); i++) {
                    JSONObject detail = details.optJSONObject(i);
                    if (detail == null) {
                        continue;
                    }
                    if (detail.optInt("result", -1) == 0) {
                        successTags.add(detail.optString("tag"));
                    } else {
                        failTags.add(detail.optString("tag"));
                    }
                }
                onSetTags(context, errorCode, successTags, failTags, requestId);
            }
        } else if (PushConstants.ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING),
                    intent.getStringExtra(PushConstants.EXTRA_EXTRA));
        } else if (PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TITLE),
                    intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT),
                    intent.getStringExtra(PushConstants.EXTRA_EXTRA));
        }
    }

    private static JSONObject parse(byte[] content) {
        if (content == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(new String(content, Charset.forName("UTF-8")));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                                String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    public void onCheckBindState(Context context, int errorCode, String requestId, boolean bound) {
    }
}
