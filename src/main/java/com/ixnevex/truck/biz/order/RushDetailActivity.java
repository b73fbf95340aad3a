/*
 * Shows one order offered for rushing and lets the driver either grab it or leave the screen. The
 * order arrives as a serializable ORDER extra. setIntentO reads it both at first start (process)
 * and when the activity is reused (onNewIntent), and it also creates the network helper that the
 * rob tap uses later. A rob tap sends the driver's stored location with the order id.
 * httpDataHandler then turns the reply into one of three outcomes: open the order detail, offer a
 * recharge dialog, or open the rush history list.
 */
package com.ixnevex.truck.biz.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixnevex.ping.utils.DateUtil;

import com.ixnevex.base.view.DialogTools;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.order.LocatingEx;
import com.ixnevex.model.common.xunfei.Control;
import com.ixnevex.model.order.DoRushResponse;
import com.ixnevex.model.order.OrderModel;
import com.ixnevex.model.order.OrderResultResponse;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.wxapi.WXPayEntryActivity;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.CommonUtil;

/**
 * 抢单详情
 */
public class RushDetailActivity extends BaseActivity {
    @Bind(R.id.orderdistance)
    TextView orderdistance;
    @Bind(R.id.ordertype)
    ImageView ordertype;
    @Bind(R.id.orderstart)
    TextView orderstart;
    @Bind(R.id.orderend)
    TextView orderend;
    @Bind(R.id.orderother)
    TextView orderother;
    @Bind(R.id.orderemark)
    TextView orderemark;
    @Bind(R.id.orderfee)
    TextView orderfee;
    @Bind(R.id.rob)
    ImageView rob;
    @Bind(R.id.noanswer)
    ImageView noanswer;
    @Bind(R.id.orderrell)
    RelativeLayout orderrell;
    @Bind(R.id.other)
    LinearLayout other;
    /**
     * The order being shown; it is replaced only when an intent carries an ORDER extra, otherwise
     * the previous one is kept.
     */
    OrderResultResponse.DataEntity order;

    HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            dismissCircleProgressDialog();
            // Only connection id 4001 is acted on here; for any other id the progress dialog above
            // is the only effect.
            switch (connectionId) {
                case 4001:
                    CommonBean commonBean = (CommonBean) netHelper.getResponseValue(jsonString, DoRushResponse.class);
                    // An unparseable reply leaves the screen as it is, with only the progress
                    // dialog dismissed.
                    if (commonBean == null) {
                        break;
                    }
                    if (commonBean.isSuccess()) {
                        Control.xunfeiSpeechUtils.startSpeak("恭喜您抢单成功！请立即联系货主");
                        Intent intent2 = new Intent(RushDetailActivity.this,
                                com.ixnevex.truck.biz.order.OrderDetailActivity.class);
                        // After addFlags below, the intent carries both NEW_TASK and CLEAR_TOP;
                        // finish() then removes this screen, so back does not return here.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent2.putExtra("mOrderId", order.getOrderId());
                        intent2.putExtra("fromTrade", true);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent2);
                        finish();
                    } else {
                        // Error code 103 gets a two-button dialog: the first button closes this
                        // screen and the second opens the recharge page through gotoActivity. Any
                        // other failure opens the rush history list and closes this screen.
                        if (commonBean.ErrCode == 103) {
                            DialogTools dialogTools = new DialogTools(RushDetailActivity.this);
                            dialogTools.showTwoButtonAlertDialog("您的余额不足，不能抢单！想抢更多订单？赶快去充值吧~",
                                    RushDetailActivity.this, "稍后再说",
                                    "立即充值", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();

                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            gotoActivity(WXPayEntryActivity.class, true);

                                        }
                                    });
                        } else {
                            startActivity(new Intent(RushDetailActivity.this, RushResultActivity.class)
                                    .addFlags(((Intent.FLAG_ACTIVITY_CLEAR_TOP))));
                            finish();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            // Only the rush request's failure is handled, and only by closing the progress dialog.
            switch (connectionId) {
                case 4001:
                    dismissCircleProgressDialog();
                    break;
            }
        }
    };
    private CommonNetHelper netHelper;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_rush_detail;
    }

    /**
     * Builds a new CommonNetHelper on each call, then fills every view from order. Start and end
     * come from path nodes 0 and 1, so the order needs at least two nodes. The extra-services text
     * and the remark each reveal the shared other container only when they are non-empty, and
     * either one alone is enough to show it.
     */
    public void setIntentO(Intent i) {

        netHelper = new CommonNetHelper(httpDataHandler);

        if (i != null && i.getSerializableExtra("ORDER") != null) {

            order = (OrderResultResponse.DataEntity) i.getSerializableExtra("ORDER");
        }
        if (!TextUtils.isEmpty(order.getOrderId())) {
            orderstart.setText(order.getPathNodes().get(0).getAddress() + order.getPathNodes().get(0).getAddressName());
            orderend
                    .setText(order.getPathNodes().get(1).getAddress() + order.getPathNodes().get(1).getAddressName());
        }

        // Value-added items are joined with the enumeration comma; an empty result leaves other
        // and orderother at their layout visibility.
        String orderotherStr = CommonUtil.listToString(order.getValueAdd(), "、");
        if (!TextUtils.isEmpty(orderotherStr)) {
            other.setVisibility(View.VISIBLE);
            orderother.setVisibility(View.VISIBLE);
            orderother.setText(orderotherStr.trim());
        }
        if (!TextUtils.isEmpty((String) order.getRemark())) {
            other.setVisibility(View.VISIBLE);
            orderemark.setVisibility(View.VISIBLE);
            orderemark.setText(order.getRemark().toString().trim());
        }
        // 订单详情类型设置
        if (order.isImmediate()) {
            // Immediate orders show the distance to the driver and mark the header and type icon
            // as selected; scheduled orders select the rob button instead and show the use time.
            orderdistance.setText("距您" + order.getTodistance());
            orderrell.setSelected(true);
            ordertype.setSelected(true);
        } else {
            rob.setSelected(true);
            // The time string is split after its first two characters into two segments sized 18
            // and 30, and the weekday loses its parentheses; all three segments are drawn in
            // white.
            String weekstr = DateUtil.getWeekday(order.getUseTruckTime());
            String timeStr = DateUtil.getTimeStr(order.getUseTruckTime());
            int white = getResources().getColor(R.color.white);
            AndroidUtil.setTextSizeColor(orderdistance, new String[] { timeStr.substring(0, 2) + "    ",
                    timeStr.substring(2, timeStr.length()) + "    ", weekstr.replace("(", "").replace(")", "").trim() },
                    new int[] { white, white, white }, new int[] { 18, 30, 18 });
        }

        int grey = getResources().getColor(R.color.slider_grey_9);
        int red = getResources().getColor(R.color.red);
        // With a tip, the fee block has nine segments, with the price, tip and distance values
        // drawn in red. Without a tip it has seven segments and no tip part. Segment text, color
        // and size are written in step at the same index in the three arrays, so a new segment
        // needs an entry in each.
        if (order.getGratuity() > 0) {
            AndroidUtil
                    .setTextSizeColor(
                            orderfee,
                            new String[] { "需求车型  " + order.getTruckType(), "\n预计运费",
                                    order.getPrice() + "", "元(含小费", "+" + order.getGratuity(), "元)",
                                    "\n运输里程", order.getTransportDistance() + "", "公里" },
                            new int[] { grey, grey, red, grey, red, grey, grey, red, grey }, new int[] { 14, 14, 16,
                                    14, 14, 14, 14, 16, 14 });

        } else {
            AndroidUtil.setTextSizeColor(orderfee,
                    new String[] { "需求车型" + order.getTruckType(), "\n预计运费", order.getPrice() + "", "元",
                            "\n运输里程", order.getTransportDistance() + "", "公里" }, new int[] { grey, grey, red, grey,
                            grey, red, grey }, new int[] { 14, 14, 16, 14, 14, 16, 14 });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Redraws this existing instance for the new intent's order without binding the views
        // again.
        setIntentO(intent);
    }

    @OnClick({ R.id.rob, R.id.noanswer })
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaving just closes the screen; nothing is sent.
            case R.id.noanswer:
                finish();
                break;
            case R.id.rob:
                LocatingEx mLocating = new LocatingEx();
                // Location fields come from the values last stored in LocationPreference, not from
                // a fresh fix, and the country is fixed.
                mLocating.address = LocationPreference.getValue(this, "current_address");
                mLocating.area = LocationPreference.getValue(this, "current_area");
                mLocating.city = LocationPreference.getValue(this, "current_city");
                mLocating.country = "中国";
                mLocating.province = LocationPreference.getValue(this, "current_province");
                String latitude = LocationPreference.getValue(this, "current_lat");
                String longitude = LocationPreference.getValue(this, "current_lon");
                // A missing or non-numeric latitude or longitude is swallowed, leaving those
                // fields at LocatingEx's own values, and the request is still sent.
                try {
                    mLocating.latitude = Double.parseDouble(latitude);
                    mLocating.longitude = Double.parseDouble(longitude);
                } catch (Exception e) {

                }
                showCircleProgressDialog();
                // The reply arrives in httpDataHandler, which closes the progress dialog shown
                // just before.
                netHelper.requestNetData(new OrderModel().RushOrder(mUser.UserID, order.getOrderId(), mLocating));
                break;
            default:
        }

    }

    @Override
    protected void process(Bundle arg0) {
        // Views are bound before setIntentO, which writes to them.
        ButterKnife.bind(this);
        title_bar.setTitle("抢单");
        title_bar.showLeftNavBack();
        Intent i = getIntent();
        setIntentO(i);

    }

}
