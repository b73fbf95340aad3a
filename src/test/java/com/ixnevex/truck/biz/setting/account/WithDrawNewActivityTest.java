/*
 * Covers cash withdrawal from the balance ledger. The ledger's submit button either opens the
 * withdrawal form or answers with a refusal dialog, and the form sends the amount to the backend.
 * Each test starts a fresh backend and reaches the ledger from Home through the wallet. It then
 * checks the dialog texts, the balance, and the withdrawals list the backend keeps for driver
 * 10001.
 */
package com.ixnevex.truck.biz.setting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.BackendServer;
import backend.State;

/** Withdraw cash from the balance (ledger 我的余额 → 提现). */
@RunWith(RobolectricTestRunner.class)
public class WithDrawNewActivityTest {
    private State state;

    @Before
    public void setUp() {
        state = BackendServer.start().state();
    }

    private double balance() {
        return state.driver("10001").getAsJsonObject("Wallet").get("TotalAvailable").getAsDouble();
    }

    private void submit(WithDrawNewActivity withdraw, String amount) {
        ((EditText) withdraw.findViewById(R.id.etAmount)).setText(amount);
        // A test may submit twice in quick succession, and the app's double-tap guard would drop
        // the second tap. Resetting the guard first lets each submit through.
        Steps.aSecondLater();
        Steps.click(withdraw.findViewById(R.id.btnConfirm));
    }

    @Test
    public void withdrawalLowersTheBalanceOnTheServer() {
        AccountDetailActivity ledger = Steps.ledger(R.id.tvMyIncome);
        WithDrawNewActivity withdraw = Steps.clickOpen(ledger, ledger.findViewById(R.id.account_submit), WithDrawNewActivity.class);
        // The form shows the kind of the bound account.
        assertTrue(Screens.texts(withdraw).contains("支付宝"));
        submit(withdraw, "100");

        // The expected arrival is two days after today on the test machine's calendar, in the date
        // format the dialog prints.
        Calendar arrival = Calendar.getInstance();
        arrival.add(Calendar.DAY_OF_YEAR, 2);
        assertEquals("申请提现成功,正常到账日期为" + new SimpleDateFormat("yyyy-MM-dd").format(arrival.getTime()), Steps.awaitDialog().get(0));
        // 326.5 seeded minus 100 withdrawn gives 226.5.
        assertEquals(226.5, balance(), 0.001);
        JsonArray withdrawals = state.list("withdrawals");
        JsonObject sent = withdrawals.get(withdrawals.size() - 1).getAsJsonObject();
        assertEquals(100, sent.get("Money").getAsDouble(), 0.001);
        // The request carries the bound account, whose default bank reads alipay.
        assertEquals("alipay", sent.getAsJsonObject("Account").get("DefaultBank").getAsString());

        Steps.clickDialog("确定");
        Screens.settle();
        assertTrue(withdraw.isFinishing());
        // Back on the ledger, the balance reads 226.50 with two decimals.
        assertTrue(Screens.texts(ledger).contains("余额\n226.50 元"));
    }

    @Test
    public void refusedWithoutABoundAccount() {
        // Dropping the Bank record leaves the driver with no bound account.
        state.driver("10001").remove("Bank");
        AccountDetailActivity ledger = Steps.ledger(R.id.tvMyIncome);
        Steps.click(ledger.findViewById(R.id.account_submit));
        assertEquals("您还没有绑定过账号，请先绑定后再提现", Steps.awaitDialog().get(0));
        // The ledger itself refuses, so no form is started.
        assertNull(shadowOf(ledger).getNextStartedActivity());
        Steps.clickDialog("去绑定");
        // Choosing to bind closes the ledger.
        assertTrue(ledger.isFinishing());
    }

    @Test
    public void refusedOnADayTheRuleForbids() {
        AccountDetailActivity ledger = Steps.ledger(R.id.tvMyIncome);
        WithDrawNewActivity withdraw = Steps.clickOpen(ledger, ledger.findViewById(R.id.account_submit), WithDrawNewActivity.class);
        // The form is already open when weekdays 1 to 7 are all blocked, so this refusal comes at
        // submit time.
        JsonArray everyDay = state.config().getAsJsonArray("withdrawBlockedWeekdays");
        for (int day = 1; day <= 7; day++) {
            everyDay.add(day);
        }
        submit(withdraw, "100");
        assertTrue(Steps.awaitDialog().get(0).startsWith("由于提现规则变更，此日期暂时无法提现"));
        // The refused request leaves the balance as it was.
        assertEquals(326.5, balance(), 0.001);

        // opened on such a day, the ledger says so before any form
        AccountDetailActivity blocked = Steps.ledger(R.id.tvMyIncome);
        Steps.click(blocked.findViewById(R.id.account_submit));
        // A ledger opened under the blocking rule answers the tap with a dialog, one of whose
        // texts is 提现规则. It starts nothing.
        assertTrue(Steps.dialog().contains("提现规则"));
        assertNull(shadowOf(blocked).getNextStartedActivity());
    }

    @Test
    public void refusedWithoutAmountOrPastTheBalance() {
        AccountDetailActivity ledger = Steps.ledger(R.id.tvMyIncome);
        WithDrawNewActivity withdraw = Steps.clickOpen(ledger, ledger.findViewById(R.id.account_submit), WithDrawNewActivity.class);
        // A blank amount is refused on the device with a toast.
        submit(withdraw, " ");
        assertEquals("请输入要提现的金额", ShadowToast.getTextOfLatestToast());
        // 326.6 is 0.1 over the balance, enough for the refusal dialog that quotes the 326.5
        // limit.
        submit(withdraw, "326.6");
        assertEquals("提现金额超过可提现余额326.5元", Steps.awaitDialog().get(0));
        assertEquals(326.5, balance(), 0.001);
        // Neither attempt adds a withdrawal; the list is expected to stay at two entries.
        assertEquals(2, state.list("withdrawals").size());
    }
}
