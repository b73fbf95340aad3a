/*
 * Login screen using a phone number and an SMS code. A text watcher enables the code button only
 * for a valid number while no countdown runs; tapping it requests a code, and a successful reply
 * starts a 30 second countdown driven by the ticking runnable on mHandler. The login button checks
 * both fields and passes them to RegControl as message 12; refresh() then dismisses the loading
 * dialog and either shows an error or opens registration or home. onDestroy drops any pending
 * tick.
 */
package com.ixnevex.truck.biz.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.base.RefreshDataActivity;
import com.ixnevex.base.view.NewButton;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.register.RegControl;
import com.ixnevex.model.register.RegisterModel;
import com.ixnevex.model.user.LoginModel;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.view.CleanableEditText;

import java.util.regex.Pattern;

public class SMSVerificationActivity extends BaseTitleBarActivity implements RefreshDataActivity {
	NewButton sms_login,sms_register,btn_sms_vcode; //登录按钮和注册按钮
	CleanableEditText sms_phone,et_sms_vcode; //手机号码和 验证码
    /**
     * Created in initPageView with httpDataHandler, so getVcode must not run before that.
     */
    private CommonNetHelper netHelper;
    /**
     * Runs the countdown on the thread that created the activity; its pending posts are cleared in
     * onDestroy.
     */
    private Handler mHandler = new Handler();
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_regisist_sms_ver;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initPageView() {
		getSupportActionBar().setTitle("验证码登录");
        getSupportActionBar().setLeftSubTitle(getString(R.string.back));
        getSupportActionBar().showBackIcon();
        // httpDataHandler is a field initializer, so it is already set when this runs.
        netHelper=new CommonNetHelper(httpDataHandler);
		sms_login = (NewButton) findViewById(R.id.sms_login);
		sms_register = (NewButton) findViewById(R.id.sms_register);
		btn_sms_vcode=(NewButton) findViewById(R.id.btn_sms_vcode);
		et_sms_vcode=(CleanableEditText) findViewById(R.id.et_sms_vcode);
		et_sms_vcode.setOnFocusChangeListener(focusChangeListener);
		sms_phone=(CleanableEditText) findViewById(R.id.sms_phone);

	}
	
	@Override
	protected void initPageViewListener() {
		sms_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String phoneNum=sms_phone.getText().toString().trim();
                // tick is 0 before any request and after a countdown ends, and 30 only in the 10
                // ms between sendSuccess and the first tick, so the button is left alone while the
                // countdown shows.
                if (tick <= 0||tick==30){
                    // Mobile numbers must be 11 digits starting with 1 and then 3 to 8; an invalid
                    // number only deselects, as beforeTextChanged already disabled clicks.
                    if (!Pattern.matches("^1[3-8][0-9]{9}$", phoneNum)) {
                        btn_sms_vcode.setSelected(false);
                    }else{
                        btn_sms_vcode.setClickable(true);
                        btn_sms_vcode.setSelected(true);
                        btn_sms_vcode.setBackgroundResource(R.color.primary_bg_pressed);
                    }
                }
			}

