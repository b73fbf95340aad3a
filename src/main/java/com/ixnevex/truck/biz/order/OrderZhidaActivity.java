/*
 * Shows one incoming order to the driver and lets them grab or decline it under a countdown.
 * process fills the page from the order and invariant extras and speaks the order aloud when a
 * speech helper exists. It then starts a three-second lock before the take button works, and that
 * lock hands over to a longer countdown whose expiry closes the page. Taking the order sends a
 * rush request, and newRushOrder handles its reply, leading to the detail page, a waiting page, a
 * recharge prompt or a taken notice. Declining records the order id locally. Several exits go
 * through checkCacheOrder, which finishes the activity and drops the order from OrderService.
 */
package com.ixnevex.truck.biz.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.BaseActivity;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.order.LocatingEx;
import com.ixnevex.model.common.order.OrderDynamic;
import com.ixnevex.model.common.order.OrderSchedule;
import com.ixnevex.model.common.xunfei.Control;
import com.ixnevex.model.order.DoRushResponse;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.OrderModel;
import com.ixnevex.truck.R;
import com.ixnevex.truck.demonservice.OrderService;
import com.ixnevex.truck.wxapi.WXPayEntryActivity;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.LocationMapUtil;

import java.util.List;

public class OrderZhidaActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.btn_take_order) Button mBtnTakeOrder;
    @Bind(R.id.btn_not_take) Button mBtnNotTake;
    @Bind(R.id.tv_order_title) TextView mTvOrderTitle;
    @Bind(R.id.tv_order_map) TextView mTvOrderMap;//地图导航
    @Bind(R.id.iv_book_order) ImageView mIvBookOrder;
    @Bind(R.id.tvStart) TextView mTvStart;
    @Bind(R.id.tvEnd) TextView mTvEnd;
    @Bind(R.id.tv_remark) TextView mTvRemark;
    @Bind(R.id.ivRemark) ImageView ivRemark;
    @Bind(R.id.tvPrice) TextView mTvPrice;
    @Bind(R.id.layout_content) ScrollView mLayoutContent;
    @Bind(R.id.pathway_line) View pathLine;//途经点分割线
    @Bind(R.id.pathway_num) TextView pathNum;//途经点个数
    /**
     * order and invariant both come from the starting intent in process. order supplies the id
     * used by every request, and invariant supplies the displayed and spoken details.
     */
    private OrderDynamic order;//订单信息
    private List<NewOrderResponse.PathNodes> pathList;
    private NewOrderResponse.OrderInvariant invariant;
    private Handler myHandler;
    private CommonNetHelper netHelper;
    private OrderModel orderModel = new OrderModel();

    /**
     * Routes network replies by connection id. Both callbacks dismiss the loading dialog first, so
     * a reply of either kind clears the spinner shown by takeOrder.
     */
    HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            dialogTools.dismissLoadingdialog();
            switch (connectionId) {
                case 4001:
                    CommonBean responseValue = netHelper.getResponseValue(jsonString, CommonBean.class);
                    newRushOrder(jsonString);
                    break;
                case 410:
                    // The raw reply is stored before parsing, so it is kept even when the result
                    // is a failure.
                    DataManager.saveTempInfo("抢单筛选", jsonString);
                    CommonBean waitingResponse = netHelper.getResponseValue(jsonString, CommonBean.class);
                    if (waitingResponse.isSuccess()) {
                        rushWait();
                    } else {
                        // This error does not end the attempt; the branch polls instead. Each such
                        // reply schedules one more status query 800 ms later, and polling
                        // continues until a success or a different error arrives.
                        if (waitingResponse.ErrCode == 5) {
                           //正在分单，再查询
                            if (myHandler == null) {
                                // The Handler is created once and reused, so repeated polls share
                                // one handler.
                                myHandler = new Handler();
                            }
                            if (!isFinishing()) {
                                myHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This is checked again inside the delayed task because
                                        // the page may close during the 800 ms wait, and
                                        // getOrderRushStatus dereferences order.
                                        if (!isFinishing()) {
                                            getOrderRushStatus();
                                        }
                                    }
                                }, 800);
                            }
                        }else {
                            // Any other error code is treated as a lost order. The button is
                            // locked with the 已被抢 (already taken) label, and confirming the dialog
                            // leaves through checkCacheOrder.
                            waitingCountTimer.cancel();
                            mBtnTakeOrder.setEnabled(false);
                            mBtnTakeOrder.setText("已被抢");
                            dialogTools.showOneButtonAlertDialog(waitingResponse.ErrMsg, OrderZhidaActivity.this, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkCacheOrder();
                                }
                            });
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            dialogTools.dismissLoadingdialog();
            // Only a failed connection 4001 changes the page. It makes the decline button visible
            // and enables the take button again, the opposite of the state takeOrder sets, so the
            // driver can retry or decline. Failures of other connections only clear the dialog.
            if (connectionId == 4001){
                showNetWarning();
                mBtnNotTake.setVisibility(View.VISIBLE);
                mBtnTakeOrder.setEnabled(true);
            }
        }
    };

    /**
     * Requests the rush status for this user and order, so order must be non-null here. It is
     * called from the delayed retry task above.
     */
    private void getOrderRushStatus() {
        netHelper.requestNetData(new OrderModel().GetRushDynamicNewV2(userBean.UserID, order.ID));
    }

    /**
     * count labels the first countdown. It is decremented on every tick and is never reset.
     */
    private int count = 3;
    /**
     * A three-second lock shown on the take button, with one tick per second. process starts it
     * only when the isstop extra is not true. When it finishes, it enables the button and hands
     * over to rushCountTimer.
     */
    private CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long ticker) {
            AndroidUtil.setTextSizeColor(mBtnTakeOrder, new String[]{"抢单\n", String.valueOf(count--)}, null, new int[]{18, 14});

        }

        @Override
        public void onFinish() {
            mBtnTakeOrder.setEnabled(true);
            rushCountTimer.start();
        }
    };

    /**
     * Starts at 30 and is decremented on each tick, so the label counts down by one per second
     * from 30.
     */
    private int rushCountDown = 30;
    /**
     * The grab window after the lock. If the driver has not taken the order when it expires,
     * speech stops and the page closes through checkCacheOrder. takeOrder and a lost-order reply
     * cancel it, so it cannot close the page during a request.
     */
    private CountDownTimer rushCountTimer = new CountDownTimer(29000, 1000) {
        @Override
        public void onTick(long ticker) {
            AndroidUtil.setTextSizeColor(mBtnTakeOrder, new String[]{"抢单\n", String.valueOf(rushCountDown--)}, null, new int[]{18, 14});
        }

        @Override
        public void onFinish() {
            stopSpeech();//停止播放语音
            checkCacheOrder();
        }
    };

    private int waitingCountDown = 1;
    /**
     * A one-second timer whose finish also leaves through checkCacheOrder. It is cancelled on the
     * taken-reply, isstop and destroy paths.
     */
    private CountDownTimer waitingCountTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long ticker) {
        }

        @Override
        public void onFinish() {
            checkCacheOrder();
        }
    };

    /**
     * 停止播放语音
     */
    private void stopSpeech() {
        // A new Message is built on each call because Android refuses to enqueue a Message
        // instance that is already queued.
        Message message = new Message();
        message.what = 5;
        Control.myHandler.sendMessage(message);
    }

    boolean isstop ;
    /**
     * 拒绝接单
     */
    public  void notTake() {
        // Sends the ignore request without a loading dialog. It then records the decline locally
        // and closes the page without waiting for the reply.
        MobclickAgent.onEvent(this, "home_reject_order");
        netHelper.requestNetData(orderModel.ignoreOrder(userBean.UserID, order.ID));
        //reject_order_time存放第一次拒绝时的时间，一天后清零
        //reject_order存放拒绝订单id
        DataManager dataManager = new DataManager(OrderZhidaActivity.this);
        String lastRejectTime = dataManager.readUnencryptData("reject_order_time");
        // The stored list is a comma-terminated string of order ids, and the stored time is that
        // of the first decline in the current period. For example, declining order 12 first stores
        // the current time and '12,'. Declining 15 later the same day gives '12,15,' and leaves
        // the time unchanged.
        if (TextUtils.isEmpty(lastRejectTime)) {//第一次拒绝，
            dataManager.saveUnencryptData("reject_order_time", System.currentTimeMillis() + "");
            dataManager.saveUnencryptData("reject_order", order.ID + ",");
        } else {//不是第一次拒绝
            // On a later day the list restarts from this order instead of being extended.
            if (dataManager.isYesterdayDay(lastRejectTime)) {//第二天第一次拒绝，
                dataManager.saveUnencryptData("reject_order_time", System.currentTimeMillis() + "");
                dataManager.saveUnencryptData("reject_order", order.ID + ",");
            } else {//不是第二天，将这个默认拒绝单号 存起来，不置空
                // In the same period the time is not rewritten, so the period keeps running from
                // its first decline, not from the latest one.
                String lastOrders = dataManager.readUnencryptData("reject_order");
                dataManager.saveUnencryptData("reject_order", (lastOrders + order.ID + ","));
            }
        }
        checkCacheOrder();//继续从订单列表读取
    }

    private void takeOrder() {
        // Cancelled first so the grab window cannot expire and close the page while the request is
        // in flight.
        rushCountTimer.cancel();
        // Hiding decline and disabling take prevents a second request until a reply or failure
        // arrives.
        mBtnNotTake.setVisibility(View.INVISIBLE);
        mBtnTakeOrder.setEnabled(false);
        dialogTools.showModelessLoadingDialog();
        //调用抢单接口
        LocatingEx mLocating = new LocatingEx();
        // The driver's position is read from values stored in LocationPreference, and the country
        // is fixed to 中国.
        mLocating.address = LocationPreference.getValue(this, "current_address");
        mLocating.area = LocationPreference.getValue(this, "current_area");
        mLocating.city = LocationPreference.getValue(this, "current_city");
        mLocating.country = "中国";
        mLocating.province = LocationPreference.getValue(this, "current_province");
        String latitude = LocationPreference.getValue(this, "current_lat");
        String longitude = LocationPreference.getValue(this, "current_lon");
        // A missing or non-numeric coordinate makes parseDouble throw. The exception is swallowed,
        // so the request is still sent. If only the longitude fails, the latitude is already set
        // and the longitude keeps its default.
        try {
            mLocating.latitude = Double.parseDouble(latitude);
            mLocating.longitude = Double.parseDouble(longitude);
        } catch (Exception exception) {
        }
        netHelper.requestNetData(orderModel.RushOrder(userBean.UserID, order.ID,  mLocating));
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_zhida;
    }

    @Override
    protected void initPageView() {
        // Assigns all @Bind fields through the generated binder. process reads those fields, so
        // binding has to happen before it.
        ButterKnife.bind(this);
        AndroidUtil.disableKeyguardWakeScreen(this);//屏幕常亮
    }

    @Override
    protected void initPageViewListener() {
        // Every request in this class goes through netHelper, so no request may be sent before
        // this runs.
        netHelper = new CommonNetHelper(httpDataHandler);
    }

    @Override
    @OnClick({R.id.btn_not_take, R.id.btn_take_order})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_not_take://拒绝
                // Decline does nothing until an order has been read, because notTake uses
                // order.ID.
                if (order != null) {
                    stopSpeech();//停止播放语音
                    notTake();
                }
                break;
            case R.id.btn_take_order://抢单
                takeOrder();
                break;
            case R.id.tv_order_map://地图导航
                startActivity(new Intent());
                break;

        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // The take button starts disabled. The lock timer's finish or the isstop branch enables
        // it.
        mBtnTakeOrder.setEnabled(false);
        Intent intent = getIntent();
        if (intent != null) {
            order = (OrderDynamic) intent.getSerializableExtra("order");
            invariant = (NewOrderResponse.OrderInvariant) intent.getSerializableExtra("invariant");
        }
        // invariant supplies the spoken text and the start point. Speech starts whether or not
        // order was present, and hyphens in the text are replaced by spaces before it is spoken.
        if (Control.xunfeiSpeechUtils != null){
            String distance = LocationMapUtil.getInstance(this).getDistance(new LatLng(invariant.getStart().Latitude, invariant.getStart().Longitude));
            distance = "  距您" + distance;
            Control.xunfeiSpeechUtils.startSpeak(invariant.makeSpeechDetail(distance).replace("-", " "));
        }

        if (order != null) {
            int red = getResources().getColor(R.color.red);
            int black = getResources().getColor(R.color.black);
            // Alternating segments give black labels and larger red numbers. For example, a
            // distance of 12 and a cost of 80 read '运输里程 12 公里 预计运费 80 元'.
            AndroidUtil.setTextSizeColor(mTvPrice, new String[]{"运输里程", String.format("%s", invariant.Distance), "公里    预计运费", String.format("%s", invariant.Cost), "元"}, new int[]{black, red, black, red, black}, new int[]{15, 26, 15, 26, 15});//添加字体颜色

            // Scheduled orders show the booking flag and the time in the title, while immediate
            // orders show the distance from the driver instead. Any other schedule value leaves
            // the title as laid out.
            if (invariant.getOrderSchedule() == OrderSchedule.Schedule) {// 预定标记
                mIvBookOrder.setVisibility(View.VISIBLE);
                mIvBookOrder.setImageResource(R.drawable.flag_schedule);
                mTvOrderTitle.setBackgroundResource(R.drawable.bg_order_rush_title_schedule);
                AndroidUtil.setTextSizeColor(mTvOrderTitle, new String[]{invariant.getTimeDetail(invariant.TimeTick)}, null, new int[]{19});
            } else if (invariant.getOrderSchedule() == OrderSchedule.Immediate) {// 即时标记

                mIvBookOrder.setVisibility(View.VISIBLE);
                mIvBookOrder.setImageResource(R.drawable.flag_immediate);
                LocationMapUtil locationMapUtil = new LocationMapUtil(this);
                double distance = locationMapUtil.calculateWithCurrentLocationDistanceNum(new LatLng(invariant.getStart().Latitude, invariant.getStart().Longitude));
                // Distances under 1000 are shown in metres and larger ones in kilometres, both
                // with two decimals. For example, 850 gives '850.00 米' and 2350 gives '2.35 公里'.
                String distanceResult = String.format("%.2f", distance < 1000 ? distance : distance / 1000);                AndroidUtil.setTextSizeColor(mTvOrderTitle, new String[]{"距您", distanceResult, distance < 1000 ? "米" : "公里"}, null, new int[]{20, 30, 20});
            }

            //显示额外要求和备注
            String extraRequest = CommonUtil.listToString(invariant.ValueAdd, "、");
            String notes = invariant.Notes;
            // A nonzero gratuity is placed before the extra requests. For example, a gratuity of 5
            // with requests 'A、B' gives '加5元小费叫车, A、B'.
            if (invariant.Gratuity != 0) {
                extraRequest = String.format("加%s元小费叫车, %s", invariant.Gratuity, extraRequest);
            }
            // The remark row is hidden only when both parts are empty. Otherwise a newline follows
            // the extra requests only when they exist, so notes on their own start on the first
            // line.
            if (TextUtils.isEmpty(extraRequest) && TextUtils.isEmpty(notes)) {
                mTvRemark.setVisibility(View.GONE);
            } else {
                AndroidUtil.setTextSizeColor(mTvRemark, new String[]{TextUtils.isEmpty(extraRequest) ? extraRequest : extraRequest + "\n", notes}, new int[]{getResources().getColor(R.color.grey_6), getResources().getColor(R.color.dialog_green_text)}, new int[]{17, 13});
                mTvRemark.setVisibility(View.VISIBLE);
                ivRemark.setVisibility(View.VISIBLE);
            }
            //显示起始地点终点
            pathList = invariant.PathNodes;
            NewOrderResponse.PathNodes start = invariant.getStart();
            NewOrderResponse.PathNodes end = invariant.getDestination();
            // String.format turns a null field into the text 'null', which replace then strips.
            // For example, a null Address with AddressName 'Gate 2' gives 'Gate 2'. The name is
            // appended only when it is non-empty and differs from Address.
            if (!TextUtils.isEmpty(start.AddressName) && !start.AddressName.equals(start.Address))//Address和AddressName相同时，只显示AddressName
                mTvStart.setText(String.format("%s%s", start.Address, start.AddressName).replace("null", ""));
            else mTvStart.setText(String.format("%s", start.Address).replace("null", ""));
            if (!TextUtils.isEmpty(end.AddressName) && !end.AddressName.equals(end.Address))
                mTvEnd.setText(String.format("%s%s", end.Address, end.AddressName).replace("null", ""));
            else mTvEnd.setText(String.format("%s", end.Address).replace("null", ""));
            // With isstop set, the lock and both countdowns are cancelled and the button is
            // enabled at once, so no timer closes the page. Otherwise the three-second lock
            // starts.
            if (intent.hasExtra("isstop") && intent.getBooleanExtra("isstop", false)) {
                timer.cancel();
                mBtnTakeOrder.setEnabled(true);
                rushCountTimer.cancel();
                waitingCountTimer.cancel();
            } else {
                timer.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling all three timers keeps their callbacks from touching views or finishing a
        // page that is already destroyed.
        timer.cancel();
        rushCountTimer.cancel();
        waitingCountTimer.cancel();
        super.onDestroy();
    }

    /**
     * With the body empty, the back key does nothing, so the page closes only through the buttons,
     * the timers or the replies.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
    private void newRushOrder(String jsonString) {
        // The raw reply is saved before parsing, so it is kept even when parsing fails.
        DataManager.saveTempInfo("抢单", jsonString);
        DoRushResponse doRushResponse = netHelper.getResponseValue(jsonString, DoRushResponse.class);
        // A null parse result shows an error and leaves through checkCacheOrder. Unlike the other
        // branches, this one skips removeReadOrder.
        if (doRushResponse == null) {
            showInfo("解析出错");
            checkCacheOrder();
        } else {
            if (doRushResponse.isSuccess()) {
                rushSuccess();
            } else {
                if (doRushResponse.ErrCode == 5) {
                    if (Control.xunfeiSpeechUtils != null) {
                        Control.xunfeiSpeechUtils.stopSpeak();
                    }
                    rushWait();//等待分单
                } else if (doRushResponse.ErrCode == 103) {
                    if (Control.xunfeiSpeechUtils != null) {
                        Control.xunfeiSpeechUtils.stopSpeak();
                    }
                    dialogTools.showTwoButtonAlertDialog("您的余额不足，不能抢单！想抢更多订单？赶快去充值吧~", this, "稍后再说", "立即充值", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogTools.showModelessLoadingDialog();
                            gotoActivity(WXPayEntryActivity.class, true);
                        }
                    });
                    OrderService.removeOrderList();
                } else {
                    //不是等待分单
                    rushCountTimer.cancel();
                    // With the countdown cancelled above, the page stays open until the dialog is
                    // confirmed. The button is locked with the 已被抢 label.
                    mBtnTakeOrder.setEnabled(false);
                    mBtnTakeOrder.setText("已被抢");
                    dialogTools.showOneButtonAlertDialog(doRushResponse.ErrMsg, this, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkCacheOrder();
                        }
                    });
                }
            }
            // Runs for every parsed reply, success or failure, after the branch above.
            OrderService.removeReadOrder(order.ID);
        }
    }
    private void rushWait() {
        // CLEAR_TOP removes any activities above an existing RushResultActivity, and this page
        // finishes so it is not returned to.
        startActivity(new Intent(this, RushResultActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    private void rushSuccess() {

        if (Control.xunfeiSpeechUtils != null) {
            Control.xunfeiSpeechUtils.startSpeak("恭喜您抢单成功！请立即联系货主");
        }
        // Opens the order detail page with the order id and the fromTrade flag. addFlags keeps the
        // CLEAR_TOP set by setFlags and adds NEW_TASK.
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mOrderId", order.ID);
        intent.putExtra("fromTrade", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void checkCacheOrder() {
        // finish only schedules the close, so the removal below still runs. order must be non-null
        // here.
        finish();
        OrderService.removeReadOrderAndNoReadOrder(order.ID);
    }
}
