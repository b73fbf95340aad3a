/*
 * Robolectric tests of the driver's order list, driven through OrderSteps. Each test starts a
 * backend and a fresh app process, reaches the list from Home, and acts on a row's buttons or
 * dialogs on the unfinished page. It then checks both the redrawn row and the order as the backend
 * stored it. Tests that depend on location call OrderSteps.locateAt before opening the list, so
 * the app's location service already holds the fix when a confirm button is pressed. Dialogs are
 * always read through ShadowDialog.getLatestDialog, which returns the one shown last.
 */
package com.ixnevex.truck.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevex.ping.fragment.OrderPingFragment;
import com.ixnevex.ping.fragment.OrderPingListFragment;
import com.ixnevex.ping.widget.TitleBar;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderListNewActivityTest {
    @Before
    public void setUp() {
        // Needed before every test, since OrderSteps.order reads the order back from
        // BackendServer.current().
        OrderSteps.start();
    }

    /**
     * Redraws the order's row through the list adapter, since OrderSteps.row passes no recycled
     * view, so repeated calls reflect the adapter's current data. The order must be on that page,
     * because row() looks its position up first.
     */
    private static TextView button(OrderNewFragment page, String orderId, int id) {
        return (TextView) OrderSteps.row(page, orderId).findViewById(id);
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_message)).getText().toString();
    }

    @Test
    public void confirmPickupAtTheStartShipsTheOrder() {
        // The fix is set before the list opens, so the location service holds it by the time the
        // pickup is confirmed.
        OrderSteps.locateAt(OrderSteps.WEST_STATION);
        final OrderNewFragment page = OrderSteps.page(OrderSteps.openOrderList(), 0);
        TextView pickup = button(page, "O005", R.id.btn_order_right);
        // Before pickup the right button reads 确认接货 (confirm pickup); after the confirm dialog it
        // must change to 确认送达 (confirm delivery).
        assertEquals("确认接货", pickup.getText().toString());
        pickup.performClick();
        OrderSteps.clickInDialog(R.id.btnConfirm);
        // The condition redraws the row on each check, because the button captured above is a
        // one-off view that later data changes do not update.
        OrderSteps.waitFor(() -> "确认送达".equals(button(page, "O005", R.id.btn_order_right).getText().toString()));
        // The stored ShippedUserType becomes 2 here; the refused case below expects it to stay 0.
        assertEquals(2, OrderSteps.order("O005").get("ShippedUserType").getAsInt());
    }

    @Test
    public void confirmDeliveryAtTheDestinationDeliversTheOrder() {
        OrderSteps.locateAt(OrderSteps.WEST_STATION);
        final OrderNewFragment page = OrderSteps.page(OrderSteps.openOrderList(), 0);
        // O006 is on the same unfinished page, and the redrawn label 评价 (rate) shows the order
        // moved on after delivery.
        button(page, "O006", R.id.btn_order_right).performClick();
        OrderSteps.clickInDialog(R.id.btnConfirm);
        OrderSteps.waitFor(() -> "评价".equals(button(page, "O006", R.id.btn_order_right).getText().toString()));
        JsonObject o = OrderSteps.order("O006");
        // After delivery the server holds Status 7 and IsDeliveried true, which the refused case
        // checks stays false.
        assertEquals(7, o.get("Status").getAsInt());
        assertTrue(o.get("IsDeliveried").getAsBoolean());
    }

    @Test
    public void pickupAndDeliveryFartherThan500mAreRefused() {
        // With the device at XINFADI instead, both confirmations end in a message dialog.
        OrderSteps.locateAt(OrderSteps.XINFADI);
        OrderNewFragment page = OrderSteps.page(OrderSteps.openOrderList(), 0);
        button(page, "O005", R.id.btn_order_right).performClick();
        OrderSteps.clickInDialog(R.id.btnConfirm);
        assertTrue(dialogMessage().contains("您当前不在接货地点附近"));
        // Closes the refusal with its left button before the second order is tried, so the next
        // getLatestDialog is the new refusal.
        OrderSteps.clickInDialog(R.id.btn_common_left);

        button(page, "O006", R.id.btn_order_right).performClick();
        OrderSteps.clickInDialog(R.id.btnConfirm);
        assertTrue(dialogMessage().contains("您当前不在目的地附近"));
        OrderSteps.clickInDialog(R.id.btn_common_left);

        // Lets queued work run before reading the server, so a request sent despite the refusal
        // would already show.
        Screens.settle();
        assertEquals(0, OrderSteps.order("O005").get("ShippedUserType").getAsInt());
        assertFalse(OrderSteps.order("O006").get("IsDeliveried").getAsBoolean());
    }

    @Test
    public void notConcludedWithAReasonIsSaved() {
        final OrderNewFragment page = OrderSteps.page(OrderSteps.openOrderList(), 0);
        button(page, "O005", R.id.btn_order_left).performClick();
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_list);
        // Picks position 1 with no row view. The order must then leave the unfinished page and
        // carry that reason's text, 我去不了, with Status 11.
        reasons.performItemClick(null, 1, 1);
        OrderSteps.clickInDialog(R.id.btnConfirm);
        // position() returns -1 once the order is no longer in the page's list.
        OrderSteps.waitFor(() -> OrderSteps.position(page, "O005") < 0);
        JsonObject o = OrderSteps.order("O005");
        assertEquals(11, o.get("Status").getAsInt());
        assertEquals("我去不了", o.get("MismatchReason").getAsString());
    }

    @Test
    public void notConcludedWithoutAReasonIsRefused() {
        OrderNewFragment page = OrderSteps.page(OrderSteps.openOrderList(), 0);
        // Kept so the wait below can tell the refusal dialog from the reason sheet by identity,
        // since both are found through getLatestDialog.
        final Dialog reasonDialog;
        button(page, "O005", R.id.btn_order_left).performClick();
        reasonDialog = ShadowDialog.getLatestDialog();
        // Confirms without picking a reason.
        OrderSteps.clickInDialog(R.id.btnConfirm);
        OrderSteps.waitFor(() -> ShadowDialog.getLatestDialog() != reasonDialog);
        assertEquals("请选择未成交原因", dialogMessage());
        // The order keeps Status 5 on the server rather than the 11 a saved reason gives.
        assertEquals(5, OrderSteps.order("O005").get("Status").getAsInt());
    }

    @Test
    public void sharedOrdersTabOpens() {
        // The title bar's right tab switches to the shared orders. After settling, every other
        // top-level fragment must be hidden and the OrderPingListFragment visible.
        OrderListNewActivity list = OrderSteps.openOrderList();
        ((TitleBar) list.findViewById(R.id.layoutTitleBar)).getRightTab().performClick();
        Screens.settle();
        OrderPingListFragment ping = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderPingListFragment) {
                ping = (OrderPingListFragment) f;
            } else {
                assertTrue(f.isHidden());
            }
        }
        assertTrue(ping.isVisible());
        int pages = 0;
        // Counts the shared list's child pages; any count above zero passes.
        for (Fragment f : ping.getChildFragmentManager().getFragments()) {
            pages += f instanceof OrderPingFragment ? 1 : 0;
        }
        assertTrue(pages > 0);
    }
}
