package com.ixnevex.truck.biz.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.model.home.MenuItem;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Test steps of the drawer screens: the way from the launcher to Home and its drawer, and the app's dialogs. */
public final class Drawer {
    private Drawer() {
    }

    /** Starts the server fresh, logs in as the verified driver 13800138001 and shows Home. */
    public static HomeActivity home() {
        BackendServer.start();
        Intent intent = Screens.loginAs("13800138001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Screens.settle();
        return home;
    }

    /** Taps the drawer entry with this title and shows the screen it starts. */
    public static Activity item(HomeActivity home, int title) {
        ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getStrId() == title) {
                shadowOf(menu).performItemClick(i);
                return open(home);
            }
        }
        throw new AssertionError("no drawer entry " + home.getString(title));
    }

    /** Shows the activity that the given one started last, and lets its requests answer. */
    public static Activity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            Screens.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The message of the dialog shown last (DialogTools' alert dialogs). */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_common_message)).getText().toString();
    }

    /** Taps the right-hand (confirming) button of the dialog shown last. */
    public static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_right).performClick();
    }
}
