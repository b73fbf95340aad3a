/*
 * Drives a driver's home screen. When the view is created it builds its models and one
 * CommonNetHelper, whose responses all arrive in httpDataHandler. It then sends the label,
 * home-data, ad-URL and banner requests, refreshes the shown location and starts a Baidu trace
 * client. Each response is routed by connectionId to code that updates fields such as homePageData
 * and isStart, stores values through DataManager or UserInfoCommon, and redraws views. Guard flags
 * block duplicate requests until a response or failure clears them, and onPause/onStop set isStop
 * and cancel the pending location runnable.
 */
package com.ixnevex.truck.biz.home.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.fenriria.xutils.HttpUtils;
import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.ResponseInfo;
import cn.fenriria.xutils.http.callback.RequestCallBack;
import cn.ixnevex.common.tools.AnimationUtil;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.utils.DateUtil;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.push.CloudPushService;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.Trace;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.base.view.NewButton;
import com.ixnevex.common.Config;
import com.ixnevex.common.Constants;
import com.ixnevex.common.sharedpreferences.AdManager;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.BindPushRelation;
import com.ixnevex.model.common.location.LocationEx;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.model.common.voice.MediaAgent;
import com.ixnevex.model.event.MenuEvent;
import com.ixnevex.model.home.AdResponse;
import com.ixnevex.model.home.AdvertisementResponse;
import com.ixnevex.model.home.DemandUnread;
import com.ixnevex.model.home.GetTruckUserHomePageResponse;
import com.ixnevex.model.home.HomeModel;
import com.ixnevex.model.order.OnlineStatusResponse;
import com.ixnevex.model.order.OrderModel;
import com.ixnevex.model.user.UserBean;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.common.ImageHelper;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.adapter.HomeEventListNewAdapter;
import com.ixnevex.truck.biz.home.ReportBackTripActivity;
import com.ixnevex.truck.biz.home.fragment.base.BaseTitleFragment;
import com.ixnevex.truck.biz.order.OrderListNewActivity;
import com.ixnevex.truck.biz.order.RushCenterActivity;
import com.ixnevex.truck.biz.recruit.ZhisongActivity;
import com.ixnevex.truck.biz.register.BaseRegisterActivity;
import com.ixnevex.truck.biz.setting.PersonalInfoActivity;
import com.ixnevex.truck.biz.setting.account.MineLabelActivity;
import com.ixnevex.truck.biz.setting.account.model.LabelModel;
import com.ixnevex.truck.biz.setting.account.model.MineLabelResponse;
import com.ixnevex.truck.biz.setting.message.DashBoardActivity;
import com.ixnevex.truck.biz.setting.message.MessageActivity;
import com.ixnevex.truck.demonservice.LocService;
import com.ixnevex.util.FileUtil;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.util.LocationMapUtil;
import com.ixnevex.util.StringUtil;
import com.ixnevex.view.NoScrollListView;
import com.ixnevex.view.TitleMsgView;
import com.ixnevex.view.dialog.BasicDialog;
import com.ixnevex.view.dialog.DialogWebView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener so the generated binder can route every bound click into the one
 * onClick switch below.
 */
public class HomeFragmentNew extends BaseTitleFragment implements View.OnClickListener{
    private final String TAG = "___HomeFragment";

    @Bind(R.id.tv_current_location)
    TextView mTvCurrentLocation;//当前位置信息
    @Bind(R.id.tv_today_online)
    TextView mTvTodayOnline;//今日在线
    @Bind(R.id.line)
    View mLine;
    @Bind(R.id.tv_today_order_income)
    TextView mTvTodayOrderIncome;//今日接单
    @Bind(R.id.view_zhuanche)
    TitleMsgView mViewZhuanche;//专车
    @Bind(R.id.view_pinche)
    TitleMsgView mViewPinche;//拼车
    @Bind(R.id.view_zhisong)
    TitleMsgView mViewZhisong;//直送
    @Bind(R.id.lvNotity)
    NoScrollListView mLvNotity;//最新活动列表
    @Bind(R.id.sv_root)
    ScrollView mSvRoot;
    @Bind(R.id.btnWork)
    NewButton mBtnWork;
    /**
     * Created on the thread that constructs the fragment. It posts the H5 pop-up, the simulated
     * GPS updates and the delayed location fallback onto that thread.
     */
    private Handler mHandler = new Handler();
    @Bind(R.id.ivRefresh)
    ImageView ivRefresh;

    @Bind(R.id.layout_location)
    LinearLayout layoutLocation;
    @Bind(R.id.rushorder)
    RelativeLayout rushorder;
    /**
     * Last successful home-page payload. It stays null until the first home-data response
     * succeeds, so the click handlers check it before reading its fields.
     */
    private GetTruckUserHomePageResponse.HomePageData homePageData;// 主页面部分数据

    private CommonNetHelper commonNetHelper;

    private UserBean userBean;//缓存用户信息

    private HomeEventListNewAdapter eventAdapter;//最新活动
    private List<AdvertisementResponse.DataEntity.BannersEntity> eventList;//最新活动列表
    private DialogTools tools;//弹出Dialog

    private HomeModel homeModel;

    private OrderModel orderModel;

    //当前是否开始接单
    boolean isStart = false;
    //是否获取到AD Url
    boolean getADUrl = false;

    /**
     * Becomes true once any saved tag is found or the label dialog is dismissed in any way. While
     * it is false, showLabel may prompt.
     */
    private boolean hadLabel = false;//获取到的标签是否填写过

    /**
     * Set by showTipsLabel after a successful tag response; refreshUI offers the label dialog only
     * once this is true.
     */
    private boolean hasGetLabel = false;//是否获取到标签接口

    /**
     * Keeps the label dialog to one showing per fragment instance, although both the tag response
     * and every home-data refresh try to show it.
     */
    private boolean hasDisplay = false;//是否弹出了标签弹框

