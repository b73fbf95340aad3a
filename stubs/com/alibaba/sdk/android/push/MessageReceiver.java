// Stand-in for the Alibaba cloud push SDK's push.MessageReceiver (the SDK is not served here): turns a push broadcast into the callback its action names, reading plain extras.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Broadcasts it understands (extras are plain strings):
 * <ul>
 * <li>com.alibaba.sdk.android.push.RECEIVE: a pass-through message, "title" and "content", to
 * onMessage; with "type" = "notification" a shown notification instead, "title", "summary" and
 * "extraMap" (a JSON object of strings), to onNotification.</li>
 * <li>com.alibaba.push2.action.NOTIFICATION_OPENED: "title", "summary", "extraMap" (the JSON text
 * as is), to onNotificationOpened.</li>
 * <li>com.alibaba.push2.action.NOTIFICATION_REMOVED: "messageId", to onNotificationRemoved.</li>
 * </ul>
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    private static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    private static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    private static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            if ("notification".equals(intent.getStringExtra("type"))) {
                onNotification(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                        toMap(intent.getStringExtra("extraMap")));
            } else {
                onMessage(context, new CPushMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    intent.getStringExtra("extraMap"));
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        }
    }

    /**
     * The JSON object's members as strings; null when there is none or it is not a JSON object.
     */
    private static Map<String, String> toMap(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    /** A notification was shown. */
    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    /** A pass-through message arrived (nothing is shown). */
    protected abstract void onMessage(Context context, CPushMessage message);

    /** The user tapped a notification; extraMap is its JSON text. */
    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    /** The user dismissed a notification. */
    protected abstract void onNotificationRemoved(Context context, String messageId);
}
