/*
 * Robolectric tests of the order-grabbing centre: each test starts a fake backend through the
 * GrabSteps helpers, opens the rush centre from the home screen, and checks its list against that
 * backend's orders. Any change to the orders is made on the shared state before rushCenter is
 * called, so the screen loads the edited data. The tests cover the waiting rows and tapping one, a
 * second page appended by load-more, and the tip shown when no order is waiting.
 */
package com.ixnevex.truck.biz.order;

import static com.ixnevex.truck.biz.order.GrabSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevex.model.common.order.OrderDynamic;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class RushCenterActivityTest {
    /**
     * Backend state that setUp starts; tests edit its orders through it before opening the screen.
     */
    private State state;

    @Before
    public void setUp() {
        state = start();
    }

    @Test
    public void waitingOrdersShowDistanceAndPriceAndATapOpensThatOrder() {
        RushCenterActivity center = rushCenter(home());

        View row = row(center, "O002");
        // The distance is shown with exactly two decimals; the first argument is the failure
        // message, which shows the actual text.
        assertTrue(text(row, R.id.ordertime), text(row, R.id.ordertime).matches("实时 +距您 \\d+\\.\\d\\d公里"));
        assertEquals("150元", text(row, R.id.orderprice));
        assertEquals("朝阳区周庄路6号十八里店物流园", text(row, R.id.orderstart));
        // The adapter holds two positions beyond the orders, so four waiting orders give a count
        // of six.
        assertEquals(4, ((ListView) center.findViewById(R.id.orderlist)).getAdapter().getCount() - 2);

        OrderZhidaActivityNew grab = open(center, "O002");
        assertEquals("O002", ((OrderDynamic) grab.getIntent().getSerializableExtra("order")).ID);
        assertTrue(Screens.texts(grab).contains("运费150.0元"));
    }

    @Test
    public void aSecondPageIsAppendedOnLoadMore() {
        // Eight copies of O004, with IDs O010 to O017, raise the waiting orders to twelve, more
        // than the ten rows of the first page.
        for (int i = 10; i < 18; i++) {
            JsonObject copy = state.order("O004").deepCopy();
            copy.addProperty("ID", "O0" + i);
            state.list("orders").add(copy);
        }
        RushCenterActivity center = rushCenter(home());
        ListView list = (ListView) center.findViewById(R.id.orderlist);
        assertEquals(10, list.getAdapter().getCount() - 2);

        // With ten orders, position 11 is the last extra row, whose first child is the load-more
        // text.
        TextView loadMore = (TextView) ((ViewGroup) list.getAdapter().getView(11, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        loadMore.performClick();
        Screens.settle();
        // The remaining two orders are appended, and the footer hides once nothing more is left.
        assertEquals(12, list.getAdapter().getCount() - 2);
        assertEquals(View.GONE, loadMore.getVisibility());
    }

    @Test
    public void noWaitingOrderShowsTheTip() {
        for (String id : new String[]{"O001", "O002", "O003", "O004"}) {
            // Status 5 takes each of the four start orders out of the waiting list, leaving it
            // empty.
            state.order(id).addProperty("Status", 5);
        }
        RushCenterActivity center = rushCenter(home());

        assertEquals(View.VISIBLE, center.findViewById(R.id.tips).getVisibility());
        assertNull(row(center, "O001"));
    }
}
