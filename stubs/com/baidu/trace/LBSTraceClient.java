// Stand-in for the Baidu LBS Trace SDK's LBSTraceClient (the SDK is not served here): startTrace and stopTrace report success on the main looper; no track is sent anywhere.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LBSTraceClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int gatherInterval;
    private int packInterval;
    private Trace trace;

    public LBSTraceClient(Context context) {
    }

    /** Seconds between gathered points and between uploads; kept only. */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    /** Calls back onTraceCallback(0, "success"). */
    public void startTrace(Trace trace, final OnStartTraceListener listener) {
        this.trace = trace;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTraceCallback(0, "success");
                }
            }
        });
    }

    /** Calls back onStopTraceSuccess() when a listener is given. */
    public void stopTrace(Trace trace, final OnStopTraceListener listener) {
        this.trace = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStopTraceSuccess();
                }
            }
        });
    }

    public void onDestroy() {
        trace = null;
        handler.removeCallbacksAndMessages(null);
    }
}
