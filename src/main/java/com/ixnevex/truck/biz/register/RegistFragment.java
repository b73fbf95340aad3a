/*
 * Runs the first page of registration: phone, SMS code, password, name and an optional referrer
 * phone. The code button sends a code request. A 30-second countdown on that button, driven by
 * tick, ticking and mHandler, blocks new requests until it ends. Meanwhile a text watcher on the
 * phone field enables the button only for a valid-looking number while no countdown runs. The
 * next-step button validates the fields locally, then asks the server to check the phone and code.
 * On success the inputs are saved to UserInfoCommon and the hosting activity's handler is told;
 * each request sends message 100 to that handler, and each reply or failure sends 101.
 */
package com.ixnevex.truck.biz.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.base.view.NewButton;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.register.RegisterModel;
import com.ixnevex.model.register.ValidateNewPhoneResponse;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.receiver.SmsReceiver;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.ParameterCheckUtil;
import com.ixnevex.view.CleanableEditText;

import java.util.regex.Pattern;

public class RegistFragment extends BaseFragment {
    @Bind(R.id.et_phone)
    CleanableEditText etPhone;
    @Bind(R.id.et_vcode)
    CleanableEditText etCode;
    @Bind(R.id.btn_pwd_vcode)
    NewButton btnGetCode;
    @Bind(R.id.et_pwd)
    CleanableEditText etPwd;
    @Bind(R.id.et_name)
    CleanableEditText etName;
    @Bind(R.id.et_recommend_phone)
    CleanableEditText etRecommendPhone;
    @Bind(R.id.tvProtocol)
    TextView tvProtocol;
    @Bind(R.id.btn_next_step)
    NewButton btnNextStep;
    @Bind(R.id.tv_regisit_login)
    NewTextView tvLogin;
    DialogTools dialogTools;

    private CommonNetHelper commonNetHelper;
    private RegisterModel registerModel;
    /**
     * Fragment-owned handler for the countdown and the delayed UI work; onDestroyView clears all
     * its pending runnables.
     */
    private Handler mHandler = new Handler();
    private StatusChangeClick changeClick;
    /**
     * The hosting activity's handler, set in onAttach only when the activity is a
     * BaseRegisterActivity. The click handlers and httpDataHandler send messages to it directly,
     * so these paths need the fragment to be hosted by one.
     */
    public Handler futherHandler;

    //获取验证码倒数计时
    int tick;

