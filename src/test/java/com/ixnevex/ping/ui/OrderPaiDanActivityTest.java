/*
 * Tests the screen opened by a type-301 push for spell S002. setUp logs the driver in against a
 * fresh backend, fixes the device position and sends the push. It then builds the activity from
 * the intent the push started. Each test drives that one screen and checks the toast, whether the
 * screen is finishing and the spell record the backend holds, so results are read from server
 * state as well as the UI.
 */
package com.ixnevex.ping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A spell dispatched to the driver (OrderService key2 301), accepted or refused with a reason. */
@RunWith(RobolectricTestRunner.class)
public class OrderPaiDanActivityTest {
    /**
     * Built anew in setUp for each test; every test acts on this one instance.
     */
    private OrderPaiDanActivity activity;

    @Before
    public void setUp() {
        PingSteps.start();
        PingSteps.standAt(39.84, 116.39);
        // push waits until the service starts a screen, so this is the intent the 301 message
        // produced; the assertion fails early if another screen was chosen.
        Intent intent = PingSteps.push("S002", 301);
        assertEquals(OrderPaiDanActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(OrderPaiDanActivity.class, intent).setup().get();
    }

    /**
     * Taps the refuse control, lets its dialog appear, then confirms. A negative reason skips the
     * grid, so confirm runs with no reason chosen; otherwise the grid cell at that index is
     * clicked with the same value as position and id. Example: refuse(1) clicks the second cell.
     */
    private void refuse(int reason) {
        activity.findViewById(R.id.tv_uncan).performClick();
        // The reason dialog appears only after the looper runs, so dialog() would not return it
        // yet without this step.
        Screens.settle();
        if (reason >= 0) {
            GridView reasons = (GridView) PingSteps.dialog().findViewById(R.id.gridView);
            reasons.performItemClick(reasons.getChildAt(reason), reason, reason);
        }
        PingSteps.clickInDialog("确定");
    }

    @Test
    public void acceptingADispatchedSpellOpensItsDetail() {
        List<String> texts = Screens.texts(activity);
        // The expected distance depends on the fix given in setUp, so changing standAt changes
        // this string.
        assertTrue(texts.contains("距您8.60公里"));
        assertTrue(texts.contains("十八里店物流园(朝阳区周庄路6号)"));
        assertTrue(texts.contains("北京西站(丰台区莲花池东路118号)"));
        assertTrue(texts.contains("运费 180.0元"));
        assertTrue(texts.contains("备注: 派单：整车"));

        activity.findViewById(R.id.btnStartSpell).performClick();
        Intent next = PingSteps.next(activity);
        assertEquals(SpellShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S002", next.getStringExtra("spellId"));
        // Acceptance is checked on the server record: this driver becomes the spell's trucker and
        // its status moves to 1.
        assertEquals(PingSteps.DRIVER, PingSteps.spell("S002").get("truckerId").getAsString());
        assertEquals(1, PingSteps.spell("S002").get("status").getAsInt());
    }

    @Test
    public void refusingWithAReasonHandsTheSpellBack() {
        refuse(1);
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Refusing with a reason puts the spell back to status 0, and the chosen cell's label is
        // stored as the content of the last operators entry.
        assertEquals(0, PingSteps.spell("S002").get("status").getAsInt());
        JsonArray operators = PingSteps.spell("S002").getAsJsonArray("operators");
        assertEquals("车辆故障", operators.get(operators.size() - 1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void refusingWithoutAReasonIsTurnedDown() {
        refuse(-1);
        assertEquals("请选择拒绝原因", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // With no reason chosen, the screen stays open and the server record keeps status 7, the
        // value it held before the refusal.
        assertEquals(7, PingSteps.spell("S002").get("status").getAsInt());
    }
}
