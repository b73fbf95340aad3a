/*
 * Robolectric tests of browsing recruitment demands and applying for one. setUp starts the fake
 * backend, places the device at a fixed point and opens ZhisongActivity from the home tile.
 * Because Robolectric does not launch started activities, each step captures the next intent,
 * builds that screen itself, and hands results back through receiveResult: from address search to
 * the form, from the form to the detail, and from the detail to the list. What the server stored
 * is read back with applicationTo, which finds the application for a demand in the server's
 * applications list.
 */
package com.ixnevex.truck.biz.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.SearchAddressActivity;
import com.ixnevex.truck.biz.setting.account.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Browse the recruitment demands and apply (Home tile → ZhisongActivity → detail → form). */
@RunWith(RobolectricTestRunner.class)
public class ZhisongActivityTest {
    /**
     * Recruitment screen opened in setUp; tests start from its demand list.
     */
    private ZhisongActivity zhisong;

    @Before
    public void setUp() {
        BackendServer.start();
        Steps.locateAt(39.901463, 116.328974);
        Activity home = Steps.home();
        zhisong = Steps.clickOpen(home, home.findViewById(R.id.view_zhisong), ZhisongActivity.class);
    }

    /** Opens the detail of the demand at row, through the row's own button. */
    private Intent detailOf(int row) {
        ListView list = (ListView) zhisong.findViewById(R.id.lv_recruit);
        // Skips the header rows so that row 0 is the first demand.
        int position = row + list.getHeaderViewsCount();
        // A fresh row view from the adapter, so the button can be clicked without laying out the
        // list.
        View item = list.getAdapter().getView(position, null, list);
        item.findViewById(R.id.btn_status).performClick();
        return Steps.next(zhisong, RecruitDetailActivity.class);
    }

    /**
     * Returns the first stored application whose Demand_id matches, or null when none does.
     */
    private JsonObject applicationTo(String demandId) {
        for (Object o : BackendServer.current().state().list("applications")) {
            JsonObject a = (JsonObject) o;
            if (demandId.equals(a.get("Demand_id").getAsString())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void applicationReachesServerAndShowsAsApplied() {
        assertTrue(Screens.texts(zhisong).contains("客户: 北京鲜达商贸有限公司"));
        Intent detailIntent = detailOf(0);
        RecruitDetailActivity detail = Steps.open(RecruitDetailActivity.class, detailIntent);
        // For this demand, 350 per day is shown with a monthly income of 10500, thirty times the
        // daily fare.
        assertTrue(Screens.texts(detail).contains("预计运费：350元/天(月收入10500元)"));
        detail.findViewById(R.id.btnConfirm).performClick();
        Intent applyIntent = Steps.next(detail, RecruitApplyActivity.class);
        final RecruitApplyActivity apply = Steps.open(RecruitApplyActivity.class, applyIntent);
        // the form is filled from the driver's last application; the home address is picked anew
        Steps.click(apply.findViewById(R.id.tvAliveAddress));
        Intent searchIntent = Steps.next(apply, SearchAddressActivity.class);
        SearchAddressActivity search = Steps.open(SearchAddressActivity.class, searchIntent);
        ((EditText) search.findViewById(R.id.search_keyword)).setText("新发地");
        Screens.settle();
        shadowOf((ListView) search.findViewById(R.id.search_from_net)).performItemClick(0);
        // Passes the search's result code and result intent to the form as its activity result,
        // which sets the picked address.
        shadowOf(apply).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        Steps.click(apply.findViewById(R.id.btn_submit));
        // The confirmation dialog shows the picked address before the form is sent.
        assertTrue(Steps.dialog().contains("丰台区京开高速辅路1号"));
        Steps.clickDialog("确认报名");
        // The form finishes itself once the server has accepted the application.
        Screens.waitFor(() -> apply.isFinishing());

        // The address and Lat come from the picked place; the driving years of 8 come from the
        // prefilled form.
        JsonObject sent = applicationTo("DM001");
        assertEquals("丰台区京开高速辅路1号", sent.get("Often_address").getAsString());
        assertEquals("8", sent.get("Driving_years").getAsString());
        assertEquals(39.830512, sent.get("Lat").getAsDouble(), 1e-6);
        assertEquals(1, sent.get("Apply_status").getAsInt());

        // Given the form's result, the detail shows the applied text and hides its confirm button.
        shadowOf(detail).receiveResult(applyIntent, shadowOf(apply).getResultCode(), null);
        assertTrue(Screens.texts(detail).contains("您已报名，稍后客服将与您联系确认"));
        assertEquals(View.GONE, detail.findViewById(R.id.btnConfirm).getVisibility());
        shadowOf(zhisong).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        Screens.settle();
        assertTrue(Screens.texts(zhisong).contains("已报名"));

        // Changing Apply_status to 4 on the stored application makes a newly opened list show 已加盟.
        sent.addProperty("Apply_status", 4); // the platform takes the driver on
        Activity home = Steps.home();
        ZhisongActivity again = Steps.clickOpen(home, home.findViewById(R.id.view_zhisong), ZhisongActivity.class);
        Screens.settle();
        assertTrue(Screens.texts(again).contains("已加盟"));
    }

    @Test
    public void closedDemandIsRefusedAndTheDetailCloses() {
        // Row 2 is DM003; the server refuses the application with a dialog starting 该招募已结束 and
        // stores nothing.
        Intent detailIntent = detailOf(2);
        RecruitDetailActivity detail = Steps.open(RecruitDetailActivity.class, detailIntent);
        detail.findViewById(R.id.btnConfirm).performClick();
        Intent applyIntent = Steps.next(detail, RecruitApplyActivity.class);
        RecruitApplyActivity apply = Steps.open(RecruitApplyActivity.class, applyIntent);
        Steps.click(apply.findViewById(R.id.btn_submit));
        Steps.clickDialog("确认报名");
        Screens.waitFor(() -> !Steps.dialog().isEmpty() && Steps.dialog().get(0).startsWith("该招募已结束"));
        assertEquals(null, applicationTo("DM003"));

        // On the form's result, the detail closes itself and passes RESULT_OK on to the list.
        shadowOf(detail).receiveResult(applyIntent, shadowOf(apply).getResultCode(), null);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void formWithoutAddressIsNotSent() {
        // Removing the stored application leaves nothing to prefill the form from, so its address
        // stays empty.
        BackendServer.current().state().list("applications").remove(0);
        RecruitDetailActivity detail = Steps.open(RecruitDetailActivity.class, detailOf(0));
        detail.findViewById(R.id.btnConfirm).performClick();
        RecruitApplyActivity apply = Steps.open(RecruitApplyActivity.class, Steps.next(detail, RecruitApplyActivity.class));
        Steps.click(apply.findViewById(R.id.btn_submit));
        // The form is stopped locally with a toast: no dialog opens and the form stays open.
        assertEquals("请输入常住地址", ShadowToast.getTextOfLatestToast());
        assertTrue(Steps.dialog().isEmpty());
        assertFalse(apply.isFinishing());
    }
}
