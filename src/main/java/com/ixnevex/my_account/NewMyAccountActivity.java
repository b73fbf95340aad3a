/*
 * Shows an account screen with three rotating panes for points, balance and phone fee, plus a
 * paged list of detail records for the pane in the center. Tapping a side pane swaps the pane
 * values and labels, animates the three panes and calls changeValue. changeValue picks the list
 * adapter, the button text and the poi_mon_flag mode, then requests page 1 from the matching
 * TruckService call. Each fetch method computes pageSum from RecordCount, updates the shared
 * totals and posts list changes to mHandler, while onLoadMore and refreshData pick the fetch by
 * the center label. pageIndex, pageSum and noChange are shared by all three lists, so paging state
 * is held for one list at a time.
 */
package com.ixnevex.my_account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixnevex.util.AlertDialogUtils;
import com.ixnevex.common.sharedpreferences.DataManager;
import cn.ixnevex.ping.utils.DateUtil;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.adapter.PointAdapter;
import com.ixnevex.adapter.TelFareAdapter;
import com.ixnevex.model.AccontBean;
import com.ixnevex.model.PagedCoupon;
import com.ixnevex.truck.biz.setting.account.model.PointResponse.PointList.PointEntity;
import com.ixnevex.model.TelFareEntity;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckService;
import com.ixnevex.truck.BaseTruckActivity;
import com.ixnevex.truck.BrowserActivity;
import com.ixnevex.truck.WithdrwaCashTruckActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.TelFareActivity;
import com.ixnevex.view.listview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户
 */
public class NewMyAccountActivity extends BaseTruckActivity implements XListView.IXListViewListener {

	/** 明细列表 */
	private XListView accountListView;
	/** 页数 */
	private int pageIndex = 1;
	private static final int PAGE_NUM = 10;
	/** 装载数据的list */
	private ArrayList<AccontBean> accontList;
	/** 分页标志 */
	private boolean isLoad = false, isComplete = false, isRefresh = false;
	/** 数据管理类 */
	private DataManager dataManager;
	/** 适配器 */
	private com.ixnevex.adapter.AccountAdapter adapter_count;
	/** 数据实体类 */
	private AccontBean accontBean;
	private TextView tvBalance;
	/** 提现 */
	private Button btn_deposit;
	private TextView tv_detail_label;
	/** 无数据时显示文本 */
	private TextView tvHint;
	/** 页面加载时动画 */
	Animation animation;
	private LinearLayout ll_bottom;
	RelativeLayout rl_left, rl_center, rl_right;
	private TextView tv_left_label, tv_center_label, tv_right_label;
	ImageView img_score;
	ImageView img_balance;
	ImageView img_coupon;
	TextView tv_center, tv_left, tv_right;
	/**
	 * Horizontal step in pixels used by the pane animations, read from DataManager.getDeviceWidth
	 * on the first pane tap; 0 means it has not been read yet.
	 */
	int w_px = 0;
	/**
	 * Animation played on the list when page 1 arrives; a left tap sets it to right_in and a right
	 * tap to left_in, while a center tap leaves the last one in place.
	 */
	Animation animal = null;
	TelFareAdapter telFareAdapter;
	PointAdapter pointAdapter;
	private SelectCircleGroupView scgv;
	private View view_split;
	/**
	 * 1为点数;2为金额;3为电话费
	 */
	int poi_mon_flag = 2;
	/**
	 * 用于判断状态的改变.即收非手动改变为中心值
	 */
	boolean noChange = false;
	/**
	 * 最大页数
	 */
	int pageSum = 0;
	/**
	 * Request code used for the withdraw, browser and phone-fee activities, so any of them
	 * returning RESULT_OK triggers refreshData in onActivityResult.
	 */
	public static final int INDEX = 11111;
	/**
	 * Latest nonzero totals from whichever fetch answered last; all three fetches write these same
	 * fields, and setTotalValue places each one in the pane whose label matches.
	 */
	double total_mon;
	double total_poi;
	double total_fare;
	/**
	 * Message from a successful exchange response, stored in a field so the dialog posted to
	 * mHandler can read it.
	 */
	String strMsg;
	PagedCoupon coupon;
	double money;

