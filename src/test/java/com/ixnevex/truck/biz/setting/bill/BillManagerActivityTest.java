/*
 * Checks the monthly bill screen reached from the balance ledger. It covers totals per payment
 * type, the detail list for one type, and the order that a detail row opens. setUp dates two
 * delivered orders to the current moment. It then opens the screen by tapping the ledger's 账单
 * text.
 */
package com.ixnevex.truck.biz.setting.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.order.OrderDetailActivity;
import com.ixnevex.truck.biz.setting.account.AccountDetailActivity;
import com.ixnevex.truck.biz.setting.account.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import backend.State;

/** Reconcile the month's bills with the cargo owners (ledger 我的余额 → 账单). */
@RunWith(RobolectricTestRunner.class)
public class BillManagerActivityTest {
    private BillManagerActivity bills;

    @Before
    public void setUp() {
        State state = BackendServer.start().state();
        // both delivered orders fall in this month, whatever the day of the run
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        state.order("O007").addProperty("DeliveriedDate", now);
        state.order("O008").addProperty("DeliveriedDate", now);
        AccountDetailActivity ledger = Steps.ledger(R.id.tvMyIncome);
        // The 账单 text sits inside a clickable parent, so tappable climbs to the view that takes
        // the tap.
        bills = Steps.clickOpen(ledger,
                Steps.tappable(Screens.withText(ledger.getWindow().getDecorView(), "账单")), BillManagerActivity.class);
    }

    @Test
    public void monthsBillsByPayTypeLeadToTheOrders() {
        List<String> texts = Screens.texts(bills);
        assertTrue(texts.toString(), texts.contains("对帐") && texts.contains("合计310.00元"));
        // 200 online plus 110 cash make the 310 total. 200 / 310 = 0.645, shown as 64.5%.
        assertTrue(texts.contains("在线支付200.00元") && texts.contains("64.5%"));
        assertTrue(texts.contains("现金支付110.00元"));

        // Row 0 is the online-payment type, as the detail title confirms.
        shadowOf((ListView) bills.findViewById(R.id.lv_bill_type)).performItemClick(0);
        BillDetailActivity detail = Steps.open(BillDetailActivity.class, Steps.next(bills, BillDetailActivity.class));
        texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.contains("在线支付详情") && texts.contains("王建国"));
        assertTrue(texts.contains("订单金额:200.00元"));
        shadowOf((ListView) detail.findViewById(R.id.lv_bill_detail)).performItemClick(0);
        // The first online row opens the order screen for O008.
        Intent order = Steps.next(detail, OrderDetailActivity.class);
        assertEquals("O008", order.getStringExtra("mOrderId"));
    }

    @Test
    public void earlierMonthsGoBackSixMonthsAtMost() {
        // Each of five steps back lands on an earlier month that holds neither order, so every
        // total reads 0.00.
        for (int month = 1; month <= 5; month++) {
            bills.findViewById(R.id.tv_last_month).performClick();
            Screens.settle();
            assertTrue(Screens.texts(bills).contains("合计0.00元"));
        }
        // After stepping back, moving forward is possible again.
        assertTrue(bills.findViewById(R.id.tv_next_month).isEnabled());
        // A sixth step back would pass the current month plus five earlier ones, so it is refused
        // with a toast.
        bills.findViewById(R.id.tv_last_month).performClick();
        assertEquals("最多只能查看六个月的账单", ShadowToast.getTextOfLatestToast());
    }
}
