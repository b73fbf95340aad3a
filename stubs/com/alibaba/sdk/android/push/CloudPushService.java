// Stand-in for the Alibaba cloud push SDK's push.CloudPushService (the SDK is not served here): the push channel of this install.
package com.alibaba.sdk.android.push;

public interface CloudPushService {

    /**
     * The id the push service knows this install by.
     */
    String getDeviceId();
}
