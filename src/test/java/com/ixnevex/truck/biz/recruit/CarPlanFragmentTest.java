/*
 * Robolectric tests of the planned runs tab and of the plan detail screen. setUp starts the fake
 * backend, places the device at a fixed point, opens ZhisongActivity from the home tile and
 * switches to the plan tab. Each test taps a row button or the detail's action button, settles,
 * and then checks both the screen texts and the Carplanstatus of the plan as the server stored it,
 * read back through plan. In these tests, signing moves a plan to status 2 and finishing or
 * confirming moves it to 3.
 */
package com.ixnevex.truck.biz.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.setting.account.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** The planned runs tab of ZhisongActivity and PlanDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class CarPlanFragmentTest {
    /**
     * Screen opened in setUp, already switched to the plan tab.
     */
    private ZhisongActivity zhisong;

    @Before
    public void setUp() {
        BackendServer.start();
        // The detail test expects this latitude in the server's sign log.
        Steps.locateAt(39.852418, 116.489276);
        Activity home = Steps.home();
        zhisong = Steps.clickOpen(home, home.findViewById(R.id.view_zhisong), ZhisongActivity.class);
        Steps.click(zhisong.findViewById(R.id.btn_plan));
        Screens.settle();
    }

    /**
     * Linear search of the server's plans by Id; returns null when none matches.
     */
    private JsonObject plan(String id) {
        for (Object o : BackendServer.current().state().list("plans")) {
            if (id.equals(((JsonObject) o).get("Id").getAsString())) {
                return (JsonObject) o;
            }
        }
        return null;
    }

    /**
     * Finds the view inside the plans list that shows text, taps it, and settles so the request's
     * reply reaches the screen.
     */
    private void tap(String text) {
        Steps.click(Screens.withText(zhisong.findViewById(R.id.lv_plans), text));
        Screens.settle();
    }

    @Test
    public void signFinishAndConfirmRunsDayByDay() {
        List<String> today = Screens.texts(zhisong);
        assertTrue(today.contains("待签到") && today.contains("配送中"));
        tap("签 到");
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, plan("PL001").get("Carplanstatus").getAsInt());

        tap("结束配送");
        assertEquals("确认结束配送吗？", Steps.dialog().get(1));
        Steps.clickDialog("确定");
        Screens.settle();
        assertEquals(3, plan("PL001").get("Carplanstatus").getAsInt());
        assertTrue(Screens.texts(zhisong).contains("已完成"));

        // The previous page lists PL005, which awaits a confirmation of its 280.0 fare.
        Steps.click(zhisong.findViewById(R.id.btnPre));
        Screens.settle();
        assertTrue(Screens.texts(zhisong).contains("运费：280.0元"));
        tap("确  认");
        assertEquals("补录确认", Steps.dialog().get(0));
        Steps.clickDialog("确定");
        Screens.settle();
        assertEquals(3, plan("PL005").get("Carplanstatus").getAsInt());
        assertTrue(Screens.texts(zhisong).contains("已确认"));

        // Two steps forward reach the page listing PL004 in 丰台区, which none of the taps has
        // touched, so it stays at status 1.
        Steps.click(zhisong.findViewById(R.id.btnNext));
        Screens.settle();
        Steps.click(zhisong.findViewById(R.id.btnNext));
        Screens.settle();
        assertTrue(Screens.texts(zhisong).contains("丰台区"));
        assertEquals(1, plan("PL004").get("Carplanstatus").getAsInt());
    }

    @Test
    public void detailSignsThenFinishesWhereTheDriverIs() {
        ListView list = (ListView) zhisong.findViewById(R.id.lv_plans);
        // Adding the header count makes this a click on the first plan row, not on a header.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent intent = Steps.next(zhisong, PlanDetailActivity.class);
        // Robolectric does not launch started activities, so the test builds the detail from the
        // captured intent.
        PlanDetailActivity detail = Steps.open(PlanDetailActivity.class, intent);
        assertTrue(Screens.texts(detail).contains("用车公司: 北京顺捷物流有限公司"));

        // The same action button first signs, with the device's position logged, and is then
        // relabelled 完  成 for the next tap.
        Steps.click(detail.findViewById(R.id.btnAction));
        Screens.settle();
        JsonObject pl001 = plan("PL001");
        assertEquals(2, pl001.get("Carplanstatus").getAsInt());
        JsonArray logs = pl001.getAsJsonArray("Logs");
        assertTrue(logs.get(0).getAsJsonObject().get("Location").toString().contains("39.852418"));
        assertTrue(Screens.texts(detail).contains("完  成"));

        Steps.click(detail.findViewById(R.id.btnAction));
        Screens.settle();
        assertEquals(3, plan("PL001").get("Carplanstatus").getAsInt());

        // Hands the detail's result code to the list as its activity result, after which the row
        // shows 已完成.
        shadowOf(zhisong).receiveResult(intent, shadowOf(detail).getResultCode(), null);
        Screens.settle();
        assertTrue(Screens.texts(zhisong).contains("已完成"));
    }

    @Test
    public void refusedSignKeepsTheRow() {
        // With status 4 set in the server state, the server refuses the sign, shows its message as
        // a toast, and the row keeps 待签到.
        plan("PL001").addProperty("Carplanstatus", 4);
        tap("签 到");
        assertEquals("当前任务状态不能签到", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(zhisong).contains("待签到"));
    }
}
