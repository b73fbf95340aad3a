/*
 * Lets a user withdraw part of an account balance to either an Alipay account or a bank card, by
 * swapping two separately inflated panels inside a ViewFlipper. onCreate reads the balance from
 * the launching intent, binds views from both panels, fills them from locally stored account
 * fields, then asks the server for the bank account details. On submit, the active panel's fields
 * are checked and the amount must be a whole multiple of 100 not above the balance. After a
 * confirmation dialog the request is posted; on success the account is saved locally and a done
 * screen opens, whose result lowers the shown balance. The zhifubao_yhk flag decides which panel's
 * fields every step reads.
 */
package com.ixnevex.truck;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.tandong.sa.bv.BottomView;
import com.ixnevex.util.AlertDialogUtils;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.util.Screen;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.adapter.BackAdapter;
import com.ixnevex.model.CommitUserAccount;
import com.ixnevex.model.Global;
import com.ixnevex.model.ServiceResult;
import com.ixnevex.model.UserAccountBean;
import com.ixnevex.shared.AppService.PostContext;
import com.ixnevex.shared.AppService.WebServiceCallback;
import com.ixnevex.shared.TruckService;
import com.ixnevex.truck.biz.setting.account.CityListActivity;
import com.ixnevex.view.CleanableEditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Network callbacks hand view work back through mHandler, which this class inherits along with
 * showIknowFromThread, because updata and the button resets touch views.
 */
