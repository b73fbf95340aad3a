// Stand-in for the Baidu Push SDK's PushConstants (the SDK is not served here): the broadcast actions and extras by which push results and messages reach the app's receiver.
package com.baidu.android.pushservice;

/**
 * A test delivers a pushed message by broadcasting ACTION_MESSAGE (extras
 * EXTRA_PUSH_MESSAGE_STRING and EXTRA_EXTRA) or a notification tap by broadcasting
 * ACTION_RECEIVER_NOTIFICATION_CLICK (EXTRA_NOTIFICATION_TITLE, EXTRA_NOTIFICATION_CONTENT,
 * EXTRA_EXTRA) to the app's package.
 */
public final class PushConstants {

    public static final int LOGIN_TYPE_API_KEY = 0;

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVER_NOTIFICATION_CLICK =
            "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR_CODE = "error_msg";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
    public static final String EXTRA_EXTRA = "extra_extra_custom_content";
    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";

    public static final String METHOD_BIND = "method_bind";
    public static final String METHOD_SET_TAGS = "method_set_tags";

    private PushConstants() {
    }
}
