/*
 * Robolectric tests of the login screen against the fake backend. setUp builds LoginActivity; each
 * test types a phone and password, taps login, and checks which screen is started next and what
 * the UserInfoCommon singleton records. The start state's drivers take different paths:
 * 13800138001 goes home, 13800138002 must still learn, and 13800138003 is disabled; wrong input is
 * refused either by the server's message or by a local check.
 */
package com.ixnevex.truck.biz.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        BackendServer.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.settle();
    }

    /**
     * Fills both fields and taps login.
     */
    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        activity.findViewById(R.id.login_login).performClick();
    }

    /**
     * Waits for the login reply to start a screen, then takes that intent from the queue.
     */
    private Intent nextScreen() {
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void knownDriverLandsOnHome() {
        login("13800138001", "123456");
        Intent next = nextScreen();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserInfoCommon.getInstance().isLogined());
        // The known driver is logged in with user ID 10001.
        assertEquals("10001", UserInfoCommon.getInstance().getUserID());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        login("13800138001", "000000");
        AccountSteps.waitForDialog("手机号或密码错误");
        // A refused login starts no screen and leaves the user logged out.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(UserInfoCommon.getInstance().isLogined());
    }

    @Test
    public void phoneOfTenDigitsIsRefusedBeforeAnyRequest() {
        login("1380013800", "123456");
        // A ten-digit phone is refused by a toast; settling first lets any request finish before
        // checking that no screen started.
        assertEquals("请输入您的11位手机号码", ShadowToast.getTextOfLatestToast());
        Screens.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void driverWhoMustStillLearnGoesToTheLearningStep() {
        login("13800138002", "654321");
        Intent next = nextScreen();
        assertEquals(BaseRegisterActivity.class.getName(), next.getComponent().getClassName());
        // The learning step gets IsNeed set and the study url from the server config.
        assertTrue(next.getBooleanExtra("IsNeed", false));
        assertEquals(BackendServer.current().state().config().get("studyUrl").getAsString(), next.getStringExtra("url"));
        assertTrue(UserInfoCommon.getInstance().isNeedLearn());
    }

    @Test
    public void disabledDriverGetsADialogThatCannotBeLeft() {
        login("13800138003", "123456");
        // A disabled driver still reaches home, and home then shows the disabled-account dialog.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextScreen()).setup().get();
        String disabled = home.getString(R.string.account_disable);
        Dialog dialog = AccountSteps.waitForDialog(disabled);
        // Confirming closes the dialog, but it is shown again; back leaves it showing.
        dialog.findViewById(R.id.btn_common_confirm).performClick();
        assertFalse(dialog.isShowing());
        dialog = AccountSteps.waitForDialog(disabled);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
