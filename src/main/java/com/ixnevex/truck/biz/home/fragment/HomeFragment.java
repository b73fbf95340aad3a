/*
 * Drives a driver home screen that shows the day's figures, order counters, rating, avatar and an
 * event list, and lets the driver go on or off duty. onViewCreated binds the views, draws any
 * cached home data at once, then asks for banners; onResume refreshes the home data and, until it
 * succeeds, the ad addresses. All requests go through one CommonNetHelper whose responses land in
 * httpDataHandler, which switches on the connection id to pick the response type. homePageData,
 * isStart, requestedOnline and isStop are shared between the click handlers, the response handler
 * and the lifecycle callbacks, so the request that sets a value must run before the response that
 * reads it.
 */
package com.ixnevex.truck.biz.home.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.fenriria.xutils.HttpUtils;
import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.ResponseInfo;
import cn.fenriria.xutils.http.callback.RequestCallBack;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.common.Config;
import com.ixnevex.common.sharedpreferences.AdManager;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.BindPushRelation;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.model.common.voice.MediaAgent;
import com.ixnevex.model.home.AdResponse;
import com.ixnevex.model.home.AdvertisementResponse;
import com.ixnevex.model.home.GetTruckUserHomePageResponse;
import com.ixnevex.model.home.HomeModel;
import com.ixnevex.model.order.OnlineStatusResponse;
import com.ixnevex.model.order.OrderModel;
import com.ixnevex.model.user.UserBean;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.adapter.HomeEventListNewAdapter;
import com.ixnevex.truck.biz.home.ReportBackTripActivity;
import com.ixnevex.truck.biz.home.fragment.base.BaseTitleFragment;
import com.ixnevex.truck.biz.order.OrderListNewActivity;
import com.ixnevex.truck.biz.recruit.ZhisongActivity;
import com.ixnevex.truck.biz.setting.PersonalInfoActivity;
import com.ixnevex.util.BitmapUtil;
import com.ixnevex.util.FileUtil;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.util.StringUtil;
import com.ixnevex.util.UniversalImageLodaerUtil;
import com.ixnevex.view.NoScrollListView;
import com.ixnevex.view.RatingBarRelativeLayout;
import com.ixnevex.view.dialog.DialogWebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener itself, so every tappable view bound in onViewCreated is routed
 * through the single onClick switch on view id.
 */
@Deprecated
public class HomeFragment extends BaseTitleFragment implements OnClickListener {

    private Context context;
    private UserBean userBean;
    private NewTextView tvName;
    private NewTextView tvTodayOrderCounter;
    private NewTextView tvTodayIncome;
    private ImageView ivAvatar;
    private NewTextView tvDaijiehuo;
    private NewTextView tvFDelivering;
    private NewTextView tvDaisongda;
    private NewTextView tvFRating;
    private NewTextView tvDaipingjia;
    private NewTextView tvFShipping;
    private View viewDaipingjia;
    private View viewDaijiehuo;
    private View viewDaisongda;
    /**
     * Adapter over eventList; both are created together in refreshEventList and must exist before
     * a banner response arrives.
     */
    private HomeEventListNewAdapter eventAdapter;
    /**
     * Backing list for the event adapter, refilled in place on a banner response so the adapter
     * keeps the same reference.
     */
    private List<AdvertisementResponse.DataEntity.BannersEntity> eventList;

    private ScrollView svRoot;

    private Button btnWork;
    /**
     * 回程上报
     */
    private NewTextView tvBackReport;

    private NoScrollListView lvNotity;

    private HomeModel homeModel;
    private CommonNetHelper commonNetHelper;

    /**
     * Latest parsed home data, taken first from the cache and later from the network; null until
     * one of them supplies it, which onClick checks before the return-trip report action.
     */
    private GetTruckUserHomePageResponse.HomePageData homePageData;
    private OrderModel orderModel;
    /**
     * Separate dialog helper used for the two-button confirm dialogs, while the inherited
     * dialogTools shows and dismisses the loading dialog.
     */
    private DialogTools tools;
    private NewTextView tvOnLine;
    private RatingBarRelativeLayout layoutRate;

