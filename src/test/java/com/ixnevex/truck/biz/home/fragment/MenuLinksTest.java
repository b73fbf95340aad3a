/*
 * Opens drawer entries through the Drawer helpers and checks the web pages and dial link they lead
 * to. Rules and tutorial each open a screen whose WebView's last loaded URL is compared exactly,
 * including the trailing "?". The rules URL is also fetched over the network to show that the page
 * exists and has the expected title. The customer-service tile shows the number and starts a dial
 * intent for it.
 */
package com.ixnevex.truck.biz.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.truck.biz.setting.Drawer;
import com.ixnevex.truck.biz.setting.truckrule.TruckRuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MenuLinksTest {

    @Test
    public void rulesTutorialAndCustomerService() throws Exception {
        HomeActivity home = Drawer.home();
        Activity rules = Drawer.item(home, R.string.home_menu_rule);
        assertTrue(rules instanceof TruckRuleActivity);
        assertTrue(Screens.texts(rules).contains("平台规则"));
        String page = shadowOf((WebView) rules.findViewById(R.id.wv_common)).getLastLoadedUrl();
        assertEquals("http://webapi.freight.example/static/1.0/html/apps/truckrule/truckrule.html?", page);
        // readAllBytes returns the whole body, and the title check is on the decoded UTF-8 text.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>平台规则</title>"));
        }

        Activity tutorial = Drawer.item(home, R.string.home_menu_tutorial);
        assertTrue(Screens.texts(tutorial).contains("司机接单教程"));
        assertEquals("http://webapi.freight.example/static/1.0/html/apps/course/truck.html?",
                shadowOf((WebView) tutorial.findViewById(R.id.wv_common)).getLastLoadedUrl());

        assertEquals("4000-000-000", ((TextView) home.findViewById(R.id.tv_service)).getText().toString());
        home.findViewById(R.id.viewCustomService).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; the test checks the action
        // and the tel: data.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000-000-000", call.getData().toString());
    }
}
