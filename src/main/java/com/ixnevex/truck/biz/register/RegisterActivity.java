/*
 * Runs the first step of account registration: phone, SMS code, password, name and an optional
 * referrer phone. The get-code button checks the phone, sends a broadcast, arms an SMS listener,
 * starts a 30-second countdown and requests a code. The next-step button validates the fields
 * locally, then asks the server to check the phone and code. Responses are routed by connection
 * id: 100 is handled as the code request and registers an SMS observer, and 101 as the phone
 * check, which opens TruckInfomationActivity for a result. The tick field is shared by the
 * countdown and the phone text watcher, which re-enables the button only when no countdown is
 * running.
 */
package com.ixnevex.truck.biz.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.register.RegisterModel;
import com.ixnevex.model.register.SmsContent;
import com.ixnevex.model.register.ValidateNewPhoneResponse;
import com.ixnevex.truck.R;
import com.ixnevex.truck.receiver.SmsReceiver;
import com.ixnevex.util.ParameterCheckUtil;

import java.util.regex.Pattern;

public class RegisterActivity extends BaseTitleBarActivity {
    /**
     * Request code for the next screen, matched again in onActivityResult.
     */
    final int REGISTER_RESULT_OK = 1000;
    private EditText etPhone, etCode, etPwd, etName, etRecommendName;
    TextView tvLogin;
    private Button btnGetCode;
    /**
     * Seconds left in the resend countdown; 0 before the first request and back to 0 once the
     * countdown ends.
     */
    int tick;
    private RegisterModel registerModel;
    private CommonNetHelper commonNetHelper;
    /**
     * Created during field initialisation on the UI thread, so the countdown runnable touches the
     * button on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Observer from the latest successful code request, kept so it can be unregistered later.
     */
    private SmsContent smsContent;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle(getString(R.string.register_base_title));
        getSupportActionBar().setLeftSubTitle(getString(R.string.back));
        getSupportActionBar().showBackIcon();
        tvLogin = (TextView) findViewById(R.id.tv_regisit_login);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_vcode);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etName = (EditText) findViewById(R.id.et_name);
        etRecommendName = (EditText) findViewById(R.id.et_recommend_phone);
        btnGetCode = (Button) findViewById(R.id.btn_pwd_vcode);
        registerModel = new RegisterModel();
        commonNetHelper = new CommonNetHelper(httpDataHandler);
    }

    /**
     * Shows a message and returns false for a phone that ParameterCheckUtil rejects; checkCode
     * works the same way for the code field.
     */
    public boolean checkPhone() {
        if (!ParameterCheckUtil.verifyPhone(etPhone.getText().toString())) {
            showInfo("请输入有效的手机号码");
            return false;
        }
        return true;
    }

    public boolean checkCode() {
        if (!ParameterCheckUtil.verifyPhoneCode(etCode.getText().toString())) {
            showInfo("请输入有效的验证码");
            return false;
        }
        return true;
    }

    @Override
    protected void initPageViewListener() {
        initTextWatcher();
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the phone is checked, so if the check fails it
                // stays unclickable until the next edit of the phone field re-enables it.
                btnGetCode.setSelected(false);
                btnGetCode.setClickable(false);
                btnGetCode.setBackgroundResource(R.color.alertdialog_line);
                if (checkPhone()) {
                    Intent intent = new Intent("com.ixnevex.truck.receiver.MyStartReceiver");
                    sendBroadcast(intent);
                    // The extracted code is posted 20 ms later through the button's view, which
                    // puts the setText call on the UI thread.
                    SmsReceiver.listenAndExtractSingle(getString(R.string.register_validation_pattern),
                            getString(R.string.register_validation_pattern_extract),
                            new SmsReceiver.OnExtractListener() {
                                @Override
                                public void onExtract(final String extractedText) {
                                    // now we get the validation code
                                    btnGetCode.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            etCode.setText(extractedText);
                                        }
                                    }, 20);
                                }
                            });
                    // removeCallbacks drops any pending tick first, so a second request cannot
                    // start a second countdown that would decrement tick twice per second.
                    tick = 30;
                    mHandler.removeCallbacks(ticking);
                    mHandler.postDelayed(ticking, 1000);
                    commonNetHelper.requestNetData(new RegisterModel().getValidationCodeBuilder(etPhone.getText().toString()));
                }
            }
        });

        findViewById(R.id.btn_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPhone() && checkCode()) {
                    String password = etPwd.getText().toString();
                    // Password rules: it must not be empty and needs at least 6 characters, so
                    // "12345" is rejected.
                    if (TextUtils.isEmpty(password)) {
                        showInfo("请输入密码");
                        return;
                    } else if (password.length() < 6) {
                        showInfo("请输入至少6位密码");
                        return;
                    }
                    String name = etName.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        showInfo("请输入姓名");
                        return;
                    }
                    String phoneNumber = etPhone.getText().toString();
                    // Compares the trimmed referrer with the untrimmed phone, ignoring case.
                    if (phoneNumber.equalsIgnoreCase(etRecommendName.getText().toString().trim())) {
                        showInfo("输入有误，推荐人不能为自己");
                        return;
                    }
                    // The loading dialog is dismissed in onResponse for every connection id.
                    dialogTools.showModelessLoadingDialog();
                    commonNetHelper.requestNetData(new RegisterModel().getValidatePhoneNewBuilder(etPhone.getText().toString(), etCode.getText().toString()));
                }
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTextWatcher() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit first disables the button; the two callbacks below re-enable it only
                // when the new number is valid.
                btnGetCode.setClickable(false);
                btnGetCode.setBackgroundResource(R.color.alertdialog_line);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneNum = etPhone.getText().toString().trim();
                // True when no countdown is running: tick is 0 before any request or after a
                // countdown ends, and still 30 in the first second before ticking first runs.
                if (tick <= 0 || tick == 30) {
                    // Eleven digits starting with 1 and then 3 to 8, so 13812345678 matches and
                    // 12812345678 does not.
                    String pattern = "^1[3-8][0-9]{9}$";
                    if (!Pattern.matches(pattern, phoneNum)) {
                        // An invalid number leaves the button unclickable, as set in
                        // beforeTextChanged.
                        btnGetCode.setSelected(false);
                    } else {
                        btnGetCode.setClickable(true);
                        btnGetCode.setSelected(true);
                        btnGetCode.setBackgroundResource(R.color.primary_bg_pressed);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the onTextChanged check on the final text.
                String phoneNum = etPhone.getText().toString().trim();
                if (tick <= 0 || tick == 30) {
                    String pattern = "^1[3-8][0-9]{9}$";
                    if (!Pattern.matches(pattern, phoneNum)) {
                        btnGetCode.setSelected(false);
                    } else {
                        btnGetCode.setClickable(true);
                        btnGetCode.setSelected(true);
                        btnGetCode.setBackgroundResource(R.color.primary_bg_pressed);
                    }
                }
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /**
     * Each run shows tick and then decrements it: the run at 1 s shows 30, and the run at 30 s
     * shows 1, brings tick to 0 and at once swaps in the retry text and re-enables the button.
     */
    Runnable ticking = new Runnable() {

        @Override
        public void run() {
            btnGetCode.setClickable(false);
            btnGetCode.setText(String.format("%d秒后可重新获取", tick));
            tick--;
            if (tick <= 0) {
                btnGetCode.setSelected(true);
                btnGetCode.setText("重新获取验证码");
                btnGetCode.setClickable(true);
                btnGetCode.setBackgroundResource(R.color.primary_bg_pressed);
            } else {
                mHandler.postDelayed(ticking, 1000);
            }
        }
    };

    private final HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String json, int connectionId) {
            // Runs for both connection ids, including the code request, which never showed the
            // dialog.
            dialogTools.dismissLoadingdialog();
            switch (connectionId) {
                case 100:
                    // A null result is ignored without any message.
                    ValidateNewPhoneResponse codeRespone = commonNetHelper.getResponseValue(json, ValidateNewPhoneResponse.class);
                    if (codeRespone != null) {
                        if (codeRespone.isSuccess()) {
                            showInfo("验证码已发送，请注意查收短信");
                            // Removes the observer from an earlier request before adding a new
                            // one, so repeated requests do not stack observers.
                            if (smsContent != null) {
                                getContentResolver().unregisterContentObserver(smsContent);
                            }
                            // SmsContent receives etCode so it can write the code it finds.
                            smsContent = new SmsContent(new Handler(), RegisterActivity.this, etCode);
                            // Watches the SMS store, descendants included, so SmsContent can fill
                            // etCode. Only the observer of the latest successful request stays registered.
                            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
                        } else {
                            showInfo(codeRespone.ErrMsg);
                        }
                    }
                    break;
                case 101:
                    CommonBean validateNewPhone = commonNetHelper.getResponseValue(json, CommonBean.class);
                    if (validateNewPhone != null && validateNewPhone.isSuccess()) {
                        // Passes every entered field to the next registration step under fixed
                        // keys.
                        Intent intent = new Intent(RegisterActivity.this, TruckInfomationActivity.class);
                        Bundle b = new Bundle();
                        b.putString("phoneNum", etPhone.getText().toString());
                        b.putString("validation", etCode.getText().toString());
                        b.putString("password", etPwd.getText().toString());
                        b.putString("name", etName.getText().toString());
                        String recommendPhone = etRecommendName.getText().toString();
                        // The referrer extra is always present as a string, empty when the field
                        // is blank.
                        if (TextUtils.isEmpty(recommendPhone)) {
                            recommendPhone = "";
                        }
                        b.putString("recommend", recommendPhone);
                        intent.putExtras(b);
                        startActivityForResult(intent, REGISTER_RESULT_OK);
                    } else {
                        // A null parse result shows the generic network warning; otherwise the
                        // server's ErrMsg is shown.
                        dialogTools.showOneButtonAlertDialog(validateNewPhone == null ?
                                getResources().getString(R.string.net_warning) : validateNewPhone.ErrMsg, RegisterActivity.this, false);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            // Failure handling is the same for both connection ids.
            responseFailed();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the next step closes this screen and passes RESULT_OK back to its
        // caller.
        if (requestCode == REGISTER_RESULT_OK && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the SMS observer so it no longer holds this activity and etCode after
        // destruction.
        if (smsContent != null) {
            getContentResolver().unregisterContentObserver(smsContent);
            smsContent = null;
        }
        super.onDestroy();
    }
}
