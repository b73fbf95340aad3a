// Stand-in for the Baidu LBS Trace SDK's OnStopTraceListener (the SDK is not served here): receives the stop result.
package com.baidu.trace;

public interface OnStopTraceListener {

    void onStopTraceSuccess();

    void onStopTraceFailed(int code, String message);
}
