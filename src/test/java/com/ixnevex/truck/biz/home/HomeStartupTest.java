/*
 * Covers what HomeActivity does as it starts. setUp starts the backend server, pins a GPS
 * last-known location and logs in once, and each test opens home through openHome with that login
 * intent. Before opening, a test may change the server's state; afterwards it reads back what the
 * server recorded (driver 10001's record, report lists, stored files) or the confirm dialog in
 * front. The tests cover the device, package and push reports, the disabled-account lock, the
 * pending ID photo upload, the update offer and the hot patch check.
 */
package com.ixnevex.truck.biz.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.fragment.service.DownService;
import com.ixnevex.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** HomeActivity's start-up calls against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartupTest {
    private Application app;
    /**
     * The intent returned by loginAs is kept and reused, so each openHome call builds a new
     * HomeActivity for the same logged-in user.
     */
    private Intent home;

    @Before
    public void setUp() {
        // The server is started before loginAs runs, and everything read later through driver()
        // and state() belongs to the server started here.
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // Robolectric's LocationManager shadow has no last-known fix unless one is set, so the
        // start-up would otherwise see no position for the device.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.901463);
        fix.setLongitude(116.328974);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        home = Screens.loginAs("13800138001", "123456");
    }

    private HomeActivity openHome() {
        // setup() takes the activity through create, start and resume, and settle then gives the
        // start-up's posted work a chance to finish before the assertions read its results.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Screens.settle();
        return activity;
    }

    /** The message of the confirm dialog in front, or null. */
    private static String shownMessage() {
        // The result is null when no dialog was ever shown, when the latest one is no longer
        // showing, or when it lacks the common message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.tv_common_message);
        return message == null ? null : message.getText().toString();
    }

    private static JsonObject driver() {
        return BackendServer.current().state().driver("10001");
    }

    /** The channels bound on the server, sorted (the two bindings are sent at once). */
    private static String channels() {
        // Sorting makes the result independent of the order in which the two bindings reach the
        // server: channel types "6" and "1" join to "16" either way.
        List<String> channels = new ArrayList<String>();
        for (JsonElement b : driver().getAsJsonArray("PushBindings")) {
            channels.add(b.getAsJsonObject().get("ChannelType").getAsString());
        }
        Collections.sort(channels);
        return String.join("", channels);
    }

    @Test
    public void startUpConnectsReportsTheDeviceAndBindsBothPushIds() {
        // Every assertion in this block reads server state after a single open.
        openHome();
        assertNotNull(driver().get("LastConnect"));
        assertEquals("1.0", driver().get("AppVersion").getAsString());
        JsonArray devices = BackendServer.current().state().list("deviceReports");
        assertEquals("13800138001", devices.get(0).getAsJsonObject().get("RegPhone").getAsString());
        JsonArray packages = BackendServer.current().state().list("packageReports");
        assertEquals("10001", packages.get(0).getAsJsonObject().get("UserID").getAsString());
        assertTrue(packages.get(0).getAsJsonObject().get("Report").getAsString().contains("com.ixnevex.truck"));
        // "16" means exactly one binding of type "1" and one of type "6"; a duplicate would show
        // as "116" or "166".
        assertEquals("16", channels());
        // the version on the server is the app's own: no update is offered
        assertNull(shownMessage());

        // bound once: coming back to the screen binds nothing more
        openHome();
        // The second open builds a fresh activity, and the result is still "16" rather than
        // "1166", so the bindings are not sent again.
        assertEquals("16", channels());
    }

    @Test
    public void accountDisabledSinceLoginIsLockedOutByAnEndlessDialog() {
        // The flag is set on the live server record before home opens, so the start-up sees the
        // account as disabled.
        driver().addProperty("Disabled", true);
        HomeActivity activity = openHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.account_disable), shownMessage());
        // The dialog cannot be cancelled, and its confirm button only brings up a new showing
        // dialog while the activity keeps running, so the user has no way past it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_common_confirm).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pendingRegistrationPhotoIsUploaded() throws Exception {
        // A local file plus an IDCard flag of -1 is the pending state; external storage must
        // report mounted for the image folder to count as usable.
        byte[] photo = "a small ID card photo".getBytes(StandardCharsets.UTF_8);
        File file = new File(FileUtil.getImageFolderPath(), "photo_IDCard.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(photo);
        }
        UserInfoCommon.getInstance().saveInt("IDCard", -1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openHome();
        // The local file is removed once the upload is done. After that, the server holds the same
        // bytes under the phone-based name, the flag becomes 1 and AuditStatus becomes true.
        Screens.waitFor(() -> !file.exists());
        assertArrayEquals(photo, BackendServer.current().state().file("photos/13800138001_IDCard.jpg"));
        assertEquals(1, UserInfoCommon.getInstance().getInt("IDCard"));
        assertTrue(driver().get("AuditStatus").getAsBoolean());
    }

    @Test
    public void newerVersionOffersTheDownloadOfTheServersApk() throws Exception {
        // The version is raised above the app's "1.0", so the start-up offers an update. The
        // message and button text come from the server's config.
        BackendServer.current().state().config().getAsJsonObject("app").addProperty("version", "1.1");
        openHome();
        assertEquals("1. 优化抢单体验\n2. 修复已知问题", shownMessage());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView download = dialog.findViewById(R.id.btn_common_right);
        assertEquals("下载", download.getText().toString());
        // The services the start-up launched are drained first, so the next started service is the
        // one the download click starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // the start-up services
        }
        download.performClick();
        // DownService's download, notification and installer: MoreActivityTest
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownService.class.getName(), start.getComponent().getClassName());
        assertEquals("http://webapi.truckapp.example/download/truck.apk", start.getStringExtra("url"));
    }

    @Test
    public void hotPatchIsLoadedOnlyWhenItsSignatureMatches() throws Exception {
        // Gson's JsonArray.add keeps the object itself, so later changes to patch also change what
        // the server serves.
        JsonArray hotfix = BackendServer.current().state().config().getAsJsonArray("hotfix");
        JsonObject patch = new JsonObject();
        patch.addProperty("AppVersion", "1.0");
        patch.addProperty("Version", "1");
        patch.addProperty("Key", "k1");
        // A nanoTime suffix gives each run a file name that cannot already exist in PATCH_DIR, so
        // isFile proves a fresh download.
        patch.addProperty("Url", "http://webapi.truckapp.example/download/fix-" + System.nanoTime() + ".apatch");
        hotfix.add(patch);
        HomeActivity activity = openHome();
        String url = patch.get("Url").getAsString();
        // The patch is saved under the last path segment of its URL, for example "fix-123.apatch".
        File file = new File(FileUtil.PATCH_DIR, url.substring(url.lastIndexOf('/') + 1));
        Screens.waitFor(() -> patchManager(activity) != null);
        assertTrue(file.isFile());

        // A second activity now gets the same patch with an Md5 that does not match and a "-b"
        // file name. The test waits until that file is downloaded and settles, and the new
        // activity's patchManager stays null, while the first patch, sent without an Md5, was
        // loaded.
        patch.addProperty("Md5", "0123456789abcdef0123456789abcdef");
        patch.addProperty("Url", url.replace(".apatch", "-b.apatch"));
        HomeActivity tampered = openHome();
        Screens.waitFor(() -> new File(FileUtil.PATCH_DIR, file.getName().replace(".apatch", "-b.apatch")).isFile());
        Screens.settle();
        assertNull(patchManager(tampered));
    }

    private static Object patchManager(HomeActivity activity) throws Exception {
        // The private field is read by reflection; renaming it makes getDeclaredField throw and
        // the test fail.
        java.lang.reflect.Field field = HomeActivity.class.getDeclaredField("patchManager");
        field.setAccessible(true);
        return field.get(activity);
    }

    /** Waits for work on another thread, without running the main looper. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Polls at most 200 times with a 25 ms pause, about 5 seconds, without running the main
        // looper. The final check turns a timeout into an assertion failure.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }
}
