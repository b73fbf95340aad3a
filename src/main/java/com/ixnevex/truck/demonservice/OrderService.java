/*
 * Handles order push messages that arrive as a JSON "message" extra. Each is parsed into a
 * PushMessageType, queued in the static orderIDList unless it is a payment message or its key1 is
 * already queued, and, unless an order screen is in front, dispatched by key2 in
 * handleOrderMessage. Dispatch either opens the order detail screen directly or sends a request
 * whose callback (httpDataHandler or mResponseCallBack) decides whether to open a screen and speak
 * the order. All state is static (context, current message, queue, last order), so callbacks act
 * on whatever pushMessageType holds when they run, and removeReadOrderAndNoReadOrder can
 * redispatch the newest queued entry.
 */
package com.ixnevex.truck.demonservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.common.tools.JsonUtil;

import com.baidu.mapapi.model.LatLng;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.common.sharedpreferences.PushPreference;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.model.common.order.OrderDynamic;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.model.common.xunfei.Control;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.NewOrderResult;
import com.ixnevex.model.order.OrderModel;
import com.ixnevex.model.order.OrderResponse;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.common.LogisticsAPIs;
import com.ixnevex.ping.common.RequestParamBuilder;
import com.ixnevex.ping.model.response.GetSpellDetailResponse;
import com.ixnevex.ping.model.response.GrabOrderResponse;
import com.ixnevex.ping.ui.OrderPaiDanActivity;
import com.ixnevex.ping.ui.OrderPingActivity;
import com.ixnevex.truck.biz.order.LocationBean;
import com.ixnevex.truck.biz.order.OrderDetailActivity;
import com.ixnevex.truck.biz.order.OrderRushResultActivity;
import com.ixnevex.truck.biz.order.OrderZhidaActivityNew;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.LocationMapUtil;

import java.util.ArrayList;

/**
 * As an IntentService, onHandleIntent runs on a worker thread, one intent at a time.
 */
public class OrderService extends IntentService {

    /**
     * These are the key2 values of the push JSON that select a branch in handleOrderMessage;
     * messages with the two PAYED values are never added to orderIDList.
     */
    private static final int ORDER_TYPE_PAI_NEW = 301;
    private static final int ORDER_TYPE_PIN_NEW = 300;
    private static final int ORDER_TYPE_ZHIDA_PAYED = 2;
    private static final int ORDER_TYPE_WULIU_PAYED = 302;
    private static final int ORDER_TYPE_ZHIDA_NEW = 0;
    private static final String TAG = "OrderService";
    private static final int ORDER_TYPE_ZHIDA_RESULT = 3;
    /**
     * The message being handled. handleOrderMessage, both network callbacks and
     * removeReadOrderAndNoReadOrder read it, and the latter two overwrite it with the newest
     * queued entry.
     */
    private static PushMessageType pushMessageType;
    /**
     * This is reset to the service on every intent and is used by the static code to start
     * activities, read preferences and check the foreground screen.
     */
    public static Context cont;
    private String message;
    public OrderService() {
        super("");
    }
    /**
     * It stays null until the first addOrderList call. New entries go at the end, and the response
     * handlers take or drop the last one.
     */
    public static ArrayList<PushMessageType> orderIDList;
    @Override
    protected void onHandleIntent(Intent intent) {
        cont = this;
        if (intent != null && intent.hasExtra("message")) {
            message = intent.getStringExtra("message");
            //判断是否 已经登录
            if (!UserInfoCommon.getInstance().isLogined()) {//如果没有登录，还接受到消息则忽略。
                LogsPrinter.debugError("OrderService", "未登录退出　");
            } else {
                // A null parse result ends handling without any other effect.
                pushMessageType = JsonUtil.fromJson(message, PushMessageType.class);
                if (pushMessageType != null){
                    // Every other key2, including 0, 3, 300 and 301, is queued before dispatch, so
                    // orderIDList is non-null whenever handleOrderMessage later reads it for key2
                    // 0.
                    if (pushMessageType.key2 != ORDER_TYPE_ZHIDA_PAYED && pushMessageType.key2 != ORDER_TYPE_WULIU_PAYED) {
                        LogsPrinter.i("OrderService","成功收到订单:"+message);
                        OrderService.addOrderList(pushMessageType);
                    }
                    // While one of the three order screens is in front, an order message is only
                    // queued. removeReadOrderAndNoReadOrder later shows the newest pending entry.
                    if (pushMessageType.key2 != ORDER_TYPE_ZHIDA_PAYED && (AndroidUtil.isCurrentActivity(cont,OrderZhidaActivityNew.class.getName())
                            || AndroidUtil.isCurrentActivity(cont,OrderPingActivity.class.getName()) ||
                            AndroidUtil.isCurrentActivity(cont,OrderPaiDanActivity.class.getName()))){
                    }else {
                        // Payment messages (key2 2) always get here, even over an order screen;
                        // all other types only get here when none of the three screens is current.
                        handleOrderMessage();
                    }
                }
            }
        }
    }

