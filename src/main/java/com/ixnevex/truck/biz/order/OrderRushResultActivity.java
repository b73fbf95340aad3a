/*
 * Shows the outcome of a grab-order attempt for the NewOrderResult passed in the intent under
 * "mOrder". process reads the order and initData fills the screen. On success it speaks a
 * congratulation and shows the price, the distance and both buttons. On failure it shows the
 * remark or a default title, hides the left button, price and distance, and relabels the right
 * button. Both buttons and the back key remove the order id through
 * OrderService.removeReadOrderAndNoReadOrder before leaving. The HTTP handler redraws the screen
 * with an order fetched under connection 4002, or closes the screen if that order is unusable.
 */
package com.ixnevex.truck.biz.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixnevex.ping.utils.DateUtil;

import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.common.xunfei.Control;
import com.ixnevex.model.order.NewOrderResult;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.demonservice.OrderService;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.view.TextViewPlus;

import java.util.Date;

/**
 * @类名: OrderRushResultActivity
 * @功能描述: 抢单结果
 */
public class OrderRushResultActivity extends BaseActivity {

    @Bind(R.id.tvRushTitle)
    TextView mTvRushTitle;

    @Bind(R.id.tvTime)
    TextViewPlus mTvTime;

    @Bind(R.id.tvStart)
    TextViewPlus mTvStart;

    @Bind(R.id.tvEnd)
    TextViewPlus mTvEnd;

    @Bind(R.id.tvPrice)
    TextView mTvPrice;

    @Bind(R.id.tvDistance)
    TextView mTvDistance;

    @Bind(R.id.btnLeft)
    Button mBtnLeft;

    @Bind(R.id.btnRight)
    Button mBtnRight;

