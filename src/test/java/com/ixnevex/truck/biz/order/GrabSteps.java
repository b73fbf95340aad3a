package com.ixnevex.truck.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.model.order.OrderResultResponse;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.truck.demonservice.LocService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.BackendServer;
import backend.State;

/**
 * Steps of the tests of the home screen and of grabbing direct orders: the device (a location, sounds that
 * can be played), the way from the launcher to the home screen, the rush center and an order, and the
 * dialogs and rows those screens show.
 */
public final class GrabSteps {
    public static final String PHONE = "13800138001";
    public static final String USER_ID = "10001";

    private GrabSteps() {
    }

    /** Starts the server, puts the device at Beijing West station and starts the location service. */
    public static State start() {
        BackendServer.start();
        // the device plays the app's sounds (Robolectric knows no media of its own)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.901463);
        fix.setLongitude(116.328974);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // what the application's StartService keeps running
        Robolectric.buildService(LocService.class).create();
        Screens.settle();
        return BackendServer.current().state();
    }

    /** Logs in through the launcher and shows the home screen it opens. */
    public static HomeActivity home() {
        Intent intent = Screens.loginAs(PHONE, "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Screens.settle();
        return home;
    }

    /** Builds the screen that from started, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle();
        return screen;
    }

    /** Home tile "抢单中心". */
    public static RushCenterActivity rushCenter(HomeActivity home) {
        home.findViewById(R.id.view_pinche).performClick();
        return next(home, RushCenterActivity.class);
    }

    /** The list row of an order (rush center) or of a grab record, as the list's adapter draws it. */
    public static View row(Activity screen, String orderId) {
        ListView list = (ListView) screen.findViewById(R.id.orderlist);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof OrderResultResponse.DataEntity
                    && orderId.equals(((OrderResultResponse.DataEntity) item).getOrderId())) {
                return adapter.getView(i, null, list);
            }
        }
        return null;
    }

    /** Taps "抢"/"约" on the order's row and shows the grab screen it opens. */
    public static OrderZhidaActivityNew open(RushCenterActivity center, String orderId) {
        row(center, orderId).findViewById(R.id.appoint).performClick();
        Screens.waitFor(() -> shadowOf(center).peekNextStartedActivity() != null);
        return next(center, OrderZhidaActivityNew.class);
    }

    public static OrderZhidaActivityNew openFromHome(String orderId) {
        return open(rushCenter(home()), orderId);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The message of the app's latest confirm dialog. */
    public static String dialogMessage() {
        return text(dialog().findViewById(android.R.id.content), R.id.tv_common_message);
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Clicks a button of the latest confirm dialog (R.id.btn_common_left / right / confirm). */
    public static void clickDialog(int buttonId) {
        dialog().findViewById(buttonId).performClick();
        Screens.settle();
    }
}
