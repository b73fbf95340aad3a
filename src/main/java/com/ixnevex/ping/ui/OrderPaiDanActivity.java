/*
 * Shows an order dispatched to the driver and lets them accept or reject it. onCreate reads the
 * order from the intent extra "extra_data" and fills the address, distance, remark,
 * extra-requirement, reward and goods-size views from it. It also wires the start button and the
 * reject text to onClick. Accepting posts request code 14, and rejecting (after text is entered in
 * the dialog) posts code 17. Both share mResponseCallBack, which shows a progress dialog, hides
 * it, and on success either opens SpellShowActivity or closes the page.
 */
package com.ixnevex.ping.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.response.BaseResponse;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.utils.MyLogger;

import com.baidu.mapapi.model.LatLng;
import com.ixnevex.model.common.xunfei.Control;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.common.LogisticsAPIs;
import com.ixnevex.ping.common.RequestParamBuilder;
import com.ixnevex.ping.model.LoadNode;
import com.ixnevex.ping.model.Reward;
import com.ixnevex.ping.model.response.ComfirmSpellResponse;
import com.ixnevex.ping.model.response.GetSpellDetailResponse;
import com.ixnevex.ping.weiget.OpenOrderDiolog;
import com.ixnevex.ping.widget.CircleProgressDialog;
import com.ixnevex.ping.widget.T;
import com.ixnevex.truck.R;
import com.ixnevex.truck.demonservice.OrderService;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.LocationMapUtil;

import java.util.ArrayList;

/**
 * 派单页面
 */
public class OrderPaiDanActivity extends Activity implements View.OnClickListener {
    MyLogger logger = MyLogger.getLogger("OrderPaiDanActivity");

