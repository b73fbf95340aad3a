/*
 * Only onBind acts; its ids reach BDRService as the Intent extras "userId" and "channelId", which
 * that service must read under those same keys.
 */
package com.ixnevex.truck.receiver;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.ixnevex.truck.demonservice.BDRService;

import java.util.List;

/**
 * Receives the Baidu push results. A successful bind hands the push user id and channel id to
 * BDRService, which then posts the push relation; the other callbacks do nothing.
 */
public class BaiduPushMessageReceiver extends FrontiaPushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                       String requestId) {
        // A nonzero errorCode means the bind failed; nothing is started then, so no push relation
        // is posted for that attempt.
        if (errorCode == 0) {
            // If BDRService is already running, startService hands it this new Intent instead of
            // creating a second instance.
            context.startService(new Intent(context, BDRService.class)
                    .putExtra("userId", userId).putExtra("channelId", channelId));
        }
    }

    /**
     * Unbind and tag results are ignored, and their errors are not reported anywhere.
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                          String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                          String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description,
                                      String customContentString) {
    }
}
