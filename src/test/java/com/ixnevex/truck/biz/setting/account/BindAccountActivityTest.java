/*
 * Tests binding and unbinding payout accounts against the backend's Bank record for driver 10001,
 * kept in bank so assertions read the server's copy. setUp opens the wallet from Home's menu and
 * then the accounts screen. Both stay open, so the tests can check that they refresh after each
 * change. Each test unbinds through the bound-account screen and checks the server record and the
 * refreshed list. It then binds a new account, first meeting the screen's own input checks, and
 * finally checks the server fields and the screens shown after success.
 */
package com.ixnevex.truck.biz.setting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The payout accounts (wallet → 绑定提现账号): unbind and bind an Alipay account or a bank card. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountActivityTest {
    private JsonObject bank;
    private MyAccountNewActivity wallet;
    private BindAccountActivity accounts;

    @Before
    public void setUp() {
        // start() returns the server, and its state holds driver 10001's Bank object.
        bank = BackendServer.start().state().driver("10001").getAsJsonObject("Bank");
        wallet = Steps.fromMenu(Steps.home(), MyAccountNewActivity.class);
        accounts = Steps.clickOpen(wallet, wallet.findViewById(R.id.btnBind), BindAccountActivity.class);
    }

    /** Confirms the unbinding dialogs and lets the refresh they post reach the open screens. */
    private void confirmUnbind() {
        Steps.clickDialog("确定");
        // After the first confirmation the server's answer shows in a second dialog, whose first
        // text must be the success message.
        assertEquals("解绑成功", Steps.awaitDialog().get(0));
        Steps.clickDialog("确定");
        Screens.settle();
    }

    @Test
    public void bankCardIsUnboundAndBoundAgain() {
        assertTrue(Screens.texts(accounts).contains("中国工商银行"));
        BindedActivity bound = Steps.clickOpen(accounts, accounts.findViewById(R.id.layoutBindBankCard), BindedActivity.class);
        BindBankCardActivity unbind = Steps.clickOpen(bound, bound.findViewById(R.id.tvUnbind), BindBankCardActivity.class);
        Steps.click(unbind.findViewById(R.id.btnConfirm));
        assertTrue(Steps.dialog().get(0).startsWith("解绑后将会影响您的提现速度"));
        confirmUnbind();
        // Unbinding empties the card number on the server and records one unbind.
        assertEquals("", bank.get("BankCard").getAsString());
        assertEquals(1, bank.get("BankUnBindTime").getAsInt());
        // Both screens opened on the way to unbinding close once it succeeds.
        assertTrue(bound.isFinishing() && unbind.isFinishing());
        assertTrue(Screens.texts(accounts).contains("未绑定"));

        BindBankCardActivity bind = Steps.clickOpen(accounts, accounts.findViewById(R.id.layoutBindBankCard), BindBankCardActivity.class);
        ((EditText) bind.findViewById(R.id.etBank)).setText("6227 0000 1111 222");
        Steps.click(bind.findViewById(R.id.btnConfirm));
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.etBank)).setText("6227 0000 1111 2222 333");
        Steps.click(bind.findViewById(R.id.tvBankName));
        Steps.clickDialog("中国建设银行");
        Steps.click(bind.findViewById(R.id.tvBankCity));
        Intent pick = Steps.next(bind, CityListActivity.class);
        CityListActivity cities = Steps.open(CityListActivity.class, pick);
        // Province row 4 and then city row 1, which the assertions below expect to come back as
        // 广东省 and 深圳市.
        shadowOf((ListView) cities.findViewById(R.id.province_list)).performItemClick(4);
        shadowOf((ListView) cities.findViewById(R.id.city_list)).performItemClick(1);
        // Robolectric does not deliver activity results by itself, so the city screen's result
        // code and intent are handed to the bind screen with the request's intent.
        shadowOf(bind).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        Steps.click(bind.findViewById(R.id.ivSubBank));
        // The sub-bank button opens a lookup screen; the test only checks that it lists a hotline,
        // then carries on with the form.
        QuerySubBankActivity hotlines = Steps.open(QuerySubBankActivity.class, Steps.next(bind, QuerySubBankActivity.class));
        assertTrue(Screens.texts(hotlines).contains("95533"));
        // Everything but the sub-bank name is filled, so the screen asks for it.
        Steps.click(bind.findViewById(R.id.btnConfirm));
        assertEquals("请输入支行名称", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.etSubBank)).setText("深圳南山支行");
        Steps.click(bind.findViewById(R.id.btnConfirm));

        assertEquals("恭喜您,银行卡绑定成功", Steps.awaitDialog().get(0));
        assertEquals("6227000011112222333", bank.get("BankCard").getAsString());
        assertEquals("中国建设银行", bank.get("BankName").getAsString());
        assertEquals("广东省", bank.get("Province").getAsString());
        assertEquals("深圳市", bank.get("City").getAsString());
        Steps.clickDialog("确定");
        Screens.settle();
        // After the success dialog the bind screen starts the bound-account screen, which shows
        // the new bank.
        BindedActivity shown = Steps.open(BindedActivity.class, Steps.next(bind, BindedActivity.class));
        assertTrue(Screens.texts(shown).contains("中国建设银行"));
        // The accounts screen opened in setUp now shows the new bank too.
        assertTrue(Screens.texts(accounts).contains("中国建设银行"));
    }

    @Test
    public void alipayIsUnboundAndANewAccountIsBound() {
        BindedActivity bound = Steps.clickOpen(accounts, accounts.findViewById(R.id.layoutBindAlipay), BindedActivity.class);
        assertTrue(Screens.texts(bound).contains("13800138001"));
        BindAlipayActivity unbind = Steps.clickOpen(bound, bound.findViewById(R.id.tvUnbind), BindAlipayActivity.class);
        Steps.click(unbind.findViewById(R.id.btnBind));
        confirmUnbind();
        assertEquals("", bank.get("AliPay").getAsString());
        assertEquals(1, bank.get("AliPayUnBindTime").getAsInt());
        assertTrue(Screens.texts(accounts).contains("未绑定") && Screens.texts(accounts).contains("中国工商银行"));

        BindAlipayActivity bind = Steps.clickOpen(accounts, accounts.findViewById(R.id.layoutBindAlipay), BindAlipayActivity.class);
        assertTrue(Screens.texts(bind).contains("绑定支付宝"));
        ((EditText) bind.findViewById(R.id.etAccount)).setText("1380013800");
        Steps.click(bind.findViewById(R.id.btnBind));
        assertEquals("请输入有效的支付宝号码", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.etAccount)).setText("driver@example.com");
        Steps.aSecondLater();
        Steps.click(bind.findViewById(R.id.btnBind));
        assertEquals("恭喜您,支付宝绑定成功", Steps.awaitDialog().get(0));
        assertEquals("driver@example.com", bank.get("AliPay").getAsString());
        Steps.clickDialog("确定");
        Screens.settle();
        assertTrue(bind.isFinishing());
        // The accounts list now shows the new Alipay account.
        assertTrue(Screens.texts(accounts).contains("driver@example.com"));
        AccountDetailActivity ledger = Steps.clickOpen(wallet, wallet.findViewById(R.id.tvMyIncome), AccountDetailActivity.class);
        WithDrawNewActivity withdraw = Steps.clickOpen(ledger, ledger.findViewById(R.id.account_submit), WithDrawNewActivity.class);
        // With Alipay bound, the withdraw screen offers it and enables tvPay.
        assertTrue(Screens.texts(withdraw).contains("支付宝") && withdraw.findViewById(R.id.tvPay).isEnabled());
    }
}
