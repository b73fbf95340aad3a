// Stand-in for the Baidu Push SDK's CustomPushNotificationBuilder (the SDK is not served here): the notification layout and flags, kept only (no push notification is ever shown).
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {

    private final int layoutId;
    private final int layoutIconId;
    private final int layoutTitleId;
    private final int layoutTextId;
    private int notificationFlags;
    private int notificationDefaults;
    private int statusbarIcon;
    private int layoutDrawable;

    public CustomPushNotificationBuilder(Context context, int layoutId, int layoutIconId, int layoutTitleId,
                                         int layoutTextId) {
        this.layoutId = layoutId;
        this.layoutIconId = layoutIconId;
        this.layoutTitleId = layoutTitleId;
        this.layoutTextId = layoutTextId;
    }

    public void setNotificationFlags(int flags) {
        this.notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        this.notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        this.statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        this.layoutDrawable = drawable;
    }
}
