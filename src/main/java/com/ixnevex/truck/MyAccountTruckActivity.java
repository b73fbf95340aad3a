/*
 * Shows the user's account as three tappable slots whose labels and values rotate, with one list
 * below showing the detail for whichever label sits in the center slot. Tapping the left or right
 * slot swaps the slot texts, picks the list adapter for the new center label and starts slide
 * animations; the balance and coupon labels also fetch from TruckService. Both fetches share
 * pageIndex and the isComplete, isRefresh and isLoad flags with the pull-to-refresh and load-more
 * callbacks, which choose what to fetch by reading the center label. The balance reply also sets
 * money, which is passed to the withdraw screen; an OK result from that screen triggers a refresh.
 */
package com.ixnevex.truck;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.ixnevex.common.sharedpreferences.DataManager;
import cn.ixnevex.ping.utils.DateUtil;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.adapter.CouponAdapter;
import com.ixnevex.model.AccontBean;
import com.ixnevex.model.CouponEntity;
import com.ixnevex.model.PagedCoupon;
import com.ixnevex.my_account.AccountAdapter;
import com.ixnevex.my_account.AmountDetailAdapter;
import com.ixnevex.my_account.AmountDetailInfo;
import com.ixnevex.view.listview.XListView;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account screen with three rotating slots (left, center, right) for points, balance and coupons;
 * tapping a side slot moves its tab to the center and loads that tab's list into the single
 * XListView.
 */
