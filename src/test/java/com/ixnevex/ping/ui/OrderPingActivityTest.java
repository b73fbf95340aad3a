/*
 * Tests the screen opened by a type-300 push for a shared spell, and the push handling that
 * decides whether any screen opens. setUp logs in against a fresh backend and fixes the device
 * position; offer sends a push and builds the activity from the started intent. The tests cover
 * taking the spell and refusing it. Refusals are recorded per day in unencrypted preferences.
 * Other tests cover the ten-second lock on taking, the decision timeout, a spell grabbed by
 * another driver meanwhile, and a push for a spell the server no longer offers.
 */
package com.ixnevex.ping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.demonservice.OrderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A shared spell pushed to the driver (OrderService key2 300), taken or refused. */
@RunWith(RobolectricTestRunner.class)
public class OrderPingActivityTest {

    @Before
    public void setUp() {
        PingSteps.start();
        // Set before each test so every offered screen sees the same device position.
        PingSteps.standAt(39.84, 116.39);
    }

    /**
     * Each call sends a new push and builds a new activity, so one test can offer the same spell
     * several times.
     */
    private OrderPingActivity offer(String spellId) {
        Intent intent = PingSteps.push(spellId, 300);
        assertEquals(OrderPingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderPingActivity.class, intent).setup().get();
    }

    @Test
    public void takingASharedSpellOpensItsDetail() {
        OrderPingActivity activity = offer("S001");
        List<String> texts = Screens.texts(activity);
        // Only the start of the first text is pinned, so whatever follows the distance may vary;
        // the message argument shows the actual text on failure.
        assertTrue(texts.get(0), texts.get(0).startsWith("距离1.09公里"));
        assertTrue(texts.contains("新发地农产品批发市场(丰台区京开高速辅路1号)"));
        assertTrue(texts.contains("中关村广场购物中心(海淀区中关村大街15号)"));
        assertTrue(texts.contains("还有2个途经点"));
        assertTrue(texts.contains("运费 420.0元\n+接单奖励50.0元\n+远距离奖励20.0元"));

        // Taking is locked for the first ten seconds, so the click has to come after this wait.
        PingSteps.passSeconds(10);
        activity.findViewById(R.id.btn_take_order).performClick();
        Intent next = PingSteps.next(activity);
        assertEquals(SpellShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S001", next.getStringExtra("spellId"));
        assertEquals(PingSteps.DRIVER, PingSteps.spell("S001").get("truckerId").getAsString());
        assertEquals(1, PingSteps.spell("S001").get("status").getAsInt());
    }

    @Test
    public void refusingASharedSpellIsCountedForTheDay() {
        DataManager prefs = new DataManager(PingSteps.app());
        OrderPingActivity activity = offer("S001");
        activity.findViewById(R.id.btn_not_take).performClick();
        Screens.settle();
        assertTrue(activity.isFinishing());
        assertTrue(PingSteps.spell("S001").getAsJsonArray("rejectedBy").toString().contains(PingSteps.DRIVER));
        assertEquals(0, PingSteps.spell("S001").get("status").getAsInt());
        // The first refusal stores the spell id followed by a comma under reject_order.
        assertEquals("S001,", prefs.readUnencryptData("reject_order"));

        // a later refusal the same day is added; one on a new day starts the count again
        prefs.saveUnencryptData("reject_order", "S009,");
        offer("S001").findViewById(R.id.btn_not_take).performClick();
        Screens.settle();
        assertEquals("S009,S001,", prefs.readUnencryptData("reject_order"));
        // Backdating reject_order_time by two days puts the next refusal on a new day, so the list
        // restarts and S009 is dropped.
        prefs.saveUnencryptData("reject_order_time", (System.currentTimeMillis() - 86400000L * 2) + "");
        offer("S001").findViewById(R.id.btn_not_take).performClick();
        Screens.settle();
        assertFalse(prefs.readUnencryptData("reject_order").contains("S009"));
    }

    @Test
    public void takingIsLockedForTenSecondsAndTheOfferLapsesAfterTheDecisionTime() {
        OrderPingActivity activity = offer("S001");
        Button take = (Button) activity.findViewById(R.id.btn_take_order);
        // The button starts disabled; passSeconds advances the main looper's clock so the
        // scheduled enabling runs.
        assertFalse(take.isEnabled());
        PingSteps.passSeconds(10);
        assertTrue(take.isEnabled());
        assertFalse(activity.isFinishing());
        // Ten plus 31 seconds passes the decision time: the screen finishes, the spell keeps an
        // empty truckerId and the service drops S001 from its pending list.
        PingSteps.passSeconds(31);
        assertTrue(activity.isFinishing());
        assertEquals("", PingSteps.spell("S001").get("truckerId").getAsString());
        assertFalse(OrderService.isInOrderList("S001"));
    }

    @Test
    public void aSpellTakenMeanwhileIsShownAsGone() {
        OrderPingActivity activity = offer("S001");
        // Another driver's take is written straight into the server record after the screen
        // opened, so the screen still offers the spell.
        PingSteps.spell("S001").addProperty("truckerId", "10002");
        PingSteps.spell("S001").addProperty("status", 1);
        PingSteps.passSeconds(10);
        activity.findViewById(R.id.btn_take_order).performClick();
        // The grab answer arrives from another thread; waiting on the button state avoids relying
        // on a fixed delay.
        Screens.waitFor(() -> !activity.findViewById(R.id.btn_take_order).isEnabled());
        assertEquals("已被抢", ((Button) activity.findViewById(R.id.btn_take_order)).getText().toString());
        assertTrue(PingSteps.dialogTexts().contains("手慢了，该订单已被抢走"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("10002", PingSteps.spell("S001").get("truckerId").getAsString());
        // Once the decision time has passed, the button keeps its taken label and the screen stays
        // open, unlike the untouched offer in the timeout test.
        PingSteps.passSeconds(32);
        assertEquals("已被抢", ((Button) activity.findViewById(R.id.btn_take_order)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPushForASpellNoLongerOfferedOpensNothing() {
        // send is used instead of push because no screen is expected. The wait ends once the
        // service has a list without S003, and settle then gives any late start a chance to show
        // before the final check.
        PingSteps.send("S003", 300);
        Screens.waitFor(() -> OrderService.orderIDList != null && !OrderService.isInOrderList("S003"));
        Screens.settle();
        assertNull(shadowOf(PingSteps.app()).getNextStartedActivity());
    }
}
