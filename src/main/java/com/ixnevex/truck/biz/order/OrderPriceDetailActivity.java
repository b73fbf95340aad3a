/*
 * Shows the fee breakdown for one order. The order arrives in the launching intent as a serialized
 * NewOrderResponse under "extra_data". initPageView stores it and looks up every view field, and
 * process then reads both to fill the screen. An order with no payment yet shows only the expected
 * cost. A paid order also shows the total received, the cash, online and coupon parts, and any
 * difference from the deal cost. Start and overage fees and the tip are filled in when present,
 * and tapping the fee-standard text opens a web page.
 */
package com.ixnevex.truck.biz.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;

public class OrderPriceDetailActivity extends BaseTitleBarActivity {

    /*************************
     * view start
     ************************/

    /**
     * 总收入
     **/
    private TextView tvIncome;

    /**
     * 收费明细
     */
    private LinearLayout layoutPayDetail;

    /**
     * 支付方式
     */
    private TextView tvPayWay;

    private TextView tvOnlinePay;
    private TextView tvCashPay;

    private TextView tvCouponPay;

    /**
     * 砍价
     */
    private View layoutBargain;
    private TextView tvBargain;

    /**
     * 起步价
     */
    private TextView tvStartMeter;
    private TextView tvStartPrice;

    /**
     * 超公里价格
     */
    private TextView tvOverMeter;
    private TextView tvOverPrice;

    /**
     * 小费
     */
    private View layoutTip;
    private TextView tvTip;

    /**
     * 收费标准
     */
    private TextView tvCostStandard;

    /*************************
     * view end
     ************************/

    /**
     * Ali支付
     */

    private final int Pay_Ali = 1;
    /**
     * 微信支付
     */
    private final int Pay_wechat = 4;

    private NewOrderResponse orderDetail;

    @Override
    protected int initPageLayoutID() {
        return R.layout.account_order_price_detail;
    }

    @Override
    protected void initPageView() {
        // The launching intent must carry the order under "extra_data". process reads orderDetail,
        // so this assignment has to happen before process runs.
        orderDetail = (NewOrderResponse) this.getIntent().getExtras()
                .getSerializable("extra_data");

        findViews();
        initTitle();
    }

    private void findViews() {
        tvIncome = (TextView) findViewById(R.id.tvIncome);
        layoutPayDetail = (LinearLayout) findViewById(R.id.layoutPayDetail);
        tvPayWay = (TextView) findViewById(R.id.tvPayWay);
        tvOnlinePay = (TextView) findViewById(R.id.tvOnlinePay);
        tvCashPay = (TextView) findViewById(R.id.tvCashPay);
        tvCouponPay = (TextView) findViewById(R.id.tvCouponPay);
        layoutBargain = findViewById(R.id.layoutBargain);
        tvBargain = (TextView) findViewById(R.id.tvBargain);
        tvStartMeter = (TextView) findViewById(R.id.tvStartMeter);
        tvStartPrice = (TextView) findViewById(R.id.tvStartPrice);
        tvOverMeter = (TextView) findViewById(R.id.tvOverMeter);
        tvOverPrice = (TextView) findViewById(R.id.tvOverPrice);
        layoutTip = findViewById(R.id.layoutTip);
        tvTip = (TextView) findViewById(R.id.tvTip);
        tvCostStandard = (TextView) findViewById(R.id.tvCostStandard);
    }

    private void initTitle() {
        getSupportActionBar().setTitle("费用明细");
        getSupportActionBar().showBackIcon();
    }

    @Override
    protected void initPageViewListener() {
        // Opens the shared web view on the PRICEPROBLEM address, with "返回" as the back label and
        // "收费标准" as the page title.
        tvCostStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CommonWebViewActivity.getIntent(OrderPriceDetailActivity.this, CommonServerUrl.PRICEPROBLEM, "返回", "收费标准"));
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        int colorBlack = getResources().getColor(R.color.black);
        int colorRed = getResources().getColor(R.color.red);

        // An order with no Pay object, or with PayStatus 1, counts as awaiting payment. For
        // example, a cost of 88.5 renders "等待支付 88.50 元", with the amount red at size 30 and both
        // labels black at size 14.
        if (orderDetail.Pay == null
                || orderDetail.Pay.PayStatus == 1) {
            AndroidUtil.setTextSizeColor(tvIncome, new String[]{"等待支付 ",
                            String.format("%.2f", orderDetail.Invariant.Cost), " 元"},
                    new int[]{colorBlack, colorRed, colorBlack}, new int[]{14, 30, 14});

            // There is no payment data to break down, so the whole detail block is hidden.
            layoutPayDetail.setVisibility(View.GONE);
        } else {
            layoutPayDetail.setVisibility(View.VISIBLE);
            AndroidUtil.setTextSizeColor(tvIncome, new String[]{"本单总收入 "
                    , String.format("%.2f", orderDetail.Pay.getTotalPay()), " 元"},
                    new int[]{colorBlack, colorRed, colorBlack}, new int[]{14, 30, 14});

            // Every amount is formatted to two decimals with a 元 suffix, so 12.5 shows as
            // "12.50元".
            tvCashPay.setText(String.format("%.2f元", orderDetail.Pay.CashCost));
            tvOnlinePay.setText(String.format("%.2f元", orderDetail.Pay.getOnlinePayToatal()));
            tvCouponPay.setText(String.format("%.2f元", orderDetail.Pay.CouponCost));
            // The color changes only when the coupon amount is positive.
            if (orderDetail.Pay.CouponCost > 0) {
                tvCouponPay.setTextColor(getResources().getColor(R.color.text_color_3fa05c));
            }

            // This is the total paid minus the agreed deal cost. A total of 100 with DealCost 90
            // shows "10.00元", and a negative difference shows with a minus sign. The row is made
            // visible only when the difference is nonzero; otherwise it keeps the visibility set
            // in the layout.
            double dealCost = orderDetail.Pay.getTotalPay() - orderDetail.DealCost;
            if (dealCost != 0) {
                layoutBargain.setVisibility(View.VISIBLE);
                tvBargain.setVisibility(View.VISIBLE);
                tvBargain.setText(String.format("%.2f元", dealCost));
            }
        }

        // Kilometres go in through %s, so they print exactly as stored, while prices use two
        // decimals. When OrderFeeDetail is null, these rows keep their layout text.
        if (orderDetail.OrderFeeDetail != null) {
            tvStartMeter.setText(String.format("起步价(%s公里)", orderDetail.OrderFeeDetail.BeginKilometre));
            tvStartPrice.setText(String.format("%.2f元", orderDetail.OrderFeeDetail.BeginCost));
            tvOverMeter.setText(String.format("超公里费(%s公里)", orderDetail.OrderFeeDetail.OverKilometre));
            tvOverPrice.setText(String.format("%.2f元", orderDetail.OrderFeeDetail.OverCost));
        }

        // The tip row is shown only for a nonzero gratuity; a zero tip leaves it as the layout
        // defines it.
        if (orderDetail.Invariant.Gratuity != 0) {
            layoutTip.setVisibility(View.VISIBLE);
            tvTip.setText(String.format("%.2f元", orderDetail.Invariant.Gratuity));//小费
        }
    }
}
