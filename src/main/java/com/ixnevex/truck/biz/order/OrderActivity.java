/*
 * Shows one incoming freight order on a page that can appear over the lock screen, and lets the
 * driver grab it or pass on it. process reads the order and its invariant data from the Intent,
 * fills the views, draws the route rows through AddressAdapter and starts a six-second timer.
 * While that timer runs, the grab area stays disabled. When it ends, the grab area is enabled and
 * a thirty-one-second timer starts that closes the page if the driver does nothing. A grab sends
 * doRush, and httpDataHandler handles the reply under connection ID 401. Passing sends
 * ignoreOrder, adds the order ID to a per-day local list and closes the page through
 * checkCacheOrder.
 */
package com.ixnevex.truck.biz.order;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.LogsPrinter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.ixnevex.base.BaseActivity;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.order.OrderDynamic;
import com.ixnevex.model.common.order.OrderRanges;
import com.ixnevex.model.common.order.OrderSchedule;
import com.ixnevex.model.common.xunfei.Control;
import com.ixnevex.model.order.DoRushResponse;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.OrderModel;
import com.ixnevex.truck.R;
import com.ixnevex.truck.demonservice.OrderService;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.util.LocationMapUtil;

import de.tavendo.autobahn.WebSocketException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 真正显示订单详情的界面，需要点击抢单
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {
    //视图
    private RelativeLayout rlytTakeOrder;        // 点击抢单
    private ImageView ivTakeOrder;               //抢单时的背景图片
    private TextView tvTakeOrder;                //"抢单"看成文字
    private TextView tvMs;                       //抢单按钮上的抢单秒数

    private View layoutTitle;                    //标题
    private NewTextView tvOrderTitle;            //标题
    private ImageView ivBookOrder;               //是否预约图片标志
    private LinearLayout llytAddress;            //地址参数
    private NewTextView tvTruckType;             //车类型
    private NewTextView tvActionList;            //附加功能
    private LinearLayout llytNotes;              //备注参数
    private NewTextView tvNotes;                 //订单备注
    private NewTextView tvDistance;              //路程参数
    private NewTextView tvCost;                  //订单费用

    private Button btnNotTake;                //放弃抢单
    private ImageView ivFlagDriver;           //是否标记司机参数
    /**
     * Built in initPageViewListener around httpDataHandler, whose callbacks branch on the
     * connection ID, so it is null until that method has run.
     */
    private CommonNetHelper netHelper;
    private OrderModel orderModel = new OrderModel();
    private String TAG = "__OrderActivity";

    /**
     * Filled together with invariant in process; onClick and process read invariant without a null
     * check once order is present, so the Intent must carry both extras.
     */
    private OrderDynamic order;  //从Intent中获取的订单
    private NewOrderResponse.OrderInvariant invariant;
    private List<NewOrderResponse.PathNodes> pathList;
    /**
     * Kept as a field because onDestroy must re-enable the same lock object that initManager
     * disabled.
     */
    private KeyguardManager.KeyguardLock kl;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order;
    }

    @Override
    protected void initPageView() throws WebSocketException {
        rlytTakeOrder = (RelativeLayout) findViewById(R.id.rlyt_take_order);
        ivTakeOrder = (ImageView) findViewById(R.id.iv_take_order);
        tvTakeOrder = (TextView) findViewById(R.id.tv_take_order);
        tvMs = (TextView) findViewById(R.id.tv_ms);

        layoutTitle = findViewById(R.id.layoutTitle);
        tvOrderTitle = (NewTextView) findViewById(R.id.tv_order_title);
        ivBookOrder = (ImageView) findViewById(R.id.iv_book_order);
        llytAddress = (LinearLayout) findViewById(R.id.llyt_address);
        tvTruckType = (NewTextView) findViewById(R.id.tv_truck_type);
        tvActionList = (NewTextView) findViewById(R.id.tv_action_list);
        llytNotes = (LinearLayout) findViewById(R.id.llyt_notes);
        tvNotes = (NewTextView) findViewById(R.id.tv_notes);
        tvDistance = (NewTextView) findViewById(R.id.tv_distance);
        tvCost = (NewTextView) findViewById(R.id.tv_cost);

        btnNotTake = (Button) findViewById(R.id.btn_not_take);
        ivFlagDriver = (ImageView) findViewById(R.id.ivFlagDriver);

        // The grey image matches the disabled grab area; timer.onFinish swaps it for button_stop
        // when clicks become possible.
        ivTakeOrder.setImageResource(R.drawable.button_grey);
        initManager();
    }

    //唤醒设备
    private void initManager() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, and ON_AFTER_RELEASE lets it
        // stay lit briefly after release. The lock is released right after acquiring, so it serves
        // only to wake the screen, not to hold it for the ten-second timeout.
        PowerManager.WakeLock m_wakeObj = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE, "");
        m_wakeObj.acquire(10000);
        m_wakeObj.release();

        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        kl = km.newKeyguardLock("");
        // Disabling the keyguard and adding FLAG_SHOW_WHEN_LOCKED below let the order page show
        // while the device is locked.
        kl.disableKeyguard();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected void initPageViewListener() {
        // The listener is set now, but clicks take effect only after the six-second timer enables
        // the view.
        rlytTakeOrder.setEnabled(false);    //禁止点击抢单
        rlytTakeOrder.setOnClickListener(this);
        btnNotTake.setOnClickListener(this);
        this.netHelper = new CommonNetHelper(httpDataHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_take_order:     //立即抢单
                // The statistics label joins the user ID, a 14-digit local timestamp and the order
                // ID with '+' between them.
                String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                StatService.onEvent(this, "dorush", userBean.UserID + "+" + date + "+" + order.ID, 1);//百度统计
                // An exact string match of the two truck types; any difference, including case,
                // goes to the confirmation dialog instead of grabbing at once.
                if (userBean.TruckType.equals(invariant.TruckType)) {  //车型相符，就立即抢单
                    tackOrder();
                    // Speech is stopped only on this direct path; on the mismatch path a warning
                    // is spoken, and its continue button calls tackOrder without stopSpeech.
                    stopSpeech();
                } else {
                    Control.xunfeiSpeechUtils.startSpeak("车型不符,请确认是否抢单");
                    dialogTools.showTwoButtonAlertDialog(
                            Html.fromHtml(
                                    "货主需要的车型是："
                                            + invariant.TruckType + "。<br>"
                                            + "您的登记车型是："
                                            + userBean.TruckType + "。<br>"
                                            + "抢单可能不被接受，是否继续抢单？")
                                    .toString(), this,
                            getString(R.string.cancle), getString(R.string.go_on),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    Message msg = new Message();
                                    // Cancel posts message 6 to the shared Control handler and
                                    // leaves this page open with the grab area still enabled.
                                    msg.what = 6;
                                    Control.myHandler.sendMessage(msg);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    tackOrder();
                                }
                            });
                }
                break;
            case R.id.btn_not_take:       //不抢单
                // Only acts when process loaded an order; otherwise the button does nothing and
                // the page stays until the timers end.
                if (order != null) {
                    notTake();
                    stopSpeech();
                }
                break;
        }
    }

    /**
     * 停止语音播报
     */
    private void stopSpeech() {
        Message msg = new Message();
        // Message 5 goes to the shared Control handler after a grab or a pass.
        msg.what = 5;
        Control.myHandler.sendMessage(msg);
    }

    /**
     * 不抢单，网络请求
     */
    public void notTake() {
        // The reply is not awaited, because checkCacheOrder at the end finishes the page straight
        // after the local bookkeeping.
        netHelper.requestNetData(orderModel.ignoreOrder(userBean.UserID,order.ID));

        //放弃订单ID，存储到本地
        DataManager verifyDataManager = new DataManager(this);
        // reject_order_time is written when no time is stored yet or the list restarts.
        // reject_order is a comma-terminated ID list, e.g. "101,205,". When the stored time falls
        // on the previous day, the list restarts with this ID instead of being appended to.
        String ignoreTime = verifyDataManager.readUnencryptData("reject_order_time");
        if (TextUtils.isEmpty(ignoreTime)) {
            verifyDataManager.saveUnencryptData("reject_order_time",System.currentTimeMillis()+"");
            verifyDataManager.saveUnencryptData("reject_order",order.ID+",");
        } else {
            if (verifyDataManager.isYesterdayDay(ignoreTime)) {
                verifyDataManager.saveUnencryptData("reject_order_time",System.currentTimeMillis()+"");
                verifyDataManager.saveUnencryptData("reject_order",order.ID+",");
            } else {
                String orders = verifyDataManager.readUnencryptData("reject_order");
                verifyDataManager.saveUnencryptData("reject_order",orders+order.ID+",");
            }
        }
        // Closing here means passing and timing out both end the same way, but only passing sends
        // ignoreOrder and records the ID.
        checkCacheOrder();    //检查缓存;
    }


    /**
     * 立即抢单
     */
    private void tackOrder() {
        // The dialog is dismissed in onResponse. Disabling the grab area blocks a second doRush
        // while this one is pending, and onFail re-enables it.
        dialogTools.showModelessLoadingDialog();
        rlytTakeOrder.setEnabled(false);
        netHelper.requestNetData(orderModel.doRush(userBean.UserID,order.ID, null));
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing order extra leaves the page blank, and because timer is then never
            // started, the grab area is never enabled.
            order = (OrderDynamic) intent.getSerializableExtra("order");
            invariant = (NewOrderResponse.OrderInvariant) intent.getSerializableExtra("invariant");
        }
        if (order != null) {
            tvActionList.setText("");
            // A big-customer order gets a red title whose first line is the customer name and
            // whose second line is the time and distance; other orders get orange text on a single
            // line.
            if (invariant.BigCustomer!=null){
                layoutTitle.setBackgroundColor(getResources().getColor(R.color.red));
                // The distance is measured to the coordinates of the start node from getStart.
                tvOrderTitle.setText(Html.fromHtml(invariant.BigCustomer.CutsomerName + "<br>" + invariant.getTimeDetail(invariant.TimeTick) + "  距您" + LocationMapUtil.getInstance(this).getDistance(new LatLng(invariant.getStart().Latitude, invariant.getStart().Longitude))));
            }else {
                String distance = LocationMapUtil.getInstance(this).getDistance(new LatLng(invariant.getStart().Latitude, invariant.getStart().Longitude));
                distance = "  距您" + distance;
                tvOrderTitle.setText(invariant.getTimeDetail(invariant.TimeTick) + distance);
                tvOrderTitle.setTextColor(getResources().getColor(R.color.orange));
            }
            // A vSignDriver order also gets the red title, even when it has no big customer.
            if (invariant.getOrderRange() == OrderRanges.vSignDriver) {//标记司机订单红色背景
                layoutTitle.setBackgroundColor(getResources().getColor(R.color.red));
            }

            if (!TextUtils.isEmpty(invariant.Notes)) {   //有订单备注，则显示出来
                llytNotes.setVisibility(View.VISIBLE);
                tvNotes.setText(invariant.Notes);
            }
            // The font tags colour only the numbers red; the labels give the distance in
            // kilometres and the cost in yuan.
            tvDistance.setText(Html.fromHtml("运输里程：<font color='#ff0000'>" + invariant.Distance + "</font>公里"));
            tvCost.setText(Html.fromHtml("预计运费：<font color='#ff0000'>" + invariant.Cost + "</font>元"));

            //预约标识图片
            if (invariant.getOrderSchedule()== OrderSchedule.Schedule) { //预约订单
                // Only Schedule and Immediate set a flag; any other value leaves ivBookOrder as
                // the layout defines it.
                ivBookOrder.setVisibility(View.VISIBLE);
                ivBookOrder.setImageResource(R.drawable.flag_schedule);
            }else if(invariant.getOrderSchedule()== OrderSchedule.Immediate){
                ivBookOrder.setVisibility(View.VISIBLE);
                ivBookOrder.setImageResource(R.drawable.flag_immediate);
            }
            //标记标识图片
            if (invariant.getOrderRange() == OrderRanges.Specified) { //标识司机
                // Only Specified and FrequentlyUsed set a flag; other ranges leave ivFlagDriver
                // untouched.
                ivFlagDriver.setVisibility(View.VISIBLE);
                ivFlagDriver.setImageResource(R.drawable.flag_point);
            } else if (invariant.getOrderRange() == OrderRanges.FrequentlyUsed) {//标识老客户
                ivFlagDriver.setVisibility(View.VISIBLE);
                ivFlagDriver.setImageResource(R.drawable.flag_common);
            }
            tvTruckType.setText(invariant.TruckType);
            // The ValueAdd items are joined with "、" into one line; this replaces the empty text
            // set at the start of this block.
            tvActionList.setText(CommonUtil.listToString(invariant.ValueAdd, "、"));
            // AddressAdapter later reads this field to expand from the collapsed route to the full
            // route.
            pathList = invariant.PathNodes;
            AddressAdapter addressAdapter = new AddressAdapter((LinearLayout) llytAddress);
            // Must run before getAllViews, which draws nothing while addressList is empty.
            addressAdapter.setInitAddress(pathList);//设置要显示的数据
            addressAdapter.getAllViews();//获取view,并显示
            timer.start();
        }
    }

    /**
     * 地址信息的显示，包括事件的设置
     */
    public class AddressAdapter {
        private LinearLayout parent = null;
        /**
         * Becomes true once the placeholder row is tapped and never goes back; from then on
         * getAllViews draws every node.
         */
        public boolean clicked = false;
        /**
         * True when the route has more than two nodes, which makes the collapsed list three
         * entries long.
         */
        protected boolean hasMore = false;
        private int size = 0;
        private List<NewOrderResponse.PathNodes> addressList = new ArrayList<NewOrderResponse.PathNodes>();//显示完毕后，不会包含多余的信息

        public AddressAdapter(LinearLayout llyt) {
            this.parent = llyt;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // getAllViews always passes null, so each row is inflated fresh and given a new
            // holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderActivity.this).inflate(R.layout.listitem_order_get_order, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (!GenericUtil.isEmpty(addressList)) {
                NewOrderResponse.PathNodes info = addressList.get(position);
                if (info != null) {
                    String address = TextUtils.isEmpty(info.Address) ? "" : info.Address;
                    String address_name = TextUtils.isEmpty(info.AddressName) ? "" : info.AddressName;
                    viewHolder.tvAddress.setText(address + address_name);
                    // Every address row uses 18sp text, set in code.
                    viewHolder.tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    // The icon depends on position: 0 gets the start icon, the last index gets the
                    // end icon, and the rest get the via icon. For a full route [A,B,C,D], B and C
                    // get via icons.
                    if (position == 0) {//起点
                        viewHolder.ivPic.setBackgroundResource(R.drawable.order_ic_address_start);
                    } else if (position == addressList.size() - 1) {//终点
                        viewHolder.ivPic.setBackgroundResource(R.drawable.order_ic_address_end);
                    } else {//途径点
                        // Only in the collapsed view does index 1 show the placeholder text.
                        // Tapping it expands the list, and later redraws skip this branch because
                        // clicked is then true.
                        if (hasMore && !clicked) {//有多余数据，且没有被点击过，则need2Update;
                            viewHolder.tvAddress.setText("有几个途径点（点击此区域可滑动查看）");
                            viewHolder.tvAddress.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clicked = true;
                                    // addressList now refers to the activity's pathList itself,
                                    // not to a copy.
                                    addressList = pathList;//设置显示所欲可变参数
                                    getAllViews();
                                }
                            });
                        }
                        viewHolder.ivPic.setBackgroundResource(R.drawable.order_ic_address_via);
                    }
                }
            }
            return convertView;
        }

        /**
         * 初始化地址信息
         *
         * @param address
         * @return
         */
        public List<NewOrderResponse.PathNodes> setInitAddress(List<NewOrderResponse.PathNodes> address) {
            List<NewOrderResponse.PathNodes> data = null;
            // A null or empty route leaves addressList as it was and returns null, so no rows are
            // drawn.
            if (!GenericUtil.isEmpty(address)) {
                size = address.size();
                data = new ArrayList<NewOrderResponse.PathNodes>();
                if (address.size() > 2) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // With more than two nodes the collapsed list has three entries, e.g. nodes
                // [A,B,C,D] give [A,A,D]. Index 1 is a copy of the start that getView turns into
                // the via-point placeholder row, and index 2 (D) gets the end icon. With exactly
                // two nodes it is [A,B]. A single node gives [A,A].
                data.add(address.get(0));
                if (hasMore) {
                    data.add(address.get(0));
                }
                data.add(address.get(address.size() - 1));
                addressList = data;
            }
            return data;
        }

        /**
         * 全部显示Views
         */
        public void getAllViews() {
            if (!GenericUtil.isEmpty(addressList)) {
                // The old rows are removed first so that the redraw after the placeholder tap
                // replaces the three collapsed rows.
                parent.removeAllViews();
                if (hasMore && !clicked) {//后面多余的显示无序被删除
                    View view = null;
                    // Exactly three rows are drawn, matching the three entries that setInitAddress
                    // builds when hasMore is true.
                    view = getView(0, null, null);
                    parent.addView(view);
                    view = getView(1, null, null);
                    parent.addView(view);
                    view = getView(2, null, null);
                    parent.addView(view);
                } else {
                    // Used for routes of one or two nodes, and for the full route after the tap; a
                    // single node shows its address twice, with the start and end icons.
                    for (int i = 0; i < addressList.size(); i++) {
                        View view = getView(i, null, null);
                        parent.addView(view);
                    }
                }
            }
        }

        class ViewHolder {
            public TextView tvAddress;
            public ImageView ivPic;

            public ViewHolder(View view) {
                tvAddress = (TextView) view.findViewById(R.id.tv_address_name);
                ivPic = (ImageView) view.findViewById(R.id.iv_address_pic);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled so that no later onFinish can call checkCacheOrder on a
        // destroyed page; cancelling a timer that never started is harmless.
        timer.cancel();
        rushnCountTimer.cancel();
        if (kl != null) {
            // Restores the keyguard that initManager disabled, so the lock screen works again
            // after this page closes.
            kl.reenableKeyguard();
        }
        super.onDestroy();
    }

    /**
     * 检查缓存；删除当前缓存； 更新订单状态
     */
    private void checkCacheOrder() {
        finish();
        OrderService.removeReadOrderAndNoReadOrder(order.ID);//移除readOrderList和noreadOrderList
    }

    /**
     * 网络请求接口
     */
    HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String result, int connectionID) {
            // The loading dialog is dismissed for every connection ID, before the switch.
            dialogTools.dismissLoadingdialog();
            switch (connectionID) {
                case 401:    //抢单
                    DoRushResponse response = netHelper.getResponseValue(result,DoRushResponse.class);
                    LogsPrinter.debugError(TAG,"__onResponseSuccess");
                    if (response.isSuccess()) {
                        //抢单成功，开启订单处理中界面
                        LogsPrinter.debugError(TAG,"__恭喜您抢单成功");
                        Control.xunfeiSpeechUtils.startSpeak("恭喜您抢单成功！请立即联系货主");
                        Intent intent = new Intent(OrderActivity.this, OrderDealActivity.class);
                        // addFlags below keeps CLEAR_TOP and adds NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("mOrderId", order.ID);
                        intent.putExtra("fromTrade", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        dialogTools.showOneButtonAlertDialog(response.ErrMsg, OrderActivity.this, true);  //抢单失败，需要提示并更改UI
                        // On failure the page stays open with a grey, disabled grab area.
                        // rushnCountTimer is still running at this point, since grabbing is only
                        // possible after it starts, so its onFinish closes the page later.
                        tvTakeOrder.setText("已被抢");
                        timer.cancel();
                        rlytTakeOrder.setEnabled(false);
                        ivTakeOrder.setImageResource(R.drawable.button_grey);//更改背景图片
                        LogsPrinter.debugError(TAG,"__=" + response.ErrMsg);
                    }
                    // Called for both success and failure of the grab reply.
                    OrderService.removeReadOrder(order.ID);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(int connectionID, boolean isNetworkOk) {
            // Only a failed grab is handled: the grab area is enabled again so the driver can
            // retry.
            if (connectionID == 401) {
                LogsPrinter.debugError(TAG,"onResponseFailed=");
                dialogTools.dismissLoadingdialog();
                rlytTakeOrder.setEnabled(true);
                showNetWarning();
            }
        }
    };

    /**
     * 限制返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Shown before each decrement, so the first tick, which fires on start, displays 5 and the
     * following ticks count down one per second.
     */
    int count = 5;
    //六秒倒计时
    private CountDownTimer timer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvMs.setText(String.valueOf(count--));
        }
        @Override
        public void onFinish() {
            // The grab becomes possible only now, and the second countdown starts straight away.
            rlytTakeOrder.setEnabled(true);
            ivTakeOrder.setImageResource(R.drawable.button_stop);
            rushnCountTimer.start();
        }
    };

    //抢单倒数30秒计时
    private int rushCountDown = 30;
    /**
     * Thirty-one seconds with a counter starting at 30: the first tick shows 30 at once and the
     * count falls each second. The extra second covers the tick that fires at start.
     */
    private CountDownTimer rushnCountTimer  = new CountDownTimer(31000 ,1000){
        @Override
        public void onTick(long l) {
            tvMs.setText(String.valueOf(rushCountDown--));
        }

        @Override
        public void onFinish() {
            //抢单时间结束，则回到待命界面
            tvMs.setVisibility(View.GONE);
            // A timeout closes the page like a pass, but sends no ignoreOrder request and adds
            // nothing to the reject list.
            checkCacheOrder();
        }
    };
}
