/*
 * Shows one freight order to the driver and moves it through its stages: rush success, not traded,
 * waiting for pickup, in transit, awaiting a rating, and rated. initPageView reads the order or
 * its id from the intent, and initData requests fresh detail through the shared netHelper. The
 * detail response replaces orderDetail, and refreshUI picks one view from the raw Status and
 * OrderStatusHelper, then loads the matching fragment and bottom buttons. Bottom-button taps send
 * requests whose replies reach dataHandler, which is switched on connection id and redraws the
 * page for the next stage. Pickup and delivery compare the current position with the order's start
 * or destination and may take one Baidu location fix first, tracked in isLocationSuccess.
 */
package com.ixnevex.truck.biz.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.base.view.NewButton;
import com.ixnevex.common.Config;
import com.ixnevex.common.sharedpreferences.AdManager;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.model.common.xunfei.Control;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.OrderDetailResponse;
import com.ixnevex.model.order.OrderModel;
import com.ixnevex.model.order.OrderStatusHelper;
import com.ixnevex.model.order.Status;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.truck.biz.home.ReportBackTripActivity;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.DateUtilsMine;
import com.ixnevex.util.FileUtil;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.util.LocationMapUtil;
import com.ixnevex.util.StringUtil;
import com.ixnevex.view.ActionSheetDialog;
import com.ixnevex.view.RatingBarRelativeLayout;
import com.ixnevex.view.dialog.BasicDialog;
import com.ixnevex.view.dialog.OrderDialog;
import com.ixnevex.view.dialog.bottommenu.BottomMenuItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles only the navigation icon, the call icon and the fee-detail row through onClick; every
 * other control gets its own anonymous listener when its stage is drawn.
 */