    private AdManager adManager;
    private DataManager dataManager;

    private View viewDriverRecruitment;

    private TextView tvDriverRecruitmentNum;

    private final String TAG = "___HomeFragment";

    /**
     * Posts work onto the main thread queue, used to touch the host activity's views after the
     * current callback finishes.
     */
    private Handler mHandler = new Handler();
    /**
     * Whether the driver is taking orders; set from the home response and, after a status change
     * succeeds, from requestedOnline, and read by updateStartWorkButton.
     */
    boolean isStart = false;
    // 是否已获取首页广告地址
    boolean getADUrl = false;
    // 是否全屏打开
    boolean isFull = false;
    // 是否显示启动页弹出
    private boolean isShowDialogWeb = false;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, since the fragment manager attaches the returned root
        // itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading dialog helper is created here, so it is used only by code that runs after
        // the activity is created, such as clicks and network responses.
        dialogTools = new DialogTools(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The context and models are set up before any view work, because the helper below needs
        // httpDataHandler to route every response.
        context = getActivity();
        this.tools = new DialogTools(getActivity());
        homeModel = new HomeModel();
        orderModel = new OrderModel();
        commonNetHelper = new CommonNetHelper(httpDataHandler);

        // userBean stays null when no user is logged in; the requests and clicks below read its
        // fields.
        if (UserInfoCommon.getInstance().isLogined()) {
            userBean = UserInfoCommon.getInstance().getUserInfo();
        }

        dataManager = new DataManager(getActivity());
        adManager = new AdManager();

        // Titles the bar; the left icon asks the host to show the navigation drawer and the right
        // icon opens the order list.
        titleBar.setTitle("运力助手");
        titleBar.showBackIcon(R.drawable.home_login);
        titleBar.setLeftButtonForegroundUnable();
        titleBar.showRightIcon(R.drawable.ic_home_order_list);
        titleBar.setBackButtonClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onHideNavigationListener.onShowNavigationListener();
                    }
                }
        );

        titleBar.setRightIconClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(OrderListNewActivity.class);
            }
        });

        svRoot = (ScrollView) view.findViewById(R.id.sv_root);
        tvName = (NewTextView) view.findViewById(R.id.tvName);
        layoutRate = (RatingBarRelativeLayout) view.findViewById(R.id.layoutRate);
        layoutRate.setOrderCountInvisible();
        tvOnLine = (NewTextView) view.findViewById(R.id.tvOnLine);
        tvOnLine.setOnClickListener(this);
        tvTodayOrderCounter = (NewTextView) view.findViewById(R.id.tvTodayOrderCounter);
        tvTodayIncome = (NewTextView) view.findViewById(R.id.tvTodayIncome);
        ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        tvDaijiehuo = (NewTextView) view.findViewById(R.id.tv_daijiehuo);
        tvFDelivering = (NewTextView) view.findViewById(R.id.tv_f_delivering);
        tvDaisongda = (NewTextView) view.findViewById(R.id.tv_daisongda);
        tvFRating = (NewTextView) view.findViewById(R.id.tv_f_rating);
        tvDaipingjia = (NewTextView) view.findViewById(R.id.tv_daipingjia);
        tvFShipping = (NewTextView) view.findViewById(R.id.tv_f_shipping);
        viewDaijiehuo = view.findViewById(R.id.viewDaijiehuo);
        viewDaijiehuo.setOnClickListener(this);
        viewDaisongda = view.findViewById(R.id.viewDaisongda);
        viewDaisongda.setOnClickListener(this);
        viewDaipingjia = view.findViewById(R.id.viewDaipingjia);
        viewDaipingjia.setOnClickListener(this);
        lvNotity = (NoScrollListView) view.findViewById(R.id.lvNotity);
        // Header and footer are added before setAdapter in refreshEventList, which older list
        // views require.
        lvNotity.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_event_header, null));
        lvNotity.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_event_footer, null));

        btnWork = (Button) view.findViewById(R.id.btnWork);
        btnWork.setOnClickListener(this);

        tvBackReport = (NewTextView) view.findViewById(R.id.tv_back_report);
        tvBackReport.setOnClickListener(this);

        viewDriverRecruitment = view.findViewById(R.id.viewDriverRecruitment);
        viewDriverRecruitment.setOnClickListener(this);

        tvDriverRecruitmentNum = (NewTextView) view.findViewById(R.id.tv_driver_recruitment_num);

        // Runs after btnWork is bound; with isStart still false the button starts in its
        // not-working look.
        updateStartWorkButton();
        // Draws the cached home JSON at once so the screen is not empty while the network call
        // runs; isStart is not read from the cache, so the button state only follows the server
        // after a fresh response.
        String homeCacheData = UserInfoCommon.getInstance().getHomeData();
        if (!TextUtils.isEmpty(homeCacheData)) {
            GetTruckUserHomePageResponse tempData = JsonUtil.fromJson(homeCacheData, GetTruckUserHomePageResponse.class);
            homePageData = tempData.Data;
            try {
                // Any exception from partly filled cached data is swallowed so the rest of setup
                // still runs.
                refreshUI();
            } catch (Exception e) {
            }
        }

        // Creates the list and adapter before the banner request, so a banner response never finds
        // eventList or eventAdapter null.
        refreshEventList();
        getBannerTask();
    }

    /**
     * Requests banners for the stored location and user id; the reply is handled as connection
     * 505.
     */
    private void getBannerTask() {
        TruckLocating locating = LocationPreference.getLocationValues(getActivity());
        // A new HomeModel is built for this request even though the homeModel field exists.
        commonNetHelper.requestNetData(new HomeModel().getBannerBuilder(locating,
                UserInfoCommon.getInstance().getUserID()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag set in onStop so that status-change sounds may play again.
        isStop = false;
        try {
            String homeCacheData = UserInfoCommon.getInstance().getHomeData();
            // With cached data already on screen the refresh runs quietly; only when nothing is
            // cached is the loading dialog shown.
            if (!TextUtils.isEmpty(homeCacheData)) {
                getHomeData(false);
            } else {
                getHomeData(true);
            }
            
            // The ad address request carries the user's phone number, the package name and the
            // stored current city, and its reply is handled as connection 504.
            if (!getADUrl) { // 如果未获取到广告地址
            	commonNetHelper.requestNetData(new HomeModel().getADUrl(
            			userBean.PhoneNumber, 
            			getActivity().getPackageName(), 
            			LocationPreference.getValue(getActivity(), "current_city")));
			}
        } catch (Exception e) {
        }
    }
    
    /**
     * Builds the popup address from an ad URL by adding client, phone number, user type, app
     * version and city query parameters, then passes it to displayOpen.
     */
    private void checkHomeopen(String prexUrl){
    	// Empty URLs and URLs shorter than 8 characters are ignored, so a 7-character value never
    	// opens a popup.
    	if (TextUtils.isEmpty(prexUrl) || prexUrl.length() < 8) {
    		return;
		}
    	String url = prexUrl + "?client=131074"
    			+ "&phonenumber=" + userBean.PhoneNumber 
    			+ "&usertype=2&appversion=" + Config.VERSION_NAME 
    			+ "&city=" + LocationPreference.getValue(getActivity(), "current_city");
    	displayOpen(url);
    }

    @Override
    public void onClick(View v) {
        // Only filled for the online-time page, which takes a source, a URL with the user id
        // appended and a title.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.iv_avatar:
                openActivity(PersonalInfoActivity.class);
                break;
            case R.id.tvOnLine:
                bundle = new Bundle();
                bundle.putString("source", "首页");
                bundle.putString("url", CommonServerUrl.OnLineTime + "userid=" + userBean.UserID);
                bundle.putString("title", "在线时长");
                openActivity(CommonWebViewActivity.class, bundle);
                break;
            case R.id.viewDaijiehuo:
                // The order list receives a tab value under "extra_data": "1", "2" or "3" for the
                // three counter views below.
                openActivityBindData(OrderListNewActivity.class, "extra_data", "1");
                break;
            case R.id.viewDaisongda:
                openActivityBindData(OrderListNewActivity.class, "extra_data", "2");
                break;
            case R.id.viewDaipingjia:
                openActivityBindData(OrderListNewActivity.class, "extra_data", "3");
                break;
            case R.id.tv_back_report:
                // Without home data the report state is unknown, so the tap does nothing.
                if (homePageData == null) {
                    break;
                }
                // When already reported, the tap offers to cancel: "no" does nothing, "yes" shows
                // the loading dialog and sends the cancel request, answered as connection 503.
                if (homePageData.IsReturn) {
                    tools.showTwoButtonAlertDialog("是否取消回程上报", getActivity(), "否",
                            "是", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogTools.showModelessLoadingDialog();
                                    commonNetHelper.requestNetData(new HomeModel().closeReportBuilder(userBean.UserID));
                                }
                            });
                } else {
                    // When not yet reported, the tap opens the screen for filing a return-trip
                    // report.
                    openActivity(ReportBackTripActivity.class);
                }
                break;
            case R.id.viewDriverRecruitment:
                openActivity(ZhisongActivity.class);
                break;
            case R.id.btnWork:
                // Going on duty needs no confirmation; going off duty first asks through a
                // two-button dialog whose second button sends the offline request.
                if (!isStart) {
                    changeOnlineStatus(true);
                } else {
                    tools.showTwoButtonAlertDialog(getString(R.string.stop_work_prompt),
                            getActivity(), "继续接单", "停止接单",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    changeOnlineStatus(false);
                                }
                            });
                }
                break;
        }
    }
    
    /**
     * Shows the ad URL in a web dialog at most once per day, recording the day it was shown under
     * the "ago" key.
     */
    private void displayOpen(final String url) {
    	if (url.contains("Full")) {
			isFull = true;
		}

		// 判断今天，如果已经弹过广告页面，则不弹出
		Date date = new Date(System.currentTimeMillis()); // 当前时间
		// Dates are formatted as six digits, year then month then day, so a later day gives a
		// larger integer.
		SimpleDateFormat df = new SimpleDateFormat("yyMMdd");
		final String d = df.format(date);
		// With no stored day the value falls back to "1", so any formatted day minus 1 is positive
		// and the dialog shows; on the same day the difference is 0 and nothing shows.
		final String s1 = TextUtils.isEmpty(dataManager
				.readUnencryptData("ago")) ? "1" : dataManager
				.readUnencryptData("ago");
		if (Integer.parseInt(d) - Integer.parseInt(s1.trim()) > 0) {

			// Posted so the dialog is built after the current response callback; the activity
			// check skips it if the fragment has been detached meanwhile.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (getActivity() == null) {
						return;
					}
					// The day is saved only when the dialog is about to show, so a skipped post
					// leaves the next call free to try again.
					dataManager.saveUnencryptData("ago", d);
					isShowDialogWeb = true;
					DialogWebView dialogwebview = new DialogWebView(
							getActivity());
					dialogwebview.builder(isFull);
					dialogwebview.setWebUrl(url);
					dialogwebview.show();

				}
			});
		}

	}

    /**
     * Picks both the background and the label from isStart; the working label is HTML with a line
     * break so it spans two lines.
     */
    private void updateStartWorkButton() {
        btnWork.setBackgroundResource(isStart ? R.drawable.button_stop : R.drawable.button_start);
        btnWork.setText(isStart ? Html.fromHtml("<a>正在接单<br>点击停止</a>") : "开始接单");
    }

    /**
     * Requests the home page data for the logged-in user; the reply arrives as connection 501.
     */
    private void getHomeData(boolean isShowLoading) {
        if (isShowLoading)
            dialogTools.showModelessLoadingDialog();
        commonNetHelper.requestNetData(homeModel.getTruckUserHomePageBuilder(userBean.UserID));
    }

    /**
     * Single callback for all requests made through commonNetHelper; each branch parses the JSON
     * into the type expected for its connection id.
     */
    private HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            // Dismissed for every response, since several requests show the loading dialog and any
            // of them may answer first.
            dialogTools.dismissLoadingdialog();
            switch (connectionId) {
                case 501: {
                    GetTruckUserHomePageResponse getTruckUserHomePageResponse = commonNetHelper
                            .getResponseValue(jsonString,
                                    GetTruckUserHomePageResponse.class);
                    if (getTruckUserHomePageResponse != null) {
                        // Both the envelope and the result must report success before the data is
                        // used; on success the raw JSON is cached for the next launch.
                        if (getTruckUserHomePageResponse.isSuccess() && getTruckUserHomePageResponse.isResultSuccess()) {
                            homePageData = getTruckUserHomePageResponse.Data;
                            // The server's online flag overrides the local one, and refreshUI then
                            // redraws the button from it.
                            isStart = homePageData.IsOnline;
                            UserInfoCommon.getInstance().saveHomeData(jsonString);
                            UserInfoCommon.getInstance().saveInt("SignType",homePageData.SignType);
                            UserInfoCommon.getInstance().saveVerified(homePageData.Verified);

                            try {
                                // Errors while filling the views are swallowed so that one bad
                                // field does not stop the handler.
                                refreshUI();
                            } catch (Exception e) {
                            }
                        } else {
                            showInfo(getTruckUserHomePageResponse.ErrMsg);
                        }
                    } else {
                        showInfo(getString(R.string.net_warning));
                    }
                }
                break;
                // Reply to changeOnlineStatus; a null parse means the response could not be read.
                case 404: {
                    OnlineStatusResponse onlineResponse = commonNetHelper
                            .getResponseValue(jsonString,
                                    OnlineStatusResponse.class);
                    if (onlineResponse == null) {
                        showInfo(getString(R.string.net_warning));
                    } else if (onlineResponse.isSuccess()) {
                        try {
                            // The flag is set to the value that was last requested.
                            isStart = requestedOnline;
                            // Sounds play only while the fragment is not stopped, so a reply that
                            // arrives in the background stays silent.
                            if(!isStop){
                                if (isStart)
                                    MediaAgent.play(R.raw.media_load);
                                else {
                                    MediaAgent.play(R.raw.media_offline);
                                }
                            }
                            updateStartWorkButton();
                        } catch (Exception e) {
                        }
                    } else {
                        LogsPrinter.debugError(TAG, "____" + onlineResponse.ErrCode);
                        showInfo(onlineResponse.ErrMsg);
                    }
                }
                break;
                // Reply to canceling the return-trip report; on success the label and the cached
                // flag are reset so the next tap opens the report screen.
                case 503: {
                    CommonBean bean = commonNetHelper.getResponseValue(jsonString, CommonBean.class);
                    if (bean != null && bean.isSuccess()) {
                        showInfo("取消回程上报成功");
                        tvBackReport.setText("回程上报");
                        homePageData.IsReturn = false;
                    } else {
                        showInfo(bean == null ? getString(R.string.net_warning) : bean.ErrMsg);
                    }
                }
                break;
                // Stores each ad URL by its type; only the home-open type also goes through
                // checkHomeopen, which may show the popup.
                case 504:
                    AdResponse response = commonNetHelper.getResponseValue(jsonString, AdResponse.class);
                    if (response != null && response.isSuccess()) {
                        List<AdResponse.AdData> list = response.Data;
                        if (!GenericUtil.isEmpty(list)) {
                            for (int i = 0; i < list.size(); i++) {
                                AdResponse.AdData adData = list.get(i);
                                if (adData.UrlType.equals("OrderFinishUrl")) {
                                    adManager.saveOrderUrl(adData.Url, dataManager);
                                } else if (adData.UrlType.equals("TruckHomePageUrl")) {
                                    adManager.saveHomeUrl(adData.Url, dataManager);
                                } else if(adData.UrlType.equals("TruckHomePageOpenUrl"))
                                	{adManager.saveHomeOpenUrl(adData.Url, dataManager);
                                	checkHomeopen(adData.Url);
                                }
                            }
                            // Set only when the list is non-empty, so an empty or failed reply
                            // leaves onResume to request it again.
                            getADUrl = true;
                        }
                    }
                    break;
                // Reply to getBannerTask; each ad key updates its own stored entry, and any key
                // missing from the reply has its entry cleared afterwards.
                case 505: {
                    AdvertisementResponse bannerResponse = commonNetHelper.getResponseValue(jsonString,
                            AdvertisementResponse.class);
                    if (bannerResponse != null && bannerResponse.isSuccess()) {
                        List<AdvertisementResponse.DataEntity> datas = bannerResponse.getData();
                        // The splash image path is fixed, so a new image replaces the old one at
                        // the same place.
                        File splashFile = new File(FileUtil.getAppFolderPath(), "Splash_Pic.jpg");
                        if (!GenericUtil.isEmpty(datas)) {
                            // This local DataManager hides the field inside this branch; the
                            // empty-list branch below uses the field.
                            DataManager dataManager = new DataManager(HomeFragment.this.getActivity());
                            boolean isHasHomeStart = false;
                            boolean isHasTruckAccountSlider = false;
                            boolean isHasTruckAccountCash = false;
                            boolean isHasTruckHomeActivities = false;
                            List<AdvertisementResponse.DataEntity.BannersEntity> truckHomeBanners = new ArrayList<AdvertisementResponse.DataEntity.BannersEntity>();

                            for (AdvertisementResponse.DataEntity entity : datas) {
                                // Only the first banner of the slider and cash keys is kept,
                                // stored as JSON.
                                if (entity.getAdKey().equals("Truck_Account_Slider") && !GenericUtil.isEmpty(entity.getBanners())) {
                                    isHasTruckAccountSlider = true;
                                    dataManager.saveUnencryptData("Truck_Account_Slider",
                                            JsonUtil.toJson(entity.getBanners().get(0)));
                                } else if (entity.getAdKey().equals("Truck_Account_Cash") && !GenericUtil.isEmpty(entity.getBanners())) {
                                    isHasTruckAccountCash = true;
                                    dataManager.saveUnencryptData("Truck_Account_Cash",
                                            JsonUtil.toJson(entity.getBanners().get(0)));
                                } else if (entity.getAdKey().equals("Truck_Home_Start")) {
                                    // The app folder is created before any download so the target
                                    // file can be written.
                                    File fileDir = new File(FileUtil.getAppFolderPath());
                                    if (!fileDir.exists()) {
                                        fileDir.mkdirs();
                                    }
                                    if (!GenericUtil.isEmpty(entity.getBanners())) {
                                        isHasHomeStart = true;
                                        String lastUrl = dataManager.readUnencryptData("Truck_Splash_Url");
                                        String currentUrl = entity.getBanners().get(0).getImageUrl();
                                        // The image is downloaded again when its URL differs from
                                        // the stored one, or when the URL matches but the file is
                                        // gone; the current URL is then stored for the next
                                        // comparison.
                                        if (!lastUrl.equals(currentUrl)) {
                                            splashFile.delete();
                                            downloadFile(currentUrl);
                                        } else {
                                            if (!splashFile.exists()) {
                                                downloadFile(currentUrl);
                                            }
                                        }
                                        dataManager.saveUnencryptData("Truck_Splash_Url", currentUrl);
                                    } else {
                                        // A start key with no banners removes any old splash
                                        // image.
                                        splashFile.delete();
                                    }
                                } else if (entity.getAdKey().equals("Truck_Home_Activities") && !GenericUtil.isEmpty(entity.getBanners())) {
                                    isHasTruckHomeActivities = true;
                                    // Event banners from all matching entries are merged into one
                                    // list.
                                    truckHomeBanners.addAll(entity.getBanners());
                                }
                            }
                            // After the loop, each key that did not appear has its stored data
                            // cleared, so stale banners do not linger.
                            if (!isHasHomeStart) {
                                splashFile.delete();
                            }
                            if (!isHasTruckAccountSlider) {
                                dataManager.saveUnencryptData("Truck_Account_Slider", "");
                            }
                            if (!isHasTruckAccountCash) {
                                dataManager.saveUnencryptData("Truck_Account_Cash", "");
                            }
                            // The event list is replaced only when the reply has event entries;
                            // otherwise the existing items stay shown.
                            if (isHasTruckHomeActivities) {
                                eventList.clear();
                                if (truckHomeBanners.size() > 0) {
                                    lvNotity.setVisibility(View.VISIBLE);
                                    eventList.addAll(truckHomeBanners);
                                    eventAdapter.notifyDataSetChanged();
                                }
                                dataManager.saveUnencryptData("Truck_Home_Activities", "");
                            }
                        } else {
                            // A successful reply with no entries clears every stored banner entry
                            // and the splash image.
                            splashFile.delete();
                            dataManager.saveUnencryptData("Truck_Account_Slider", "");
                            dataManager.saveUnencryptData("Truck_Account_Cash", "");
                            dataManager.saveUnencryptData("Truck_Splash_Url", "");
                            dataManager.saveUnencryptData("Truck_Home_Activities", "");
                        }
                    }
                }
                break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            // The loading dialog is dismissed on any failure, but only a failed status change
            // tells the user.
            dialogTools.dismissLoadingdialog();
            switch (connectionId) {
                case 404:
                    showInfo(getString(R.string.net_warning));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The scroll view is always made unclickable; only the work button follows the argument.
     */
    public void setClickAble(boolean able) {
        svRoot.setClickable(false);
        btnWork.setClickable(able);
    }

    /**
     * The on-duty state last asked for, kept until the 404 reply so it can be applied only on
     * success.
     */
    private boolean requestedOnline = false;

    /**
     * Records the wanted state, then sends it with a push binding of the device's push
     * registration id and the user id, so the status change and the push link travel in one
     * request.
     */
    public void changeOnlineStatus(boolean onLineStatus) {
        requestedOnline = onLineStatus;
        BindPushRelation bindPushRelation = new BindPushRelation();
        bindPushRelation.setPushUserType(1);
        bindPushRelation.setJGClientID(JPushInterface.getRegistrationID(getActivity()));
        bindPushRelation.setUserID(UserInfoCommon.getInstance().getUserID());
        bindPushRelation.setDeviceType(1);
        bindPushRelation.setChannelType(Config.pushChannelType.getValue());

        dialogTools.showModelessLoadingDialog();
        commonNetHelper.requestNetData(orderModel.SetOnlineAndCreateRelation(userBean.UserID, null,
                onLineStatus, null, bindPushRelation));
    }

    /**
     * Holds the rounded avatar so the posted runnable can show the same bitmap in the host's menu.
     */
    Bitmap avatarBitmap;

    /**
     * Without a head photo both this avatar and the host activity's menu avatar fall back to the
     * default image and the method returns; otherwise the full URL is saved and loaded.
     */
    private void loadAvatar() {
        String avatarUrl = ServerUrl.AVATAR_URL.getImageUrl() + homePageData.HeadPhoto;
        if (TextUtils.isEmpty(homePageData.HeadPhoto)) {
            ivAvatar.setImageResource(R.drawable.default_avatar);
            if (getActivity() != null) {
                // The menu avatar lives in the host activity, so it is looked up there and updated
                // from a posted runnable.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView) getActivity().findViewById(R.id.menu_avatar)).setImageResource(R.drawable.default_avatar);
                    }
                });
            }
            return;
        } else {
            UserInfoCommon.getInstance().saveAvatar(avatarUrl);
        }
        try {
            ImageLoader.getInstance().displayImage(avatarUrl, ivAvatar, UniversalImageLodaerUtil.createCacheBuilder(R.drawable.default_avatar),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            try {
                                // The loaded image is given round corners before being shown, and
                                // a null result leaves the placeholder in place.
                                avatarBitmap = BitmapUtil.makeRoundCorner(bitmap);
                                if (avatarBitmap != null) {
                                    ivAvatar.setImageBitmap(avatarBitmap);
                                    if (getActivity() != null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ImageView menuAvatar = (ImageView) getActivity().findViewById(R.id.menu_avatar);
                                                menuAvatar.setImageBitmap(avatarBitmap);
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh empty list and adapter and binds them; the banner response fills the list
     * later.
     */
    private void refreshEventList() {
        eventList = new ArrayList<>();
        eventAdapter = new HomeEventListNewAdapter(getActivity(), eventList);
        lvNotity.setAdapter(eventAdapter);
    }

    /**
     * Fills the views from homePageData and also saves the name and rating through UserInfoCommon.
     */
    private void refreshUI() {
        tvName.setText(homePageData.Name);
        UserInfoCommon.getInstance().saveString("Name", homePageData.Name);
        UserInfoCommon.getInstance().saveRate(JsonUtil.toJson(homePageData.StarRating));
        layoutRate.initData(homePageData.StarRating);
        loadAvatar();
        // The figures are built as HTML so the grey caption and the green value share one text
        // view across two lines.
        tvOnLine.setText(Html.fromHtml("<a><font color='#666666'>今日在线</font><br>" + StringUtil.getHomeOnline(homePageData.TodayOnlineMinutes)+"</a>"));
        tvTodayOrderCounter.setText(Html.fromHtml("<a><font color='#666666'>今日接单</font><br><font color='#3fa05c'>" + String.valueOf(homePageData.TodayOrderCount) + "</font><font color='#666666'>单</font></a>"));
        tvTodayIncome.setText(Html.fromHtml("<a><font color='#666666'>今日收入</font><br><font color='#3fa05c'>" + homePageData.TodayIncome + "</font><font color='#666666'>元</font></a>"));
        // Each pending-order badge is hidden at zero and shows the count otherwise.
        if (homePageData.WaitingForShipping == 0) {
            tvFShipping.setVisibility(View.GONE);
        } else {
            tvFShipping.setVisibility(View.VISIBLE);
            tvFShipping.setText(String.valueOf(homePageData.WaitingForShipping));
        }
        if (homePageData.WaitingForDelivering == 0) {
            tvFDelivering.setVisibility(View.GONE);
        } else {
            tvFDelivering.setVisibility(View.VISIBLE);
            tvFDelivering.setText(String.valueOf(homePageData.WaitingForDelivering));
        }
        if (homePageData.WaitingForRating == 0) {
            tvFRating.setVisibility(View.GONE);
        } else {
            tvFRating.setVisibility(View.VISIBLE);
            tvFRating.setText(String.valueOf(homePageData.WaitingForRating));
        }
        // The recruitment badge shows only for a positive count, so zero and negative values both
        // hide it.
        if (homePageData.RecruitCount > 0) {
            tvDriverRecruitmentNum.setText(String.valueOf(homePageData.RecruitCount));
            tvDriverRecruitmentNum.setVisibility(View.VISIBLE);
        } else {
            tvDriverRecruitmentNum.setVisibility(View.GONE);
        }
        tvBackReport.setText(homePageData.IsReturn ? "已上报" : "回程上报");
        // Runs last so the button reflects whatever isStart is at this point.
        updateStartWorkButton();
    }

    /**
     * True between onStop and the next onResume; the status-change reply reads it to decide
     * whether to play a sound.
     */
    private boolean isStop = false;

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }
    
    
    /**
     * Downloads the splash image into the app folder; the URL is trimmed first, and on failure any
     * partial file is deleted so a later check finds it missing and downloads it again.
     */
    private void downloadFile(String url){
    	String s1 = url.trim();
        HttpUtils httpUtils = new HttpUtils();
        final String fileName = FileUtil.getAppFolderPath() + "Splash_Pic.jpg";
        httpUtils.download(s1, fileName, true, true, new RequestCallBack<File>() {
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
  
}
