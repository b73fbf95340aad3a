/*
 * Shows one freight order and walks it through its stages. The stages are: contact the shipper
 * after a successful rush, confirm pickup, confirm delivery, rate the shipper, or mark the order
 * as not traded. initPageView reads the order and flags from the intent, then initData draws what
 * came with the intent and requests fresh details. Every network reply arrives in dataHandler,
 * keyed by connection id, which redraws the screen or moves to the next stage. refreshUI picks one
 * stage view from the rush flags and the order status. Pickup and delivery may take a one-shot
 * Baidu location before sending.
 */
package com.ixnevex.truck.biz.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.ixnevex.util.GenericUtil;
import com.ixnevex.util.LocationMapUtil;
import com.ixnevex.view.dialog.OrderDialog;
import com.ixnevex.view.dialog.bottommenu.BottomMenuItem;

import de.tavendo.autobahn.WebSocketException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能:订单处理详情
 */
public class OrderDealActivity extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * Public, static and not final, so code outside this class can read or reassign this action
     * name, which equals the class's full name.
     */
    public static String PUSHACTION = "com.ixnevex.truck.biz.order.OrderDealActivity";
    private ImageView ivAvatar;
    private TextView tvOwnerName;
    private TextView tvGoodComment;
    private TextView tvCompany;
    private ImageView ivNavigation;
    private ImageView ivCall;
    /**
     * Container for the payment rows; loadPayInfo hides it when there is no Pay record or when
     * PayStatus is 1.
     */
    private View layoutOrderPayStatus;
    private TextView tvPayTotal;
    private TextView tvPayWay;
    /**
     * Top status line; each stage view rewrites it, mostly as red HTML text built with
     * Html.fromHtml.
     */
    private TextView tvOrderStausInfo;
    /**
     * Second status line showing who acted and when; the rush and waiting-for-pickup views hide
     * it.
     */
    private TextView tvOrderStausInfoTime;
    /**
     * Both bottom buttons stay null until initLayoutBottomButton inflates their ViewStub, so stage
     * views call that method before touching them.
     */
    private NewButton bottomBtnLeft;
    private NewButton bottomBtnRight;

    /**
     * One shared dialog serves the not-traded reason, the pickup and delivery confirmations, and
     * the navigation and phone pickers; each caller hides it once its choice is handled.
     */
    private OrderDialog dialog;
    /**
     * Sends every request of this screen; the replies come back to dataHandler.
     */
    private CommonNetHelper netHelper;
    /**
     * Current order: first taken from the intent, then replaced by the Data of each successful
     * detail reply.
     */
    private NewOrderResponse orderDetail;
    private String userID;
    private String orderId;
    /**
     * Set from the fromTrade extra; it switches the screen to the rush-success flow, and the back
     * key and the title back button then go to HomeActivity.
     */
    private boolean isFromRush = false;
    /**
     * Set from the payed extra; loadPayInfo clears it after showing the payment dialog, so the
     * dialog and speech happen only once although refreshUI can run several times.
     */
    private boolean payed = false;
    /**
     * Once set, refreshUI stops forcing the rush-success view and falls through to the status
     * branches.
     */
    private boolean isFromRushRate = false;//抢单成功订单评价请求成功
    /**
     * After the first successful contact-log reply, the right button stops calling the shipper and
     * offers pickup instead.
     */
    private boolean isContactCargo = false;//是否已经联系货主
    private DialogTools dialogTools;
    /**
     * initRateView's button uses this as a two-step toggle: the first tap opens the rating form,
     * and later taps submit it.
     */
    private boolean isWillRate = true;//是否是进入评价界面
    /**
     * Kept by onNotTrade so that the success reply can show the reason the user gave.
     */
    private String notTradeReason = null;


    /**
     * Handles every reply from netHelper; connectionId tells which request a reply belongs to, and
     * the loading dialog is dismissed before any case runs.
     */
    private HttpDataHandler dataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            dialogTools.dismissLoadingdialog();
            switch (connectionId) {
                case 403:
                    // A successful detail reply with Data replaces orderDetail and redraws; a
                    // failure or missing Data shows ErrMsg, or the network warning when nothing
                    // could be parsed.
                    OrderDetailResponse misResp = netHelper.getResponseValue(jsonString, OrderDetailResponse.class);

                    if (misResp != null && misResp.isSuccess()) {
                        orderDetail = misResp.Data;
                        if (orderDetail != null) {
                            refreshUI();
                        } else {
                            dialogTools.showOneButtonAlertDialog(misResp == null ? getResources().getString(R.string.net_warning) : misResp.ErrMsg, OrderDealActivity.this, false);
                        }
                    } else {
                        dialogTools.showOneButtonAlertDialog(misResp == null ? getResources().getString(R.string.net_warning) : misResp.ErrMsg, OrderDealActivity.this, false);
                    }
                    break;
                case 407:
                    CommonBean shipmentResponse = netHelper.getResponseValue(jsonString, CommonBean.class);
                    if (shipmentResponse != null && shipmentResponse.isSuccess()) {
                        // Pickup accepted: show the in-transit view, passing true so the user is
                        // also asked about ReportBackTripActivity.
                        initConfirmArriveBottom(true);
                        showInfo(shipmentResponse.ErrMsg);
                        // RESULT_OK tells the opening screen that the order changed; cases 407,
                        // 408, 409 and 406 set it on success.
                        setResult(RESULT_OK);
                    } else {
                        // Falls back to the net_warning string when the reply is missing or its
                        // ErrMsg is empty.
                        dialogTools.showOneButtonAlertDialog(shipmentResponse == null || TextUtils.isEmpty(shipmentResponse.ErrMsg) ? getResources().getString(R.string.net_warning) : shipmentResponse.ErrMsg, OrderDealActivity.this, false);
                    }
                    break;
                case 408:
                    CommonBean deliveryResponse = netHelper.getResponseValue(jsonString, CommonBean.class);
                    if (deliveryResponse != null && deliveryResponse.isSuccess()) {
                        // Delivery accepted: show the awaiting-rating view.
                        initRateView();
                        showInfo(deliveryResponse.ErrMsg);
                        setResult(RESULT_OK);
                    } else {
                        dialogTools.showOneButtonAlertDialog(deliveryResponse == null || TextUtils.isEmpty(deliveryResponse.ErrMsg) ? getResources().getString(R.string.net_warning) : deliveryResponse.ErrMsg, OrderDealActivity.this, false);
                    }
                    break;
                case 409:
                    CommonBean rateResponse = netHelper.getResponseValue(jsonString, CommonBean.class);
                    if (rateResponse != null && rateResponse.isSuccess()) {
                        // Rating accepted: the flag lets refreshUI leave the rush view, and the
                        // details are requested again so the view is rebuilt from the order's new
                        // status.
                        isFromRushRate = true;
                        netHelper.requestNetData(new OrderModel().getNewOrderDeal(userID, orderId));
                        showInfo(rateResponse.ErrMsg);
                        setResult(RESULT_OK);
                    } else {
                        dialogTools.showOneButtonAlertDialog(rateResponse == null || TextUtils.isEmpty(rateResponse.ErrMsg) ? getResources().getString(R.string.net_warning) : rateResponse.ErrMsg, OrderDealActivity.this, false);
                    }
                    break;
                case 300:
                    CommonBean dealLog = netHelper.getResponseValue(jsonString, CommonBean.class);
                    if (dealLog != null && dealLog.isSuccess()) {
                        // The first success after a rush relabels the right button to confirm
                        // pickup; the null check covers a reply that arrives before the buttons
                        // were inflated.
                        if (bottomBtnRight != null && isFromRush && !isContactCargo) {
                            bottomBtnRight.setText("确认接货");
                        }
                        isContactCargo = true;
                        // The call is placed only after the server accepts the contact log; this
                        // holds for both the bottom button and the shipper row of the phone
                        // picker.
                        AndroidUtil.onCall(orderDetail.PhoneNumber, OrderDealActivity.this);
                    } else {
                        dialogTools.showOneButtonAlertDialog(dealLog == null ? getResources().getString(R.string.net_warning) : dealLog.ErrMsg, OrderDealActivity.this, false);
                    }
                    break;
                case 406:
                    CommonBean mismatchResp = netHelper.getResponseValue(jsonString, CommonBean.class);
                    //变成未成交
                    if (mismatchResp != null && mismatchResp.isSuccess()) {
                        // The text uses notTradeReason, stored by onNotTrade, and the current
                        // device time, not values taken from the reply.
                        showInfo(mismatchResp.ErrMsg);
                        getSupportActionBar().setTitle("未成交");
                        // Hides the whole bottom area, so no further action buttons remain.
                        setBottomGone();
                        setResult(RESULT_OK);
                        tvOrderStausInfo.setVisibility(View.VISIBLE);
                        tvOrderStausInfo.setText(Html.fromHtml("该订单因<font color=\'#FD4A2E\'>" + notTradeReason + "</font>而未成交"));
                        tvOrderStausInfoTime.setVisibility(View.VISIBLE);
                        tvOrderStausInfoTime.setText("您于" + DateUtilsMine.dateToString("yyyy-MM-dd HH:mm:ss", new Date()) + "操作");
                    } else {
                        dialogTools.showOneButtonAlertDialog(mismatchResp == null ? getString(R.string.net_warning) : mismatchResp.ErrMsg, OrderDealActivity.this, false);
                    }
                    break;
                case 299:
                    CommonBean luckOrderResp = netHelper.getResponseValue(jsonString, CommonBean.class);
                    // Luck-order reply: ErrCode 0 or -99 opens the web page; any other code, or an
                    // unparsed reply, does nothing.
                    if (luckOrderResp != null && (luckOrderResp.ErrCode == 0 || luckOrderResp.ErrCode == -99)) {
                        String url = new AdManager().getOrderUrl(new DataManager(OrderDealActivity.this));
                        // Nothing is shown when AdManager returns an empty order url.
                        if (!TextUtils.isEmpty(url)) {
                            // With a base url u, the result reads
                            // u?phonenumber=...&usertype=2&clienttype=131074&city=...&appversion=...&userid=...&orderid=<order
                            // ID>.
                            StringBuilder sb = new StringBuilder(url);
                            sb.append("?phonenumber=" + UserInfoCommon.getInstance().getPhoneNumber());
                            sb.append("&usertype=2");//用户类型
                            sb.append("&clienttype=131074");//客户端类型
                            sb.append("&city=" + LocationPreference.getValue(OrderDealActivity.this, "current_city"));
                            sb.append("&appversion=" + Config.VERSION_NAME);
                            sb.append("&userid=" + UserInfoCommon.getInstance().getUserID());
                            sb.append("&orderid=" + orderDetail.ID);

                            // A ViewStub can be inflated only once and then leaves the view tree,
                            // so a repeated reply finds null here and adds no second web view.
                            ViewStub layoutChoujiang = (ViewStub) findViewById(R.id.layoutChoujiang);
                            if (layoutChoujiang != null) {
                                layoutChoujiang.inflate();
                                WebView webView = (WebView) findViewById(R.id.webView);
                                String str = sb.toString();
                                webView.loadUrl(str);
                                webView.getSettings().setJavaScriptEnabled(true);
                                // The annotated toChouj method is exposed to page scripts under
                                // the name demo; a non-empty url opens in CommonWebViewActivity
                                // with the source and url extras, and an empty one is ignored.
                                webView.addJavascriptInterface(new Object() {
                                    @JavascriptInterface
                                    public void toChouj(final String url) {
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!TextUtils.isEmpty(url)) {
                                                    Intent intent = new Intent(OrderDealActivity.this, CommonWebViewActivity.class);
                                                    Bundle b = new Bundle();
                                                    b.putString("source", "返回");
                                                    b.putString("url", url);
                                                    intent.putExtras(b);
                                                    startActivity(intent);
                                                }
                                            }
                                        });

                                    }
                                }, "demo");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }


        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            // Any transport failure closes the loading dialog and shows the generic network
            // warning, whatever the request was.
            dialogTools.dismissLoadingdialog();
            showNetWarning();
        }
    };


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_deal;
    }

    @Override
    protected void initPageView() throws WebSocketException {
        // The extra_data order may be absent; orderId then comes from the mOrderId extra, so the
        // detail request still has an id.
        orderDetail = (NewOrderResponse) getIntent().getExtras().getSerializable("extra_data");
        if (getIntent().getExtras() != null) {
            isFromRush = getIntent().getExtras().getBoolean("fromTrade");
        }
        if (orderDetail == null) {
            orderId = getIntent().getStringExtra("mOrderId");
        } else {
            orderId = orderDetail.ID;
        }
        // payed stays false unless the extra is present.
        if (getIntent().hasExtra("payed")) {
            payed = getIntent().getBooleanExtra("payed", false);
        }
        // dialogTools must exist before initData, which shows the loading dialog through it.
        dialogTools = new DialogTools(this);
        initView();
        initData();
    }

    @Override
    protected void initPageViewListener() {

    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    private void initView() {
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvOwnerName = (TextView) findViewById(R.id.tvName);
        tvGoodComment = (TextView) findViewById(R.id.tvGoodComment);
        tvCompany = (TextView) findViewById(R.id.tvCompany);
        ivNavigation = (ImageView) findViewById(R.id.ivNavigation);
        ivNavigation.setOnClickListener(this);
        ivCall = (ImageView) findViewById(R.id.ivCall);
        ivCall.setOnClickListener(this);
        layoutOrderPayStatus = findViewById(R.id.layoutOrderPayStatus);
        tvPayTotal = (TextView) findViewById(R.id.tvPayTotal);
        tvPayWay = (TextView) findViewById(R.id.tvPayWay);
        tvOrderStausInfo = (TextView) findViewById(R.id.tvOrderStausInfo);
        tvOrderStausInfoTime = (TextView) findViewById(R.id.tvOrderStausInfoTime);
    }

    private void initData() {
        // The dialog and helper are created before refreshUI, because the stage views bind clicks
        // that use them.
        dialog = new OrderDialog(this);
        netHelper = new CommonNetHelper(dataHandler);
        // Draws the order passed in the intent right away, or nothing when it is null; the detail
        // reply redraws with fresh data.
        refreshUI();
        // userID is read here and later used by the rating submit and the reload after rating.
        userID = UserInfoCommon.getInstance().getUserID();
        dialogTools.showModelessLoadingDialog();
        netHelper.requestNetData(new OrderModel().getNewOrderDeal(userID, orderId));
    }

    /**
     * The rush-success view wins while isFromRush is set and no rating has gone through. Otherwise
     * the order is checked first for Mismatched status, then for the helper's NoRate, Rated,
     * waitingJieHuo and hasJieHuo statuses. Pay info and owner info are filled for every order,
     * and a null orderDetail draws nothing.
     */
    private void refreshUI() {
        if (orderDetail != null) {
            // This title is a default that the chosen branch below usually overwrites.
            getSupportActionBar().setTitle(OrderStatusHelper.getTitle(orderDetail));
            Status orderStatus = OrderStatusHelper.getOrderStatus(orderDetail);
            // Opened from history, the back label reads 历史订单 and keeps its default action. From a
            // rush, it reads 首页, 继续接单 is added, and back goes to HomeActivity.
            if (!isFromRush) {
                getSupportActionBar().setLeftSubTitle("历史订单");
                getSupportActionBar().showBackIcon();
            } else {
                getSupportActionBar().setTitle("抢单成功");
                continueReceiveOrder();
                getSupportActionBar().showBackIcon();
                getSupportActionBar().setLeftSubTitle("首页");
                getSupportActionBar().setBackButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoActivity(HomeActivity.class, true);
                    }
                });
            }
            if (isFromRush && !isFromRushRate) {
                //抢单成功界面

                tvOrderStausInfo.setText(Html.fromHtml("<font color=\'#FD4A2E\'>恭喜您抢单成功，请立即联系货主</font>"));
                tvOrderStausInfoTime.setVisibility(View.GONE);
                initWaitingJieHuoView();

            } else if (orderDetail.Status == OrderStatus.Mismatched.getStatus()) {
                //未成交
                getSupportActionBar().setTitle("未成交");
                continueReceiveOrder();
                tvOrderStausInfo.setVisibility(View.VISIBLE);
                tvOrderStausInfo.setText(Html.fromHtml("该订单因<font color=\'#FD4A2E\'>" + orderDetail.MismatchReason + "</font>而未成交"));
                tvOrderStausInfoTime.setVisibility(View.VISIBLE);
                // The canceller comes from RewardString: "1" gives 发货人, "2" gives 您, and anything
                // else, including empty, leaves 系统. Example: RewardString "2" with MismatchAt t
                // shows 您于t操作.
                String cancelUser = "系统";
                if (!TextUtils.isEmpty(orderDetail.RewardString)) {
                    if (orderDetail.RewardString.equals("1")) {
                        cancelUser = "发货人";
                    } else if (orderDetail.RewardString.equals("2")) {
                        cancelUser = "您";
                    }
                }
                tvOrderStausInfoTime.setText(cancelUser + "于" + orderDetail.MismatchAt + "操作");
                loadOrderDetailInfo();
            } else if (orderStatus == Status.OrderType_NoRate) {
                //待评价
                initRateView();
            } else if (orderStatus == Status.OrderType_Rated) {
                //已评价
                showRateOrderDetail();
            } else if (orderStatus == Status.OrderType_waitingJieHuo) {
                //待接货
                try {
                    // TimeTick is parsed as epoch milliseconds and compared with the device clock.
                    // A past time asks for pickup now, and a future one shows the remaining time
                    // from DateUtilsMine.getNearTime. A missing or non-numeric TimeTick throws
                    // here and leaves the status text as it was.
                    long timetick = Long.parseLong(orderDetail.Invariant.TimeTick);
                    if (timetick < System.currentTimeMillis()) {
                        tvOrderStausInfo.setText(Html.fromHtml("<font color=\'#FD4A2E\'>用车时间已过，请尽快接货</font>"));
                    } else {
                        tvOrderStausInfo.setText(Html.fromHtml("<font color=\'#FD4A2E\'>距用车时间还有" + DateUtilsMine.getNearTime(timetick) + "</font>"));
                    }
                } catch (Exception e) {

                }
                initWaitingJieHuoView();
            } else if (orderStatus == Status.OrderType_hasJieHuo) {
                //待送达
                loadOrderDetailInfo();
                // false: the in-transit view is drawn without the return-trip question that
                // follows a fresh pickup.
                initConfirmArriveBottom(false);
            }
            // Payment and owner rows are filled after the branch has built its view, whatever the
            // status.
            loadPayInfo();
            loadOwnerInfo();
        }
    }

    /***
     *
     * 待接货
     */
    private void initWaitingJieHuoView() {
        // Waiting-for-pickup view, also used right after a rush; what the right button does
        // depends on isContactCargo at click time.
        loadOrderDetailInfo();
        tvOrderStausInfoTime.setVisibility(View.GONE);
        initLayoutBottomButton();
        getSupportActionBar().setTitle(isFromRush ? "抢单成功" : "待接货");
        bottomBtnLeft.setText("未成交");

        bottomBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showNotTrade(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty reason keeps the dialog open and shows a toast; a non-empty one
                        // closes the dialog and sends the not-traded request.
                        String reason = dialog.getAnswer();
                        if (TextUtils.isEmpty(reason)) {
                            Toast.makeText(OrderDealActivity.this, "请选择或输入理由", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.hide();
                            onNotTrade(netHelper, orderId, reason);
                        }
                    }
                });
            }

        });
        // After a rush the first action is contacting the shipper; from history it is confirming
        // pickup.
        bottomBtnRight.setText(isFromRush ? "联系货主" : "确认接货");

        bottomBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pickup is offered once the shipper has been contacted, or when the screen was
                // not opened from a rush.
                if (isContactCargo || !isFromRush) {
                    //正常接货
                    dialog.showReceiving(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.hide();
                            // Resetting to 0 lets startBDLocation's listener accept the next
                            // location; false marks this as the first pass, with no location taken
                            // yet.
                            isLocationSuccess = 0;
                            onReceiving(netHelper, orderDetail, false);
                        }
                    });
                } else {
                    //抢单成功联系货主
                    if (TextUtils.isEmpty(orderDetail.PhoneNumber)) {
                        // Without a shipper number, nothing is logged and no call is made.
                        showInfo("货主号码为空，请联系客服");
                    } else {
                        createTruckDealLog(netHelper, orderDetail.ID);
                    }

                }
            }
        });

    }

    /***
     *
     * 待确认到达
     * @param isConfirmReceiving  是否是确认接货
     */
    private void initConfirmArriveBottom(boolean isConfirmReceiving) {
        // true right after a successful pickup: a confirm dialog offers ReportBackTripActivity,
        // while the in-transit view below is drawn either way.
        if (isConfirmReceiving) {
            dialogTools.showTwoButtonAlertDialog(getString(R.string.confirm_arrive_report), this, "取消", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route is reversed for the report: the order's destination becomes start
                    // and its start becomes end, both with the country set to 中国.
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
        // The shipped time comes from ShippedDate, or the current time when it is empty.
        getSupportActionBar().setTitle("待送达");
        tvOrderStausInfo.setText(Html.fromHtml("<font color=\'#FD4A2E\'>已接货，正运往目的地</font>"));
        tvOrderStausInfoTime.setVisibility(View.VISIBLE);
        tvOrderStausInfoTime.setText("您于" + (TextUtils.isEmpty(orderDetail.ShippedDate) ? DateUtilsMine.dateToString("yyyy-MM-dd HH:mm:ss", new Date()) : orderDetail.ShippedDate) + "操作");
        initLayoutBottomButton();
        // Only the right button remains, relabelled to confirm delivery.
        bottomBtnLeft.setVisibility(View.GONE);
        bottomBtnRight.setText("确认送达");
        bottomBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showDelivery(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets the location state as the pickup path does, then starts the
                        // delivery check; the loading dialog covers either the request or the
                        // location lookup.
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
     * 货主信息
     */
    private void loadOwnerInfo() {
        // The owner rows keep their layout text when OwnerUser is null; the avatar uses only the
        // first photo, prefixed with the avatar base url.
        if (orderDetail.OwnerUser != null) {
            tvOwnerName.setText(orderDetail.OwnerUser.Name);
            tvGoodComment.setText(orderDetail.OwnerUser.NewRateing);
            tvCompany.setText(orderDetail.OwnerUser.Enterprise);
            if (!GenericUtil.isEmpty(orderDetail.OwnerUser.Photos)) {
                if (orderDetail.OwnerUser.Photos.get(0) != null) {
                    ImageLoader.getInstance().displayImage(ServerUrl.AVATAR_URL.getImageUrl() + orderDetail.OwnerUser.Photos.get(0).Value, ivAvatar);
                }
            }
        }
    }

    /**
     * 支付信息
     */
    private void loadPayInfo() {
        // PayStatus 1 and a missing Pay both hide the payment block; any other PayStatus shows the
        // cost and detail HTML.
        if (orderDetail.Pay != null) {
            if (orderDetail.Pay.PayStatus != 1) {
                tvPayTotal.setText(Html.fromHtml(orderDetail.Pay.getPayCostInfo()));
                tvPayWay.setText(Html.fromHtml(orderDetail.Pay.getPayDetailInfo()));
                if (payed) {
                    payed = false;
                    showPayDialog();
                }
            } else {
                layoutOrderPayStatus.setVisibility(View.GONE);
            }
        } else {
            layoutOrderPayStatus.setVisibility(View.GONE);
        }
    }

    private void showPayDialog() {
        // A missing owner gives a blank name and no phone. The amount is spoken, then shown large
        // in red with a smaller black 元.
        String name = orderDetail.OwnerUser == null ? " " : orderDetail.OwnerUser.Name;
        String s = orderDetail.OwnerUser == null ? " " : orderDetail.OwnerUser.PhoneNumber;
        s = TextUtils.isEmpty(s) ? "" : s;
        Control.xunfeiSpeechUtils.startSpeak("收到货主" + name + "的一笔付款" + orderDetail.Pay.OrderCost + "元");
        String title = "<font color='#666666'>收到</font>&nbsp;&nbsp;<b><font color='#333333'>" + name + "</font></b>" +
                "<br><b><font color='#333333'>" + s + "</font></b>&nbsp;&nbsp;的付款";
        dialogTools.showOneButtonTitleAlertDialog(
                AndroidUtil.setTextStyle(String.valueOf(orderDetail.Pay.OrderCost), 25, getResources().getColor(R.color.red),
                        "元", 14, getResources().getColor(R.color.black)), this, "确定", title
        );
    }

    private void loadOrderDetailInfo() {
        // Passes only the order's Invariant part to OrderDetailFragment in layout_content.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", orderDetail.Invariant);
        showFragment(new OrderDetailFragment(), bundle, R.id.layout_content);

    }

    private void initLayoutBottomButton() {
        // Inflating replaces the stub in the view tree, so later calls find null and keep the
        // buttons bound by the first call.
        ViewStub layoutBottomButton = (ViewStub) findViewById(R.id.layoutBottomButton);
        if (layoutBottomButton != null) {
            layoutBottomButton.inflate();
            bottomBtnLeft = (NewButton) findViewById(R.id.bottomBtnLeft);
            bottomBtnRight = (NewButton) findViewById(R.id.bottomBtnRight);
        }
    }

    /**
     * 继续接单
     */
    private void continueReceiveOrder() {
        // Adds a right title action that returns to HomeActivity.
        getSupportActionBar().setRightSubTitle("继续接单", getResources().getColor(R.color.orange));
        getSupportActionBar().setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(HomeActivity.class, true);
            }
        });
    }

    /***
     * 展示已经评价过后的订单详情
     */
    private void showRateOrderDetail() {
        // Rated view: status lines are hidden and order info moves to the title bar. The
        // navigation icon becomes a complaint icon, whose tap then dials the service line in
        // onClick, and the bottom bar is hidden.
        tvOrderStausInfo.setVisibility(View.GONE);
        tvOrderStausInfoTime.setVisibility(View.GONE);
        getSupportActionBar().setTitle("已评价");
        getSupportActionBar().setRightSubTitle("订单信息", getResources().getColor(R.color.orange));
        getSupportActionBar().setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDialog.orderInfo(OrderDealActivity.this, orderDetail.Invariant).showOrderInfo();
            }
        });
        ivNavigation.setImageResource(R.drawable.ic_complain);
        ivNavigation.setVisibility(View.VISIBLE);
        Bundle b = new Bundle();
        b.putSerializable("extra_data", orderDetail);
        showFragment(new OrderRatedDetailFragment(), b, R.id.layout_content);
        setBottomGone();
        // Asks for a luck-order chance each time the rated view is built; the reply decides
        // whether the web page appears.
        getLuckOrderChance(netHelper, orderDetail.ID);
    }

    /**
     * 待评价订单详情
     */
    public void initRateView() {
        // Awaiting-rating view: the delivered time comes from DeliveriedDate or now, navigation is
        // hidden, and a single right button first opens and then submits the rating.
        getSupportActionBar().setTitle("待评价");
        tvOrderStausInfo.setVisibility(View.VISIBLE);
        tvOrderStausInfo.setText(Html.fromHtml("<font color=\'#FD4A2E\'>已送达</font>"));
        tvOrderStausInfoTime.setVisibility(View.VISIBLE);
        tvOrderStausInfoTime.setText("您于" + (TextUtils.isEmpty(orderDetail.DeliveriedDate) ? DateUtilsMine.dateToString("yyyy-MM-dd HH:mm:ss", new Date()) : orderDetail.DeliveriedDate) + "操作");
        ivNavigation.setVisibility(View.GONE);
        initLayoutBottomButton();
        bottomBtnLeft.setVisibility(View.GONE);
        bottomBtnRight.setVisibility(View.VISIBLE);
        bottomBtnRight.setText("评价");

        bottomBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评价货主
                if (isWillRate) {
                    // First tap: hide the status lines, relabel the button to submit, and swap in
                    // OrderRateFragment.
                    tvOrderStausInfo.setVisibility(View.GONE);
                    tvOrderStausInfoTime.setVisibility(View.GONE);
                    isWillRate = false;
                    bottomBtnRight.setText("提交评价");
                    getSupportActionBar().setRightSubTitle("订单信息", getResources().getColor(R.color.orange));
                    getSupportActionBar().setRightIconClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderDialog.orderInfo(OrderDealActivity.this, orderDetail.Invariant).showOrderInfo();
                        }
                    });
                    showFragment(new OrderRateFragment(), R.id.layout_content);
                } else {
                    // Later taps read the form from the fragment's views. Praise selected gives
                    // "0", otherwise the bad choice gives "2", and the comment is sent as typed,
                    // possibly empty.
                    ImageView ivPraise = (ImageView) findViewById(R.id.iv_praise);
                    ImageView ivBad = (ImageView) findViewById(R.id.iv_bad);
                    if (!ivPraise.isSelected() && !ivBad.isSelected()) {
                        showInfo("请选择评价");
                    } else {
                        String s = ivPraise.isSelected() ? "0" : "2";
                        EditText etComment = (EditText) findViewById(R.id.et_comment);
                        String comment = etComment.getText().toString();
                        netHelper.requestNetData(new OrderModel().orderCreateCargoRate(userID, orderId, s, comment));
                    }

                }

            }
        });
        loadOrderDetailInfo();
    }

    private void setBottomGone() {
        // Does nothing when the layout has no layoutBottom.
        View viewBottom = findViewById(R.id.layoutBottom);
        if (viewBottom != null) {
            viewBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNavigation:
                // On a rated order the icon dials the service line; otherwise it opens a picker of
                // route points for navigation.
                Status status = OrderStatusHelper.getOrderStatus(orderDetail);
                if (status == Status.OrderType_Rated) {
                    AndroidUtil.onCall("4000-123-456", this);
                } else {
                    List<BottomMenuItem> naviList = new ArrayList<BottomMenuItem>();
                    // Before pickup the list holds start then destination; later it holds only the
                    // destination, so a position means different nodes depending on list size.
                    if (status == Status.OrderType_waitingJieHuo) {
                        BottomMenuItem item = new BottomMenuItem(false, 0, orderDetail.Invariant.getStart().Address + orderDetail.Invariant.getStart().AddressName, BottomMenuItem.Gravity.left, R.drawable.ic_location_start);
                        naviList.add(item);
                    }
                    BottomMenuItem item = new BottomMenuItem(false, 0, orderDetail.Invariant.getDestination().Address + orderDetail.Invariant.getDestination().AddressName, BottomMenuItem.Gravity.left, R.drawable.ic_location_end);
                    naviList.add(item);
                    dialog.showListSelect(naviList, new OrderDialog.OnNoRushClickListener() {
                        @Override
                        public void onClickListener(int position) {
                            NewOrderResponse.PathNodes node = null;
                            // With two entries, position 0 is the pickup point and 1 the unloading
                            // point; with one entry, any position gives the destination.
                            if (naviList.size() > 1) {
                                //待接货
                                switch (position) {
                                    case 0://取货点
                                        node = orderDetail.Invariant.getStart();
                                        break;
                                    case 1://卸货点
                                        node = orderDetail.Invariant.getDestination();
                                        break;
                                }
                            } else {
                                //待送货
                                node = orderDetail.Invariant.getDestination();
                            }
                            // A null node shows a warning and leaves the picker open.
                            if (node == null) {
                                showInfo("起始位置数据为空");
                            } else {
                                LatLng location = new LatLng(node.Latitude, node.Longitude);
                                LocationMapUtil.navigation(location, OrderDealActivity.this);
                                dialog.hide();
                            }


                        }
                    }, "导航到");

                }
                break;
            case R.id.ivCall:

                // The list always ends with the service line, so it is never empty.
                final List<BottomMenuItem> phoneList = getContactPhoneList();
                dialog.showListSelect(phoneList, new OrderDialog.OnNoRushClickListener() {
                    @Override
                    public void onClickListener(int position) {
                        // The shipper row is recognised by its 发货人 label prefix and goes through
                        // createTruckDealLog, whose success reply places the call.
                        String phoneNum = phoneList.get(position).getContent();
                        if (TextUtils.isEmpty(phoneNum)) {
                            showInfo("号码为空");
                        } else {
                            //发货人先与后台通信
                            if (phoneNum.startsWith("发货人")) {
                                createTruckDealLog(netHelper, orderDetail.ID);
                            } else {
                                // Other rows pass their whole label text to AndroidUtil.onCall.
                                AndroidUtil.onCall(phoneNum, OrderDealActivity.this);
                            }
                            dialog.hide();
                        }
                    }
                }, "选择电话");
                break;
        }
    }

    /**
     * 获取联系人
     *
     * @return
     */
    private List<BottomMenuItem> getContactPhoneList() {
        // Entries are the shipper when PhoneNumber is set, then each receiver with a phone number,
        // then the service line. Example: a shipper with a number and one receiver without one
        // give two rows.
        List<BottomMenuItem> listDate = new ArrayList<>();
        if (!TextUtils.isEmpty(orderDetail.PhoneNumber)) {
            BottomMenuItem item = new BottomMenuItem(0, "发货人：" + (orderDetail.OwnerUser == null ? "" : orderDetail.OwnerUser.Name) + "(" + orderDetail.PhoneNumber + ")", BottomMenuItem.Gravity.right);
            listDate.add(item);
        }
        if (!GenericUtil.isEmpty(orderDetail.Invariant.Receivers)) {
            NewOrderResponse.OrderInvariant.Receivers receivers = null;
            for (int i = 0; i < orderDetail.Invariant.Receivers.size(); i++) {
                receivers = orderDetail.Invariant.Receivers.get(i);
                if (!TextUtils.isEmpty(receivers.PhoneNumber)) {
                    BottomMenuItem item = new BottomMenuItem(0, "收货人：" + receivers.Name + "(" + receivers.PhoneNumber + ")", BottomMenuItem.Gravity.right);
                    listDate.add(item);
                }
            }
        }
        BottomMenuItem item = new BottomMenuItem(0, "客服：4000-123-456", BottomMenuItem.Gravity.right);
        listDate.add(item);
        return listDate;
    }

    // 获取抽奖机会
    public void getLuckOrderChance(CommonNetHelper netHelper, String ID) {
        // Uses the current user's ID from UserInfoCommon rather than the userID field; the reply
        // is handled in dataHandler.
        netHelper.requestNetData(new OrderModel().getLuckOrderChance(UserInfoCommon.getInstance().getUserID(), ID));
    }


    /***
     * 创建联系发货人标志
     */
    public void createTruckDealLog(CommonNetHelper netHelper, String ID) {
        // Sends the stored location with the contact record; latitude and longitude come from the
        // current_lat and current_lon preferences, and an empty one is sent as 0.
        TruckLocating locating = LocationPreference.getLocationValues(this);
        String value = LocationPreference.getValue(this, "current_lat");
        String value1 = LocationPreference.getValue(this, "current_lon");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Country", locating.mLoc.country);
        map.put("Address", locating.mLoc.address);
        map.put("AddressName", locating.mLoc.addressName);
        map.put("Area", locating.mLoc.area);
        map.put("Latitude", TextUtils.isEmpty(value) ? 0 : value);
        map.put("Longitude", TextUtils.isEmpty(value1) ? 0 : value1);
        map.put("Province", locating.mLoc.province);
        // The loading dialog stays up until dataHandler gets the reply.
        dialogTools.showModelessLoadingDialog();
        netHelper.requestNetData(new OrderModel().createTruckDealLog(UserInfoCommon.getInstance().getUserID(), ID, map));
    }

    // 设成不成交
    public void onNotTrade(CommonNetHelper netHelper, String ID, String reason) {
        dialogTools.showModelessLoadingDialog();
        // The reason is stored before the request, so the success reply can display it.
        notTradeReason = reason;
        netHelper.requestNetData(
                new OrderModel().setMismatchReason(ID, reason, UserInfoCommon.getInstance().getUserID()));
    }

    /**
     * Location state of the current confirm attempt: 0 means not located yet, 1 means a location
     * arrived, and -1 means location failed or there is no network. Confirm clicks reset it to 0.
     */
    private int isLocationSuccess = 0;

    /**
     * Latest location client, kept so it can be stopped on a new attempt or in onDestroy.
     */
    private LocationClient mLocationClient;

    /**
     * Function:接货
     */
    public void onReceiving(final CommonNetHelper netHelper, final NewOrderResponse date, boolean isHasLocation) {
        // Works in two passes. The first runs with isHasLocation false; if the start point is far,
        // a fresh location is taken and startBDLocation calls back with true. On that second pass
        // a far position asks the user to confirm or reports failure, while a near one sends
        // pickup at once.
        LatLng beginLocation = null;
        if (!GenericUtil.isEmpty(orderDetail.Invariant.PathNodes)) {
            beginLocation = new LatLng(orderDetail.Invariant.getStart().Latitude, orderDetail.Invariant.getStart().Longitude);
        } else {
            // An order without path nodes is measured against (0, 0).
            beginLocation = new LatLng(0, 0);
        }
        double v = LocationMapUtil.getInstance(this).calculateWithCurrentLocationDistanceNum(beginLocation);
        // Above 500 counts as away from the pickup point. Example: 800 on the first pass starts
        // location, while 300 sends the request directly.
        if (v > 500) {
            if (!isHasLocation) {
                startBDLocation(netHelper, date, true);
            } else {
                // No network marks the attempt failed even after a location arrived. The dialog
                // then shows location_failed_info with % replaced by 接货, and the cancel label
                // becomes 稍候重试.
                if (!CommonUtil.isNetworkAvailable(this)) {
                    isLocationSuccess = -1;
                }
                LocationBean currentLocationBean = LocationPreference.getLocationBean(this);
                String currentLocationStr = "您当前位置:" + currentLocationBean.getAddress();
                dialogTools.showTwoButtonAlertDialogHtml(isLocationSuccess == 1 ?
                                (Html.fromHtml(currentLocationStr + "<br>不在接货地点附近，是否确认接货？<br>（确认接货会影响您订单轨迹的准确性）")) :
                                (getString(R.string.location_failed_info).replace("%", "接货")),
                        this, isLocationSuccess == 1 ? "取消" : "稍候重试", "继续确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 继续确认 sends pickup with the stored location anyway; the other
                                // button only closes the dialog.
                                dialogTools.showModelessLoadingDialog();
                                netHelper.requestNetData(new OrderModel().orderShipmentBuilder(UserInfoCommon
                                        .getInstance().getUserID(), date.ID, LocationPreference.getLocationBean(OrderDealActivity.this)));
                            }
                        });

            }
        } else {
            // Close enough: pickup is sent with the stored location without asking.
            dialogTools.showModelessLoadingDialog();
            netHelper.requestNetData(new OrderModel().orderShipmentBuilder(UserInfoCommon.getInstance().getUserID(),
                    date.ID, LocationPreference.getLocationBean(this)));
        }

    }

    /**
     * Function:送达
     */
    public void onDeliveryEx(final CommonNetHelper netHelper, final NewOrderResponse date, final boolean isHasLocation) {
        // Empty path nodes put both points at (0, 0).
        LatLng beginLocation = null;
        LatLng endLocation = null;
        if (!GenericUtil.isEmpty(orderDetail.Invariant.PathNodes)) {
            beginLocation = new LatLng(orderDetail.Invariant.getStart().Latitude, orderDetail.Invariant.getStart().Longitude);
            endLocation = new LatLng(orderDetail.Invariant.getDestination().Latitude, orderDetail.Invariant.getDestination().Longitude);
        } else {
            beginLocation = new LatLng(0, 0);
            endLocation = new LatLng(0, 0);
        }
        final String withBeginDistance = LocationMapUtil.getInstance(this).calculateWithCurrentLocationDistance(beginLocation);
        final String withEndDistance = LocationMapUtil.getInstance(this).calculateWithCurrentLocationDistance(endLocation);
        final TruckLocating locating = LocationPreference.getLocationValues(OrderDealActivity.this);
        // Delivery uses the same two-pass flow as onReceiving, but it measures the distance to the
        // destination. Both distance strings and the stored location are captured at the start of
        // each pass, and the request sends those values.
        double v = LocationMapUtil.getInstance(this).calculateWithCurrentLocationDistanceNum(endLocation);
        if (v > 500) {
            if (!isHasLocation) {
                startBDLocation(netHelper, date, false);
            } else {
                if (!CommonUtil.isNetworkAvailable(this)) {
                    isLocationSuccess = -1;
                }
                LocationBean currentLocationBean = LocationPreference.getLocationBean(this);
                String currentLocationStr = "您当前位置:" + currentLocationBean.getAddress();

                dialogTools.showTwoButtonAlertDialogHtml(isLocationSuccess == 1 ?
                                Html.fromHtml(currentLocationStr + "<br>不在目的地地点附近，是否确认送达？<br>（确认送达会影响您订单轨迹的准确性）") :
                                getString(R.string.location_failed_info).replace("%", "送达"),
                        this, isLocationSuccess == 1 ? "取消" : "稍候重试", "继续确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogTools.showModelessLoadingDialog();
                                netHelper.requestNetData(new OrderModel().orderDeliveryExBuilder(
                                        UserInfoCommon.getInstance().getUserID(),
                                        date.ID,
                                        withBeginDistance,
                                        withEndDistance,
                                        locating));
                            }
                        });
            }
        } else {
            // Close to the destination: delivery is sent without a dialog.
            dialogTools.showModelessLoadingDialog();
            netHelper.requestNetData(new OrderModel().orderDeliveryExBuilder(
                    UserInfoCommon.getInstance().getUserID(),
                    date.ID,
                    withBeginDistance,
                    withEndDistance,
                    locating));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // From a rush, back opens HomeActivity and the default back handling still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFromRush) {
                gotoActivity(HomeActivity.class, true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops a client whose first result has not yet arrived.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 百度定位
     */
    private void startBDLocation(final CommonNetHelper netHelper, final NewOrderResponse date, final boolean isReceiving) {
        // A toast and the loading dialog stay up until the listener's first result dismisses them.
        showInfo("正在定位中,请稍候");
        dialogTools.showModelessLoadingDialog();
        // The client is created for each confirm attempt and stopped after its first result, or
        // when the activity is destroyed.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        final LocationClient mLocalClient = new LocationClient(this);
        mLocationClient = mLocalClient;
        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode, Baidu bd09ll coordinates, and address lookup enabled.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(60000);
        option.setIsNeedAddress(true);
        mLocalClient.setLocOption(option);
        // Only the first non-null fix after isLocationSuccess is reset to 0 re-runs the distance
        // check. The client is stopped on its first result, so no later fixes from the 60-second
        // scan arrive.
        mLocalClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                mLocalClient.stop();
                OrderDealActivity.this.dialogTools.dismissLoadingdialog();
                // A null result marks failure and reruns the check as the second pass, which shows
                // the location-failed dialog if the point is still far.
                if (bdLocation == null) {
                    //定位失败
                    isLocationSuccess = -1;
                    if (isReceiving) {
                        onReceiving(netHelper, date, true);
                    } else {
                        onDeliveryEx(netHelper, date, true);
                    }
                } else {
                    if (isLocationSuccess == 0) {
                        isLocationSuccess = 1;
                        // The fix is saved before the check runs, so the dialog text and the
                        // request built inside onReceiving or onDeliveryEx read this fix.
                        LocationPreference.saveLocationValues(OrderDealActivity.this, bdLocation);
                        if (isReceiving) {
                            onReceiving(netHelper, date, true);
                        } else {
                            onDeliveryEx(netHelper, date, true);
                        }
                    }
                }
            }
        });
        // Starting comes last, after the options and the listener are set.
        mLocalClient.start();
    }
}
