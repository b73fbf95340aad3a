/*
 * Robolectric tests that drive NoteActivity for spell S005 through PingSteps: each places the
 * device at coordinates, opens stop index 0 (loading, node N011) or 1 (unloading, node N012), taps
 * the confirm button and answers dialogs. They then check the status values PingSteps holds for
 * the stop and spell, and the texts on screen. setUp calls PingSteps.start before every test. The
 * statuses checked are 0 before arrival, 1 after it, 2 after loading and 3 after the last unload.
 */
package com.ixnevex.ping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.view.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Arriving, loading and unloading at the stops of spell S005, and fixing its goods. */
@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {
    /**
     * Tests standing at these points pass the 500 m arrival check for their stop.
     */
    private static final double[] LOADING = {39.8306, 116.3871};
    private static final double[] UNLOADING = {39.9015, 116.3290};

    @Before
    public void setUp() {
        PingSteps.start();
    }

    private static String action(NoteActivity note) {
        return ((Button) note.findViewById(R.id.btnConfirm)).getText().toString();
    }

    /**
     * Taps the button and answers its dialog with 确认, for steps whose dialog text is not checked.
     */
    private static void confirm(NoteActivity note) {
        note.findViewById(R.id.btnConfirm).performClick();
        PingSteps.clickInDialog("确认");
    }

    @Test
    public void loadingAtAStopIsDoneOnTheServer() {
        PingSteps.standAt(LOADING[0], LOADING[1]);
        NoteActivity note = PingSteps.openStop("S005", 0);
        assertTrue(Screens.texts(note).contains("装货"));
        assertFalse("nothing to collect", note.findViewById(R.id.layoutCollection).isShown());
        assertEquals("确认到达", action(note));
        note.findViewById(R.id.btnConfirm).performClick();
        assertTrue(PingSteps.dialogTexts().contains("是否确认到达"));
        PingSteps.clickInDialog("确认");
        // Arrival moves N011 from 0 to 1 and the button to its next step.
        assertEquals(1, PingSteps.stop("S005", "N011").get("status").getAsInt());
        assertEquals("完成装货", action(note));

        confirm(note);
        assertEquals(2, PingSteps.stop("S005", "N011").get("status").getAsInt());
        // Finishing the load also moves the spell to 2 and hides the handling area.
        assertEquals(2, PingSteps.spell("S005").get("status").getAsInt());
        assertTrue(Screens.texts(note).contains("完成装货"));
        assertFalse(note.findViewById(R.id.layoutHandle).isShown());
    }

    @Test
    public void arrivalFartherThan500mIsRefused() {
        // 0.01 degrees of latitude north of LOADING, about 1.1 km, beyond the 500 m range.
        PingSteps.standAt(39.8406, 116.3871);
        NoteActivity note = PingSteps.openStop("S005", 0);
        note.findViewById(R.id.btnConfirm).performClick();
        assertTrue(PingSteps.dialogTexts().contains("您当前的位置不在该装货点500m范围内，确定要继续吗?"));
        PingSteps.clickInDialog("确认");
        // Confirming the warning still records no arrival: status stays 0 and the button is
        // unchanged.
        assertEquals(0, PingSteps.stop("S005", "N011").get("status").getAsInt());
        assertEquals("确认到达", action(note));
    }

    @Test
    public void changingTheGoodsUpdatesTheStop() {
        PingSteps.standAt(LOADING[0], LOADING[1]);
        NoteActivity note = PingSteps.openStop("S005", 0);
        note.findViewById(R.id.tvModifyGoods).performClick();
        // The dialog shows the current price before any wheel moves.
        assertTrue(PingSteps.dialogTexts().contains("240.0元"));
        ((WheelView) PingSteps.dialog().findViewById(R.id.wv_type)).setSeletion(3);
        ((WheelView) PingSteps.dialog().findViewById(R.id.wv_long)).setSeletion(4);
        ((WheelView) PingSteps.dialog().findViewById(R.id.wv_weight)).setSeletion(4);
        // setSeletion above moves each wheel without calling its listener; the asserts below check
        // what the stop holds after 确定.
        PingSteps.clickInDialog("确定");
        JsonObject goods = PingSteps.stop("S005", "N011").getAsJsonObject("nodeServe");
        assertEquals("家具", goods.get("goodsType").getAsString());
        assertEquals(8.0, goods.get("volume").getAsDouble(), 0);
        assertEquals(3.0, goods.get("weigth").getAsDouble(), 0);
        assertTrue(Screens.texts(note).contains("家具, 8.0方, 3.0公斤"));
    }

    @Test
    public void theLastUnloadShowsTheReward() {
        // Marks the load done directly in PingSteps, so the test can start at the unloading stop.
        PingSteps.stop("S005", "N011").addProperty("status", 2);
        PingSteps.spell("S005").addProperty("status", 2);
        PingSteps.stop("S005", "N011").getAsJsonObject("nodeServe").addProperty("extra", "纸箱10件");
        PingSteps.standAt(UNLOADING[0], UNLOADING[1]);
        NoteActivity note = PingSteps.openStop("S005", 1);
        assertTrue(Screens.texts(note).contains("卸货"));
        assertTrue("the inventory without value-add entries", Screens.texts(note).contains("纸箱10件"));
        // First confirm records arrival, the second finishes unloading and brings up the reward
        // dialog.
        confirm(note);
        assertEquals("完成卸货", action(note));
        confirm(note);
        List<String> reward = PingSteps.dialogTexts();
        assertTrue(reward.toString(), reward.contains("订单已完成"));
        assertTrue(reward.contains("240.0元"));
        assertTrue(reward.contains("15.0元"));
        assertTrue(reward.contains("25.0元"));
        assertEquals(3, PingSteps.stop("S005", "N012").get("status").getAsInt());
        assertEquals(3, PingSteps.spell("S005").get("status").getAsInt());
        // Reads the status of the second reward entry of the spell.
        assertEquals(2, PingSteps.spell("S005").getAsJsonArray("reward").get(1).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void unloadingBeforeLoadingIsRefused() {
        PingSteps.standAt(UNLOADING[0], UNLOADING[1]);
        NoteActivity note = PingSteps.openStop("S005", 1);
        // The first confirm records arrival (N012 status 1 below); the second is refused with a
        // toast because N011 was never loaded.
        confirm(note);
        confirm(note);
        assertEquals("请先完成装货", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PingSteps.stop("S005", "N012").get("status").getAsInt());
        assertEquals("完成卸货", action(note));
    }
}