    /**
     * Set in initData from RushResult, and it decides what the right button does.
     */
    private boolean isRushSuccess = false;
    private CommonNetHelper netHelper;
    /**
     * Shared by initData, onClick, showContactDialog and onBackPressed. The HTTP handler replaces
     * it with whatever the server returns.
     */
    private NewOrderResult order;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_rush_result;
    }

    @Override
    protected void initPageView() {
        // Field initializers run before initPageView, so httpDataHandler already exists when it is
        // passed in here.
        netHelper = new CommonNetHelper(httpDataHandler);
        // This binding fills the annotated view fields, so it must come before initData uses them.
        ButterKnife.bind(this);

        title_bar.setVisibility(View.GONE);

        title_bar.showLeftNavBack(this);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // initData needs getData() to be non-null and the path node list to hold at least two
        // entries.
        order = (NewOrderResult) getIntent().getSerializableExtra("mOrder");
        initData(order);
    }

    private void initData(NewOrderResult order1) {
        // Only a RushResult of 1 counts as success; any other value takes the failure branch.
        isRushSuccess = order1.getData().getRushResult() == 1;
        if (isRushSuccess) {
            Control.xunfeiSpeechUtils.startSpeak("恭喜您,被货主选中!");

        }
        // Node 0 is the start and node 1 is the end. Each line shows the address followed by the
        // address name.
        mTvStart.setText(order1.getData().getPathNodes().get(0).getAddress() + order1.getData().getPathNodes().get(0).getAddressName());
        mTvEnd.setText(order1.getData().getPathNodes().get(1).getAddress() + order1.getData().getPathNodes().get(1).getAddressName());
        int normalGreen = getResources().getColor(R.color.text_color_3fa05c);
        int normalGrey = getResources().getColor(R.color.text_color_666666);
        int normalBlack = getResources().getColor(R.color.text_color_333333);
        int normalRed = getResources().getColor(R.color.red);

        // The line has three segments: the label, the service time formatted from its millisecond
        // value, and the weekday. Their colors are grey, black and grey, at sizes 13, 16 and 13.
        AndroidUtil.setTextSizeColor(mTvTime,
                new String[]{"服务时间：", DateUtil.dateToString("yyyy-MM-dd HH:mm:ss", new Date(order1.getData().getUseTruckTime())), DateUtil.getWeekday(String.valueOf(order1.getData().getUseTruckTime()))},
                new int[]{normalGrey, normalBlack, normalGrey},
                new int[]{13, 16, 13});

        if (isRushSuccess) {
            // The beaten-driver count is inserted into the text, so 5 reads "您击败了5位司机，获得此单，继续加油！".
            AndroidUtil.setTextSizeColor(mTvRushTitle,
                    new String[]{"恭喜您,被货主选中！\n", String.format("您击败了%s位司机，获得此单，继续加油！", order1.getData().getBeatTruckCount())},
                    new int[]{normalGreen, normalGrey},
                    new int[]{18, 13});

            AndroidUtil.setTextSizeColor(mTvPrice,
                    new String[]{"预计运费", order1.getData().getPrice() + "", "元"},
                    new int[]{normalGrey, normalRed, normalRed},
                    new int[]{14, 18, 14});

            AndroidUtil.setTextSizeColor(mTvDistance,
                    new String[]{"运输里程", order1.getData().getDistance() + "", "公里"},
                    new int[]{normalGrey, normalRed, normalRed},
                    new int[]{14, 18, 14});
        } else {
            // An empty remark gives the plain title "抢单失败". Otherwise the remark is shown; unless
            // the stored SignType is 1, a second green line is added, and when it is 1 the padding
            // is removed and only the remark appears.
            if (StringUtils.isEmpty((String) order1.getData().getRemark())) {
                mTvRushTitle.setText("抢单失败");
            } else {
                if (UserInfoCommon.getInstance().getInt("SignType") != 1) {
                    AndroidUtil.setTextSizeColor(mTvRushTitle,
                            new String[]{String.format("%s\n", order1.getData().getRemark()), "要中单：加入V司机，多接单，拿好评"},
                            new int[]{normalGrey, normalGreen},
                            new int[]{18, 14});
                } else {
                    mTvRushTitle.setPadding(0, 0, 0, 0);
                    AndroidUtil.setTextSizeColor(mTvRushTitle,
                            new String[]{String.format("%s", order1.getData().getRemark())},
                            new int[]{normalGrey},
                            new int[]{18});
                }

            }

            // On failure only the right button remains, and it just closes the screen.
            mBtnRight.setText("我知道了");
            mBtnLeft.setVisibility(View.GONE);
            mTvPrice.setVisibility(View.GONE);
            mTvDistance.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.btnLeft, R.id.btnRight})
    public void onClick(View view) {
        // Neither button does anything until an order with data is loaded. Both clear the order id
        // from OrderService before leaving the screen.
        switch (view.getId()) {
            case R.id.btnLeft:
                if (order != null && order.getData() != null) {
                    OrderService.removeReadOrderAndNoReadOrder(order.getData().getOrderId());
                    showContactDialog();
                }
                break;
            case R.id.btnRight:
                if (order != null && order.getData() != null) {
                    OrderService.removeReadOrderAndNoReadOrder(order.getData().getOrderId());
                    if (!isRushSuccess) {//抢单失败，直接关闭页面
                        finish();
                    } else {//抢单成功，进入订单详情
                        // On success the right button opens the order detail for this order id,
                        // and the result screen then closes.
                        startActivity(new Intent(this, OrderDetailActivity.class)
                                        .putExtra("mOrderId", order.getData().getOrderId())
                        );
                        finish();
                    }
                }
                break;
        }
    }

    private void showContactDialog() {

        // Opens the order detail with fromTrade set to true and the cargo owner's phone number
        // under "fromRush". CLEAR_TOP removes any activities above an existing detail screen, and
        // finish then drops this result screen.
        Intent callIntent = new Intent(this, OrderDetailActivity.class);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callIntent.putExtra("mOrderId", order.getData().getOrderId());
        callIntent.putExtra("fromTrade", true);
        callIntent.putExtra("fromRush", order.getData().getCargoPhoneNumber());
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(callIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Backing out clears the order id just as the buttons do.
        if (order != null && order.getData() != null) {
            OrderService.removeReadOrderAndNoReadOrder(order.getData().getOrderId());
        }
        super.onBackPressed();
    }

    HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {

            // The progress dialog is dismissed on every response, before the connection id is
            // checked.
            dismissCircleProgressDialog();
            switch (connectionId) {
                case 4002:
                    // The parsed result replaces the stored order. A failed parse, a nonzero error
                    // code or missing data closes the screen; otherwise initData redraws it with
                    // the new order.
                    NewOrderResult orderResult = netHelper.getResponseValue(jsonString, NewOrderResult.class);
                    order = orderResult;
                    if (order == null || orderResult.getErrCode() != 0 || orderResult.getData() == null) {
                        finish();
                    } else {
                        initData(orderResult);
                    }
                    break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean isRecordNetworkError) {
            // Only failures on connection 4001 dismiss the dialog and show the "稍后再试" toast.
            if (connectionId == 4001) {
                dismissCircleProgressDialog();
                showLongToast("稍后再试");
            }
        }

    };


}
