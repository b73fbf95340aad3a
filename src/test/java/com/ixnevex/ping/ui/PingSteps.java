package com.ixnevex.ping.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.demonservice.LocService;
import com.ixnevex.truck.demonservice.OrderService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** Steps the ping tests share: the driver's login, the device's position, pushes, dialogs, the server's spells. */
final class PingSteps {
    static final String DRIVER = "10001";

    private PingSteps() {
    }

    /** A fresh server, no pending pushes, and driver 13800138001 logged in through the launcher. */
    static void start() {
        BackendServer.start();
        OrderService.removeOrderList();
        Screens.loginAs("13800138001", "123456");
        shadowOf(app()).clearNextStartedActivities();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device reports this fix; the app's location service stores it on its next minute tick. */
    static void standAt(double lat, double lng) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(fix);
        Robolectric.buildService(LocService.class).create();
        Screens.settle();
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Screens.settle();
    }

    /** Hands a push message {key1: spellId, key2: type} to OrderService, as the push receiver does. */
    static void send(String spellId, int type) {
        Intent message = new Intent(app(), OrderService.class)
                .putExtra("message", "{\"key1\":\"" + spellId + "\",\"key2\":" + type + "}");
        Robolectric.buildService(OrderService.class, message).create().startCommand(0, 1);
    }

    /** The screen a push opens. */
    static Intent push(String spellId, int type) {
        send(spellId, type);
        Screens.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The next screen the activity opened, once the server answered. */
    static Intent next(Activity activity) {
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The spell's detail screen, as the order list or a grab opens it. */
    static SpellShowActivity showSpell(String spellId) {
        Intent intent = new Intent(app(), SpellShowActivity.class).putExtra("spellId", spellId);
        SpellShowActivity activity = Robolectric.buildActivity(SpellShowActivity.class, intent).setup().get();
        Screens.settle();
        return activity;
    }

    /** Taps a stop in the spell's stop list and opens the stop's screen. */
    static NoteActivity openStop(String spellId, int row) {
        SpellShowActivity spell = showSpell(spellId);
        ListView stops = (ListView) spell.findViewById(R.id.listviewNote);
        stops.performItemClick(null, row, row);
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, next(spell)).setup().get();
        Screens.settle();
        return note;
    }

    static void passSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The gallery the screen opened hands back a picture of the device. */
    static void pickPhoto(Activity activity) throws IOException {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("receipt", ".jpg", app().getCacheDir());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screens.settle();
    }

    static JsonObject spell(String spellId) {
        return BackendServer.current().state().spell(spellId);
    }

    /** A stop of a spell as the server holds it. */
    static JsonObject stop(String spellId, String nodeId) {
        for (com.google.gson.JsonElement n : spell(spellId).getAsJsonArray("nodes")) {
            JsonObject node = n.getAsJsonObject().getAsJsonObject("orderNode");
            if (nodeId.equals(node.get("id").getAsString())) {
                return node;
            }
        }
        throw new AssertionError("no stop " + nodeId);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts shown in the dialog shown last. */
    static List<String> dialogTexts() {
        return Screens.texts(dialog().getWindow().getDecorView());
    }

    /** Clicks the button showing this text in the dialog shown last. */
    static void clickInDialog(String text) {
        click(dialog().getWindow().getDecorView(), text);
        Screens.settle();
    }

    /** Clicks the shown view with exactly this text inside root. */
    static void click(View root, String text) {
        View view = Screens.withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }
}
