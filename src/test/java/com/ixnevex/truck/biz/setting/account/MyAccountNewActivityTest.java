/*
 * Drives the wallet screen and its credit-line dialog against a local backend that each test
 * starts afresh. Tests first change the backend's JSON for driver 10001 where needed. They then
 * reach the screen through Home's drawer and check the texts it shows, its toasts, and any intent
 * it starts.
 */
package com.ixnevex.truck.biz.setting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** The wallet (drawer item 我的账户) and its credit-line dialog. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountNewActivityTest {
    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void walletShowsTheServersTotals() {
        // The wallet fields change before the screen opens, so the figures on screen must come
        // from the backend's answer.
        JsonObject w = BackendServer.current().state().driver("10001").getAsJsonObject("Wallet");
        w.addProperty("TotalAvailable", 512.3);
        w.addProperty("TotalPoints", 77);
        MyAccountNewActivity wallet = Steps.fromMenu(Steps.home(), MyAccountNewActivity.class);
        List<String> texts = Screens.texts(wallet);
        // 512.3 is shown with two decimals and the 元 unit. The full text list is the failure
        // message, so a miss shows what was on screen.
        assertTrue(texts.toString(), texts.contains("512.30 元"));
        assertTrue(texts.contains("77 分"));
        // These three amounts come from the seeded wallet, not from the fields set above.
        assertTrue(texts.contains("58.00 元"));
        assertTrue(texts.contains("30.00 元"));
        assertTrue(texts.contains("100.00 元"));
    }

    /**
     * Fills the dialog's name and ID number fields, then taps its right-hand label. The latest
     * dialog is looked up again for each view.
     */
    private void submitCredit(String name, String idNumber) {
        EditText etName = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName);
        etName.setText(name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etIcNum)).setText(idNumber);
        ShadowDialog.getLatestDialog().findViewById(R.id.label_right).performClick();
    }

    @Test
    public void creditLineChecksNameAndIdNumber() {
        MyAccountNewActivity wallet = Steps.fromMenu(Steps.home(), MyAccountNewActivity.class);
        Steps.click(wallet.findViewById(R.id.credit_ll));
        // A pair with an empty name is refused with a toast.
        submitCredit("", "11010519491231002X");
        assertEquals("请填写准确的姓名", ShadowToast.getTextOfLatestToast());
        // This ID number differs from the accepted one only in its month digits, 13 instead of 12,
        // and is refused.
        submitCredit("王建国", "11010519491331002X");
        assertEquals("请填写准确的身份证号码", ShadowToast.getTextOfLatestToast());
        // Neither refusal may have started another screen or app.
        assertNull(shadowOf(wallet).getNextStartedActivity());

        submitCredit("王建国", "11010519491231002X");
        // An accepted pair closes the dialog, so no dialog texts remain.
        assertTrue(Steps.dialog().isEmpty());
        // The accepted pair hands off through a view intent whose address carries the Alipay app
        // scheme.
        Intent alipay = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertTrue(alipay.getDataString().startsWith("https://ds.alipay.com/?scheme=alipays"));
    }
}