    /**
     * Reads the static pushMessageType and starts the work for its key2; the results arrive
     * asynchronously in httpDataHandler or mResponseCallBack.
     */
    private static void handleOrderMessage() {
        switch (pushMessageType.key2) {
            case ORDER_TYPE_ZHIDA_NEW:
                if (orderIDList.size() > 0){
                 // The newest queued message replaces the current one. Example: with queue [A, B],
                 // a repeat of A is not re-added, so B is what gets requested.
                 pushMessageType = orderIDList.get(orderIDList.size()-1);
                }
                if (!TextUtils.isEmpty(pushMessageType.key1)){
                    netHelper.requestNetData(new OrderModel()
                            .getNewOrder(UserInfoCommon.getInstance(cont).getUserID(), pushMessageType.key1));
                }else{
                    // Without an order id there is nothing to request.
                    return;
                }
                break;
            case ORDER_TYPE_ZHIDA_PAYED://订单付款
                Intent intent = new Intent(cont, OrderDetailActivity.class);
                intent.putExtra("mOrderId", pushMessageType.key1);
                intent.putExtra("fromTrade", false);
                intent.putExtra("payed", true);
                // The paid order id is also stored in PushPreference before the detail screen
                // opens.
                PushPreference.setOrderId(cont, pushMessageType.key1);

                // NEW_TASK is needed because the activity is started from a service context rather
                // than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cont.startActivity(intent);
                break;
            case ORDER_TYPE_PAI_NEW://派单
                // Types 301 and 300 send the same spell-detail request; mResponseCallBack picks
                // the screen later by key2.
                requestGetSpellDetail(UserInfoCommon.getInstance().getUserID());
                break;
            case ORDER_TYPE_PIN_NEW://拼单

                requestGetSpellDetail(UserInfoCommon.getInstance().getUserID());
                break;
            case ORDER_TYPE_ZHIDA_RESULT://直达下单抢单结果

                // If this request answers with connection id 4002, onResponse forwards it to
                // mResponseCallBack, whose 4002 branch opens the rush-result screen.
                netHelper.requestNetData(new OrderModel()
                        .GetSingleRushOrderResult(UserInfoCommon.getInstance(cont).getUserID(), pushMessageType.key1));
                break;
            default:
                break;
        }
        if (pushMessageType.key2 >= 500 && pushMessageType.key2 <= 600){
        }
    }

    /**
     * The last order built from a connection-402 response. Its previous value is passed to
     * getDefaultOrderDynamic and then replaced.
     */
    static OrderDynamic order;
    public static NewOrderResponse.OrderInvariant invariant;


