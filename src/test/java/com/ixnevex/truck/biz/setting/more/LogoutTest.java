/*
 * Checks logout from the More screen end to end. The driver is marked online on BackendServer, the
 * app logs in, More is opened from the drawer, the confirm dialog is accepted, and More's result
 * is handed back to the home screen. Home must then tell the server the driver is offline, clear
 * the stored user and start the login screen.
 */
package com.ixnevex.truck.biz.setting.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.truck.biz.register.AccountSteps;
import com.ixnevex.truck.biz.register.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void logoutGoesOfflineClearsTheUserAndReturnsToLogin() {
        final JsonObject driver = BackendServer.current().state().driverByPhone("13800138001");
        // Set beforehand so the later wait can see the server flip it to false.
        driver.addProperty("IsOnline", true);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Screens.loginAs("13800138001", "123456"))
                .setup().get();
        Screens.settle();
        Intent intent = AccountSteps.openFromDrawer(home, "更多");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        more.findViewById(R.id.endlogin_btn).performClick();
        AccountSteps.click(AccountSteps.waitForDialog("确定退出登录吗？"), "确定");
        // More only finishes with its own result code; the logout work happens once home receives
        // that result.
        assertEquals(MoreActivity.MOREACTIVITY, shadowOf(more).getResultCode());

        shadowOf(home).receiveResult(intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        // Polls because the offline request completes asynchronously; asserting at once could
        // still see the flag true.
        Screens.waitFor(() -> !driver.get("IsOnline").getAsBoolean());
        assertFalse(UserInfoCommon.getInstance().isLogined());
        // The cleared user id is the empty string, not null.
        assertEquals("", UserInfoCommon.getInstance().getUserID());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
