/*
 * Tests redeeming the phone-fee reward. setUp opens the phone-fee ledger through the wallet and
 * taps its submit button to reach the redeem form. Each test types an amount and submits it. It
 * then checks the screen's answer as well as the wallet and log kept on the backend.
 */
package com.ixnevex.truck.biz.setting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.State;

/** Redeem the phone-fee reward (ledger 话费奖励 → 领取). */
@RunWith(RobolectricTestRunner.class)
public class TelPhoneActivityTest {
    /**
     * One message covers every refusal: an empty or unparsable amount, one under 10, or one above
     * the available fee.
     */
    private static final String RANGE = "亲，请输入大于等于10元且不大于可用话费的值~";
    private State state;
    private AccountDetailActivity ledger;
    private TelPhoneActivity phone;

    @Before
    public void setUp() {
        state = BackendServer.start().state();
        ledger = Steps.ledger(R.id.tvPhoneFee);
        phone = Steps.clickOpen(ledger, ledger.findViewById(R.id.account_submit), TelPhoneActivity.class);
    }

    /**
     * Reads the fee the backend holds, not the one the screen shows.
     */
    private double phoneFee() {
        return state.driver("10001").getAsJsonObject("Wallet").get("TotalPhoneFee").getAsDouble();
    }

    private void redeem(String amount) {
        ((EditText) phone.findViewById(R.id.editText)).setText(amount);
        // A plain performClick that does not idle the looper; the settle that follows lets the
        // request and its answer through.
        phone.findViewById(R.id.submit_fare).performClick();
        Screens.settle();
    }

    @Test
    public void redeemingLowersTheRewardOnTheServer() {
        assertTrue(Screens.texts(phone).contains("可领取话费为30.0元"));
        redeem("20");
        assertEquals("领取成功，话费将在24小时内到账", Steps.awaitDialog().get(0));
        // 30 available minus 20 redeemed leaves 10 on the backend.
        assertEquals(10, phoneFee(), 0.001);
        assertTrue(state.list("phoneFeeLogs").toString().contains("充值到13800138001"));
        Steps.clickDialog("确定");
        Screens.settle();
        assertTrue(phone.isFinishing());
        // Once the form closes, the ledger shows the lowered fee with two decimals.
        assertTrue(Screens.texts(ledger).contains("话费\n10.00 元"));
    }

    @Test
    public void amountsOutsideTenToAvailableAreRefused() {
        redeem("");
        assertEquals(RANGE, ShadowToast.getTextOfLatestToast());
        redeem("9");
        assertEquals(RANGE, ShadowToast.getTextOfLatestToast());
        // 30.5 is just over the 30.0 available.
        redeem("30.5");
        assertEquals(RANGE, ShadowToast.getTextOfLatestToast());
        // The remaining refusals show the same text, so clearing the toast makes sure a new one
        // appeared.
        ShadowToast.reset();
        redeem("9.5");
        assertEquals(RANGE, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        redeem(".");
        assertEquals(RANGE, ShadowToast.getTextOfLatestToast());
        assertEquals(30, phoneFee(), 0.001);
        // The log still holds one entry, so no refusal was recorded.
        assertEquals(1, state.list("phoneFeeLogs").size());
    }
}
