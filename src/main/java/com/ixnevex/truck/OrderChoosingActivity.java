/*
 * Runs one truck driver's attempt on an order: it either submits a bid or rush request for an
 * order handed in, or loads an order by its ID, then polls the order's state and redraws the
 * screen. parseIntent fills mOrder and mOrderId, and submit posts a JoinBiding or JoinRushing
 * operation whose success fetches the order deal into the shared mCallback. mCallback keeps each
 * response in latestDynamic, adopts it as mOrder for Created, Choosing, Chosen and Completed
 * statuses, calls showTrade, and reschedules mRefresh five seconds later while the order is
 * Created or Choosing. showTrade picks by order type whether to open OrderDealActivity, announce a
 * won rush order, or show the placed quote with a cancel button that sends a Delete operation.
 */
package com.ixnevex.truck;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnevex.util.AlertDialogUtils;
import com.ixnevex.model.OrderDynamic;
import com.ixnevex.model.OrderInvariant;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.model.common.order.OrderTypes;
import com.ixnevex.model.common.order.TruckOperationOnOrder;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckService;
import com.ixnevex.ui.OrderDetailForm;
import com.ixnevex.xunfei.Control;

import java.util.Timer;
import java.util.TimerTask;

public class OrderChoosingActivity extends BaseTruckActivity {

	private Button		button_cancel, button_rushing;
	private TextView	result_head_rushing, text_name, text_cargo, result_text;
	/**
	 * Set before the delayed jump to OrderDealActivity for Composite orders, so later showTrade
	 * calls from polling do not post that jump again.
	 */
	private boolean		isChooseSuccess	= false;
	OrderDynamic		mOrder			= null;
	int					mPrice			= 0;
	String				mOrderId		= null;
	/**
	 * Last response parsed by mCallback; null until the first one arrives, so showTrade's first
	 * call from onCreate skips the rush-lost branch.
	 */
	private OrderDynamic	latestDynamic;
	TextView			mTextTrade		= null;

	@Override
	protected boolean parseIntent(Intent intent) {
		// The ID extra is read first and then replaced by the order's own ID when a full order is
		// present, so the order object wins if both are given.
		mOrderId = intent.getStringExtra("SelectedOrderID");
		mOrder = intent.getParcelableExtra("SelectedOrder");
		if (mOrder != null) {
			mPrice = mOrder.yourPrice;
			mOrderId = mOrder.ID;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_choosing);
		mTextTrade = (TextView) findViewById(R.id.text_trade);
		initView();
		// With a full order the screen is drawn and the operation submitted at once; with only an
		// ID the order is loaded first and speechflag is set, so the spoken success message is
		// skipped for such orders.
		if (parseIntent(getIntent())) {
			if (mOrder != null) {
				showTrade();
				submit();
			} else {
				speechflag = true;
				loadOrderById();
			}
		}
	}

	/**
	 * One status fetch whose result goes to mCallback; it is posted by the timer and by mCallback,
	 * and removed from mHandler before leaving the screen or after a win.
	 */
	Runnable mRefresh = new Runnable() {
							@Override
							public void run() {
								TruckService.getTradeDynamic(
										OrderChoosingActivity.this, true,
										mOrderId, null).invoke(mCallback);
							}
						};
	private Timer mTimer;