public class MyAccountTruckActivity extends BaseTruckActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private TextView tvBalance;
	private ArrayList<AccontBean> accontList;
	private AccountAdapter adapter_count;
	private AccontBean accontBean;
	private XListView accountListView;
	private List<AmountDetailInfo> pointDetailList, balanceDetailList;
	RelativeLayout rl_left, rl_center, rl_right;
	CouponAdapter adapter_coupon;
	/**
	 * Rows per server page; used only to turn RecordCount into a page count.
	 */
	private static final int PAGE_NUM = 10;
	/**
	 * 1-based page of the last or next request, shared by the balance and coupon fetches, so
	 * switching to the balance tab or refreshing resets it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * isComplete stops onLoadMore once the last page has arrived; isRefresh makes the next
	 * successful balance reply clear the list first; both are reset after a reply with ErrCode 0.
	 */
	private boolean isLoad = false, isComplete = false, isRefresh = false;
	private AmountDetailAdapter adapter;
	private TextView tvHint;
	private TextView tv_detail_label;
	private Button btn_deposit;
	/**
	 * Delays the pull callbacks by 2000 ms; it is separate from mHandler, which carries the view
	 * updates.
	 */
	private Handler msHandler = new Handler();

	TextView tv_left_label, tv_right_label, tv_center_label;
	PagedCoupon coupon;
	int flag_cp_yue_jf = 0;
	ImageView img_score, img_balance, img_coupon;
	private CouponAdapter couponAdapter;
	double money;
	/**
	 * w_px is the device width, read from DataManager on the first slot tap and then reused as the
	 * slide distance for every animation; it stays 0 until that first tap.
	 */
	int left = 1, right = 3, center = 2, w_px = 0;
	/**
	 * Request code for the withdraw screen, matched in onActivityResult.
	 */
	public final static int INDEX = 11111;
	TextView tv_left, tv_center, tv_right;
	boolean booflag = false;

	private List<CouponEntity> couponEntities;
	private View view_split;
	private LinearLayout ll_bottom;

	/**
	 * Also creates dataManager, so it must run before anything that shows a toast or reads the
	 * device width.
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

				// The right slot's contents move to the center, so the list gets the left_in
				// entrance animation on its next first-page load.
				animal = AnimationUtils.loadAnimation(
						MyAccountTruckActivity.this, R.anim.left_in);
				if (w_px == 0) {
					w_px = dataManager
							.getDeviceWidth(MyAccountTruckActivity.this);
				}

				// The rotation is posted through mHandler rather than run inside this click.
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
				// Mirror of the right-slot tap, using the right_in entrance and rotation code 1.
				animal = AnimationUtils.loadAnimation(
						MyAccountTruckActivity.this, R.anim.right_in);
				if (w_px == 0) {
					w_px = dataManager
							.getDeviceWidth(MyAccountTruckActivity.this);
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
				if (w_px == 0) {
					w_px = dataManager
							.getDeviceWidth(MyAccountTruckActivity.this);
				}

				// A center tap posts code 2; changePoiView only rotates for codes 1 and 3.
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
	 * 
	 * @param center_right
	 *            起止位置编码：1左侧，2中间，3右侧
	 */
	private TranslateAnimation animToLeft(int center_right, int px) {
		// Codes are two digits, start slot then end slot: 31 slides from x offset 2*px to 0, and
		// 21 from px to 0. With px 1080, code 31 runs from 2160 to 0 over 500 ms. Callers pass
		// only these two codes.
		TranslateAnimation animation = null;
		// 当前在右侧的view，进行左侧动画处理
		if (center_right == 31) {

			animation = new TranslateAnimation(px * 2, 0, 0, 0);
		}
		// 当前在中间的view，进行左侧动画处理
		else if (center_right == 21) {
			animation = new TranslateAnimation(px, 0, 0, 0);
		}
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(500);
		animation.setFillEnabled(true);
		// Value 1 is Animation.ZORDER_TOP, so the moving slot is drawn above the others during the
		// slide.
		animation.setZAdjustment(1);
		return animation;
	}

	/**
	 * 
	 * @param left_center
	 *            起止位置编码：1左侧，2中间，3右侧
	 */
	private TranslateAnimation animToRight(int left_center, int px) {
		TranslateAnimation animation = null;
		// 13 slides from 0 to 2*px and 23 from px to 2*px, both ending at the right-hand offset.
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

	private TranslateAnimation animToCenter(int left_right, int px) {
		TranslateAnimation animation = null;
		// 12 slides from 0 to px and 32 from 2*px to px, both ending at the center offset.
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
	 * 
	 * @param click_lcr
	 *            1，左侧点击，2,中间点击.3, 右侧点击
	 */
	void changePoiView(int click_lcr) {
		// The label is read before changView, whose swap is posted and has not run yet, so
		// changeValue receives the label that is moving into the center. A left tap sends left to
		// center, center to right, and right wraps to left; a right tap is the reverse.
		if (click_lcr == 1) {
			String left = tv_left_label.getText().toString();
			changView(true);
			changeValue(left);
			rl_left.startAnimation(animToCenter(12, w_px));
			rl_center.startAnimation(animToRight(23, w_px));
			rl_right.startAnimation(animToLeft(31, w_px));
		}
		if (click_lcr == 3) {
			String center = tv_right_label.getText().toString();
			changView(false);
			changeValue(center);
			rl_right.startAnimation(animToCenter(32, w_px));
			rl_center.startAnimation(animToLeft(21, w_px));
			rl_left.startAnimation(animToRight(13, w_px));
		}
	}

	private void changeValue(String center) {
		// The points tab reuses the detail adapter with no fetch and hides the bottom bar and its
		// divider.
		if (center.equals("积分")) {
			accountListView.setAdapter(adapter);
			ll_bottom.setVisibility(View.GONE);
			view_split.setVisibility(View.GONE);
			tv_detail_label.setText("积分明细");
		} else if (center.equals("余额")) {
			accountListView.setAdapter(adapter_count);
			ll_bottom.setVisibility(View.VISIBLE);
			view_split.setVisibility(View.VISIBLE);
			tv_detail_label.setText("余额明细");
			// The balance tab reloads from its first page when it becomes the center tab.
			pageIndex = 1;
			getAccountInfor();
		} else if (center.equals("代金券")) {
			// The coupon tab always asks for page 1; getPagedCoupon sets pageIndex to 1 once that
			// reply succeeds.
			ll_bottom.setVisibility(View.GONE);
			view_split.setVisibility(View.GONE);
			tv_detail_label.setText("代金券明细");
			accountListView.setAdapter(adapter_coupon);
			getPagedCoupon(1);
		}
	}

	/**
	 * flag true moves left to center, center to right and right to left; false moves the other
	 * way. All six texts are captured before posting so each label moves with its own value even
	 * though the swap runs later.
	 */
	private void changView(boolean flag) {
		final String tv_center_value = tv_center.getText().toString().trim();
		final String tv_left_value = tv_left.getText().toString().trim();
		final String tv_right_value = tv_right.getText().toString().trim();

		final String tv_lab_center = tv_center_label.getText().toString()
				.trim();
		final String tv_lab_left = tv_left_label.getText().toString().trim();
		final String tv_lab_right = tv_right_label.getText().toString().trim();

		if (flag) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					tv_left.setText(tv_right_value);
					tv_center.setText(tv_left_value);
					tv_right.setText(tv_center_value);

					tv_center_label.setText(tv_lab_left);
					tv_left_label.setText(tv_lab_right);
					tv_right_label.setText(tv_lab_center);
				}
			});

		} else {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					tv_left.setText(tv_center_value);
					tv_center.setText(tv_right_value);
					tv_right.setText(tv_left_value);

					tv_center_label.setText(tv_lab_right);
					tv_left_label.setText(tv_lab_center);
					tv_right_label.setText(tv_lab_left);
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView creates dataManager, and the list, labels and bottom bar must be
		// bound before initData starts the fetches whose replies touch them.
		setContentView(R.layout.activity_my_accout);
		initView();
		view_split = findViewById(R.id.view_split);
		adapter_coupon = new CouponAdapter(MyAccountTruckActivity.this);
		animation = AnimationUtils.loadAnimation(this,
				R.anim.action_left_to_center);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		btn_deposit = (Button) findViewById(R.id.btn_deposit);
		accountListView = (XListView) findViewById(R.id.lv);
		tv_detail_label = (TextView) findViewById(R.id.tv_detail_label);
		tvHint = (TextView) findViewById(R.id.tvHint);
		// Passes the last TotalAvailable value, which stays 0.0 until the balance reply arrives.
		btn_deposit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("money", money);
				intent.setClass(MyAccountTruckActivity.this,
						WithdrwaCashTruckActivity.class);
				startActivityForResult(intent, INDEX);
			}
		});

		adapter = new AmountDetailAdapter(this);
		// initData replaces this adapter with adapter_count, so the list first shows the balance
		// rows.
		accountListView.setAdapter(adapter);
		initDebugData();
		adapter.setData(null, 1);
	}

	public void initDebugData() {
		pointDetailList = new ArrayList<AmountDetailInfo>();
		balanceDetailList = new ArrayList<AmountDetailInfo>();
		initData();
	}

	Animation animation, animal = null;

	/**
	 * Sets the list up for pull-to-refresh only; load-more is turned on later by whichever fetch
	 * reports more pages. It starts the balance and coupon fetches together at pageIndex 1 so
	 * every slot value fills in, whatever the center label is.
	 */
	private void initData() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.my_account_head, null);
		tvBalance = (TextView) view.findViewById(R.id.tvBalance);
		accontList = new ArrayList<AccontBean>();
		adapter_count = new AccountAdapter(this, accontList);
		accountListView.setAdapter(adapter_count);
		accountListView.setPullLoadEnable(false);
		accountListView.setPullRefreshEnable(true);
		accountListView.setXListViewListener(this);
		accontBean = new AccontBean();
		getAccountInfor();
		getPagedCoupon(pageIndex);
	}

	/**
	 * 余额
	 */
	private void getAccountInfor() {
		// The page number travels inside accontBean, which is the request body.
		accontBean.setPageno(pageIndex);
		TruckService.getAccountInfor(this, accontBean).invoke(
				new AppService.WebServiceCallback() {

					@Override
					public boolean onSuccess(AppService.PostContext postContext) {
						JSONObject obg;
						try {
							obg = postContext.jsonResp.getJSONObject("d");
							int total_count = obg.getInt("RecordCount");
							// Ceiling division: RecordCount 25 gives 25/10 + 1 = 3 pages, 30 gives
							// 3, and 0 gives 0. Load-more turns off once pageIndex reaches the
							// last page, which happens at once when there are no records.
							int totalPage = total_count % PAGE_NUM == 0 ? total_count
									/ PAGE_NUM
									: total_count / PAGE_NUM + 1;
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
					// Only ErrCode 0 updates the list and resets the flags; any other code shows
					// the connection-failed toast.
					if(obg.getInt("ErrCode")==0){
						onLoad();
						if (isRefresh) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									accontList.clear();
									adapter_count.notifyDataSetChanged();
								}
							});
						}

						if (obg.has("Data")) {
							final List<AccontBean> tempList = JSON
									.parseArray(obg.getString("Data"),
											AccontBean.class);

							mHandler.post(new Runnable() {

								@Override
								public void run() {
									// Replaces the list with this reply's rows rather than
									// appending them; the hint text appears when the reply has
									// none.
									accontList.clear();
									accontList.addAll(tempList);
									if (accontList.size() == 0) {
										tvHint.setVisibility(View.VISIBLE);
									} else {
										tvHint.setVisibility(View.GONE);
									}
									if (pageIndex == 1) {

										accountListView
												.startAnimation(MyAccountTruckActivity.this.animal);
									}

									adapter_count.notifyDataSetChanged();
								}
							});

						}

						// The value is written to whichever slot currently holds the balance
						// label, since rotation moves it between the three value views.
						if (obg.has("TotalAvailable")) {
							money = obg.getDouble("TotalAvailable");
							mHandler.post(new Runnable() {

										@Override
										public void run() {
											
											if(tv_center_label.getText().toString().trim().equals("余额")){
												tv_center.setText(money + "");
											}else if(tv_left_label.getText().toString().trim().equals("余额")){
												tv_left.setText(money+"");
											}else if(tv_right_label.getText().toString().trim().equals("余额")){
												tv_right.setText(money+"");
											}
										}
									});
							
						}
						
						
								// The flags are reset only on ErrCode 0.
								isLoad = false;
								isRefresh = false;
								
							} else {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										dataManager.showToast("亲,服务器连接失败");
									}
								});
							}
						} catch (Exception e) {

						}

						return true;
					}

					@Override
					public boolean onFailure(AppService.PostContext postContext) {

						return false;
					}
				});
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms, then checks the network; refreshData checks it again before fetching.
		msHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (StringUtils.checkNet(MyAccountTruckActivity.this)) {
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
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		msHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (StringUtils.checkNet(MyAccountTruckActivity.this)) {
					// Skipped while a load is flagged or the last page is reached. Otherwise
					// pageIndex advances before the fetch, even when the points label is in the
					// center and nothing is fetched.
					if (!isLoad && !isComplete) {
						pageIndex++;
						if(tv_center_label.getText().toString().trim().equals("余额")){
							getAccountInfor();
						}else if(tv_center_label.getText().toString().trim()
								.equals("代金券")){
							getPagedCoupon(pageIndex);
						}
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
				// Runs in every case so the load-more footer always closes.
				onLoad();
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	/**
	 * Ends both pull indicators and stamps the list header with the current HH:mm.
	 */
	private void onLoad() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				accountListView.stopRefresh();
				accountListView.stopLoadMore();
				accountListView.setRefreshTime(DateUtil.dateToString(
						"HH:mm", new Date()));
			}
		});

	}

	/**
	 * Resets to page 1 and clears isComplete so load-more can run again; isRefresh makes the
	 * balance reply clear the old rows first. The points tab fetches nothing.
	 */
	public void refreshData() {
		msHandler.post(new Runnable() {

			@Override
			public void run() {
				onLoad();
				if (StringUtils.checkNet(MyAccountTruckActivity.this)) {
					isRefresh = true;
					isComplete = false;
					pageIndex = 1;
					if(tv_center_label.getText().toString().trim().equals("余额")){
						getAccountInfor();
					}else if(tv_center_label.getText().toString().trim()
							.equals("代金券")){
						getPagedCoupon(pageIndex);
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
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Only an OK result from the withdraw screen refreshes the balance.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case INDEX:
			if (StringUtils.checkNet(this)) {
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
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Handles the title and withdraw-button ids; the withdraw case does the same as
		// btn_deposit.
		switch (v.getId()) {
		case R.id.text_title:
			MyAccountTruckActivity.this.finish();
			break;
		case R.id.btnWithdraw:
			intent = new Intent();
			intent.putExtra("money", money);
			intent.setClass(MyAccountTruckActivity.this,
					WithdrwaCashTruckActivity.class);
			startActivityForResult(intent, INDEX);
			break;
		}
	}
	
	private void getPagedCoupon(int i) {
		// Requests coupon page i with type argument 0; the reply is read from postContext.data
		// rather than jsonResp.
		TruckService.GetPagedCoupon(this, 0, i).invoke(
				new AppService.WebServiceCallback() {

					@Override
					public boolean onSuccess(AppService.PostContext postContext) {
						JSONObject object = (JSONObject) postContext.data;
						int total_count = 0;
						try {
							// A missing RecordCount leaves total_count at 0, which gives 0 pages
							// and turns load-more off.
							total_count = object.getInt("RecordCount");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						int totalPage = total_count % PAGE_NUM == 0 ? total_count
								/ PAGE_NUM
								: total_count / PAGE_NUM + 1;
						// Compares against pageIndex, which onLoadMore advances before calling
						// this method with that same value.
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
							if (object.has("ErrCode")
									&& object.getInt("ErrCode") == 0) {
								onLoad();

								coupon = new PagedCoupon();
								coupon.fromJson(object);

								mHandler.post(new Runnable() {

									@Override
									public void run() {
										// setData replaces the coupon adapter's rows; the total
										// goes to whichever slot currently holds the coupon label.
										adapter_coupon.setData(coupon.getCpList());

										if(tv_center_label.getText().toString().trim().equals("代金券")){
											tv_center.setText(coupon.getTotalCoupons() + "");
										}else if(tv_left_label.getText().toString().trim().equals("代金券")){
											tv_left.setText(coupon.getTotalCoupons()+"");
										}else if(tv_right_label.getText().toString().trim().equals("代金券")){
											tv_right.setText(coupon.getTotalCoupons()+"");
										}
		
										if (pageIndex == 1) {
											accountListView
													.startAnimation(MyAccountTruckActivity.this.animal);
										}
									}
								});
									// As with the balance fetch, the flags are reset only when
									// ErrCode is 0.
									isLoad = false;
									isRefresh = false;
									// pageIndex records the coupon page just loaded.
									pageIndex = i;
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
