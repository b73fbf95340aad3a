/*
 * Tests login by SMS code. setUp starts the backend, opens the login screen, picks the SMS option
 * from its help dialog and builds SMSVerificationActivity from the intent that choice started.
 * requestCode and loginWith fill a field and tap a button. The tests then wait for the backend to
 * hold a code, or for a toast, before asserting. The four cases are a correct code, a wrong code,
 * a code that is too short and a phone the server does not know.
 */
package com.ixnevex.truck.biz.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
public class SMSVerificationActivityTest {
    private static final String PHONE = "13800138001";
    /**
     * Rebuilt by every setUp, so no test sees a screen left over from another.
     */
    private SMSVerificationActivity activity;

    @Before
    public void setUp() {
        BackendServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_problem).performClick();
        AccountSteps.click(AccountSteps.waitForDialog("通过短信验证码登录"), "通过短信验证码登录");
        Intent next = shadowOf(login).getNextStartedActivity();
        // Built from the login screen's started intent so it gets that intent's extras.
        activity = Robolectric.buildActivity(SMSVerificationActivity.class, next).setup().get();
    }

    private void requestCode(String phone) {
        ((EditText) activity.findViewById(R.id.sms_phone)).setText(phone);
        activity.findViewById(R.id.btn_sms_vcode).performClick();
    }

    private void loginWith(String code) {
        ((EditText) activity.findViewById(R.id.et_sms_vcode)).setText(code);
        activity.findViewById(R.id.sms_login).performClick();
    }

    @Test
    public void codeFromTheServerLogsInToHome() {
        requestCode(PHONE);
        Screens.waitFor(() -> AccountSteps.smsCode(PHONE) != null);
        loginWith(AccountSteps.smsCode(PHONE));
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The successful login leaves the driver's ID, 10001 for PHONE, in the shared
        // UserInfoCommon instance.
        assertEquals("10001", UserInfoCommon.getInstance().getUserID());
        // The used code is gone from the backend afterwards.
        assertNull(AccountSteps.smsCode(PHONE));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        requestCode(PHONE);
        Screens.waitFor(() -> AccountSteps.smsCode(PHONE) != null);
        String code = AccountSteps.smsCode(PHONE);
        // Sends a six-digit code sure to differ from the real one: 222222 if the real code happens
        // to be 111111, otherwise 111111.
        loginWith(code.equals("111111") ? "222222" : "111111");
        Screens.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The failed attempt leaves the issued code stored and unchanged.
        assertEquals(code, AccountSteps.smsCode(PHONE));
    }

    @Test
    public void codeOfThreeDigitsIsRefusedBeforeAnyRequest() {
        requestCode(PHONE);
        Screens.waitFor(() -> AccountSteps.smsCode(PHONE) != null);
        // Three digits are refused on the screen, so no login request is sent and the code stays
        // stored, as the last assertion checks.
        loginWith("123");
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        Screens.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(AccountSteps.smsCode(PHONE));
    }

    @Test
    public void unknownPhoneGetsNoCode() {
        // A number the backend has no driver for; the server answers with an error toast and
        // stores no code.
        requestCode("13900000009");
        Screens.waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AccountSteps.smsCode("13900000009"));
    }
}
