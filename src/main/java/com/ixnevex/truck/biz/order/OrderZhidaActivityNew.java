/*
 * Shows one incoming order as a full-screen offer that the driver can grab or reject, and can draw
 * the order's driving route on a Baidu map. process reads the order and its invariant details from
 * the starting intent, fills the price, distance, title, remark, address and waypoint views, may
 * speak the order aloud, and normally starts a 3-second lockout. When the lockout ends, the grab
 * button is enabled and a 29-second countdown starts. Grab and reject requests go through
 * netHelper, and their replies arrive in httpDataHandler, keyed by action ID. The reply handlers
 * and the timers all leave the screen through checkCacheOrder, rushWait or rushSuccess.
 */
package com.ixnevex.truck.biz.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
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
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.common.xunfei.Control;
import com.ixnevex.model.order.DoRushResponse;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.OrderModel;
import com.ixnevex.overlay.DrivingRouteOverlay;
import com.ixnevex.truck.R;
import com.ixnevex.truck.demonservice.OrderService;
import com.ixnevex.truck.wxapi.WXPayEntryActivity;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.LocationMapUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderZhidaActivityNew extends BaseActivity implements
		View.OnClickListener {

	@Bind(R.id.btn_take_order)
	TextView mBtnTakeOrder;
	@Bind(R.id.btn_not_take)
	TextView mBtnNotTake;
	@Bind(R.id.tv_order_title)
	TextView mTvOrderTitle;
	@Bind(R.id.tv_order_map)
	TextView mTvOrderMap;
	@Bind(R.id.iv_book_order)
	ImageView mIvBookOrder;
	@Bind(R.id.tvStart)
	TextView mTvStart;
	@Bind(R.id.tvEnd)
	TextView mTvEnd;
	@Bind(R.id.tv_remark)
	TextView mTvRemark;
	@Bind(R.id.tvPrice)
	TextView mTvPrice;
	@Bind(R.id.tvdistance)
	TextView mTvDistance;
	@Bind(R.id.layout_content)
	ScrollView mLayoutContent;
	@Bind(R.id.order_map)
	MapView orderMap;
	@Bind(R.id.maptitle)
	RelativeLayout maptitlerl;
	@Bind(R.id.map_content)
	RelativeLayout mapContent;
	@Bind(R.id.order_map_title)
	TextView orderMapTitle;
	@Bind(R.id.pathway_num)
	TextView pathNum;
	@Bind(R.id.line1)
	View line1;
	@Bind(R.id.line2)
	View line2;
	@Bind(R.id.ic_end)
	ImageView icEnd;
	@Bind(R.id.rl_end)
	RelativeLayout rlEnd;
	@Bind(R.id.rl_start)
	RelativeLayout rlStart;
	@Bind(R.id.llpathway)
	LinearLayout llpathway;
	/**
	 * Builds the grab and ignore requests; getOrderRushStatus builds its request from a fresh
	 * OrderModel instead.
	 */
	private OrderModel orderModel = new OrderModel();
	private OrderDynamic order;
	private NewOrderResponse.OrderInvariant invariant;
	/**
	 * Created in initPageViewListener around httpDataHandler, so the reply to every request sent
	 * from this class reaches that handler.
	 */
	private CommonNetHelper netHelper;
	/**
	 * Created lazily, the first time a delayed status re-query is needed.
	 */
	private Handler myHandler;
	/**
	 * Set from invariant.PathNodes. Entries between the first and the last are treated as
	 * waypoints, in the summary count and in initMapOrder.
	 */
	private List<NewOrderResponse.PathNodes> pathList;
	boolean isstop;
	/**
	 * 查询参数配置
	 */
	private RoutePlanSearch routePlanSearch;
	private DrivingRouteLine drivingRouteLine;

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_order_zhida_new;
	}

	@Override
	protected void initPageView() {
		// The annotated fields are only usable after this bind call.
		ButterKnife.bind(this);
		AndroidUtil.disableKeyguardWakeScreen(this);
	}

	@Override
	protected void initPageViewListener() {
		// Every request in this activity goes through this helper.
		netHelper = new CommonNetHelper(httpDataHandler);
	}

	/**
	 * Centres the map at zoom 15 on the last location kept in LocationPreference, with an
	 * animation.
	 */
	private void initMap() {
		LatLng point = null;
		if (LocationPreference.getLocationValues(this) != null
				&& LocationPreference.getLocationValues(this).mLoc != null) {

			point = new LatLng(
					LocationPreference.getLocationValues(this).mLoc.latitude,
					LocationPreference.getLocationValues(this).mLoc.longitude);
		}
		BaiduMap mBaiduMap = orderMap.getMap();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
				point, 15.0f);
		mBaiduMap.animateMapStatus(mapStatusUpdate);
	}

	@Override
	@OnClick({ R.id.btn_take_order, R.id.btn_not_take, R.id.tv_order_map,
			R.id.maptitle })
	public void onClick(View v) {
		// One handler serves all four bound views and chooses the action by view ID.
		switch (v.getId()) {
		case R.id.btn_not_take:
			// Rejecting needs order.ID, so the tap does nothing when the intent carried no order.
			if (order != null) {
				stopSpeech();
				notTake();
			}
			break;
		case R.id.btn_take_order:
			takeOrder();
			break;
		case R.id.tv_order_map:
			// The map panel takes the scroll area's current width and height, with 12dp side
			// margins, and sits above layoutBottom, so the map replaces the details in the same
			// space.
			int height = mLayoutContent.getHeight();
			int width = mLayoutContent.getWidth();
			RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(
					width, height);
			int margin = AndroidUtil.dip2px(this, 12);
			parmas.setMargins(margin, 0, margin, 0);
			parmas.addRule(RelativeLayout.ABOVE, R.id.layoutBottom);
			mapContent.setLayoutParams(parmas);
			mapContent.setVisibility(View.VISIBLE);
			mLayoutContent.setVisibility(View.GONE);
			initMapOrder();
			break;
		case R.id.maptitle:
			// Closing only swaps visibility back; the markers and route stay on the map.
			mapContent.setVisibility(View.GONE);
			mLayoutContent.setVisibility(View.VISIBLE);
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView is forwarded each lifecycle change so that it can resume and pause its own
		// rendering.
		orderMap.onResume();
	}

	@Override
	protected void onPause() {
		orderMap.onPause();
		super.onPause();
	}

	/**
	 * 地图展示界面
	 */
	private void initMapOrder() {
		// Plans a distance-first driving route from start to destination. routePlanSearch is
		// created at the end of process, so this runs only after process. The result arrives
		// later, in MySearchListener.
		PlanNode start = PlanNode.withLocation(new LatLng(invariant.getStart().Latitude,
				invariant.getStart().Longitude));

		PlanNode end = PlanNode.withLocation(new LatLng(invariant.getDestination().Latitude,
				invariant.getDestination().Longitude));
		BitmapDescriptor black_iva = BitmapDescriptorFactory.fromResource(R.drawable.order_through);
		// Indices 1 to size-2 skip the first and last nodes. With 4 nodes, markers go at indices 1
		// and 2; with 2 or fewer nodes, the loop body never runs.
		for (int i = 1; i < invariant.PathNodes.size() - 1; i++) {
			LatLng centerMarker = new LatLng(invariant.PathNodes.get(i).Latitude,
					invariant.PathNodes.get(i).Longitude);
			orderMap.getMap().addOverlay(
					new MarkerOptions().position(centerMarker).icon(black_iva).zIndex(9).draggable(true)
							.animateType(MarkerOptions.MarkerAnimateType.none));


		}
		// More than two nodes means at least one waypoint, so the same middle nodes are passed to
		// passBy. Otherwise the search runs straight from start to end.
		if (invariant.PathNodes.size() > 2) {
			List<PlanNode> pathlist = new ArrayList<>();
			for (int i = 1; i < invariant.PathNodes.size() - 1; i++) {
				PlanNode pathNode = PlanNode.withLocation(new LatLng(invariant.PathNodes.get(i).Latitude,
						invariant.PathNodes.get(i).Longitude));
				pathlist.add(pathNode);
			}

			DrivingRoutePlanOption po  = new DrivingRoutePlanOption()
					.from(start)
					.to(end).passBy(pathlist)
					.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
			routePlanSearch.drivingSearch(po);
		}else {
			DrivingRoutePlanOption po  = new DrivingRoutePlanOption()
					.from(start)
					.to(end)
					.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
			routePlanSearch.drivingSearch(po);
		}
	}

	/**
	 * 规划路线选点监听
	 */
	public class MySearchListener implements OnGetRoutePlanResultListener {

		/**
		 * Draws only the first returned route line and zooms the map to fit it. A null result or
		 * any error shows a not-found message instead.
		 */
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {

			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					// 创建DrivingRouteOverlay实例
					DrivingRouteOverlay overlay = new DrivingRouteOverlay(orderMap.getMap());
					overlay.setData(result.getRouteLines().get(0));// 设置一条驾车路线方案
					overlay.addToMap();
					overlay.zoomToSpan();
				}
			} else {
				showInfo("抱歉，未找到结果");
			}
		}

		/**
		 * Only driving searches are issued, so the other route callbacks are left empty.
		 */
		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
		}

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
		}

	}
	/**
	 * 获取当前订单状态，
	 */
	private void getOrderRushStatus() {
		// Re-queries the grab status of this order; httpDataHandler schedules it 800 ms after a
		// 410 reply with ErrCode 5.
		netHelper.requestNetData(new OrderModel().GetRushDynamicNewV2(
				userBean.UserID, order.ID));
	}

	// 关闭讯飞播报
	private void stopSpeech() {
		// Stops speech by sending message code 5 through Control's static handler, whereas
		// newRushOrder calls xunfeiSpeechUtils.stopSpeak directly.
		Message msg = new Message();
		msg.what = 5;
		Control.myHandler.sendMessage(msg);
	}

	public void notTake() {
		// Sends the ignore request and updates the local list without waiting for any reply, then
		// leaves the screen at once.
		MobclickAgent.onEvent(this, "home_reject_order");
		netHelper.requestNetData(orderModel.ignoreOrder(userBean.UserID,
				order.ID));
		DataManager dm = new DataManager(OrderZhidaActivityNew.this);
		// Rejected IDs build up in reject_order as a comma-separated list, for example "12,34,".
		// reject_order_time is written when no time is stored yet, or when isYesterdayDay holds
		// for the stored time; then the list restarts with this order's ID.
		String tempData = dm.readUnencryptData("reject_order_time");
		if (TextUtils.isEmpty(tempData)) {
			dm.saveUnencryptData("reject_order_time",
					System.currentTimeMillis() + "");
			dm.saveUnencryptData("reject_order", order.ID + ",");
		} else {
			if (dm.isYesterdayDay(tempData)) {
				dm.saveUnencryptData("reject_order_time",
						System.currentTimeMillis() + "");
				dm.saveUnencryptData("reject_order", order.ID + ",");
			} else {
				String lastData = dm
						.readUnencryptData("reject_order");
				dm.saveUnencryptData("reject_order", lastData
						+ order.ID + ",");
			}
		}
		// The screen closes here whatever the ignore request later returns.
		checkCacheOrder();
	}

	private void takeOrder() {
		// Stops the 29-second countdown, so that it cannot close the screen while the grab request
		// is pending.
		rushCountTimer.cancel();
		// Hiding reject and disabling grab prevents a second request; onFail for action 4001
		// restores both buttons.
		mBtnNotTake.setVisibility(View.INVISIBLE);
		mBtnTakeOrder.setEnabled(false);
		dialogTools.showModelessLoadingDialog();

		LocatingEx mLocating = new LocatingEx();
		mLocating.address = LocationPreference.getValue(this,
				"current_address");
		mLocating.area = LocationPreference.getValue(this,
				"current_area");
		mLocating.city = LocationPreference.getValue(this,
				"current_city");
		mLocating.country = "中国";
		mLocating.province = LocationPreference.getValue(this,
				"current_province");

		String lat = LocationPreference.getValue(this,
				"current_lat");
		String lon = LocationPreference.getValue(this,
				"current_lon");
		// A missing or non-numeric stored value makes parsing throw, and the request is still
		// sent. If the latitude fails to parse, the longitude line is never reached either.
		try {
			mLocating.latitude = Double.parseDouble(lat);
			mLocating.longitude = Double.parseDouble(lon);
		} catch (Exception e) {

		}
		netHelper.requestNetData(orderModel.RushOrder(userBean.UserID,
				order.ID, mLocating));
	}

	@Override
	protected void process(Bundle savedInstanceState) {

		// The grab button starts disabled. It is enabled either when the 3-second timer finishes
		// or right away in the isstop branch.
		mBtnTakeOrder.setEnabled(false);
		Intent intent = getIntent();
		if (intent != null) {
			order = (OrderDynamic) intent.getSerializableExtra("order");
			invariant = (NewOrderResponse.OrderInvariant) intent.getSerializableExtra("invariant");
		}

		// The order is spoken here whenever speech is available, before order is checked for null.
		if (Control.xunfeiSpeechUtils != null) {
			String distance = "  距您"
					+ LocationMapUtil.getInstance(this)
					.getDistance(new LatLng(invariant.getStart().Latitude,
							invariant.getStart().Longitude));
			Control.xunfeiSpeechUtils.startSpeak(invariant.makeSpeechDetail(distance).replace("-", " "));
		}
		if (order != null) {
			int redColor = getResources().getColor(R.color.red);
			int blackColor = getResources().getColor(R.color.black);
			// Three spans sized 15, 23 and 15: a black label, the distance in red, and a black
			// unit.
			AndroidUtil.setTextSizeColor(mTvDistance, new String[] { "里程",
					String.format("%s", invariant.Distance), "公里" }, new int[] {
					blackColor, redColor, blackColor }, new int[] { 15, 23, 15 });
			// When Distance is above 20, the price gets a second line with a note about highway
			// fees; otherwise it shows just the amount and unit.
			if (invariant.Distance > 20) {
				AndroidUtil.setTextSizeColor(mTvPrice, new String[] { "运费",
						String.format("%s", invariant.Cost), "元\n         不含高速费" },
						new int[] { blackColor, redColor, blackColor },
						new int[] { 15, 23, 15 });
			} else {
				AndroidUtil.setTextSizeColor(mTvPrice,
						new String[] { "运费", String.format("%s", invariant.Cost), "元" },
						new int[] { blackColor, redColor, blackColor },
						new int[] { 15, 23, 15 });
			}

			// Scheduled orders show the booked time as the title. Immediate orders show the
			// driver's distance from the start point.
			if (invariant.getOrderSchedule() == OrderSchedule.Schedule) { // 约车
				mIvBookOrder.setVisibility(View.VISIBLE);
				mIvBookOrder.setImageResource(R.drawable.flag_schedule_new);
				mBtnTakeOrder
						.setBackgroundResource(R.drawable.btn_take_order_yue_selector);
				mTvOrderTitle.setBackgroundResource(R.drawable.bg_order_rush_title_schedule);
				maptitlerl.setBackgroundResource(R.drawable.bg_order_rush_title_schedule);
				AndroidUtil.setTextSizeColor(mTvOrderTitle,
						new String[] { invariant.getTimeDetail(invariant.TimeTick) }, null, new int[] { 17 });
			} else if (invariant.getOrderSchedule() == OrderSchedule.Immediate) { // 即时
				mIvBookOrder.setVisibility(View.VISIBLE);
				mIvBookOrder.setImageResource(R.drawable.flag_immediate);
				double currentDistance = new LocationMapUtil(this)
						.calculateWithCurrentLocationDistanceNum(new LatLng(invariant.getStart().Latitude,
								invariant.getStart().Longitude));
				// Distances under 1000 are shown as metres, otherwise divided by 1000 as
				// kilometres, both with two decimals: 850 gives 850.00 metres, and 2340 gives 2.34
				// kilometres.
				AndroidUtil.setTextSizeColor(
						mTvOrderTitle,
						new String[] {
								"距您",
								String.format("%.2f", currentDistance < 1000 ? currentDistance : (currentDistance / 1000)),
								currentDistance < 1000 ? "米" : "公里" }, null,
						new int[] { 17, 26, 17 });
			}
			String valueAdd = CommonUtil.listToString(invariant.ValueAdd, "、");
			String remark = invariant.Notes;

			// A non-zero Gratuity is put in front of the value-added text; for example, Gratuity 5
			// gives "加5元小费叫车, " followed by the ValueAdd items.
			if (invariant.Gratuity != 0) {
				valueAdd = String.format("加%s元小费叫车, %s", invariant.Gratuity,
						valueAdd);
			}
			// "(null)" text is stripped before the emptiness test, so fields that contain only
			// that text hide the remark view.
			if (StringUtils.isEmpty(valueAdd.replace("(null)", ""))
					&& StringUtils.isEmpty(remark.replace("(null)", ""))) {
				mTvRemark.setVisibility(View.GONE);
			} else {
				String[] strs = new String[2];
				strs[0] = StringUtils.isEmpty(valueAdd) ? "" : valueAdd.replace(
						"(null)", "")
						+ "\n";
				strs[1] = StringUtils.isEmpty(remark) ? "" : remark.replace(
						"(null)", "");
				// Without a remark, only the value-added text is shown, with its newline removed
				// and trimmed. Otherwise two spans are shown: grey at size 15 and green at size
				// 12.
				if (TextUtils.isEmpty(strs[1])) {
					mTvRemark.setText(strs[0].replace("\n", "").trim());
				} else {
					AndroidUtil.setTextSizeColor(mTvRemark, strs,
							new int[] {
									getResources().getColor(R.color.grey_6),
									getResources().getColor(R.color.dialog_green_text) },
							new int[] { 15, 12 });
				}
				mTvRemark.setVisibility(View.VISIBLE);
			}
			pathList=invariant.PathNodes;
			// More than two nodes shows the waypoint count as size minus 2; for example, 5 nodes
			// gives 3 waypoints.
			if (pathList.size() > 2) {
				llpathway.setVisibility(View.VISIBLE);
				line1.setSelected(true);
				line2.setSelected(true);
				line2.setVisibility(View.VISIBLE);
				line1.setVisibility(View.VISIBLE);
				pathNum.setVisibility(View.VISIBLE);
				pathNum.setText("还有" + (pathList.size() - 2) + "个途经地");
			} else {
				// With no waypoints, the start and end rows get 20dp icons instead, the start icon
				// centred and the end icon bottom-aligned.
				ImageView imageStart = new ImageView(this);
				ImageView imageEnd = new ImageView(this);
				imageStart.setImageResource(R.drawable.ic_arrive_address_start);
				imageEnd.setImageResource(R.drawable.ic_arrive_address_end);

				RelativeLayout.LayoutParams params1= new RelativeLayout.LayoutParams(AndroidUtil.dip2px(this, 20),AndroidUtil.dip2px(this, 20));
				params1.addRule(RelativeLayout.CENTER_IN_PARENT);

				RelativeLayout.LayoutParams params2= new RelativeLayout.LayoutParams(AndroidUtil.dip2px(this, 20),AndroidUtil.dip2px(this, 20));
				params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				// Clearing first leaves exactly one icon in each row.
				rlStart.removeAllViews();
				rlEnd.removeAllViews();
				rlStart.addView(imageStart, params1);
				rlEnd.addView(imageEnd,params2);

			}
			NewOrderResponse.PathNodes orderStart = invariant.getStart();
			NewOrderResponse.PathNodes orderEnd = invariant.getDestination();
			// AddressName is appended only when it is present and differs from Address, so the
			// same text is not shown twice. String.format turns a null field into the text "null",
			// which replace then removes.
			if (!TextUtils.isEmpty(orderStart.AddressName) && !orderStart.AddressName.equals(orderStart.Address)) {
				mTvStart.setText(
						String.format("%s%s", orderStart.Address, orderStart.AddressName)
								.replace("null", ""));
			} else {
				mTvStart.setText(String.format("%s", orderStart.Address)
						.replace("null", ""));
			}

			if (!TextUtils.isEmpty(orderEnd.AddressName) && !orderEnd.AddressName.equals(orderEnd.Address)) {
				mTvEnd.setText(
						String.format("%s%s", orderEnd.Address, orderEnd.AddressName)
								.replace("null", ""));
			} else {
				mTvEnd.setText(String.format("%s", orderEnd.Address)
						.replace("null", ""));
			}
			// When isstop is true, there is no lockout: the order is spoken again, all three
			// timers are cancelled, and grab is enabled at once.
			if (intent.hasExtra("isstop")
					&& intent.getBooleanExtra("isstop", false)) {
				String orderType = invariant.getOrderSchedule() == OrderSchedule.Schedule ? "约" : "抢";
				mBtnTakeOrder.setText(orderType);
				mBtnTakeOrder.setTextSize(28.0f);
				if (Control.xunfeiSpeechUtils != null) {
					String distance = "  距您"
							+ LocationMapUtil.getInstance(this)
							.getDistance(new LatLng(invariant.getStart().Latitude,
									invariant.getStart().Longitude));
					Control.xunfeiSpeechUtils.startSpeak(invariant.makeSpeechDetail(distance).replace("-", " "));
				}

				timer.cancel();
				mBtnTakeOrder.setEnabled(true);
				rushCountTimer.cancel();
				waitingCountTimer.cancel();
			} else {
				// Otherwise the timer chain starts: a 3-second lockout, then the 29-second
				// countdown.
				timer.start();
			}
		}
		// routePlanSearch is only created here, and initMapOrder and onDestroy both use it.
		initMap();
		// 初始化搜索模块，注册事件监听
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(new MySearchListener());

	}

	/**
	 * super is not called, so the back key does nothing; the screen closes only through grab,
	 * reject, the dialogs or the timers.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy()

	{
		// The timers are cancelled first, so none of them can call checkCacheOrder or update views
		// after destruction. The search and the map are released next, and then the base class.
		timer.cancel();
		rushCountTimer.cancel();
		waitingCountTimer.cancel();
		routePlanSearch.destroy();
		orderMap.onDestroy();
		super.onDestroy();
	}

	HttpDataHandler httpDataHandler = new HttpDataHandler() {
		@Override
		public void onResponse(String jsonObject, int actionId) {
			// The loading dialog is dismissed on every reply before the reply is branched by
			// action ID.
			dialogTools.dismissLoadingdialog();
			switch (actionId) {
			// Action 410: success goes to the waiting screen. ErrCode 5 re-queries the status
			// after 800 ms, checking isFinishing both before posting and when the delay fires. Any
			// other error marks the order as taken and closes the screen once the dialog is
			// confirmed.
			case 410:
				DataManager.saveTempInfo("抢单筛选", jsonObject);
				final CommonBean bean = netHelper.getResponseValue(jsonObject,
						CommonBean.class);
				if (bean.isSuccess()) {
					rushWait();
				} else {
					if (bean.ErrCode == 5) {
						if (myHandler == null) {
							myHandler = new Handler();
						}
						if (!isFinishing()) {
							myHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!isFinishing())
										getOrderRushStatus();
								}
							}, 800);
						}
					} else {
						waitingCountTimer.cancel();
						mBtnTakeOrder.setEnabled(false);
						mBtnTakeOrder.setText("已被抢");
						dialogTools.showOneButtonAlertDialog(bean.ErrMsg,
								OrderZhidaActivityNew.this, "确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										checkCacheOrder();
									}
								});
					}
				}
				break;
			// Replies to action 4001 are handed to newRushOrder as raw JSON, which parses them
			// itself.
			case 4001:
				CommonBean ignore = netHelper.getResponseValue(jsonObject,
						CommonBean.class);
				newRushOrder(jsonObject);
				break;
			}
		}

		@Override
		public void onFail(int actionId, boolean isNetWork) {
			dialogTools.dismissLoadingdialog();
			// Only 4001 failures are handled: a network warning is shown and the buttons that
			// takeOrder locked are restored for a retry. Other failures only close the dialog.
			if (actionId == 4001) {
				showNetWarning();
				mBtnTakeOrder.setEnabled(true);
				mBtnNotTake.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Label value for the lockout timer; it is decremented once per tick.
	 */
	private int count = 3;

	/**
	 * A 3-second lockout with 1-second ticks. Because the post-decrement shows count before
	 * reducing it, the button reads 3, then 2, and so on. When it finishes, grab is enabled and
	 * the 29-second countdown starts.
	 */
	private CountDownTimer timer = new CountDownTimer(3000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			String text = invariant.getOrderSchedule() == OrderSchedule.Schedule ? "约" : "抢";
			AndroidUtil.setTextSizeColor(mBtnTakeOrder, new String[] { text,
					"\n" + (count--) }, null, new int[] { 28, 18 });
		}

		@Override
		public void onFinish() {
			mBtnTakeOrder.setEnabled(true);
			rushCountTimer.start();
		}
	};
	/**
	 * Starts at 30 and is shown, then decremented, on each tick of rushCountTimer.
	 */
	private int rushCountDown = 30;

	/**
	 * Runs for 29 seconds with the label counting down from 30. When it runs out, speech stops and
	 * the screen closes through checkCacheOrder; unlike notTake, it sends no ignore request.
	 */
	private CountDownTimer rushCountTimer = new CountDownTimer(29000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			String text = invariant.getOrderSchedule() == OrderSchedule.Schedule ? "约" : "抢";
			AndroidUtil.setTextSizeColor(mBtnTakeOrder, new String[] { text,
					"\n" + (rushCountDown--) }, null, new int[] { 28, 18 });
		}

		@Override
		public void onFinish() {
			stopSpeech();
			checkCacheOrder();
		}
	};

	private int waitingCountDown = 1;

	/**
	 * A single one-second wait whose onFinish closes the screen through checkCacheOrder.
	 */
	private CountDownTimer waitingCountTimer = new CountDownTimer(1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			checkCacheOrder();
		}
	};

	/**
	 * Saves the raw reply and parses it. A failed parse closes the screen; success goes to
	 * rushSuccess. ErrCode 5 stops speech and goes to the waiting screen, 103 offers a top-up
	 * dialog, and any other error marks the order as taken.
	 */
	private void newRushOrder(String jsonObject) {
		DataManager.saveTempInfo("抢单", jsonObject);
		final DoRushResponse response = netHelper.getResponseValue(jsonObject,
				DoRushResponse.class);
		if (response == null) {
			showInfo("解析出错");
			checkCacheOrder();
			return;
		}
		if (response.isSuccess()) { // 抢单成功
			rushSuccess();
		} else {
			if (response.ErrCode == 5) {
				if (Control.xunfeiSpeechUtils != null) {
					Control.xunfeiSpeechUtils.stopSpeak(); // 关闭讯飞
				}
				rushWait();
			} else if (response.ErrCode == 103) { // 余额不足
				if (Control.xunfeiSpeechUtils != null) {
					Control.xunfeiSpeechUtils.stopSpeak();
				}
				dialogTools.showTwoButtonAlertDialog(
						"您的余额不足，不能抢单！想抢更多订单？赶快去充值吧~", this, "稍后再说",
						"立即充值", new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								OrderZhidaActivityNew.this.finish();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialogTools.showModelessLoadingDialog();
								gotoActivity(WXPayEntryActivity.class, true);
							}
						});
				// The dialog does not block, so the cached orders are cleared straight away,
				// before the driver picks a button.
				OrderService.removeOrderList(); // 清空缓存的订单
			} else {
				/*
				 * 已被抢
				 */
				rushCountTimer.cancel();
				mBtnTakeOrder.setEnabled(false);
				mBtnTakeOrder.setText("已被抢");
				dialogTools.showOneButtonAlertDialog(response.ErrMsg, this,
						"确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								checkCacheOrder();
							}
						});
			}
			// This runs after every failure branch: after the dialog is shown, or after rushWait
			// has already called finish.
			OrderService.removeReadOrder(order.ID); // 清除读单的订单
		}
	}

	/**
	 * 告知用户已进入等待抢单界面
	 */
	private void rushWait() {
		// CLEAR_TOP brings an existing RushResultActivity forward and removes the activities above
		// it. This screen then finishes either way.
		startActivity(new Intent(this, RushResultActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	/**
	 * 抢单成功后跳转
	 */
	private void rushSuccess() {
		if (Control.xunfeiSpeechUtils != null) {
			Control.xunfeiSpeechUtils.startSpeak("恭喜您抢单成功！请立即联系货主");
		}
		// setFlags followed by addFlags leaves both NEW_TASK and CLEAR_TOP set. The order ID and
		// fromTrade are passed as extras for the detail screen.
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("mOrderId", order.ID);
		intent.putExtra("fromTrade", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void checkCacheOrder() {
		// finish only schedules the closing, so order.ID can still be read on the next line, which
		// removes the order from OrderService's read and unread lists.
		finish();
		OrderService.removeReadOrderAndNoReadOrder(order.ID);
	}
}
