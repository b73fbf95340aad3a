/*
 * Tests the launch services by driving them directly through Robolectric, with BackendServer's
 * driver record as the place their uploads land. setUp keeps the launch intents and drains the
 * ones login starts. Each test can then rebuild a service from the exact intent the app sent, and
 * later queue checks see only new starts. The location test feeds GPS fixes through the shadow
 * LocationManager and advances the main looper's clock. The watchdog test fakes the
 * running-service list and the saved time of the last fix, and the push test relays the bind
 * answer to BDRService by hand.
 */
package com.ixnevex.truck.demonservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.truck.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The background services the app starts when it starts: LocService, StartService and BDRService. */
@RunWith(RobolectricTestRunner.class)
public class DemonServicesTest {
    private Application app;
    /**
     * Filled in setUp in start order; startedAtLaunch(Class) returns the first entry for a class.
     */
    private final List<Intent> startedAtLaunch = new ArrayList<Intent>();

    @Before
    public void setUp() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // Must run before login: at this point the queue holds only the services the application
        // started by itself.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            startedAtLaunch.add(i);
        }
        Screens.loginAs("13800138001", "123456");
        // Drained so the services login starts appear neither in runStartService's result nor in
        // the push test's polling.
        while (shadowOf(app).getNextStartedService() != null) {
            // started again by the screens
        }
    }

    private Intent startedAtLaunch(Class<?> service) {
        for (Intent i : startedAtLaunch) {
            if (i.getComponent().getClassName().equals(service.getName())) {
                return i;
            }
        }
        throw new AssertionError(service + " is not started at launch");
    }

    private void locate(double lat, double lng) {
        // Only the last known GPS location is set, and each call replaces it; the service sees the
        // new fix only when it next asks.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static JsonObject driver() {
        return BackendServer.current().state().driver("10001");
    }

    @Test
    public void locationEveryTenSecondsAndTrackAreUploadedOnEachTimeTick() throws Exception {
        Field points = LocService.class.getDeclaredField("latlngList"); // a new process starts with no track
        points.setAccessible(true);
        ((List<?>) points.get(null)).clear();
        locate(39.901463, 116.328974);
        // Built from its launch intent and started once; idling the main looper then lets it take
        // the first fix.
        Robolectric.buildService(LocService.class, startedAtLaunch(LocService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        locate(39.902463, 116.328974);                  // 111 m on: kept
        // Each ten-second advance gives the service's periodic read a chance to pick up the fix
        // set just before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        locate(39.902483, 116.328974);                  // 2 m on: not kept
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // The time-tick broadcast triggers both uploads, so the wait below covers the track and
        // the location list.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Screens.waitFor(() -> driver().has("Track") && BackendServer.current().state().list("locations").size() > 0);
        JsonArray track = driver().getAsJsonArray("Track");
        // Two points: the starting fix and the one 0.001 degrees (about 111 m) on; the fix 0.00002
        // degrees on is missing from the track but is the one sent as the current location.
        assertEquals(2, track.size());
        assertEquals(39.901463, track.get(0).getAsJsonObject().get("Lat").getAsDouble(), 1e-9);
        assertEquals(39.902463, track.get(1).getAsJsonObject().get("Lat").getAsDouble(), 1e-9);
        JsonObject loc = driver().getAsJsonObject("Location").getAsJsonObject("Loc");
        assertEquals(39.902483, loc.get("Latitude").getAsDouble(), 1e-9);
        assertEquals("北京市", loc.get("City").getAsString());
    }

    private List<Intent> runStartService() throws Exception {
        ServiceController<StartService> service =
                Robolectric.buildService(StartService.class, startedAtLaunch(StartService.class)).create();
        service.startCommand(0, 1);
        // Waits up to 200 × 25 ms, five seconds, for the service to stop itself; if it does not,
        // the method goes on with whatever has started so far.
        for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(25);
        }
        List<Intent> started = new ArrayList<Intent>();
        // Drains the queue so each call returns only the services that one run started.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i);
        }
        return started;
    }

    private static boolean bindRequested(List<Intent> broadcasts) {
        for (Intent b : broadcasts) {
            // Matches a push bind request by its action and its "method" extra; other broadcasts
            // are ignored.
            if ("com.baidu.android.pushservice.action.RECEIVE".equals(b.getAction())
                    && "method_bind".equals(b.getStringExtra("method"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void watchdogBindsPushThenRestartsLocationAfterTwoMinutesWithoutAFix() throws Exception {
        // With nothing reported as running, the first run starts no service and asks push to bind.
        assertTrue(runStartService().isEmpty());
        assertTrue(bindRequested(shadowOf(app).getBroadcastIntents()));

        List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
        for (String name : new String[]{"com.baidu.android.pushservice.PushService", "com.baidu.location.f"}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            running.add(info);
        }
        // Lists the push service and the location service as running, so the two later runs differ
        // only in the saved time of the last fix.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        // 60 000 ms is one minute, under the two-minute limit, so no started service carries the
        // START extra.
        LocationPreference.saveValue(app, LocationPreference.current_time, String.valueOf(System.currentTimeMillis() - 60000));
        for (Intent i : runStartService()) {
            assertFalse(i.hasExtra("START"));
        }
        // 150 000 ms is two and a half minutes, over the limit, so LocService must be started
        // again with START set to 1.
        LocationPreference.saveValue(app, LocationPreference.current_time, String.valueOf(System.currentTimeMillis() - 150000));
        boolean restarted = false;
        for (Intent i : runStartService()) {
            restarted |= LocService.class.getName().equals(i.getComponent().getClassName()) && i.getIntExtra("START", 0) == 1;
        }
        assertTrue(restarted);
    }

    /** The PushBindings the server holds for the driver without a channel type (BDRService's Baidu relation). */
    private static int baiduRelations() {
        int n = 0;
        JsonArray all = driver().getAsJsonArray("PushBindings");
        // A driver with no PushBindings array counts as zero.
        for (int i = 0; all != null && i < all.size(); i++) {
            JsonObject bpr = all.get(i).getAsJsonObject();
            // Entries that have a ChannelType are not counted.
            n += bpr.has("ChannelType") ? 0 : 1;
        }
        return n;
    }

    @Test
    public void baiduBindHandsItsIdsToBDRServiceWhichPostsTheRelationAndStops() throws Exception {
        // Cleared so the bind broadcast found below is the one this service triggers.
        shadowOf(app).clearBroadcastIntents();
        ServiceController<BDRService> controller = Robolectric.buildService(BDRService.class, startedAtLaunch(BDRService.class))
                .create().startCommand(0, 1);
        BDRService service = controller.get();
        try {
            // the first tick asks Baidu push to bind; its answer reaches the app's receiver
            Intent ids = null;
            // Polls up to five seconds and idles the main looper each time, so the receiver can
            // handle the bind answer and start BDRService with the ids.
            for (int i = 0; i < 200 && ids == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                ids = shadowOf(app).getNextStartedService();
            }
            assertEquals(BDRService.class.getName(), ids.getComponent().getClassName());
            JSONObject bound = null;
            for (Intent b : shadowOf(app).getBroadcastIntents()) {
                if ("method_bind".equals(b.getStringExtra("method"))) {
                    // The last bind broadcast wins; its "content" extra is UTF-8 JSON whose
                    // response_params hold the user and channel ids.
                    bound = new JSONObject(new String(b.getByteArrayExtra("content"), "UTF-8")).getJSONObject("response_params");
                }
            }
            assertEquals(bound.getString("user_id"), ids.getStringExtra("userId"));
            assertEquals(bound.getString("channel_id"), ids.getStringExtra("channelId"));
            // No relation is posted before the ids reach the service.
            assertEquals(0, baiduRelations());

            // Delivers the ids as the service's second start, then runs the timer task directly
            // instead of waiting for the next scheduled tick.
            controller.withIntent(ids).startCommand(0, 2);
            service.timerTask.run(); // the next tick
            Screens.waitFor(() -> baiduRelations() == 1);
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            // Cancels the service's Timer, whether or not the assertions passed, so its task stops
            // running after the test.
            service.timer.cancel();
        }
    }
}
