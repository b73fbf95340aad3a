/*
 * Shows the user's account as three tab labels (points, balance, phone fee) above one paged
 * XListView. Each label's hint holds a key that the code compares with "point", "yue" and "phone".
 * Tapping a side label rotates the hints between the labels, requests page pageno for that key
 * through netHelper, and prepares slide animations that play when the reply arrives.
 * httpDataHandler parses each reply by request code and appends the page to the matching list,
 * then posts updates of the totals, labels, adapter and paging state to mHandler. lastGetData
 * holds the active key, which refresh, load-more, the submit button and results from child screens
 * reuse.
 */
package com.ixnevex.truck.biz.setting.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.base.view.NewButton;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.adapter.AccountAdapter;
import com.ixnevex.truck.biz.setting.account.adapter.PhoneAdapter;
import com.ixnevex.truck.biz.setting.account.adapter.PointAdapter;
import com.ixnevex.truck.biz.setting.account.model.PhoneResponse;
import com.ixnevex.truck.biz.setting.account.model.PointResponse;
import com.ixnevex.truck.biz.setting.account.model.YueResponse;
import com.ixnevex.truck.biz.setting.bill.BillManagerActivity;
import com.ixnevex.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseTitleBarActivity {

	NewTextView account_detail, account_phone, account_point, account_yue;
	NewButton account_submit;
	XListView account_lv;
	ArrayList<YueResponse.AccountEntity> aList;
	ArrayList<PointResponse.PointList.PointEntity> pList;
	ArrayList<PhoneResponse.PhoneResList.PhoneEntity> cList;
	AccountAdapter aAdapter;
	PointAdapter pAdapter;
	PhoneAdapter phoneAdapter;
	/**
	 * Hint keys of the left (account_point), centre (account_yue) and right (account_phone)
	 * labels; lastGetData is the key whose list is shown.
	 */
	String ch, lh, rh, lastGetData;
	/**
	 * Slide animations named by from and to slot (l, c, r); each offset is a multiple of px, one
	 * slot wide.
	 */
	TranslateAnimation lc, cr, rl, rc, cl, lr;
	/**
	 * Set only by a tab tap, so they stay null and nothing slides on the first load.
	 */
	TranslateAnimation Anipoint, Aniyue, Anicoupon;
	/**
	 * pageno is the page being requested; pageSum is the page count that calcSum derives.
	 */
	int pageno = 1, pageSum = 1, px;
	double TotalPoints, TotalAvailable, TotalPhoneFee;
	CommonNetHelper netHelper;

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_account;
	}

	@Override
	protected void initPageView() {
		getSupportActionBar().setTitle(getString(R.string.center_account));
		getSupportActionBar().setLeftSubTitle(getString(R.string.back));
		getSupportActionBar().showBackIcon();
		// One slot is a third of the screen: on a 1080-pixel-wide screen px is 360, so lr and rl
		// travel 720.
		px = getResources().getDisplayMetrics().widthPixels / 3;
		aList = new ArrayList<YueResponse.AccountEntity>();
		pList = new ArrayList<PointResponse.PointList.PointEntity>();
		cList = new ArrayList<PhoneResponse.PhoneResList.PhoneEntity>();
		account_detail = (NewTextView) findViewById(R.id.account_detail);
		account_phone = (NewTextView) findViewById(R.id.account_coupon);
		account_point = (NewTextView) findViewById(R.id.account_point);
		account_yue = (NewTextView) findViewById(R.id.account_yue);
		account_lv = (XListView) findViewById(R.id.account_lv);
		account_submit = (NewButton) findViewById(R.id.account_submit);
		pAdapter = new PointAdapter(this, null);
		aAdapter = new AccountAdapter(this, null);
		phoneAdapter = new PhoneAdapter(this, null);
		// lc and cr share an offset but are separate objects, because two views run them at the
		// same time.
		lc = new TranslateAnimation(0.0f, px, 0.0f, 0.0f);
		cr = new TranslateAnimation(0.0f, px, 0.0f, 0.0f);
		rl = new TranslateAnimation(0.0f, -2 * px, 0.0f, 0.0f);
		rc = new TranslateAnimation(0.0f, -px, 0.0f, 0.0f);
		cl = new TranslateAnimation(0.0f, -px, 0.0f, 0.0f);
		lr = new TranslateAnimation(0.0f, 2 * px, 0.0f, 0.0f);
		lh = account_point.getHint().toString().trim();
		ch = account_yue.getHint().toString().trim();
		rh = account_phone.getHint().toString().trim();
		// The centre key starts as active, so refresh and submit use it before any tap.
		lastGetData = ch;
	}

	/**
	 * Eases the slide over 500 ms; a z-adjustment of 1 draws the moving view on top of the others.
	 */
	private TranslateAnimation setAni(TranslateAnimation tAnimation) {
		tAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		tAnimation.setDuration(500);
		tAnimation.setZAdjustment(1);
		return tAnimation;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1, 2 and 3 match the submit branches below; the active tab reloads at the current
		// pageno when a child returns the same code.
		if (requestCode == 1 && resultCode == 1) {
			getData(lastGetData);
		}
		if (requestCode == 2 && resultCode == 2) {
			getData(lastGetData);
		}
		if (requestCode == 3 && resultCode == 3) {
			getData(lastGetData);
		}
	}

	@Override
	protected void initPageViewListener() {
		getSupportActionBar().setRightSubTitle("帐单", getResources().getColor(R.color.yellow));
		getSupportActionBar().setRightIconClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(BillManagerActivity.getInstance("", "", MyAccountActivity.this));
			}

		});
		account_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The submit action depends on the active key: points open a web page, balance
				// opens withdrawal, phone fee opens redemption.
				if (lastGetData.equals("point")) {
					// The page receives the current totals and the user's ID and type as query
					// parameters.
					String url = CommonServerUrl.getTMallUrl() + "/App/1.0/activity/share/InvitationCard.html?Integral=" + TotalPoints + "&Balance=" + TotalAvailable + "&UserId=" + userBean.UserID + "&UserType=" + userBean.UserType;
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putString("title", "积分兑换");
					startActivityForResult(new Intent(MyAccountActivity.this, CommonWebViewActivity.class).putExtras(bundle), 1);
				} else if (lastGetData.equals("yue")) {
					Intent intent = new Intent();
					intent.putExtra("total_money", TotalAvailable);
					intent.setClass(MyAccountActivity.this, WithDrawActivity.class);
					startActivityForResult(intent, 2);
				} else if (lastGetData.equals("phone")) {
					startActivityForResult(new Intent(MyAccountActivity.this, TelPhoneActivity.class).putExtra("total_fee", TotalPhoneFee), 3);
				}
			}
		});
		account_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Rotates the keys so the right key moves to the centre, the centre key to the
				// left and the left key to the right.
				account_yue.setHint(rh);
				account_point.setHint(ch);
				account_phone.setHint(lh);
				pageno = 1;
				// rh still holds the old right key here, because the fields are read again only in
				// changeTitle.
				getData(rh);
				// Left slides two slots right, centre one slot left, right one slot left, which
				// matches the rotation above.
				Anipoint = setAni(lr);
				Aniyue = setAni(cl);
				Anicoupon = setAni(rc);
			}
		});
		account_point.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reverse rotation: the left key moves to the centre, the centre key to the right
				// and the right key to the left.
				account_point.setHint(rh);
				account_phone.setHint(ch);
				account_yue.setHint(lh);
				pageno = 1;
				getData(lh);
				Anipoint = setAni(lc);
				Aniyue = setAni(cr);
				Anicoupon = setAni(rl);
			}
		});
		// The centre label already shows the active key, so tapping it starts no request.
		account_yue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		account_lv.setCallback(new XListView.Callback() {

			@Override
			public void onHeaderTriggerd() {
				// A pull-down reloads the active key from the first page.
				if (!StringUtils.isEmpty(lastGetData)) {
					pageno = 1;
					getData(lastGetData);
				}
			}

			@Override
			public void onFooterTriggerd() {
				// Load-more runs only while pages remain; otherwise the footer stays idle.
				if (pageSum > pageno) {
					pageno += 1;
					getData(lastGetData);
				}
			}
		});
	}

	private void startAnimal() {
		// Slides only on a first-page load, so a refresh after a tap replays it but a load-more
		// does not.
		if (pageno <= 1 && Anicoupon != null && Anipoint != null && Aniyue != null) {
			account_point.startAnimation(Anipoint);
			account_phone.startAnimation(Anicoupon);
			account_yue.startAnimation(Aniyue);
		}

	}

	HttpDataHandler httpDataHandler = new HttpDataHandler() {

		@Override
		public void onResponse(String jsonString, int requestCode) {
			dialogTools.dismissLoadingdialog();
			startAnimal();
			// 2002 is the points list, 2003 the balance list and 2001 the phone-fee list.
			if (requestCode == 2002) {
				final PointResponse p = (PointResponse) JsonUtil.fromJson(jsonString, PointResponse.class);
				// Clearing on page 1 makes a refresh replace the list instead of appending to it.
				if (pageno == 1)
					pList.clear();
				// An unsuccessful reply still pushes its totals and the list that is already held,
				// and it updates paging.
				if (!p.d.isSuccess()) {
					startAnimal();
					changePoint(p);
					calcSum(p.d.RecordCount);
				} else {
					if (p.d.Data != null) {
						for (int i = 0; i < p.d.Data.size(); i++)
							pList.add(p.d.Data.get(i));
						calcSum(p.d.RecordCount);
						changePoint(p);
					}
				}
			} else if (requestCode == 2003) {
				YueResponse p = (YueResponse) JsonUtil.fromJson(jsonString, YueResponse.class);
				if (!p.isSuccess()) {
					startAnimal();
					changeYue(p);
					calcSum(p.RecordCount);
				} else {
					// Unlike the other two branches, the balance list is cleared only on a
					// successful reply.
					if (pageno == 1)
						aList.clear();
					calcSum(p.RecordCount);
					if (p.Data != null) {
						for (int i = 0; i < p.Data.size(); i++)
							aList.add(p.Data.get(i));
						changeYue(p);
					}
				}
			} else if (requestCode == 2001) {
				PhoneResponse p = (PhoneResponse) JsonUtil.fromJson(jsonString, PhoneResponse.class);
				// Same flow as points: clear on page 1, append on success, then update paging and
				// the view.
				if (pageno == 1)
					cList.clear();
				if (!p.d.isSuccess()) {
					startAnimal();
					changePhone(p);
					calcSum(p.d.RecordCount);
				} else {
					calcSum(p.d.RecordCount);
					if (p.d.Data != null) {
						for (int i = 0; i < p.d.Data.size(); i++)
							cList.add(p.d.Data.get(i));
						changePhone(p);
					}
				}
			}
		}

		@Override
		public void onFail(int requestCode, boolean isTimeOut) {
			dialogTools.dismissLoadingdialog();
			startAnimal();
			// Steps back the page that failed so the next footer pull requests it again.
			if (pageno > 1)
				pageno -= 1;
			// Empties all three adapters, whichever tab was loading.
			aAdapter.setData(null);
			pAdapter.setData(null);
			phoneAdapter.setData(null);
		}
	};

	private void changePoint(final PointResponse p) {
		// Posted to mHandler so that the fields, labels and list change on the handler's thread
		// after parsing.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				TotalPoints = p.d.TotalPoints;
				TotalAvailable = p.d.TotalAvailable;
				TotalPhoneFee = p.d.TotalPhoneFee;
				changeTitle(TotalPoints, TotalAvailable, TotalPhoneFee);
				// The adapter is attached again on each update, because all three tabs share
				// account_lv.
				pAdapter.setData(pList);
				account_lv.setAdapter(pAdapter);
				account_submit.setVisibility(View.VISIBLE);
			}
		});
	}

	private void changeYue(final YueResponse p) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				TotalPoints = p.TotalPoints;
				TotalAvailable = p.TotalAvailable;
				TotalPhoneFee = p.TotalPhoneFee;
				changeTitle(TotalPoints, TotalAvailable, TotalPhoneFee);
				aAdapter.setData(aList);
				account_lv.setAdapter(aAdapter);
				account_submit.setVisibility(View.VISIBLE);
			}
		});
	}

	private void changePhone(final PhoneResponse p) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				TotalPoints = p.d.TotalPoints;
				TotalAvailable = p.d.TotalAvailable;
				TotalPhoneFee = p.d.TotalPhoneFee;
				changeTitle(TotalPoints, TotalAvailable, TotalPhoneFee);
				phoneAdapter.setData(cList);
				account_lv.setAdapter(phoneAdapter);
				account_submit.setVisibility(View.VISIBLE);

			}
		});
	}

	private void calcSum(int recordCount) {
		// Page size is 10, rounded up: 25 records give 3 pages, 20 give 2 and 0 give 0.
		pageSum = recordCount % 10 == 0 ? recordCount / 10 : recordCount / 10 + 1;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// A first-page reply ends the pull-to-refresh state.
				if (pageno == 1) {
					account_lv.showHeader(false);
					account_lv.computeScroll();
					account_lv.headerFinished(true);
				}
				// The footer shows only while more pages remain; for later pages, the footer and
				// header loading states are closed.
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

	private void changeTitle(double totalPoints, double totalAvailable, double totalCoupons) {
		// Reads the hints again, so after a rotation each label shows the total of the key it now
		// holds.
		lh = account_point.getHint().toString();
		ch = account_yue.getHint().toString();
		rh = account_phone.getHint().toString();
		if (ch.equals("point")) {
			account_yue.setText("积分\n\n" + totalPoints);
		} else if (ch.equals("yue")) {
			account_yue.setText("余额\n\n" + totalAvailable);
		} else if (ch.equals("phone")) {
			// The phone fee is shown truncated to a whole number, for example 12.7 as 12;
			// totalCoupons carries TotalPhoneFee.
			account_yue.setText("话费\n\n" + (int) totalCoupons);
		}
		if (lh.equals("point")) {
			account_point.setText("积分\n\n" + totalPoints);
		} else if (lh.equals("yue")) {
			account_point.setText("余额\n\n" + totalAvailable);
		} else if (lh.equals("phone")) {
			account_point.setText("话费\n\n" + (int) totalCoupons);
		}
		if (rh.equals("point")) {
			account_phone.setText("积分\n\n" + totalPoints);
		} else if (rh.equals("yue")) {
			account_phone.setText("余额\n\n" + totalAvailable);
		} else if (rh.equals("phone")) {
			account_phone.setText("话费\n\n" + (int) totalCoupons);
		}

	}

	/**
	 * The parameter ch shadows the field ch; it is the key to load at the current pageno.
	 */
	private void getData(String ch) {
		dialogTools.showModelLoadingDialog();

		// Each branch records the active key, relabels the detail heading and the submit button,
		// then requests that key's page.
		if (ch.equals("point")) {
			lastGetData = "point";
			account_detail.setText("积分明细");
			account_submit.setText("兑换");
			netHelper.requestNetData(AccountBuilder.GetPoint(userBean.UserID, pageno));
		} else if (ch.equals("phone")) {
			lastGetData = "phone";
			account_submit.setText("领取");
			// Only the phone tab shows the submit button before the reply; the other tabs show it
			// in their change method.
			account_submit.setVisibility(View.VISIBLE);
			account_detail.setText("话费明细");
			netHelper.requestNetData(AccountBuilder.GET_PHONE_FEE(userBean.UserID, pageno));

		} else if (ch.equals("yue")) {
			lastGetData = "yue";
			account_detail.setText("余额明细");
			account_submit.setText("提现");
			netHelper.requestNetData(AccountBuilder.GetYue(userBean.UserID, pageno));
		}
	}



	@Override
	protected void process(Bundle savedInstanceState) {
		// The helper must exist before any request, so a tap before process runs would fail.
		netHelper = new CommonNetHelper(httpDataHandler);
		// The first load asks for balance page 1 directly, without getData.
		netHelper.requestNetData(AccountBuilder.GetYue(userBean.UserID, 1));
	}

}
