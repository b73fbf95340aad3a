/*
 * Covers the direct-order screen reached from Home through GrabSteps.openFromHome. Each test
 * presses take-order or not-take, then checks the screen's next step together with the order, its
 * rush record and the driver's wallet in the backend State. Each test edits the State to choose
 * its path. O003 is taken at once and O002 waits for the owner. A wallet of 20 blocks the grab,
 * and a Status of 5 set after opening leaves the screen holding an old copy of the order.
 */
package com.ixnevex.truck.biz.order;

import static com.ixnevex.truck.biz.order.GrabSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class OrderZhidaActivityNewTest {
    private State state;

    @Before
    public void setUp() {
        state = start();
    }

    /**
     * Opens the order from Home and presses take-order; callers then inspect what the screen
     * started and the State.
     */
    private OrderZhidaActivityNew grab(String orderId) {
        OrderZhidaActivityNew screen = openFromHome(orderId);
        screen.findViewById(R.id.btn_take_order).performClick();
        Screens.settle();
        return screen;
    }

    @Test
    public void grabbingMovesTheOrderToTheDriverAndOpensItsDetail() {
        OrderZhidaActivityNew screen = grab("O003");

        // O003 goes straight to the driver: the detail opens with the id, Status becomes 5,
        // TruckUserID is this driver and the rush's RushResult is 1.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("O003", detail.getStringExtra("mOrderId"));
        JsonObject order = state.order("O003");
        assertEquals(5, order.get("Status").getAsInt());
        assertEquals(USER_ID, order.get("TruckUserID").getAsString());
        assertEquals(1, state.rush("O003", USER_ID).get("RushResult").getAsInt());
    }

    @Test
    public void whileTheOwnerDecidesTheGrabWaitsInTheRecords() {
        OrderZhidaActivityNew screen = grab("O002");

        // O002 instead opens RushResultActivity and closes the grab screen. The rush waits with
        // RushResult 998 and the order's Status is 2.
        assertEquals(RushResultActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(998, state.rush("O002", USER_ID).get("RushResult").getAsInt());
        assertEquals(2, state.order("O002").get("Status").getAsInt());
    }

    @Test
    public void tooLowABalanceOffersRecharge() {
        // Lowering TotalAvailable to 20 is the only difference from the first test, and it turns
        // the grab into a recharge offer.
        state.driver(USER_ID).getAsJsonObject("Wallet").addProperty("TotalAvailable", 20);
        OrderZhidaActivityNew screen = grab("O003");

        assertEquals("您的余额不足，不能抢单！想抢更多订单？赶快去充值吧~", dialogMessage());
        // The dialog's right button starts WXPayEntryActivity. No rush is recorded and the order's
        // Status is 2, not the 5 a successful grab gives.
        clickDialog(R.id.btn_common_right);
        assertEquals(WXPayEntryActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(state.rush("O003", USER_ID));
        assertEquals(2, state.order("O003").get("Status").getAsInt());
    }

    @Test
    public void notNowIgnoresTheOrder() {
        OrderZhidaActivityNew screen = openFromHome("O001");
        // Not now closes the screen and adds this driver to the order's IgnoredBy list without
        // recording a rush.
        screen.findViewById(R.id.btn_not_take).performClick();
        Screens.settle();

        assertTrue(screen.isFinishing());
        // Looks for the id in the JSON text of IgnoredBy rather than in a parsed element.
        assertTrue(state.order("O001").getAsJsonArray("IgnoredBy").toString().contains(USER_ID));
        assertNull(state.rush("O001", USER_ID));
    }

    @Test
    public void anOrderTakenMeanwhileShowsTakenAndCloses() {
        OrderZhidaActivityNew screen = openFromHome("O001");
        // The order is marked taken in the State after the screen loaded it, so the screen still
        // offers the grab when the button is pressed.
        state.order("O001").addProperty("Status", 5);
        screen.findViewById(R.id.btn_take_order).performClick();
        Screens.settle();

        // The button then reads 已被抢 (taken) and is disabled, and a dialog says another driver got
        // the order. Its confirm button closes the screen with no rush recorded.
        assertEquals("已被抢", text(screen.getWindow().getDecorView(), R.id.btn_take_order));
        assertFalse(screen.findViewById(R.id.btn_take_order).isEnabled());
        assertEquals("手慢了，订单已被其他司机抢走", dialogMessage());
        clickDialog(R.id.btn_common_confirm);
        assertTrue(screen.isFinishing());
        assertNull(state.rush("O001", USER_ID));
    }
}