public class OrderDetailActivity extends BaseTitleBarActivity implements
        View.OnClickListener {
    // 订单转未成交 原因
    private static final int REQUEST_CODE_NOT_MATCH_REASON = 100;
    /**
     * Used for both ways into ReportActivity, the title-bar complaint button and the navigation
     * icon in the two rating states. A RESULT_OK under this code only marks the order as reported.
     */
    private static final int REQUEST_CODE_REPORT = 101;

    /**
     * Read from the "fromTrade" extra. It makes the first tap on the right bottom button contact
     * the owner instead of confirming pickup, and it sends the back key and back icon to
     * HomeActivity. The contact-success branch of dataHandler clears it.
     */
    private boolean isFromRush = false;
    /**
     * Read from the "payed" extra. loadPayInfo clears it before showing the payment dialog, so the
     * dialog appears at most once even when refreshUI runs again.
     */
    private boolean payed = false;
    /**
     * Starts from orderDetail.IsComplaint on each refreshUI and is set to true when ReportActivity
     * returns RESULT_OK. It is passed to ReportActivity so that screen knows a complaint already
     * exists.
     */
    private boolean isReported = false;

    private ImageView ivAvatar, ivNavigation, ivCall;
    private TextView tvOwnerName, tvCompany, tvPayTotal, tvOrderStausInfo, tvOrderStausInfoTime;
    private RatingBarRelativeLayout layoutRate;

    /**
     * layoutFeeDetail opens the fee breakdown; layoutOrderPayStatus only gets a background change
     * in the rated state.
     */
    private View layoutOrderPayStatus, layoutFeeDetail;
    // 待接货底部
    private NewButton bottomBtnLeft, bottomBtnRight;

    /**
     * One OrderDialog is shared by the not-traded, pickup, delivery, navigation-list and
     * phone-list prompts, so each prompt hides it before the next one opens.
     */
    private OrderDialog dialog;

    private CommonNetHelper netHelper;
    /**
     * Null until a detail response arrives, unless the caller passed an order in the "extra_data"
     * extra. Every detail response replaces it, and most methods below dereference it without a
     * null check, so they must run only after refreshUI.
     */
    private NewOrderResponse orderDetail;
    private String userID;

    private DialogTools dialogTools;
    /**
     * wantCallPhoneNum is set before createTruckDealLog runs and is dialed only when that request
     * succeeds, so the number survives the network round trip.
     */
    private String orderId, wantCallPhoneNum;

    /**
     * Span colors for the amount line. loadPayInfo reads them again each time it runs.
     */
    private int black, red;

    // 评价已提交
    private boolean isFromRushRate = false;

    // 已经联系上货主
    private boolean isContactCargo = false;
    // 将要评价 再次点击变成评价
    private boolean isWillRate = true;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_deal;
    }

    /**
     * The order extra can be missing, in which case the id comes from the "mOrderId" string extra.
     * Either way initData requests fresh detail, so a passed-in order is replaced as soon as the
     * response arrives.
     */
    @Override
    protected void initPageView() {
        orderDetail = (NewOrderResponse) getIntent().getExtras().getSerializable("extra_data");
        if (getIntent().getExtras() != null) {
            isFromRush = getIntent().getExtras().getBoolean("fromTrade");
        }
        if (orderDetail == null) {
            orderId = getIntent().getStringExtra("mOrderId");
        } else {
            orderId = orderDetail.ID;
        }
        if (getIntent().hasExtra("payed")) {
            payed = getIntent().getBooleanExtra("payed", false);
        }

        // Must exist before initData, which shows the loading dialog through it.
        dialogTools = new DialogTools(this);

        // initView binds the views that refreshUI writes to, so it has to run before initData
        // sends the request whose response calls refreshUI.
        initView();
        initData();
        initNavi();

    };

    @Override
    protected void initPageViewListener() {
        getSupportActionBar().showBackIcon();
    }

    /**
     * The "fromRush" extra holds the owner's phone number; when it is present a result dialog
     * offers to call that number.
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        if (getIntent().hasExtra("fromRush")) {
            showRushDialog(getIntent().getStringExtra("fromRush"));
        }
    };

    /**
     * Both buttons close the dialog and finish the activity. The right one dials fromRush first,
     * so the driver leaves this page either way.
     */
    private void showRushDialog(final String fromRush) {
        final BasicDialog dialog = new BasicDialog(this,
                R.layout.dialog_rush_result, R.style.AlertDialogStyle,
                Gravity.CENTER);
        String phone = fromRush;
        // Splits the number as 3-4-rest for display, so an 11-digit number abcdefghijk shows as
        // abc-defg-hijk. The raw fromRush string is still the one that gets dialed.
        String phoneNew = phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7, phone.length());
        ((TextView) dialog.findViewById(R.id.phone)).setText(phoneNew);
        dialog.findViewById(R.id.label_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.findViewById(R.id.label_right).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.callPhoneNumber(OrderDetailActivity.this, fromRush);
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOutTouch(true);
        dialog.show();
    }

    private void initView() {
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvOwnerName = (TextView) findViewById(R.id.tvName);
        layoutRate = (RatingBarRelativeLayout) findViewById(R.id.layoutRate);
        tvCompany = (TextView) findViewById(R.id.tvCompany);

        ivNavigation = (ImageView) findViewById(R.id.ivNavigation);
        ivNavigation.setOnClickListener(this);

        ivCall = (ImageView) findViewById(R.id.ivCall);
        ivCall.setOnClickListener(this);

        layoutOrderPayStatus = findViewById(R.id.layoutOrderPayStatus);
        tvPayTotal = (TextView) findViewById(R.id.tvIncome);
        layoutFeeDetail = findViewById(R.id.layoutFeeDetail);
        layoutFeeDetail.setOnClickListener(this);

        tvOrderStausInfo = (TextView) findViewById(R.id.tvOrderStausInfo);
        tvOrderStausInfoTime = (TextView) findViewById(R.id.tvOrderStausInfoTime);
        black = getResources().getColor(R.color.black);
        red = getResources().getColor(R.color.red);
    }

    /**
     * The loading dialog stays up until dataHandler dismisses it in onResponse or onFail. The back
     * subtitle and icon are set here, before any order data exists.
     */
    private void initData() {
        dialog = new OrderDialog(OrderDetailActivity.this);
        netHelper = new CommonNetHelper(dataHandler);
        userID = UserInfoCommon.getInstance().getUserID();
        dialogTools.showModelessLoadingDialog();
        netHelper.requestNetData(new OrderModel().getNewOrderDeal(userID, orderId));
        getSupportActionBar().setLeftSubTitle("返回");
        getSupportActionBar().showBackIcon();
    };

    /**
     * A network reply can land after the activity has started finishing, and the guard keeps it
     * from touching views in that case.
     */
    private void refreshUI() {
        if (isFinishing()) {
            return;
        }

        // The icon stays visible if either of the two external map apps is installed, and
        // otherwise it keeps its space but is invisible. Several later branches set it to GONE.
        if (AndroidUtil.isAppInstalled(this, "com.baidu.BaiduMap") || AndroidUtil.isAppInstalled(this, "com.autonavi.minimap")) {
            ivNavigation.setVisibility(View.VISIBLE);
        } else {
            ivNavigation.setVisibility(View.INVISIBLE);
        }

        // The parent layout is shown only here, once order data is present.
        findViewById(R.id.layoutParent).setVisibility(View.VISIBLE);
        if (orderDetail != null) {
            isReported = orderDetail.IsComplaint;
            getSupportActionBar().setRightSubTitle("投诉");
            getSupportActionBar().setRightIconClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(OrderDetailActivity.this, "myOrder_uncomplete_detail_complain");
                    Intent intent = new Intent(OrderDetailActivity.this, ReportActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isReported", isReported);
                    startActivityForResult(intent, REQUEST_CODE_REPORT);
                }
            });

            // The title from OrderStatusHelper is a default. The rush and stage branches below set
            // their own titles afterwards.
            getSupportActionBar().setTitle(OrderStatusHelper.getTitle(orderDetail));
            Status orderStatus = OrderStatusHelper.getOrderStatus(orderDetail);

            if (isFromRush) {
                getSupportActionBar().setTitle("抢单成功");
                getSupportActionBar().showBackIcon();
                getSupportActionBar().setBackButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoActivity(HomeActivity.class, true);
                    }
                });
            }

            // The branches are checked in order and at most one runs. A rush success wins over any
            // status until a rating succeeds (isFromRushRate); next comes the raw Mismatched
            // status, then the derived stages. If nothing matches, only the payment and owner info
            // below are loaded.
            if (isFromRush && !isFromRushRate) {
                tvOrderStausInfo.setText(Html
                        .fromHtml("<font color='#e60032'>恭喜您抢单成功，请立即联系货主</font>"));
                // %tF and %tT print the date and the time of day. Both come from the device clock
                // when the view is drawn, not from the order.
                tvOrderStausInfoTime.setText(String.format("您于 %tF %tT 抢单成功", Calendar
                        .getInstance().getTime(), Calendar.getInstance().getTime()));
                initWaitingJieHuoView();

            } else if (orderDetail.Status == OrderStatus.Mismatched.getStatus()) {
                // 未成交
                MobclickAgent.onEvent(OrderDetailActivity.this, "myOrder_complete_mismatch");
                getSupportActionBar().setTitle("未成交");
                // Three spans with sizes 14, 30 and 14 in black, red and black. A Cost of 120.5 is
                // shown with two decimals as "120.50".
                AndroidUtil.setTextSizeColor(
                        tvPayTotal,
                        new String[] { "订单金额 ", String.format("%.2f", orderDetail.Invariant.Cost), " 元" },
                        new int[] { black, red, black }, new int[] { 14, 30, 14 });

                ivNavigation.setVisibility(View.GONE);
                tvOrderStausInfo.setVisibility(View.VISIBLE);
                tvOrderStausInfo.setText(Html.fromHtml("<font color='#e60032'>"
                        + orderDetail.MismatchReason + "</font>"));
                tvOrderStausInfoTime.setVisibility(View.VISIBLE);
                // RewardString "1" names the owner and "2" names the driver. Empty or any other
                // value leaves the system as the one who cancelled.
                String cancelUser = "系统";
                if (!TextUtils.isEmpty(orderDetail.RewardString)) {
                    if (orderDetail.RewardString.equals("1")) {
                        cancelUser = "货主";
                    } else if (orderDetail.RewardString.equals("2")) {
                        cancelUser = "您";
                    }
                }
                tvOrderStausInfoTime.setText(String.format("%s于 %s 取消", cancelUser, orderDetail.MismatchAt));
                loadOrderDetailInfo();

            } else if (orderStatus == Status.OrderType_NoRate) {
                // 待评价
                ivNavigation.setVisibility(View.GONE);
                initRateView();

            } else if (orderStatus == Status.OrderType_Rated) {
                // 已评价
                showRateOrderDetail();

            } else if (orderStatus == Status.OrderType_waitingJieHuo) {
                // 待接货
                try {
                    // TimeTick is parsed as epoch milliseconds and compared with
                    // System.currentTimeMillis(). A past tick means the use time has arrived, and
                    // a future one shows the remaining time from DateUtilsMine.getNearTime. A
                    // parse failure is swallowed and leaves the text unchanged.
                    long timetick = Long.parseLong(orderDetail.Invariant.TimeTick);
                    if (timetick < System.currentTimeMillis()) {
                        tvOrderStausInfo.setText(Html
                                .fromHtml("<font color='#e60032'>货主正在等您，请尽快接货</font>"));
                    } else {
                        tvOrderStausInfo.setText(Html
                                .fromHtml("<font color='#e60032'>距用车时间还有"
                                        + DateUtilsMine.getNearTime(timetick) + "</font>"));
                    }
                } catch (Exception e) {

                }
                initWaitingJieHuoView();

            } else if (orderStatus == Status.OrderType_hasJieHuo) {
                // 待送达
                MobclickAgent.onEvent(OrderDetailActivity.this, "myOrder_uncomplete_daisongda");
                loadOrderDetailInfo();
                initConfirmArriveBottom(false);

            }

            // 加载支付金额
            loadPayInfo();

            // 加载货主信息
            loadOwnerInfo();
        }
    };

    // 加载确认接货 即待接货
    private void initWaitingJieHuoView() {
        // Runs both from refreshUI and again after the owner is contacted. On the second run
        // initLayoutBottomButton keeps the existing buttons, and their labels and listeners are
        // replaced.
        MobclickAgent.onEvent(OrderDetailActivity.this, "myOrder_uncomplete_daijiehuo");
        loadOrderDetailInfo();
        initLayoutBottomButton();
        getSupportActionBar().setTitle(isFromRush ? "抢单成功" : "待接货");

        bottomBtnLeft.setText("未成交");
        if (isFromRush) {
            tvOrderStausInfo
                    .setText(Html
                            .fromHtml("<font color='#e60032'>恭喜您抢单成功，请立即联系货主</font>"));
        } else {
            tvOrderStausInfo
                    .setText(Html
                            .fromHtml("<font color='#e60032'>货主正在等您，请尽快接货</font>"));

        }
        // Like the rush branch in refreshUI, this stamps the current device time, not a time
        // stored on the order.
        tvOrderStausInfoTime.setText(String.format("您于 %tF %tT 抢单成功",
                Calendar.getInstance().getTime(), Calendar.getInstance()
                        .getTime()));
        bottomBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the reason (a listed one or typed text) and sends it.
                dialog.show(OrderDialog.DialogType.NOT_TRADED, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.hide();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.hide();
                        // The answer is read after hide() and passed on, and onNotTrade stores it
                        // so the success branch can display it.
                        onNotTrade(netHelper, orderId, dialog.getAnswer());
                    }
                });
            }
        });

        bottomBtnRight.setText(isFromRush ? "联系货主" : "确认接货");
        bottomBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Three paths. A rush order that is not yet contacted sends a contact request on
                // the first tap. After that request succeeds (isContactCargo), or for any order
                // that did not come from a rush, the tap asks for pickup confirmation.
                if (isContactCargo || !isFromRush) {
                    // 确认接货
                    dialog.showReceiving(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.hide();
                            // Resets the location state so the once-only guard in startBDLocation
                            // accepts a fresh fix for this attempt.
                            isLocationSuccess = 0;
                            onReceiving(netHelper, orderDetail, false);
                        }
                    });

                } else {
                    // 联系货主
                    if (TextUtils.isEmpty(orderDetail.PhoneNumber)) {
                        showInfo("货主号码为空，请联系客服");
                    } else {
                        wantCallPhoneNum = orderDetail.PhoneNumber;
                        // The phone call is placed only when this request succeeds in dataHandler.
                        // A failure shows an error and does not dial.
                        createTruckDealLog(netHelper, orderDetail.ID);
                    }

                }

            }
        });
    }

    // 未成交提示
    private void NoMisMatchDialog() {
        // Confirming in this prompt hides it and dials the fixed service line.
        dialog.showNotTrade(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                CommonUtil.callPhoneNumber(OrderDetailActivity.this, "4001234567");
            }
        });
    }

    // 待送达
    private void initConfirmArriveBottom(boolean isConfirmReceiving) {
        // True only when dataHandler handles a successful pickup. That is when the driver is
        // offered the return-trip report, while a plain refresh of an in-transit order goes
        // straight to the view.
        if (isConfirmReceiving) {

            dialogTools.showTwoButtonAlertDialog(getString(R.string.confirm_arrive_report), this,
                    "取消", "确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The return trip runs from this order's destination back to its
                            // start, so the destination node fills startLocation and the start
                            // node fills endLocation.
                            NewOrderResponse.PathNodes startNodes = orderDetail.Invariant.getStart();
                            NewOrderResponse.PathNodes endNodes = orderDetail.Invariant.getDestination();
                            LocationBean startLocation = new LocationBean();
                            startLocation.setAddressName(endNodes.AddressName);
                            startLocation.setAddress(endNodes.Address);
                            startLocation.setCity(endNodes.City);
                            startLocation.setLatitude(endNodes.Latitude);
                            startLocation.setLongitude(endNodes.Longitude);
                            startLocation.setCountry("中国");

                            LocationBean endLocation = new LocationBean();
                            endLocation.setAddressName(startNodes.AddressName);
                            endLocation.setAddress(startNodes.Address);
                            endLocation.setCity(startNodes.City);
                            endLocation.setLatitude(startNodes.Latitude);
                            endLocation.setLongitude(startNodes.Longitude);
                            endLocation.setCountry("中国");

                            Bundle b = new Bundle();
                            b.putSerializable("start", startLocation);
                            b.putSerializable("end", endLocation);
                            gotoActivity(ReportBackTripActivity.class, false, b);
                        }
                    });

        }

        getSupportActionBar().setTitle("待送达");
        tvOrderStausInfo
                .setText((Html.fromHtml("<font color='#e60032'>已接货，正运往目的地</font>")));
        tvOrderStausInfoTime.setVisibility(View.VISIBLE);
        // Falls back to the current device time, formatted as yyyy-MM-dd HH:mm:ss, when the server
        // sent no ShippedDate.
        tvOrderStausInfoTime.setText("您于"
                + (TextUtils.isEmpty(orderDetail.ShippedDate) ? DateUtilsMine.dateToString(
                        "yyyy-MM-dd HH:mm:ss", new Date()) : orderDetail.ShippedDate) + "接货");

        initLayoutBottomButton();
        bottomBtnLeft.setVisibility(View.GONE);
        bottomBtnRight.setText("确认送达");
        bottomBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showDelivery(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets the location state for a new delivery attempt, as the pickup path
                        // does.
                        isLocationSuccess = 0;
                        onDeliveryEx(netHelper, orderDetail, false);
                        dialogTools.showModelessLoadingDialog();
                        dialog.hide();
                    }
                });

            }
        });
    }

    /**
     * Nothing is drawn if OwnerUser is absent. The enterprise text has the literal "null"
     * stripped, and the avatar URL is the AVATAR_URL base followed by the first photo's Value.
     */
    private void loadOwnerInfo() {
        if (orderDetail.OwnerUser != null) {
            tvOwnerName.setText(orderDetail.OwnerUser.Name);
            layoutRate.initData(orderDetail.OwnerUser.StarRating);
            layoutRate.setOrderCountColorSize(getResources().getColor(R.color.black),
                    getResources().getDimensionPixelSize(R.dimen.mSize));
            tvCompany.setText(TextUtils.isEmpty(orderDetail.OwnerUser.Enterprise) ? "" : orderDetail.OwnerUser.Enterprise.replace("null", ""));
            if (!GenericUtil.isEmpty(orderDetail.OwnerUser.Photos) && orderDetail.OwnerUser.Photos.get(0) != null) {
                ImageLoader.getInstance().displayImage(
                        ServerUrl.AVATAR_URL.getImageUrl() + orderDetail.OwnerUser.Photos.get(0).Value,
                        ivAvatar);
            }
        }
    }

    /**
     * Picks the amount line from payment state. Rated orders also lose the status texts and
     * divider lines, which matches what showRateOrderDetail hides.
     */
    private void loadPayInfo() {
        Status orderStatus = OrderStatusHelper.getOrderStatus(orderDetail);
        if (orderStatus == Status.OrderType_Rated) {
            layoutOrderPayStatus.setBackgroundResource(R.color.bg_common);
            tvOrderStausInfo.setVisibility(View.GONE);
            tvOrderStausInfoTime.setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
        }

        black = getResources().getColor(R.color.black);
        red = getResources().getColor(R.color.red);
        if (orderDetail.Status == OrderStatus.Mismatched.getStatus()) {
            // 未成交 keeps the order amount set in refreshUI.
        } else if (orderDetail.Pay != null && orderDetail.Pay.PayStatus != 1) {// 已支付
            AndroidUtil.setTextSizeColor(
                    tvPayTotal,
                    new String[] { orderDetail.Pay.isCashPay() ? "现金支付" : "已支付 ",
                            String.format("%.2f", (orderDetail.Pay.isCashPay() ? orderDetail.Pay.CashCost : orderDetail.Pay
                                    .getOnlinePayToatal())), " 元" },
                    new int[] { black, red, black }, new int[] { 14, 30, 14 });
        } else {
            AndroidUtil.setTextSizeColor(tvPayTotal, new String[] { "等待支付 ",
                    String.format("%.2f", (orderDetail.DealCost)), " 元" }, new int[] { black, red, black },
                    new int[] { 14, 30, 14 });
        }

        // Clearing the flag first keeps the dialog and the spoken message from repeating on a
        // later refresh.
        if (payed) {
            payed = false;
            showPayDialog();
        }
    }

    /**
     * Speaks and shows the online amount received. A missing OwnerUser gives a single-space name,
     * and an empty phone becomes "". The amount uses two decimals, so 88 reads as "88.00".
     */
    private void showPayDialog() {
        String name = orderDetail.OwnerUser == null ? " " : orderDetail.OwnerUser.Name;
        String phoneText = orderDetail.OwnerUser == null ? " " : orderDetail.OwnerUser.PhoneNumber;
        phoneText = TextUtils.isEmpty(phoneText) ? "" : phoneText;
        Control.xunfeiSpeechUtils.startSpeak(String.format("收到货主%s在线支付%.2f元", name, (orderDetail.Pay.getOnlinePayToatal())));
        String title = "<font color='#666666'>收到</font>&nbsp;&nbsp;<b><font color='#333333'>" + name + "</font></b><br><b><font color='#333333'>" + phoneText + "</font></b>&nbsp;&nbsp;的付款";

        dialogTools.showOneButtonTitleAlertDialog(
                AndroidUtil.setTextStyle(
                        String.format("%.2f", (orderDetail.Pay.getOnlinePayToatal())), 25,
                        getResources().getColor(R.color.red),
                        "元", 14,
                        getResources().getColor(R.color.black)), this, "确定", title);

    }

    /**
     * Each request sent through netHelper reports back here, and connectionId picks the branch.
     * Every branch parses its own bean and treats a null bean the same as a server failure.
     */
    private HttpDataHandler dataHandler = new HttpDataHandler() {

        @SuppressLint("JavascriptInterface")
        @Override
        public void onResponse(String jsonString, int connectionId) {
            // Dismissed before the switch, so every response clears the loading dialog, including
            // responses whose branch returns early.
            dialogTools.dismissLoadingdialog();
            switch (connectionId) {
                // On success the owner counts as contacted and the call is placed. Clearing
                // isFromRush before initWaitingJieHuoView makes the stage draw as the ordinary
                // pickup view, with the right button now confirming pickup.
                case 300:
                    CommonBean dealLog = (CommonBean) netHelper.getResponseValue(jsonString, CommonBean.class);

                    if (dealLog != null && dealLog.isSuccess()) {
                        if (bottomBtnRight != null) {
                            bottomBtnRight.setText("确认接货");
                        }
                        isContactCargo = true;
                        AndroidUtil.onCall(wantCallPhoneNum, OrderDetailActivity.this);
                        isFromRush = false;
                        initWaitingJieHuoView();
                    } else {

                        dialogTools.showOneButtonAlertDialog(
                                dealLog == null ? getResources().getString(R.string.net_warning) : dealLog.ErrMsg,
                                OrderDetailActivity.this, false);
                    }
                    break;
                case 403:

                    OrderDetailResponse misResp = (OrderDetailResponse) netHelper
                            .getResponseValue(jsonString, OrderDetailResponse.class);
                    if (misResp != null && misResp.isSuccess()) {
                        // The new detail replaces the shared orderDetail before refreshUI, so
                        // every drawing method reads the fresh order.
                        orderDetail = ((OrderDetailResponse) misResp).Data;
                        if (orderDetail != null) {
                            refreshUI();
                        } else {
                            dialogTools.showOneButtonAlertDialog(
                                    misResp == null ? getResources().getString(R.string.net_warning) : misResp.ErrMsg,
                                    OrderDetailActivity.this, false);
                        }
                    } else {
                        dialogTools.showOneButtonAlertDialog(
                                misResp == null ? getResources().getString(R.string.net_warning) : misResp.ErrMsg,
                                OrderDetailActivity.this, false);
                    }
                    break;

                // Redraws the page as not traded without fetching again. The reason comes from
                // notTradeReason, which onNotTrade saved. The cost uses String.valueOf, so 120.5
                // shows as "120.5", not "120.50". RESULT_OK tells the caller the order changed.
                case 406:
                    MobclickAgent.onEvent(OrderDetailActivity.this, "myOrder_uncomplete_daijiehuo_notmismatch");
                    CommonBean resp = (CommonBean) netHelper
                            .getResponseValue(jsonString, CommonBean.class);
                    if (resp != null && resp.isSuccess()) {
                        // The success message comes from the server's ErrMsg field.
                        showInfo(resp.ErrMsg);
                        getSupportActionBar().setTitle("未成交");
                        AndroidUtil.setTextSizeColor(
                                tvPayTotal,
                                new String[] { "订单金额 ", String.valueOf(orderDetail.Invariant.Cost), " 元" },
                                new int[] { black, red, black }, new int[] { 14, 30, 14 });

                        setBottomGone();
                        setResult(RESULT_OK);
                        ivNavigation.setVisibility(View.GONE);
                        tvOrderStausInfo.setVisibility(View.VISIBLE);
                        tvOrderStausInfo.setText(Html.fromHtml("<font color='#e60032'>"
                                + notTradeReason + "</font>"));
                        tvOrderStausInfoTime.setVisibility(View.VISIBLE);
                        tvOrderStausInfoTime.setText(String.format("您于 %tF %tT 取消", Calendar.getInstance()
                                .getTime(), Calendar.getInstance().getTime()));
                    } else {
                        dialogTools.showOneButtonAlertDialog(
                                resp == null ? getString(R.string.net_warning) : resp.ErrMsg,
                                OrderDetailActivity.this, false);
                    }

                    break;
                case 407:
                    MobclickAgent.onEvent(OrderDetailActivity.this, "myOrder_uncomplete_daijiehuo_confirmJiehuo");
                    CommonBean shipmentResponse = (CommonBean)
                            netHelper.getResponseValue(jsonString, CommonBean.class);
                    if (shipmentResponse != null && shipmentResponse.isSuccess()) {

                        // After a successful pickup the page moves to the in-transit stage and
                        // offers the return-trip report.
                        initConfirmArriveBottom(true);
                        showInfo(shipmentResponse.ErrMsg);
                        setResult(RESULT_OK);

                    } else {
                        dialogTools.showOneButtonAlertDialog(
                                shipmentResponse == null || TextUtils.isEmpty(shipmentResponse.ErrMsg) ? getResources().getString(
                                        R.string.net_warning) : shipmentResponse.ErrMsg,
                                OrderDetailActivity.this,
                                false);
                    }
                    break;
                case 408:
                    MobclickAgent.onEvent(OrderDetailActivity.this, "myOrder_uncomplete_daisongda_confirmSongda");
                    CommonBean deliveryResponse = (CommonBean) netHelper.getResponseValue(jsonString, CommonBean.class);
                    if (deliveryResponse != null && deliveryResponse.isSuccess()) {
                        // After a successful delivery the page moves to the rating stage without
                        // fetching again.
                        initRateView();

                        showInfo(deliveryResponse.ErrMsg);
                        setResult(RESULT_OK);

                    } else {
                        dialogTools.showOneButtonAlertDialog(
                                deliveryResponse == null || TextUtils.isEmpty(deliveryResponse.ErrMsg) ? getResources().getString(
                                        R.string.net_warning) : deliveryResponse.ErrMsg,
                                OrderDetailActivity.this,
                                false);
                    }
                    break;

                case 409:
                    CommonBean rateResponse = (CommonBean) netHelper.getResponseValue(jsonString, CommonBean.class);
                    if (rateResponse != null && rateResponse.isSuccess()) {
                        // Requests the order again with the same request initData uses. Setting
                        // isFromRushRate first stops refreshUI from drawing the rush-success view
                        // over the rated result.
                        isFromRushRate = true;
                        netHelper.requestNetData(new OrderModel().getNewOrderDeal(userID, orderId));
                        showInfo(rateResponse.ErrMsg);
                        setResult(RESULT_OK);
                    } else {

                        dialogTools.showOneButtonAlertDialog(
                                rateResponse == null || TextUtils.isEmpty(rateResponse.ErrMsg) ? getResources().getString(R.string.net_warning) : rateResponse.ErrMsg,
                                OrderDetailActivity.this, false);
                    }
                    break;

                case 299:
                    CommonBean commonResponseBean = (CommonBean) netHelper.getResponseValue(
                            jsonString, CommonBean.class);
                    if (commonResponseBean == null) {
                        return;
                    }

                    // Only these two codes go on to build the page; any other code ends the branch
                    // without a message.
                    if (commonResponseBean.ErrCode == 0 || commonResponseBean.ErrCode == -99) {
                        AdManager am = new AdManager();
                        DataManager dm = new DataManager(OrderDetailActivity.this);

                        String url = am.getOrderUrl(dm);
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // The base URL from AdManager gets the phone number, fixed user and client
                        // types, the stored current city, the app version, the user id and the
                        // order id as query parameters.
                        url = url + "?phonenumber=" + UserInfoCommon.getInstance().getPhoneNumber() + "&usertype=2&clienttype=131074"
                                + "&city=" + LocationPreference.getValue(OrderDetailActivity.this, "current_city")
                                + "&appversion=" + Config.VERSION_NAME + "&userid=" + UserInfoCommon.getInstance().getUserID() + "&orderid=" + orderDetail.ID;
                        // findViewById returns the stub only until it has been inflated, so a
                        // later response of this kind leaves the existing web view as it is.
                        ViewStub layoutChoujiang = (ViewStub) findViewById(R.id.layoutChoujiang);

                        if (layoutChoujiang != null) {
                            layoutChoujiang.inflate();

                            WebView webView = (WebView) findViewById(R.id.webView);
                            webView.loadUrl(url);
                            webView.getSettings().setJavaScriptEnabled(true);
                            // Pages in the web view can call toChouj on the object registered as
                            // "demo". A non-empty url then opens in CommonWebViewActivity, and an
                            // empty one is ignored.
                            webView.addJavascriptInterface(new Object() {
                                @JavascriptInterface
                                public void toChouj(final String url) {
                                    Handler handler = new Handler();
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (TextUtils.isEmpty(url)) {
                                                return;
                                            }
                                            startActivity(CommonWebViewActivity.getIntent(OrderDetailActivity.this, url, "返回", ""));
                                        }
                                    });
                                }
                            }, "demo");
                        }
                    }

                    break;
            }

        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            // On any failure the loading dialog is dismissed and a network warning is shown, and
            // no state changes.
            dialogTools.dismissLoadingdialog();
            showNetWarning();

        }
    };

    /**
     * Sends the driver's stored location with a request tied to order ID. dataHandler places the
     * call to wantCallPhoneNum only when the request succeeds. One of two analytics events is
     * logged first, depending on isOrderComplete.
     */
    public void createTruckDealLog(CommonNetHelper netHelper, String ID) {
        if (orderDetail.isOrderComplete()) {
            MobclickAgent.onEvent(this, "myOrder_uncomplete_detail_call");
        } else {
            MobclickAgent.onEvent(this, "myOrder_complete_rated_call");
        }

        TruckLocating locating = LocationPreference.getLocationValues(OrderDetailActivity.this);
        String currentLat = LocationPreference.getValue(OrderDetailActivity.this, "current_lat");
        String currentLon = LocationPreference.getValue(OrderDetailActivity.this, "current_lon");

        Map<String, Object> locMap = new HashMap<String, Object>();
        locMap.put("Country", locating.mLoc.country);
        locMap.put("Address", locating.mLoc.address);
        locMap.put("AddressName", locating.mLoc.addressName);
        locMap.put("Area", locating.mLoc.area);
        // An empty stored coordinate is sent as the integer 0; otherwise the stored string is sent
        // as it is.
        locMap.put("Latitude", TextUtils.isEmpty(currentLat) ? 0 : currentLat);
        locMap.put("Longitude", TextUtils.isEmpty(currentLon) ? 0 : currentLon);
        locMap.put("Province", locating.mLoc.province);

        dialogTools.showModelessLoadingDialog();
        netHelper.requestNetData(new OrderModel().createTruckDealLog(
                UserInfoCommon.getInstance().getUserID(), ID,
                locMap
                ));
    }

    public void onNotTrade(CommonNetHelper netHelper, String ID, String reason) {
        dialogTools.showModelessLoadingDialog();
        // Saved in a field because the success branch of dataHandler runs later and has no other
        // way to reach the reason.
        this.notTradeReason = reason;
        netHelper.requestNetData(new OrderModel().setMismatchReason(ID, reason,
                UserInfoCommon.getInstance().getUserID()));
    }

    // 重新定位用的
    private int isLocationSuccess = 0;

    /**
     * First call (isHasLocation false): within 500 of the start, as measured by LocationMapUtil,
     * the shipment is sent at once. Farther away, one location fix is taken and the method runs
     * again with isHasLocation true; if still far, a dialog shows the address or a failure message
     * before sending. Without PathNodes the start is taken as (0, 0).
     */
    public void onReceiving(final CommonNetHelper netHelper, final NewOrderResponse date, final boolean isHasLocation) {
        LatLng beginLocation;
        if (!GenericUtil.isEmpty(orderDetail.Invariant.PathNodes)) {
            beginLocation = new LatLng(orderDetail.Invariant.getStart().Latitude, orderDetail.Invariant.getStart().Longitude);
        } else {
            beginLocation = new LatLng(0, 0);
        }

        if (LocationMapUtil.getInstance(this).calculateWithCurrentLocationDistanceNum(beginLocation) > 500) {

            // 重新定位
            if (!isHasLocation) {
                startBDLocation(netHelper, date, true);
                return;
            }

            // Losing the network overrides a successful fix, so the dialog shows the failure text
            // with its "%" replaced by the action word and a retry-later button.
            if (!CommonUtil.isNetworkAvailable(this)) {
                isLocationSuccess = -1;
            }

            final LocationBean currentLocationBean = LocationPreference.getLocationBean(this);
            final String currentLocationStr = "您当前位置:" + currentLocationBean.getAddress();

            dialogTools.showTwoButtonAlertDialogHtml(
                    isLocationSuccess == 1 ?
                            Html.fromHtml(currentLocationStr + "<br>您当前不在接货地点附近，是否确认接货？<br>（确认接货会影响您订单轨迹的准确性）")
                            : getString(R.string.location_failed_info).replace("%", "接货"),
                    this,
                    isLocationSuccess == 1 ? "取消" : "稍候重试",
                    "确认",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    },
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogTools.showModelessLoadingDialog();
                            // The location is read again when the driver confirms, so it includes
                            // any fix saved by startBDLocation.
                            netHelper.requestNetData(new OrderModel().orderShipmentBuilder(UserInfoCommon.getInstance().getUserID(),
                                    date.ID,
                                    LocationPreference.getLocationBean(OrderDetailActivity.this)
                                    ));
                        }
                    }

            );

        } else {
            dialogTools.showModelessLoadingDialog();
            netHelper.requestNetData(new OrderModel().orderShipmentBuilder(UserInfoCommon.getInstance().getUserID(),
                    date.ID,
                    LocationPreference.getLocationBean(OrderDetailActivity.this)
                    ));
        }
    }

    /**
     * Works like onReceiving but checks only the distance to the destination. The distance strings
     * to both start and destination are sent with the request. On the first call from a far
     * position it returns after starting a location fix, and the fix calls it again with
     * isHasLocation true.
     */
    public void onDeliveryEx(final CommonNetHelper netHelper, final NewOrderResponse date, final boolean isHasLocation) {
        LatLng beginLocation;
        LatLng endLocation;
        if (!GenericUtil.isEmpty(orderDetail.Invariant.PathNodes)) {
            beginLocation = new LatLng(orderDetail.Invariant.getStart().Latitude, orderDetail.Invariant.getStart().Longitude);
            endLocation = new LatLng(orderDetail.Invariant.getDestination().Latitude, orderDetail.Invariant.getDestination().Longitude);

        } else {
            beginLocation = new LatLng(0, 0);
            endLocation = new LatLng(0, 0);
        }

        String withBeginDistance = LocationMapUtil.getInstance(this).calculateWithCurrentLocationDistance(beginLocation);
        String withEndDistance = LocationMapUtil.getInstance(this).calculateWithCurrentLocationDistance(endLocation);

        // Read on each pass. On the pass after a successful fix it holds the values that
        // startBDLocation just saved.
        final TruckLocating locating = LocationPreference.getLocationValues(this);
        final String withBeginDistanceFin = withBeginDistance;
        final String withEndDistanceFin = withEndDistance;

        if (LocationMapUtil.getInstance(this).calculateWithCurrentLocationDistanceNum(endLocation) > 500) {
            // 重新定位
            if (!isHasLocation) {
                startBDLocation(netHelper, date, false);
                return;
            }

            if (!CommonUtil.isNetworkAvailable(this)) {
                isLocationSuccess = -1;
            }

            final LocationBean currentLocationBean = LocationPreference.getLocationBean(this);
            final String currentLocationStr = "您当前位置:" + currentLocationBean.getAddress();

            dialogTools.showTwoButtonAlertDialogHtml(
                    isLocationSuccess == 1 ? Html.fromHtml(currentLocationStr + "<br>您当前不在目的地附近，是否确认送达？<br>（确认送达会影响您订单轨迹的准确性）") : getString(R.string.location_failed_info).replace("%", "送达"),
                    this,
                    isLocationSuccess == 1 ? "取消" : "稍候重试",
                    "确认",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    },

                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogTools.showModelessLoadingDialog();
                            netHelper.requestNetData(new OrderModel().orderDeliveryExBuilder(UserInfoCommon.getInstance().getUserID(),
                                    date.ID,
                                    withBeginDistanceFin, withEndDistanceFin,
                                    locating));
                        }

                    }

            );

        } else {
            dialogTools.showModelessLoadingDialog();
            netHelper.requestNetData(new OrderModel().orderDeliveryExBuilder(UserInfoCommon.getInstance().getUserID(),
                    date.ID,
                    withBeginDistanceFin, withEndDistanceFin,
                    locating));
        }
    }

    /**
     * Set by onNotTrade and read when the not-traded request succeeds.
     */
    private String notTradeReason = null;

    @Override
    public void onClick(View v) {
        // Derived once per click and captured by the list listeners, so a list callback uses the
        // status from when the list opened.
        final Status status = OrderStatusHelper.getOrderStatus(orderDetail);
        switch (v.getId()) {
            case R.id.ivNavigation: // 导航图标

                // In both rating states the navigation icon acts as a complaint button;
                // showRateOrderDetail gives it the complaint image.
                if (status == Status.OrderType_Rated || status == Status.OrderType_NoRate) {
                    Intent intent = new Intent(this, ReportActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isReported", isReported);
                    startActivityForResult(intent, REQUEST_CODE_REPORT);
                } else {

                    List<BottomMenuItem> naviList = new ArrayList<BottomMenuItem>();
                    // The start node is offered only before pickup, because the route from there
                    // on runs through the via points to the destination.
                    if (status == Status.OrderType_waitingJieHuo) {
                        BottomMenuItem item = new BottomMenuItem(false, 0, String.format("%s%s", orderDetail.Invariant.getStart().Address, orderDetail.Invariant.getStart().AddressName).replace("null", ""), BottomMenuItem.Gravity.left, R.drawable.ic_arrive_address_start);
                        naviList.add(item);
                    }

                    if (orderDetail.Invariant.PathNodes.size() > 2) {// 中途点，至少是三个节点才存在中途点
                        for (int i = 1; i < orderDetail.Invariant.PathNodes.size() - 1; i++) {
                            BottomMenuItem item = new BottomMenuItem(false, 0, String.format("%s%s", orderDetail.Invariant.PathNodes.get(i).Address, orderDetail.Invariant.PathNodes.get(i).AddressName).replace("null", ""), BottomMenuItem.Gravity.left, R.drawable.order_path_via);
                            naviList.add(item);
                        }
                    }

                    BottomMenuItem item = new BottomMenuItem(false, 0, String.format("%s%s", orderDetail.Invariant.getDestination().Address, orderDetail.Invariant.getDestination().AddressName).replace("null", ""), BottomMenuItem.Gravity.left, R.drawable.ic_arrive_address_end);
                    naviList.add(item);

                    MobclickAgent.onEvent(this, "myOrder_uncomplete_detail_navigation");
                    final List<BottomMenuItem> listDate = naviList;
                    dialog.showListSelect(naviList, new OrderDialog.OnNoRushClickListener() {

                        @Override
                        public void onClickListener(int position) {
                            // Before pickup the list starts at the start node, so a position is an
                            // index into PathNodes; after pickup it starts at the first via point. A
                            // single-item list means only the destination was offered.
                            if (listDate.size() > 1) {
                                // With PathNodes start, v1, v2 and destination: before pickup the
                                // list is start, v1, v2, destination and position 2 is v2 =
                                // PathNodes[2]. After pickup the list is v1, v2, destination and
                                // position 2 maps to PathNodes[3], the destination.
                                node = orderDetail.Invariant.PathNodes.get(status == Status.OrderType_waitingJieHuo ? position : position + 1);
                            } else {
                                node = orderDetail.Invariant.getDestination();
                            }

                            // node is a field so the action-sheet listener below can read the
                            // choice made here.
                            if (node == null) {
                                showInfo("起始位置数据为空");
                            } else if (!AndroidUtil.isAppInstalled(OrderDetailActivity.this, "com.baidu.BaiduMap")
                                    && !AndroidUtil.isAppInstalled(OrderDetailActivity.this, "com.autonavi.minimap")) {
                                // With neither external map app installed, the in-app navigator
                                // opens directly and no choice is offered.
                                showInternalNavi(node);
                            } else {
                                final List<String> naviStrList = new ArrayList<String>();
                                naviStrList.add("内置导航");
                                if (AndroidUtil.isAppInstalled(OrderDetailActivity.this, "com.baidu.BaiduMap")) {
                                    naviStrList.add("百度导航");
                                }
                                if (AndroidUtil.isAppInstalled(OrderDetailActivity.this, "com.autonavi.minimap")) {
                                    naviStrList.add("高德导航");
                                }

                                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(OrderDetailActivity.this);
                                actionSheetDialog.builder();
                                for (String navi : naviStrList) {
                                    actionSheetDialog.addSheetItem(navi, ActionSheetDialog.SheetItemColor.GREEN,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    // The code treats which as starting at 1, so which -
                                                    // 1 indexes naviStrList. The labels are appended in
                                                    // the same order as the sheet items.
                                                    if (naviStrList.get(which - 1).equals("内置导航")) {
                                                        showInternalNavi(node);
                                                    } else if (naviStrList.get(which - 1).equals("百度导航")) {
                                                        LatLng location = new LatLng(node.Latitude, node.Longitude);
                                                        LocationMapUtil.navigation(location, OrderDetailActivity.this);
                                                    } else {
                                                        // 高德地图导航
                                                        Intent intent = new Intent("android.intent.action.VIEW",
                                                                Uri.parse(String.format("androidamap://navi?sourceApplication=truck&poiname=%s&lat=%s&lon=%s&dev=1&style=2", node.Address, node.Latitude, node.Longitude)));
                                                        intent.setPackage("com.autonavi.minimap");
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                }
                                actionSheetDialog.show();
                                dialog.hide();
                            }
                        }
                    }, "导航到");
                }
                break;

            case R.id.ivCall: // 联系图标
                final List<BottomMenuItem> phoneList = getContactPhoneList();

                dialog.showListSelect(phoneList, new OrderDialog.OnNoRushClickListener() {
                    @Override
                    public void onClickListener(int position) {

                        // The item content is the whole label, such as a role, a name and a number
                        // in brackets. Checking the original label at the next step, not the
                        // reduced number, is what lets the role prefix be tested.
                        wantCallPhoneNum = phoneList.get(position).getContent();

                        if (TextUtils.isEmpty(wantCallPhoneNum)) {
                            showInfo("号码为空");
                        } else {
                            wantCallPhoneNum = StringUtil.getNumberString(wantCallPhoneNum);
                            // Only the receiver at index 0 is labelled 货主 in getContactPhoneList,
                            // and calling that entry before pickup goes through
                            // createTruckDealLog. Any other entry, or any later stage, dials at
                            // once.
                            if (phoneList.get(position).getContent().startsWith("货主") && status == Status.OrderType_waitingJieHuo) {

                                createTruckDealLog(netHelper, orderDetail.ID);
                            } else {
                                if (orderDetail.isOrderComplete()) {
                                    MobclickAgent.onEvent(OrderDetailActivity.this, "myOrder_uncomplete_detail_call");

                                } else {
                                    MobclickAgent.onEvent(OrderDetailActivity.this, "myOrder_complete_rated_call");
                                }

                                AndroidUtil.onCall(wantCallPhoneNum, OrderDetailActivity.this);
                            }
                            dialog.hide();
                        }
                    }
                }, "选择电话");

                break;
            case R.id.layoutFeeDetail:
                // 金额明细
                if (orderDetail.OrderFeeDetail == null) {
                    dialogTools.showOneButtonAlertDialog("由于数据库升级，该数据暂时无法查看敬请谅解",
                            this, false);
                    return;
                }
                if (orderDetail.isOrderComplete()) {
                    MobclickAgent.onEvent(this, "myOrder_uncomplete_detail_feeDetail");
                } else {
                    MobclickAgent.onEvent(this, "myOrder_complete_rated_feeDetail");
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data", orderDetail);
                gotoActivity(OrderPriceDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * 初始化内置导航
     */
    private void initNavi() {

        // Set up on every page creation and released in onDestroy. The listener callbacks ignore
        // the result, so showInternalNavi does not know whether setup succeeded.
        BaiduNaviManager.getInstance().init(this,
                FileUtil.getSDCardPath(), "truck", new BaiduNaviManager.NaviInitListener() {


                    @Override
                    public void onAuthResult(int status, String msg) {
                    }

                    public void initStart() {
                    }

                    public void initSuccess() {
                    }

                    public void initFailed() {
                    }
                }, null);

    }

    /**
     * Set by the navigation-list listener and read by the action-sheet listener opened from it.
     */
    NewOrderResponse.PathNodes node = null;

    /**
     * 内置导航
     * 
     * @param pathNodes
     */
    private void showInternalNavi(final NewOrderResponse.PathNodes pathNodes) {
        // Labels and values pair by index. Tapping the second label, which = 2, passes
        // routePlanPreferenceValues[1] to internalNavigation.
        final String[] routePlanPreference = new String[] { "推荐", "躲避拥堵", "少走高速", "高速优先", "少收费" };
        final int[] routePlanPreferenceValues = new int[] { 1, 16, 4, 2, 8 };
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        for (String preference : routePlanPreference) {
            dialog.addSheetItem(preference, ActionSheetDialog.SheetItemColor.GREEN,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            LocationMapUtil.internalNavigation(pathNodes, OrderDetailActivity.this,
                                    routePlanPreferenceValues[which - 1]);
                        }
                    });

        }
        dialog.show();
    }

    // 拼装电话按钮数据
    private List<BottomMenuItem> getContactPhoneList () {
        // The order is the publisher (when PhoneNumber is set), then each receiver with a phone,
        // then customer service. The receiver at index 0 gets the 货主 label and the rest get the
        // receiver label. Receivers without a phone are skipped, so list positions need not match
        // receiver indexes.
        List<BottomMenuItem> listDate = new ArrayList<BottomMenuItem>();
        if (!TextUtils.isEmpty(orderDetail.PhoneNumber)) {
            BottomMenuItem item = new BottomMenuItem(0, "发单人：" + orderDetail.OwnerUser.Name + "(" + orderDetail.PhoneNumber + ")", BottomMenuItem.Gravity.right);
            listDate.add(item);
        }

        if (!GenericUtil.isEmpty(orderDetail.Invariant.Receivers)) {
            for (int i = 0; i < orderDetail.Invariant.Receivers.size(); i ++) {
                NewOrderResponse.OrderInvariant.Receivers receiver = orderDetail.Invariant.Receivers.get(i);
                if (!TextUtils.isEmpty(receiver.PhoneNumber)) {
                    BottomMenuItem item = new BottomMenuItem(0, ((i == 0) ? "货主：" : "收货人：") + receiver.Name + "(" + receiver.PhoneNumber + ")", BottomMenuItem.Gravity.right);
                    listDate.add(item);
                }
            }
        }

        // Always added last, so the list has at least one item even with no other phone numbers.
        BottomMenuItem item = new BottomMenuItem(0, "客服：4001-234-567", BottomMenuItem.Gravity.right);
        listDate.add(item);

        return listDate;
    }

    // 获取用户抽奖次数
    public void getLuckOrderChance(CommonNetHelper netHelper, String ID) {
        // No loading dialog is shown for this request. Its reply goes through dataHandler like the
        // others.
        netHelper.requestNetData(new OrderModel().getLuckOrderChance(
                UserInfoCommon.getInstance().getUserID(), ID));
    }

    private void loadOrderDetailInfo() {
        Bundle bundle = new Bundle();
        // The fragment receives only the route part of the order (Invariant), not the whole
        // response.
        bundle.putSerializable("extra_data", orderDetail.Invariant);
        showFragment(new OrderDetailNewFragment(), bundle, R.id.layout_content);

    }

    /**
     * The stub exists only until its first inflation, after which findViewById returns null. Later
     * calls therefore keep the buttons already bound, and bottomBtnLeft and bottomBtnRight stay
     * set from the first call.
     */
    private void initLayoutBottomButton() {
        ViewStub layoutBottomButton = (ViewStub) findViewById(R.id.layoutBottomButton);
        if (layoutBottomButton != null) {
            layoutBottomButton.inflate();
            bottomBtnLeft = (NewButton) findViewById(R.id.bottomBtnLeft);
            bottomBtnRight = (NewButton) findViewById(R.id.bottomBtnRight);
        }
    }

    // 已评价
    private void showRateOrderDetail() {
        MobclickAgent.onEvent(this, "myOrder_complete_rated");
        findViewById(R.id.layoutParent).setBackgroundResource(R.color.bg_common);
        findViewById(R.id.layoutOrderPayStatus).setBackgroundResource(R.color.bg_common);
        tvOrderStausInfo.setVisibility(View.GONE);
        tvOrderStausInfoTime.setVisibility(View.GONE);
        getSupportActionBar().setTitle("已评价");
        getSupportActionBar().setRightSubTitle("订单信息");
        getSupportActionBar().setRightIconClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(OrderDetailActivity.this, "myOrder_complete_rated_orderDetail");
                        OrderDialog.orderInfo(OrderDetailActivity.this,
                                OrderDetailActivity.this.orderDetail.Invariant)
                                .showOrderInfo();
                    }
                });
        // A RateStar of 4 or 5 hides the complaint icon but keeps its space. A RateStar of 3 or
        // less, or no rating from the other side, shows the icon with the complaint image.
        if (orderDetail.RateDetailOther != null && orderDetail.RateDetailOther.RateStar > 3) {
            ivNavigation.setVisibility(View.INVISIBLE);
        } else {
            ivNavigation.setVisibility(View.VISIBLE);
            ivNavigation.setImageResource(R.drawable.ic_complain);
        }
        Bundle b = new Bundle();
        b.putSerializable("extra_data", orderDetail);
        showFragment(new OrderRatedDetailFragment(), b, R.id.layout_content);
        setBottomGone();
        // Triggered after the rated view is drawn, so any reply arrives with the page already in
        // place.
        getLuckOrderChance(netHelper, orderDetail.ID);
    }

    // 待评价
    public void initRateView() {
        MobclickAgent.onEvent(this, "myOrder_uncomplete_daipingjia");
        getSupportActionBar().setTitle("待评价");
        tvOrderStausInfo.setVisibility(View.VISIBLE);
        tvOrderStausInfo.setText(Html
                .fromHtml("<font color='#e60032'>已送达</font>"));

        tvOrderStausInfoTime.setVisibility(View.VISIBLE);
        tvOrderStausInfoTime.setText("您于 "
                + (TextUtils.isEmpty(orderDetail.DeliveriedDate) ? DateUtilsMine.dateToString(
                        "yyyy-MM-dd HH:mm:ss", new Date()) : orderDetail.DeliveriedDate) + " 送达");
        ivNavigation.setVisibility(View.GONE);

        initLayoutBottomButton();
        bottomBtnLeft.setVisibility(View.GONE);
        bottomBtnRight.setVisibility(View.VISIBLE);
        bottomBtnRight.setText("评价");
        bottomBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isWillRate) {
                    // Uses the same paid test as loadPayInfo. An unpaid order asks for
                    // confirmation, and only the confirm button opens the form.
                    if (orderDetail.Pay != null && orderDetail.Pay.PayStatus != 1) {// 已支付

                        showRateFragmentView();
                    } else {

                        Spanned title = Html.fromHtml("<br>为了保障您的利益，请在确定该笔订单已支付后再做评价。<br>");
                        dialogTools.showTwoButtonAlertDialogWithTitleBackground("温馨提示", title,
                                OrderDetailActivity.this, "取消", "确定", R.color.common_title_bar_bg,
                                R.color.white, null, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        showRateFragmentView();
                                    }
                                });
                    }
                } else {
                    // Looked up in the whole view hierarchy at tap time, after
                    // showRateFragmentView has replaced the content area.
                    RatingBar rbRate = (RatingBar) findViewById(R.id.rbRate);
                    EditText etComment = (EditText) findViewById(R.id.et_comment);

                    final String comment = etComment.getText().toString();

                    // A rating of 0 is rejected, and 3 or less needs a comment. For example, 2.5
                    // stars with an empty comment is blocked while 4 stars with no comment goes
                    // through. The cast then drops the fraction, so 3.5 is sent as 3.
                    if (rbRate.getRating() == 0) {
                        showInfo("请您对本次订单做出评价");

                    } else if (rbRate.getRating() <= 3 && TextUtils.isEmpty(comment)) {
                        showInfo("请把您的不满在输入框输入告诉我们");
                    } else {
                        MobclickAgent.onEvent(OrderDetailActivity.this,
                                "myOrder_uncomplete_daipingjia_commitRate");
                        int hasPoint = (int) rbRate.getRating();
                        CommonUtil.hideInputKeyboard(OrderDetailActivity.this);
                        dialogTools.showModelessLoadingDialog();
                        netHelper.requestNetData(new OrderModel().orderCreateCargoRate(userID,
                                orderId,
                                hasPoint,
                                comment,
                                LocationPreference.getLocationBean(OrderDetailActivity.this)));
                    }
                }
            }
        });

        loadOrderDetailInfo();
    }

    /**
     * Clearing isWillRate here is what turns the next tap on the same button into a submit.
     */
    private void showRateFragmentView() {
        MobclickAgent.onEvent(this, "myOrder_uncomplete_daipingjia_rate");
        findViewById(R.id.layoutParent).setBackgroundResource(R.color.white);
        findViewById(R.id.line1).setVisibility(View.GONE);
        tvOrderStausInfo.setVisibility(View.GONE);
        tvOrderStausInfoTime.setVisibility(View.GONE);

        isWillRate = false;
        bottomBtnRight.setText("提交评价");
        getSupportActionBar().setTitle("评价");
        showFragment(new OrderRateFragment(), R.id.layout_content);
    }

    private void setBottomGone() {
        // The view may be absent when the bottom stub was never inflated, and in that case nothing
        // happens.
        View viewBottom = findViewById(R.id.layoutBottom);
        if (viewBottom != null) {
            viewBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 百度定位获取当前位置
     */
    private void startBDLocation(final CommonNetHelper netHelper, final NewOrderResponse date, final boolean isReceiving) {
        showInfo("正在定位中,请稍候");
        dialogTools.showModelessLoadingDialog();
        final LocationClient mLocalClient = new LocationClient(this);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度 默认为gcj02
        // The client is stopped after its first result, so only one fix acts.
        option.setScanSpan(30000); // 设置发起定位请求的间隔时间为int ms
        option.setIsNeedAddress(true); // 需要地址信息
        mLocalClient.setLocOption(option);
        mLocalClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // 百度定位结束，关闭进度
                dialogTools.dismissLoadingdialog();
                // Stopped before the result is checked, so the client gives no further callbacks
                // whatever the outcome.
                mLocalClient.stop();

                if ((bdLocation == null) || ((bdLocation.getLocType() >= 162) && (bdLocation.getLocType() <= 167))) {
                    // 定位失败
                    isLocationSuccess = -1;

                    if (isReceiving) {
                        onReceiving(netHelper, date, true);
                    } else {
                        onDeliveryEx(netHelper, date, true);
                    }

                    return;
                }
                // 只定位一次
                if (isLocationSuccess == 0) {
                    LocationPreference.saveLocationValues(OrderDetailActivity.this, bdLocation);
                    // 定位成功
                    isLocationSuccess = 1;
                    if (isReceiving) {
                        onReceiving(netHelper, date, true);
                    } else {
                        onDeliveryEx(netHelper, date, true);
                    }
                }
            }
        });
        mLocalClient.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes are ignored. Under REQUEST_CODE_NOT_MATCH_REASON the page is redrawn
        // as not traded from the returned "reason" extra, in the same way as the not-traded
        // success branch in dataHandler.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_NOT_MATCH_REASON:
                    getSupportActionBar().setTitle("未成交");
                    AndroidUtil.setTextSizeColor(
                            tvPayTotal,
                            new String[] { "订单金额 ", String.valueOf(orderDetail.Invariant.Cost), " 元" },
                            new int[] { black, red, black }, new int[] { 14, 30, 14 });

                    setBottomGone();
                    setResult(RESULT_OK);
                    ivNavigation.setVisibility(View.GONE);
                    tvOrderStausInfo.setVisibility(View.VISIBLE);
                    tvOrderStausInfo.setText(Html.fromHtml("<font color='#e60032'>"
                            + data.getStringExtra("reason") + "</font>"));
                    tvOrderStausInfoTime.setVisibility(View.VISIBLE);
                    tvOrderStausInfoTime.setText(String.format("您于 %tF %tT 取消", Calendar
                            .getInstance().getTime(), Calendar.getInstance().getTime()));
                    break;
                case REQUEST_CODE_REPORT:
                    isReported = true;
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the initNavi call made on every page creation.
        BaiduNaviManager.getInstance().uninit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A rush order goes to HomeActivity first, and the key is still passed to super, so the
        // default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFromRush) {
                gotoActivity(HomeActivity.class, true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
