package com.ixnevex.model.common.xunfei;

import android.content.Context;

/**
 * A new order to announce (message object of Events.ORDER_ADD): the order id and the context it
 * came from.
 */
public class LocalSpeech {

    private Context context;
    private String orderId;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