    private DataManager dataManager;
    /**
     * Set before a banner request and cleared when its response or failure arrives, so only one
     * banner request is in flight.
     */
    private boolean isGetBannerTask = false;
    /**
     * True until the first onResume. It lets onViewCreated do the first load with a loading dialog
     * and makes the first onResume skip a second load.
     */
    private boolean isFirst = true;
    /**
     * Blocks a new online-status request while one is pending. It is cleared in both the response
     * and the failure branch.
     */
    private boolean isRequestChangeOnlineStatus = false;

    Runnable getStartRun;
    /**
     * Delayed fallback posted by refreshLocation. It is removed in onPause and onStop so it cannot
     * fire after the page is hidden.
     */
    private Runnable locR;
    /**
     * Set by the simulated GPS listener when a fix arrives. locR reads it and resets it to decide
     * whether the Baidu fallback is still needed.
     */
    boolean getLocMoni = false;

    @Bind ( R.id.viewLine )
    View viewLine;
    /**
     * True while a voice file is downloading; downloadVoice skips both caching and downloading
     * while it is set.
     */
    private boolean isDownloadVoice = false;
    private int unReadPlan = 0;

    private AdManager adManager;

    /**
     * Trace client created in startCarTrace, then stopped and destroyed in onDestroyView.
     */
    private LBSTraceClient client;
    //初始化轨迹服务
    Trace trace;
    //开启轨迹服务监听器
    OnStartTraceListener startTraceListener;

	@Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_home_new, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // dialogTools handles the loading dialogs and most alerts, separately from the tools
        // instance created in onViewCreated.
        dialogTools = new DialogTools(getActivity());

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The models and helpers must exist before the requests below. commonNetHelper delivers
        // every response to httpDataHandler, which already exists because it is a field
        // initializer run at construction.
        tools = new DialogTools(getActivity());
        homeModel = new HomeModel();
        orderModel = new OrderModel();
        dataManager = new DataManager(getActivity());
        adManager = new AdManager();

        commonNetHelper = new CommonNetHelper(httpDataHandler);

