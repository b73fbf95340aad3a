package com.ixnevex.truck.biz.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        BackendServer.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.settle();
    }

    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        activity.findViewById(R.id.login_login).performClick();
    }

    @Test
    public void knownDriverLandsOnHome() {
        login("13800138001", "123456");
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserInfoCommon.getInstance().isLogined());
    }

    @Test
    public void phoneOfTenDigitsIsRefusedBeforeAnyRequest() {
        login("1380013800", "123456");
        assertEquals("请输入您的11位手机号码", ShadowToast.getTextOfLatestToast());
        Screens.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
