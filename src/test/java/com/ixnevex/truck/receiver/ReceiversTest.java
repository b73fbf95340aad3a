/*
 * Drives three manifest receivers through broadcasts: an SMS carrying the registration code, a
 * phone call while an order is read aloud, and a package replacement. The SMS test builds raw PDU
 * bytes so the receiver's own parsing runs, then waits for the code to appear in the register
 * screen. The call test reaches speech by pushing a new order and opening the grab screen. The
 * package test calls the matching receivers directly.
 */
package com.ixnevex.truck.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.ixnevex.model.common.xunfei.XunfeiSpeechUtils;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.order.OrderZhidaActivityNew;
import com.ixnevex.truck.biz.register.BaseRegisterActivity;
import com.ixnevex.truck.demonservice.OrderService;
import com.ixnevex.truck.demonservice.StartService;
import com.ixnevex.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

/** The receivers of the manifest: SMS code auto-fill, calls stopping speech, the app replaced. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private Application app;

    @Before
    public void setUp() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // Drains the launch services so the StartService check below sees the one the code request
        // causes.
        while (shadowOf(app).getNextStartedService() != null) {
            // the start-up services
        }
    }

    /** An SMS-DELIVER PDU (GSM, UCS-2 text) as the radio hands it over. */
    private static byte[] smsPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length counts digits, not bytes: "10690000" gives 8.
        pdu.write(from.length());
        pdu.write(0x81);
        // An odd-length number is padded with F so its digits fill whole bytes.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Digits are packed two per byte in swapped order: "10690000" becomes 0x01, 0x96,
            // 0x00, 0x00.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        // 0x08 is written as the data coding that goes with the UTF-16BE body below.
        pdu.write(0x08);
        byte[] stamp = {0x52, 0x10, 0x10, 0x21, 0x43, 0x00, 0x23};
        pdu.write(stamp, 0, stamp.length);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The length goes in a single byte, so the text must fit in 255 bytes, which is at most
        // 127 two-byte characters.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    @Test
    public void registrationCodeIsFilledInFromTheSms() {
        Activity register = Robolectric.buildActivity(BaseRegisterActivity.class,
                new Intent(app, BaseRegisterActivity.class).putExtra("IsNeed", false)).setup().get();
        Screens.settle();
        ((EditText) register.findViewById(R.id.et_phone)).setText("13912345678");
        register.findViewById(R.id.btn_pwd_vcode).performClick();
        // Waits until the server holds a code for the phone, so the SMS below can quote the real
        // one.
        Screens.waitFor(() -> BackendServer.current().state().smsCode("13912345678") != null);
        // the request also wakes the background services through MyStartReceiver
        assertEquals(StartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        String code = BackendServer.current().state().smsCode("13912345678");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsPdu("10690000", "【速达运输】您的验证码是" + code + "，5分钟内有效。")});
        app.sendBroadcast(sms);
        Screens.settle();
        // A further 20 ms of main-looper time lets any delayed fill of the field run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(code, ((EditText) register.findViewById(R.id.et_vcode)).getText().toString());
    }

    @Test
    public void callStopsTheOrderBeingReadOut() {
        Screens.loginAs("13800138001", "123456");
        // Clears the order list so that O001 leads to the grab screen.
        OrderService.removeOrderList();
        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").putExtra("content", "{\"key1\":\"O001\",\"key2\":0}"));
        Screens.settle();
        Robolectric.buildService(OrderService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent grab = shadowOf(app).getNextStartedActivity();
        // Cleared so the log check below sees only entries from this screen's read-out.
        ShadowLog.clear();
        // Driven through create, start, post-create and resume, which is as far as the read-out
        // needs to begin.
        Robolectric.buildActivity(OrderZhidaActivityNew.class, grab).create().start().postCreate(null).resume();
        assertTrue(XunfeiSpeechUtils.mTts.isSpeaking());

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Screens.settle();
        assertFalse(XunfeiSpeechUtils.mTts.isSpeaking());
        // The message checked here must not appear in the log once the call has stopped the
        // speech.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, "播放完成".equals(item.msg));
        }
    }

    /**
     * Hands the system's broadcast to the receivers registered for it (Robolectric registers the manifest's
     * receivers by their actions alone, so a sent intent with a package: URI would match none).
     */
    private void packageReplaced(String pkg) {
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + pkg));
        // Only receivers registered for the action are called, each on the test thread with the
        // same intent.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(replaced)) {
            receiver.onReceive(app, replaced);
        }
    }

    @Test
    public void replacingTheAppDeletesTheDownloadedApk() throws Exception {
        File apk = new File(FileUtil.getAppFolderPath(), "truck.apk");
        // A one-byte file is enough, since the test only checks whether the file exists.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(1);
        }
        packageReplaced("com.other.app");
        // Another package's replacement leaves the APK in place; only the app's own package name
        // deletes it.
        assertTrue(apk.exists());
        packageReplaced("com.ixnevex.truck");
        assertFalse(apk.exists());
    }
}
