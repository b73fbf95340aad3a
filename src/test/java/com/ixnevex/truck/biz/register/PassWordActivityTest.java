/*
 * Drives the password screen in Robolectric against the backend, reaching it two ways: from the
 * login screen's help dialog to reset the password, and from the settings "more" screen to change
 * it. The fill helper types the phone, asks for an SMS code, waits until the backend holds one,
 * then enters that code and the new password and submits. Each test checks the outcome on screen,
 * through the next started activity or a toast, and in the backend's stored driver record read by
 * password().
 */
package com.ixnevex.truck.biz.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.truck.biz.setting.more.MoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PassWordActivityTest {
    private static final String PHONE = "13800138001";

    @Before
    public void setUp() {
        BackendServer.start();
    }

    /**
     * Reads the password the backend stores for PHONE, so a test can tell whether a change reached
     * the server and not only the screen.
     */
    private static String password() {
        return BackendServer.current().state().driverByPhone(PHONE).get("Password").getAsString();
    }

    private static void fill(PassWordActivity activity, String newPassword) {
        ((EditText) activity.findViewById(R.id.pwd_phone)).setText(PHONE);
        activity.findViewById(R.id.btn_pwd_vcode).performClick();
        // The code arrives asynchronously; waiting until smsCode returns non-null keeps the next
        // line from typing in a missing code.
        Screens.waitFor(() -> AccountSteps.smsCode(PHONE) != null);
        ((EditText) activity.findViewById(R.id.et_pwd_vcode)).setText(AccountSteps.smsCode(PHONE));
        ((EditText) activity.findViewById(R.id.et_pwd_reset)).setText(newPassword);
        activity.findViewById(R.id.pwd_login).performClick();
    }

    @Test
    public void resetFromLoginThenTheNewPasswordLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_problem).performClick();
        AccountSteps.click(AccountSteps.waitForDialog("重设密码"), "重设密码");
        // getNextStartedActivity consumes the intent the dialog's button started, and building
        // PassWordActivity from it passes that intent's extras to the screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        PassWordActivity activity = Robolectric.buildActivity(PassWordActivity.class, next).setup().get();
        fill(activity, "newpass88");
        // peek leaves the intent in place, so the assertion on the next line can still take it
        // with get.
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newpass88", password());
        // A fresh login with the new password must also lead to Home.
        assertEquals(HomeActivity.class.getName(), Screens.loginAs(PHONE, "newpass88").getComponent().getClassName());
    }

    @Test
    public void changeFromMoreRefusesAFiveCharacterPassword() {
        // Logs in with the seeded password 123456, which the last assertion expects to be
        // unchanged after the refused attempt.
        Screens.loginAs(PHONE, "123456");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.changepass_tv).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        PassWordActivity activity = Robolectric.buildActivity(PassWordActivity.class, next).setup().get();
        assertTrue(Screens.texts(activity).contains("修改密码"));
        // In change mode the register link is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.pwd_register).getVisibility());
        // "abc12" is five characters, one short of the six-character minimum the toast asks for.
        fill(activity, "abc12");
        assertEquals("请输入至少六位的密码", ShadowToast.getTextOfLatestToast());
        // Lets pending work run first, so the missing next activity shows a refusal and not just a
        // reply that has not arrived yet.
        Screens.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("123456", password());
    }
}
