// Stand-in for the Weibo SDK's utils.Utility (the SDK is not served with this API): a fresh unique id per call.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
