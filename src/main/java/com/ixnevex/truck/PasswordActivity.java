/*
 * Resets a forgotten password through an SMS code. Tapping the get-code button checks the phone
 * number, starts a 30-second countdown driven by the ticking runnable on mHandler, asks the server
 * for a code and registers an SmsContent observer on the SMS provider that is given the code
 * field. The text watchers on the phone field and the countdown share tick and bGet to decide
 * which of the two code buttons shows. Submitting checks number, code and password and calls the
 * reset service, and a good reply fills Global's user and truck profile, saves it and opens the
 * main screen.
 */
package com.ixnevex.truck;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnevex.model.register.SmsContent;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.Global;
import com.ixnevex.model.TruckUserProfile;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.AppService.PostContext;
import com.ixnevex.shared.AppService.WebServiceCallback;
import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.SmsReceiver;
import com.ixnevex.shared.TruckNo1App;
import com.ixnevex.shared.TruckService;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class PasswordActivity extends BaseTruckActivity {

	/**
	 * Eleven digits, a leading 1 and a second digit from 3 to 8; e.g. 13812345678 matches and
	 * 12812345678 does not.
	 */
	public static final String RegxPhoneNumberInput = "^1[3-8][0-9]{9}$";
	/**
	 * Four to eight digits only; 123 and 123456789 are both rejected.
	 */
	public static final String RegxValidationInput = "^[0-9]{4,8}$";
	/**
	 * Set on the first accepted code request and never cleared in this class, so afterwards the
	 * watchers act only once tick has run down to 0 or below.
	 */
	boolean bGet = false;
	/**
	 * 30 means the countdown was just reset or never ran, and 0 or less means it finished. The
	 * text watchers only swap buttons when it finished or before the first request.
	 */
	int tick = 30;
	/**
	 * Each run shows the current tick on btnValidate, then decrements; a request at time 0 shows
	 * 30 after one second and 1 after thirty seconds, when tick reaches 0 and btnValidate2 takes
	 * over with retry text. Until then it reposts itself one second later.
	 */
	Runnable ticking = new Runnable() {

		@Override
		public void run() {
			btnValidate.setText(String.format("%d秒后可重新获取", tick));
			btnValidate.setVisibility(View.VISIBLE);
			btnValidate2.setVisibility(View.GONE);

			tick--;
			if (tick <= 0) {
				btnValidate2.setText("重新获取验证码");

				btnValidate.setVisibility(View.GONE);
				btnValidate2.setVisibility(View.VISIBLE);
			} else {
				mHandler.postDelayed(ticking, 1000);
			}
		}
	};

	Button btnValidate;
	Button btnValidate2;
	/**
	 * Starts from the saved user's number; onClick_buttonOk overwrites it with the typed number,
	 * which onResetPassword then stores.
	 */
	String phoneNumber = Global.user.phoneNumber;
	EditText edit_validation_code;
	EditText mPhoneNumber;
	EditText mCity;
	EditText mValidation;
	private SmsContent smsContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);

		// edit_validation_code and mValidation look up the same view, so the field handed to
		// SmsContent is the one submit reads.
		edit_validation_code = (EditText) findViewById(R.id.edit_validation_code);
		mPhoneNumber = (EditText) findViewById(R.id.edit_phone_number);
		mValidation = (EditText) findViewById(R.id.edit_validation_code);
		btnValidate = (Button) findViewById(R.id.button_validation_get_code);
		btnValidate2 = (Button) findViewById(R.id.button_validation_get_code2);
		mPhoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				String phoneNumber = mPhoneNumber.getText().toString().trim();
				// Touches the buttons only before any request or once the countdown has run out,
				// since mid-countdown the ticking runnable sets them. A number matching the
				// pattern shows btnValidate2, anything else shows btnValidate.
				if (tick <= 0 || (tick == 30 && !bGet)) {
					if (!Pattern.matches(RegxPhoneNumberInput, phoneNumber)) {
						btnValidate.setVisibility(View.VISIBLE);
						btnValidate2.setVisibility(View.GONE);
					} else {
						btnValidate.setVisibility(View.GONE);
						btnValidate2.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Runs before every edit and always shows btnValidate; the two later callbacks
				// then restore btnValidate2 if the new text is a valid number and the countdown
				// state allows it.
				btnValidate.setVisibility(View.VISIBLE);
				btnValidate2.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String phoneNumber = mPhoneNumber.getText().toString().trim();
				if (tick <= 0 || (tick == 30 && !bGet)) {
					if (!Pattern.matches(RegxPhoneNumberInput, phoneNumber)) {
						btnValidate.setVisibility(View.VISIBLE);
						btnValidate2.setVisibility(View.GONE);
					} else {
						btnValidate.setVisibility(View.GONE);
						btnValidate2.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		parseIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		if (smsContent != null) {
			getContentResolver().unregisterContentObserver(smsContent);
			smsContent = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick_titleBack(View view) {
		finish();
	}

	public void onClick_buttonGet(View view) {
		// This local shadows the phoneNumber field, which this method leaves unchanged.
		final String phoneNumber = mPhoneNumber.getText().toString().trim();
		
		if (Pattern.matches(RegxPhoneNumberInput, phoneNumber)) {
			// btnValidate is disabled here and is not enabled again anywhere in this class.
			btnValidate.setEnabled(false);
			bGet = true;
			// tick stays 30 until the first tick one second later; bGet keeps the watchers
			// idle during that second.
			tick = 30;
			mHandler.postDelayed(ticking, 1000);
			
			AppService.getValidationFor(this, phoneNumber, "Forgot Password", 2, 131074).invoke(new WebServiceCallback() {

				@Override
				public boolean onSuccess(PostContext postContext) {

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(PasswordActivity.this, "验证码已发送，请注意查收短信", Toast.LENGTH_SHORT).show();
						}
					});
					return true;
				}

				@Override
				public boolean onFailure(PostContext postContext) {

					// A failure stops the countdown and tells the user.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mHandler.removeCallbacks(ticking);
							// Setting tick to 0 lets the text watchers swap the buttons again at
							// once.
							tick = 0;
							btnValidate.setVisibility(View.GONE);
							btnValidate2.setVisibility(View.VISIBLE);
							Toast.makeText(PasswordActivity.this, "验证码获取失败，请重试", Toast.LENGTH_SHORT).show();
						}
					});
					// Returns true because the failure has been handled here.
					return true;
				}

			});
            // Watches the SMS provider with a SmsContent that is handed the code field. Each tap
            // with a valid number replaces the previous observer.
            ContentResolver resolver = getContentResolver();
            if (smsContent != null) {
                resolver.unregisterContentObserver(smsContent);
            }
            smsContent = new SmsContent(new Handler(),this,edit_validation_code);
            resolver.registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
		} else {
			Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick_buttonOk(View view) {
		// Stores the typed number in the field so onResetPassword saves the number that was
		// submitted.
		phoneNumber = mPhoneNumber.getText().toString().trim();
		String validation = mValidation.getText().toString().trim();
		final String password = ((EditText) findViewById(R.id.edit_new_password)).getText().toString();
		// Checks run in order and stop at the first failure: number, then a 4 to 8 digit code,
		// then a non-empty password; the password is not trimmed.
		if (!Pattern.matches(RegxPhoneNumberInput, mPhoneNumber.getText().toString().trim())) {
			Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
		} else if (!Pattern.matches(RegxValidationInput, validation)) {
			Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入新的密码", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.wait_for_submiting, Toast.LENGTH_SHORT).show();
			TruckService.resetPassword(this, phoneNumber, password, validation, 131074).invoke(new WebServiceCallback() {

				@Override
				public boolean onSuccess(PostContext postContext) {
					onResetPassword(postContext);
					return true;
				}

				@Override
				public boolean onFailure(PostContext postContext) {
					return onLoginFailure();
				}
			});
			// Runs right after the request is sent, without waiting for its reply.
			SmsReceiver.cancel();
		}
	}

	/**
	 * Shows one message for both a failed request and a null d payload, and returns true so it can
	 * serve as the onFailure result.
	 */
	boolean onLoginFailure() {
		TruckNo1App.showToast("手机号或验证码错误，请检查重试");
		return true;
	}

	void onResetPassword(PostContext postContext) {
		// A reply without a d key is a format error; a d key holding null counts as a wrong number
		// or code.
		if (!postContext.jsonResp.has("d")) {
			TruckNo1App.showToast("没有收到正确的数据格式");
			return;
		}
		if (postContext.jsonResp.isNull("d")) {
			onLoginFailure();
		} else {
			TruckApp.postConnect(phoneNumber);

			try {
				JSONObject j = (JSONObject) postContext.data;
				TruckUserProfile p = new TruckUserProfile();

				// Global fields change only if the profile parses; loginName takes the same value
				// as name.
				if (p.fromJson(j)) {

					Global.user.phoneNumber = phoneNumber;

					Global.user.ID = p.UserID;
					Global.truckUser.name = p.name;
					Global.truckUser.truckNo = p.truckNo;
					Global.truckUser.truckType = p.truckType;
					Global.truckUser.verified = p.verified;
					Global.truckUser.loginName = p.name;
				}

				// The active city is set and the user saved whether or not the profile parsed, so
				// a parse failure still saves and moves to the main screen.
				Global.user.activeCity = "上海";
				Global.user.save(this);

				// 切换到主界面
				Intent intent = new Intent(this, TruckMainActivity.class);
				intent.putExtra("PhoneNumber", Global.user.phoneNumber);
				startActivity(intent);
				finish();

			} catch (Exception ex) {
				// Any exception from parsing, saving or starting the main screen is reported, and
				// this screen stays open.
				Diagnostic.onException(ex, "onResetPassword()");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// Back opens LoginActivity and consumes the key without calling finish; any other key goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			ret = true;
		}

		if (ret) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
