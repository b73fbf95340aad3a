/*
 * Sends push broadcasts to the app after login and checks which screen each order type leads to. A
 * pass-through message makes the receiver start OrderService. The helper runs that service from
 * the exact intent sent and waits for the activity it starts, whose extras carry the order fetched
 * from BackendServer. For notification taps, the test only settles and reads the next started
 * activity, running no OrderService. Empty messages and orders no longer open must start nothing.
 */
package com.ixnevex.truck.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixnevex.model.common.order.OrderDynamic;
import com.ixnevex.model.order.NewOrderResult;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.model.response.GetSpellDetailResponse;
import com.ixnevex.ping.ui.OrderPaiDanActivity;
import com.ixnevex.ping.ui.OrderPingActivity;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.order.OrderDetailActivity;
import com.ixnevex.truck.biz.order.OrderRushResultActivity;
import com.ixnevex.truck.biz.order.OrderZhidaActivityNew;
import com.ixnevex.truck.biz.setting.account.MyAccountNewActivity;
import com.ixnevex.truck.demonservice.OrderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.BackendServer;

/** Push messages as the push stand-in delivers them, through AliPushMessageReceiver and OrderService. */
@RunWith(RobolectricTestRunner.class)
public class AliPushMessageReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // Resets OrderService's order list, which the dropped-order test reads through
        // isInOrderList.
        OrderService.removeOrderList();
        Screens.loginAs("13800138001", "123456");
        // Drained so the first service in the queue after a push is the one the receiver started.
        while (shadowOf(app).getNextStartedService() != null) {
            // the start-up services are other tests' concern
        }
    }

    /** Broadcasts a pass-through message, runs the OrderService it starts and returns the screen opened. */
    private Intent push(String content) {
        // The content is JSON: key1 is the order id and key2 the type code that picks the screen.
        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").putExtra("title", "订单").putExtra("content", content));
        Screens.settle();
        Intent service = shadowOf(app).getNextStartedService();
        // Fails here if the receiver started no service, or started another service first.
        assertEquals(OrderService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(OrderService.class, service).create().startCommand(0, 1);
        // The activity may start after startCommand returns, so it is waited for rather than
        // expected at once.
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newOrderOpensTheGrabScreenWithTheOrderFromTheServer() {
        // Type 0 is a new order: the grab screen receives the whole order object, not just its id.
        Intent screen = push("{\"key1\":\"O001\",\"key2\":0}");
        assertEquals(OrderZhidaActivityNew.class.getName(), screen.getComponent().getClassName());
        assertEquals("O001", ((OrderDynamic) screen.getSerializableExtra("order")).ID);
    }

    @Test
    public void paidOrderOpensItsDetail() {
        // Type 2 opens the detail by id, with payed set to true.
        Intent screen = push("{\"key1\":\"O005\",\"key2\":2}");
        assertEquals(OrderDetailActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("O005", screen.getStringExtra("mOrderId"));
        assertTrue(screen.getBooleanExtra("payed", false));
    }

    @Test
    public void grabResultOpensTheResultScreen() {
        // Type 3 sends a result object whose rush result for O005 is 1.
        Intent screen = push("{\"key1\":\"O005\",\"key2\":3}");
        assertEquals(OrderRushResultActivity.class.getName(), screen.getComponent().getClassName());
        NewOrderResult result = (NewOrderResult) screen.getSerializableExtra("mOrder");
        assertEquals("O005", result.getData().getOrderId());
        assertEquals(1, result.getData().getRushResult());
    }

    @Test
    public void sharedAndDispatchedOrdersOpenTheirScreens() {
        // Codes 300 and 301 open two different screens, each with the detail fetched for its id.
        Intent shared = push("{\"key1\":\"S001\",\"key2\":300}");
        assertEquals(OrderPingActivity.class.getName(), shared.getComponent().getClassName());
        assertEquals("S001", ((GetSpellDetailResponse) shared.getSerializableExtra("extra_data")).data.id);
        Intent dispatched = push("{\"key1\":\"S002\",\"key2\":301}");
        assertEquals(OrderPaiDanActivity.class.getName(), dispatched.getComponent().getClassName());
        assertEquals("S002", ((GetSpellDetailResponse) dispatched.getSerializableExtra("extra_data")).data.id);
    }

    @Test
    public void orderNoLongerOpenIsDroppedAndAnEmptyMessageIgnored() throws Exception {
        // Empty content starts no service at all.
        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").putExtra("content", ""));
        Screens.settle();
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").putExtra("content", "{\"key1\":\"O005\",\"key2\":0}"));
        Screens.settle();
        ServiceController<OrderService> service =
                Robolectric.buildService(OrderService.class, shadowOf(app).getNextStartedService()).create();
        service.startCommand(0, 1);
        // Waits up to five seconds for the service to stop itself.
        for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(25);
        }
        // After the service stops, O005 is still in the list; only the later server answer removes
        // it.
        assertTrue(OrderService.isInOrderList("O005"));
        // O005 is chosen already: the server's answer drops it without opening the grab screen
        Screens.waitFor(() -> !OrderService.isInOrderList("O005"));
        // Nothing is started for a dropped order.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationTapOpensTheScreenItsTypeNames() {
        // A notification tap carries its data as JSON in "extraMap", with key2 as a string rather
        // than a number.
        app.sendBroadcast(new Intent("com.alibaba.push2.action.NOTIFICATION_OPENED")
                .putExtra("extraMap", "{\"key1\":\"O005\",\"key2\":\"1\"}"));
        Screens.settle();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("O005", detail.getStringExtra("mOrderId"));
        app.sendBroadcast(new Intent("com.alibaba.push2.action.NOTIFICATION_OPENED")
                .putExtra("extraMap", "{\"key2\":\" 302\"}"));
        Screens.settle();
        assertEquals(MyAccountNewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