    /**
     * One callback serves both requests, told apart by requestCode: 14 from requestComfirmSpell
     * and 17 from requestMismatchSpell; any other code is ignored on success.
     */
    ResponseCallBack<String> mResponseCallBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            // A new dialog is created on every start and stored in mCircleProgressDialog, which
            // holds only the latest one.
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            switch (requestCode) {
            case 14:
                // The spinner is hidden before parsing, so it closes whether or not the response
                // is usable.
                dismissCircleProgressDialog();
                ComfirmSpellResponse comfirmSpellResponse = JsonUtil.fromJson(result, ComfirmSpellResponse.class);
                // A null parse result counts as failure and gets the fixed fallback message
                // instead of errorMsg.
                if (comfirmSpellResponse != null && comfirmSpellResponse.isSuccess()) {
                    Control.xunfeiSpeechUtils.startSpeak("接单成功，请立即联系货主，确认货主信息！");

                    // The order id is passed under "spellId", and this page finishes so Back does
                    // not return to an order already taken.
                    Intent intent = new Intent(OrderPaiDanActivity.this, SpellShowActivity.class);
                    intent.putExtra("spellId", orderDetail.data.id);
                    startActivity(intent);
                    OrderPaiDanActivity.this.finish();
                }
                else {
                    showShortToast(comfirmSpellResponse == null ? "调用开始运输接口失败" : comfirmSpellResponse.errorMsg);
                }
                break;
            case 17:
                dismissCircleProgressDialog();
                BaseResponse mismatchSpellResponse = JsonUtil.fromJson(result, BaseResponse.class);
                // On success the server's errorMsg is shown as the notice, then the page closes.
                if (mismatchSpellResponse != null && mismatchSpellResponse.isSuccess()) {
                    showShortToast(mismatchSpellResponse.errorMsg);
                    OrderPaiDanActivity.this.finish();
                }
                else {
                    showShortToast(mismatchSpellResponse == null ? "调用拒单接口失败" : mismatchSpellResponse.errorMsg);
                }
                break;
            default:
                break;
            }
        }

        @Override
        public void onFailure(int requestCode, int rt) {
            // A failed request only hides the spinner; no message is shown and the page stays
            // open.
            dismissCircleProgressDialog();
        }
    };

    @Bind(R.id.layout_address)
    LinearLayout mLayoutAddress;

    @Bind(R.id.tv_order_title)
    TextView mTvOrderTitle;

    /**
     * Null whenever no progress dialog is showing; set by showCircleProgressDialog and cleared by
     * dismissCircleProgressDialog.
     */
    CircleProgressDialog mCircleProgressDialog;
    /**
     * Built once in onCreate; its finish callback sends the rejection.
     */
    OpenOrderDiolog mOpenOrderDialog;

    @Bind(R.id.btnStartSpell)
    Button btnStartSpell;

    @Bind(R.id.tvCurTime)
    TextView tvCurTime;

    @Bind(R.id.tv_finish_time)
    TextView tv_finish_time;

    @Bind(R.id.tvExtra)
    TextView tvExtra;

    @Bind(R.id.tv_uncan)
    TextView tv_uncan;

    @Bind(R.id.tvRewordInfo)
    TextView tvRewordInfo;

    @Bind(R.id.tvGoodsSize)
    TextView tvGoodsSize;

    /**
     * Declared before timer on purpose: field initializers run in order, so the timer is built
     * with 10000 ms rather than 0.
     */
    private int count = 10000;
    /**
     * When started, it counts down 10 s in 1 s ticks, showing whole seconds left. For example,
     * 7400 ms left shows "(7)". onFinish re-enables the button and restores its plain label.
     */
    private CountDownTimer timer = new CountDownTimer(count, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnStartSpell.setText("开始运输(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            btnStartSpell.setEnabled(true);
            btnStartSpell.setText("开始运输");
        }
    };
    /**
     * Filled from the intent in onCreate; both requests read orderDetail.data.id, so it must be
     * set before any click.
     */
    GetSpellDetailResponse orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ping_send_order_inform1);
        // Must follow setContentView, since binding looks the views up in the layout just set.
        ButterKnife.bind(this);

        btnStartSpell.setOnClickListener(this);
        tv_uncan.setOnClickListener(this);
        mOpenOrderDialog = new OpenOrderDiolog(this);
        mOpenOrderDialog.setOnFinishClickListener(new OpenOrderDiolog.OnFinishClickListener() {
            // content is the text entered in the dialog, sent as the rejection reason along with
            // the current user id and the order id.
            @Override
            public void onFinsh(String content) {
                // 拒单
                String truckerId = UserInfoCommon.getInstance().getUserID();
                String spellId = orderDetail.data.id;
                requestMismatchSpell(truckerId, spellId, content);
            }
        });
        // The page relies on this extra: the lines below dereference orderDetail without a null
        // check.
        if (getIntent().hasExtra("extra_data")) {
            orderDetail = (GetSpellDetailResponse) getIntent().getSerializableExtra("extra_data");
        }
        // The first node is the start and the last is the destination. With a single node both are
        // the same, and nodes must not be empty.
        LoadNode node1 = orderDetail.data.nodes.get(0).orderNode;
        LoadNode node2 = orderDetail.data.nodes.get(orderDetail.data.nodes.size() - 1).orderNode;

        // The distance shown in the title is measured to the start node only.
        String distance = LocationMapUtil.getInstance(this)
                .getDistance(new LatLng(node1.latitude, node1.longitude));
        distance = "  距您" + distance;
        mTvOrderTitle.setText(distance);
        tvCurTime.setText(orderDetail.data.time + "");
        View viewNode = LayoutInflater.from(this).inflate(R.layout.layout_path_node_paidan, null);
        // 起始地
        TextView tv_address_start = (TextView) viewNode.findViewById(R.id.tv_address_start);
        // Formats "name(address)" and strips the text "null" left by null fields, e.g. a null name
        // with address "X" gives "(X)".
        tv_address_start.setText(String.format("%s(%s)", node1.addressName, node1.address).replace("null", ""));
        // 目的地
        TextView tv_address_end = (TextView) viewNode.findViewById(R.id.tv_address_end);
        tv_address_end.setText(String.format("%s(%s)", node2.addressName, node2.address).replace("null", ""));
        // 途经点
        TextView tv_pass_by = (TextView) viewNode.findViewById(R.id.tv_pass_by);
        // Counts the nodes between start and end, e.g. 5 nodes give 3. With 2 nodes (0) or 1 node
        // (-1), the pass-by row and the end line are hidden.
        int passByNum = orderDetail.data.nodes.size() - 2;
        if (passByNum > 0) {
            tv_pass_by
                    .setText(Html.fromHtml(String.format("还有<font color='#333333'>%s</font>个途经点", passByNum)));
        }
        else {
            viewNode.findViewById(R.id.viewPassBy).setVisibility(View.GONE);
            viewNode.findViewById(R.id.lineEnd).setVisibility(View.GONE);
        }

        mLayoutAddress.addView(viewNode);
        int blackColor = getResources().getColor(R.color.black);
        int greyColor = getResources().getColor(R.color.grey_6);
        int redColor = getResources().getColor(R.color.red);
        // 备注
        if (TextUtils.isEmpty(orderDetail.data.marks)) {
            tv_finish_time.setVisibility(View.GONE);
        }
        else {
            tv_finish_time.setVisibility(View.VISIBLE);
            tv_finish_time.setText("备注: " + orderDetail.data.marks);
        }
        // 额外要求
        String tips = OrderService.unRepetitionValue(orderDetail);
        // The view is made visible only for text longer than one character, but the text is set
        // either way.
        if (tips != null && tips.length() > 1) {
            tvExtra.setVisibility(View.VISIBLE);
        }
        tvExtra.setText("额外要求: " + tips);

        // 奖励信息
        double distance_price = 0d;
        // type 1: 远距离奖励
        ArrayList<Reward> list = orderDetail.data.reward;
        if (list != null && list.size() > 0) {
            // If several rewards have type 1, the last one's price wins.
            for (int i = 0; i < list.size(); i++) {
                Reward reward = list.get(i);
                if (reward.type == 1) {
                    distance_price = reward.rewardPrice;
                }
            }
        }

        // Chooses one of four layouts by whether the order reward and the distance reward are
        // positive. Each call passes parallel arrays of text, colour and size, whose lengths must
        // match. The freight amount is always red at size 17, e.g. both rewards give six segments.
        if (orderDetail.data.rewardPrice > 0) {
            if (distance_price > 0) {
                AndroidUtil.setTextSizeColor(
                        tvRewordInfo,
                        new String[] { "运费 ", String.format("%s元\n", orderDetail.data.price), "+接单奖励",
                                String.format("%s元\n", orderDetail.data.rewardPrice), "+远距离奖励",
                                String.format("%s元\n", distance_price) },
                        new int[] { blackColor, redColor, greyColor,
                                getResources().getColor(R.color.dialog_green_text), greyColor, getResources()
                                        .getColor(R.color.dialog_green_text) }, new int[] { 14, 17, 14, 14, 14, 14 });
            }
            else {
                AndroidUtil.setTextSizeColor(
                        tvRewordInfo,
                        new String[] { "运费 ", String.format("%s元\n", orderDetail.data.price), "+接单奖励",
                                String.format("%s元\n", orderDetail.data.rewardPrice) },
                        new int[] { blackColor, redColor, greyColor,
                                getResources().getColor(R.color.dialog_green_text) }, new int[] { 14, 17, 14, 14 });
            }
        }
        else {
            if (distance_price > 0) {
                AndroidUtil.setTextSizeColor(
                        tvRewordInfo,
                        new String[] { "运费 ", String.format("%s元\n", orderDetail.data.price), "+远距离奖励",
                                String.format("%s元\n", distance_price) },
                        new int[] { blackColor, redColor, greyColor,
                                getResources().getColor(R.color.dialog_green_text) }, new int[] { 14, 17, 14, 14 });
            }
            else {
                AndroidUtil.setTextSizeColor(tvRewordInfo,
                        new String[] { "运费 ", String.format("%s元\n", orderDetail.data.price) },
                        new int[] { blackColor, redColor }, new int[] { 14, 17 });
            }
        }
        // 体积 重量
        if (orderDetail.data.volume > 0.0) {
            AndroidUtil.setTextSizeColor(
                    tvGoodsSize,
                    new String[] { "体积: ", String.format("%s", orderDetail.data.volume), " 立方\n", "重量: ",
                            String.format("%s", orderDetail.data.weight), " kg" }, new int[] { greyColor, blackColor,
                            greyColor, greyColor, blackColor, greyColor }, new int[] { 14, 14, 14, 14, 14, 14 });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call replaces the stored reference without dismissing the previous dialog.
     */
    protected void showCircleProgressDialog() {
        mCircleProgressDialog = new CircleProgressDialog(this);
        mCircleProgressDialog.show();
    }

    protected void dismissCircleProgressDialog() {
        // The null check makes repeated calls harmless, e.g. onSuccess followed by another
        // dismissal.
        if (mCircleProgressDialog != null) {
            mCircleProgressDialog.dismiss();
            mCircleProgressDialog = null;
        }
    }

    /**
     * 发送接单请求
     * 
     * @param truckerId 司机id
     * @param spellId 订单id
     */
    private void requestComfirmSpell(String truckerId, String spellId) {
        // Code 14 must match the case in mResponseCallBack that handles the accept result.
        String params = RequestParamBuilder.comfirmSpell(truckerId, spellId);
        int requestCode = 14;
        String url = LogisticsAPIs.API.Url_comfirmSpell;

        NetRequestHelper.getInstance().sendHttpRequestWithPost(url, params, requestCode, mResponseCallBack);
    }

    private void requestMismatchSpell(String truckerId, String spellId, String content) {
        // Code 17 must match the callback's reject case; content is the reason typed in the
        // dialog.
        String params = RequestParamBuilder.mismatchSpell(truckerId, spellId, content);
        int requestCode = 17;
        String url = LogisticsAPIs.API.Url_mismatchSpell;

        NetRequestHelper.getInstance().sendHttpRequestWithPost(url, params, requestCode, mResponseCallBack);
    }

    public void showShortToast(String msg) {
        T.showLong(this, msg);
    }

    public void updateData(LoadNode node) {

    }

    @Override
    public void onClick(View v) {
        // Only btnStartSpell and tv_uncan are registered in onCreate. Accepting goes straight to
        // the request, while rejecting first opens the dialog.
        switch (v.getId()) {
        // 接单
        case R.id.btnStartSpell:
            String truckerId = UserInfoCommon.getInstance().getUserID();
            String spellId = orderDetail.data.id;
            requestComfirmSpell(truckerId, spellId);
            break;

        case R.id.tv_uncan:
            mOpenOrderDialog.showWithAnimation();
            mOpenOrderDialog.setOutTouch(true);
            break;

        default:
            break;
        }
    }

}