    /**
     * Handles netHelper responses by connection id. 402 carries order details; 4002 is forwarded
     * unchanged to mResponseCallBack.onSuccess.
     */
    static HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {

            switch (connectionId) {
                case 402:
                    OrderResponse response = netHelper.getResponseValue(jsonString, OrderResponse.class);
                    if (response != null && response.isSuccess()) {
                        LogsPrinter.i("___getOrder","onResponseSuccess");
                        order = response.getData().getDefaultOrderDynamic(order);
                        invariant = response.getData().Invariant;
                        if (response == null) {
                            LogsPrinter.i("OrderService___getOrder", "getOrder失败");
                            break;
                        }
                        // When an order screen is already showing, it returns without touching the
                        // queue, so the entry stays pending.
                        if (AndroidUtil.isCurrentActivity(cont,OrderZhidaActivityNew.class.getName())
                                || AndroidUtil.isCurrentActivity(cont,OrderPingActivity.class.getName()) ||
                                AndroidUtil.isCurrentActivity(cont,OrderPaiDanActivity.class.getName())){
                            return;
                        }
                        LogsPrinter.i("___getOrder","onResponseSuccess 1");
                        // Only an order still in Choosing status opens the screen. Any other
                        // status drops the last queued entry instead, which may not be the one
                        // that was requested.
                        if (order.status.equals(OrderStatus.Choosing)) {
                            LogsPrinter.debugError("OrderService___收到一个新订单");
                            LogsPrinter.debugError("OrderService___SPEECH_START");
                            LogsPrinter.debugError("OrderService___SPEECH_START_to_activity");
                            Intent intent = new Intent();
                            intent.setClass(cont,OrderZhidaActivityNew.class);
                            // CLEAR_TOP plus NEW_TASK brings an existing OrderZhidaActivityNew to
                            // the front instead of stacking another one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("order", order);
                            intent.putExtra("invariant", invariant);
                            cont.getApplicationContext().startActivity(intent);
                        }else {
                            if (orderIDList.size() > 0){
                                orderIDList.remove(orderIDList.size()-1);
                            }
                            if (AndroidUtil.isCurrentActivity(cont,OrderZhidaActivityNew.class.getName())
                                    || AndroidUtil.isCurrentActivity(cont,OrderPingActivity.class.getName()) ||
                                    AndroidUtil.isCurrentActivity(cont,OrderPaiDanActivity.class.getName())){
                            }
                        }
                    }
                    break;
                case 4002:
                    mResponseCallBack.onSuccess(connectionId, jsonString);
                    break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            // Failures are only logged, so the queue keeps the entry.
            if (connectionId == 402) {
                LogsPrinter.i("OrderService取订单详情失败", "取订单详情失败");
                LogsPrinter.i("OrderServiceonResponseFailed", "取订单详情失败");
            }
        }
    };
    /**
     * This must follow httpDataHandler. Static fields initialise in textual order, so declaring it
     * earlier would pass a null handler.
     */
    static CommonNetHelper netHelper = new CommonNetHelper(httpDataHandler);

    /**
     * Opens the rush-result screen for a successful connection-4002 result; called only from
     * mResponseCallBack.
     */
    private static void startRushResultAct(NewOrderResult order) {
        Intent intent = new Intent(cont, OrderRushResultActivity.class);
        intent.putExtra("mOrder", order);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cont.startActivity(intent);
    }


    /**
     * key1 is the order id used for queue matching and requests; key2 is the message type compared
     * against the constants above.
     */
    public class PushMessageType {
        public String key1;
        public int key2;

    }

    /**
     * Builds the spell-detail POST from the user id, the current key1 and the location saved in
     * LocationPreference. Request code 16 routes the reply to the case 16 branch of
     * mResponseCallBack.
     */
    private static void requestGetSpellDetail(String userId) {
        TruckLocating locating = LocationPreference.getLocationValues(cont);
        LocationBean bean = locating.parseLocationBean();
        String json = RequestParamBuilder.getSpellDetail(userId, pushMessageType.key1
                , bean.getLongitude(), bean.getLatitude());
        NetRequestHelper.getInstance().sendHttpRequestWithPost(
                LogisticsAPIs.API.getSpellDetail, json, 16, mResponseCallBack);
    }

    /**
     * Callback for spell-detail (16) and grab (8) replies and for connection-4002 results
     * forwarded from httpDataHandler; onStart and onFailure do nothing.
     */
    static ResponseCallBack mResponseCallBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {

        }

