// Stand-in for the Baidu Navi SDK's BNOuterTTSPlayerCallback (the SDK is not served here): the outer speech player type of init; the app passes null.
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
}