	/**
	 * Binds the three panes and their labels and wires the tap handlers, which all depend on
	 * dataManager being created first.
	 */
	private void initView() {
		dataManager = new DataManager(this);
		rl_left = (RelativeLayout) findViewById(R.id.rl_left);
		rl_center = (RelativeLayout) findViewById(R.id.rl_center);
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		tv_left_label = (TextView) findViewById(R.id.tv_left_label);
		tv_center_label = (TextView) findViewById(R.id.tv_center_label);
		tv_right_label = (TextView) findViewById(R.id.tv_right_label);

		animal = AnimationUtils.loadAnimation(this, R.anim.left_in);
		rl_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animal = AnimationUtils.loadAnimation(NewMyAccountActivity.this,
						R.anim.left_in);
				// The width is read once and cached, so later taps reuse the same value.
				if (w_px == 0) {
					w_px = dataManager.getDeviceWidth(NewMyAccountActivity.this);
				}
				// changePoiView is posted rather than called directly, so it runs after the click
				// handling finishes.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						changePoiView(3);
					}
				});

			}
		});
		rl_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animal = AnimationUtils.loadAnimation(NewMyAccountActivity.this,
						R.anim.right_in);
				if (w_px == 0) {
					w_px = dataManager.getDeviceWidth(NewMyAccountActivity.this);
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						changePoiView(1);
					}
				});

			}
		});
		rl_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A center tap posts changePoiView(2), which matches neither branch there, so it
				// neither rotates the panes nor reloads the list.
				if (w_px == 0) {
					w_px = dataManager.getDeviceWidth(NewMyAccountActivity.this);
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						changePoiView(2);
					}
				});
			}
		});
		img_score = (ImageView) findViewById(R.id.img_score);
		img_balance = (ImageView) findViewById(R.id.img_balance);
		img_coupon = (ImageView) findViewById(R.id.img_coupon);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
	}

	/**
	 * Codes name a from-to move: 31 moves the right pane to the left slot (from 2*px to 0), and 21
	 * moves the center pane to the left slot (from px to 0). Every pane animation lasts 500 ms
	 * with accelerate-decelerate easing.
	 */
	private TranslateAnimation animToLeft(int center_right, int px) {
		TranslateAnimation animation = null;
		if (center_right == 31) {
			animation = new TranslateAnimation(px * 2, 0, 0, 0);
		} else if (center_right == 21) {
			animation = new TranslateAnimation(px, 0, 0, 0);
		}
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(500);
		animation.setFillEnabled(true);
		animation.setZAdjustment(1);
		return animation;
	}

	/**
	 * Code 13 animates from 0 to 2*px, and code 23 animates from px to 2*px, the center-to-right
	 * move.
	 */
	private TranslateAnimation animToRight(int left_center, int px) {
		TranslateAnimation animation = null;
		if (left_center == 13) {
			animation = new TranslateAnimation(0, px * 2, 0, 0);
		} else if (left_center == 23) {
			animation = new TranslateAnimation(px, px * 2, 0, 0);
		}
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(500);
		animation.setFillEnabled(true);
		animation.setZAdjustment(1);
		return animation;
	}

	/**
	 * Code 12 animates from 0 to px, the left-to-center move, and code 32 animates from 2*px to
	 * px, the right-to-center move.
	 */
	private TranslateAnimation animToCenter(int left_right, int px) {
		TranslateAnimation animation = null;
		if (left_right == 12) {
			animation = new TranslateAnimation(0, px, 0, 0);
		} else if (left_right == 32) {
			animation = new TranslateAnimation(px * 2, px, 0, 0);
		}
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(500);
		animation.setFillEnabled(true);
		animation.setZAdjustment(1);
		return animation;
	}

	/**
	 * 1 means the left pane was tapped and 3 means the right one; each case rotates all three
	 * panes so the tapped one lands in the center.
	 */
	void changePoiView(int click_lcr) {
		if (click_lcr == 1) {
			// 左边点击
			String left = tv_left_label.getText().toString();
			changView(true);
			changeValue(left);
			// With w_px = 400, the left pane slides 0→400, the center slides 400→800 and the right
			// slides 800→0, so the panes rotate one slot to the right.
			rl_left.startAnimation(animToCenter(12, w_px));
			rl_center.startAnimation(animToRight(23, w_px));
			rl_right.startAnimation(animToLeft(31, w_px));
		}
		if (click_lcr == 3) {
			// 右边点击
			String center = tv_right_label.getText().toString();
			changView(false);
			changeValue(center);
			// The mirror rotation of the left tap: right 800→400, center 400→0 and left 0→800 for
			// w_px = 400.
			rl_right.startAnimation(animToCenter(32, w_px));
			rl_center.startAnimation(animToLeft(21, w_px));
			rl_left.startAnimation(animToRight(13, w_px));
		}

	}

	/**
	 * Dispatches on the tapped label; any label other than the three known ones changes nothing.
	 * Each branch resets to page 1, shows the bottom bar, sets the button text and mode, and
	 * starts the matching fetch with page 1.
	 */
	private void changeValue(String center) {
		pageIndex = 1;
		noChange = false;
		if (center.equals("积分")) {
			accountListView.setAdapter(pointAdapter);
			ll_bottom.setVisibility(View.VISIBLE);
			view_split.setVisibility(View.VISIBLE);
			btn_deposit.setText("兑换");
			btn_deposit.setVisibility(View.VISIBLE);
			poi_mon_flag = 1;
			tv_detail_label.setText("积分明细");
			// getPoint is handed the literal 1 here, and pageIndex was set to 1 above, so the
			// onSuccess checks treat this as a first page.
			getPoint(1);

		} else if (center.equals("余额")) {
			btn_deposit.setText("提现");
			poi_mon_flag = 2;
			btn_deposit.setVisibility(View.VISIBLE);
			accountListView.setAdapter(adapter_count);
			ll_bottom.setVisibility(View.VISIBLE);
			view_split.setVisibility(View.VISIBLE);
			tv_detail_label.setText("余额明细");
			getAccountInfor(1);
		} else if (center.equals("话费")){
			btn_deposit.setText("领取");
			btn_deposit.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			view_split.setVisibility(View.VISIBLE);
			poi_mon_flag = 3;
			tv_detail_label.setText("话费明细");
			accountListView.setAdapter(telFareAdapter);
			getPagedCoupon(1);
		}
	}

	/**
	 * 将左中右交换;true为左边移到中间,false为右边移到中间
	 */
	private void changView(boolean flag) {
		// 中间数值
		final String tv_center_value = tv_center.getText().toString().trim();
		// 左边值
		final String tv_left_value = tv_left.getText().toString().trim();
		// 右边值
		final String tv_right_value = tv_right.getText().toString().trim();

		// 中间描述
		final String tv_lab_center = tv_center_label.getText().toString()
				.trim();
		// 左边描述
		final String tv_lab_left = tv_left_label.getText().toString().trim();
		// 右边描述
		final String tv_lab_right = tv_right_label.getText().toString().trim();
		// All six texts are captured before the posted swap runs, so the swap rotates the old
		// values. For example, with values L, C, R and flag true, the panes become R, L, C,
		// meaning the left value now sits in the center.
		if (flag) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					tv_left.setText(tv_right_value);
					tv_center.setText(tv_left_value);
					tv_right.setText(tv_center_value);
					// 改变标签值
					tv_center_label.setText(tv_lab_left);
					tv_left_label.setText(tv_lab_right);
					tv_right_label.setText(tv_lab_center);
				}
			});
		} else {
			// With values L, C, R and flag false, the panes become C, R, L, moving the right value
			// to the center.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					tv_left.setText(tv_center_value);
					tv_center.setText(tv_right_value);
					tv_right.setText(tv_left_value);
					// 改变标签值
					tv_center_label.setText(tv_lab_right);
					tv_left_label.setText(tv_lab_center);
					tv_right_label.setText(tv_lab_left);
				}
			});
			
		}
	}

	// 电话费列表
	private ArrayList<TelFareEntity> telFareList;
	// 积分列表
	private ArrayList<PointEntity> pointList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_accout);
		// Both adapters start with null data and get real lists only when a points or phone-fee
		// page arrives.
		telFareAdapter = new TelFareAdapter(this, null);
		pointAdapter = new PointAdapter(this, null);
		view_split = findViewById(R.id.view_split);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		btn_deposit = (Button) findViewById(R.id.btn_deposit);
		accountListView = (XListView) findViewById(R.id.lv);
		tv_detail_label = (TextView) findViewById(R.id.tv_detail_label);
		tvHint = (TextView) findViewById(R.id.tvHint);
		animation = AnimationUtils.loadAnimation(this,
				R.anim.action_left_to_center);
		initView();
		// The button follows poi_mon_flag: 2 opens withdrawal with the balance, 1 opens the
		// browser with the balance and points, and 3 opens the phone-fee screen with the fee
		// total.
		btn_deposit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (poi_mon_flag == 2) {
					Intent intent = new Intent();
					intent.putExtra("money", total_mon);
					intent.setClass(NewMyAccountActivity.this,
							WithdrwaCashTruckActivity.class);
					startActivityForResult(intent, INDEX);
				} else if (poi_mon_flag == 1) {
					Intent intent = new Intent(NewMyAccountActivity.this,
							BrowserActivity.class);
					intent.putExtra("total_mon", total_mon);
					intent.putExtra("total_poi", total_poi);
					startActivityForResult(intent, INDEX);
				} else if (poi_mon_flag == 3) {
					Intent intent = new Intent(NewMyAccountActivity.this,TelFareActivity.class);
					intent.putExtra("total_fare", total_fare);
					startActivityForResult(intent, INDEX);
				}
			}
		});
		// initData must run after the views are bound, because it installs the balance adapter on
		// accountListView and starts the first balance request.
		initData();
	}

	/**
	 * 领取话费
	 * @param et_ma
	 */
	private void checkMA(String et_ma) {
		// Sends the entered code to the exchange service. Only a response with ErrCode 0 shows a
		// dialog, and dismissing that dialog reloads phone-fee page 1. Any other code, a missing
		// ErrCode, or a JSON error does nothing visible.
		TruckService.ExchangeOutLineCoupon(this, et_ma).invoke(new AppService.WebServiceCallback() {

			@Override
			public boolean onSuccess(final AppService.PostContext ctx) {
				JSONObject ob = (JSONObject) ctx.data;
				try {
					if (ob.has("ErrCode")) {
						int errCode = ob.getInt("ErrCode");
						if (errCode == 0) {
							strMsg = ob.getString("ErrMsg");
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									AlertDialogUtils dialog = new AlertDialogUtils(NewMyAccountActivity.this);
									dialog.builder();
									dialog.setTitle(strMsg);
									dialog.setPositiveButton("我知道啦",
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													pageIndex = 1;
													noChange = false;
													getPagedCoupon(pageIndex);
												}
											});
									dialog.show();
								}
							});
							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return true;
			}
			@Override
			public boolean onFailure(AppService.PostContext ctx) {
				// Returning false here hands the failure back to the AppService callback handling;
				// this method does nothing of its own on failure.
				return false;
			}
		});

	}

	// 初始化列表并请求数据
	private void initData() {

		// tvBalance comes from a separately inflated header layout rather than from the activity
		// layout.
		tvBalance = (TextView) LayoutInflater.from(this).inflate(R.layout.my_account_head, null).findViewById(R.id.tvBalance);
		//创建接收的容器
		accontList = new ArrayList<AccontBean>();
		pointList = new ArrayList<PointEntity>();
		telFareList = new ArrayList<TelFareEntity>();
		//创建adapter并加载显示
		adapter_count = new com.ixnevex.adapter.AccountAdapter(
				this, accontList);
		// The screen starts on the balance list, which matches poi_mon_flag's initial value of 2.
		accountListView.setAdapter(adapter_count);
		// 上下拉是否可用
		accountListView.setPullLoadEnable(false);
		accountListView.setPullRefreshEnable(true);
		accountListView.setXListViewListener(this);

		accontBean = new AccontBean();
		getAccountInfor(pageIndex);

	}

	/**
	 * 请求账户数据
	 * 
	 * @param pageNo
	 */
	private void getAccountInfor(final int pageNo) {
		// The page number travels in the shared accontBean request object, so each call overwrites
		// the previous page number.
		accontBean.setPageno(pageNo);
		TruckService.getAccountInfor(this, accontBean).invoke(new AppService.WebServiceCallback() {

			@Override
			public boolean onSuccess(final AppService.PostContext ctx) {
				try {
					// Unlike the points and phone-fee fetches, which read ctx.data, the balance
					// fetch reads the "d" object of ctx.jsonResp.
					JSONObject accountObj = ctx.jsonResp.getJSONObject("d");
					// 解析出总页数,数据少就加载完成
					int total_count = accountObj.getInt("RecordCount");
					int totalPage;
					// Ceiling division by a page size of 10: 23 records give 2 + 1 = 3 pages, 20
					// records give exactly 2, and 0 records give 0 pages.
					if (total_count % 10 == 0) {
						totalPage = total_count / 10;
					} else {
						totalPage = total_count / 10 + 1;
					}
					pageSum = totalPage;
					// isComplete true 加载完了
					if (totalPage <= pageIndex) {
						isComplete = true;
						mHandler.post(new Runnable(){

							@Override
							public void run() {
								accountListView.setPullLoadEnable(false);
							}});
						
					} else {
						mHandler.post(new Runnable(){
							@Override
							public void run() {
								accountListView.setPullLoadEnable(true);
							}});
					}
					// 获取处其他重要信息
					double totalAvailable = accountObj.getDouble("TotalAvailable");
					double totalPhoneFee = accountObj.getDouble("TotalPhoneFee");
					int totalPoints = accountObj.getInt("TotalPoints");
					// A total of zero leaves the previous value in place, so a response carrying 0
					// never clears a pane.
					if (totalAvailable!=0){
						total_mon = totalAvailable;
					}
					if (totalPhoneFee!=0){
						total_fare = totalPhoneFee;
					}
					if (totalPoints != 0){
						total_poi = totalPoints;
					}
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							setTotalValue(total_mon, total_fare, total_poi);
						}
					});

					int errcode = accountObj.getInt("ErrCode");
					if (errcode == 0) {
						// onLoad is posted before the Data handling, so the list's refresh and
						// load-more indicators stop even if Data is absent.
						onLoad();

						// 获取到数组
						if (accountObj.has("Data")) {
							final List<AccontBean> tempList = JSON.parseArray(
									accountObj.getString("Data"),
									AccontBean.class);
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									// Page 1 replaces the list with a new one and later pages
									// append. An empty first page shows tvHint, the no-data text.
									if (pageNo == 1) {
										// 第一页,要覆盖掉后来的
										accontList = new ArrayList<AccontBean>(
												tempList);
									} else {
										accontList.addAll(tempList);
									}
									// 添加记录
									adapter_count.setData(accontList);
									// 数据为空
									if (accontList.size() == 0) {
										tvHint.setVisibility(View.VISIBLE);
									} else {
										tvHint.setVisibility(View.GONE);
									}
									// 加载动画
									if (pageIndex == 1) {
										accountListView.startAnimation(animal);
									}

								}
							});

						}

						isLoad = false;
						isRefresh = false;

					} else {

						// A nonzero ErrCode only shows a connection-failure toast and leaves the
						// list as it was.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								dataManager
								.showToast("亲,服务器连接失败");
							}
						});

					}

				} catch (Exception e) {
					// Any parse failure, including a missing "d", RecordCount or total field, is
					// logged and swallowed, so the list stays unchanged.
					e.printStackTrace();
				}
				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext ctx) {
				// Rolls back the increment made by onLoadMore when that page fails. For example,
				// pageIndex 3 failing on page 3 drops back to 2, while a failed page 1 is never
				// decremented.
				if (pageNo > 1 && pageNo == pageIndex) {
					pageIndex--;
				}
				onLoad();
				return false;
			}
		});

	}

	/**
	 * 按标签位置显示余额、话费和积分
	 * 
	 * @param i1 余额
	 * @param i2 话费
	 * @param i3 积分
	 */
	private void setTotalValue(double i1, double i2, double i3) {
		// Skipped while noChange is true, that is, during load-more. Each total goes to whichever
		// pane currently carries its label, because panes rotate.
		if (!noChange) {
			// 描述改变左右位置改变,设置点数
				if (tv_center_label.getText().toString().trim().equals("积分")) {
					// Points are cast to int, so 120.0 shows as "120", while the fee and balance
					// keep Java's double text, so 20 shows as "20.0".
					tv_center.setText((int) i3 + "");
				} else if (tv_left_label.getText().toString().trim().equals("积分")) {
					tv_left.setText((int) i3 + "");
				} else if (tv_right_label.getText().toString().trim().equals("积分")) {
					tv_right.setText((int) i3 + "");
				}
			if (tv_center_label.getText().toString().trim().equals("话费")) {
				tv_center.setText(i2 + "");
			} else if (tv_left_label.getText().toString().trim().equals("话费")) {
				tv_left.setText(i2 + "");
			} else if (tv_right_label.getText().toString().trim().equals("话费")) {
				tv_right.setText(i2 + "");
			}
			// 设置余额
			if (tv_center_label.getText().toString().trim().equals("余额")) {
				tv_center.setText(i1 + "");
			} else if (tv_left_label.getText().toString().trim().equals("余额")) {
				tv_left.setText(i1 + "");
			} else if (tv_right_label.getText().toString().trim().equals("余额")) {
				tv_right.setText(i1 + "");
			}

		}

	}

	@Override
	public void onRefresh() {
		// The refresh runs on mHandler after a 1 ms delay and checks the network first; without a
		// network it only shows the no-signal toast.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (StringUtils.checkNet(NewMyAccountActivity.this)) {
					refreshData();
				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							dataManager
							.showToast(R.string.NoSignalException);
						}
					});
				}

			}
		}, 1);
	}

	/**
	 * 下拉加载
	 */
	@Override
	public void onLoadMore() {
		// Load-more picks the next page from the center label, and any label other than balance or
		// phone fee loads points. Without a network, pageIndex is not advanced.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 加载更多
				isRefresh = false;
				if (StringUtils.checkNet(NewMyAccountActivity.this)) {
					pageIndex++;
					noChange = true;
					// 根据中间的不同,切换不同的加载语句
					if (tv_center_label.getText().toString().trim()
							.equals("余额")) {
						getAccountInfor(pageIndex);
					} else if (tv_center_label.getText().toString().trim()
							.equals("话费")) {
						getPagedCoupon(pageIndex);
					} else {
						getPoint(pageIndex);
					}
				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							dataManager
							.showToast(R.string.NoSignalException);
						}
					});
				}
				// onLoad is called here as well as in the fetch callbacks, so the footer spinner
				// stops right away even before the response arrives.
				onLoad();
			}
		}, 2);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

	/**
	 * 加载完成
	 */
	private void onLoad() {
		// Runs on mHandler and keeps pull-to-refresh enabled either way. Load-more stays enabled
		// only while pageIndex is below pageSum; for example, page 2 of 3 keeps it on, and page 3
		// of 3 turns it off.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				accountListView.stopRefresh();
				accountListView.stopLoadMore();
				if (pageIndex < pageSum) {
					accountListView.setPullLoadEnable(true);
					accountListView.setPullRefreshEnable(true);
				} else {
					accountListView.setPullLoadEnable(false);
					accountListView.setPullRefreshEnable(true);
				}
				// The refresh header shows the current time as hours and minutes.
				accountListView.setRefreshTime(DateUtil.dateToString("HH:mm",
						new Date()));

			}
		});
	}

	/**
	 * 进入界面刷新数据
	 */
	public void refreshData() {
		// Resets to page 1 and clears noChange before fetching, so the pane totals update and the
		// list is replaced rather than appended.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onLoad();
				if (StringUtils.checkNet(NewMyAccountActivity.this)) {
					isRefresh = true;
					isComplete = false;
					pageIndex = 1;
					noChange = false;
					if (tv_center_label.getText().toString().trim()
							.equals("余额")) {
						getAccountInfor(pageIndex);
					} else if (tv_center_label.getText().toString().trim()
							.equals("话费")) {
						getPagedCoupon(pageIndex);
						//话费用这里
					} else {
						getPoint(pageIndex);
					}
				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							dataManager
							.showToast(R.string.NoSignalException);
						}
					});
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Only RESULT_OK with request code INDEX reloads; other results leave the screen as it is.
		case RESULT_OK:
			switch (requestCode) {
			case INDEX:
				if (StringUtils.checkNet(NewMyAccountActivity.this)) {
					refreshData();
				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							dataManager
							.showToast(R.string.NoSignalException);
						}
					});
				}

				break;
			default:
				break;
			}
		default:
			break;
		}
	}

	/**
	 * 获取话费列表
	 */
	private void getPagedCoupon(final int pageNo) {
		// Same paging and totals flow as the balance fetch, but it reads ctx.data directly, and a
		// missing RecordCount falls back to 0, which gives 0 pages.
		TruckService.getPhoneFee(this, pageNo).invoke(new AppService.WebServiceCallback() {

			@Override
			public boolean onSuccess(final AppService.PostContext ctx) {
				JSONObject ob = (JSONObject) ctx.data;
				int total_count = 0;
				int totalPage ;
				try {
					total_count = ob.getInt("RecordCount");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (total_count%10==0){
					totalPage = total_count/10;
				}else {
					totalPage = total_count/10+1;
				}
				pageSum = totalPage;
				// isComplete 是否数据加载完了
				if (totalPage <= pageIndex) {
					isComplete = true;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							accountListView.setPullLoadEnable(false);
						}
					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							accountListView.setPullLoadEnable(true);
						}
					});
				}
                // Totals are parsed in their own try block, so a missing total field skips only
                // the pane update and the list is still filled below.
                try {
                	// 获取处其他重要信息
					double totalAvailable = ob.getDouble("TotalAvailable");
					double totalPhoneFee = ob.getDouble("TotalPhoneFee");
					int totalPoints = ob.getInt("TotalPoints");
					if (totalAvailable!=0){
					total_mon = totalAvailable;
					}
					if (totalPhoneFee!=0){
					total_fare = totalPhoneFee;
					}
					if (totalPoints != 0){
					total_poi = totalPoints;
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
						   setTotalValue(total_mon, total_fare, total_poi);
						}
					});
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					if (ob.has("ErrCode") && ob.getInt("ErrCode") == 0) {
						  final String data = ob.getString("Data");
						  // An empty Data string skips the update, so the list keeps its current
						  // content.
						  if (!StringUtils.isEmpty(data)){
							  mHandler.post(new Runnable() {
								@Override
								public void run() {
								// Parsing happens on the handler thread. Page 1 replaces
								// telFareList and later pages append to it.
								List<TelFareEntity> list = JSON.parseArray(data,
											TelFareEntity.class);
								if (pageNo==1){
								telFareList = new ArrayList<TelFareEntity>(list);
								}else{
								telFareList.addAll(list);
								}
								telFareAdapter.setData(telFareList);
								if (pageIndex == 1){
				   					accountListView.startAnimation(animal);
				   				}
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext ctx) {
				// Rolls pageIndex back after a failed load-more, the same way the balance fetch
				// does.
				if (pageNo > 1 && pageNo == pageIndex) {
					pageIndex--;
				}
				onLoad();
				return false;
			}
		});

	}

	/**
	 * Points counterpart of getPagedCoupon: the same page count, totals update and
	 * page-1-replaces-otherwise-appends rule, applied to pointList and pointAdapter.
	 */
	public void getPoint(final int pageNo) {
		TruckService.getPointInfor(this, pageNo).invoke(new AppService.WebServiceCallback() {

			@Override
			public boolean onSuccess(final AppService.PostContext ctx) {
				JSONObject ob = (JSONObject) ctx.data;
				int total_count = 0;
				int totalPage ;
				try {
					total_count = ob.getInt("RecordCount");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (total_count%10==0){
					totalPage = total_count/10;
				}else {
					totalPage = total_count/10+1;
				}
				pageSum = totalPage;
				// Reaching the last page turns pull-to-load off; for example, 7 records make one
				// page, so page 1 already disables it.
				if (totalPage <= pageIndex) {
					isComplete = true;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							accountListView.setPullLoadEnable(false);
						}
					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							accountListView.setPullLoadEnable(true);
						}
					});
				}
               try {
               	// 获取处其他重要信息
               	double totalAvailable = ob.getDouble("TotalAvailable");
    			double totalPhoneFee = ob.getDouble("TotalPhoneFee");
    			int totalPoints = ob.getInt("TotalPoints");
    			if (totalAvailable!=0){
				total_mon = totalAvailable;
    			}
    			if (totalPhoneFee!=0){
				total_fare = totalPhoneFee;
    			}
    			if (totalPoints != 0){
				total_poi = totalPoints;
    			}
    			mHandler.post(new Runnable() {
					@Override
					public void run() {
						setTotalValue(total_mon, total_fare, total_poi);
					}
				});
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				if (ob.has("ErrCode") && ob.getInt("ErrCode") == 0) {
					  final String data = ob.getString("Data");
					  if (!StringUtils.isEmpty(data)){
						  mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								List<PointEntity> list = JSON.parseArray(data,
										PointEntity.class);
								// The first page replaces the points list, and each later page is
								// appended to it.
								if (pageNo==1){
								pointList = new ArrayList<PointEntity>(list);
								}else{
								pointList.addAll(list);
								}
								pointAdapter.setData(pointList);
								if (pageIndex == 1){
				   					accountListView.startAnimation(animal);
				   				}
							}
						});
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
				return true;
			}
			@Override
			public boolean onFailure(AppService.PostContext ctx) {
				// Undoes the page increment when a later points page fails, so the next pull asks
				// for the same page again.
				if (pageNo > 1 && pageNo == pageIndex) {
					pageIndex--;
				}
				onLoad();
				return false;
			}
		});

	}

}