			@Override
			public void afterTextChanged(Editable s) {
                String phoneNum=sms_phone.getText().toString().trim();
                if (tick <= 0 || tick == 30) {
                    if (!Pattern.matches("^1[3-8][0-9]{9}$", phoneNum)) {
                        btn_sms_vcode.setSelected(false);
                    } else {
                        btn_sms_vcode.setClickable(true);
                        btn_sms_vcode.setSelected(true);
                        btn_sms_vcode.setBackgroundResource(R.color.primary_bg_pressed);
                    }
                }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every edit, even mid countdown, disabling and graying the button
                // until the later callbacks find a valid number while idle.
                btn_sms_vcode.setClickable(false);
                btn_sms_vcode.setBackgroundResource(R.color.alertdialog_line);
			}
		});
		
		sms_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pm=sms_phone.getText().toString().trim();
				if(!Pattern.matches("^1[3-8][0-9]{9}$", pm)){
					Toast.makeText(SMSVerificationActivity.this, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
				}else{
					String vcode=et_sms_vcode.getText().toString().trim();
					// The code must be 4 to 8 digits.
					if(!Pattern.matches("^[0-9]{4,8}$", vcode)){
						Toast.makeText(SMSVerificationActivity.this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
					}else{
						// The login runs through RegControl's loginHandler as message 12 with the
						// phone and code; the loading dialog stays up until refresh() dismisses
						// it.
						RegControl ctl=new RegControl(SMSVerificationActivity.this, "SMSVerification");
						ctl.addActivity(SMSVerificationActivity.this);
						Message msg=new Message();
						msg.what=12;
						msg.obj=LoginModel.getLoginVALParams(pm, vcode);
						ctl.loginHandler.sendMessage(msg);
						dialogTools.showModelessLoadingDialog(false);
					}
				}
			}
		});

		btn_sms_vcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                getVcode();
			}
		});

		sms_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SMSVerificationActivity.this, BaseRegisterActivity.class));
                finish();
			}
		});
	}

    /**
     * Disables the button before checking, so repeated taps cannot send twice; with an invalid
     * number it stays disabled until the next edit re-enables it.
     */
    private void getVcode() {
        btn_sms_vcode.setSelected(false);
        btn_sms_vcode.setClickable(false);
        btn_sms_vcode.setBackgroundResource(R.color.alertdialog_line);
        String phoneNumber=sms_phone.getText().toString().trim();
        if(Pattern.matches("^1[3-8][0-9]{9}$", phoneNumber)){
            dialogTools.showModelessLoadingDialog(false);
            netHelper.requestNetData(RegisterModel.getSMSVerifyRequestBuilder(phoneNumber));
        }else{
            Toast.makeText(SMSVerificationActivity.this, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
        }
    }

	/**
	 * Starts at 30 and shows the first tick after 10 ms instead of waiting a full second.
	 */
	private void sendSuccess() {
		tick=30;
        mHandler.postDelayed(ticking, 10);
	}

	/**
	 * Dismisses the dialog for any reply but reacts only to the code request: success starts the
	 * countdown, a server refusal shows its ErrMsg and re-enables the button, and an unparsed body
	 * re-enables it with the network warning.
	 */
	private HttpDataHandler httpDataHandler = new HttpDataHandler() {
		@Override
		public void onResponse(String jsonString, int connectionId) {
			dialogTools.dismissLoadingdialog();
			if (connectionId == RegisterModel.VCODE_LOGIN_GET_VCODE) {
				CommonBean bean = netHelper.getResponseValue(jsonString, CommonBean.class);
				if (bean != null) {
					if (bean.isSuccess()) {
						sendSuccess();
					} else {
						showInfo(bean.ErrMsg);
						sendFail();
					}
				} else {
					sendCodeResponseFail();
				}
			}
		}

		@Override
		public void onFail(int connectionId, boolean exception) {
			dialogTools.dismissLoadingdialog();
			if (connectionId == RegisterModel.VCODE_LOGIN_GET_VCODE) {
				sendCodeResponseFail();
			}
		}
	};

	private void sendFail() {
		btn_sms_vcode.setSelected(true);
		btn_sms_vcode.setClickable(true);
		btn_sms_vcode.setBackgroundResource(R.color.primary_bg_pressed);
	}

	private void sendCodeResponseFail() {
		sendFail();
		showInfo(getString(R.string.net_warning));
	}

	/**
	 * Seconds left in the countdown; 0 when idle.
	 */
	int tick;
    Runnable ticking = new Runnable() {

        @Override
        public void run() {
        	btn_sms_vcode.setClickable(false);
        	// Shows the value before decrementing: tick 30 displays 30 and becomes 29; the run
        	// showing 1 drops tick to 0 and restores the button text in the same run.
        	btn_sms_vcode.setText(String.format("%d秒后可重新获取", tick));
            tick -- ;
            if (tick <= 0) {
            	btn_sms_vcode.setSelected(true);
            	btn_sms_vcode.setText("重新获取验证码");
            	btn_sms_vcode.setClickable(true);
            	btn_sms_vcode.setBackgroundResource(R.color.primary_bg_pressed);
            } else {
                mHandler.postDelayed(ticking, 1000);
            }

        }
    };

	@Override
	protected void onDestroy() {
		// Removes the pending tick so it cannot touch the button after the views are gone.
		mHandler.removeCallbacks(ticking);
		super.onDestroy();
	}

	@Override
	public void refresh(Message msg) {
		// what 1 carries an error String; any other what must carry a Boolean. True opens
		// registration with the IsNeed flag and the learn URL, false goes home.
		if (msg.what == 1) {
			dialogTools.dismissLoadingdialog();
			showInfo((String)msg.obj);
		} else {
			dialogTools.dismissLoadingdialog();
			boolean need = (boolean)msg.obj;
			if(need){
				startActivity(new Intent(SMSVerificationActivity.this, BaseRegisterActivity.class)
						.putExtra("IsNeed", true)
						.putExtra("url", UserInfoCommon.getInstance().getLearnUrl()));
				finish();
			}else{
				gotoActivity(HomeActivity.class, true);
			}
		}
	}
}