        @Override
        public void onSuccess(int requestCode, String result) {
            switch (requestCode) {
                case 16:
                    GetSpellDetailResponse model = JsonUtil.fromJson(result, GetSpellDetailResponse.class);
                    if (model != null && model.isSuccess()) {
                        // Statuses 0, 1, 6 and 7 lead to opening a screen; any other status drops
                        // the last queued entry.
                        if (model.data.status == 0 || model.data.status == 1 || model.data.status == 6
                                || model.data.status == 7) {

                            if (AndroidUtil.isCurrentActivity(cont,OrderZhidaActivityNew.class.getName())
                                    || AndroidUtil.isCurrentActivity(cont,OrderPingActivity.class.getName()) ||
                                    AndroidUtil.isCurrentActivity(cont,OrderPaiDanActivity.class.getName())){
                                return;
                            }
                            Intent intent = null;
                            String orderType = null;
                            // Uses pushMessageType as it is when the reply arrives: 300 opens
                            // OrderPingActivity and 301 opens OrderPaiDanActivity.
                            if (pushMessageType.key2 == 300) {
                                intent = new Intent(cont, OrderPingActivity.class);
                                orderType = "拼单";

                            }else if (pushMessageType.key2 == 301) {
                                intent = new Intent(cont, OrderPaiDanActivity.class);
                                orderType = "派单";
                            }
                            // Any other key2 opens nothing and leaves the queue as it is.
                            if (intent == null) {
                                return;
                            }

                            String s = unRepetitionValue(model);
                            String ss;
                            // unRepetitionValue returns " " when there are no extras, so the
                            // length test separates that case from a real list such as "A, B".
                            if (s != null && s.length() > 1) {
                                ss = "额外要求:"+s;
                            } else {
                                ss = " ";
                            }

                            // Speech only runs when a speech helper exists; the distance is
                            // measured to the first node's coordinates.
                            if (Control.xunfeiSpeechUtils != null) {
                                String string = LocationMapUtil.getInstance(cont).getDistance(new LatLng(model.data.nodes.get(0).orderNode.latitude, model.data.nodes.get(0).orderNode.longitude));
                                Control.xunfeiSpeechUtils.startSpeak(model.data.makeNewOrderSpeechString(string, orderType) + ss);
                            }

                            // The whole response goes to the screen as "extra_data".
                            intent.putExtra("extra_data", model);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            cont.startActivity(intent);
                        } else {
                            if (orderIDList.size() > 0){
                                orderIDList.remove(orderIDList.size()-1);
                            }

                            if (AndroidUtil.isCurrentActivity(cont,OrderZhidaActivityNew.class.getName())
                                    || AndroidUtil.isCurrentActivity(cont,OrderPingActivity.class.getName()) ||
                                    AndroidUtil.isCurrentActivity(cont,OrderPaiDanActivity.class.getName())){
                                return;
                            }else {
                                if (AndroidUtil.isCurrentActivity(cont,OrderZhidaActivityNew.class.getName())
                                        || AndroidUtil.isCurrentActivity(cont,OrderPingActivity.class.getName()) ||
                                        AndroidUtil.isCurrentActivity(cont,OrderPaiDanActivity.class.getName())){
                                    return;
                                }
                            }
                        }
                    }
                    break;

                case 8:
                    GrabOrderResponse modelResponse = JsonUtil.fromJson(result, GrabOrderResponse.class);
                    if (modelResponse != null && modelResponse.isSuccess()) {
                    }
                    break;

                case 4002:
                    // Success requires errCode 0 and non-null data. Otherwise, when a result was
                    // parsed, its errMsg is logged and shown as a toast.
                    NewOrderResult resultnew = netHelper.getResponseValue(result, NewOrderResult.class);
                    if (resultnew != null && resultnew.getErrCode() == 0 && resultnew.getData() != null) {
                        startRushResultAct(resultnew);
                    } else if (resultnew != null) {
                        Log.i(TAG, "onSuccess: " + resultnew.getErrMsg());
                        Toast.makeText(cont, resultnew.getErrMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {

        }
    };
    public static ArrayList<String> mLoadNodeList = new ArrayList<>();

    /**
     * Collects every node's valueAdd strings without duplicates, in first-seen order, and joins
     * them. Example: ["A","B"] and ["B","C"] give " A, B, C, ", which trims to "A, B, C," and
     * loses its last character to become "A, B, C". With no model, data, nodes or values, it
     * returns " ".
     */
    public static String unRepetitionValue(GetSpellDetailResponse model) {
        ArrayList<String> mLoadNodeList = new ArrayList<>();
        if (mLoadNodeList != null) {
            mLoadNodeList.clear();
        }
        String str = " ";
        if (model != null && model.data != null && model.data.nodes != null) {
            for (int i = 0; i < model.data.nodes.size(); i++) {
                GetSpellDetailResponse.DataEntity.NodesEntity entity = model.data.nodes.get(i);
                if (entity.orderNode.nodeServe.valueAdd != null && entity.orderNode.nodeServe.valueAdd.size() > 0) {
                    for (int j = 0; j < entity.orderNode.nodeServe.valueAdd.size(); j++) {
                        String ss = entity.orderNode.nodeServe.valueAdd.get(j);
                        if (!mLoadNodeList.contains(ss)) {
                            mLoadNodeList.add(ss);
                        }
                    }
                }
            }
            if (mLoadNodeList != null && mLoadNodeList.size() > 0) {
                for (String string : mLoadNodeList) {
                    str += string + ", ";
                }
                // trim removes the leading space and the trailing space after the last comma;
                // substring then drops that final comma.
                str = str.trim().substring(0, str.trim().length() - 1);
            }

        }
        return str;
    }

    /**
     * Empties the list in place, so a later addOrderList appends to the same list.
     */
    public static void removeOrderList(){
        if (orderIDList != null){
            orderIDList.clear();
        }
    }

    /**
     * Removes only the first entry whose key1 matches; addOrderList keeps key1 values unique, so
     * at most one entry matches.
     */
    public static void removeReadOrder(String orderId){

        if (orderIDList != null){
            for (int i = 0; i < orderIDList.size(); i++) {
                if (TextUtils.equals(orderIDList.get(i).key1, orderId)){
                    orderIDList.remove(i);
                    return;
                }
            }
        }else{
            return;
        }
    }

    /**
     * After dropping the handled id, the newest remaining entry becomes the current message and is
     * dispatched again. If the queue is empty, nothing happens.
     */
    public static void removeReadOrderAndNoReadOrder(String orderId){
        removeReadOrder(orderId);
        if (orderIDList != null && orderIDList.size() > 0){
            pushMessageType = orderIDList.get(orderIDList.size()-1);
            handleOrderMessage();
        }
    }

    /**
     * Returns false for a null or empty list; otherwise it does a linear scan comparing key1 with
     * TextUtils.equals.
     */
    public static boolean isInOrderList(String orderId){
        if (orderIDList != null && orderIDList.size() != 0){
            boolean isIn = false;
            for (int i = 0; i < orderIDList.size(); i++) {
                if (TextUtils.equals(orderIDList.get(i).key1, orderId)){
                    isIn = true;
                    break;
                }
            }
            return isIn;
        }else{
            return false;
        }
    }

    /**
     * Appends unless an entry with the same key1 exists. A null or empty list is replaced by a new
     * one holding only this message, so the entries stay unique by key1.
     */
    public static void addOrderList(PushMessageType pushMessageType){
        if (orderIDList != null && orderIDList.size() > 0){
            for (int i = 0; i < orderIDList.size(); i++) {
                if (TextUtils.equals(orderIDList.get(i).key1, pushMessageType.key1)){
                    return;
                }
            }
            orderIDList.add(pushMessageType);
        }else{
            orderIDList = new ArrayList<>();
            orderIDList.add(pushMessageType);
        }

    }
}
