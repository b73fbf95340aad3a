/*
 * Tests home's dashboard and its work button using GrabSteps' static helpers: start, home, text,
 * dialogMessage and clickDialog. state and driver are the server's live objects. Properties added
 * before home() change what the screen loads; properties added after change only what later
 * requests see. online() reads IsOnline from the server at the moment it is called.
 */
package com.ixnevex.truck.biz.home.fragment;

import static com.ixnevex.truck.biz.order.GrabSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.truck.biz.order.RushCenterActivity;
import com.ixnevex.truck.biz.register.BaseRegisterActivity;
import com.ixnevex.truck.biz.setting.PersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentNewTest {
    private State state;
    private JsonObject driver;

    @Before
    public void setUp() {
        state = start();
        driver = state.driver(USER_ID);
    }

    private boolean online() {
        return driver.get("IsOnline").getAsBoolean();
    }

    @Test
    public void dashboardShowsTodaysFiguresAddressUnreadAndBannersFromTheServer() {
        // O005 is given today's date as taken, and O007 a past taken date but today's delivery
        // date. The dashboard line then expects one order and 110.0 in income.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        state.order("O005").addProperty("ChosenDate", now);
        state.order("O007").addProperty("ChosenDate", "2000-01-01 08:00:00");
        state.order("O007").addProperty("DeliveriedDate", now);
        HomeActivity home = home();

        List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.contains("今日接单： 1单, 今日收入： 110.0元"));
        assertTrue(texts.contains("35分钟"));
        assertTrue(text(home.getWindow().getDecorView(), R.id.tv_current_location).startsWith("丰台区莲花池东路118号(北京西站)"));
        assertEquals("3", text(home.findViewById(R.id.view_zhuanche), R.id.label_msg));
        assertEquals("4", text(home.findViewById(R.id.view_pinche), R.id.label_msg));
        assertTrue(texts.contains("新司机抢单奖励") && texts.contains("准点率排行"));
        ImageView messages = (ImageView) home.findViewById(R.id.tib_right).findViewById(R.id.iv_image);
        // The message icon is checked by the resource it was created from: the "new message" icon
        // shows for the unread count set by the server.
        assertEquals(R.mipmap.ic_home_msg_new, shadowOf(messages.getDrawable()).getCreatedFromResId());
        View bar = (View) home.findViewById(R.id.tib_right).getParent();
        // The title text must reach a contrast ratio of at least 3 against the bar's green.
        assertEquals(0xff3fa05c, ((ColorDrawable) bar.getBackground()).getColor());
        TextView title = (TextView) bar.findViewById(R.id.tv_title_bar_title);
        assertTrue(Screens.contrast(title.getCurrentTextColor(), 0xff3fa05c) >= 3);
        // the drawer: the driver, and the receipt entry the server's AlipayPrePayIsOpen adds on top
        assertEquals("王建国", text(home.findViewById(R.id.id_left_menu), R.id.tv_name));
        ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        // Row 0 of the drawer menu is the receipt entry, present because the server opens
        // AlipayPrePay.
        assertEquals("收款", text(menu.getAdapter().getView(0, null, menu), R.id.tv_title));
    }

    @Test
    public void goingOnlineIsRecordedAndOpensTheRushCenter() {
        HomeActivity home = home();
        // Going online both sets IsOnline on the server and starts RushCenterActivity.
        home.findViewById(R.id.btnWork).performClick();
        Screens.settle();

        assertTrue(online());
        assertEquals("正在接单\n点击停止", text(home.getWindow().getDecorView(), R.id.btnWork));
        assertEquals(RushCenterActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stoppingAfterConfirmingIsRecordedOffline() {
        HomeActivity home = home();
        home.findViewById(R.id.btnWork).performClick();
        Screens.settle();
        // The RushCenter intent is taken off the queue, so the assertNull below only sees what
        // stopping starts.
        shadowOf(home).getNextStartedActivity();

        home.findViewById(R.id.btnWork).performClick();
        assertEquals("确定停止接单吗？", dialogMessage());
        // In this confirm dialog the left button is the one that stops.
        clickDialog(R.id.btn_common_left);

        assertFalse(online());
        assertEquals("开始接单", text(home.getWindow().getDecorView(), R.id.btnWork));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void failedAuditOffersTheProfileInsteadOfGoingOnline() {
        // The audit fails before home loads, so the screen offers the profile itself and never
        // goes online.
        driver.addProperty("Verified", false);
        HomeActivity home = home();
        home.findViewById(R.id.btnWork).performClick();
        Screens.settle();

        assertTrue(dialogMessage().contains("审核未通过"));
        assertFalse(online());
        clickDialog(R.id.btn_common_right);
        assertEquals(PersonalInfoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverRefusesGoingOnlineWhenTheAuditFailedSinceTheHomeLoaded() {
        HomeActivity home = home();
        // Here the audit fails after home has loaded, so the check falls to the server's refusal.
        // Its message is shown, and the button and IsOnline stay unchanged.
        driver.addProperty("Verified", false);
        home.findViewById(R.id.btnWork).performClick();
        Screens.settle();

        assertEquals("您的资料审核未通过，请修改后再开始接单", dialogMessage());
        assertFalse(online());
        assertEquals("开始接单", text(home.getWindow().getDecorView(), R.id.btnWork));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void examToRetakeSendsTheDriverBackToLearning() {
        // With ExaminationStatus 3, home starts BaseRegisterActivity and finishes itself on load.
        driver.addProperty("ExaminationStatus", 3);
        HomeActivity home = home();

        assertEquals(BaseRegisterActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
