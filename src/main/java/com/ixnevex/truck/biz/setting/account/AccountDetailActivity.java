/*
 * Shows one of five account views, chosen by the int extra "extra_data": income, points, platform
 * reward, phone fee or platform freeze. initPageView reads that type and creates the lists and
 * adapters. process then creates netHelper, attaches the matching adapter and calls getData.
 * httpDataHandler parses each reply by its connection ID, fills the shared lists, recomputes
 * pageSum and posts the total and title updates through mHandler. The totals kept from each reply
 * are the amounts that the submit button passes to the withdrawal, exchange or phone-fee screens.
 */
package com.ixnevex.truck.biz.setting.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;

import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.event.RefreshEvent;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.adapter.AccountAdapter;
import com.ixnevex.truck.biz.setting.account.adapter.PhoneAdapter;
import com.ixnevex.truck.biz.setting.account.adapter.PointAdapter;
import com.ixnevex.truck.biz.setting.account.model.PhoneResponse;
import com.ixnevex.truck.biz.setting.account.model.PointResponse;
import com.ixnevex.truck.biz.setting.account.model.YueResponse;
import com.ixnevex.truck.biz.setting.bill.BillManagerActivity;
import com.ixnevex.truck.wxapi.WXPayEntryActivity;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AccountDetailActivity extends BaseTitleBarActivity {

	/**
	 * Values of the "extra_data" extra. Each one selects the title, the request sent, the adapter
	 * and what the submit button does.
	 */
	public static final int TYPE_INCOME = 1;   //余额明细
	public static final int TYPE_POINT = 2;    //积分明细
	public static final int TYPE_PLATFORM_REWARD = 3;  //平台奖励
	public static final int TYPE_PHONE_FEE = 4;   //话费
	public static final int TYPE_PLATFORM_FREEZE = 5;  //平台冻结
	
	Button account_submit, account_recharge;
	AccountAdapter aAdapter;
	PointAdapter pAdapter;
	PhoneAdapter phoneAdapter;
	/**
	 * These three lists back the three adapters by reference. The response handler changes the
	 * lists and then calls notifyDataSetChanged on the matching adapter.
	 */
	ArrayList<YueResponse.AccountEntity> aList;
	ArrayList<PointResponse.PointList.PointEntity> pList;
	ArrayList<PhoneResponse.PhoneResList.PhoneEntity> cList;
	TextView account_detail;
	XListView account_lv;
	TextView tvNum;

	/**
	 * Totals copied from the latest reply. They stay 0 until the first reply has been applied, and
	 * the submit handler forwards them to the next screen.
	 */
	double TotalPoints;
	double TotalAvailable;
	double TotalPhoneFee;
	double TotalPrize;

	/**
	 * Created in process rather than initPageView, so getData must not run before process.
	 */
	CommonNetHelper netHelper;
	/**
	 * 当前页数
	 */
	int pageno = 1;

	/**
	 * 当前  TYPE
	 */
	private  int  accountType;
	/**
	 * 提现类别
	 */
	private final int  CASH_TYPE_INCOME = 0;
	/**
	 * Being final fields with constant initializers, these are compile-time constants. That lets
	 * httpDataHandler use GET_TRADE_LOG plus each one as a case label. They match the cashtype
	 * codes 0, 1 and 2 that GetTradeLogResult sends.
	 */
	private final int  CASH_TYPE_PLATFORM_REWARD = 1;
	private final int  CASH_TYPE_PLATFORM_FREEZED =2;
	
	/**
	 * 总页数
	 */
	int pageSum = 1;

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_account_detail;
	}

	/**
	 * A withdrawal refresh event resets paging to the first page, which clears and reloads the
	 * list. Other RefreshEvents are ignored.
	 */
	public void onEventMainThread(RefreshEvent refresh){
		if(refresh.isWithDraw()){
			pageno = 1;
			getData();
		}
	}

	@Override
	protected void initPageView() {
		EventBus.getDefault().register(this);
		account_submit = (Button) findViewById(R.id.account_submit);
		account_recharge = (Button) findViewById(R.id.account_recharge);

		// If "extra_data" is absent, getInt returns 0. That matches no case, so no title is set
		// and getData sends no request.
		accountType = getIntent().getExtras().getInt(
				"extra_data");
		switch (accountType) {
			case TYPE_INCOME:
				showCharge();
				// This runs after showCharge, so the grey background replaces the green one when
				// withdrawal is not allowed.
				if(!getIntent().getExtras().getBoolean("IsCanGetCash")){
					account_submit.setBackgroundResource(R.drawable.grey_shape);
				}
				getSupportActionBar().setTitle("我的余额");
				getSupportActionBar().setRightSubTitle("账单");
				getSupportActionBar().setRightIconClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(AccountDetailActivity.this, "my_wallet_balance_bill");
						startActivity(BillManagerActivity.getInstance(
								"", "",AccountDetailActivity.this));
					}
				});
				break;
			case TYPE_POINT:
				getSupportActionBar().setTitle("我的积分");
				break;
			case TYPE_PLATFORM_REWARD:
				if(!this.getIntent().getExtras().getBoolean("IsCanGetCash")){
					account_submit.setBackgroundResource(R.drawable.grey_shape);
				}
				getSupportActionBar().setTitle("平台奖励");
				break;
			case TYPE_PHONE_FEE:
				getSupportActionBar().setTitle("话费奖励");
				break;
			case TYPE_PLATFORM_FREEZE:
				getSupportActionBar().setTitle("平台冻结");

				break;

			default:
				break;
		}

		getSupportActionBar().setLeftSubTitle(getString(R.string.back));
		getSupportActionBar().showBackIcon();
		// Created before the adapters below because each adapter is given these same list objects.
		aList = new ArrayList<YueResponse.AccountEntity>();
		pList = new ArrayList<PointResponse.PointList.PointEntity>();
		cList = new ArrayList<PhoneResponse.PhoneResList.PhoneEntity>();

		account_detail = (TextView) findViewById(R.id.account_detail);
		tvNum = (TextView) findViewById(R.id.tvNum);

		account_lv = (XListView) findViewById(R.id.account_lv);
		pAdapter = new PointAdapter(this, pList);
		aAdapter = new AccountAdapter(this, aList);
		phoneAdapter = new PhoneAdapter(this, cList);
		
	}

	private void showCharge(){
		account_submit.setBackgroundResource(R.drawable.bg_green_selector);
		account_submit.setTextColor(getResources().getColor(
				R.color.dialog_green_text));
		account_recharge.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 1, 2 and 3 belong to the points exchange page, the withdrawal screen and
		// the phone-fee screen. A reload happens only when the result code equals the request
		// code.
		if (requestCode == 1 && resultCode == 1)
			getData();
		if (requestCode == 2 && resultCode == 2)
			getData();
		if (requestCode == 3&&resultCode==3)
			getData();

	}

	/**
	 * 是否有提现受阻条件，有则给出弹窗提示。
	 */
	private boolean withDrawPrompt(){
		// Bundle.getBoolean returns false for a missing key. A missing "isUnbind" therefore lets
		// withdrawal through, while a missing "IsCanGetCash" blocks it with the rules dialog.
		if(this.getIntent().getExtras().getBoolean("isUnbind")){
			dialogTools.showTwoButtonAlertDialog("您还没有绑定过账号，请先绑定后再提现", this,
					"取消","去绑定", null,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			// Returning true tells the submit handler that a dialog was shown and no withdrawal
			// screen should open.
			return true;
		}else if(!this.getIntent().getExtras().getBoolean("IsCanGetCash")){
			dialogTools.showTwoButtonAlertDialog("由于提现规则变更，此日期暂时无法提现，\n请点击\"提现规则\"查看",
					this, "关闭","提现规则", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(CommonWebViewActivity.getIntent(AccountDetailActivity.this,
									CommonServerUrl.withdrawcashremind, "",
									"提现规则"));
						}
					});
				return true;
		}
		return false;
	}

	@Override
	protected void initPageViewListener() {
		account_recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AccountDetailActivity.this,
						WXPayEntryActivity.class));
			}
		});
		account_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The platform-freeze type has no action here; changeYue and changeTitle hide the
				// button for that view.
				switch (accountType) {
				case TYPE_INCOME:
					if (withDrawPrompt())
						return;
					MobclickAgent.onEvent(AccountDetailActivity.this, "my_wallet_balance_withdraw");
					Intent intent = new Intent();
					intent.putExtra("total_money", TotalAvailable);
					intent.putExtra("cashtype", CASH_TYPE_INCOME);
					intent.setClass(AccountDetailActivity.this,
							WithDrawNewActivity.class);
					startActivityForResult(intent, 2);
					break;
				case TYPE_POINT:
					// The point and balance totals are appended as query parameters with %s. For
					// example, 120.0 points and 35.5 balance add "Integral=120.0&Balance=35.5&" to
					// the base URL.
					String url = String.format("%sIntegral=%s&Balance=%s&",
							CommonServerUrl.InvitationCard, TotalPoints,
							TotalAvailable);
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putString("title", "积分兑换");
					startActivityForResult(new Intent(AccountDetailActivity.this,
							CommonWebViewActivity.class).putExtras(bundle), 1);
					break;
				case TYPE_PLATFORM_REWARD:
					if (withDrawPrompt())
						return;
					MobclickAgent.onEvent(AccountDetailActivity.this, "my_wallet_platformReward_withdraw");
					Intent rewardIntent = new Intent();
					rewardIntent.putExtra("total_money", TotalPrize);
					rewardIntent.putExtra("cashtype",CASH_TYPE_PLATFORM_REWARD);
					rewardIntent.setClass(AccountDetailActivity.this,
							WithDrawNewActivity.class);
					startActivityForResult(rewardIntent, 2);
					break;
				case TYPE_PHONE_FEE:
					MobclickAgent.onEvent(AccountDetailActivity.this, "my_wallet_phoneFeeReward_withdraw");
					startActivityForResult(new Intent(AccountDetailActivity.this,TelPhoneActivity.class)
							.putExtra("total_fee", TotalPhoneFee),3);
					break;
				default:
					break;
				}
			}
		});
		// Pulling the header reloads from page 1. The footer loads the next page only while pages
		// remain, so at pageno 3 of pageSum 3 nothing is requested.
		account_lv.setCallback(new XListView.Callback() {

			@Override
			public void onHeaderTriggerd() {
				pageno = 1;
				getData();
			}

			@Override
			public void onFooterTriggerd() {
				if (pageSum > pageno) {
					pageno = pageno + 1;
					getData();
				}
			}
		});
	}

	private void changePoint(final PointResponse pres) {
		// Posted to mHandler so that the field writes and view updates happen on the handler's
		// thread rather than the callback's.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				TotalPoints = pres.d.TotalPoints;
				TotalAvailable = pres.d.TotalAvailable;
				TotalPhoneFee = pres.d.TotalPhoneFee;
				changeTitle(pres.d.TotalPoints);
				pAdapter.notifyDataSetChanged();
				account_submit.setVisibility(View.VISIBLE);
			}

		});

	}

	private void changeYue(final YueResponse pres) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Trade-log replies carry their totals at the top level, while point and phone
				// replies keep them under d.
				TotalPoints = pres.TotalPoints;
				TotalAvailable = pres.TotalAvailable;
				TotalPhoneFee = pres.TotalPhoneFee;
				TotalPrize = pres.TotalPrize;
				switch (accountType) {
				case TYPE_INCOME:
					changeTitle(pres.TotalAvailable);
					account_submit.setVisibility(View.VISIBLE);
					break;
				case TYPE_POINT:
					break;
				case TYPE_PLATFORM_REWARD:
					changeTitle(pres.TotalPrize);
					account_submit.setVisibility(View.VISIBLE);
					break;
				case TYPE_PLATFORM_FREEZE:
					// The freeze view shows TotalDeposit in the title without storing it in a
					// field, and it hides the submit button.
					changeTitle(pres.TotalDeposit);
					account_submit.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				aAdapter.notifyDataSetChanged();
			}
		});
	}

	private void changePhone(final PhoneResponse pres) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				TotalPoints = pres.d.TotalPoints;
				TotalAvailable = pres.d.TotalAvailable;
				TotalPhoneFee = pres.d.TotalPhoneFee;
				changeTitle(pres.d.TotalPhoneFee);
				phoneAdapter.notifyDataSetChanged();
				account_submit.setVisibility(View.VISIBLE);
			}
		});
	}

	private void calcSum(final int RecordCount) {
		// Treats each page as ten records and rounds up. For example, 25 records give 2 + 1 = 3
		// pages, 20 records give exactly 2, and 0 records give 0 pages.
		pageSum = RecordCount % 10 == 0 ? RecordCount / 10 : RecordCount / 10
				+ 1;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A first-page load finishes the pull-down header. Later pages finish the footer
				// instead, and the footer stays visible only while pageSum is greater than pageno.
				if (pageno == 1) {
					account_lv.showHeader(false);
					account_lv.computeScroll();
					account_lv.headerFinished(true);
				}
				if (pageSum > pageno) {
					account_lv.showFooter(true);
					if (pageno > 1) {
						account_lv.showHeader(true);
						account_lv.footerFinished();
						account_lv.headerFinished(true);
					}
				} else {
					account_lv.showFooter(false);
					if (pageno > 1) {
						account_lv.showHeader(true);
						account_lv.footerFinished();
						account_lv.headerFinished(true);
					}
				}
			}

		});
	}

	private void changeTitle(double num) {
		// The three parts are the label, the amount and the unit. The amount is drawn larger and
		// in red between two smaller black parts.
		int[] f_colors = new int[] { getResources().getColor(R.color.black),
				getResources().getColor(R.color.red),
				getResources().getColor(R.color.black) };
		int[] f_sizes = new int[] { 14, 20, 14 };
		switch (accountType) {
		case TYPE_POINT:
			// The point total is cast to int, so it is truncated, not rounded: 12.7 points shows
			// as 12.
			AndroidUtil.setTextSizeColor(
					tvNum,
					new String[] { "积分\n", String.valueOf((int) num), " 分" },
					f_colors, f_sizes);
			break;
		case TYPE_INCOME:
			// Money amounts are shown with two decimals: 3.456 shows as 3.46.
			AndroidUtil.setTextSizeColor(tvNum,
					new String[] { "余额\n", String.format("%.2f", num), " 元" },
					f_colors, f_sizes);
			break;
		case TYPE_PLATFORM_REWARD:
			AndroidUtil.setTextSizeColor(
					tvNum,
					new String[] { "平台奖励\n", String.format("%.2f", num), " 元" },
					f_colors, f_sizes);
			break;
		case TYPE_PHONE_FEE:
			AndroidUtil.setTextSizeColor(tvNum,
					new String[] { "话费\n", String.format("%.2f", num), " 元" },
					f_colors, f_sizes);
			break;
		case TYPE_PLATFORM_FREEZE:
			AndroidUtil.setTextSizeColor(
					tvNum,
					new String[] { "平台冻结\n", String.format("%.2f", num), " 元" },
					f_colors, f_sizes);
			account_submit.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	private void getData() {
		// The loading dialog is dismissed in httpDataHandler, on both success and failure.
		dialogTools.showModelessLoadingDialog();
		switch (accountType) {
			case TYPE_INCOME:
				// 余额明细
				account_detail.setText("明细");
				account_submit.setText("提现");
				// Income, platform reward and platform freeze all use the trade-log request. They
				// differ only in cash type, and so in the connection ID of the reply.
				netHelper.requestNetData(AccountBuilder.GetTradeLogResult(userBean.UserID, pageno,CASH_TYPE_INCOME));
				break;

			case TYPE_POINT:
				// 积分明细
				account_detail.setText("明细");
				account_submit.setText("兑换");
				netHelper.requestNetData(AccountBuilder.GetPoint(userBean.UserID, pageno));
				break;
			case TYPE_PLATFORM_REWARD:
				// 平台奖励
				account_detail.setText("平台奖励");
				netHelper.requestNetData(AccountBuilder.GetTradeLogResult(userBean.UserID, pageno,CASH_TYPE_PLATFORM_REWARD));
				break;
			case TYPE_PHONE_FEE:
				// 话费奖励
				account_submit.setText("领取");
				account_submit.setVisibility(View.VISIBLE);
				account_detail.setText("明细");
				netHelper.requestNetData(AccountBuilder.GET_PHONE_FEE(userBean.UserID,pageno));
				break;
			case TYPE_PLATFORM_FREEZE:
				// 平台冻结
				account_detail.setText("平台冻结");
				netHelper.requestNetData(AccountBuilder.GetTradeLogResult(userBean.UserID, pageno,CASH_TYPE_PLATFORM_FREEZED));
				break;
			default:
				break;
		}

	}

	HttpDataHandler	httpDataHandler = new HttpDataHandler() {
		@Override
		public void onResponse(String jsonString, int connectionId) {
			dialogTools.dismissLoadingdialog();

			switch (connectionId) {
			// These resolve to 2007, 2008 and 2009. All three trade-log types share the same
			// parsing and aList.
			case AccountBuilder.GET_TRADE_LOG + CASH_TYPE_INCOME:
			case AccountBuilder.GET_TRADE_LOG + CASH_TYPE_PLATFORM_REWARD:
			case AccountBuilder.GET_TRADE_LOG + CASH_TYPE_PLATFORM_FREEZED:
				YueResponse yueResponse = JsonUtil.fromJson(jsonString, YueResponse.class);
				// A failed reply still updates the totals and paging, but it does not clear or
				// extend aList.
				if(!yueResponse.isSuccess()){
					changeYue(yueResponse);
					calcSum(yueResponse.RecordCount);
					break;
				}
				// A first-page reply replaces the list; any later page is appended after the rows
				// already loaded.
				if (pageno == 1)
					aList.clear();
				calcSum(yueResponse.RecordCount);

				// When Data is null, no rows are added, but the totals and the adapter are still
				// refreshed.
				if (yueResponse.Data != null) {
					aList.addAll(yueResponse.Data);
				}
				changeYue(yueResponse);
				break;

			case AccountBuilder.GET_POINT:
				PointResponse pointResponse = JsonUtil.fromJson(jsonString, PointResponse.class);
				// Unlike the trade-log branch, the list is cleared before the success check. A
				// failed first page therefore leaves it empty.
				if (pageno == 1)
					pList.clear();
				if(!pointResponse.d.isSuccess()){
					changePoint(pointResponse);
					calcSum(pointResponse.d.RecordCount);
					break;
				}
				if (pointResponse.d.Data != null) {
					for (int i = 0; i < pointResponse.d.Data.size(); i++) {
						pList.add(pointResponse.d.Data.get(i));
					}
				}
				// Paging, totals and the adapter are refreshed even when Data is null.
				calcSum(pointResponse.d.RecordCount);
				changePoint(pointResponse);
				break;

			case AccountBuilder.GET_PHONE_FEE:
				PhoneResponse phoneResponse = JsonUtil.fromJson(jsonString, PhoneResponse.class);
				if (pageno == 1)
					cList.clear();
				if(!phoneResponse.d.isSuccess()){
					changePhone(phoneResponse);
					calcSum(phoneResponse.d.RecordCount);
					break;
				}
				// Paging is recomputed before the rows are added. The pager posts its update
				// through mHandler, so it does not depend on the list contents.
				calcSum(phoneResponse.d.RecordCount);

				if (phoneResponse.d.Data != null) {
					for (int i = 0; i < phoneResponse.d.Data.size(); i++) {
						cList.add(phoneResponse.d.Data.get(i));
					}
				}
				changePhone(phoneResponse);
				break;
			default:
				break;
			}
		}

		@Override
		public void onFail(int connectionId, boolean isDialogCanceled) {
			// The dialog is dismissed here too, otherwise a failed request would leave it on
			// screen.
			dialogTools.dismissLoadingdialog();
			responseFailed();
		};
	};

	@Override		
	protected void process(Bundle savedInstanceState) {
		// The adapter choice reads accountType and account_lv, which initPageView sets. This
		// method therefore depends on initPageView having run first.
		netHelper = new CommonNetHelper(httpDataHandler);
		switch (accountType) {
		case TYPE_INCOME:
		case TYPE_PLATFORM_REWARD:
		case TYPE_PLATFORM_FREEZE:
			account_lv.setAdapter(aAdapter);
			break;
		case TYPE_POINT:
			account_lv.setAdapter(pAdapter);
			break;
		case TYPE_PHONE_FEE:
			account_lv.setAdapter(phoneAdapter);
			break;
		default:
			break;
		}
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initPageView, so that RefreshEvents stop reaching this
		// activity once it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
