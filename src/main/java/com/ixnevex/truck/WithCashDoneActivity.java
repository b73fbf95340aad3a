/*
 * Confirmation screen after a cash withdrawal: initView binds the views and the done button, then
 * initData fills the views from the intent extras name, account, money and time. initView has to
 * run first because initData writes into the views it finds. The done button and the back key both
 * open NewMyAccountActivity and finish this screen.
 */
package com.ixnevex.truck;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.my_account.NewMyAccountActivity;

public class WithCashDoneActivity extends BaseTruckActivity{
	TextView bank_or_zhifubao;// 银行或者支付宝
	TextView bank_zhifubao_name;// 卡号
	TextView cash_num;// 提现金额
	TextView textView2;// 到账时间
	Button btnput;
	String name;
	String money;
	String account;
	String time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash_done);
		initView();
		initData();
	}
	/**
	 * 设置一些传过来的值
	 */
	private void initData() {
		Intent intent = getIntent();
		// Each extra is read only if present, and each view is set only when its value is
		// non-empty, so a missing extra keeps the layout's text; e.g. time "2 hours" shows "预计2
		// hours到账".
		if (intent.hasExtra("name"))
			name = intent.getStringExtra("name");
		if (intent.hasExtra("money"))
			money = intent.getStringExtra("money");
		if (intent.hasExtra("account"))
			account = intent.getStringExtra("account");
		if (intent.hasExtra("time"))
			time = intent.getStringExtra("time");
		if (!StringUtils.isEmpty(name)) {
			bank_or_zhifubao.setText(name);
		}
		if (!StringUtils.isEmpty(account)) {
			bank_zhifubao_name.setText(account);
		}
		if (!StringUtils.isEmpty(money)) {
			cash_num.setText(money + "");
		}
		if (!StringUtils.isEmpty(time)) {
			textView2.setText("预计" + time + "到账");
		}
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		bank_or_zhifubao = (TextView) findViewById(R.id.bank_or_zhifubao);
		bank_zhifubao_name = (TextView) findViewById(R.id.bank_zhifubao_name);
		cash_num = (TextView) findViewById(R.id.cash_num);
		textView2 = (TextView) findViewById(R.id.textView2);
		btnput = (Button) findViewById(R.id.btnPutDone);
		// Finishing after the start keeps this confirmation screen out of the back stack.
		btnput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WithCashDoneActivity.this,
						NewMyAccountActivity.class));
				finish();
			}
		});
	}
	/*
	 * 当此页面按下返回键返回到我的账户
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Navigation happens on the key-down action, and super.onKeyDown still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			startActivity(new Intent(this, NewMyAccountActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
