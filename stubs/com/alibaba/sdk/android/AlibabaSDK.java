// Stand-in for the Alibaba cloud SDK's AlibabaSDK (the SDK is not served here): hands out the push service, whose device id is a made-up one kept for the install.
package com.alibaba.sdk.android;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;

import java.util.UUID;

public class AlibabaSDK {

    private static final CloudPushService PUSH_SERVICE = new CloudPushService() {

        private String deviceId;

        /**
         * Made up at the first call and kept in the app's preferences, so it stays the same for
         * the install.
         */
        @Override
        public synchronized String getDeviceId() {
            if (deviceId == null) {
                Application app = ActivityThread.currentApplication();
                SharedPreferences prefs = app == null ? null
                        : app.getSharedPreferences("alibaba_cloud_push", 0);
                deviceId = prefs == null ? null : prefs.getString("deviceId", null);
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                    if (prefs != null) {
                        prefs.edit().putString("deviceId", deviceId).commit();
                    }
                }
            }
            return deviceId;
        }
    };

    /**
     * The service of that type; only CloudPushService is offered.
     */
    public static <T> T getService(Class<T> type) {
        if (type == CloudPushService.class) {
            return type.cast(PUSH_SERVICE);
        }
        return null;
    }
}
