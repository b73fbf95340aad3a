// Stand-in for the Baidu LBS Trace SDK's OnStartTraceListener (the SDK is not served here): receives the start result and pushed trace messages.
package com.baidu.trace;

public interface OnStartTraceListener {

    void onTraceCallback(int code, String message);

    void onTracePushCallback(byte type, String message);
}
