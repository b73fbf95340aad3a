/*
 * Shows one order's outcome to a truck driver and keeps it fresh by polling. onCreate reads the
 * order ID, an optional fromTrade flag and an optional reward string from the intent, binds views
 * in initView, then starts a Timer whose runs post getOrderDetailTask onto mHandler every five
 * seconds. The first reply that parses replaces mOrderDynamic, cancels the timer and posts
 * initData, which picks the visible panels and button actions from the order type and status.
 * onResume also runs choujiang, whose server code decides how the money_pack area behaves, while
 * the dialog and map handlers read the shared mOrderDynamic.
 */
package com.ixnevex.truck;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.LogsPrinter;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.Global;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.model.common.order.OrderTypes;
import com.ixnevex.model.TruckOrderDealOutline;
import com.ixnevex.shared.AppService.PostContext;
import com.ixnevex.shared.AppService.WebServiceCallback;
import com.ixnevex.shared.TruckService;
import com.ixnevex.ui.OrderDetailForm;
import com.ixnevex.xunfei.Control;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseTruckActivity{
	private View layout_failed;
	private View layout_result;
	private View cargo_outline;
	private View tvSuccess;
	private Button button_ok;
	private Button button_cancel;
	private TextView result_head_failed;
	private TextView result_head_rushing;
	private TextView result_text;
	private TextView text_name;
	/**
	 * Null until the first detail reply parses; the map handlers check for that, and initData and
	 * the dialog buttons it wires run only after it is set.
	 */
	TruckOrderDealOutline mOrderDynamic;
	private View layout_bottom_bar;

	private String orderId;
	/**
	 * Taken from the intent; when true, a Chosen order also triggers the spoken message in
	 * initData.
	 */
	private boolean fromTrade = false;
	private Timer mTimer;
	/**
	 * Fallback reward text from the intent, copied into a parsed deal whose own rewardString is
	 * empty; stays empty when the extra is absent.
	 */
	private String rewardString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passed as is to both server calls made by this screen.
		orderId = getIntent().getStringExtra("orderId");
		fromTrade = getIntent().getBooleanExtra("fromTrade", false);
		if (getIntent().hasExtra("rewardString")) {
			rewardString = getIntent().getStringExtra("rewardString");
		}

		setContentView(R.layout.activity_order_detail);
		initView();
		// Polling begins here; onResume calls startTimerTask again, and its null check keeps a
		// second timer from being created.
		startTimerTask();
	}

	@Override
	public void onClick_titleAction(View v) {
		Intent intent = new Intent();
		intent.setClass(this, NewOrderListActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Must run after mOrderDynamic is set, since it reads ownerUser, invar and status without null
	 * checks; getOrderDetailTask posts it only after a successful parse.
	 */
	private void initData() {
		layout_bottom_bar.setVisibility(View.VISIBLE);
		text_name.setText(mOrderDynamic.ownerUser.name);
		OrderDetailForm form = new OrderDetailForm(this, mOrderDynamic.invar);
		form.previewPath(R.id.list_nodes);
		form.previewValueAdd();
		form.previewTime();
		form.previewTruckType();

		// Only Default and OwnerPricing orders get a status-specific result panel; every other
		// type hides the result, outline and success views. For those two types, a status other
		// than Mismatched, Chosen or Completed leaves button_ok with no text or listener set by
		// this method.
		if (mOrderDynamic.invar.orderType == OrderTypes.Default || mOrderDynamic.invar.orderType == OrderTypes.OwnerPricing)
		{
			// Mismatched hides the success view and reward pack, shows the reason in red HTML and
			// wires the complaint and contact icons; button_ok returns to the main screen.
			if (mOrderDynamic.status == OrderStatus.Mismatched) {
				tvSuccess.setVisibility(View.GONE);
				button_ok.setText("继续接活");
				button_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						backMain();
					}
				});
				result_head_rushing.setVisibility(View.INVISIBLE);
		
				findViewById(R.id.ivDel).setVisibility(View.VISIBLE);
				
				LinearLayout moneyPack = (LinearLayout) findViewById(R.id.money_pack);
				moneyPack.setVisibility(View.GONE);
				result_text.setText(Html.fromHtml("该订单因<a><font color='#bb0000'>"+mOrderDynamic.mismatchReason+"</a>而未成交"));
				findViewById(R.id.ll_3).setVisibility(View.GONE);
				findViewById(R.id.layoutRushingFailed).setVisibility(View.VISIBLE);
				layout_result.setVisibility(View.VISIBLE);
				findViewById(R.id.ic_Complain).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						showComplaintDialog();
					}
				});
				findViewById(R.id.ic_contact).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						showCallCargoDialog();
					}
				});
			} else if (mOrderDynamic.status == OrderStatus.Chosen) {
				// The speech plays only when the fromTrade extra was true; otherwise a chosen
				// order is shown silently.
				if(fromTrade){
					Control.xunfeiSpeechUtils.startSpeak("恭喜您抢单成功，请即时联系货主！");
				}
				result_head_rushing.setText("恭喜您抢单成功");
				layout_result.setVisibility(View.VISIBLE);
				
				cargo_outline.setVisibility(View.VISIBLE);
				result_text.setVisibility(View.VISIBLE);
				// 抢单成功
				
				
				dataManager.setRushOrderSuccess(result_text,"运费",String.valueOf(mOrderDynamic.dealCost),"元\n","未包括搬运费、路桥费、停车场费以及其他额外杂费\n","请立即联系货主商谈运送相关事宜");
				button_ok.setText("联系货主");
				button_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showCallCargoDialog();
					}
				});
			} else if (mOrderDynamic.status == OrderStatus.Completed) {
				button_ok.setText("继续接活");
				button_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						backMain();
					}
				});
			}
		} else {
			layout_result.setVisibility(View.GONE);
			cargo_outline.setVisibility(View.GONE);
			tvSuccess.setVisibility(View.GONE);
		}
		// Cancel returns to the main screen whatever the type or status.
		button_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backMain();
			}
		});
	}
	
	/**
	 * Asks the server about the order's reward state and acts on ErrCode, which arrives as a
	 * string and is parsed to an int: 0 makes money_pack open a browser page for this order and
	 * user, -99 shows the amount already won from ErrMsg in red and makes money_pack unclickable,
	 * and any other code hides money_pack. A reply without ErrCode changes nothing, and every view
	 * change is posted to mHandler.
	 */
	private void choujiang() {
		TruckService.checkChouJ(this,orderId).invoke(new WebServiceCallback() {

			@Override
			public boolean onSuccess(PostContext postContext) {
				LogsPrinter.i("coderrrrr", postContext.toString());
				JSONObject jsonObject = (JSONObject) postContext.data;
				try {
					if (jsonObject.has("ErrCode")) {
						final int code = Integer.parseInt(jsonObject.getString("ErrCode"));
						final String errMsg = jsonObject.getString("ErrMsg");
						LogsPrinter.i("code", code);
						if (code == 0) {
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									findViewById(R.id.money_pack).setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											Intent intent =new Intent(OrderDetailActivity.this, BrowserActivity.class);
											intent.putExtra("title", "   　抽奖活动");
											intent.putExtra("flag", true);
											// The page address carries the order ID, the global
											// user ID and usertype=2; mOrderDynamic is read when
											// the pack is tapped, not when the listener is set.
											intent.putExtra("Uri", "http://203.0.113.10/Beta/150416/app/1.0/activity2/index.html?orderid="+mOrderDynamic.ID+"&userid="+Global.user.ID+"&usertype=2");
											startActivity(intent);
										}
									});
								}
							});
						
						}else if (code == -99) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									TextView view = (TextView) findViewById(R.id.text_reward);
									view.setText("该订单已经抽奖，恭喜抽中" + errMsg + "元");
									LinearLayout ll = (LinearLayout) findViewById(R.id.money_pack);
									ll.setClickable(false);
									view.setTextColor(Color.rgb(255, 0, 0));
								}
							});

						} else {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									findViewById(R.id.money_pack).setVisibility(View.GONE);
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Returns true even when the JSON could not be read; the exception is only
				// printed.
				return true;
			}

			@Override
			public boolean onFailure(PostContext postContext) {
				return false;
			}
		});
	}

	// 返回主界面
	private void backMain() {
		Intent intent = new Intent(OrderDetailActivity.this, TruckMainActivity.class);
		// CLEAR_TOP brings an existing TruckMainActivity forward and finishes the activities above
		// it in the task; this method itself never calls finish.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	// 联系货主
	private void showCallCargoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Html.fromHtml("<div><font size='16'>货主电话: </font><font size='16' color='fb6033'>" + mOrderDynamic.phoneNumber + "</font></div>"));
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mOrderDynamic.phoneNumber));
				startActivity(intent);
			}
		});
		// A null listener makes this button just dismiss the dialog.
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	// 投诉电话
	private void showComplaintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Html.fromHtml("<div><font size='16'>投诉电话: </font><font size='16' color='fb6033'>4001234567</font></div>"));
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4001234567"));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Binds the view fields once; it must run after setContentView and before initData or any
	 * handler touches these fields. Tapping the title area returns to the main screen.
	 */
	private void initView() {
		layout_failed = findViewById(R.id.layout_failed);
		layout_result = findViewById(R.id.layout_result);
		cargo_outline = findViewById(R.id.cargo_outline);
		tvSuccess = findViewById(R.id.tvSuccess);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_cancel = (Button) findViewById(R.id.button_cancel);
		result_head_failed = (TextView) findViewById(R.id.result_head_failed);
		result_head_rushing = (TextView) findViewById(R.id.result_head_rushing);
		result_text = (TextView) findViewById(R.id.result_text);
		text_name = (TextView) findViewById(R.id.text_name);
		layout_bottom_bar = findViewById(R.id.layout_bottom_bar);
		findViewById(R.id.parent_title).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backMain();
			}
		});
	}

	public void onClick_truckLocationStart(View view) {
		// Ignores taps before the first reply, while mOrderDynamic is still null.
		if (mOrderDynamic != null) {
			Intent intent = new Intent(this, MapAddressActivity.class);
			intent.putExtra("lon", mOrderDynamic.invar.getStart().longitude);
			intent.putExtra("lat", mOrderDynamic.invar.getStart().latitude);
			intent.putExtra("lon2", mOrderDynamic.invar.getDestination().longitude);
			intent.putExtra("lat2", mOrderDynamic.invar.getDestination().latitude);
			// Flag 1 marks the start side and, unlike the destination handler, also passes the
			// route distance.
			intent.putExtra("flag", 1);
			intent.putExtra("distance", mOrderDynamic.invar.distance);
			startActivity(intent);
		}
	}

	public void onClick_truckLocationDest(View view) {
		if (mOrderDynamic != null) {
			Intent intent = new Intent(this, MapAddressActivity.class);
			intent.putExtra("lon", mOrderDynamic.invar.getStart().longitude);
			intent.putExtra("lat", mOrderDynamic.invar.getStart().latitude);
			intent.putExtra("lon2", mOrderDynamic.invar.getDestination().longitude);
			intent.putExtra("lat2", mOrderDynamic.invar.getDestination().latitude);
			// Flag 2 marks the destination side; the same four coordinates are sent.
			intent.putExtra("flag", 2);
			startActivity(intent);
		}
	}

	/**
	 * A fresh deal object is parsed on every successful reply and replaces mOrderDynamic once it parses.
	 */
	private void getOrderDetailTask() {
		TruckService.getOrderDeal(this, orderId).invoke(new WebServiceCallback() {

			@Override
			public boolean onSuccess(PostContext postContext) {
				// Parsed into a new object so a failed parse leaves the previous mOrderDynamic in
				// place.
				TruckOrderDealOutline deal = new TruckOrderDealOutline();
				if (postContext.parseJsonable(deal)) {
					// Keeps the server's reward text when it has one; e.g. an empty server value
					// with intent text present takes the intent text.
					if (StringUtils.isEmpty(deal.rewardString) && StringUtils.isNotEmpty(rewardString)) {
						deal.rewardString = rewardString;
					}
					mOrderDynamic = deal;
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							initData();
						}
					});
					// Cancelling leaves mTimer non-null, so startTimerTask from a later onResume
					// schedules nothing and polling stays stopped after the first parsed reply.
					if(mTimer != null){
						mTimer.cancel();
					}
				}
				// Returns true even when parsing failed; the timer keeps polling in that case.
				return true;
			}

			@Override
			public boolean onFailure(PostContext postContext) {
				return false;
			}
		});
	}

	/**
	 * First run after 100 ms, then every 5000 ms on the Timer's own thread; each run posts the
	 * request onto mHandler instead of sending it from the timer thread.
	 */
	private void startTimerTask() {
		if (mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							getOrderDetailTask();
						}
					});
				}
			}, 100, 5000);
		}
	}

	/**
	 * Nulling the field lets startTimerTask create a fresh timer later.
	 */
	private void closeTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTimerTask();
		// The reward check is repeated on every resume, not only the first.
		choujiang();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeTimer();
		// Notifies Control's handler with message code 3 once this screen is torn down.
		Message message = new Message();
		message.what = 3;
		Control.myHandler.sendMessage(message);
	}
	
	@Override
	public void onBackPressed() {
		// Back goes to the main screen through backMain instead of the default finish.
		backMain();
	}
}
