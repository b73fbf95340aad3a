package com.ixnevex.truck.biz.setting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixnevex.model.home.MenuItem;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import cn.ixnevex.common.tools.AppUtils;
import com.ixnevex.truck.biz.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Steps shared by the wallet and recruitment tests: reach Home, follow the screens the app opens. */
public final class Steps {
    private Steps() {
    }

    /** Sets the device's location (the Baidu stand-in reads LocationManager's last fix). */
    public static void locateAt(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Logs in as the verified driver through the launcher and opens Home. */
    public static Activity home() {
        Intent intent = Screens.loginAs("13800138001", "123456");
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Screens.settle();
        return home;
    }

    /** Opens the drawer item of Home that leads to the screen of the class. */
    public static <T extends Activity> T fromMenu(Activity home, Class<T> cls) {
        ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getC() == cls) {
                shadowOf(menu).performItemClick(i);
                return open(cls, next(home, cls));
            }
        }
        throw new AssertionError("no menu item for " + cls.getSimpleName());
    }

    /** Home, the wallet, then the ledger the wallet's view of id opens. */
    public static AccountDetailActivity ledger(int id) {
        MyAccountNewActivity wallet = fromMenu(home(), MyAccountNewActivity.class);
        return clickOpen(wallet, wallet.findViewById(id), AccountDetailActivity.class);
    }

    /** The next screen the activity started, checked to be of the class. */
    public static Intent next(Activity from, Class<? extends Activity> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started by " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds and shows the screen of the intent, letting its first answers arrive. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle();
        return activity;
    }

    /** Clicks the view and lets the main looper run (ButterKnife's clicks wait for it between taps). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view, then opens the screen it starts. */
    public static <T extends Activity> T clickOpen(Activity from, View view, Class<T> cls) {
        view.performClick();
        Screens.settle();
        return open(cls, next(from, cls));
    }

    /** The texts of the dialog shown last, or an empty list when none is showing. */
    public static List<String> dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<String>() : Screens.texts(d.getWindow().getDecorView());
    }

    /**
     * Lets a second pass, as a user would between two taps: the looper's clock moves on, and the
     * app's double-tap guard (AppUtils, on the wall clock) forgets the last tap.
     */
    public static void aSecondLater() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Field last = AppUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, System.currentTimeMillis() - 1000);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a dialog with texts (not a bare progress circle) and returns its texts. */
    public static List<String> awaitDialog() {
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !dialog().isEmpty();
            }
        });
        return dialog();
    }

    /** Clicks the button of the dialog shown last that reads text. */
    public static void clickDialog(String text) {
        View button = Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no button " + text + " in " + dialog(), button);
        click(tappable(button));
    }

    /** The view itself or the nearest parent that takes taps (a title bar's text sits in its button). */
    public static View tappable(View view) {
        View v = view;
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }
}
