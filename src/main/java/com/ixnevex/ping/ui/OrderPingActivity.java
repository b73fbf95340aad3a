/*
 * Shows one incoming order to a driver and lets them grab it, reject it or view it on a map. The
 * order arrives as a serialized GetSpellDetailResponse in the launching intent; initPageView reads
 * it and binds views, then process fills the route, fare and cargo text and starts a countdown.
 * Take order stays disabled for a first 10-second timer, then a second timer opens a 30-step grab
 * window, after which the activity closes and drops the order through OrderService. Both button
 * actions post to the server with a request code that httpCallBack uses to choose how the response
 * is handled.
 */
package com.ixnevex.ping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.utils.MyLogger;

import com.baidu.mapapi.model.LatLng;
import com.ixnevex.base.BaseActivity;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.model.common.xunfei.Control;
import com.ixnevex.ping.common.LogisticsAPIs;
import com.ixnevex.ping.common.RequestParamBuilder;
import com.ixnevex.ping.fragment.OrderPingMapFragment;
import com.ixnevex.ping.model.LoadNode;
import com.ixnevex.ping.model.ResponseBaseBean;
import com.ixnevex.ping.model.Reward;
import com.ixnevex.ping.model.response.GetSpellDetailResponse;
import com.ixnevex.truck.R;
import com.ixnevex.truck.demonservice.OrderService;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.LocationMapUtil;

import java.util.ArrayList;

