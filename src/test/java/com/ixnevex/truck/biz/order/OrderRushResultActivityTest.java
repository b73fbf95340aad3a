/*
 * Drives the screen that tells a driver the owner's decision on a grabbed order. The backend State
 * returned by GrabSteps.start is edited directly to set up rushes and the chosen driver.
 * pushDecision then feeds OrderService the push message, catches the activity it starts, passes
 * that intent through a Parcel and builds the activity from it. The tests read the screen's texts
 * and what its buttons do, and compare them against the State.
 */
package com.ixnevex.truck.biz.order;

import static com.ixnevex.truck.biz.order.GrabSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.demonservice.OrderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class OrderRushResultActivityTest {
    /**
     * Backend state from start(); tests write rushes and driver choices into it and read orders
     * back.
     */
    private State state;

    @Before
    public void setUp() {
        state = start();
    }

    /** The push of the owner's decision on an order (key2 3), as the push receiver hands it to OrderService. */
    private OrderRushResultActivity pushDecision(String orderId) {
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier started activities so the wait below only ends on the one the push
        // starts.
        shadowOf(app).clearNextStartedActivities();
        // The message is JSON with the order id under key1 and 3 under key2.
        Intent push = new Intent(app, OrderService.class)
                .putExtra("message", "{\"key1\":\"" + orderId + "\",\"key2\":3}");
        // Creates OrderService and hands it the push directly.
        Robolectric.buildIntentService(OrderService.class, push).create().handleIntent();
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderRushResultActivity.class.getName(), shown.getComponent().getClassName());
        // the system carries the intent to the new screen as a parcel
        Parcel parcel = Parcel.obtain();
        shown.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what writeToParcel wrote.
        parcel.setDataPosition(0);
        shown = Intent.CREATOR.createFromParcel(parcel);
        // setup() runs the lifecycle through resume; settle then lets the screen's loading finish.
        OrderRushResultActivity screen = Robolectric.buildActivity(OrderRushResultActivity.class, shown).setup().get();
        Screens.settle();
        return screen;
    }

    @Test
    public void theOwnersChoiceShowsWonAndLeadsToTheOrder() {
        // Grabbing O002 only leaves a waiting rush on record. The owner's choice of USER_ID is
        // written into the state before the push arrives.
        OrderZhidaActivityNew grab = openFromHome("O002");
        grab.findViewById(R.id.btn_take_order).performClick();
        Screens.settle();
        state.chooseDriver("O002", USER_ID);

        OrderRushResultActivity screen = pushDecision("O002");
        List<String> texts = Screens.texts(screen);
        // texts.toString() is the failure message, so a wrong first line reports every text read
        // from the screen.
        assertTrue(texts.toString(), texts.get(0).startsWith("恭喜您,被货主选中！"));
        assertTrue(texts.contains("预计运费150元"));
        // The right button leads to the order's detail, passing the id as mOrderId.
        screen.findViewById(R.id.btnRight).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("O002", detail.getStringExtra("mOrderId"));
        assertEquals(USER_ID, state.order("O002").get("TruckUserID").getAsString());
    }

    @Test
    public void anotherDriverChosenShowsFailureAndCloses() {
        home();
        // Adds two waiting rushes on O002, one for this driver and one for 10003. Each is a deep
        // copy of this driver's O005 rush, so the edits touch neither the original nor the other
        // copy.
        for (String truck : new String[]{USER_ID, "10003"}) {
            JsonObject rush = state.rush("O005", USER_ID).deepCopy();
            rush.addProperty("OrderId", "O002");
            rush.addProperty("TruckId", truck);
            rush.addProperty("RushResult", 998);
            state.list("rushes").add(rush);
        }
        // The owner picks 10003, so the push must tell this driver the grab failed.
        state.chooseDriver("O002", "10003");

        OrderRushResultActivity screen = pushDecision("O002");
        assertEquals("抢单失败", text(screen.getWindow().getDecorView(), R.id.tvRushTitle));
        // The failure screen hides its left button, and its right button only closes the screen
        // without starting anything.
        assertEquals(View.GONE, screen.findViewById(R.id.btnLeft).getVisibility());
        screen.findViewById(R.id.btnRight).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
