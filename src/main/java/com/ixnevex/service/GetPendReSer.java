/*
 * Handles each start intent on the IntentService worker thread. It first broadcasts
 * com.ixnevex.receiver.MyStartReceiver when push binding is missing or isBaiPushDestroy returns
 * false. Then, if an orderID is given, it fetches that order through TruckService. An order whose
 * status is Choosing queues a spoken text on Control.myHandler and opens OrderActivity. Any other
 * status sends message code 2 instead. The parsed order sits in the order field that the callback
 * fills.
 */
package com.ixnevex.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;

import com.ixnevex.util.AndroidUtil;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.common.util.Utils;
import com.ixnevex.model.OrderDynamic;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckNo1App;
import com.ixnevex.shared.TruckService;
import com.ixnevex.truck.OrderActivity;
import com.ixnevex.xunfei.Control;

public class GetPendReSer extends IntentService {


    public GetPendReSer() {

        super("name");

    }

    OrderDynamic order;

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean hasBind = Utils.hasBind(this
                .getApplicationContext());
        if (!hasBind || !AndroidUtil.isBaiPushDestroy(getApplicationContext(), "com.baidu.android.pushservice.PushService")) {
            Intent intent2 = new Intent("com.ixnevex.receiver.MyStartReceiver");
            sendBroadcast(intent2);
        }

        // Requests with no orderID or an empty one, such as the bare start from TestService, only
        // run the push check above.
        if (intent.hasExtra("orderID") && !StringUtils.isEmpty(intent.getStringExtra("orderID"))) {
            String id = intent.getStringExtra("orderID");
            TruckService.getNewOrder(TruckNo1App.appContext, id).invoke(new AppService.WebServiceCallback() {

                @Override
                public boolean onSuccess(AppService.PostContext ctx) {

                    order = new OrderDynamic();

                    if (ctx.parseJsonable(order)) {

                        if (order.status.equals(OrderStatus.Choosing)) {
                            Message msg = new Message();
                            // Hyphens in the speech detail become spaces before the text is
                            // queued, so "A-B" becomes "A B".
                            msg.obj = ("收到一个新订单：" + order.makeSpeechDetail()).replace("-", " ");
                            msg.what = 8;
                            Control.myHandler.sendMessage(msg);
                            Intent intent = new Intent();
                            intent.setClass(GetPendReSer.this, OrderActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from a service context rather than from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("order", order);
                            getApplicationContext().startActivity(intent);
                        } else {

                            Message msg = new Message();
                            msg.what = 2;
                            Control.myHandler.sendMessage(msg);
                        }
                    }
                    return true;
                }

                @Override
                public boolean onFailure(AppService.PostContext ctx) {


                    return false;
                }
            });
        }
    }


}