public class OrderPingActivity extends BaseActivity implements
		OrderPingMapFragment.OnFragmentInteractionListener {

	@Bind(R.id.btn_take_order)
	Button mBtnTakeOrder;
	@Bind(R.id.btn_not_take)
	Button mBtnNotTake;

	@Bind(R.id.tv_order_title)
	TextView mTvOrderTitle;
	@Bind(R.id.iv_book_order)
	ImageView mIvBookOrder;
	@Bind(R.id.layout_address)
	LinearLayout mLayoutAddress;
	@Bind(R.id.tv_distance)
	TextView mTvDistance;
	@Bind(R.id.tv_price)
	TextView mTvPrice;

	@Bind(R.id.layout_map_content)
	LinearLayout mLayoutMapContent;
	@Bind(R.id.layout_content)
	View mLayoutContent;
	
	/**
	 * Request codes are passed with each POST and echoed back to httpCallBack; only
	 * CODE_TAKE_ORDER has a case in onSuccess.
	 */
	private static final int CODE_TAKE_ORDER = 1;
	private static final int CODE_NOT_TAKE_ORDER = 2;

	private GetSpellDetailResponse orderDetail;
	MyLogger logger = MyLogger.getLogger("OrderPingActivity");

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_order_ping;
	}

	@Override
	protected void initPageView() {
		// orderDetail must be set before process runs, because initView and every button path
		// dereference it; a missing extra leaves it null.
		orderDetail = (GetSpellDetailResponse) getIntent()
				.getSerializableExtra("extra_data");
		ButterKnife.bind(this);
	}

	@OnClick({ R.id.btn_not_take, R.id.btn_take_order,R.id.layout_map })
	public void onClick(View view) {
		// ViewBinder routes all three clickable views to this one method, so the view id picks the
		// action; any other id does nothing.
		switch (view.getId()) {
		case R.id.btn_not_take: // 不处理
			stopSpeech();
			notTakeOrder();
			break;
		case R.id.btn_take_order:
			takeOrder();
			stopSpeech();
			break;
		
		case R.id.layout_map:
			showMap();
			break;
		}
	}

	@Override
	protected void initPageViewListener() {
		AndroidUtil.disableKeyguardWakeScreen(this);
		// Take order starts disabled and is enabled only in timer.onFinish, so the driver cannot
		// grab during the first countdown.
		mBtnTakeOrder.setEnabled(false);
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		initView();
		timer.start();
	}
	
	private void initView(){
		// start is the first node and end the last; nodes needs at least one entry or get throws,
		// and with a single entry start and end are the same node.
		LoadNode start = orderDetail.data.nodes.get(0).orderNode;
		LoadNode end = orderDetail.data.nodes.get(orderDetail.data.nodes
				.size() - 1).orderNode;

		LocationMapUtil mapUtil = new LocationMapUtil(this);
		// The straight distance from the current location to the start node; the formatting below
		// treats this value as metres.
		double distance = mapUtil
				.calculateWithCurrentLocationDistanceNum(new LatLng(
						start.latitude, start.longitude));
		
		// Below 1000 the value is shown as metres, otherwise it is divided by 1000 and shown as
		// kilometres: 850 gives "850.00" with the metre unit, 1500 gives "1.50" with the kilometre
		// unit. The four parts get sizes 20, 30, 20 and 14, and the order time goes on its own
		// line.
		AndroidUtil.setTextSizeColor(mTvOrderTitle, new String[] { "距离",
				String.format("%.2f", distance < 1000 ? distance : distance/1000),
				distance < 1000 ? "米" : "公里",
				"\n"+orderDetail.data.time },
				null, new int[] { 20, 30, 20, 14});

		View addressView = LayoutInflater.from(this).inflate(
				R.layout.layout_path_node, null);
		
		TextView tvMarks = (TextView)addressView.findViewById(R.id.tvMarks);
		TextView tvExtra = (TextView)addressView.findViewById(R.id.tvExtra);
		if( TextUtils.isEmpty(orderDetail.data.marks)){
			tvMarks.setVisibility(View.GONE);
		}else{
			tvMarks.setVisibility(View.VISIBLE);
			tvMarks.setText("备注: "+orderDetail.data.marks);
		}
		
		String extraText = OrderService.unRepetitionValue(orderDetail);
		
		// tvExtra is made visible only for text longer than one character; otherwise its
		// visibility stays as the inflated layout sets it.
		if( extraText!= null && extraText.length() > 1){
			tvExtra.setVisibility(View.VISIBLE);
		}
		tvExtra.setText("额外要求: "+ extraText);
		
		TextView startLocation = (TextView) addressView
				.findViewById(R.id.tv_address_start);
		// String.format renders a null field as "null" and replace strips it, so a null
		// addressName gives just "(address)".
		startLocation.setText(String
				.format("%s(%s)", start.addressName, start.address).replace(
						"null", ""));

		TextView endLocation = (TextView) addressView
				.findViewById(R.id.tv_address_end);
		endLocation.setText(String
				.format("%s(%s)", end.addressName, end.address).replace("null",
						""));

		TextView passBy = (TextView)addressView.findViewById(R.id.tv_pass_by);
		// Nodes between start and end count as pass-by points, so 4 nodes give 2. With 2 or fewer
		// nodes, the pass-by row and its end line are hidden.
		int length = orderDetail.data.nodes.size() - 2;
		if( length > 0){
			passBy.setText(Html.fromHtml(String.format("还有<font color='#333333'>%s<font>个途经点", length)));
		}else{
			addressView.findViewById(R.id.viewPassBy).setVisibility(View.GONE);
			addressView.findViewById(R.id.lineEnd).setVisibility(View.GONE);
		}
		
		mLayoutAddress.addView(addressView);

		int colorBlack = getResources().getColor(R.color.black);
		int colorGray = getResources().getColor(R.color.grey_6);
		int price = getResources().getColor(R.color.red);
		
		double distanceMoney = 0;
		// Scans the rewards for type 1, and if several match, the last one's rewardPrice is kept.
		// A null or empty list leaves distanceMoney at 0.
		ArrayList<Reward> list = this.orderDetail.data.reward;
		if( list != null && list.size() > 0){
			for (int i=0;i<list.size();i++) {
				Reward reward = list.get(i);
				// type 1: long-distance reward
				if( reward.type == 1){
					distanceMoney = reward.rewardPrice;
				}
			}
		}
		
		// Picks one of four fare layouts: the base price with both the order reward and the
		// long-distance reward, with only one of them, or alone. Each string part has a matching
		// entry in the color and size arrays.
		if( this.orderDetail.data.rewardPrice > 0){
			if (distanceMoney > 0) {
				AndroidUtil.setTextSizeColor(mTvDistance, new String[] { "运费 ",
						String.format("%s元\n", orderDetail.data.price),
						"+接单奖励", String.format("%s元\n", orderDetail.data.rewardPrice),
						"+远距离奖励", String.format("%s元\n", distanceMoney) }, new int[] {
						colorBlack, price, colorGray,
						getResources().getColor(R.color.dialog_green_text),
						colorGray,
						getResources().getColor(R.color.dialog_green_text) }, new int[] { 14,
						17, 14, 14, 14, 14 });
			} else {
				AndroidUtil.setTextSizeColor(mTvDistance, new String[] { "运费 ",
						String.format("%s元\n", orderDetail.data.price),
						"+接单奖励", String.format("%s元\n", orderDetail.data.rewardPrice) }, new int[] {
						colorBlack, price, colorGray,
						getResources().getColor(R.color.dialog_green_text) }, new int[] { 14,
						17, 14, 14 });
			}
		}else if (distanceMoney > 0) {
			AndroidUtil.setTextSizeColor(mTvDistance, new String[] { "运费 ",
					String.format("%s元\n", orderDetail.data.price),
					"+远距离奖励", String.format("%s元\n", distanceMoney) }, new int[] {
					colorBlack, price, colorGray,
					getResources().getColor(R.color.dialog_green_text) }, new int[] { 14,
					17, 14, 14 });
		} else {
			AndroidUtil.setTextSizeColor(mTvDistance, new String[] { "运费 ",
					String.format("%s元\n", orderDetail.data.price)},
					new int[] { colorBlack, price}, new int[] { 14,
					17 });
		}
		
		
		
		// Volume and weight are shown only when volume is positive; otherwise mTvPrice keeps its
		// layout text.
		if (orderDetail.data.volume > 0) {
			AndroidUtil.setTextSizeColor(
					mTvPrice,
					new String[] { "体积: ",
							String.format("%s", orderDetail.data.volume), " 立方\n",
							"重量: ", String.format("%s", orderDetail.data.weight), " kg" },
					new int[] { colorGray, colorBlack, colorGray, colorGray,
							colorBlack, colorGray }, new int[] { 14, 14, 14, 14, 14,
							14 });
		}
	}

	@Override
	public void onFragmentInteraction() {
		mLayoutContent.setVisibility(View.VISIBLE);
		mLayoutMapContent.setVisibility(View.GONE);
	}

	private void showMap() {
		mLayoutMapContent.setVisibility(View.VISIBLE);
		mLayoutContent.setVisibility(View.GONE);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// replace swaps out any map fragment from an earlier showMap, so repeated taps leave one
		// fragment in the container. commitAllowingStateLoss lets the commit proceed even after
		// the activity's state has been saved.
		transaction.replace(R.id.layout_map_content,
				OrderPingMapFragment.newInstance(orderDetail));
		transaction.commitAllowingStateLoss();
	}

	/**
	 * count is decremented once per tick rather than derived from millisUntilFinished, so the
	 * label counts down from 10 for as many ticks as the timer delivers.
	 */
	private int count = 10;
	/**
	 * The first countdown runs 10 s with 1 s ticks while take order is disabled; onFinish enables
	 * the button and starts rushCountTimer.
	 */
	private CountDownTimer timer = new CountDownTimer(10000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			AndroidUtil.setTextSizeColor(mBtnTakeOrder, new String[] { "抢单\n",
					String.valueOf(count--)}, 
					null,new int[] {18,14});
		}

		@Override
		public void onFinish() {
			mBtnTakeOrder.setEnabled(true);
			rushCountTimer.start();
		}
	};

	private int rushCountDown = 30;
	/**
	 * The grab window runs 31 s with 1 s ticks, labelled from rushCountDown starting at 30. If no
	 * earlier response cancels it, onFinish closes the activity and drops the order.
	 */
	private CountDownTimer rushCountTimer = new CountDownTimer(31000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			AndroidUtil.setTextSizeColor(mBtnTakeOrder, new String[] { "抢单\n",
					String.valueOf(rushCountDown--)}, 
					null,new int[] {18,14});
		}

		@Override
		public void onFinish() {
			checkCacheOrder();
		}
	};
	
	/**
	 * finish only schedules the teardown, so the OrderService call after it still runs.
	 */
	private void checkCacheOrder(){
		finish();
		OrderService.removeReadOrderAndNoReadOrder(orderDetail.data.id);
	}
	
	private void stopSpeech(){
		// The message goes through Control.myHandler instead of calling the speech code directly,
		// so it is handled on that handler's thread.
		Message msg = new Message();
		msg.what = 5;
		Control.myHandler.sendMessage(msg);
	}

	private void takeOrder() {
		// userBean is not declared in this class and is taken from the base activity; the response
		// comes back to httpCallBack under CODE_TAKE_ORDER.
		String param = RequestParamBuilder.takeOrder(userBean.UserID,
				orderDetail.data.id);
		NetRequestHelper.getInstance().sendHttpRequestWithPost(
				LogisticsAPIs.API.Url_grabSpellBill, param, CODE_TAKE_ORDER,
				httpCallBack);
	}

	private void notTakeOrder() {
		String param = RequestParamBuilder.notTakeOrder(userBean.UserID,
				orderDetail.data.id);
		// The reject request is not waited on: onSuccess has no case for CODE_NOT_TAKE_ORDER, and
		// the activity closes at the end of this method.
		NetRequestHelper.getInstance().sendHttpRequestWithPost(
				LogisticsAPIs.API.Url_rejectOrder, param, CODE_NOT_TAKE_ORDER,
				httpCallBack);

		DataManager mDataManager = new DataManager(this);

		// reject_order holds a comma-terminated list of rejected ids, for example "12,34,". With
		// no saved time, the time is stored and the list starts with this id. When the saved time
		// counts as yesterday, the time is renewed and the list restarts with this id. Otherwise
		// this id is appended.
		String time = mDataManager.readUnencryptData("reject_order_time");
		if (TextUtils.isEmpty(time)) {
			mDataManager.saveUnencryptData("reject_order_time", System.currentTimeMillis()+"");
			mDataManager.saveUnencryptData("reject_order", orderDetail.data.id+",");
		} else if (mDataManager.isYesterdayDay(time)) {
			mDataManager.saveUnencryptData("reject_order_time", System.currentTimeMillis()+"");
			mDataManager.saveUnencryptData("reject_order", orderDetail.data.id+",");
		} else {
			String list = mDataManager
					.readUnencryptData("reject_order");
			mDataManager.saveUnencryptData("reject_order", list
					+ orderDetail.data.id + ",");
		}
		
		// Closes the screen and drops the order right after the rejection is recorded, without
		// waiting for the server.
		checkCacheOrder();
	}

	// 监听
	ResponseCallBack<String> httpCallBack = new ResponseCallBack<String>() {

		@Override
		public void onStart(int requestCode) {
			dialogTools.showModelessLoadingDialog();
		}

		@Override
		public void onSuccess(int requestCode, String result) {
			// The loading dialog is dismissed for every request code before the switch.
			dialogTools.dismissLoadingdialog();
			switch (requestCode) {
			case CODE_TAKE_ORDER:
				ResponseBaseBean response = JsonUtil.fromJson(result,
						ResponseBaseBean.class);
				// On success, a confirmation is spoken and SpellShowActivity is opened with the
				// order id, clearing the activities above it, and then this screen closes.
				if (response.isSuccess()) {
					Control.xunfeiSpeechUtils.startSpeak("接单成功，请立即联系货主，确认货主信息！");
					Intent intent = new Intent(OrderPingActivity.this,
							SpellShowActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("spellId", orderDetail.data.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					// When the grab is refused, the server's message is shown and the button text
					// changes. Both timers are cancelled so rushCountTimer cannot close the
					// screen, and the button is disabled.
					dialogTools.showOneButtonAlertDialog(response.errorMsg,
							OrderPingActivity.this, true);
					mBtnTakeOrder.setText("已被抢");
					timer.cancel();
					rushCountTimer.cancel();
					mBtnTakeOrder.setEnabled(false);
				}
				
				// This runs for both outcomes, so the order is removed through
				// OrderService.removeReadOrder once the grab attempt is answered.
				OrderService.removeReadOrder(orderDetail.data.id);

				break;
			}
		}

		@Override
		public void onFailure(int requestCode, int httpCode) {
			// Network failures for either request show the same warning; the button state and
			// timers are left as they were.
			dialogTools.dismissLoadingdialog();
			showInfo(getString(R.string.net_warning));
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling both timers stops ticks from writing to the button or calling finish after
		// the activity is gone.
		timer.cancel();
		rushCountTimer.cancel();
	}
}