    public void setChangeClick(StatusChangeClick click) {
        changeClick = click;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseRegisterActivity) {
            futherHandler = ((BaseRegisterActivity) activity).handler;
        }
    }

    public CleanableEditText getEtPhone() {
        return etPhone;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData needs the bound views, so it runs here, after onCreateView has bound them.
        initData();
        // Drops focus from the password field one second after the view appears; the runnable goes
        // through mHandler so onDestroyView can cancel it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                etPwd.clearFocus();
            }
        }, 1000);
    }

    private void initData() {
        dialogTools = new DialogTools(getActivity());
        MobclickAgent.onEvent(getActivity(), "register");
        registerModel = new RegisterModel();
        // Both request types below share this helper, so all replies reach httpDataHandler, which
        // tells them apart by tag.
        commonNetHelper = new CommonNetHelper(httpDataHandler);
        initTextWatcher();
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is greyed and made unclickable before the phone is checked. If the
                // check fails it stays that way until the phone watcher, sendFail or the end of
                // the countdown turns it back on.
                btnGetCode.setSelected(false);
                btnGetCode.setClickable(false);
                btnGetCode.setBackgroundResource(R.color.alertdialog_line);
                if (!checkPhone())
                    return;
                Intent intent = new Intent("com.ixnevex.truck.receiver.MyStartReceiver");
                getActivity().sendBroadcast(intent);

                // Watches for an SMS matching the resource pattern and fills the code field with
                // the extracted part; the fill is posted on the button's queue with a 20 ms delay
                // rather than set inside the callback.
                SmsReceiver.listenAndExtractSingle(getString(R.string.register_validation_pattern), getString(R.string.register_validation_pattern_extract), new SmsReceiver.OnExtractListener() {
                    @Override
                    public void onExtract(final String extractedText) {
                        btnGetCode.postDelayed(new Runnable() {
                            public void run() {
                                etCode.setText(extractedText);
                            }
                        },20);

                    }
                });

                // Message 100 goes to the host before the request, and httpDataHandler sends 101
                // when the request ends, whether it succeeds or fails.
                futherHandler.sendEmptyMessage(100);
                commonNetHelper.requestNetData(new RegisterModel().getRegisterVerifyRequestBuilder(etPhone.getText().toString()));
            }
        });
        // Colours the two parts of the agreement line black and the link colour, both at size 14.
        CommonUtil.setTextSizeColor(tvProtocol, new String[]{"我已查阅并同意", "《一号货车服务协议》"},
                new int[]{getResources().getColor(R.color.black), getResources().getColor(R.color.common_dialog_txt_normal)},
                new int[]{14, 14});
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CommonWebViewActivity.getIntent(getActivity(), CommonServerUrl.DriverProtocol, "返回", "注册协议"));
            }
        });
        // Checks run in a fixed order and stop at the first failure with a single toast: phone,
        // code, password, name, referrer. The server call is made only if all of them pass.
        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检验手机号
                if (checkPhone())
                    //验证码
                    if (checkCode()) {
                        //密码
                        String password = etPwd.getText().toString();
                        if (TextUtils.isEmpty(password)) {
                            showShortToast("请输入密码");
                            return;
                        }
                        // Length is inclusive at both ends: 6 or 16 characters pass, 5 or 17 fail.
                        // The password is not trimmed, so spaces count.
                        if (password.length() < 6 || password.length() > 16) {
                            showShortToast("请输入6-16位密码");
                            return;
                        }
                        String name = etName.getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            showShortToast("请输入姓名");
                            return;
                        }
                        String phoneNumber = etPhone.getText().toString();
                        String recommendPhone = etRecommendPhone.getText().toString().trim();
                        // The referrer is optional: empty passes; otherwise it must pass the same
                        // phone check as the main number.
                        if (!TextUtils.isEmpty(recommendPhone) && !ParameterCheckUtil.verifyPhone(recommendPhone)) {
                            showShortToast("推荐人手机号不正确");
                            return;
                        }
                        // The referrer is trimmed but the main phone is not, and the match ignores
                        // case; with 13812345678 in both fields, registration stops here.
                        if (phoneNumber.equalsIgnoreCase(recommendPhone)) {
                            showShortToast("推荐人不能为自己");
                            return;
                        }
                        futherHandler.sendEmptyMessage(100);
                        // The phone and code are sent for server validation; the result arrives in
                        // httpDataHandler, which moves on only on success.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the countdown and all delayed runnables before unbind nulls the views they
        // touch.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    public boolean checkPhone() {
        String phone = etPhone.getText().toString();
        if (!ParameterCheckUtil.verifyPhone(phone)) {
            showShortToast("请输入您的11位手机号码");
            return false;
        } else
            return true;
    }

    public boolean checkCode() {
        if (!ParameterCheckUtil.verifyPhoneCode(etCode.getText().toString())) {
            showShortToast("请输入有效的验证码");
            return false;
        } else
            return true;
    }

    /**
     * 输入框为空时，恢复已保存的注册信息
     */
    public void handlecrash() {
        // Restores only when the phone field is empty, so values already typed are not
        // overwritten. The one-second delay runs through mHandler and is cancelled if the view is
        // destroyed first; the keys are the ones the successful validation branch saves.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etPhone.setText(UserInfoCommon.getInstance().getString("phoneNum"));
                    etName.setText(UserInfoCommon.getInstance().getString("name"));
                    etCode.setText(UserInfoCommon.getInstance().getString("validation"));
                    etPwd.setText(UserInfoCommon.getInstance().getString("password"));
                    etRecommendPhone.setText(UserInfoCommon.getInstance().getString("recommend"));
                }
            }, 1000);
        }
    }

    final int REGISTER_RESULT_OK = 1000;

    /**
     * One countdown step: shows tick, decrements it, and reposts itself every second until tick
     * reaches 0. Starting from 30, the label shows 30 down to 2. On the step that shows 1, tick
     * becomes 0 and the retry label replaces it at once, re-enabling the button.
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

    private void sendSuccess() {
        // tick is set to 30 before posting. The phone watcher treats 30 like an idle countdown,
        // which holds only during the 10 ms before the first step runs.
        tick = 30;
        mHandler.postDelayed(ticking, 10);

        showShortToast("验证码已发送，请注意查收短信");
    }

    private void sendFail() {
        // Restores the clickable, selected look so the user can request again at once; no
        // countdown is started.
        btnGetCode.setClickable(true);
        btnGetCode.setSelected(true);
        btnGetCode.setBackgroundResource(R.color.primary_bg_pressed);
    }

    private void initTextWatcher() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit first disables the button; the two later callbacks turn it back on
                // only for a matching number.
                btnGetCode.setClickable(false);
                btnGetCode.setBackgroundResource(R.color.alertdialog_line);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneNum = etPhone.getText().toString().trim();
                // Re-enabling is skipped while a countdown runs (tick from 1 to 29). Tick 0 (never
                // started or finished) or 30 allows it.
                if (tick <= 0 || tick == 30) {
                    // The trimmed number must be 11 digits, a 1 followed by 3 to 8: 13812345678
                    // passes, while 12812345678 and 1381234567 do not. A failing number leaves the
                    // button unclickable from beforeTextChanged.
                    if (!Pattern.matches("^1[3-8][0-9]{9}$", phoneNum))//正则表达式
                    {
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
                String phoneNum = etPhone.getText().toString().trim();
                // Repeats the onTextChanged check on the text as it stands after the edit.
                if (tick <= 0 || tick == 30) {
                    if (!Pattern.matches("^1[3-8][0-9]{9}$", phoneNum))//正则表达式
                    {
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

    /**
     * http请求结果数据返回
     */
    private final HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String response, int tag) {
            // Sent first for every reply, matching the 100 sent before each request.
            futherHandler.sendEmptyMessage(101);
            switch (tag) {
                // A reply that can't be parsed and a refused reply both call sendFail; only a
                // refused one also shows the server's message.
                case 100:// 获取验证码
                    ValidateNewPhoneResponse codeRespone = commonNetHelper.getResponseValue(response, ValidateNewPhoneResponse.class);
                    if (codeRespone == null) {
                        sendFail();
                        return;
                    }
                    if (codeRespone.isSuccess()) {
                        sendSuccess();
                    } else {
                        sendFail();
                        showShortToast(codeRespone.ErrMsg);
                    }
                    break;
                case 101:
                    //验证手机号，验证码是否正确
                    CommonBean validateNewPhone = commonNetHelper.getResponseValue(response, CommonBean.class);
                    // A null parse shows the generic network warning and a refused reply its own
                    // message, in a one-button dialog; nothing is saved.
                    if (validateNewPhone == null || !validateNewPhone.isSuccess()) {
                        dialogTools.showOneButtonAlertDialog(validateNewPhone == null ? getResources().getString(R.string.net_warning) : validateNewPhone.ErrMsg, getActivity(), false);
                        return;
                    }
                    //正确后  下一页
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNum", etPhone.getText().toString());
                    bundle.putString("validation", etCode.getText().toString());
                    bundle.putString("password", etPwd.getText().toString());
                    bundle.putString("name", etName.getText().toString());
                    String recommendPhone = etRecommendPhone.getText().toString();
                    if (TextUtils.isEmpty(recommendPhone))
                        recommendPhone = "";
                    bundle.putString("recommend", recommendPhone);
                    // Read before the saves below overwrite it: message 106 with true is sent when
                    // no phone was stored or the stored one differs from the current input.
                    String phone = UserInfoCommon.getInstance().getString("phoneNum");
                    if (TextUtils.isEmpty(phone) || (!TextUtils.isEmpty(phone) && !etPhone.getText().toString().equals(phone))) {
                        Message m = new Message();
                        m.what = 106;
                        m.obj = true;
                        futherHandler.sendMessage(m);
                    }
                    //保存
                    UserInfoCommon.getInstance().saveString("phoneNum", etPhone.getText().toString());
                    UserInfoCommon.getInstance().saveString("validation", etCode.getText().toString());
                    UserInfoCommon.getInstance().saveString("password", etPwd.getText().toString());
                    UserInfoCommon.getInstance().saveString("name", etName.getText().toString());
                    UserInfoCommon.getInstance().saveString("recommend", etRecommendPhone.getText().toString());
                    Message m = new Message();
                    m.what = 102;
                    m.obj = etPhone.getText().toString();
                    futherHandler.sendMessage(m);
                    break;
            }
        }

        @Override
        public void onFail(int tag, boolean ifException) {
            futherHandler.sendEmptyMessage(101);
            // Tag 100 also re-enables the code button; both tags show the same network warning.
            if (tag == 100) {
                sendFail();
                showShortToast(getString(R.string.net_warning));
            } else
                showShortToast(getString(R.string.net_warning));
        }
    };

}