        // The requests below dereference userBean for the user id and phone number, so this screen
        // expects a logged-in user.
        if (UserInfoCommon.getInstance().isLogined()){
            userBean = UserInfoCommon.getInstance().getUserInfo();
        }
        // The saved-tags response is parsed in the MineLabelResponse branch, which fills
        // Constants.labelsConfig and may show the label dialog.
        commonNetHelper.requestNetData(new LabelModel().GetTruckTagsSaved(userBean.UserID));
        // 1.显示顶部信息
        initTitleBar();
        // 添加列表底部
        mLvNotity.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_event_footer, null));
        // 2.刷新最新活动列表显示
        refreshEventList();

        // Only the first creation loads here; later visits load from onResume.
        if (isFirst){
            requestDataFromNet();
        }

        // Starts tracing each time the view is created; onDestroyView stops it.
        startCarTrace();

    }

    /**
     * The left icon opens the navigation through onHideNavigationListener and the right icon opens
     * the message list. refreshUI later swaps the right icon for the unread one when UnRead > 0.
     */
    private void initTitleBar() {
        titleBar.setTitleBackgroundGreen();
        titleBar.setTitle("速达运输");
        titleBar.showBackIcon(R.drawable.home_login);
        titleBar.setLeftButtonForegroundUnable();
        titleBar.showRightIcon(R.mipmap.ic_home_msg);
        titleBar.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "home_my");
                onHideNavigationListener.onShowNavigationListener();
            }
        });
        titleBar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "home_message_center");
                openActivity(MessageActivity.class);
            }
        });
    }

    /**
     * 判断在弹窗前是否有填写标签，然后控制弹窗等的显示
     */
    private void showTipsLabel(){
        // Called only after the tag config parsed successfully. It sets hadLabel when any tag in
        // any group reports isValue() true; the break leaves only the inner loop, and further
        // matches just set the same flag.
        for (int i = 0; i < Constants.labelsConfig.getData().size(); i++) {
            for (int j = 0; j < Constants.labelsConfig.getData().get(i).getTagContents().size(); j++) {
                if (Constants.labelsConfig.getData().get(i).getTagContents().get(j).isValue()){
                    hadLabel = true;
                    break;
                }
            }
        }
        hasGetLabel = true;
        // After a pause and resume, hasDisplay keeps a later tag response from showing the prompt
        // a second time.
        if (!hasDisplay){//没有弹出再去弹(用于首页onresume的刷新)
            showLabel();
        }

    }

    private void showLabel(){
        // The dialog is built only when no tag is filled yet, the tag config exists and succeeded,
        // and the user is logged in.
        if (!hadLabel && Constants.labelsConfig != null && Constants.labelsConfig.isSuccess() && UserInfoCommon.getInstance(getActivity()).isLogined()){
            final BasicDialog dialog = new BasicDialog(getActivity(),R.layout.dialog_labels,R.style.CircleProgressDialog, Gravity.CENTER);
            // Both buttons, and any other dismissal, set hadLabel so the prompt does not come
            // back. The right button also opens the label editor with isFirst=true.
            dialog.findViewById(R.id.label_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hadLabel = true;
                    dialog.dismiss();

                }
            });
            dialog.findViewById(R.id.label_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hadLabel = true;
                    dialog.dismiss();
                    startActivity(new Intent(getActivity(), MineLabelActivity.class).putExtra("isFirst",true));

                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    hadLabel = true;
                }
            });
            dialog.setOutTouch(true);
            // hasDisplay is set only when show() is actually called.
            if (dialog != null && !dialog.isShowing()){
                dialog.show();

                hasDisplay = true;
            }
        }
    }

    /**
     * Skipped when the fragment is not attached. The trace entity is keyed by userBean.UserID, so
     * the user must already be loaded.
     */
    private void startCarTrace() {
        if (getActivity()!=null){
            // 初始化轨迹服务
            client = new LBSTraceClient(getActivity());
            // 轨迹服务类型
            int gatherInterval = 2;
            trace = new Trace(getActivity(), Config.traceServiceId, userBean.UserID, gatherInterval);
            // 初始化开启轨迹服务监听器
            startTraceListener = new OnStartTraceListener() {
                // 开启轨迹服务回调接口（arg0 : 消息编码，arg1 : 消息内容）
                @Override
                public void onTraceCallback(int arg0, String arg1) {
                    // Both callbacks only log the code and message; no state here depends on the
                    // trace result.
                    LogsPrinter.debugError(String.format("onTraceCallback%s === %s", arg0, arg1));

                }

                // 轨迹服务推送接口（用于接收服务端推送消息，arg0 : 消息类型，arg1 : 消息内容）
                @Override
                public void onTracePushCallback(byte arg0, String arg1) {
                    LogsPrinter.debugError(String.format("onTracePushCallback%s === %s", arg0, arg1));
                }
            };
            // 设置采集周期和回传周期
            client.setInterval(10, 60);
            // 开启轨迹服务
            client.startTrace(trace, startTraceListener);
        }

    }

    /**
     * The guard stops a second banner request until the banner response or failure clears
     * isGetBannerTask. The position sent is the one saved in preferences, not a fresh fix.
     */
    private void getBannerTask(boolean isOncreate) {
        if (!isGetBannerTask){
            isGetBannerTask = true;
            TruckLocating locating = LocationPreference.getLocationValues(getActivity());
            commonNetHelper.requestNetData(new HomeModel().getBannerBuilder(locating, UserInfoCommon.getInstance().getUserID()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onViewCreated, which already loaded, so only later resumes
        // reload.
        if (isFirst){
            isFirst = false;
        }else {
            requestDataFromNet();
        }
    }

    /**
     * 从后台获取数据
     */
    private void requestDataFromNet() {
        // Clears isStop so the online/offline voice can play again after a pause.
        isStop = false;
        // Home data and the ad-URL request share one try, so any exception there is swallowed; the
        // banner request and the location refresh still run afterwards.
        try {
            getHomeData(isFirst);
            // The ad-URL request repeats on every load until a response with a non-empty list sets
            // getADUrl.
            if (!getADUrl) {
                commonNetHelper.requestNetData(new HomeModel().getADUrl(userBean.PhoneNumber, getActivity().getPackageName(), LocationPreference.getValue(getActivity(), "current_city")));
            }
        }catch (Exception e){

        }
        getBannerTask(isFirst);
        refreshLocation();
    }

    public void setClickAble(boolean able){
        // The scroll view is always made non-clickable; only the work button follows the argument.
        mSvRoot.setClickable(false);
        mBtnWork.setClickable(able);
    }

    //替换H5配置参数
    private void checkHomeopen(String prexUrl) {
        String url = null;
        // Only URLs of at least 8 characters are used. The query adds fixed client and user-type
        // values plus phone number, app version and current city, and displayOpen then decides
        // whether to show it today.
        if (!TextUtils.isEmpty(prexUrl) && prexUrl.length() >= 8){
            url = prexUrl + "?client=131074&phonenumber=" + userBean.PhoneNumber + "&usertype=2&appversion=" + Config.VERSION_NAME +
                    "&city=" + LocationPreference.getValue(getActivity(), "current_city");
            displayOpen(url);
        }

    }

    @OnClick({R.id.btnWork, R.id.layout_location, R.id.tv_today_online,
            R.id.view_zhuanche, R.id.view_pinche, R.id.view_zhisong,R.id.rushorder, R.id.tv_back_report})
    @Override
    public void onClick(View v) {
        // Cases are chosen by view id, so each id listed in @OnClick needs a case here; an
        // unmatched id does nothing.
        switch (v.getId()) {

            case R.id.tv_back_report://回程上报
                // With a trip already reported, the tap offers to cancel it. "No" does nothing;
                // "yes" sends the cancel request, and its response clears IsReturn. Otherwise the
                // report screen opens.
                if(homePageData != null && homePageData.IsReturn){
                    tools.showTwoButtonAlertDialog("是否取消回程上报", getActivity(), "否", "是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogTools.showModelessLoadingDialog();
                            commonNetHelper.requestNetData(new HomeModel().closeReportBuilder(userBean.UserID));
                        }
                    });

                }else {
                    openActivity(ReportBackTripActivity.class);
                }

                break;
            case R.id.btnWork://开始/结束接单
                // The car-pool entry is made visible on every work-button tap, before the audit
                // check can return.
                rushorder.setVisibility(View.VISIBLE);

                // A failed audit (neither AuditStatus nor Verified) blocks the toggle and offers
                // the profile editor instead.
                if(showEidtInfoDialog()){//资料审核未通过 提示修改个人资料
                    return;
                }


                // Going online needs no confirmation; going offline asks first, with the first
                // button stopping and the second keeping the driver online. isStart itself flips
                // only when the server accepts the change.
                if (!isStart) {//开始接单
                    MobclickAgent.onEvent(getActivity(), "home_status_online");
                    changeOnlineStatus(true);
                } else {//停止接单
                    tools.showTwoButtonAlertDialog(getString(R.string.stop_work_prompt), getActivity(), "停止接单", "继续接单", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeOnlineStatus(false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

                break;
            case R.id.layout_location://刷新
                MobclickAgent.onEvent(getActivity(), "home_refresh_location");
                refreshLocation();

                break;
            case R.id.tv_today_online:// 在线时长

                MobclickAgent.onEvent(getActivity(), "home_todayOnline");
                Bundle onLineBundle = new Bundle();
                onLineBundle.putString("source", "返回");
                onLineBundle.putString("url", CommonServerUrl.OnLineTime);
                onLineBundle.putString("title", "在线时长");
                openActivity(CommonWebViewActivity.class, onLineBundle);
                break;
            case R.id.view_zhuanche: // 订单列表
                Bundle zhuancheBundle = new Bundle();
                zhuancheBundle.putInt("extra_data", 0);
                // Opens the in-progress tab (0) when orders are waiting to finish, otherwise the
                // booked tab (1). With no home data yet it also opens 1.
                if ( homePageData != null && homePageData.WaitingForEnd > 0 ) {
                    // 进行中
                    zhuancheBundle.putInt("itemPosition", 0);
                } else {
                    // 预约单
                    zhuancheBundle.putInt("itemPosition", 1);
                }
                openActivity(OrderListNewActivity.class, zhuancheBundle);
                break;
            case R.id.view_pinche: // 抢单中心
                openActivity(RushCenterActivity.class);
                break;
            case R.id.view_zhisong: // 新建直送
                openActivityBindIntData(ZhisongActivity.class, "extra_data", 0);
                break;
            case R.id.rushorder://开启拼车页
                startActivity(new Intent(getActivity(), DashBoardActivity.class));
                break;
        }
    }



    //每天最多弹出一次首页H5弹窗
    private void displayOpen(final String url){

        // Today is formatted as yyMMdd and compared as a number with the stored "ago" value. A
        // positive difference means the pop-up has not shown today. With nothing stored the value
        // 1 is used, so the first call shows it.
        Date date = new Date(System.currentTimeMillis());                 //获取当前时间
        SimpleDateFormat df = new SimpleDateFormat("yyMMdd");                  //设置格式
        final String d = df.format(date) ;                                         //格式化
            int interval = 0;
            String s = TextUtils.isEmpty(dataManager.readUnencryptData("ago"))?"1":dataManager.readUnencryptData("ago");
            interval = Integer.parseInt(d)-Integer.parseInt(s.trim());
            if (interval > 0){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The day is saved only when the dialog is actually posted, so a later URL
                        // on the same day gives a difference of 0 and is skipped.
                        dataManager.saveUnencryptData("ago",d);
                        DialogWebView dialogwebview = new DialogWebView(getActivity());
                        dialogwebview.builder(url.contains("Full"));
                        dialogwebview.setWebUrl(url);
                        dialogwebview.show();
                    }
                });
            }
    }

    private void updateStartWorkButton() {
        // Reads isStart only, so it must be called after isStart changes to keep the button in
        // step.
        mBtnWork.setBackgroundResource(isStart ? R.drawable.button_stop : R.drawable.button_start);
        mBtnWork.setText(isStart ? Html.fromHtml("<a>正在接单<br>点击停止</a>") : "开始接单");
    }


    private void playVoice(){
        // Reads the voice settings that downloadVoice cached. An empty entry leaves voiceData
        // null, and the bundled sounds are used.
        String broadcastData = dataManager.readUnencryptData("Broadcast_Voice");
        GetTruckUserHomePageResponse.BroadCastVoiceData voiceData = null;
        if (!TextUtils.isEmpty(broadcastData)) {
            voiceData = JsonUtil.fromJson(broadcastData, GetTruckUserHomePageResponse.BroadCastVoiceData.class);
        }
        // Flipping here is how a successful online/offline response changes isStart. It happens
        // even when isStop keeps the sound silent.
        isStart = !isStart;

        if (!isStop){//页面已经stop了 就不需要播放语音了
            if (isStart ) {
                if (voiceData == null) {
                    MediaAgent.play(R.raw.media_load);
                } else {
                    Date currentDate = new Date();
                    Date startDate = DateUtil.stringToDate("yyyy-MM-dd HH:mm:ss", voiceData.StartTime);
                    Date endDate = DateUtil.stringToDate("yyyy-MM-dd HH:mm:ss", voiceData.EndTime);
                    String[] temp = voiceData.TrunOnDownLoadUrl.split("/");
                    // The custom file plays only when the current time is strictly between
                    // StartTime and EndTime, the file named by the URL's last segment exists in
                    // the app folder, and IsEnabled is set. For example, a URL ending in /on.mp3
                    // is looked up as getAppFolderPath()+"on.mp3". Any miss falls back to the
                    // bundled sound.
                    if (currentDate.after(startDate) && currentDate.before(endDate) && temp.length > 0 && FileUtil.isFileExist(FileUtil.getAppFolderPath() + temp[temp.length - 1]) && voiceData.IsEnabled) {
                        MediaAgent.play(FileUtil.getAppFolderPath() + temp[temp.length - 1]);
                    } else {
                        MediaAgent.play(R.raw.media_load);
                    }
                }
            } else {
                if (voiceData == null) {
                    MediaAgent.play(R.raw.media_offline);
                } else {
                    Date currentDate = new Date();
                    Date startDate = DateUtil.stringToDate("yyyy-MM-dd HH:mm:ss", voiceData.StartTime);
                    Date endDate = DateUtil.stringToDate("yyyy-MM-dd HH:mm:ss", voiceData.EndTime);
                    String[] temp = voiceData.TrunOffStopDownLoadUrl.split("/");
                    // Same check for going offline, using the turn-off URL.
                    if (currentDate.after(startDate) && currentDate.before(endDate) && temp.length > 0 && FileUtil.isFileExist(FileUtil.getAppFolderPath() + temp[temp.length - 1]) && voiceData.IsEnabled) {
                        MediaAgent.play(FileUtil.getAppFolderPath() + temp[temp.length - 1]);
                    } else {
                        MediaAgent.play(R.raw.media_offline);
                    }
                }
            }
        }
    }

    private void getHomeData(boolean isShowLoading) {

        // The loading dialog shows only for the first load. Both requests use the cached user id,
        // and their responses arrive in httpDataHandler.
        if (isShowLoading){
            dialogTools.showModelessLoadingDialog();
        }
        commonNetHelper.requestNetData(homeModel.getTruckUserHomePageBuilder(userBean.UserID));
        //获取需求未读数
        commonNetHelper.requestNetData(homeModel.GetDemandUnReadCount(userBean.UserID));
    }

    /**
     * 改变在线状态
     * @param onLineStatus true 上线，false下线
     */
    public void changeOnlineStatus(boolean onLineStatus) {
        // Further taps are ignored until the status response or failure clears the flag, so a
        // second request is never sent while one is pending.
        if (!isRequestChangeOnlineStatus){
            isRequestChangeOnlineStatus = true;
            // Stops any voice still playing before the new state's voice plays.
            MediaAgent.stop();
            String latitude = LocationPreference.getValue(getActivity(), "current_lat");
            String longitude = LocationPreference.getValue(getActivity(), "current_lon");

            LocationEx locationEx = new LocationEx();
            LocationEx.LocEntity loc = new LocationEx.LocEntity();
            loc.Altitude = 0.0;
            // If the stored coordinates are missing or not numeric, the exception is ignored and
            // Latitude/Longitude keep the values a new LocEntity starts with.
            try {
                loc.Latitude = Double.parseDouble(latitude);
                loc.Longitude = Double.parseDouble(longitude);
            }catch (Exception e){}
            loc.Area = LocationPreference.getValue(getActivity(), "current_area");
            loc.Address = LocationPreference.getValue(getActivity(), "current_address");
            loc.City = LocationPreference.getValue(getActivity(), "current_city");
            loc.Province = LocationPreference.getValue(getActivity(), "current_province");
            loc.Country = "中国";
            locationEx.Loc = loc;

            // The push relation sent with the status change carries both push registration ids and
            // the user id, along with fixed type values.
            BindPushRelation bindPushRelation = new BindPushRelation();
            bindPushRelation.setPushUserType(1);
            bindPushRelation.setJGClientID(JPushInterface.getRegistrationID(getActivity()));

            bindPushRelation.setUserID(UserInfoCommon.getInstance().getUserID());
            bindPushRelation.setAliClientID(AlibabaSDK.getService(CloudPushService.class).getDeviceId());
            bindPushRelation.setDeviceType(1);
            bindPushRelation.setChannelType(BindPushRelation.PushChannelType.Other.getValue());
            // Either handler callback, success or failure, dismisses this dialog.
            dialogTools.showModelessLoadingDialog();
            commonNetHelper.requestNetData(orderModel.SetOnlineAndCreateRelation(userBean.UserID, locationEx, onLineStatus, null, bindPushRelation));
        }
    }


    /**
     * 刷新最新活动列表
     */
    private void refreshEventList() {
        // The adapter keeps this exact list object, so the banner response must refill it in place
        // (clear/addAll) rather than replace it.
        eventList = new ArrayList<>();
        eventAdapter = new HomeEventListNewAdapter(getActivity(), eventList);
        mLvNotity.setAdapter(eventAdapter);
    }

    /**
     * 刷新UI
     * @param isFromNet 是否是从网络请求获得的数据，isFromNet为true则检查是否需要开启学习流程
     */
    private void refreshUI(boolean isFromNet) {
        if (homePageData != null) {
            // For network data with ExaminationStatus 1 or 3, the user is sent to the learning
            // flow with the study URL and the host activity finishes, skipping every display
            // update below.
            if ( isFromNet && (homePageData.ExaminationStatus == 1 || homePageData.ExaminationStatus == 3)){//需要重新学习
                UserInfoCommon.getInstance().setNeedLearn(true);
                startActivity(new Intent(getActivity(), BaseRegisterActivity.class).putExtra("IsNeed",true).putExtra("url",homePageData.OnlineStudyUrl).putExtra("FromHome",true));
                getActivity().finish();
            } else {//正常显示
                Config.Ping = homePageData.IsCarpooling;
                mTvTodayOnline.setText(Html.fromHtml(StringUtil.getHomeOnline(homePageData.TodayOnlineMinutes)));
                mTvTodayOrderIncome.setText(Html.fromHtml("<a><font color='#FFFFFF'>今日接单： </font><b><tt><font color='#FFFD38'>"
                        + String.valueOf(homePageData.TodayOrderCount) + "</font></tt></b><font color='#FFFFFF'>单, 今日收入： </font><b><tt><font color='#FFFD38'>"
                        + homePageData.TodayIncome + "</font></tt></b><font color='#FFFFFF'>元</font></a>"));
                updateStartWorkButton();
                mViewZhuanche.setMsg(homePageData.WaitingForEnd);
                mViewPinche.setMsg(homePageData.CanRushOrderCount);

                // The unread icon is chosen from homePageData, so the title bar is only correct
                // after a home-data response.
                titleBar.showRightIcon(homePageData.UnRead > 0 ? R.mipmap.ic_home_msg_new : R.mipmap.ic_home_msg);
                loadAvatar();
                if ( homePageData.AlipayPrePayIsOpen ) {
                    EventBus.getDefault().post(new MenuEvent(true));
                }
                //新标签处理
                if (!hasDisplay &&  !dataManager.readBooleanTempData(userBean.PhoneNumber+"LABEL_FLAG")){
                    if (hasGetLabel && !hadLabel){

                        showLabel();
                    }
                }
                // Profile values are saved through UserInfoCommon on every normal display, not
                // just the first.
                UserInfoCommon.getInstance().saveLearn(homePageData.OnlineStudyUrl,homePageData.OnlineStudyVersion);
                UserInfoCommon.getInstance().saveString("Name",homePageData.Name);
                UserInfoCommon.getInstance().saveRate(JsonUtil.toJson(homePageData.StarRating));
            }
        }
    }

    private boolean showEidtInfoDialog(){
        if(null != homePageData){
            // Both flags false means the profile failed review. It returns true so the caller
            // stops; only the confirm button acts, because the cancel listener is null.
            if(!homePageData.AuditStatus && !homePageData.Verified){//个人资料审核未通过
                Spanned title = Html.fromHtml("<br>您的个人资料有误，审核未通过，<br>是否需要修改？<br>");
                dialogTools.showTwoButtonAlertDialogWithTitleBackground("确认修改", title, getActivity(), "取消", "确定", R.color.common_title_bar_bg, R.color.white, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openActivity(PersonalInfoActivity.class);
                    }
                });
                return true;
            }
        }
        return false;
    }


    private void loadAvatar(){
        // The avatar view belongs to the host activity's menu, not this fragment's layout, so it
        // is found through getActivity(). The full URL is saved before the image loads.
        if (!TextUtils.isEmpty(homePageData.HeadPhoto)){
            String avatarUrl = ServerUrl.AVATAR_URL.getImageUrl() + homePageData.HeadPhoto;
            ImageView menuAvatar = (ImageView) getActivity().findViewById(R.id.menu_avatar);
            UserInfoCommon.getInstance().saveAvatar(avatarUrl);
            ImageHelper.getInstance().displayWithCache(menuAvatar, avatarUrl,R.drawable.menu_default_avatar);
        }
    }

    LocationManager manager;
    Location locationMONI;
    private LocationListener gpsListener;

    /**
     * 刷新位置
     */
    private void refreshLocation() {
        // The LocationManager is fetched lazily and kept, both for later refreshes and for
        // removing the GPS listener.
        if(null == manager) {
            manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        }
        // Simulated location is used only in debug builds with isMONILocation set and GPS enabled.
        // A GPS listener is registered, and after 3000 ms locR falls back to the Baidu position
        // unless a GPS fix arrived in the meantime.
        if (Config.IS_DEBUG && Config.isMONILocation && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            TestLocation();
            locR = new Runnable() {
                @Override
                public void run() {
                    if (getLocMoni){
                        getLocMoni = false;
                    }else {
                        GetBaiduLocation();
                    }
                }
            };
            mHandler.postDelayed(locR,3000);

        }else {
            GetBaiduLocation();
        }
    }



    private void GetBaiduLocation(){
        String time = DateUtil.dateToString("HH:mm", new Date());
        String lat = null, lng = null;
        // Latitude and longitude each come from LocService.bdl when it is set, otherwise from
        // saved preferences. If either is empty, the label shows the failure text with the current
        // HH:mm.
        if(LocService.bdl != null){
            lat = String.valueOf(LocService.bdl.getLatitude());
        }
        else{
            lat = LocationPreference.getValue(getActivity(), "current_lat");
        }
        if(LocService.bdl != null){
            lng = String.valueOf(LocService.bdl.getLongitude());
        }
        else{
            lng = LocationPreference.getValue(getActivity(), "current_lon");
        }
        if (!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(lng)){
            freshLoc(lat,lng);
        }else {
            mTvCurrentLocation.setText(String.format(" %s  %s", "定位失败", time).replace("null", ""));
        }

    }

    private void TestLocation() {
        manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Either fine or coarse permission is enough. With neither granted no listener is
        // registered, and locR falls back to the Baidu position after the delay.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Any earlier listener is removed first so repeated refreshes do not stack listeners.
            if (gpsListener != null) {
                manager.removeUpdates(gpsListener);
            }
            gpsListener = new LocationListener() {
                @Override
                public void onLocationChanged(final Location location) {
                   // The flag is set before the UI update is posted, so locR already sees the fix
                   // even if the label has not been redrawn yet.
                   getLocMoni = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            locationMONI = location;
                            freshLoc(String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()));
                        }
                    });
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {
                    // Status and provider changes forget the last simulated fix.
                    locationMONI = null;
                }

                @Override
                public void onProviderEnabled(String s) {
                    locationMONI = null;
                }

                @Override
                public void onProviderDisabled(String s) {

                }
            };
            // Minimum time is 10*1000*1000 ms, i.e. 10,000 s or about 2.8 hours, with a 0 m
            // distance, so fixes after the first are requested at most roughly that often.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10 * 1000 * 1000, 0, gpsListener);

        }
    }

    /**
     * 根据坐标刷新当前位置显示
     */
    private void freshLoc(String lat,String lon) {
        // Both inputs must parse as doubles or parseDouble throws. The refresh-icon animator is
        // cancelled by the 2000 ms timer whether or not the address lookup has answered.
        final ObjectAnimator animator = AnimationUtil.lockWise(ivRefresh, 1000, 360);
        final String time = DateUtil.dateToString("HH:mm", new Date());
        LatLng currentLat = new LatLng(
                Double.parseDouble(lat),Double.parseDouble(lon)
        );
        // The label is cleared first and filled only when the lookup callback returns.
        mTvCurrentLocation.setText("");
        LocationMapUtil locationMapUtil = new LocationMapUtil(getActivity());
        locationMapUtil.getAddressDetail(currentLat, new LocationMapUtil.OnLocationListener() {
            @Override
            public void onLocationChangerListener(TruckLocating currentLocating) {
                if (currentLocating != null && currentLocating.mLoc != null) {
                    //POI名称为空则只显示地址
                    if (TextUtils.isEmpty(currentLocating.mLoc.addressName)) {
                        // String.format prints a null field as "null", which replace() then
                        // removes. For example, a null address gives " null  HH:mm", which becomes
                        // "   HH:mm".
                        mTvCurrentLocation.setText(String.format(" %s  %s", currentLocating.mLoc.address, time).replace("null", ""));
                    } else
                        mTvCurrentLocation.setText(String.format("%s(%s)  %s", currentLocating.mLoc.address, currentLocating.mLoc.addressName, time).replace("null", ""));
                } else {
                    mTvCurrentLocation.setText(String.format(" %s  %s", "定位失败", time).replace("null", ""));
                }
            }
        });
        // Ticks are ignored; only onFinish, after 2 s, matters.
        new CountDownTimer(2000,1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                animator.cancel();
            }
        }.start();

    }

    private void downloadVoice(){
        // A null BroadcastVoice clears the cached settings so playVoice uses the bundled sounds.
        // Otherwise the settings are cached as JSON, and each voice file that is not yet on disk
        // is downloaded.
        if (homePageData.BroadcastVoice == null){
            dataManager.saveUnencryptData("Broadcast_Voice","");
        }else {
            if (!isDownloadVoice){
                dataManager.saveUnencryptData("Broadcast_Voice",JsonUtil.toJson(homePageData.BroadcastVoice));
                HttpUtils httpUtils = new HttpUtils();
                if (!TextUtils.isEmpty(homePageData.BroadcastVoice.TrunOnDownLoadUrl)){
                    // The local name is the URL's last "/" segment; for example,
                    // ".../voice/on.mp3" becomes "on.mp3" in the app folder, the same name
                    // playVoice looks up.
                    String[] temp = homePageData.BroadcastVoice.TrunOnDownLoadUrl.split("/");
                    if (temp.length > 0){
                        final String fileName = FileUtil.getAppFolderPath()+temp[temp.length-1];
                        final File file = new File(fileName);
                        // An existing file is reused. A failed download deletes the partial file
                        // so the next home-data response tries again.
                        if (!file.exists()){
                            isDownloadVoice = true;
                            httpUtils.download(homePageData.BroadcastVoice.TrunOnDownLoadUrl, fileName, true, true, new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    isDownloadVoice = false;
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    file.delete();
                                    isDownloadVoice = false;
                                }
                            });
                        }
                    }

                }
                if (!TextUtils.isEmpty(homePageData.BroadcastVoice.TrunOffStopDownLoadUrl)){
                    String[] temp = homePageData.BroadcastVoice.TrunOffStopDownLoadUrl.split("/");
                    if (temp.length > 0){
                        final String fileName = FileUtil.getAppFolderPath()+temp[temp.length-1];
                        final File file = new File(fileName);
                        if (!file.exists()){
                            isDownloadVoice = true;
                            httpUtils.download(homePageData.BroadcastVoice.TrunOffStopDownLoadUrl, fileName, true, true, new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    isDownloadVoice = false;
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    file.delete();
                                    isDownloadVoice = false;
                                }
                            });
                        }
                    }
                }
            }

        }

    }



    private HttpDataHandler httpDataHandler = new HttpDataHandler(){

        @Override
        public void onResponse(String jsonString, int connectionId) {
            // The loading dialog is dismissed for every response, even one that arrives after the
            // fragment detached.
            dialogTools.dismissLoadingdialog();
            // Responses that arrive after the fragment has detached are ignored. The switch uses
            // the connection id that belongs to each request.
            if (getActivity() != null){
                switch (connectionId) {
                    case 501:// 首页主数据
                        GetTruckUserHomePageResponse getTruckUserHomePageResponse = commonNetHelper.getResponseValue(jsonString, GetTruckUserHomePageResponse.class);
                        if (getTruckUserHomePageResponse != null) {
                            if (getTruckUserHomePageResponse.isSuccess() && getTruckUserHomePageResponse.isResultSuccess()) {
                                // isStart is synced to the server's IsOnline, so the work button
                                // shows the real status.
                                homePageData = getTruckUserHomePageResponse.Data;
                                isStart = homePageData.IsOnline;

                                UserInfoCommon.getInstance().saveHomeData(jsonString);
                                UserInfoCommon.getInstance().saveInt("SignType",homePageData.SignType);
                                UserInfoCommon.getInstance().saveVerified(homePageData.Verified);
                                UserInfoCommon.getInstance().saveLearn(homePageData.OnlineStudyUrl,homePageData.OnlineStudyVersion);

                                //语音
                                downloadVoice();


                                try {
                                    // Errors inside refreshUI are swallowed, so the data saved
                                    // above is kept even if the display update fails.
                                    refreshUI(true);
                                }catch (Exception e){

                                }

                            } else {
                                showInfo(getTruckUserHomePageResponse.ErrMsg);
                            }
                        }
                        break;
                    case 404:// 上下线
                        // Cleared before parsing, so a new status change can be requested whatever
                        // the outcome.
                        isRequestChangeOnlineStatus = false;
                        OnlineStatusResponse o = commonNetHelper.getResponseValue(jsonString , OnlineStatusResponse.class);
                        if ( o != null && o.isSuccess()){
                            try {
                                // On success playVoice flips isStart, and the button is then
                                // redrawn from the new value.
                                playVoice();
                            }catch (Exception e){

                            }
                            updateStartWorkButton();

                        } else {//上下线失败提示错误信息

                            dialogTools.showOneButtonAlertDialog(null == o ? getString(R.string.net_warning) : o.ErrMsg,getActivity(),false);
                        }
                        // This check runs after success and failure alike, so a driver who is
                        // online after this response is taken to the rush center.
                        if (isStart){
                            if (userBean != null && !TextUtils.isEmpty(userBean.UserID)){
                                startActivity(new Intent(getActivity(),RushCenterActivity.class));
                            }
                        }
                        break;

                    case 504:
                            // Each ad entry is stored by its UrlType; only the home pop-up URL
                            // also goes through checkHomeopen. getADUrl is set only for a
                            // non-empty list, which stops later loads from asking again.
                            AdResponse response = commonNetHelper.getResponseValue(jsonString, AdResponse.class);
                            if (response != null && response.isSuccess()){
                               List<AdResponse.AdData> list = response.Data;
                                if (!GenericUtil.isEmpty(list)){
                                    for (int i = 0; i < list.size(); i ++){
                                       AdResponse.AdData adData = list.get(i);
                                        if (adData.UrlType.equals("OrderFinishUrl")){
                                            adManager.saveOrderUrl(adData.Url,dataManager);
                                        }else if (adData.UrlType.equals("TruckHomePageUrl")){
                                            adManager.saveHomeUrl(adData.Url,dataManager);
                                        }else if (adData.UrlType.equals("TruckHomePageOpenUrl")){
                                            adManager.saveHomeOpenUrl(adData.Url,dataManager);
                                            checkHomeopen(adData.Url);
                                        }
                                    }
                                    getADUrl = true;
                                }
                            }
                                break;
                    case 505:
                        // Cleared first so the next load can request banners again.
                        isGetBannerTask = false;
                        AdvertisementResponse bannerResponse = commonNetHelper.getResponseValue(jsonString, AdvertisementResponse.class);
                        if (bannerResponse != null && bannerResponse.isSuccess()){
                            List<AdvertisementResponse.DataEntity> datas = bannerResponse.getData();
                            File splashFile = new File(FileUtil.getAppFolderPath(), "Splash_Pic.jpg");
                            if (!GenericUtil.isEmpty(datas)){
                                boolean isHasHomeStart = false;
                                boolean isHasTruckAccountSlider = false;
                                boolean isHasTruckAccountCash = false;
                                boolean isHasTruckHomeActivities = false;
                                for (AdvertisementResponse.DataEntity entity : datas) {
                                    if (entity.getAdKey().equals("Truck_Account_Slider") && !GenericUtil.isEmpty(entity.getBanners())){
                                        isHasTruckAccountSlider = true;
                                        dataManager.saveUnencryptData("Truck_Account_Slider", JsonUtil.toJson(entity.getBanners().get(0)));
                                    } else if (entity.getAdKey().equals("Truck_Account_Cash") && !GenericUtil.isEmpty(entity.getBanners())) {
                                        isHasTruckAccountCash = true;
                                        dataManager.saveUnencryptData("Truck_Account_Cash", JsonUtil.toJson(entity.getBanners().get(0)));
                                    } else if (entity.getAdKey().equals("Truck_Home_Start")){
                                        // The splash image is downloaded again when its URL
                                        // differs from the stored one or the file is gone. The URL
                                        // is saved afterwards so the next response compares
                                        // against it.
                                        File fileDir = new File(FileUtil.getAppFolderPath());
                                        if (!fileDir.exists()){
                                            fileDir.mkdirs();
                                        }
                                        if (!GenericUtil.isEmpty(entity.getBanners())){
                                            isHasHomeStart = true;
                                            String lastUrl = dataManager.readUnencryptData("Truck_Splash_Url");
                                            String currentUrl = entity.getBanners().get(0).getImageUrl();
                                            if (!lastUrl.equals(currentUrl)){
                                                splashFile.delete();
                                                downloadFile(currentUrl);
                                            }else {
                                                if (!splashFile.exists()){
                                                    downloadFile(currentUrl);
                                                }
                                            }
                                            dataManager.saveUnencryptData("Truck_Splash_Url",currentUrl);
                                        }else {
                                            splashFile.delete();
                                        }
                                    }else if (entity.getAdKey().equals("Truck_Home_Activities") && !GenericUtil.isEmpty(entity.getBanners())){
                                        isHasTruckHomeActivities = true;
                                        try {//防止页面退出后空指针
                                            // eventList is refilled in place because the adapter
                                            // holds this same list. The catch covers views or an
                                            // adapter that are already gone.
                                            eventList.clear();
                                            mLvNotity.setVisibility(View.VISIBLE);
                                            eventList.addAll(entity.getBanners());
                                            eventAdapter.notifyDataSetChanged();
                                        } catch (NullPointerException e){}
                                    }
                                }
                                // Ad keys missing from this response are cleared or the splash
                                // deleted; an empty response clears all of them.
                                if (!isHasHomeStart){
                                    splashFile.delete();
                                }
                                if (!isHasTruckAccountSlider){
                                    dataManager.saveUnencryptData("Truck_Account_Slider", "");
                                }
                                if (!isHasTruckAccountCash){
                                    dataManager.saveUnencryptData("Truck_Account_Cash", "");
                                }
                                if (isHasTruckHomeActivities){
                                    dataManager.saveUnencryptData("Truck_Home_Activities","");
                                }
                            }else {
                                splashFile.delete();
                                dataManager.saveUnencryptData("Truck_Account_Slider", "");
                                dataManager.saveUnencryptData("Truck_Account_Cash", "");
                                dataManager.saveUnencryptData("Truck_Splash_Url","");
                                dataManager.saveUnencryptData("Truck_Home_Activities","");
                            }
                        }
                        break;
                    case 5040:
                        // The parsed config goes into the static Constants.labelsConfig that
                        // showTipsLabel and showLabel read. The raw JSON is cached under LABELS
                        // even when parsing fails.
                        Constants.labelsConfig = commonNetHelper.getResponseValue(jsonString,MineLabelResponse.class);
                        if (Constants.labelsConfig != null && Constants.labelsConfig.isSuccess()){
                            showTipsLabel();
                        }
                        dataManager.saveUnencryptData("LABELS", jsonString);
                        break;
                    case 507://需求订单未读状态
                        DemandUnread unread = JsonUtil.fromJson(jsonString, DemandUnread.class);
                        if (unread != null && unread.isSuccess()){
                            // Sets the unread count on the direct-delivery entry.
                            unReadPlan = unread.Data;
                            mViewZhisong.setMsg(unread.Data);//未读数
                        }
                        break;

                    case 503://取消回程上报

                        CommonBean bean = commonNetHelper.getResponseValue(jsonString,CommonBean.class);
                        if(null != bean && bean.isSuccess()){
                            showInfo("取消回程上报成功");
                            // Clearing IsReturn makes the next back-report tap open the report
                            // screen instead of the cancel prompt.
                            homePageData.IsReturn = false;
                        }else{
                            showInfo(null == bean ? getString(R.string.net_warning)  : bean.ErrMsg);
                        }
                        break;
                }
            }


        }

        @Override
        public void onFail(int connectionId , boolean exception) {
            // Only the status-change and banner guards need clearing on failure; other requests
            // simply end.
            dialogTools.dismissLoadingdialog();
            switch ( connectionId ) {
                case 404://上下线接口处理
                    isRequestChangeOnlineStatus = false;
                    break;
                case 505:
                    isGetBannerTask = false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // The pending location fallback is dropped so it cannot run while the page is stopped.
        if (null != locR) {
            mHandler.removeCallbacks(locR);
        }
        isStop = true;
    }

    /**
     * Set by onPause and onStop and cleared by requestDataFromNet; playVoice stays silent while it
     * is true.
     */
    private boolean isStop = false;

    @Override
    public void onPause() {
        super.onPause();
        if (null != locR) {
            mHandler.removeCallbacks(locR);
        }
        isStop = true;
    }

    private void downloadFile(String url){
        final String s = url.trim();
        HttpUtils httpUtils = new HttpUtils();
        // Writes to the same Splash_Pic.jpg that the banner branch checks. On failure the file is
        // deleted, so the next banner response downloads it again.
        final String fileName = FileUtil.getAppFolderPath()+"Splash_Pic.jpg";
        httpUtils.download(s, fileName, true, true, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                File file = new File(fileName);
                file.delete();
            }
        });

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens here, before onViewCreated uses the bound views.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The GPS listener is removed so the system stops calling into this fragment after its
        // views are gone.
        if (manager != null && gpsListener != null) {
            manager.removeUpdates(gpsListener);
            gpsListener = null;
        }
        //关闭轨迹服务
        client.stopTrace(trace,null);

        //释放资源
        client.onDestroy();
        super.onDestroyView();
        // Runs after super.onDestroyView; the binder's unbind nulls every field it assigned.
        ButterKnife.unbind(this);
    }
}