	private void startTimerTask() {

		if (mTimer == null) {

			mTimer = new Timer();
			// The task runs once, one second after scheduling, and only hands mRefresh to mHandler
			// so the request starts on the handler's thread; while mTimer is non-null, further
			// startTimerTask calls schedule nothing.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {

					mHandler.post(mRefresh);
				}
			}, 1 * 1000);
		}
	}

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
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		closeTimer();
	}

	private TextView	tvBindWait;

	private void initView() {
		tvBindWait = (TextView) findViewById(R.id.tvBindWait);
		result_head_rushing = (TextView) findViewById(R.id.result_head_rushing);
		result_text = (TextView) findViewById(R.id.result_text);
		button_cancel = (Button) findViewById(R.id.button_cancel);
		button_rushing = (Button) findViewById(R.id.button_rushing);
		text_name = (TextView) findViewById(R.id.text_name);
		text_cargo = (TextView) findViewById(R.id.text_cargo);

		// Default action returns to the new order list; showTrade replaces this listener with the
		// quote-cancel dialog for Composite and Biding orders.
		button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OrderChoosingActivity.this,
						NewOrderListActivity.class);
				startActivity(intent);
				finish();
			}
		});
		button_rushing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent();
				callIntent.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL only fills the dialer with the fixed number; the user still places
				// the call.
				callIntent.setData(Uri.parse("tel:4000000000"));
				startActivity(callIntent);
			}
		});
	}

	void loadOrderById() {
		// Does nothing without an ID; unlike mRefresh it passes false as the second argument.
		if (mOrderId != null) {
			TruckService.getTradeDynamic(this, false, mOrderId, null)
					.invoke(mCallback);
		}
	}

	void showTrade() {
		if (mOrder != null) {
			OrderDetailForm form = new OrderDetailForm(this, mOrder.invar);
			form.previewPath(R.id.list_nodes);
			form.previewTruckType();
			form.previewTime();
			form.previewValueAdd();
			form.previewFlags();

			((TextView) findViewById(R.id.text_notes))
					.setText(mOrder.invar.notes);

			// Rush-lost case: a response exists, this driver was not chosen, and the order is
			// OwnerPricing or Default; it is checked before youAreChosen, so it wins. Example: a
			// Default order whose response has youAreChosen false opens OrderDealActivity with
			// isRushing true, while a Composite order with the same response falls through.
			if (latestDynamic != null
					&& !latestDynamic.youAreChosen
					&& (mOrder.invar.orderType == OrderTypes.OwnerPricing || mOrder.invar.orderType == OrderTypes.Default)) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mHandler.removeCallbacks(mRefresh);
						Intent intent = new Intent(OrderChoosingActivity.this,
								OrderDealActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("Order", mOrder);
						intent.putExtra("isRushing", true);
						startActivity(intent);
					}
				});
			} else if (mOrder.youAreChosen) {
				// Only Composite and Biding break out to the quote display below; OwnerPricing,
				// Default and any other type return.
				switch (mOrder.invar.orderType) {
				case Composite:
					// 综合定价成功，进入订单处理页面
					if (!isChooseSuccess) {
						isChooseSuccess = true;
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {

								mHandler.removeCallbacks(mRefresh);
								Intent intent = new Intent(
										OrderChoosingActivity.this,
										OrderDealActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("Order", mOrder);
								startActivity(intent);

							}
						}, 1000);
					}
					break;
				case Biding:
					break;

				case OwnerPricing:
				case Default:
					// 抢单成功，显示运费
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Speaks only for orders handed in whole, since loading by ID sets
							// speechflag; the freight shown comes from latestDynamic, not mOrder.
							if (!speechflag) {
								Control.xunfeiSpeechUtils.startSpeak("恭喜您抢单成功,请立即联系货主");
							}
							mHandler.removeCallbacks(mRefresh);
							result_head_rushing.setText("恭喜您抢单成功");
							result_text.setVisibility(View.VISIBLE);
							result_text
									.setText(Html
											.fromHtml("运费：<b><font color='#fc5f28'>"
													+ OrderChoosingActivity.this.latestDynamic.yourPrice
													+ "</b>(未包括搬运费、路桥费、停车场费以及其他额外杂费),"
													+ "请立即与货主联系商谈其他费用及运送相关事宜"));
							button_cancel.setVisibility(View.VISIBLE);
							button_rushing.setVisibility(View.VISIBLE);
						}
					});
					return;
				default:
					return;
				}
				// Reached for Composite and Biding orders: shows the quoted mOrder.yourPrice and
				// turns the cancel button into a confirmed quote cancel.
				tvBindWait.setVisibility(View.VISIBLE);
				// 报价成功，显示报价
				result_head_rushing
						.setText(Html
								.fromHtml("报价成功，您的报价为：<b><font color='#fc5f28'>"
										+ mOrder.yourPrice + "</b>元"));
				result_text.setVisibility(View.VISIBLE);
				button_cancel.setVisibility(View.VISIBLE);
				button_cancel.setText("取消报价");
				button_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClick_buttonCancelBiding(v);
					}
				});
				button_rushing.setVisibility(View.GONE);

				// Schedules a refresh only if no timer is currently held.
				startTimerTask();
			}
		}
	}

	// Bid
	AppService.WebServiceCallback	mCallbackSubmit	= new AppService.WebServiceCallback() {
											@Override
											public boolean onSuccess(
													AppService.PostContext resultContext) {
												// A successful submit fetches the order deal, and
												// the result goes through mCallback like every poll,
												// so one path updates the screen.
												TruckService.getOrderDeal(
														OrderChoosingActivity.this,
														mOrderId).invoke(
														mCallback);
												return true;
											}

											@Override
											public boolean onFailure(
													AppService.PostContext resultContext) {
												showIknownAndFinish("请求失败");
												return true;
											}
										};

	void submit() {
		TruckOperationOnOrder op = new TruckOperationOnOrder();
		// Composite and Biding join bidding, OwnerPricing and Default join rushing; the cost sent
		// is the order's yourPrice. Called only after mOrder is known non-null.
		switch (mOrder.invar.orderType) {
		case Composite:
		case Biding:
			op.action = TruckOperationOnOrder.Actions.JoinBiding;
			break;
		case OwnerPricing:
		case Default:
			op.action = TruckOperationOnOrder.Actions.JoinRushing;
			break;
		}
		op.orderId = mOrderId;
		op.cost = mOrder.yourPrice;
		TruckService.getPush(this, false, mOrderId, op, null).invoke(
				mCallbackSubmit);
	}

	void doDelete() {
		if (mOrder != null) {
			// No delete is sent for finished or cancelled orders; otherwise cancel makes the next
			// successful response finish the screen.
			if (mOrder.status == OrderStatus.Completed || mOrder.status == OrderStatus.Cancelled) {
				return;
			}
			cancel = true;
			TruckOperationOnOrder op = new TruckOperationOnOrder();
			op.action = TruckOperationOnOrder.Actions.Delete;
			op.orderId = mOrderId;
			// Delete carries no cost.
			op.cost = 0;
			TruckService.getPush(this, false, mOrderId, op, null).invoke(
					mCallback);
		}
	}

	public void onClick_buttonCancelBiding(View v) {

		// The dialog cannot be dismissed by back or outside touch; "否" does nothing and "是" runs
		// doDelete.
		new AlertDialogUtils(this)
				.builder()
				.setCancelable(false)
				.setTitle("您已报价，确定要取消吗？")
				.setNegativeButton("否", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				})
				.setPositiveButton("是", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doDelete();
					}
				}).show();
	}

	/**
	 * Both map handlers send the same start and destination coordinates and distance; they differ
	 * only in flag, 1 here and 2 for the destination.
	 */
	public void onClick_truckLocationStart(View view) {
		if (mOrder != null) {
			Intent intent = new Intent(OrderChoosingActivity.this,
					MapAddressActivity.class);
			intent.putExtra("lon", mOrder.invar.getStart().longitude);
			intent.putExtra("lat", mOrder.invar.getStart().latitude);
			intent.putExtra("lon2", mOrder.invar.getDestination().longitude);
			intent.putExtra("lat2", mOrder.invar.getDestination().latitude);
			intent.putExtra("flag", 1);
			intent.putExtra("distance", mOrder.invar.distance);
			startActivity(intent);
		}
	}

	public void onClick_truckLocationDest(View view) {
		if (mOrder != null) {
			Intent intent = new Intent(OrderChoosingActivity.this,
					MapAddressActivity.class);
			intent.putExtra("lon", mOrder.invar.getStart().longitude);
			intent.putExtra("lat", mOrder.invar.getStart().latitude);
			intent.putExtra("lon2", mOrder.invar.getDestination().longitude);
			intent.putExtra("lat2", mOrder.invar.getDestination().latitude);
			intent.putExtra("flag", 2);
			intent.putExtra("distance", mOrder.invar.distance);
			startActivity(intent);
		}
	}

	AppService.WebServiceCallback	mCallback	= new AppService.WebServiceCallback() {
										@Override
										public boolean onSuccess(
												AppService.PostContext resultContext) {
											// latestDynamic is replaced before parsing, so it
											// holds the new object even when parseJsonable returns
											// false.
											latestDynamic = new OrderDynamic();
											if (resultContext
													.parseJsonable(latestDynamic)) {
												// The finish is queued, yet the status handling
												// below still runs for this response.
												if (cancel) {
													runDelayed(new Runnable() {
														@Override
														public void run() {
															finish();
														}
													});
												}
												mPrice = latestDynamic.yourPrice;
												OrderInvariant invar = mOrder == null ? null
														: mOrder.invar;
												// A response without route data keeps the invariant
												// of the order already held, so showTrade() can
												// still draw it. If no order was held, the
												// response's own invariant is kept.
												if (invar != null && (latestDynamic.invar == null
														|| latestDynamic.invar.mPathNodes == null)) {
													latestDynamic.invar = invar;
												}

												// Statuses not listed cause no change beyond
												// latestDynamic and mPrice.
												switch (latestDynamic.status) {
												case Cancelled:
													// 订单已经被取消
													runDelayed(new Runnable() {
														@Override
														public void run() {
															showIknownAndFinish("货主已取消订单");
														}
													});
													break;
												case Choosing:
												case Created:
													// 尚未抽选，刷新显示并定时轮询
													mOrder = latestDynamic;
													mOrderId = latestDynamic.ID;
													runDelayed(new Runnable() {
														@Override
														public void run() {
															showTrade();
														}
													});
													// Polling continues only while the server reports
													// Created or Choosing; a Chosen or Completed
													// response stops rescheduling.
													mHandler.postDelayed(
															mRefresh, 5 * 1000);
													break;
												case Completed:
												case Chosen:
													// 已进行抽选或者有订单完成
													mOrder = latestDynamic;
													mOrderId = latestDynamic.ID;
													runDelayed(new Runnable() {
														@Override
														public void run() {
															showTrade();
														}
													});
													break;
												default:
													break;

												}
											}
											return true;
										}

										@Override
										public boolean onFailure(
												AppService.PostContext resultContext) {
											// A failed request shows a dialog that finishes the
											// screen and marks the attempt as lost.
											showIknownAndFinish("请求失败");
											result_head_rushing
													.setText("很遗憾抢单失败");
											result_text
													.setVisibility(View.INVISIBLE);
											button_cancel
													.setVisibility(View.VISIBLE);
											button_rushing
													.setVisibility(View.VISIBLE);
											return true;
										}
									};

	/**
	 * Wraps a result intent; getOrder reads its "Order" string extra.
	 */
	static public Output parseResult(Intent intent) {
		return new Output(intent);
	}

	static class Output extends OutputParserBase {
		public Output(Intent intent) {
			super(intent);
		}

		public String getOrder() {
			return data.getStringExtra("Order");
		}
	}

	/**
	 * Set by doDelete so the next successful response closes the screen.
	 */
	boolean		cancel		= false;

	/**
	 * True when the screen was opened by ID; suppresses the spoken success message in showTrade.
	 */
	public boolean	speechflag	= false;

	public static class Input extends InputMakerBase {

		public Input(Context thisActivity) {
			super(new Intent(thisActivity, OrderChoosingActivity.class));
		}

		/**
		 * A null order leaves the intent unchanged; otherwise both the order and its ID are added,
		 * matching what parseIntent reads.
		 */
		public Intent put(OrderDynamic order) {
			return order == null ? data : data
					.putExtra("SelectedOrder", order).putExtra(
							"SelectedOrderID", order.ID);
		}

		/**
		 * With only an ID, onCreate loads the order through loadOrderById before drawing anything.
		 */
		public Intent put(String selectedOrderId) {
			return data.putExtra("SelectedOrderID", selectedOrderId);
		}
	}
}
