// Stand-in for the Baidu LBS Trace SDK's Trace (the SDK is not served here): the trace service id, entity name and trace type of a track.
package com.baidu.trace;

import android.content.Context;

public class Trace {

    private final long serviceId;
    private final String entityName;
    private final int traceType;

    public Trace(Context context, long serviceId, String entityName, int traceType) {
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.traceType = traceType;
    }
}
