/*
 * Opens the More screen from the home drawer before each test and exercises its entries. These are
 * the help pages in the shared web view, feedback stored by BackendServer, and the update check
 * against the version in the server's app config. Tests that change that config do so before
 * clicking, so the check reads the changed value. The download test runs DownService's work on the
 * test thread, then waits for the installer intent and the notification cleanup.
 */
package com.ixnevex.truck.biz.setting.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.fragment.service.DownService;
import com.ixnevex.truck.biz.setting.Drawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private Activity more;

    @Before
    public void openMore() {
        more = Drawer.item(Drawer.home(), R.string.home_menu_more);
    }

    /**
     * Clicks an entry, opens the screen it starts, checks its title text and returns the URL the
     * web view last loaded.
     */
    private String page(int entry, String title) {
        more.findViewById(entry).performClick();
        Activity page = Drawer.open(more);
        assertTrue(Screens.texts(page).contains(title));
        return shadowOf((WebView) page.findViewById(R.id.wv_common)).getLastLoadedUrl();
    }

    @Test
    public void helpPagesOpenInTheWebView() {
        String apps = "http://webapi.freight.example/static/1.0/html/apps/";
        // Each help URL ends with a bare question mark, so an empty query string is still
        // appended.
        assertEquals(apps + "kefu/sjCommonProblem.html?", page(R.id.more_common_question, "常见问题"));
        assertEquals(apps + "standard/standardDriver.html?", page(R.id.coin_tv, "收费标准"));
        assertEquals(apps + "aboutus/AboutDriver.html?", page(R.id.more_about_ll, "关于我们"));
    }

    @Test
    public void feedbackIsSavedOnTheServer() {
        more.findViewById(R.id.more_feed_back).performClick();
        Activity feedback = Drawer.open(more);
        feedback.findViewById(R.id.submit_feedBtn).performClick();
        // An empty submission is refused with a prompt dialog.
        assertEquals("请输入反馈内容", Drawer.dialogMessage());
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望增加夜间模式");
        // The counter shows the typed length against a 120-character limit; the eight characters
        // entered give 8/120.
        assertTrue(Screens.texts(feedback).contains("8/120"));
        feedback.findViewById(R.id.submit_feedBtn).performClick();
        Screens.waitFor(() -> "提交成功".equals(Drawer.dialogMessage()));
        JsonObject saved = BackendServer.current().state().list("complaints").get(0).getAsJsonObject();
        assertEquals("希望增加夜间模式", saved.get("Content").getAsString());
        // Besides the text, the saved complaint carries the logged-in driver's phone and feedback
        // type 1.
        assertEquals("13800138001", saved.get("Phone").getAsString());
        assertEquals("1", saved.get("FeedbackType").getAsString());
    }

    @Test
    public void theSameVersionIsTheLatest() {
        more.findViewById(R.id.more_check_update).performClick();
        Screens.settle();
        // With the server's app version left unchanged, the check ends in a toast.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionsAreComparedPartByPart() {
        // A one-part version "2" is still found newer and brings up the release notes dialog; the
        // test's name ties this to comparing versions part by part.
        BackendServer.current().state().config().getAsJsonObject("app").addProperty("version", "2");
        more.findViewById(R.id.more_check_update).performClick();
        Screens.settle();
        assertEquals("1. 优化抢单体验\n2. 修复已知问题", Drawer.dialogMessage());
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        BackendServer.current().state().config().getAsJsonObject("app").addProperty("version", "1.1");
        more.findViewById(R.id.more_check_update).performClick();
        Screens.settle();
        assertEquals("1. 优化抢单体验\n2. 修复已知问题", Drawer.dialogMessage());
        // Accepting the dialog starts services; the loop below skips any that are not DownService.
        Drawer.confirmDialog();
        Intent start = shadowOf(more).getNextStartedService();
        while (!DownService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(more).getNextStartedService();
        }
        DownService service = Robolectric.buildIntentService(DownService.class, start).create().get();
        // on the service's worker, as IntentService runs it (the controller's handleIntent would idle the main looper)
        Method work = DownService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        work.setAccessible(true);
        work.invoke(service, start);
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is showing when the work method returns, so the download's notification
        // is still up at that point.
        assertEquals(1, shadowOf(notifications).size());

        final Application app = RuntimeEnvironment.getApplication();
        // The installer is started after onHandleIntent returns, so the test polls the
        // application's queue instead of checking at once.
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("truck.apk", apk.getName());
        assertTrue(apk.length() > 0);
        // By the time the installer intent exists, the notification has been removed and the
        // "down" flag cleared.
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(new DataManager(more).readBooleanTempData("down"));
    }
}
