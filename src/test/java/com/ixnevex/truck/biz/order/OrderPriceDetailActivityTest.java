/*
 * Opens an order's fee breakdown the way a user does, from the unfinished page of my orders
 * through the order's detail. It then checks the text the breakdown shows for a paid order and an
 * unpaid one.
 */
package com.ixnevex.truck.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fee breakdown, opened from an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderPriceDetailActivityTest {
    @Before
    public void setUp() {
        OrderSteps.start();
    }

    /**
     * Both orders are opened from one list activity. Each next() call consumes the intent it
     * reads, so every call starts the screen just asked for.
     */
    private static OrderPriceDetailActivity open(OrderListNewActivity list, String orderId) {
        OrderDetailActivity detail = OrderSteps.openDetail(list, orderId, 0);
        detail.findViewById(R.id.layoutFeeDetail).performClick();
        return OrderSteps.next(detail, OrderPriceDetailActivity.class);
    }

    private static String text(OrderPriceDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void paidAndUnpaidOrdersShowTheirFees() {
        OrderListNewActivity list = OrderSteps.openOrderList();
        OrderPriceDetailActivity paid = open(list, "O006");
        // O006's figures add up: the 60.00 start price for the first 5.0 km plus the 80.00
        // over-distance fee for 5.6 km gives the 140.00 total. All of it is paid online, with 0.00
        // by coupon.
        assertEquals("本单总收入 140.00 元", text(paid, R.id.tvIncome));
        assertEquals("140.00元", text(paid, R.id.tvOnlinePay));
        assertEquals("0.00元", text(paid, R.id.tvCouponPay));
        assertEquals("起步价(5.0公里)", text(paid, R.id.tvStartMeter));
        assertEquals("60.00元", text(paid, R.id.tvStartPrice));
        assertEquals("超公里费(5.6公里)", text(paid, R.id.tvOverMeter));
        assertEquals("80.00元", text(paid, R.id.tvOverPrice));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.layoutPayDetail).getVisibility());

        OrderPriceDetailActivity unpaid = open(list, "O005");
        // An unpaid order shows 等待支付 (awaiting payment) with its amount and hides the payment
        // split, yet still shows the 费用明细 heading.
        assertEquals("等待支付 160.00 元", text(unpaid, R.id.tvIncome));
        assertEquals(View.GONE, unpaid.findViewById(R.id.layoutPayDetail).getVisibility());
        assertTrue(Screens.texts(unpaid).contains("费用明细"));
    }
}