public class WithdrwaCashTruckActivity extends BaseTruckActivity implements
		OnClickListener {

	/**
	 * Views found in vleft belong to the bank card panel and those in vright to the Alipay panel;
	 * tvBackCost and tv_tixian_money are the amount inputs of each.
	 */
	private TextView tvBack, ava_money, tv_ava_money, tv_zhifubao,
			tv_zhifubao_name, text_title;
	private CleanableEditText tvBackCardNumber, tv_tixian_money;
	private CleanableEditText tvBackCost;
	private Button btnCancel;
	private Button btnPut;
	private TextView tvBackName, tvBackCityName;
	DataManager dataManager;
	Button with_yhk;
	Button with_zfb;
	/**
	 * False means the Alipay panel is active and true the bank card panel; it starts false to
	 * match initData adding vright to the flipper.
	 */
	boolean zhifubao_yhk = false;
	private RelativeLayout rlBank;
	RelativeLayout btn_nav;
	TextView textView;
	/**
	 * Available balance from the "money" intent extra, lowered in onActivityResult after a
	 * withdrawal is reported done.
	 */
	private double money;
	View vleft, vright;
	ViewFlipper flips;

	TranslateAnimation animation;
	UserAccountBean userAccountBean;
	CommitUserAccount commitUserAccount;
	/**
	 * time receives the server's errMsg on a successful submit and is forwarded to the done screen
	 * as the "time" extra.
	 */
	String province, city, time;
	private ArrayList<String> timeList;
	/**
	 * The amount from the active panel, checked against the 100 rules and shown in the
	 * confirmation title.
	 */
	double amount;
	/**
	 * Built on each submit with US symbols, so the decimal separator is a dot, which
	 * Double.parseDouble needs; onActivityResult reuses it.
	 */
	DecimalFormat df;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash);
		dataManager = new DataManager(this);
		// Both panels are inflated with no parent, so initView can bind their children before
		// either is placed in the flipper.
		vleft = getLayoutInflater().inflate(R.layout.view_fliper_1, null);
		vright = getLayoutInflater().inflate(R.layout.view_fliper_2, null);

		// A missing "money" extra yields 0.0 from getDouble.
		money = getIntent().getExtras().getDouble("money");
		// initView must run first because initData writes into the views it binds.
		initView();
		initData();
	}

	private void initView() {
		tv_ava_money = (TextView) vright.findViewById(R.id.tv_ava_money);
		tv_ava_money.setText(money + "");
		ava_money = (TextView) vleft.findViewById(R.id.ava_money);
		ava_money.setText(money + "");
		tv_zhifubao_name = (TextView) vright
				.findViewById(R.id.tv_zhifubao_name);
		tv_tixian_money = (CleanableEditText) vright
				.findViewById(R.id.tv_tixian_money);
		tv_zhifubao = (TextView) vright.findViewById(R.id.tv_zhifubao);
		with_zfb = (Button) findViewById(R.id.with_zfb);
		with_yhk = (Button) findViewById(R.id.with_yhk);
		flips = (ViewFlipper) findViewById(R.id.flips);
		with_zfb.setOnClickListener(this);
		with_yhk.setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setOnClickListener(this);

		rlBank = (RelativeLayout) vleft.findViewById(R.id.rlBank);

		rlBank.setOnClickListener(this);
		btn_nav = (RelativeLayout) findViewById(R.id.btn_nav);

		tvBack = (TextView) vleft.findViewById(R.id.tvBack);
		tvBackName = (TextView) vleft.findViewById(R.id.tvBackName);
		tvBackCardNumber = (CleanableEditText) vleft
				.findViewById(R.id.tvBackCardNumber);
		tvBackCost = (CleanableEditText) vleft.findViewById(R.id.tvBackCost);
		tvBackCityName = (TextView) vleft.findViewById(R.id.tvBackCityName);
		tvBackCityName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WithdrwaCashTruckActivity.this,
						CityListActivity.class);
				// 73621 must match the check in onActivityResult.
				startActivityForResult(intent, 73621);
			}
		});
		// Shows province plus city unless the province is empty or equals the city; with province
		// "A" and city "B" the label reads "AB", with both "A" it reads "A".
		if (!StringUtils.isEmpty(dataManager
				.readUnencryptData("current_province"))
				&& !dataManager.readUnencryptData("current_province").equals(
						dataManager.readUnencryptData("current_city")))
			tvBackCityName.setText(dataManager
					.readUnencryptData("current_province")
					+ dataManager.readUnencryptData("current_city"));
		else
			tvBackCityName.setText(dataManager
					.readUnencryptData("current_city"));
		// 初始化取消，确认
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		btnPut = (Button) findViewById(R.id.btnPut);
		btnPut.setOnClickListener(this);
	}

	private void initData() {
		readData();
		// A balance under 100 is shown as zero available, since submit rejects any amount below
		// 100; a balance of 250 shows 250.0.
		if (money != 0 && money >= 100)
			tvBackCost.setHint("可提现" + money + "元");
		else
			tvBackCost.setHint("可提现0元");
		if (StringUtils.checkNet(this))
			getUserAccountInfo();
		else
			dataManager.showToast(R.string.NoSignalException);
		// The Alipay panel is the first one shown.
		flips.addView(vright);
	}

	/**
	 * Fills both panels from the keys save writes, so a previous successful withdrawal pre-fills
	 * the form.
	 */
	private void readData() {
		tv_zhifubao.setText(Global.user.name);

		tvBackName.setText(Global.user.name);
		tvBackName.setClickable(false);

		commitUserAccount = new CommitUserAccount();
		commitUserAccount.setDefaultBank(dataManager
				.readUnencryptData("defaultBank"));
		commitUserAccount.setAliPay(dataManager.readUnencryptData("aliPay"));
		commitUserAccount.setBankCard(dataManager.readUnencryptData("bankCard"));
		commitUserAccount.setBankName(dataManager.readUnencryptData("bankName"));
		commitUserAccount.setBranchName(dataManager
				.readUnencryptData("branchName"));
		commitUserAccount
				.setRealName(dataManager.readUnencryptData("realName"));
		// Because zhifubao_yhk is still false when onCreate calls this, only the Alipay branch can
		// take effect then.
		if (!zhifubao_yhk
				&& commitUserAccount.getDefaultBank().equals("alipay")) {
			tv_zhifubao_name.setText(commitUserAccount.getAliPay());
		} else if (zhifubao_yhk
				&& commitUserAccount.getDefaultBank().equals("bank")) {
			tvBack.setText(commitUserAccount.getBankName());
			tvBackCardNumber.setText(commitUserAccount.getBankCard());
			if (!StringUtils.isEmpty(dataManager
					.readUnencryptData("current_city")))
				tvBackCityName.setText(dataManager
						.readUnencryptData("current_city"));
		}
	}

	/**
	 * Parses the "d" object of the response and, when it holds "Data", maps that string with
	 * fastjson into a UserAccountBean and posts it to updata.
	 */
	private void getUserAccountInfo() {
		userAccountBean = new UserAccountBean();
		TruckService.getAccoutUserInfor(WithdrwaCashTruckActivity.this,
				userAccountBean).invoke(new WebServiceCallback() {
			public boolean onSuccess(PostContext context) {
				ServiceResult serviceResult = new ServiceResult();
				if (context.parseJsonable(serviceResult)) {
					if (serviceResult.errCode == 0) {
						try {
							JSONObject obg = context.jsonResp
									.getJSONObject("d");
							if (obg.has("Data")) {
								userAccountBean = JSON.parseObject(
										obg.getString("Data"),
										UserAccountBean.class);
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										updata(userAccountBean);
									}
								});
								return true;
							}
						} catch (Exception e) {
						}
					}
					// Reached when errCode is nonzero, when "Data" is absent, or when parsing
					// threw.
					showIknowFromThread(serviceResult.errMsg);
				} else
					showIknowFromThread("数据错误");
				return true;
			}

			public boolean onFailure(PostContext context) {

				return false;
			}
		});
	}

	/**
	 * Overwrites the bank panel with the server's values, recomputing the city label by the same
	 * rule as initView.
	 */
	private void updata(UserAccountBean userAccountBean) {
		if (userAccountBean != null) {
			tvBack.setText(userAccountBean.getBankName());
			if (!StringUtils.isEmpty(dataManager
					.readUnencryptData("current_province"))
					&& !dataManager.readUnencryptData("current_province")
							.equals(dataManager.readUnencryptData("current_city")))
				tvBackCityName.setText(dataManager
						.readUnencryptData("current_province")
						+ dataManager.readUnencryptData("current_city"));
			else
				tvBackCityName.setText(dataManager
						.readUnencryptData("current_city"));
			tvBackName.setText(userAccountBean.getRealName());
			tvBackCardNumber.setText(userAccountBean.getBankCard());
		}

	}

	/**
	 * Sends the prepared account and amount; on success it saves the account, re-enables submit
	 * and opens WithCashDoneActivity, and on any error it shows the message and re-enables submit.
	 */
	private void commitUserAccount(final CommitUserAccount commitUserAccount) {
		commitUserAccount.setCity(city);
		commitUserAccount.setProvince(province);
		TruckService.commitAccoutInfor(this, commitUserAccount).invoke(
				new WebServiceCallback() {
					public boolean onSuccess(PostContext context) {
						ServiceResult result = new ServiceResult();
						if (context.parseJsonable(result)) {
							// errMsg is kept before errCode is checked, so on success it carries
							// the value forwarded as "time".
							time = result.errMsg;
							if (result.errCode == 0) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										btnPut.setBackgroundResource(R.drawable.primary_button_bg);
										btnPut.setClickable(true);
										save(commitUserAccount);
										Intent intent = new Intent(
												WithdrwaCashTruckActivity.this,
												WithCashDoneActivity.class);
										// The extras come from the active panel: amount field plus
										// card number for a bank card, amount field plus Alipay
										// account otherwise.
										if (zhifubao_yhk) {
											intent.putExtra("name", "银行卡");
											intent.putExtra(
													"money",
													tvBackCost.getText()
															.toString().trim());
											intent.putExtra("account",
													tvBackCardNumber.getText()
															.toString().trim());
										} else {
											intent.putExtra("name", "支付宝");
											intent.putExtra("money",
													tv_tixian_money.getText()
															.toString().trim());
											intent.putExtra(
													"account",
													tv_zhifubao_name.getText()
															.toString().trim());
										}
										intent.putExtra("time", time);
										// 126371 must match the check in onActivityResult, which
										// restores the button and may lower the balance.
										startActivityForResult(intent, 126371);
									}
								});

							} else {
								showIknowFromThread(result.errMsg);
								enableSubmitFromThread();
							}
						} else {
							showIknowFromThread("数据错误");
							enableSubmitFromThread();
						}
						return true;
					}

					public boolean onFailure(PostContext context) {
						enableSubmitFromThread();
						return false;
					}
				});
	}

	/**
	 * Restores submit from a background callback by posting to the UI thread.
	 */
	private void enableSubmitFromThread() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				btnPut.setBackgroundResource(R.drawable.primary_button_bg);
				btnPut.setClickable(true);
			}
		});
	}

	/**
	 * Writes the same six keys that readData reads back.
	 */
	private void save(CommitUserAccount commitUserAccount) {
		dataManager.saveUnencryptData("defaultBank",
				commitUserAccount.getDefaultBank());
		dataManager.saveUnencryptData("aliPay", commitUserAccount.getAliPay());
		dataManager.saveUnencryptData("bankCard",
				commitUserAccount.getBankCard());
		dataManager.saveUnencryptData("bankName",
				commitUserAccount.getBankName());
		dataManager.saveUnencryptData("branchName",
				commitUserAccount.getBranchName());
		dataManager.saveUnencryptData("realName",
				commitUserAccount.getRealName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_title:
			// The title and cancel button both finish with result 11111.
			setResult(11111);
			finish();
			break;
		case R.id.with_zfb: // 提现到支付宝
			btnAnimal(2);
			zhifubao_yhk = false;
			// Clearing the flipper before adding keeps exactly one panel inside it.
			flips.removeAllViews();
			flips.addView(vright);
			flips.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.left_in));
			break;
		case R.id.with_yhk: // 提现到银行卡
			btnAnimal(1);
			zhifubao_yhk = true;
			flips.removeAllViews();
			flips.addView(vleft);
			flips.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.right_in));
			break;
		case R.id.btnCancel:
			setResult(11111);
			finish();
			break;
		case R.id.btnPut:
			// Disabled at once so a second tap cannot start a second submit; every early return
			// below turns it back on.
			btnPut.setClickable(false);
			String back = tvBack.getText().toString().trim();
			String bankBranchName = tvBackCityName.getText().toString().trim();
			String backName = tvBackName.getText().toString().trim();
			String backNumber = tvBackCardNumber.getText().toString().trim();
			tv_ava_money.getText().toString().trim();
			String zhifubao = tv_zhifubao.getText().toString().trim();
			String tixian = tv_tixian_money.getText().toString().trim();
			String zhifubao_name = tv_zhifubao_name.getText().toString().trim();
			String cost = tvBackCost.getText().toString();
			df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
			double dcost = 0, dmon = 0, dtixian = 0;
			// The balance is rounded to two decimals first, so 1234.567 becomes "1234.57" and dmon
			// 1234.57.
			if (!StringUtils.isEmpty(df.format(money)))
				dmon = Double.parseDouble(df.format(money));
			// Both amount fields are parsed whatever the mode, so non-numeric text in the hidden
			// panel also stops the submit here.
			try {
				if (!StringUtils.isEmpty(tixian))
					dtixian = Double.parseDouble(tixian);
				if (!StringUtils.isEmpty(cost))
					dcost = Double.parseDouble(cost);
			} catch (NumberFormatException e) {
				dataManager.showToast("亲,提现金额,请输入阿拉伯数字");
				btnPut.setClickable(true);
				return;
			}
			// Checks run in order bank, city, name, card, balance, amount; an empty amount gives
			// dcost 0, passes the balance check and is caught by the last one.
			if (zhifubao_yhk) {
				if (StringUtils.isEmpty(back)) {
					dataManager.showToast("亲,请选择开户银行");
					btnPut.setClickable(true);
					return;
				} else if (StringUtils.isEmpty(bankBranchName)) {
					dataManager.showToast("请输入开户银行所在省市");
					btnPut.setClickable(true);
					return;
				} else if (StringUtils.isEmpty(backName)) {
					dataManager.showToast("亲,请输入开户名");
					btnPut.setClickable(true);
					return;
				} else if (StringUtils.isEmpty(backNumber)) {
					dataManager.showToast("亲,请输入银行卡号");
					btnPut.setClickable(true);
					return;
				} else if (dcost - dmon > 0) {
					dataManager.showToast("亲,余额不足不能提现");
					btnPut.setClickable(true);
					return;
				} else if (StringUtils.isEmpty(cost)) {
					dataManager.showToast("亲,请输入提现金额");
					btnPut.setClickable(true);
					return;
				}
			}
			// Alipay checks: amount, holder name, account, then balance.
			if (!zhifubao_yhk) {
				if (StringUtils.isEmpty(tixian)) {
					dataManager.showToast("亲,请输入提现金额");
					btnPut.setClickable(true);
					return;
				} else if (StringUtils.isEmpty(zhifubao)) {
					dataManager.showToast("亲,请输入支付宝持有者姓名");
					btnPut.setClickable(true);
					return;
				} else if (StringUtils.isEmpty(zhifubao_name)) {
					dataManager.showToast("亲,请输入支付宝账号");
					btnPut.setClickable(true);
					return;
				} else if (dtixian - dmon > 0) {
					dataManager.showToast("亲,余额不足不能提现");
					btnPut.setClickable(true);
					return;
				}
			}
			try {
				amount = 0;

				if (!zhifubao_yhk)
					amount = dtixian;
				else
					amount = dcost;

				// The int cast truncates, so 99.9 becomes 99 and is rejected, while 150.5 passes
				// here but leaves remainder 50.5 and fails the next test; 300 passes both and 250
				// fails the second.
				if ((int) amount < 100) {
					dataManager.showToast("亲,提现的金额不能小于100元哦");
					btnPut.setClickable(true);
					return;
				} else if (amount % 100 != 0) {
					dataManager.showToast("亲,提现的金额必须是100元的整数倍");
					btnPut.setClickable(true);
					return;
				}
			} catch (Exception e) {
				dataManager.showToast("亲,提现金额,请输入阿拉伯数字");
				btnPut.setClickable(true);
				return;
			}
			// A fresh CommitUserAccount replaces the one readData built, holding only the active
			// mode's values.
			if (StringUtils.checkNet(this)) {
				if (zhifubao_yhk) {
					commitUserAccount = new CommitUserAccount();
					commitUserAccount.setUserType("2");
					commitUserAccount.setBankName(back);
					commitUserAccount.setBranchName(bankBranchName);
					commitUserAccount.setRealName(backName);
					commitUserAccount.setBankCard(backNumber);
					commitUserAccount.setAliPay("");
					commitUserAccount.setDefaultBank("bank");
					// By this point the amount is a whole multiple of 100, so building it from the
					// double keeps the exact value.
					commitUserAccount.setMoney(new BigDecimal(dcost));
				} else {
					commitUserAccount = new CommitUserAccount();
					commitUserAccount.setUserType("2");
					commitUserAccount.setBankName("");
					// The city label is sent as branch name in Alipay mode too.
					commitUserAccount.setBranchName(bankBranchName);
					commitUserAccount.setBankCard("");
					commitUserAccount.setRealName(zhifubao);
					commitUserAccount.setMoney(new BigDecimal(tixian));
					commitUserAccount.setAliPay(zhifubao_name);
					commitUserAccount.setDefaultBank("alipay");
				}
				// The positive button only re-enables submit; the negative one dims it and sends
				// the request, leaving submit disabled until the request ends.
				new AlertDialogUtils(this)
						.builder()
						.setCancelable(false)
						.setTitle("确定提现" + amount + "么")
						.setPositiveButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
								btnPut.setClickable(true);
							}
						})
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								btnPut.setBackgroundResource(R.drawable.secondary_button_bg);
								if (zhifubao_yhk)
									;
								commitUserAccount(commitUserAccount);
							}
						}).show();
			} else
				dataManager.showToast(R.string.NoSignalException);
			break;
		case R.id.rlBank:
			showBankName();
			break;
		}
	}

	/**
	 * Mode 1 slides a highlight label to the bank card half of btn_nav, any other value slides it
	 * back to the Alipay half; the label is created once, sized to half the bar's width at the
	 * time of the first tap, and the button beneath it has its text cleared so the label's text
	 * shows instead.
	 */
	private void btnAnimal(int i) {
		if (i == 1) {
			with_zfb.setBackgroundResource(R.drawable.bg_null);// 支付宝
			if (textView == null) {
				textView = new TextView(this);
				textView.setWidth(btn_nav.getWidth() / 2);
				textView.setHeight(with_zfb.getHeight());
				textView.setTextColor(0xFFFFFFFF);
				textView.setTextSize(18);
				textView.setBackgroundResource(R.drawable.primary_button_bg);
				textView.setGravity(Gravity.CENTER);
				btn_nav.addView(textView);
			}
			textView.setText("提现到银行卡");
			with_yhk.setText("");
			with_zfb.setText("提现到支付宝");
			// Moves from x 0 to half the bar's width, e.g. 0 to 360 px for a 720 px bar.
			animation = new TranslateAnimation(0, btn_nav.getWidth() / 2, 0, 0);
		} else {
			with_zfb.setBackgroundResource(R.drawable.bg_null);// 支付宝
			if (textView == null) {
				textView = new TextView(this);
				textView.setTextColor(0xFFFFFFFF);
				textView.setTextSize(18);
				textView.setWidth(btn_nav.getWidth() / 2);
				textView.setHeight(with_zfb.getHeight());
				textView.setBackgroundResource(R.drawable.primary_button_bg);
				textView.setGravity(Gravity.CENTER);
				btn_nav.addView(textView);
			}

			textView.setText("提现到支付宝");
			with_zfb.setText("");
			with_yhk.setText("提现到银行卡");
			animation = new TranslateAnimation(btn_nav.getWidth() / 2, 0, 0, 0);
		}
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(80);
		// Keeps the label at its end position after the 80 ms slide instead of snapping back.
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		animation.setZAdjustment(1);
		textView.startAnimation(animation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Takes the picked city from CityListActivity into the bank panel's city label.
		if (requestCode == 73621 && resultCode == RESULT_OK) {
			if (data.hasExtra("city"))
				tvBackCityName.setText(data.getStringExtra("city"));
		}
		// When the done screen reports flag true, its "money" string is rounded to two decimals
		// and subtracted: balance 1000 and "300" give "300.00" and a balance of 700.0; submit is
		// re-enabled either way.
		if (requestCode == 126371 && resultCode == 126371) {
			if (data.hasExtra("flag") && data.getBooleanExtra("flag", false)) {
				String str=df.format(Double.parseDouble(data.getStringExtra("money")));
				money =money-Double.parseDouble(str);
				ava_money.setText(money + "");
				tv_ava_money.setText(money + "");
			}
			btnPut.setBackgroundResource(R.drawable.primary_button_bg);
			btnPut.setClickable(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the bank names from R.array.bank_list in a bottom sheet; a tap writes the name into
	 * tvBack, which submit requires in bank mode.
	 */
	private void showBankName() {
		timeList = new ArrayList<String>();
		timeList = initBackData(timeList);
		final BottomView bv = new BottomView(WithdrwaCashTruckActivity.this,
				R.style.ActionSheetDialogStyle, R.layout.back_list);
		ListView lv_menu_list = (ListView) bv.getView().findViewById(
				R.id.lvBack);
		TextView tvCancel = (TextView) bv.getView().findViewById(
				R.id.tv_cancel_add_goods);
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bv.dismissBottomView();
			}
		});

		bv.setAnimation(R.style.BottomToTopAnim);
		BackAdapter adapter = new BackAdapter(this, timeList);
		// Each row is counted as 45 dp; if all rows together exceed two thirds of the screen
		// height less 24 dp, the list is capped at that height and scrolls.
		int viewHieght = DataManager.dipToPixels(timeList.size() * 45);
		int heightPixels = Screen.getInstance().heightPixels
				- DataManager.dipToPixels(12.0F) * 2;
		ViewGroup.LayoutParams params = lv_menu_list.getLayoutParams();
		if (viewHieght > heightPixels * 2 / 3) {
			params.height = heightPixels * 2 / 3;
			lv_menu_list.setLayoutParams(params);
		} else {
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		lv_menu_list.setAdapter(adapter);
		bv.showBottomView(true);
		lv_menu_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tvBack.setText(timeList.get(position));
				bv.dismissBottomView();
			}
		});

	}

	/**
	 * Appends every entry of the string array to the given list and returns that same list.
	 */
	private ArrayList<String> initBackData(ArrayList<String> listStr) {// 获取数据源
		String[] bank_list = getResources().getStringArray(R.array.bank_list);
		for (int i = 0; i < bank_list.length; i++) {
			listStr.add(bank_list[i]);
		}
		return listStr;
	}

}
