/*
 * Resets or changes the password using a phone number, an SMS code and a new password. Typing in
 * the phone field enables the code button only for a matching number while no countdown runs.
 * Pressing it requests a code, and a successful reply starts a 30-second countdown driven by
 * mHandler and the ticking runnable, which share the tick counter with the text watcher. The
 * submit button checks all three fields and hands the reset to RegControl through a Message. The
 * outcome arrives through refresh, which shows an error or opens the register or home page.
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

/**
 * 忘记密码的界面
 */
public class PassWordActivity extends BaseTitleBarActivity implements RefreshDataActivity {
    CleanableEditText pwd_phone, et_pwd_vcode, et_reset_pwd;
    NewButton btn_pwd_vcode, pwd_register, pwd_login;
    private boolean fromMoreActivity;
    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_regisist_reset_pwd;
    }
    private CommonNetHelper netHelper;
    @Override
    protected void initPageView() {
        getSupportActionBar().setLeftSubTitle(getString(R.string.back));
        getSupportActionBar().showBackIcon();
        netHelper = new CommonNetHelper(httpDataHandler);
        et_reset_pwd = (CleanableEditText) findViewById(R.id.et_pwd_reset);
        et_reset_pwd.setOnFocusChangeListener(focusChangeListener);
        pwd_login = (NewButton) findViewById(R.id.pwd_login);
        pwd_register = (NewButton) findViewById(R.id.pwd_register);
        btn_pwd_vcode = (NewButton) findViewById(R.id.btn_pwd_vcode);
        et_pwd_vcode = (CleanableEditText) findViewById(R.id.et_pwd_vcode);
        et_pwd_vcode.setOnFocusChangeListener(focusChangeListener);
        pwd_phone = (CleanableEditText) findViewById(R.id.pwd_phone);
        // The caller's flag switches the page into change-password mode; without it the page keeps
        // the reset title and the register button.
        if(getIntent().getBooleanExtra("fromMoreActivity", false)) {//从个人信息 修改密码过来的
            fromMoreActivity = getIntent().getBooleanExtra("fromMoreActivity", true);
            et_reset_pwd.setHint("请输入6-16位密码");
            getSupportActionBar().setTitle("修改密码");
            pwd_register.setVisibility(View.GONE);
        }else {
            getSupportActionBar().setTitle("重设密码");
        }
    }

    @Override
    protected void initPageViewListener() {
        pwd_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit first greys and disables the button, and the two later callbacks
                // re-enable it only if the number still matches.
                btn_pwd_vcode.setClickable(false);
                btn_pwd_vcode.setBackgroundResource(R.color.alertdialog_line);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneNum = pwd_phone.getText().toString().trim();
                // tick is 0 before any code is sent and after a countdown ends, and 30 only in the
                // 10 ms before the first tick. During a countdown, edits therefore cannot
                // re-enable the button.
                if ((tick <= 0) || tick == 30) {
                    // Requires eleven digits, first 1 and second 3 to 8; for example 13812345678
                    // matches and 12812345678 does not.
                    if (!Pattern.matches("^1[3-8][0-9]{9}$", phoneNum)) {
                        btn_pwd_vcode.setSelected(false);
                    } else {
                        btn_pwd_vcode.setClickable(true);
                        btn_pwd_vcode.setSelected(true);
                        btn_pwd_vcode.setBackgroundResource(R.color.primary_bg_pressed);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNum = pwd_phone.getText().toString().trim();
                if ((tick <= 0) || tick == 30) {
                    if (!Pattern.matches("^1[3-8][0-9]{9}$", phoneNum)) {
                        btn_pwd_vcode.setSelected(false);
                    } else {
                        btn_pwd_vcode.setClickable(true);
                        btn_pwd_vcode.setSelected(true);
                        btn_pwd_vcode.setBackgroundResource(R.color.primary_bg_pressed);
                    }
                }
            }
        });
        pwd_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(BaseRegisterActivity.class, true);
            }
        });
        btn_pwd_vcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVcode();
            }
        });
        pwd_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pm = pwd_phone.getText().toString().trim();
                // Checks run in order and stop at the first failure: phone, then a code of 4 to 8
                // digits, then a password of 6 to 16 letters and digits, each after trimming.
                if (!Pattern.matches("^1[3-8][0-9]{9}$", pm)) {
                    Toast.makeText(PassWordActivity.this, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                String vcode = et_pwd_vcode.getText().toString().trim();
                if (!Pattern.matches("^[0-9]{4,8}$", vcode)) {
                    Toast.makeText(PassWordActivity.this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                String newPwd = et_reset_pwd.getText().toString().trim();
                if (!Pattern.matches("^[0-9a-zA-Z]{6,16}$", newPwd)) {
                    Toast.makeText(PassWordActivity.this, "请输入至少六位的密码", Toast.LENGTH_LONG).show();
                    return;
                }
                // The reset goes as message 15 to RegControl's handler with the built params, and
                // refresh closes the loading dialog shown next.
                RegControl ctl = new RegControl(PassWordActivity.this, "PassWordActivity");
                ctl.addActivity(PassWordActivity.this);
                Message msg = new Message();
                msg.what = 15;
                msg.obj = LoginModel.getResetParams(pm, newPwd, vcode);
                ctl.loginHandler.sendMessage(msg);
                dialogTools.showModelessLoadingDialog(false);
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    private void getVcode() {
        // The button is disabled before the number is checked; after an invalid number it stays
        // disabled until the text watcher re-enables it.
        btn_pwd_vcode.setSelected(false);
        btn_pwd_vcode.setClickable(false);
        btn_pwd_vcode.setBackgroundResource(R.color.alertdialog_line);
        String phoneNumber = pwd_phone.getText().toString().trim();
        if (Pattern.matches("^1[3-8][0-9]{9}$", phoneNumber)) {
            dialogTools.showModelessLoadingDialog();
            netHelper.requestNetData(RegisterModel.getForgetPwdVCodeLoginRequestBuilder(phoneNumber));

        } else {
            Toast.makeText(PassWordActivity.this, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Only the code request's id is handled; replies to other ids just close the loading dialog.
     */
    private HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            dialogTools.dismissLoadingdialog();
            if (connectionId == RegisterModel.FORGET_PWD_GET_VCODE) {
                CommonBean commonBean = netHelper.getResponseValue(jsonString, CommonBean.class);
                // A null parse counts as a network problem and a parsed failure shows the server's
                // ErrMsg; both put the button back so the user can retry.
                if (commonBean != null) {
                    if (commonBean.isSuccess()) {
                        sendVCodeSuccess();
                    } else {
                        showInfo(commonBean.ErrMsg);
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
            if (connectionId == RegisterModel.FORGET_PWD_GET_VCODE) {
                sendCodeResponseFail();
            }
        }
    };

    private void sendCodeResponseFail() {
        sendFail();
        showInfo(getString(R.string.net_warning));
    }

    private void sendFail() {
        btn_pwd_vcode.setSelected(true);
        btn_pwd_vcode.setClickable(true);
        btn_pwd_vcode.setBackgroundResource(R.color.primary_bg_pressed);
    }
    private void sendVCodeSuccess() {
        // The first tick runs after 10 ms and shows 30, and each later tick follows after 1000 ms.
        // The text counts from 30 down to 1, and the button returns when tick reaches 0.
        tick = 30; //倒计时30秒
        mHandler.postDelayed(ticking, 10);
    }
    private Handler mHandler = new Handler();
    int tick;
    Runnable ticking = new Runnable() {
        @Override
        public void run() {
            // The label shows tick before decrementing: with tick 1 it shows 1, tick becomes 0,
            // and the button is restored instead of reposted.
            btn_pwd_vcode.setClickable(false);
            btn_pwd_vcode.setText(String.format("%d秒后可重新获取", tick));
            tick--;
            if (tick <= 0) {
                btn_pwd_vcode.setSelected(true);
                btn_pwd_vcode.setText("重新获取验证码");
                btn_pwd_vcode.setClickable(true);
                btn_pwd_vcode.setBackgroundResource(R.color.primary_bg_pressed);
            } else {
                mHandler.postDelayed(ticking, 1000);
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Stops a running countdown so ticking does not touch the views after the page is gone.
        mHandler.removeCallbacks(ticking);
        super.onDestroy();
    }
    @Override
    public void refresh(Message msg) {
        dialogTools.dismissLoadingdialog();
        if(msg.what == 1){
            showInfo((String) msg.obj);
        }else if((Boolean) msg.obj){
            startActivity(new Intent(this, BaseRegisterActivity.class).putExtra("IsNeed", true)
                    .putExtra("url", UserInfoCommon.getInstance().getLearnUrl()));
            finish();
        }else{
            gotoActivity(HomeActivity.class, true);
        }
    }
}
