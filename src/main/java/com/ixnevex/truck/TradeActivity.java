/*
 * Shows a truck driver the orders pushed by the server, keeps them refreshed and lets the driver
 * bid, rush or drop the selected one. TimerContext runs a Timer that ticks every second and posts
 * mGetPush and mCountdown to mHandler when their deadlines pass. getPush sends the incremental
 * flag, mSelectedId, an optional order operation and mLoc through TruckService. onGetPush stores
 * the reply in mDynamic and mData, then posts mUpdateDynamic, which speaks new orders and redraws
 * the list and detail form. updateCountdown lowers each countdown and drops rows that reach zero.
 * A bid returns the selected order as the activity result, while a rush calls doRush and opens
 * OrderDealActivity.
 */
package com.ixnevex.truck;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.GeneralResult;
import com.ixnevex.model.GetPushResult;
import com.ixnevex.model.Global;
import com.ixnevex.model.LocationInfo;
import com.ixnevex.model.OrderDynamic;
import com.ixnevex.model.OrderListItem;
import com.ixnevex.model.common.order.OrderRanges;
import com.ixnevex.model.common.order.OrderSchedule;
import com.ixnevex.model.TruckLocating;
import com.ixnevex.model.common.order.TruckOperationOnOrder;
import com.ixnevex.model.TruckOrderDealOutline;
import com.ixnevex.service.StartPushService;
import com.ixnevex.shared.AppService;
import com.ixnevex.model.common.Define;
import com.ixnevex.shared.MediaAgent;
import com.ixnevex.shared.TruckService;
import com.ixnevex.ui.DTFormatter;
import com.ixnevex.ui.OrderDetailForm;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TradeActivity extends BaseTruckActivity {
	/**
	 * onClick_submitBiding refuses a bid once the selected countdown is at or below this value, so
	 * 5 is rejected and 6 is accepted; the value is in the units updateCountdown subtracts, 1 per
	 * one-second tick.
	 */
	public static final int TradeCountdown=5;
	
	private DataManager dataManager;
	
	/**
	 * The intent carries no "orderId" extra, so onCreate and onResume leave mSelectedId null and
	 * no order starts selected.
	 */
	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, TradeActivity.class);
		return intent;
	}

	/**
	 * Wraps a result intent; Output.getOrder reads the "Order" extra that onClick_submitBiding
	 * puts into it.
	 */
	public static Output parseResult(Intent intent) {
		return new Output(intent);
	}

	/**
	 * mData holds the rows now shown. Each parsed push replaces it, and updateCountdown shrinks it
	 * when rows expire.
	 */
	OrderListItem[] mData;
	/**
	 * mDynamic is the last parsed push reply. It stays null until the first success, and several
	 * methods return early while it is null.
	 */
	GetPushResult mDynamic;
	ListView mList;
	/**
	 * mSelectedId is sent with every push request, so the reply's selected order follows the
	 * driver's choice.
	 */
	String mSelectedId;
	TimerContext mTimerContext;
	
	int cartoTruck_distance = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_trade);
		dataManager=new DataManager(this);
		if (getIntent().hasExtra("orderId"))
			mSelectedId = getIntent().getStringExtra("orderId");

		mList = (ListView) findViewById(R.id.list_trades);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int pos, long itemId) {
				clickListItem(pos);
			}
		});
		Toast.makeText(this, "正在获取订单", Toast.LENGTH_SHORT).show();
		// TimerContext must exist before onStart and onResume call its start().
		mTimerContext = new TimerContext();
	}

	private KeyguardManager.KeyguardLock mKeyguardLock;

	/**
	 * ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it lit briefly after
	 * release. The keyguard is then disabled and FLAG_SHOW_WHEN_LOCKED lets this window appear
	 * over the lock screen. onPause re-enables the keyguard through mKeyguardLock.
	 */
	private void initManager() {
		PowerManager manager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);   

	    PowerManager.WakeLock m_wakeObj = manager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
	            | PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
	    m_wakeObj.acquire(65*1000);
	    m_wakeObj.release();
		
		KeyguardManager km=(KeyguardManager)this.getSystemService(Context.KEYGUARD_SERVICE);
		mKeyguardLock=km.newKeyguardLock("");
		mKeyguardLock.disableKeyguard();
		int flag=WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		getWindow().addFlags(flag);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initManager();
		Intent intent = getIntent();
		// onResume reads the launch extra only while no order is selected, so an order picked from
		// the list survives a resume.
		if (mSelectedId == null && intent.hasExtra("orderId"))
			mSelectedId = intent.getStringExtra("orderId");
		// start() cancels any running Timer first, so calling it from both onStart and onResume
		// leaves a single timer.
		mTimerContext.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any speech or sound MediaAgent is playing, for example the new-order announcement.
		MediaAgent.stop();
		if (mKeyguardLock != null)
			mKeyguardLock.reenableKeyguard();
	}
	
	void dumpLine(final String strLine) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * A tap outside mData, or a tap before any data has arrived, is ignored. Otherwise a full,
	 * non-incremental push for the tapped order is requested at once instead of waiting for the
	 * timer.
	 */
	void clickListItem(int pos) {
		if (mData == null || pos < 0 || pos >= mData.length)
			return;
		mSelectedId = mData[pos].ID;
		incremental = false;
		getPush();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mTimerContext.start();
	}

	@Override
	protected void onStop() {
		// stop() zeroes every deadline, so after the next start() the first tick posts a countdown
		// and, if receiving is on, a push.
		mTimerContext.stop();
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	TruckLocating mLoc = new TruckLocating();
	boolean incremental = false;
	
	void getPush() {
		getPush(null);
	}
	/**
	 * resetPush runs before the request, which keeps the timer from posting another fetch for 30
	 * s, or 90 s with the screen off. A failure moves the next try to 15 s, or 45 s with the
	 * screen off.
	 */
	void getPush(TruckOperationOnOrder op) {
		mTimerContext.resetPush();
		Global.mLoc = mLoc;
		TruckService
				.getPush(this, incremental, mSelectedId,  op, mLoc)
				.invoke(new AppService.WebServiceCallback() {
					@Override
					public boolean onSuccess(AppService.PostContext postContext) {
						onGetPush(postContext);
						return true;
					}

					@Override
					public boolean onFailure(AppService.PostContext postContext) {
						mTimerContext.resetPushFailure();
						return true;
					}
				});
	}

	/**
	 * If parsing fails, mDynamic and mData keep their previous values and the view is still
	 * refreshed. An empty result delays the next fetch to 300 s; a non-empty one uses the normal
	 * push interval.
	 */
	void onGetPush(AppService.PostContext postContext) {
		incremental = false;
		GetPushResult output = new GetPushResult();
		if (postContext.parseJsonable(output)) {
			mDynamic = output;
			// updateDynamic consumes this flag only once, so each reply with new orders is
			// announced a single time.
			hasNewToSpeak = mDynamic.newOrders!=null && mDynamic.newOrders.length>0;
			mData = output.orders;
		}
		if (mData == null || mData.length == 0)
			mTimerContext.resetLong();
		else
			mTimerContext.resetPush();
		mHandler.post(mUpdateDynamic);
	}
	
	/**
	 * Speaks the number of new orders, then one sentence per order. From the second order on, the
	 * sentence starts with its ordinal, i+1, so i=1 gives 2. Each sentence holds scheduled or
	 * real-time, start and destination names, truck type, value-add items, cost and notes. An
	 * empty address name, or the literal text "null", falls back to the LocationInfo address.
	 */
	void speakNew(OrderListItem[] newOrders){
		MediaAgent.speak("收到"+newOrders.length + "个新订单：\n");
		for(int i=0;i<newOrders.length;i++){
			StringBuilder sb = new StringBuilder();
			if(i>0){
				sb.append(String.format(" 第%d个新订单：",i+1));
			}
			OrderListItem item = newOrders[i];
			sb.append(item.invar.orderSchedule==OrderSchedule.Schedule?"预约,从":"实时,从");
			String addressName = item.invar.getStart().addressName;
			if(StringUtils.isEmpty(addressName)||"null".equals(addressName)){
				addressName =((LocationInfo)item.invar.getStart()).address;
			}
			sb.append(addressName);
			sb.append(" 到 ");
			addressName = item.invar.getDestination().addressName;
			if(StringUtils.isEmpty(addressName)||"null".equals(addressName)){
				addressName =((LocationInfo)item.invar.getDestination()).address;
			}
			sb.append(addressName);
			sb.append(",需");
			sb.append(item.invar.truckType);
			sb.append("、");
			if(item.invar.valueAdd!=null&&!item.invar.valueAdd.isEmpty()){
				Object[] ojValues = item.invar.valueAdd.toArray();
				// Each value-add item is followed by the same separator, so the last item is also
				// followed by one before the cost.
				for(int j=0;j<item.invar.valueAdd.size();j++){
					sb.append(ojValues[j]);
					sb.append("、");
				}
				
			}
			sb.append( " 预计运费 ");
			sb.append(item.invar.cost);
			sb.append(" 元。");
			sb.append(item.invar.notes);
			sb.append("\n\n");
			MediaAgent.speak(sb.toString());
		}
	}
	
	/**
	 * Clears the position held in mLoc before the timed fetch, then requests with the current
	 * incremental flag.
	 */
	Runnable mGetPush = new Runnable() {
		@Override
		public void run() {
			mTimerContext.resetPush();
			mLoc.mLoc = null;
			getPush();
		}
	};

	Runnable mUpdateDynamic = new Runnable() {
		@Override
		public void run() {
			updateDynamic();
		}
	};

	/**
	 * Sets the next countdown deadline before ticking, so the timer does not post another
	 * countdown during this one.
	 */
	Runnable mCountdown = new Runnable() {
		@Override
		public void run() {
			mTimerContext.resetCountdown();
			updateCountdown();
		}
	};

	/**
	 * Switches TimerContext between its screen-on and screen-off intervals on screen broadcasts.
	 */
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
				mTimerContext.onScreenOn();
			
			else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
				mTimerContext.onScreenOff();
		}
	};
	
	boolean hasNewToSpeak=false;
	/**
	 * The layout_no_result panel is shown when the reply reports no items at all. The list and the
	 * detail form are then rebuilt from the stored data.
	 */
	void updateDynamic() {
		mTimerContext.resetPush();
		if (mDynamic == null)
			return;
		incremental = false;
		if(hasNewToSpeak){
			hasNewToSpeak=false;
			speakNew(mDynamic.newOrders);
		}
		findViewById(R.id.layout_no_result).setVisibility(
				mDynamic.hasAnyItem() ? View.GONE : View.VISIBLE);
		showList();
		showSelected();
	}

	/**
	 * Each key binds to the view id at the same index in the second array; both arrays hold 11
	 * entries, so adding a field needs both. updateCountdown later finds text_remain inside these
	 * rows.
	 */
	void showList() {
		mList.setAdapter(new SimpleAdapter(
				this,
				makeListData(mData),
				R.layout.trade_list_item,
				new String[] { "start", "dest","truckTypeIcon", "cost", "status",
						"countdown","scheduleFlag","orderTypeFlag"
						,"valueAdd0","valueAdd1","valueAdd2"
						},
				new int[] { R.id.text_start, R.id.text_dest,
						R.id.ic_truck_type, R.id.text_cost, R.id.text_status,
						R.id.text_remain,
						R.id.flag_topRight, R.id.flag_bottomRight
						,R.id.ic_valueadd_2,R.id.ic_valueadd_3,R.id.ic_valueadd_4
						}
		));
	}

	void showSelected() {
		if (null == mDynamic || null == mDynamic.selected || null == mDynamic.selected.invar ) {
			findViewById(R.id.layout_form).setVisibility(View.GONE);
			return;
		}
		findViewById(R.id.layout_form).setVisibility(View.VISIBLE);

		final OrderDynamic d = mDynamic.selected;
		// calcDistance is only reached when the start point has coordinates. It also starts
		// StartPushService when no current position is stored.
		if(d.invar.getStart().getLatLng()!=null){
			calcDistance(d.invar.getStart().getLatLng(), d.invar.distance);
		}
		OrderDetailForm form = new OrderDetailForm(this, d.invar);
		form.previewPath(R.id.path);
		// Both distances are printed as integers with %d.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				((TextView)findViewById(R.id.text_start_distance)).setText(String.format("%d", 
						d.distanceToStart));
				((TextView)findViewById(R.id.text_total_distance)).setText(String.format("%d", 
						d.invar.distance));
			}
		});
		form.previewValueAdd();
		form.previewTime();
		form.previewTruckType();
		form.previewFlags();

		((TextView) findViewById(R.id.text_notes)).setText(d.invar.notes);
		((TextView) findViewById(R.id.text_remain)).setText(DTFormatter
				.countdown(d.countdown));
		boolean isOwnerPricing = Define.OrderType.isOwnerPricing(d.invar.orderType);
		
		findViewById(R.id.label_estimated_cost)
				.setVisibility(isOwnerPricing ? View.GONE : View.VISIBLE);
		
		findViewById(R.id.label_set_cost)
				.setVisibility(isOwnerPricing ? View.VISIBLE : View.GONE);

		// Bidding and composite orders show the bid editor. Its text is seeded with the order cost
		// only when a different order becomes selected, so the refresh after every push keeps what
		// the driver is typing.
		switch (d.invar.orderType) {
		case Composite:
		case Biding:
			findViewById(R.id.layout_biding).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_rushing).setVisibility(View.GONE);
			if (!d.ID.equals(mLastEditing)) {
				mLastEditing = d.ID;
				((TextView) findViewById(R.id.edit_biding_cost)).setText(String
						.format("%d", d.invar.cost));
			}
			break;

		// Owner-priced and default orders show the fixed cost in the rushing layout instead.
		case OwnerPricing:
		case Default:
			findViewById(R.id.layout_biding).setVisibility(View.GONE);
			findViewById(R.id.layout_rushing).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.text_estimated_cost))
					.setText(String.format("%d", d.invar.cost));
			break;
		}
		// The bottom-right flag follows the order range. Any other range leaves the image as it
		// was.
		ImageView ivFlag = (ImageView)findViewById(R.id.flag_bottomRight);
		if(d.invar.orderRange==OrderRanges.AllTrucks){
			ivFlag.setImageResource(Define.OrderType.get(d.invar.orderType).iconOn);
		} else if(d.invar.orderRange==OrderRanges.Specified){
			ivFlag.setImageResource(R.drawable.flag_point);//指派订单的标记
		} else if(d.invar.orderRange==OrderRanges.FrequentlyUsed){
			ivFlag.setImageResource(R.drawable.flag_common);
		}
	}

	/**
	 * mLastEditing holds the ID of the order whose cost was last copied into the bid box.
	 */
	String mLastEditing = null;
	/**
	 * Reads the stored current_lat and current_lon strings as a position. The library distance, in
	 * metres, is divided by 1000 and truncated, so 2,499.7 m gives 2.
	 */
	private int calcDistance(LatLng start_latlng,int order_distance){
		int distance=-1;
		// no stored position yet: ask the push service to start locating
		if(StringUtils.isEmpty(dataManager.readUnencryptData("current_lat"))){
			getApplicationContext().startService(new Intent(getApplicationContext(), 
						StartPushService.class).putExtra("flag", true));
		}
		LatLng my_latlng =null;
		if(!StringUtils.isEmpty(dataManager.readUnencryptData("current_lat"))){
			my_latlng =  new LatLng(Double.parseDouble(dataManager.readUnencryptData("current_lat")),
				Double.parseDouble(dataManager.readUnencryptData("current_lon")));
		}
		
		distance=(int) (DistanceUtil.getDistance(my_latlng,start_latlng)/1000);
		
		return distance;
	}

	/**
	 * The step is 1 with the screen on and 5 with it off, matching the 1 s and 5 s countdown
	 * intervals. The selected order's countdown is clamped at 0 before it is shown.
	 */
	void updateCountdown() {
		if (mDynamic == null)
			return;
		int countdown = mTimerContext.getCountdown();
		if (mDynamic.selected != null) {
			mDynamic.selected.countdown -= countdown;
			if(mDynamic.selected.countdown<0) 
				mDynamic.selected.countdown=0;
			((TextView) findViewById(R.id.text_remain)).setText(DTFormatter
					.countdown(mDynamic.selected.countdown));
		}
		// A local reference keeps the loop on the same array while mData may be replaced further
		// down.
		OrderListItem[] data = mData;
		for (int i = 0; data != null && i < data.length; i++) {
			try {
				OrderListItem item = data[i];
				if (item == null)
					continue;
				// Only positive countdowns are lowered; a row already at 0 or below is then
				// clamped to 0.
				if (item.countdown > 0)		// 只有大于０倒计时有效
					item.countdown -= countdown;
				if (item.countdown < 0)
					item.countdown = 0;
				// ListView children cover only the visible rows. With first visible position 3,
				// item 5 is child 2; rows off screen give null and are skipped.
				View v = mList.getChildAt(i - mList.getFirstVisiblePosition());
				if ( v != null)
					v = v.findViewById(R.id.text_remain);
				if( v != null)
					((TextView) v).setText(DTFormatter.countdown(item.countdown));
			} catch (Exception e) {
			}
		}
		if (data != null) {
			ArrayList<OrderListItem> array = new ArrayList<OrderListItem>();
			// Survivors are collected from first to last, so a rebuilt mData keeps their order.
			// If no item expired, the sizes match, mData is kept as it was and the list is
			// not rebuilt. If every item expired, mData becomes empty and the list is rebuilt.
			for (int i = 0; i < data.length; i++) {
				if (data[i].countdown > 0)
					array.add(data[i]);
			}
			if (array.size() == 0) {
				if (mData.length != 0) {
					mData = new OrderListItem[0];
					showList();
				}
			} else {
				if (array.size() != mData.length) {
					mData = new OrderListItem[array.size()];
					for (int i = 0; i < array.size(); i++)
						mData[i] = array.get(i);
					showList();
				}
			}
		}
	}

	/**
	 * Deadlines are epoch milliseconds that the timer thread checks each second. With the screen
	 * off, push and full-refresh intervals are multiplied by 3 and the countdown interval by 5.
	 */
	class TimerContext {
		public static final long intervalPeriod = 1000;		// 毫秒，定时器刷新间隔
		public static final long getPushSeconds = 30;			// 秒，自动获取数据间隔
		public static final long getPushSecondsIfFailure = 15;// 秒，如果上次获取失败，再次获取间隔
		public static final long getFullSeconds = 180;		// 秒，重取完整数据间隔
		public static final double countDownSeconds = 1.0 ;			// 秒，倒计时刷新间隔
		public Timer mTimer;
		/**
		 * A deadline of 0 is already past, so it fires on the next tick.
		 */
		public long nextPush = 0;
		public long nextCountdown = 0;
		public long nextFullRefresh = 0;

		public void stop() {
			mHandler.removeCallbacks(mGetPush);
			if (mTimer != null)
				mTimer.cancel();
			mTimer = null;
			nextPush = 0;
			nextCountdown = 0;
			nextFullRefresh = 0;
		}

		/**
		 * The first tick comes after 10 ms, then one every intervalPeriod. Pushes are posted only
		 * while the "is_bReceipting" flag is true. Otherwise nextPush stays in the past, so a
		 * fetch fires on the first tick after the flag turns true. resetPush runs before posting
		 * so the next ticks do not post a second fetch.
		 */
		public void start() {
			if (mTimer != null)
				mTimer.cancel();
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					long now = new Date().getTime();
					if (now > nextPush&&dataManager.readBooleanTempData("is_bReceipting")) {
						resetPush();
						if (now > nextFullRefresh)
							incremental = false;
						mHandler.post(mGetPush);
					}
					if (now > nextCountdown) {
						resetCountdown();
						mHandler.post(mCountdown);
					}
				}
			}, 10, intervalPeriod);
		}

		/**
		 * Used when a reply holds no orders: next fetch in 300 s whatever the screen state.
		 */
		public void resetLong() {
			nextPush = new Date().getTime() + 300 * 1000;
		}

		/**
		 * For example, 30 s with the screen on and 90 s with it off.
		 */
		public void resetPush() {
			if (isScreenOn)
				nextPush = new Date().getTime() + getPushSeconds*1000;
			else
				nextPush = new Date().getTime() + getPushSeconds*3*1000;
		}

		public void resetPushFailure() {
			if (isScreenOn)
				nextPush = new Date().getTime() + getPushSecondsIfFailure*1000;
			else
				nextPush = new Date().getTime() + getPushSecondsIfFailure*3*1000;
		}

		/**
		 * For example, 1 s with the screen on and 5 s with it off; getCountdown returns the
		 * matching step.
		 */
		public void resetCountdown() {
			if (isScreenOn)
				nextCountdown = new Date().getTime() + (long) (countDownSeconds * 1000);
			else
				nextCountdown = new Date().getTime() + (long) (countDownSeconds * 5 * 1000);
		}

		public void resetFull() {
			if (isScreenOn)
				nextFullRefresh = new Date().getTime() + getFullSeconds*1000;
			else
				nextFullRefresh = new Date().getTime() + getFullSeconds*3*1000;
		}

		/**
		 * After the screen comes back on, the next fetch asks for full data.
		 */
		public void onScreenOn() {
			isScreenOn = true;
			incremental = false;
		}

		public void onScreenOff() {
			isScreenOn = false;
		}

		boolean isScreenOn = true;

		public int getCountdown() {
			return isScreenOn ? 1 : 5;
		}
	}

	/**
	 * While receiving is on, a confirmation is shown, and only its positive button clears the flag
	 * and goes offline. Otherwise the driver returns to the main screen.
	 */
	public void onClick_offline(View view) {
		if (dataManager.readBooleanTempData("is_bReceipting")) {
			new AlertDialog.Builder(this)
					.setMessage("确定要收工，停止接活吗？\n\n收工时不能收到叫车消息。")
					.setNegativeButton("继续接活", null)
					.setPositiveButton("停止接活",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,
										int i) {
									dataManager.saveBooleanTempData("is_bReceipting", false);
									offline();
								}
							}).show();
			return;
		}
		backMain();
	}

	/**
	 * Clearing the flag stops the timer from posting further fetches. The offline notice is sent
	 * with no callback, so its reply is not handled.
	 */
	void offline() {
		dataManager.saveBooleanTempData("is_bReceipting", false);
		MediaAgent.play(R.raw.media_offline);
		TruckService.offline(this, mLoc).invoke(null);
		this.finish();
	}

	/**
	 * Input that is not a number becomes 0 and is rejected like an empty entry, so "abc" gives 0
	 * and a prompt while "120" is accepted. The timer is stopped so no refresh replaces mDynamic
	 * before the selected order, with yourPrice set, is returned as the result.
	 */
	public void onClick_submitBiding(View view) {
		if (mDynamic.selected.countdown <= TradeCountdown) {
			showIknow("交易时间已过，下次抓紧哦。");
			return;
		}
		
		String number = ((EditText) findViewById(R.id.edit_biding_cost))
				.getText().toString().trim();
		int costOffer;
		try {
			costOffer = Integer.valueOf(number);
		} catch (NumberFormatException e) {
			costOffer = 0;
		}
		if (costOffer <= 0) {
			Toast.makeText(this, "请输入报价", Toast.LENGTH_SHORT).show();
			return;
		}
		
		mTimerContext.stop();
		mDynamic.selected.yourPrice = costOffer;
		setBackTarget(52);
		setResult(RESULT_OK, getIntent().putExtra("Order", mDynamic.selected));
		finish();
	}

	/**
	 * The rush price is the order's listed cost. If the required truck type differs from the
	 * driver's registered one, the driver must confirm before submitTask runs.
	 */
	public void onClick_submitRushing(View view) {
		mTimerContext.stop();
		
		mDynamic.selected.yourPrice = mDynamic.selected.invar.cost;
		if (mDynamic.selected.invar.truckType.equals(
				(Global.truckUser.truckType))) {
			submitTask();
		} else {
			new AlertDialog.Builder(this)
					.setTitle("车型不符")
					.setMessage(
							"货主需要的车型是："+mDynamic.selected.invar.truckType +
							"。\n您的登记车型是：" + Global.truckUser.truckType + "。\n抢单可能不被接受，是否继续抢单？")
					.setPositiveButton("继续", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							submitTask();
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * On errCode 0, OrderDealActivity opens for the rushed order with FLAG_ACTIVITY_CLEAR_TOP and
	 * the "fromTrade" extra. Any other code shows the server's errMsg as a toast through mHandler.
	 */
	private void submitTask() {
        TruckService.doRush(this, mDynamic.selected.ID).invoke(new AppService.WebServiceCallback() {
			
			@Override
			public boolean onSuccess(AppService.PostContext postContext) {
				GeneralResult<TruckOrderDealOutline> result = TruckService.parseDealResult(postContext);
				
				final String errorMsg = result.errMsg;
				if (result.errCode == 0) {
					Intent intent = new Intent(TradeActivity.this,
							OrderDealActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					intent.putExtra("orderId", mDynamic.selected.ID);
					intent.putExtra("fromTrade", true);
					startActivity(intent);
				}else {
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(TradeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
						}
					});
				}
				return false;
			}
			
			@Override
			public boolean onFailure(AppService.PostContext postContext) {
				return false;
			}
		});
	}
	/**
	 * The confirmation text changes when the driver has already offered a price (yourPrice > 0).
	 * Either answer of yes leads to doDelete.
	 */
	public void onClick_delete_biding(View view) {
		final OrderDynamic mainOrder = mDynamic.selected;
		if (mainOrder == null)
			return;

		new AlertDialog.Builder(this)
				.setMessage(
						(mainOrder.yourPrice > 0 ? "您已报价，确定要取消吗吗？"
								: "确定要取消吗？"))
				.setNegativeButton("否", null)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doDelete();
					}
				}).show();
	}

	/**
	 * The same confirmation as for bids, worded for a rush already joined.
	 */
	public void onClick_delete_rushing(View view) {
		final OrderDynamic mainOrder = mDynamic.selected;
		if (mainOrder == null)
			return;

		new AlertDialog.Builder(this)
				.setMessage(
						(mainOrder.yourPrice > 0 ? "您已参与抢单，确定要取消吗吗？"
								: "确定要取消吗？"))
				.setNegativeButton("否", null)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doDelete();
					}
				}).show();
	}

	/**
	 * Builds a Delete operation for the selected order, or for mSelectedId when nothing is
	 * selected. The operation rides on a full push request, so the reply also refreshes the list.
	 */
	void doDelete() {
		mTimerContext.resetPush();
		incremental = false;
		TruckOperationOnOrder operation = new TruckOperationOnOrder();
		operation.orderId = mDynamic.selected != null ? mDynamic.selected.ID : mSelectedId;
		operation.action = TruckOperationOnOrder.Actions.Delete;
		operation.cost = 0;
		getPush(operation);
	}

	@Override                
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not just finish; it returns to TruckMainActivity through backMain.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			backMain();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
 	}

	/**
	 * Reads the order that onClick_submitBiding placed under "Order".
	 */
	static class Output extends BaseTruckActivity.OutputParserBase {
		public Output(Intent data) {
			super(data);
		}

		public OrderDynamic getOrder() {
			return data.getParcelableExtra("Order");
		}
	}

	@Override
	public void onClick_titleBack(View v) {
		backMain();
	}

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, an existing TruckMainActivity in the task is brought forward
	 * and the activities above it are closed. Every shown caller passes false for "isOffLine".
	 */
	private void backMain(boolean isOffLine){
		Intent intent = new Intent(this, TruckMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		intent.putExtra("isOffLine", isOffLine);
		startActivity(intent);
		this.finish();
	}
	
	private void backMain(){
		backMain(false);
	}
	
}
