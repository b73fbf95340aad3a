package com.ixnevex.truck;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixnevex.util.AlertDialogUtils;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.common.sharedpreferences.DataManager;
import cn.ixnevex.common.tools.LogsPrinter;
import com.ixnevex.util.ScreenUtil;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.ping.widget.T;
import com.ixnevex.model.Global;
import com.ixnevex.model.LocatingEx;
import com.ixnevex.model.LocationInfo;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.model.TruckLocating;
import com.ixnevex.model.TruckOrderDealOutline;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckService;
import com.ixnevex.ui.OrderDetailForm;
import com.ixnevex.view.guidepage.GuidePreference;
import com.ixnevex.view.guidepage.SimpleGuideDialog;
import com.ixnevex.xunfei.Control;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDealActivity extends BaseTruckActivity {

	public static final int rate = 1;// 待评价
	public static final int done = 2;// 待送达
	public static final int again = 3;// 提交申请后 继续接活
	public static final int chouj = 4;// 抽奖
	/**
	 * Set to the newest instance in onCreate; onDestroy clears it only if it still points at the
	 * activity being destroyed, so a newer instance stays referenced.
	 */
	public static Context instance;
	/**
	 * Action the local pushReceiver listens for; a matching broadcast reloads the order as a paid,
	 * trade-entered one.
	 */
	public static String PUSHACTION = "com.ixnevex.truck.OrderDealActivity";

	TextView result_head_rushing;// 抢单

	WebView web_url;
	ImageView bad_or_good_truck, bad_or_good_cargo;
	private TextView tvName, tvRate;
	Button doneToRate, btn_miss;// 评价；未成交和申诉
	TextView text_title;// 已评价、已完成等
	/**
	 * When true, onClick_truckLocation offers a complaint call instead of opening the route map;
	 * set wherever ic_location switches to the warning icon.
	 */
	boolean locToTouSu = false;
	/**
	 * Shared Timer for the delayed ten-minute button switch scheduled by showDeal; its tasks run
	 * on the timer thread, so doneTRate posts the view work to mHandler. Cancelled in onDestroy.
	 */
	Timer task;
	public int clickFlag = again;// 1--评价;2--已送达；

	String mOrderId;
	TruckOrderDealOutline mDeal;

	private TextView my_rate_content, rate_content_cargo;

	LinearLayout layout_bottom_bar, my_rate_ll, two_rate_content, ll_pay_fangshi;// 支付方式
	private TextView text_total_distance, text_total_cost, text_reward, txt_msg_warn;

	ImageView image_portrait;
	ImageView ic_location;// 位置or投诉按钮
	ImageView ic_phone;// 联系电话
	/**
	 * 101 means no "flags" extra was given; showDeal runs its delivery-time logic for status
	 * screens only when this differs from 101, and showDifDeal reacts to 8, 5, 11 and 7.
	 */
	int statusFlag = 101;// 订单状态
	/**
	 * ErrMsg of the load response, which showDeal treats as the delivery time in epoch
	 * milliseconds (parsed by Long.parseLong).
	 */
	String time;
	DataManager dataManager;
	/**
	 * Id of the radio button chosen in the mismatch dialog; 0 means nothing is chosen yet.
	 */
	private int checkedIds;
	String content = null, rewardString = "";

	/**
	 * fromTrade marks entry from a trade or push, contact_owner makes the bottom button dial the
	 * owner, and pay marks the deal as paid online.
	 */
	boolean fromTrade = false, contact_owner = false, pay = false;
	String title = null;
	/**
	 * Keeps the payment dialog in showDeal to one showing per order; reset by a push or when
	 * onResume sees a different order id.
	 */
	boolean showpopu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_deal_new);
		instance = this;

		// Registered through LocalBroadcastManager, so only broadcasts sent within this app
		// process arrive; onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PUSHACTION);
		intentFilter.setPriority(Integer.MAX_VALUE);
		LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, intentFilter);

		dataManager = new DataManager(this);
		result_head_rushing = (TextView) findViewById(R.id.result_head_rushing);

		// Requires the launching Intent to carry extras, since getExtras() is dereferenced
		// directly.
		mOrderId = getIntent().getExtras().getString("mOrderId");

		if (getIntent().hasExtra("flags")) {
			statusFlag = getIntent().getExtras().getInt("flags");
		}
		if (getIntent().hasExtra("fromTrade")) {
			fromTrade = true;
			contact_owner = true;
			result_head_rushing.setVisibility(View.VISIBLE);
		}

		if (getIntent().hasExtra("pay")) {
			pay = getIntent().getBooleanExtra("pay", false);
		}
		if (getIntent().hasExtra("rewardString")) {
			rewardString = getIntent().getStringExtra("rewardString");
		}
		if (getIntent().hasExtra("title")) {
			title = getIntent().getStringExtra("title");
		}
		// Must run before showDifDeal, which writes to btn_miss, ic_location and doneToRate looked
		// up in initView.
		initView();

		// Without an order id no request is made; the message goes to showIknownAndFinish instead.
		if (TextUtils.isEmpty(mOrderId)) {
			showIknownAndFinish("订单不存在");
		} else {
			// Called with mDeal still null, so a status-5 entry starts with the not-yet-delivered
			// label; the loaded deal refines it later.
			showDifDeal();
			loadDealById(mOrderId);
		}
		// Looked up after initView; showGuide reads both of these views.
		ic_phone = (ImageView) findViewById(R.id.ic_phone);
		layout_bottom_bar = (LinearLayout) findViewById(R.id.layout_bottom_bar);

	}

	/**
	 * Width and height are 0 until the view is laid out, which is why showGuide reads them in a
	 * delayed runnable.
	 */
	public int getCostWidth(ImageView ic_set_cost) {
		return ic_set_cost.getWidth();
	}

	public int getCostHeight(ImageView ic_set_cost) {
		return ic_set_cost.getHeight();
	}

	public int getCostWidth(Button ic_set_cost) {
		return ic_set_cost.getWidth();
	}

	public int getCostHeight(Button ic_set_cost) {
		return ic_set_cost.getHeight();
	}

	/**
	 * Fills a fresh two-element array with the view's x and y on screen.
	 */
	public int[] getLocationOnScreen(ImageView ic_set_cost) {
		int[] loc = new int[2];
		ic_set_cost.getLocationOnScreen(loc);
		return loc;
	}

	public int[] getLocationOnScreen(Button ic_set_cost) {
		int[] loc = new int[2];
		ic_set_cost.getLocationOnScreen(loc);
		return loc;
	}

	private void initGuideView() {
		if (!GuidePreference.getInstance().isShowToCommentGuide(this)) {
		}
	}

	/**
	 * One second after the call, once views are laid out, places copies of the phone and location
	 * icons and their hint images over the real icons' screen positions inside the guide dialog's
	 * AbsoluteLayout, shows the dialog and records in GuidePreference that it was shown.
	 */
	private void showGuide() {
		final SimpleGuideDialog simpleGuideDialog = new SimpleGuideDialog(this, SimpleGuideDialog.TYPE.TO_COMMENT);
		mHandler.postDelayed(new Runnable() {

			@TargetApi(11)
			@Override
			public void run() {
				int wid;
				// Hint images are 500 px square on screens wider than 800 px, otherwise 200 px.
				if (ScreenUtil.getInstance(OrderDealActivity.this).getWidth() > 800) {
					wid = 500;
				} else {
					wid = 200;
				}

				LogsPrinter.i("aaa", getCostWidth(ic_location) + "--" + getLocationOnScreen(ic_location)[0] + "--"
						+ getLocationOnScreen(ic_location)[1]);
				LogsPrinter.i("aaa", getCostWidth(ic_phone) + "--" + getLocationOnScreen(ic_phone)[0] + "--"
						+ getLocationOnScreen(ic_phone)[1]);
				int phone_x = getLocationOnScreen(ic_phone)[0];
				int phone_y = getLocationOnScreen(ic_phone)[1];
				int loc_x = getLocationOnScreen(ic_location)[0];
				int loc_y = getLocationOnScreen(ic_location)[1];

				int doneX = getLocationOnScreen(doneToRate)[0];
				int doneY = getLocationOnScreen(doneToRate)[1];
				int barOffset = layout_bottom_bar.getWidth() * 2 / 3 - AndroidUtil.dip2px(OrderDealActivity.this, 30);
				int gap = AndroidUtil.dip2px(OrderDealActivity.this, 50);

				int width = AndroidUtil.dip2px(OrderDealActivity.this, 45);
				int title = AndroidUtil.dip2px(OrderDealActivity.this, 50);
				int padh = AndroidUtil.dip2px(OrderDealActivity.this, 20);
				int padw = AndroidUtil.dip2px(OrderDealActivity.this, 1);

				LogsPrinter.i("aaa", width + "0--" + title + "pad" + padh + "--" + padw);

				Button button = new Button(OrderDealActivity.this);
				button.setBackgroundResource(R.drawable.primary_button_bg);

				ImageView img_phone = new ImageView(OrderDealActivity.this);
				img_phone.setImageResource(R.drawable.new_telephone);

				ImageView img_location = new ImageView(OrderDealActivity.this);
				img_location.setImageResource(R.drawable.new_location);

				ImageView img_loc_guid = new ImageView(OrderDealActivity.this);
				img_loc_guid.setImageResource(R.drawable.guide_truck_location);

				ImageView img_phone_guid = new ImageView(OrderDealActivity.this);
				img_phone_guid.setImageResource(R.drawable.guide_truck_phone);




				// Hints sit left of the icons: with loc_x 900, wid 500 and padw 3, the location
				// hint's x is 900 - 500 + 3 + 20 = 423.
				img_loc_guid.setX(loc_x - wid+padw+20);
				img_loc_guid.setY(loc_y );

				img_phone_guid.setX(phone_x - wid + width-padw+20);
				img_phone_guid.setY(phone_y - wid-padw);

				// Both icon copies take their y from the location icon, moved up by width minus
				// padh, so they line up in one row.
				img_phone.setX(phone_x-padw);
				img_phone.setY(loc_y+padh-width);

				img_location.setX(loc_x-padw);
				img_location.setY(loc_y+padh-width);

				int layoutWidth = AndroidUtil.dip2px(OrderDealActivity.this, 2);

				AbsoluteLayout view = (AbsoluteLayout) simpleGuideDialog.findViewById(R.id.ablt_to_comment);

				// Icon copies are added width by width in size, hints wid by wid.
				view.addView(img_phone, width, width);
				view.addView(img_phone_guid, wid, wid);
				view.addView(img_location, width, width);
				view.addView(img_loc_guid, wid, wid);
				simpleGuideDialog.show();

				GuidePreference.getInstance().saveToCommentGuide(OrderDealActivity.this);
			}
		}, 1000);
	}

	private void initView() {
		web_url = (WebView) findViewById(R.id.web_order);
		web_url.getSettings().setUseWideViewPort(true);
		web_url.getSettings().setLoadWithOverviewMode(true);
		// JavaScript is needed by the page preChouj loads, which calls the "demo" interface.
		web_url.getSettings().setJavaScriptEnabled(true);
		web_url.requestFocus();
		web_url.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Created here, so onDestroy's task.cancel() relies on initView having run.
		task = new Timer();

		ll_pay_fangshi = (LinearLayout) findViewById(R.id.ll_pay_fangshi);
		two_rate_content = (LinearLayout) findViewById(R.id.two_rate_content);
		rate_content_cargo = (TextView) findViewById(R.id.rate_content_cargo);
		text_total_distance = (TextView) findViewById(R.id.text_total_distance);
		text_reward = (TextView) findViewById(R.id.text_reward);
		text_total_cost = (TextView) findViewById(R.id.text_total_cost);
		txt_msg_warn = (TextView) findViewById(R.id.txt_msg_warn);

		my_rate_ll = (LinearLayout) findViewById(R.id.my_rate_ll);

		bad_or_good_cargo = (ImageView) findViewById(R.id.bad_or_good_cargo);
		bad_or_good_truck = (ImageView) findViewById(R.id.bad_or_good_truck);
		my_rate_content = (TextView) findViewById(R.id.my_rate_content);
		btn_miss = (Button) findViewById(R.id.btn_miss);
		text_title = (TextView) findViewById(R.id.text_title);

		image_portrait = (ImageView) findViewById(R.id.image_portrait_truck);
		ic_location = (ImageView) findViewById(R.id.ic_location);
		tvName = (TextView) findViewById(R.id.text_name);

		tvRate = (TextView) findViewById(R.id.tvRate);

		doneToRate = (Button) findViewById(R.id.doneToRate);
		// The action is chosen at click time from clickFlag, so later changes to clickFlag take
		// effect without rebinding the listener.
		doneToRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toDoneRate(clickFlag);
			}
		});

		image_portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				image_port_onclick();
			}
		});
	}

	/**
	 * Opens the owner's profile with name, rating, id and enterprise type; until loadDealById has
	 * filled mDeal.ownerUser it only shows a wait message.
	 */
	private void image_port_onclick() {

		if (mDeal == null || mDeal.ownerUser == null)
			T.show(OrderDealActivity.this, "请稍等，司机资料加载中");
		else {
			Intent intent = new Intent(OrderDealActivity.this, CargoProfileActivity.class);
			intent.putExtra("name", mDeal.ownerUser.name);
			intent.putExtra("rate", mDeal.ownerUser.newRateing);
			intent.putExtra("id", mDeal.ownerUser.ID);
			intent.putExtra("oa", mDeal.ownerUser.enterprise);// 个人，企业，个体
			startActivity(intent);
		}
	}

	private void toDoneRate(int flag) {

		// Contact mode wins over every clickFlag value, so the button dials the owner until the
		// payment dialog clears fromTrade.
		if (fromTrade && contact_owner) {
			call_owner();

		} else if (flag == again) {

			Intent intent = new Intent(this, TruckMainActivity.class);
			startActivity(intent);
			finish();

		}

		else if (flag == rate) {

		} else if (flag == done) {// 送达并到评价；

			// Before the deal has loaded, clicking does nothing.
			if (mDeal == null) {
				return;
			}

			// An already delivered order goes straight to rating; otherwise doneAlert checks the
			// distance and reports delivery first.
			if (mDeal.IsDeliveried) {
				toRate();
			} else {
				doneAlert();
			}

		} else if (flag == chouj) {// 抽奖

			// Opens the lottery page for this order and user with request code 1212, then finishes
			// this screen.
			Intent intent = new Intent(this, BrowserActivity.class);
			intent.putExtra("title", "   　抽奖活动");
			intent.putExtra("flag", true);
			intent.putExtra("Uri", "http://203.0.113.10/Beta/150416/app/1.0/activity2/index.html?orderid=" + mOrderId
					+ "&userid=" + Global.user.ID + "&usertype=2");

			startActivityForResult(intent, 1212);
			finish();
		}
	}

	private void toRate() {
		Intent intent = new Intent(this, PayToRateActivity.class);
		intent.putExtra("mDeal", mDeal);
		// Saving ORDERID lets onResume reload this order when the rating screen closes.
		this.dataManager.saveUnencryptData("ORDERID", mOrderId);
		startActivityForResult(intent, 126372);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reload only when both request and result codes are 126372, i.e. the rating screen
		// reported a result.
		if (requestCode == 126372 && resultCode == 126372) {
			loadDealById(mOrderId);

		}

		if (requestCode == 1212) {
			clickFlag = again;// 关闭webview时,先改变功能键标识为again的判断flag(未向后台请求是否可抽奖).
			loadDealById(mOrderId);// 此时loadDeal根据status即可.

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks for confirmation before reporting delivery when the saved position is more than 2 km
	 * from the destination; otherwise reports at once.
	 */
	private void doneAlert() {

		DecimalFormat df = new DecimalFormat("#0.0");

		// Stays null when no position has been saved.
		LatLng end = null;

		if (!StringUtils.isEmpty(dataManager.readUnencryptData("current_lat"))) {
			end = new LatLng(Double.parseDouble(dataManager.readUnencryptData("current_lat")),
					Double.parseDouble(dataManager.readUnencryptData("current_lon")));
		}
		LatLng toend = mDeal.invar.getDestination().getLatLng();
		// DistanceUtil returns metres; dividing by 1000 and rounding to one decimal decides the
		// case, e.g. 2049 m formats to "2.0" and reports directly, 2051 m formats to "2.1" and
		// prompts.
		if (Double.parseDouble(df.format(DistanceUtil.getDistance(toend, end) / 1000)) > 2) {
			String msg = "当前位置不在目的地附近，是否确认货物已送达？";
			// "No" does nothing; "Yes" posts send_judge to the handler.
			new AlertDialogUtils(this).builder().setCancelable(false).setTitle(msg)
					.setNegativeButton("否", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).setPositiveButton("是", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									send_judge();
								}
							});
						}
					}).show();
		} else {
			send_judge();
		}
	}

	/**
	 * Reports delivery via TruckService.ServiceResult with the current location and the distances
	 * in metres to the start (frombd) and destination (fromed). On ErrCode 0 it opens
	 * PayToRateActivity with the same request code as toRate and shows the server message; any
	 * other code only shows the message.
	 */
	private void send_judge() {

		String lat = dataManager.readUnencryptData("current_lat");
		String lon = dataManager.readUnencryptData("current_lon");
		// Without a saved position, frombd and fromed keep their previous values (0 on first use)
		// and locating keeps its previous fields.
		if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lon)) {
			frombd = DistanceUtil.getDistance(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)),
					mDeal.invar.getStart().getLatLng());
			fromed = DistanceUtil.getDistance(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)),
					mDeal.invar.getDestination().getLatLng());

			locating.address = dataManager.readUnencryptData("current_address");
			locating.area = dataManager.readUnencryptData("current_area");
			locating.city = dataManager.readUnencryptData("current_city");
			// The country is fixed rather than read from storage.
			locating.country = "中国";
			locating.province = dataManager.readUnencryptData("current_province");
			locating.latitude = Double.parseDouble(lat);
			locating.longitude = Double.parseDouble(lon);

		}

		mHandler.post(new Runnable() {
			@Override
			public void run() {

				TruckService.ServiceResult(OrderDealActivity.this, mOrderId, locating, frombd, fromed).invoke(
						new AppService.WebServiceCallback() {

							@Override
							public boolean onSuccess(AppService.PostContext postContext) {
								JSONObject object = (JSONObject) postContext.data;
								try {
									if (object.has("ErrCode") && object.getInt("ErrCode") == 0) {
										final String errMsg = object.getString("ErrMsg");
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												Intent intent = new Intent(OrderDealActivity.this,
														PayToRateActivity.class);
												intent.putExtra("mDeal", mDeal);
												dataManager.saveUnencryptData("ORDERID", mOrderId);
												startActivityForResult(intent, 126372);
												T.show(OrderDealActivity.this, errMsg);
											}
										});
									} else {
										final String errMsg = object.getString("ErrMsg");
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												T.show(OrderDealActivity.this, errMsg);
											}
										});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

								return true;
							}

							@Override
							public boolean onFailure(AppService.PostContext postContext) {
								return false;
							}
						});
			}
		});
	}

	/**
	 * Requests the deal; on ErrCode 0 stores ErrMsg in time, parses Data into a new mDeal, then on
	 * the handler decides the payment views and calls showDeal. A nonzero code with a nonempty
	 * ErrMsg is shown; empty messages, null data and failures are silent.
	 */
	void loadDealById(String id) {

		TruckService.getNewOrderDeal(OrderDealActivity.this, id).invoke(new AppService.WebServiceCallback() {

			@Override
			public boolean onSuccess(AppService.PostContext postContext) {

				if (postContext.data != null) {
					JSONObject object = (JSONObject) postContext.data;
					try {
						if (object.has("ErrCode") && object.getInt("ErrCode") == 0) {
							JSONObject data = object.getJSONObject("Data");
							time = object.getString("ErrMsg");

							// A new object per load, so showDeal and the click handlers read the
							// latest server state.
							mDeal = new TruckOrderDealOutline();
							mDeal.fromJson(data);
							mHandler.post(new Runnable() {

								@Override
								public void run() {

									// Pay status 2 with a type other than 1 or 2 counts as online
									// payment and sets pay; for types 1 and 2 this hides the
									// payment row, and displayRate shows it again with the
									// type-specific text.
									if (mDeal.pay != null && (mDeal.pay.getPayStatus() == 2)
											&& (mDeal.pay.getPayType() != 1) && (mDeal.pay.getPayType() != 2)) {
										pay = true;
									} else {
										ll_pay_fangshi.setVisibility(View.GONE);// 获取订单和评价后，确定“付款方式”是否显示
										btn_miss.setVisibility(View.VISIBLE);
									}

									showDeal(time);

									// Orders in the Chosen status reveal the contact-owner block.
									if (mDeal.status.equals(OrderStatus.Chosen)) {
										findViewById(R.id.relation_owner).setVisibility(View.VISIBLE);
									}
								}
							});

						} else if (object.has("ErrMsg")) {
							if (StringUtils.isEmpty(object.getString("ErrMsg"))) {
							} else {
								final String msg = object.getString("ErrMsg");
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										T.show(OrderDealActivity.this, msg);
									}
								});
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext postContext) {

				return true;
			}
		});
		// Runs right after the request is issued, before its result arrives.
		initGuideView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ten-minute tasks so doneTRate doesn't fire after the screen is gone.
		task.cancel();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
		if (instance == this)
			instance = null;
		// Restores the keyguard if a push made initManager disable it.
		if (kl != null)
			kl.reenableKeyguard();
		// Notifies Control.myHandler with what = 3 when this screen is destroyed.
		Message message = new Message();
		message.what = 3;
		Control.myHandler.sendMessage(message);
	}

	void showDeal(String time) {

		// A trade entry whose delivery was more than ten minutes ago switches to the rate label
		// and returns early, skipping the rest of the redraw.
		if (fromTrade) {// 通知栏进入订单页；

			if (!(time == null || time.length() <= 0)) {// 送达时间已超过10分钟
				if (isOverTen(time)) {
					doneTRate("已送达，去评价", "待送达", done, false, false);
					return;
				}
			}

			if (!(time == null || time.length() <= 0)) {
				// Otherwise the same switch is scheduled for the ten-minute mark, e.g. delivered
				// at T and now T+4 min gives a delay of 360000 ms.
				task.schedule(new TimerTask() {
					@Override
					public void run() {
						doneTRate("已送达，去评价", "待送达", done, false, false);

					}
				}, done_curr_time(time));
			}

			// Contact mode is kept on, so the label chosen below applies to the dial-owner button.
			contact_owner = true;// 此刻需要显示“联系货主”按钮；

			if (pay) {
				doneTRate("已送达，去评价", "待送达", done, false, false);

			} else {// 不付款，联系货主
				doneTRate("联系货主", "待送达", done, false, false);
			}
		}

		// For status screens, past ten minutes showDifDeal is applied again; within ten minutes
		// the switch to the rate label is scheduled.
		if (statusFlag != 101) {
			if (!(time == null || time.length() <= 0) && isOverTen(time)) {// 送达时间已超过10分钟
				showDifDeal();
			} else if (!(time == null || time.length() <= 0)) {
				task.schedule(new TimerTask() {
					@Override
					public void run() {
						doneTRate("已送达，去评价", "待送达", done, false, false);
					}
				}, done_curr_time(time));
			}
		}
		// order deal
		OrderDetailForm form = new OrderDetailForm(this, mDeal.invar);
		// The form fills the route node list, cost, value-added services, time and truck type from
		// mDeal.invar.
		form.previewPath(R.id.list_nodes);
		form.previewCost();
		form.previewValueAdd();// 增值服务
		form.previewTime();
		form.previewTruckType();

		// 显示我的评价,货主的评价, owner user
		if (mDeal.ownerUser != null) {
			image_portrait.setClickable(true);
			tvName.setText(mDeal.ownerUser.name);
		}
		if (mDeal.ownerUser != null && !StringUtils.isEmpty(mDeal.ownerUser.newRateing)) {
			tvRate.setText("好评数:" + mDeal.ownerUser.newRateing);
		}
		// Cost and distance are shown as raw values via string concatenation.
		text_total_cost.setText(mDeal.dealCost + "");
		text_total_distance.setText(mDeal.invar.distance + "");

		displayRate();// 评价

		// For mismatched orders rewardString picks the suffix naming who ended the deal: 1 the
		// owner, 2 none, anything else the system; the text is both shown and spoken.
		if (mDeal.status.equals(OrderStatus.Mismatched)) {
			if (Integer.parseInt(mDeal.rewardString) == 1) {
				txt_msg_warn.setText("该订单因" + mDeal.mismatchReason + "而未成交\n货主操作");
				Control.xunfeiSpeechUtils.startSpeak("该订单因" + mDeal.mismatchReason + "而未成交\n货主操作");
			} else if (Integer.parseInt(mDeal.rewardString) == 2) {
				txt_msg_warn.setText("该订单因" + mDeal.mismatchReason + "而未成交\n");
				Control.xunfeiSpeechUtils.startSpeak("该订单因" + mDeal.mismatchReason + "而未成交\n");
			} else {
				txt_msg_warn.setText("该订单因" + mDeal.mismatchReason + "而未成交\n系统操作");
				Control.xunfeiSpeechUtils.startSpeak("该订单因" + mDeal.mismatchReason + "而未成交\n系统操作");
			}
		}
		// Only for trade entries with pay details, and once per order through showpopu; the amount
		// uses two decimals, e.g. 120.5 shows as "120.50". The dialog button clears fromTrade so
		// the bottom button stops dialling the owner.
		if (pay && !showpopu) {
			if (mDeal.pay != null) {
				if (fromTrade) {
					btn_miss.setVisibility(View.GONE);
					DecimalFormat df = new DecimalFormat("#0.00");
					String d1 = df.format(mDeal.pay.getOrderCost());
					String ownerName = mDeal.ownerUser == null ? "" : mDeal.ownerUser.name;
					Control.xunfeiSpeechUtils.startSpeak("收到货主" + ownerName + "的一笔付款" + d1 + "元");
					showpopu = true;
					String string = "<big><font color=\"#ff0000\">" + d1 + "</font></big>"
							+ "<small>元</small></h5><br></br><br>" + mDeal.TruckReward;
					String h = "收到&nbsp;&nbsp;&nbsp;&nbsp;" + ownerName
							+ "<br><b><font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
							+ mDeal.phoneNumber + "</font></b>" + "&nbsp;&nbsp;的付款";

					new AlertDialogUtils(this).builder().setCancelable(false).setTitle(h, true).setMsg(string, true)
							.setPositiveButton("", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									fromTrade = false;
								}
							}).show();
				}
			}

		}

	}

	private void displayRate() {

		// Cash payment: coupon and order cost are rounded to two decimals ("#.00" turns 0.004 into
		// ".00", read back as 0.0). A zero coupon shows plain cash; otherwise the order cost is
		// added as already paid, e.g. coupon 5 and cost 30 show "现金支付(已付30.0元)".
		if (mDeal.pay != null && mDeal.pay.getPayStatus() == 2 && mDeal.pay.getPayType() == 1) {
			ll_pay_fangshi.setVisibility(View.VISIBLE);
			btn_miss.setVisibility(View.GONE);
			text_reward.setVisibility(View.VISIBLE);

			if (mDeal.pay.getOrderCost() == 0)
				text_reward.setText("现金支付");
			else {
				DecimalFormat df = new DecimalFormat("#.00");
				double dc = Double.parseDouble(df.format(mDeal.pay.getCouPonCost()));
				double dr = Double.parseDouble(df.format(mDeal.pay.getOrderCost()));
				if (dc == 0)
					text_reward.setText("现金支付");
				else {
					text_reward.setText("现金支付(已付" + dr + "元)");
				}
			}

		} else if (mDeal.pay != null && mDeal.pay.getPayStatus() == 2 && mDeal.pay.getPayType() == 2) {
			// Consignee pays; the coupon cost is truncated to int, so 0.9 becomes 0 and the plain
			// label is used.
			text_reward.setVisibility(View.VISIBLE);
			ll_pay_fangshi.setVisibility(View.VISIBLE);
			btn_miss.setVisibility(View.GONE);
			int i = (int) mDeal.pay.getCouPonCost();
			if (i != 0) {
				text_reward.setText("收货人付(发货人已付" + mDeal.pay.getOrderCost() + "元)");
			} else {
				text_reward.setText("收货人付");
			}

		} else if (mDeal.pay != null && mDeal.pay.getPayStatus() == 2) {
			// Any other pay type with status 2 is shown as paid online with the order cost to two
			// decimals.
			text_reward.setVisibility(View.VISIBLE);
			ll_pay_fangshi.setVisibility(View.VISIBLE);
			btn_miss.setVisibility(View.GONE);
			text_reward.setText("货主已在线支付");
			((TextView) findViewById(R.id.yuan)).setVisibility(View.VISIBLE);
			DecimalFormat df = new DecimalFormat("#0.00");
			String d1 = df.format(mDeal.pay.getOrderCost());
			((TextView) findViewById(R.id.text_reward_value)).setText(d1);
		}
		// 右侧货主评价
		if (mDeal.rateDetailEntity != null) {
			// The owner's rating exists: show it as good for rateType 0 and bad otherwise, switch
			// the location icon to complaint mode and turn the button into continue-working.
			two_rate_content.setVisibility(View.VISIBLE);
			ic_location.setImageResource(R.drawable.new_waring);
			locToTouSu = true;
			if (mDeal.rateDetailEntity.rateType == 0) {
				bad_or_good_cargo.setImageResource(R.drawable.new_good_on);
			} else
				bad_or_good_cargo.setImageResource(R.drawable.new_bad_on);
			btn_miss.setVisibility(View.GONE);
			doneToRate.setText("继续接活");
			clickFlag = again;
			my_rate_content.setText(mDeal.rateDetailEntity.rateContent);
		} else {// 没有评价值，显示评价入口
			bad_or_good_cargo.setVisibility(View.VISIBLE);
			my_rate_content.setText("");
		}

		// 左侧我的评价和货主的评价
		if (mDeal.rateDetailOther != null) {
			// The other rating is shown the same way; without it the truck icon is hidden and a
			// not-yet-rated text shown.
			my_rate_ll.setVisibility(View.VISIBLE);
			my_rate_content.setVisibility(View.VISIBLE);
			if (mDeal.rateDetailOther.rateType == 0) {
				bad_or_good_truck.setImageResource(R.drawable.new_good_on);
			} else
				bad_or_good_truck.setImageResource(R.drawable.new_bad_on);
			rate_content_cargo.setText(mDeal.rateDetailOther.rateContent);
		} else {
			bad_or_good_truck.setVisibility(View.GONE);
			rate_content_cargo.setText("货主暂未评价！");
		}
	}

	/**
	 * 更新底部按钮和标题的文字与点击标识
	 */
	private void doneTRate(final String done, final String title, final int flag, final boolean dismiss,
			final boolean chouj) {
		// Parameters done and chouj shadow the int constants of the same names; here done is the
		// label and chouj a boolean. clickFlag is set at once on the caller's thread, and the
		// posted update may override it to again when the owner has already rated.
		clickFlag = flag;

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// In contact mode only the label and title change; lottery and web-page handling
				// are skipped.
				if (fromTrade && contact_owner) {
					doneToRate.setText(done);
					text_title.setText(title);
				} else {
					if (pay) {
						btn_miss.setVisibility(View.GONE);
					}
					// When true, the lottery web page replaces the button.
					if (chouj)
						preChouj();
					else {
						changBtnWeb();
						if (mDeal != null) {
							if (mDeal.rateDetailEntity != null) {
								doneToRate.setText("继续接活");
								clickFlag = again;
							} else {
								doneToRate.setText(done);
							}

						} else
							doneToRate.setText(done);

						// The plain rate label also hides the mismatch button.
						if (done.equals("评价")) {
							btn_miss.setVisibility(View.GONE);
						}

						text_title.setText(title);
					}

				}
			}
		});
	}

	/**
	 * Hides the button, shows the WebView and loads the URL stored under "OrderFinishUrl" with
	 * phone, user type, city, app version, user id and order id appended, then exposes a "demo"
	 * object whose toChouj opens a given URL in BrowserActivity with request code 1212.
	 */
	private void preChouj() {
		doneToRate.setVisibility(View.GONE);
		web_url.setVisibility(View.VISIBLE);
		String url = this.dataManager.readUnencryptData("OrderFinishUrl");
		url += "?phonenumber=" + Global.truckUser.phoneNumber + "&usertype=2&clienttype=2&city="
				+ this.dataManager.readUnencryptData("current_city") + "&appversion=" + TruckApp.versionName
				+ "&userid=" + Global.user.ID + "&orderid=" + mDeal.ID;

		web_url.loadUrl(url);
		web_url.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void toChouj(String url) {

				LogsPrinter.i("aaaa", "aaaaaaaaaaaaaa");
				Intent intent = new Intent(OrderDealActivity.this, BrowserActivity.class);
				intent.putExtra("title", "   　抽奖活动");
				intent.putExtra("flag", true);
				intent.putExtra("Uri", url);
				// Saving ORDERID lets onResume reload this order after the lottery page closes.
				dataManager.saveUnencryptData("ORDERID", mOrderId);
				startActivityForResult(intent, 1212);

			}
		}, "demo");

	}

	/**
	 * Reverses preChouj: the button returns and the WebView is hidden.
	 */
	private void changBtnWeb() {
		doneToRate.setVisibility(View.VISIBLE);
		web_url.setVisibility(View.GONE);
	}

	/**
	 * Asks the server whether this order earns a lottery chance; ErrCode is read as a string and
	 * parsed. Code 0 offers the lottery through the button, -99 shows the web page with a continue
	 * label, any other code returns to continue-working.
	 */
	private void choujiang(String mOrderId) {
		TruckService.checkChouJ(OrderDealActivity.this, mOrderId).invoke(new AppService.WebServiceCallback() {
			@Override
			public boolean onSuccess(AppService.PostContext postContext) {
				LogsPrinter.i("coderrrrr", postContext.toString());
				JSONObject jsonObject = (JSONObject) postContext.data;
				try {
					if (jsonObject.has("ErrCode")) {
						int code = Integer.parseInt(jsonObject.getString("ErrCode"));
						String errMsg = jsonObject.getString("ErrMsg");
						LogsPrinter.i("code", code + errMsg);
						if (code == 0) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									final String done = "恭喜您获得1次抽奖机会,立即去抽奖>";
									// doneTRate posts its own runnable, which therefore runs after
									// this one; with its last argument true it calls preChouj,
									// hiding doneToRate and showing the web page.
									doneTRate(done, "已完成", chouj, false, true);
									doneToRate.setTextSize(16);
									btn_miss.setVisibility(View.GONE);
									txt_msg_warn.setVisibility(View.GONE);
									clickFlag = chouj;
								}
							});

						} else if (code == -99) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									btn_miss.setVisibility(View.GONE);
									text_title.setText("已完成");
									doneToRate.setText("继续接活");
									preChouj();

								}
							});

						} else {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									clickFlag = again;
									btn_miss.setVisibility(View.GONE);
									((TextView) findViewById(R.id.txt_msg_warn)).setVisibility(View.GONE);
									changBtnWeb();
								}
							});

						}
					}
					else {

						// A response without ErrCode only tidies the views for paid orders.
						if (pay) {
							btn_miss.setVisibility(View.GONE);
							txt_msg_warn.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext postContext) {
				return false;
			}
		});
	}

	public void onClick_truckLocation(View v) {

		// Complaint mode speaks and asks first; "拨打" opens the dialer with the number prefilled,
		// which ACTION_DIAL does without placing the call.
		if (locToTouSu) {
			Control.xunfeiSpeechUtils.startSpeak("是否投诉该司机，投诉电话：4000000000");
			new AlertDialogUtils(this).builder().setCancelable(false).setTitle("是否投诉该司机").setMsg("投诉电话：4000000000", true)
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).setPositiveButton("拨打", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Intent callIntent = new Intent();
									callIntent.setAction(Intent.ACTION_DIAL);
									callIntent.setData(Uri.parse("tel:" + "4000000000"));
									dataManager.saveUnencryptData("ORDERID", mOrderId);
									startActivity(callIntent);
								}
							});
						}
					}).show();
		} else {

			// Before the deal has loaded, the click does nothing.
			if (mDeal != null) {

				try {

					// Passes start and destination coordinates, distance, order id and full
					// address strings to the map; the LocationInfo casts need the deal's locations
					// to be of that type, and any exception only prints its trace.
					Intent intent = new Intent(this, MapAddressActivity.class);
					intent.putExtra("lat", mDeal.invar.getStart().latitude);
					intent.putExtra("lon", mDeal.invar.getStart().longitude);
					intent.putExtra("lat2", mDeal.invar.getDestination().latitude);
					intent.putExtra("lon2", mDeal.invar.getDestination().longitude);
					intent.putExtra("distance", mDeal.invar.distance);
					intent.putExtra("orderid", mOrderId);
					intent.putExtra("lld", ((LocationInfo) mDeal.invar.getDestination()).address
							+ mDeal.invar.getDestination().addressName);
					intent.putExtra("lls", ((LocationInfo) mDeal.invar.getStart()).address
							+ mDeal.invar.getStart().addressName);
					// Saving ORDERID lets onResume reload this order on return from the map.
					dataManager.saveUnencryptData("ORDERID", mOrderId);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick_titleAction(View v) {

		// Goes to the order list and finishes this screen.
		Intent intent = new Intent();
		intent.setClass(this, NewOrderListActivity.class);
		startActivity(intent);
		finish();
	}

	public void onClick_mismatch(View v) {

		// The choice is reset to 0 on every opening so an earlier selection cannot carry over.
		final View view = LayoutInflater.from(this).inflate(R.layout.deal_not_completed, null);
		checkedIds = 0;

		final EditText other_reason_content = (EditText) view.findViewById(R.id.other_reason_content);
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.deal_not_match);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				checkedIds = checkedId;
			}
		});

		new AlertDialog.Builder(this).setTitle("未成交原因:").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Nothing chosen: speak and show a prompt and send nothing.
				if (checkedIds == 0) {
					Control.xunfeiSpeechUtils.startSpeak("请填写未成交原因");
					Toast.makeText(OrderDealActivity.this, "请填写未成交原因", Toast.LENGTH_LONG).show();
					return;
				} else {
					RadioButton rb = (RadioButton) view.findViewById(checkedIds);
					// The free-text option requires non-empty trimmed text; any other option sends
					// its radio button label.
					if (checkedIds == R.id.other_reason) {
						content = other_reason_content.getText().toString().trim();
						if (StringUtils.isEmpty(content)) {
							Toast.makeText(OrderDealActivity.this, "请填写未成交原因", Toast.LENGTH_LONG).show();
							return;
						}
					} else
						content = rb.getText().toString();
				}
				Mismatch(content);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		}).show();
	}

	/**
	 * Submits the mismatch reason; on ErrCode 0 the screen switches to the not-matched state like
	 * notMatch and shows and speaks the reason marked as the driver's action; otherwise ErrMsg is
	 * shown.
	 */
	private void Mismatch(final String content) {

		TruckService.setMismatchReason(this, mOrderId, content).invoke(new AppService.WebServiceCallback() {
			@Override
			public boolean onSuccess(AppService.PostContext postContext) {
				if (postContext.data != null) {
					JSONObject object = (JSONObject) postContext.data;
					try {
						if (object.has("ErrCode") && object.getInt("ErrCode") == 0) {

							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(OrderDealActivity.this, "提交成功", Toast.LENGTH_LONG).show();
									clickFlag = again;
									locToTouSu = true;
									ic_location.setImageResource(R.drawable.new_waring);
									btn_miss.setVisibility(View.GONE);
									doneToRate.setText("继续接活");

									clickFlag = again;
									text_title.setText("未成交");
									doneToRate.setTextSize(16);
									txt_msg_warn.setText("该订单因" + content + "而未成交\n司机操作");
									Control.xunfeiSpeechUtils.startSpeak("该订单因" + content + "而未成交\n司机操作");
									txt_msg_warn.setTextSize(18);
								}
							});

						} else {
							final String errmsg = object.getString("ErrMsg");
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(OrderDealActivity.this, errmsg, Toast.LENGTH_LONG).show();
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext postContext) {
				return false;
			}
		});
	}

	/**
	 * Skips the first resume, which follows onCreate's own load, and reloads on every later one.
	 */
	boolean flag = false;

	@Override
	protected void onResume() {
		super.onResume();

		if (!flag) {
			flag = true;
		} else {
			// The order comes from ORDERID, saved before leaving for rating, the map, the dialer
			// or the lottery, so returning reloads that order.
			String or = this.dataManager.readUnencryptData("ORDERID");
			mOrderId = or;

			if (fromTrade) {
				contact_owner = true;
				result_head_rushing.setVisibility(View.VISIBLE);
			}
			// A different order than the last one stored under "mOrderId" allows its payment
			// dialog to show again.
			if (!dataManager.readUnencryptData("mOrderId").equals(mOrderId)) {
				showpopu = false;
			}
			loadDealById(mOrderId);
			this.dataManager.saveUnencryptData("mOrderId", mOrderId);

		}

	}

	public void onClick_contact(View v) {
		call_owner();
	}

	/**
	 * Reused by send_judge across calls; call_owner's local variable of the same name shadows it.
	 */
	LocatingEx locating = new LocatingEx();
	double frombd, fromed;

	/**
	 * Builds a TruckLocating from the saved location, logs the contact through CreateTruckDealLog
	 * and only on ErrCode 0 opens the dialer with the owner's number; without a loaded phone
	 * number it only asks to retry.
	 */
	private void call_owner() {
		TruckLocating locating = new TruckLocating();
		locating.mSpeed = 0;
		locating.mLoc.address = this.dataManager.readUnencryptData("current_address");
		locating.mLoc.area = this.dataManager.readUnencryptData("current_area");
		locating.mLoc.city = this.dataManager.readUnencryptData("current_city");
		locating.mLoc.country = "中国";
		locating.mLoc.province = this.dataManager.readUnencryptData("current_province");

		// Latitude and longitude are set only when a position has been saved.
		if (!StringUtils.isEmpty(this.dataManager.readUnencryptData("current_lat"))) {
			locating.mLoc.latitude = Double.parseDouble(this.dataManager.readUnencryptData("current_lat"));
			locating.mLoc.longitude = Double.parseDouble(this.dataManager.readUnencryptData("current_lon"));
		}

		if (mDeal == null || StringUtils.isEmpty(mDeal.phoneNumber)) {

			Toast.makeText(this, "正在获取电话号码。稍后重试", Toast.LENGTH_SHORT).show();

		} else {

			TruckService.CreateTruckDealLog(this, locating, mOrderId).invoke(new AppService.WebServiceCallback() {
				@Override
				public boolean onSuccess(AppService.PostContext postContext) {
					JSONObject object = (JSONObject) postContext.data;
					try {
						if (object.has("ErrCode") && object.getInt("ErrCode") == 0) {

							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Intent callIntent = new Intent();
									callIntent.setAction(Intent.ACTION_DIAL);
									callIntent.setData(Uri.parse("tel:" + mDeal.phoneNumber));
									dataManager.saveUnencryptData("ORDERID", mOrderId);
									startActivity(callIntent);
								}
							});

						} else {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									T.show(OrderDealActivity.this, "网络异常，请稍后重试");
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return true;
				}

				@Override
				public boolean onFailure(AppService.PostContext postContext) {
					return false;
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to TruckMainActivity and finishes instead of returning to the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, TruckMainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * time is epoch milliseconds; true when more than 600000 ms have passed, e.g. done 1000000 and
	 * now 1700000 gives 700000, so true. A non-numeric string throws NumberFormatException.
	 */
	public boolean isOverTen(String time) {

		long current_time = System.currentTimeMillis();
		long done_time = Long.parseLong(time);

		return current_time - done_time > 10 * 60 * 1000;
	}

	/**
	 * Milliseconds left until ten minutes after delivery, e.g. done 1000000 and now 1200000 gives
	 * 400000; negative once that point has passed.
	 */
	public long done_curr_time(String time) {

		long current_time = System.currentTimeMillis();
		long done_time = Long.parseLong(time);

		return done_time + 10 * 60 * 1000 - current_time;
	}

	private void showDifDeal() {
		// Re-reads the extra only when present, so the default of 100 is never used here.
		if (getIntent().hasExtra("flags")) {
			statusFlag = getIntent().getIntExtra("flags", 100);
		}

		// Status 8 turns the screen into continue-working with the complaint icon.
		if (statusFlag == 8) {
			btn_miss.setVisibility(View.GONE);
			locToTouSu = true;
			ic_location.setImageResource(R.drawable.new_waring);
			doneToRate.setText("继续接活");
			clickFlag = again;
		}
		if (statusFlag == 5) {
			clickFlag = rate;

			// mDeal is null on the first call from onCreate, so only a reload can reach the
			// already-delivered branch.
			if (mDeal != null && mDeal.IsDeliveried) {
				doneTRate("评价", "待评价", done, true, false);
			} else {
				doneTRate("已送达，去评价", "待送达", done, false, false);
			}
		}

		// Status 11 shows the not-matched state.
		if (statusFlag == 11) {
			clickFlag = again;
			notMatch();
		}
		// Status 7 shows the rate state with the complaint icon.
		if (statusFlag == 7) {
			statusFlag = 2;
			alertDone();
		}
	}

	private void notMatch() {
		clickFlag = again;
		locToTouSu = true;
		ic_location.setImageResource(R.drawable.new_waring);
		btn_miss.setVisibility(View.GONE);
		doneToRate.setText("继续接活");
		text_title.setText("未成交");
		doneToRate.setTextSize(16);
	}

	private void alertDone() {
		doneTRate("评价", "待评价", rate, false, false);
		locToTouSu = true;
		ic_location.setImageResource(R.drawable.new_waring);
	}

	/**
	 * On a push, on the handler: wakes the screen, loads the order saved under ORDERID, marks the
	 * screen as trade-entered and paid and resets showpopu so the payment dialog can show for the
	 * pushed order.
	 */
	private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					initManager();
					mOrderId = dataManager.readUnencryptData("ORDERID");
					fromTrade = true;
					pay = true;
					if (fromTrade) {
						contact_owner = true;
						result_head_rushing.setVisibility(View.VISIBLE);
					}
					showpopu = false;
					loadDealById(mOrderId);
				}
			});

		}
	};

	/**
	 * Created once by initManager, then disabled there and reenabled in onDestroy.
	 */
	private KeyguardManager.KeyguardLock kl;

	private void initManager() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire; ON_AFTER_RELEASE keeps it on
		// briefly after the immediate release that follows.
		PowerManager.WakeLock m_wakeObj = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "");
		m_wakeObj.acquire(5 * 25000);// 125s
		m_wakeObj.release();
		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// Created once and reused, so onDestroy reenables the same lock that was disabled.
		if (kl == null)
			kl = km.newKeyguardLock("");
		kl.disableKeyguard();
		// Lets this window appear over the lock screen.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

}
