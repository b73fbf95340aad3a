package com.ixnevex.truck.biz.register;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ixnevex.truck.R;

import com.ixnevex.truck.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;

/** Steps the account tests share: the shown dialog, the server's SMS code, a photo from the camera. */
public final class AccountSteps {
    private AccountSteps() {
    }

    /** The showing dialog shown last that holds text, or null. */
    private static Dialog dialogWith(String text) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d).contains(text)) {
                found = d;
            }
        }
        return found;
    }

    /** Waits until a showing dialog holds text, and returns it. */
    public static Dialog waitForDialog(final String text) {
        Screens.waitFor(() -> dialogWith(text) != null);
        return dialogWith(text);
    }

    /** Waits until a showing dialog holds the view id (a view that shows no text, such as a wheel). */
    public static Dialog waitForDialogWith(final int id) {
        final Dialog[] found = new Dialog[1];
        Screens.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Turns a wheel of the truck-type picker rows items on, as a finger drags it up and lets go. */
    public static void turn(View wheel, int rows) {
        float item = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, wheel.getResources().getDisplayMetrics()) * 2.5f;
        float up = 500 - (rows + 0.5f) * item;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, up, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, up, 0));
    }

    /** The texts of a dialog's window. */
    private static List<String> texts(Dialog d) {
        return Screens.texts(d.getWindow().getDecorView());
    }

    /** Taps the visible view of the dialog whose text is text. */
    public static void click(Dialog d, String text) {
        View v = Screens.withText(d.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(d));
        }
        v.performClick();
    }

    /** Taps the drawer menu's entry named text on the home screen, and returns the screen it opens. */
    public static Intent openFromDrawer(Activity home, String text) {
        ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (Screens.withText(row, text) != null) {
                menu.performItemClick(row, i, i);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no " + text + " in the drawer");
    }

    /** The code the server made for phone (the SMS itself is the device's part). */
    public static String smsCode(String phone) {
        return BackendServer.current().state().smsCode(phone);
    }

    /**
     * The device's media store, as far as a camera intent needs it: Android files the file: output of an
     * app targeting SDK 23 through MediaStore.scanFile; this store names the same file.
     */
    private static void mediaStore() {
        ContentProvider store = new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Bundle call(String method, String arg, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return out;
            }

            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                return null;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String s, String[] a) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String s, String[] a) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        store.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
    }

    /** Taps a photo button, picks 拍照, and answers the camera: a picture written to its EXTRA_OUTPUT file. */
    public static void takePhoto(Activity activity, int button) throws Exception {
        mediaStore();
        activity.findViewById(button).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_list);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream file = new FileOutputStream(out.getPath());
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        file.close();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
