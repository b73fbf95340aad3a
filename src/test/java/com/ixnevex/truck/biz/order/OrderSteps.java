package com.ixnevex.truck.biz.order;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.truck.biz.home.ReportBackTripActivity;
import com.ixnevex.truck.demonservice.LocService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.BackendServer;

/** Shared steps of the order tests: the device location, the way from the launcher to a screen, rows, dialogs. */
public final class OrderSteps {
    /** Start and destination of the data file's orders (北京西站, 新发地, 中关村, 十八里店). */
    public static final double[] WEST_STATION = {39.901463, 116.328974};
    public static final double[] XINFADI = {39.830512, 116.387041};

    private OrderSteps() {
    }

    /**
     * Sets the device's fix (GPS), which the Baidu location stand-in hands on, and lets the app's location
     * service (which the application starts) keep it on its minute tick, as the app's screens read it.
     */
    public static void locateAt(double[] latLng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latLng[0]);
        fix.setLongitude(latLng[1]);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Robolectric.buildService(LocService.class).create();
        Screens.settle();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Screens.settle();
    }

    public static JsonObject order(String id) {
        return BackendServer.current().state().order(id);
    }

    /** Starts the screen the given activity asked for last. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but got " + intent);
        }
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle();
        return a;
    }

    /** Starts the replacement server, as a new process of the app finds it. */
    public static void start() {
        BackendServer.start();
        Screens.freshProcess();
    }

    /** Logs in as the verified driver and opens Home. */
    public static ActivityController<HomeActivity> home() {
        ActivityController<HomeActivity> h = Robolectric.buildActivity(HomeActivity.class,
                Screens.loginAs("13800138001", "123456")).setup();
        Screens.settle();
        return h;
    }

    /** Logs in, then opens "my orders" from Home's tile. */
    public static OrderListNewActivity openOrderList() {
        HomeActivity h = home().get();
        h.findViewById(R.id.view_zhuanche).performClick();
        return next(h, OrderListNewActivity.class);
    }

    /** The unfinished (0) or finished (1) page of the direct-order tab. */
    public static OrderNewFragment page(OrderListNewActivity list, int index) {
        for (Fragment tab : list.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ZhidaOrderListFragment) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (f instanceof OrderNewFragment && ((OrderNewFragment) f).ITEM_INDEX == index) {
                        return (OrderNewFragment) f;
                    }
                }
            }
        }
        throw new AssertionError("no page " + index);
    }

    public static ListView rows(OrderNewFragment page) {
        return (ListView) page.getView().findViewById(R.id.lv_order);
    }

    /** The list position of an order, or -1. */
    public static int position(OrderNewFragment page, String orderId) {
        ListView lv = rows(page);
        for (int i = 0; i < lv.getCount(); i++) {
            Object item = lv.getItemAtPosition(i);
            if (item instanceof com.ixnevex.model.order.NewOrderResponse
                    && orderId.equals(((com.ixnevex.model.order.NewOrderResponse) item).ID)) {
                return i;
            }
        }
        return -1;
    }

    /** The row of an order as the list draws it. */
    public static View row(OrderNewFragment page, String orderId) {
        ListView lv = rows(page);
        int p = position(page, orderId);
        return lv.getAdapter().getView(p, null, lv);
    }

    /** Clicks a view of the dialog shown last. */
    public static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        Screens.settle();
    }

    /** Opens an order's detail from its row on the unfinished (0) or finished (1) page of my orders. */
    public static OrderDetailActivity openDetail(String orderId, int pageIndex) {
        return openDetail(openOrderList(), orderId, pageIndex);
    }

    public static OrderDetailActivity openDetail(OrderListNewActivity list, String orderId, int pageIndex) {
        OrderNewFragment page = page(list, pageIndex);
        ListView lv = rows(page);
        int p = position(page, orderId);
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
        return next(list, OrderDetailActivity.class);
    }

    /** Clicks the row showing text in the list of the dialog shown last (an OrderDialog list or an action sheet). */
    public static void chooseInDialog(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView list = (ListView) root.findViewById(R.id.dialog_bottom_list);
        if (list != null && list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (shows(row, text)) {
                    list.performItemClick(row, i, i);
                    Screens.settle();
                    return;
                }
            }
        }
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Screens.settle();
    }

    /** Whether the view or one of its children is a TextView showing text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * From Home: my orders, confirm the pickup of an order (the device at its start), then accept the
     * return-trip report the list offers.
     */
    public static ReportBackTripActivity reportAfterPickup(HomeActivity home, String orderId) {
        home.findViewById(R.id.view_zhuanche).performClick();
        OrderListNewActivity list = next(home, OrderListNewActivity.class);
        row(page(list, 0), orderId).findViewById(R.id.btn_order_right).performClick();
        clickInDialog(R.id.btnConfirm);
        final String offer = list.getString(R.string.confirm_arrive_report);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), offer));
        clickInDialog(R.id.btn_common_right);
        return next(list, ReportBackTripActivity.class);
    }

    public static void waitFor(Callable<Boolean> c) {
        Screens.waitFor(c);
    }
}
