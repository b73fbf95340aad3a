/*
 * Drives new-order announcements through messages on a static Handler. ORDER_ADD records an order
 * id and triggers ORDER_GET, which requests details for the newest id. The response for connection
 * 402 then sends either SPEECH_START, which speaks the order and opens OrderZhidaActivityNew, or
 * ORDER_DELETE, which drops that id and fetches the next. SPEECH_INIT has to run first so the
 * speech engine exists. order, invariant, orderIDList and cont are static state shared by the
 * handler and the network callback.
 */
package com.ixnevex.model.common.xunfei;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ixnevex.common.tools.LogsPrinter;

import com.baidu.mapapi.model.LatLng;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.order.OrderDynamic;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.OrderModel;
import com.ixnevex.model.order.OrderResponse;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.biz.order.OrderZhidaActivityNew;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.LocationMapUtil;

import java.util.ArrayList;

public class Control {

    private static String TAG = "___getOrder";
    static OrderDynamic order;
    public static NewOrderResponse.OrderInvariant invariant;
    public static ArrayList<String> orderIDList;
    public static XunfeiSpeechUtils xunfeiSpeechUtils;
    public static Context cont;

    static HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            // Responses are routed by connection id, and any id other than 402 is ignored.
            if (connectionId == 402) {
                OrderResponse response = netHelper.getResponseValue(jsonString, OrderResponse.class);

                if (response.isSuccess()) {
                    LogsPrinter.i("___getOrder", "onResponseSuccess");
                    // The previously held order is passed in together with the new response data.
                    order = response.getData().getDefaultOrderDynamic(order);
                    invariant = response.getData().Invariant;

                    if (response == null) {
                        LogsPrinter.i(TAG + "___getOrder", "getOrder失败");
                        return;
                    }

                    // While OrderActivity is in front, the response is stored but is neither
                    // spoken nor removed from the list.
                    if (!AndroidUtil.isCurrentActivity(cont, "com.ixnevex.truck.biz.order.OrderActivity")) {
                        LogsPrinter.i("___getOrder", "onResponseSuccess 1");
                        // Only an order still in the Choosing state is announced; any other status
                        // removes its id so the next one can be fetched.
                        if (order.status.equals(OrderStatus.Choosing)) {
                            LogsPrinter.debugError(TAG + "___收到一个新订单");
                            Message msg = new Message();
                            // Distance runs from the current location to the start coordinates of
                            // the invariant, and a phrase is put before it ahead of speaking.
                            String distance = LocationMapUtil.getInstance(cont).getDistance(new LatLng(invariant.getStart().Latitude, invariant.getStart().Longitude));
                            distance = "  距您" + distance;
                            LogsPrinter.debugError("_____msg=" + response.getData().Invariant.makeSpeechDetail(distance));
                            msg.obj = response.getData().Invariant.makeSpeechDetail(distance).replace("-", " ");
                            msg.what = Events.SPEECH_START;
                            myHandler.sendMessage(msg);

                        } else {
                            LogsPrinter.debugError(TAG + "___delete");
                            Message msg = new Message();
                            msg.what = Events.ORDER_DELETE;
                            myHandler.sendMessage(msg);

                        }
                        LogsPrinter.i("___getOrder", "onResponseSuccess 2");
                    }

                }
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            // A failed fetch only logs, so the id stays at the end of orderIDList and no further
            // fetch is sent.
            if (connectionId == 402) {
                LogsPrinter.i(TAG + "取订单详情失败", "取订单详情失败");
                LogsPrinter.i(TAG + "onResponseFailed", "取订单详情失败");
            }
        }
    };
    /**
     * Static fields initialize in textual order, so httpDataHandler is already set when it is
     * passed in here.
     */
    static CommonNetHelper netHelper = new CommonNetHelper(httpDataHandler);


    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * so that thread must have one.
     */
    public static Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            switch (code) {
                case Events.SPEECH_INIT:
                    if (xunfeiSpeechUtils == null) {
                        // msg.obj must be a Context here, and only the first one creates the
                        // speech singleton.
                        xunfeiSpeechUtils = XunfeiSpeechUtils.getInstance((Context) msg.obj);
                    }
                    // Every init throws away any pending ids.
                    orderIDList = new ArrayList<String>();
                    break;
                case Events.ORDER_ADD:
                    LocalSpeech localSpeech = (LocalSpeech) msg.obj;
                    // The stored application context is used later for activity checks, the
                    // distance lookup and starting the order screen.
                    cont = localSpeech.getContext().getApplicationContext();
                    if (orderIDList != null && orderIDList.size() > 0) {
                        for (int i = 0; i < orderIDList.size(); i++) {
                            // A duplicate id returns from handleMessage, so no fetch is sent.
                            // Example: with [a], adding a again does nothing, while adding b gives
                            // [a, b] and fetches b.
                            if (orderIDList.get(i).equals(localSpeech.getOrderId())) {
                                return;
                            }
                        }
                        orderIDList.add(localSpeech.getOrderId());
                    } else {
                        orderIDList = new ArrayList<String>();
                        orderIDList.add(localSpeech.getOrderId());
                    }
                    Message msgGet = new Message();
                    msgGet.what = Events.ORDER_GET;
                    myHandler.sendMessage(msgGet);
                    break;
                case Events.ORDER_DELETE:
                    // Removes the newest id, the one ORDER_GET reads. With [a, b], the fetch uses
                    // b and a delete then removes b.
                    if (orderIDList.size() > 0) {
                        orderIDList.remove(orderIDList.size() - 1);
                    }
                    // While OrderDetailActivity is in front, the next id is not fetched until some
                    // later message triggers ORDER_GET.
                    if (!AndroidUtil.isCurrentActivity(cont, "com.ixnevex.truck.biz.order.OrderDetailActivity")) {
                        if (orderIDList != null && orderIDList.size() > 0) {
                            Message message = new Message();
                            message.what = Events.ORDER_GET;
                            myHandler.sendMessage(message);
                        }
                    }
                    break;
                case Events.ORDER_GET:
                    String orderID = null;
                    if (orderIDList.size() > 0) {
                        orderID = orderIDList.get(orderIDList.size() - 1);
                    }
                    // An absent or empty id sends no request.
                    if (orderID != null && orderID.length() > 0) {
                        netHelper.requestNetData(new OrderModel().getNewOrder(UserInfoCommon.getInstance().getUserID(), orderID));
                    }
                    break;
                case Events.SPEECH_STOP:

                    if (xunfeiSpeechUtils != null) {
                        xunfeiSpeechUtils.stopSpeak();
                    }
                    break;
                case Events.SPEECH_RESUME:
                    if (xunfeiSpeechUtils != null) {
                        xunfeiSpeechUtils.resumeSpeak();
                    }
                    break;
                case Events.SPEECH_PAUSE:
                    if (xunfeiSpeechUtils != null) {
                        xunfeiSpeechUtils.pauseSpeak();
                    }
                    break;
                case Events.SPEECH_START:
                    if (xunfeiSpeechUtils != null) {
                        // msg.obj carries the text built in the response callback.
                        xunfeiSpeechUtils.startSpeak((String) msg.obj);
                    }
                    LogsPrinter.debugError(TAG + "___SPEECH_START");
                    if (cont != null) {
                        LogsPrinter.debugError(TAG + "___SPEECH_START_to_activity");
                        Intent intent = new Intent();
                        intent.setClass(cont, OrderZhidaActivityNew.class);
                        // NEW_TASK allows starting the activity from an application context rather
                        // than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // order and invariant hold the values set by the latest successful
                        // response.
                        intent.putExtra("order", order);
                        intent.putExtra("invariant",invariant);
                        cont.getApplicationContext().startActivity(intent);
                    }
                    break;
            }
        }
    };

}
