/*
 * Robolectric tests of the driver registration wizard, whose title text shows which step is on
 * screen. A new driver goes through basic details with an SMS code, truck details and six photos,
 * then the learning page; other tests cover a wrong code, a short password, and a driver the login
 * sends straight to learning. The SMS is simulated by broadcasting SMS_RECEIVED with a PDU built
 * here, so the app's own receiver fills in the code. The learning page's script calls are replayed
 * by calling the object it registered as "demo" through reflection.
 */
package com.ixnevex.truck.biz.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BaseRegisterActivityTest {
    /**
     * Phone used for every registration here; the server keys its SMS code and driver record by
     * it.
     */
    private static final String PHONE = "13700137009";
    /**
     * Wizard under test, built by openFromLogin or directly from a login intent.
     */
    private BaseRegisterActivity activity;

    @Before
    public void setUp() {
        BackendServer.start();
    }

    /** The wizard as the login screen's 注册 opens it. */
    private void openFromLogin() {
        // Builds the login screen, taps 注册, and builds the wizard from the intent the login
        // started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.settle();
        login.findViewById(R.id.login_register).performClick();
        activity = Robolectric.buildActivity(BaseRegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Screens.settle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_center_text)).getText().toString();
    }

    /** An SMS-DELIVER PDU (UCS-2 text) as the phone hands it to SMS_RECEIVED receivers. */
    private static byte[] pdu(String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        byte[] head = {0x00, 0x04, 0x0b, (byte) 0x81, 0x01, 0x06, 0x09, 0x00, 0x00, (byte) 0xf0, 0x00, 0x08,
                0x52, 0x10, 0x51, 0x21, 0x43, 0x65, 0x00, (byte) body.length};
        byte[] pdu = new byte[head.length + body.length];
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(body, 0, pdu, head.length, body.length);
        return pdu;
    }

    /**
     * Broadcasts the SMS to the app's receivers, then runs the main looper for 100 ms so they
     * handle it.
     */
    private static void smsArrives(String text) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu(text)}));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Step one: phone, the code the SMS brings, password and name. */
    private void basicStep(String password) {
        type(R.id.et_phone, PHONE);
        activity.findViewById(R.id.btn_pwd_vcode).performClick();
        // Waits until the server has issued a code for the phone, so the SMS can carry it.
        Screens.waitFor(() -> AccountSteps.smsCode(PHONE) != null);
        // The app takes the code from this SMS text; the test later checks that et_vcode holds it.
        smsArrives("【示例物流】您的验证码是" + AccountSteps.smsCode(PHONE) + "，请勿泄露。");
        type(R.id.et_pwd, password);
        type(R.id.et_name, "孙志刚");
        activity.findViewById(R.id.btn_next_step).performClick();
        Screens.settle();
    }

    @Test
    public void newDriverRegistersLearnsAndReachesHome() throws Exception {
        // External storage is reported as mounted before the photo steps.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openFromLogin();
        basicStep("abc123");
        assertEquals(AccountSteps.smsCode(PHONE), ((EditText) activity.findViewById(R.id.et_vcode)).getText().toString());
        assertEquals("司机加盟-车辆信息", title());

        activity.findViewById(R.id.et_truck_info).performClick();
        // Confirming the picker without turning its wheels keeps the entries the server later
        // stores as 小面包车, <=2.0 and <=0.5.
        AccountSteps.waitForDialogWith(R.id.wv_type).findViewById(R.id.btnConfirm).performClick();
        type(R.id.et_truck_plates, "京A88888");
        int[] buttons = {R.id.tv_upload_id, R.id.tv_upload_driver, R.id.tv_upload_truck,
                R.id.tv_upload_driving_license, R.id.tv_upload_license, R.id.tv_upload_service};
        // Each of the six upload buttons gets a photo; the home check below waits for all six on
        // the server.
        for (int button : buttons) {
            AccountSteps.takePhoto(activity, button);
        }
        activity.findViewById(R.id.btn_submit).performClick();
        // Submitting stores the driver and shows a dialog offering 开始学习.
        Dialog learn = AccountSteps.waitForDialog("开始学习");

        JsonObject driver = BackendServer.current().state().driverByPhone(PHONE);
        assertNotNull(driver);
        assertEquals("孙志刚", driver.get("Name").getAsString());
        assertEquals("abc123", driver.get("Password").getAsString());
        assertEquals("京A88888", driver.get("TruckNo").getAsString());
        assertEquals("小面包车", driver.get("TruckCarName").getAsString());
        assertEquals("<=2.0", driver.get("BrandName").getAsString());
        assertEquals("<=0.5", driver.get("VersionName").getAsString());

        learn.findViewById(R.id.learn).performClick();
        Screens.settle();
        assertEquals("司机加盟-在线学习", title());
        WebView page = (WebView) activity.findViewById(R.id.wv_learn);
        assertEquals(BackendServer.current().state().config().get("studyUrl").getAsString(),
                shadowOf(page).getLastLoadedUrl());
        // Passing the exam starts HomeActivity and clears the need-to-learn flag.
        pageCalls(page, "examPassed");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(UserInfoCommon.getInstance().isNeedLearn());

        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // The photos reach the server only after the home screen opens, so the test waits for them
        // there.
        Screens.waitFor(() -> driver.getAsJsonArray("Photos").size() == 6);
    }

    /** What the learning page's script does: a call on its "demo" object. */
    private static void pageCalls(WebView page, String name) throws Exception {
        // setAccessible allows the call when the interface's class is not public.
        Object demo = shadowOf(page).getJavascriptInterface("demo");
        Method method = demo.getClass().getMethod(name);
        method.setAccessible(true);
        method.invoke(demo);
        Screens.settle();
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        openFromLogin();
        type(R.id.et_phone, PHONE);
        activity.findViewById(R.id.btn_pwd_vcode).performClick();
        Screens.waitFor(() -> AccountSteps.smsCode(PHONE) != null);
        // Picks a code that differs from the issued one: 222222 if the server issued 111111,
        // otherwise 111111.
        type(R.id.et_vcode, AccountSteps.smsCode(PHONE).equals("111111") ? "222222" : "111111");
        type(R.id.et_pwd, "abc123");
        type(R.id.et_name, "孙志刚");
        activity.findViewById(R.id.btn_next_step).performClick();
        // The server's message is shown in a dialog and the wizard stays on the basic step.
        AccountSteps.waitForDialog("验证码错误或已过期");
        assertEquals("司机加盟-基本资料", title());
    }

    @Test
    public void passwordOfFiveCharactersIsRefusedBeforeAnyRequest() {
        openFromLogin();
        // A five-character password is refused by a toast, and the title shows the wizard is still
        // on the basic step.
        basicStep("abc12");
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        assertEquals("司机加盟-基本资料", title());
    }

    @Test
    public void driverWhoMustLearnLearnsThenReachesHome() throws Exception {
        // The intent login gives a driver who must still learn; the wizard opens straight at the
        // learning step.
        activity = Robolectric.buildActivity(BaseRegisterActivity.class, Screens.loginAs("13800138002", "654321"))
                .setup().get();
        Screens.settle();
        assertEquals("司机加盟-在线学习", title());
        WebView page = (WebView) activity.findViewById(R.id.wv_learn);
        assertEquals(BackendServer.current().state().config().get("studyUrl").getAsString(),
                shadowOf(page).getLastLoadedUrl());
        // startExam moves the title to the exam step before examPassed ends the wizard.
        pageCalls(page, "startExam");
        assertEquals("司机加盟-在线考试", title());
        pageCalls(page, "examPassed");
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserInfoCommon.getInstance().isNeedLearn());
    }
}
