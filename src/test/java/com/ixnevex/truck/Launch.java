/*
 * Runs the Robolectric class Run through JUnitCore from a main method, so the app can be started
 * outside a test runner; it prints failure traces and exits with 0 or 1. Run starts the backend,
 * builds the launcher activity and then up to two further screens, each started by the one before.
 * After each it settles, saves a screenshot and prints the visible texts. On a screen with a login
 * button it fills in the known phone and password and clicks it.
 */
package com.ixnevex.truck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * Starts the program: the replacement server, then the manifest's launcher under Robolectric; it logs in
 * as the data file's first driver and follows each screen the app opens, writing a screenshot of each to
 * target/screens/ and printing its texts. Run with: mvn -q test-compile exec:java
 */
public final class Launch {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Run.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println(r.wasSuccessful() ? "app ran" : "app failed");
        // The exit code follows the run's success, so a calling build step sees a failure.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void launch() throws Exception {
            BackendServer.start();
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Stops after three screens, or earlier when a screen starts nothing.
            for (int step = 0; intent != null && step < 3; step++) {
                Class<? extends Activity> cls =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity a = Robolectric.buildActivity(cls, intent).setup().get();
                Screens.settle();
                System.out.println("screen " + cls.getSimpleName() + " -> " + Screens.screenshot(a, cls.getSimpleName()));
                System.out.println("  texts: " + Screens.texts(a));
                // Only a screen with the login button gets credentials; other screens are just
                // recorded.
                if (a.findViewById(R.id.login_login) != null) {
                    ((EditText) a.findViewById(R.id.et_name)).setText("13800138001");
                    ((EditText) a.findViewById(R.id.et_pwd)).setText("123456");
                    a.findViewById(R.id.login_login).performClick();
                }
                Screens.settle();
                // The next pass builds whatever this screen started; null ends the loop.
                intent = shadowOf(a).getNextStartedActivity();
            }
        }
    }
}
