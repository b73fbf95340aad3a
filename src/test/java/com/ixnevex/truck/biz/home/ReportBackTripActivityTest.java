/*
 * Drives ReportBackTripActivity through the OrderSteps helpers and checks the IsReturn flag and
 * the ReturnTrip object that the server keeps on driver 10001. One test reports after picking up
 * order O005, with the start and end filled in, then cancels the trip from home's tile. The other
 * opens the screen from home and checks the toasts that block an incomplete submit. In between, it
 * picks both places through SearchAddressActivity with pick, which hands the search screen's
 * result back by hand.
 */
package com.ixnevex.truck.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.order.OrderSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Reporting a return trip (after a pickup, or from Home) and cancelling it from Home. */
@RunWith(RobolectricTestRunner.class)
public class ReportBackTripActivityTest {
    @Before
    public void setUp() {
        OrderSteps.start();
        // The device is placed before any screen opens, so every screen reads this position from
        // its first location lookup.
        OrderSteps.locateAt(OrderSteps.WEST_STATION);
    }

    private static JsonObject driver() {
        return BackendServer.current().state().driver("10001");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tripReportedAfterPickupIsSentAndCancelledFromHome() {
        ActivityController<HomeActivity> home = OrderSteps.home();
        ReportBackTripActivity report = OrderSteps.reportAfterPickup(home.get(), "O005");
        assertEquals("朝阳区周庄路6号十八里店物流园", text(report, R.id.tvBackStart));
        assertEquals("丰台区莲花池东路118号北京西站", text(report, R.id.tvBackEnd));
        // before is taken ahead of choosing the time, so the check below accepts a TimeTick from
        // one minute before to eleven minutes after it.
        long before = System.currentTimeMillis();
        report.findViewById(R.id.tvBackTime).performClick();
        OrderSteps.clickInDialog(R.id.btnConfirm);
        report.findViewById(R.id.tv_discount).performClick();
        OrderSteps.chooseInDialog("8折");
        report.findViewById(R.id.btn_submit).performClick();
        // The flag is polled because the submitted trip reaches the server only after the click
        // returns.
        OrderSteps.waitFor(() -> driver().get("IsReturn").getAsBoolean());
        JsonObject trip = driver().getAsJsonObject("ReturnTrip");
        assertEquals("8", trip.get("Discount").getAsString());
        // The begin latitude 39.852418 is the pickup address's place. The end latitude 39.901463
        // is the west-station position set in setUp.
        assertEquals(39.852418, trip.getAsJsonObject("Begin").get("Latitude").getAsDouble(), 1e-6);
        assertEquals(39.901463, trip.getAsJsonObject("End").get("Latitude").getAsDouble(), 1e-6);
        long time = trip.get("TimeTick").getAsLong();
        assertTrue(time >= before - 60000 && time <= before + 11 * 60000);

        // Pausing and resuming home makes it reload, and the tile then offers to cancel the
        // reported trip.
        home.pause().resume();
        Screens.settle();
        home.get().findViewById(R.id.tv_back_report).performClick();
        assertEquals("是否取消回程上报",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_message)).getText().toString());
        OrderSteps.clickInDialog(R.id.btn_common_right);
        OrderSteps.waitFor(() -> !driver().get("IsReturn").getAsBoolean());
        assertFalse(driver().has("ReturnTrip"));
    }

    /** Picks a place through SearchAddressActivity: a search result for keyword, or the history row showing it. */
    private static SearchAddressActivity pick(ReportBackTripActivity report, int field, String keyword, boolean fromHistory) {
        report.findViewById(field).performClick();
        Intent started = shadowOf(report).getNextStartedActivity();
        final SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, started).setup().get();
        Screens.settle();
        ListView rows = (ListView) search.findViewById(fromHistory ? R.id.search_history : R.id.search_from_net);
        if (!fromHistory) {
            ((EditText) search.findViewById(R.id.search_keyword)).setText(keyword);
            OrderSteps.waitFor(() -> rows.getCount() > 0);
        }
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Screens.settle();
        search.findViewById(R.id.search_address_submit).performClick();
        shadowOf(report).receiveResult(started, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        return search;
    }

    @Test
    public void fromHomePlacesAreSearchedAndKeptInHistory() {
        HomeActivity home = OrderSteps.home().get();
        home.findViewById(R.id.tv_back_report).performClick();
        ReportBackTripActivity report = OrderSteps.next(home, ReportBackTripActivity.class);
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择开始地址", ShadowToast.getTextOfLatestToast());

        pick(report, R.id.tvBackStart, "十八里店", false);
        assertEquals("朝阳区周庄路6号十八里店物流园", text(report, R.id.tvBackStart));
        // The history now holds the place picked for the start, so the end set from history equals
        // the start.
        SearchAddressActivity second = pick(report, R.id.tvBackEnd, null, true);
        assertEquals(View.VISIBLE, second.findViewById(R.id.history_title).getVisibility());
        assertEquals("朝阳区周庄路6号十八里店物流园", text(report, R.id.tvBackEnd));

        // With both places set but no discount chosen, submit is refused with a toast and IsReturn
        // stays false on the server.
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择运费优惠折扣", ShadowToast.getTextOfLatestToast());
        assertFalse(driver().get("IsReturn").getAsBoolean());
    }
}
