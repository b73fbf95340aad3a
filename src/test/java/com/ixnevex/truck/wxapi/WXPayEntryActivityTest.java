/*
 * Drives the recharge screen, opened from the account ledger, under Robolectric against an
 * in-memory backend that each test starts afresh, and checks both the screen's dialogs and toasts
 * and the recharge records and wallet balance the backend keeps. The ledger and recharge screen
 * are opened in setUp, so every test starts on the recharge screen.
 */
package com.ixnevex.truck.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.setting.account.AccountDetailActivity;
import com.ixnevex.truck.biz.setting.account.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.State;

/** Recharge the balance (ledger 我的余额 → 充值). */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private State state;
    private WXPayEntryActivity recharge;

    @Before
    public void setUp() {
        // Starting the server stops any earlier one and loads its state anew, so every test sees
        // the same starting balance of 326.5.
        state = BackendServer.start().state();
        AccountDetailActivity ledger = Steps.ledger(R.id.tvMyIncome);
        recharge = Steps.clickOpen(ledger, ledger.findViewById(R.id.account_recharge), WXPayEntryActivity.class);
    }

    private JsonObject lastRecharge() {
        JsonArray all = state.list("recharges");
        // Fails on an empty list, so call it only after a recharge has been recorded.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private double balance() {
        return state.driver("10001").getAsJsonObject("Wallet").get("TotalAvailable").getAsDouble();
    }

    @Test
    public void ordersAreMadeButWeChatAndAlipayAnswerUnpaid() {
        Steps.click(recharge.findViewById(R.id.cash_100));
        Steps.click(recharge.findViewById(R.id.pay));
        // With no payment method chosen yet, pressing pay records no order.
        assertEquals(0, state.list("recharges").size());

        Steps.click(recharge.findViewById(R.id.zhifubao_pay));
        Steps.click(recharge.findViewById(R.id.pay));
        assertEquals("取消充值", Steps.awaitDialog().get(0));
        assertEquals(100, lastRecharge().get("Money").getAsDouble(), 0.001);
        // Alipay orders carry CapitalSource 2; RechargeStatus 0 means unpaid.
        assertEquals(2, lastRecharge().get("CapitalSource").getAsInt());
        assertEquals(0, lastRecharge().get("RechargeStatus").getAsInt());
        Steps.clickDialog("确定");

        Steps.click(recharge.findViewById(R.id.cash_200));
        Steps.click(recharge.findViewById(R.id.weixin_pay));
        Steps.click(recharge.findViewById(R.id.pay));
        // The WeChat order is created off the main thread, so wait for the second record before
        // settling and reading the toast.
        Screens.waitFor(() -> state.list("recharges").size() == 2);
        Screens.settle();
        assertEquals("该手机不支持微信支付", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lastRecharge().get("CapitalSource").getAsInt());
        // Neither order was paid, so the balance is still the starting 326.5.
        assertEquals(326.5, balance(), 0.001);
        assertTrue(!recharge.isFinishing());
    }

    @Test
    public void onlyTheTestsOwnCallPays() {
        // Only the next Alipay call is answered as paid.
        PayTask.setNextPayPaid();
        Steps.click(recharge.findViewById(R.id.cash_50));
        Steps.click(recharge.findViewById(R.id.zhifubao_pay));
        Steps.click(recharge.findViewById(R.id.pay));
        assertEquals("充值成功", Steps.awaitDialog().get(0));
        // the money reaches the balance when the payer's side reports the payment
        assertEquals(326.5, balance(), 0.001);
        // Marking this recharge paid credits its 50: 326.5 + 50 = 376.5.
        assertTrue(state.payRecharge(lastRecharge().get("RechargeId").getAsString()));
        assertEquals(376.5, balance(), 0.001);
        Steps.clickDialog("确定");
        assertTrue(recharge.isFinishing());
    }
}
