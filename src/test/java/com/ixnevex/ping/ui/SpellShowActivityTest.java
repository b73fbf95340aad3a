/*
 * Tests the detail screen of a shared spell, reached from the order list or built directly from a
 * spell id. setUp logs in against a fresh backend. One test opens S003 from the list's second tab
 * and reads the screen's three tabs. Another checks that the refuse button is hidden on S003 but
 * offered on S005, then refuses S005 with a reason. The last arrives at and unloads S003's second
 * stop from the stop list, then checks the reward dialog and the server statuses.
 */
package com.ixnevex.ping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.order.OrderListNewActivity;
import com.ixnevex.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A shared spell followed in its three tabs, with the stop list's actions. */
@RunWith(RobolectricTestRunner.class)
public class SpellShowActivityTest {

    @Before
    public void setUp() {
        PingSteps.start();
    }

    /**
     * Depth-first search for the first visible XListView. A hidden view or hidden group cuts off
     * its whole subtree, so a list in an unselected tab is skipped; it returns null when none is
     * found.
     */
    private static XListView firstList(View view) {
        if (view instanceof XListView && view.getVisibility() == View.VISIBLE) {
            return (XListView) view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                XListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void followingASpellShowsWhatTheServerHolds() {
        Bundle fromHome = new Bundle();
        fromHome.putInt("itemPosition", 0);
        OrderListNewActivity orders = Robolectric.buildActivity(OrderListNewActivity.class,
                new Intent(PingSteps.app(), OrderListNewActivity.class).putExtras(fromHome)).setup().get();
        Screens.settle();
        // The tab's list loads only after settle, so texts and the list are read after it.
        orders.findViewById(R.id.rbGetTab).performClick();
        Screens.settle();
        XListView spells = firstList(orders.findViewById(R.id.layoutOrderItem));
        assertTrue(Screens.texts(orders).contains("运输中"));
        // Position 2 and id 1 are passed; the started intent is expected to carry S003.
        spells.performItemClick(null, 2, 1);
        // The started intent is read at once, without waiting on the looper.
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals("S003", detail.getStringExtra("spellId"));

        SpellShowActivity activity = Robolectric.buildActivity(SpellShowActivity.class, detail).setup().get();
        Screens.settle();
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.contains("拼单号: PD20250003"));
        assertTrue(texts.contains("260.0元"));
        assertTrue(texts.contains("+接单奖励20.0元"));
        assertTrue(texts.contains("运输里程27.3公里 1个装货点 1个卸货点"));
        assertTrue(texts.contains("十八里店物流园(朝阳区周庄路6号)"));
        assertTrue(texts.contains("已装货"));
        // Two rows are expected, matching the one loading and one unloading point in the summary
        // line above.
        assertEquals(2, ((ListView) activity.findViewById(R.id.listviewNote)).getAdapter().getCount());

        // settle after each tab click lets that tab's content load before its texts are read.
        activity.findViewById(R.id.rbOrderStatus).performClick();
        Screens.settle();
        assertTrue(Screens.texts(activity).contains("装货完成"));
        activity.findViewById(R.id.rbOrderFeeInfo).performClick();
        Screens.settle();
        texts = Screens.texts(activity);
        assertTrue(texts.contains("WL20250004"));
        assertTrue(texts.contains("货主已支付运费260.0元"));
    }

    @Test
    public void refusingIsOfferedUntilTheSpellIsLoaded() {
        // S003 is shown as loaded, so its refuse button is not shown.
        assertFalse(PingSteps.showSpell("S003").findViewById(R.id.btn_right).isShown());

        SpellShowActivity activity = PingSteps.showSpell("S005");
        Button refuse = (Button) activity.findViewById(R.id.btn_right);
        assertEquals("拒单", refuse.getText().toString());
        refuse.performClick();
        Screens.settle();
        GridView reasons = (GridView) PingSteps.dialog().findViewById(R.id.gridView);
        // Grid cell 2 is chosen as the reason, passing 2 as both position and id.
        reasons.performItemClick(reasons.getChildAt(2), 2, 2);
        PingSteps.clickInDialog("确定");
        assertEquals("已拒单", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The latest dialog is checked along with the toast, so a spinner left showing after the
        // refusal fails the test.
        assertFalse("the spinner is gone", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, PingSteps.spell("S005").get("status").getAsInt());
        // Refusal clears the trucker and sets status 0 on the server.
        assertEquals("", PingSteps.spell("S005").get("truckerId").getAsString());
    }

    @Test
    public void unloadingTheLastStopFromTheListShowsTheReward() {
        // The fix is set before the screen opens, so the arrive action runs with this device
        // position.
        PingSteps.standAt(39.9835, 116.3162);
        SpellShowActivity activity = PingSteps.showSpell("S003");
        ListView stops = (ListView) activity.findViewById(R.id.listviewNote);
        ListAdapter adapter = stops.getAdapter();
        // Rows are built through the adapter rather than found in the list, so getView is called
        // again after each server change to see the updated buttons.
        adapter.getView(1, null, stops).findViewById(R.id.btnArrive).performClick();
        assertTrue(PingSteps.dialogTexts().contains("是否确认到达"));
        PingSteps.clickInDialog("确认");
        // Arrival sets stop N008 to status 1 on the server.
        assertEquals(1, PingSteps.stop("S003", "N008").get("status").getAsInt());

        Button unload = (Button) adapter.getView(1, null, stops).findViewById(R.id.btnHandle);
        assertEquals("完成卸货", unload.getText().toString());
        unload.performClick();
        PingSteps.clickInDialog("确认");
        List<String> reward = PingSteps.dialogTexts();
        assertTrue(reward.toString(), reward.contains("订单已完成"));
        assertTrue(reward.contains("260.0元"));
        assertTrue(reward.contains("20.0元"));
        // After unloading, both the stop and the whole spell reach status 3, marking this as the
        // spell's last stop.
        assertEquals(3, PingSteps.stop("S003", "N008").get("status").getAsInt());
        assertEquals(3, PingSteps.spell("S003").get("status").getAsInt());
    }
}
