/*
 * Shows the phone-and-password login screen, asks for a study configuration when the page is
 * built, and sends the user on after login. Clicks go through onClick. Login checks the phone and
 * a non-empty password, shows a progress dialog and sends a login request. The other buttons open
 * a help sheet or the register page. Every network reply returns through httpDataHandler, keyed by
 * connection id, which stores the study url and version, logs the user in and picks the next
 * screen, or shows a disabled-account dialog. The url field is shared: only the config reply fills
 * it, and it is later passed to the register page.
 */
package com.ixnevex.truck.biz.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;

import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.home.ConnectNewBeanResponse;
import com.ixnevex.model.register.RegisterModel;
import com.ixnevex.model.register.StudyModelResponse;
import com.ixnevex.model.user.LoginModel;
import com.ixnevex.model.user.LoginResponse;
import com.ixnevex.model.user.UserBean;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.util.ParameterCheckUtil;
import com.ixnevex.view.ActionSheetDialog;
import com.ixnevex.view.dialog.bottommenu.BottomDialog;
import com.ixnevex.view.dialog.bottommenu.BottomMenuItem;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private BottomDialog dialog;
    DialogTools dialogTools;
    /**
     * onActivityResult checks this request code, and a RESULT_OK reply under it opens the home
     * page.
     */
    final int REGISTER_OK=1000;//从注册也返回的
    private EditText etName, etPwd;
    /**
     * Taken from the "Url" entry of the config reply; it stays null until that reply arrives and
     * is forwarded to BaseRegisterActivity.
     */
    String url;
    Button login_login, login_register;
    TextView login_problem;
    UserBean userBean;
    /**
     * Parsed from the "Version" entry; it stays 0 if no reply has set it.
     */
    int version;//第几个版本的视频
    private CommonNetHelper netHelper = null;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPageView() {
        dialogTools = new DialogTools(this);
        title_bar.setTitle("示例物流");
        // These fixed values are written into UserInfoCommon each time the page is built, before
        // any network call.
        UserInfoCommon.getInstance().saveString("phoneNum", "4000000000");
        UserInfoCommon.getInstance().saveString("isCrash", "crashed");
        login_login = (Button) findViewById(R.id.login_login);
        login_register = (Button) findViewById(R.id.login_register);
        login_problem = (TextView) findViewById(R.id.login_problem);
        etName = (EditText) findViewById(R.id.et_name);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        // The helper must exist before the config request below, because both that request and the
        // login request report to httpDataHandler.
        netHelper = new CommonNetHelper(httpDataHandler);
        login_register.setOnClickListener(this);
        // Fires once per page build; its reply fills url and version.
        netHelper.requestNetData(new RegisterModel().getTruckStudyConfig());
        login_login.setOnClickListener(this);
        login_problem.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login://登录
                // A bad phone shows its own toast inside checkPhone, but an empty password returns
                // silently with no message.
                if (!checkPhone()) {
                    return;
                }
                if (TextUtils.isEmpty(etPwd.getText().toString())) {
                    return;
                }
                // Any reply in onResponse dismisses this dialog, and so does onFail for connection
                // 200.
                showCircleProgressDialog();
                netHelper.requestNetData(new LoginModel().loginBuilder(etName.getText().toString(), etPwd.getText().toString()));
                break;
            case R.id.login_problem://登录遇到问题
                showDialogFromBottom();
                break;
            case R.id.login_register://注册
                // Only a logged-in user still flagged as needing study gets the url, and it is
                // null if the config reply has not arrived yet.
                if (UserInfoCommon.getInstance().isLogined() && UserInfoCommon.getInstance().isNeedLearn()) {

                    startActivity(new Intent(this, BaseRegisterActivity.class).putExtra("IsNeed", true).putExtra("url", url));
                } else {

                    startActivity(new Intent(this, BaseRegisterActivity.class).putExtra("IsNeed", false));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证手机号
     */
    public boolean checkPhone() {
        // ParameterCheckUtil.verifyPhone judges the raw text, with no trimming first.
        if (!ParameterCheckUtil.verifyPhone(etName.getText().toString())) {
            showShortToast("请输入您的11位手机号码");
            return false;
        }
        return true;
    }

    /**
     * Dispatches every reply of netHelper by connection id; an id not listed below only dismisses
     * the progress dialog.
     */
    HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            dismissCircleProgressDialog();
            switch (connectionId) {
                case 104:
                    // Scans the key/value list. For example, entries Url=x and Version=3 set url
                    // to x and version to 3, while a non-numeric Version makes Integer.parseInt
                    // throw. The values are saved whenever the list is non-empty, even if neither
                    // key was present.
                    StudyModelResponse res = JsonUtil.fromJson(jsonString, StudyModelResponse.class);
                    if (res != null && res.getErrCode() == 0) {
                        if (res.getData().size() > 0) {
                            for (int i = 0; i < res.getData().size(); i++) {
                                if (res.getData().get(i).getKey().equals("Url")) {
                                    url = res.getData().get(i).getValue();
                                } else if (res.getData().get(i).getKey().equals("Version")) {
                                    version = Integer.parseInt(res.getData().get(i).getValue());
                                }
                            }
                            UserInfoCommon.getInstance().saveLearn(url, version);
                        }
                    }
                    break;
                case 200:
                    // A null parse is treated as a failure, which for id 200 only dismisses the
                    // dialog again.
                    LoginResponse loginResponse = netHelper.getResponseValue(jsonString, LoginResponse.class);
                    if (loginResponse == null) {
                        onFail(connectionId, true);
                        return;
                    }
                    // Both flags must be true; otherwise the server's ErrMsg appears in a
                    // one-button dialog and the user stays on this page.
                    if (loginResponse.isSuccess() && loginResponse.isResultSuccess()) {
                        UserInfoCommon.getInstance().saveString("isCrash", "crashed");
                        userBean = loginResponse.Data.getUserBean();
                        UserInfoCommon.getInstance().logined(userBean);
                        // Status 1 or 3 sets the need-learn flag, opens the register flow with the
                        // stored url and finishes this page; any other status clears the flag and
                        // goes to the home page.
                        if (loginResponse.Data.ExaminationStatus == 1 || loginResponse.Data.ExaminationStatus == 3) {
                            UserInfoCommon.getInstance().setNeedLearn(true);
                            startActivity(new Intent(LoginActivity.this, BaseRegisterActivity.class).putExtra("IsNeed", true).putExtra("url", url));
                            finish();

                        } else {
                            UserInfoCommon.getInstance().setNeedLearn(false);
                            showShortToast("登录成功");
                            gotoActivity(HomeActivity.class, true);
                        }
                    } else {
                        dialogTools.showOneButtonAlertDialog(loginResponse.ErrMsg, LoginActivity.this, false);
                    }
                    break;
                case 500://用户被禁用
                    ConnectNewBeanResponse response = netHelper.getResponseValue(jsonString, ConnectNewBeanResponse.class);
                    // The dialog appears only when the parsed reply marks the account disabled.
                    if (response != null && response.isDisable()) {
                        showDisableDialog();
                    }
                    break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            // Only connection 200 dismisses the progress dialog here; other failures leave the
            // screen unchanged.
            if (connectionId == 200) {
                dismissCircleProgressDialog();
            }
        }
    };


    /**
     * Pressing the button reopens the same dialog, so the user cannot leave it from here.
     */
    private void showDisableDialog() {
        dialogTools.showOneButtonAlertDialog(getString(R.string.account_disable), this, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisableDialog();
            }
        });
    }


    /**
     * 底部弹出登陆
     */
    private void showDialogFromBottom() {
        // The sheet cannot be cancelled, so the user must pick one of the two items, and each logs
        // an analytics event before opening its page.
        new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("重设密码", ActionSheetDialog.SheetItemColor.GREEN, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        MobclickAgent.onEvent(LoginActivity.this, "login_problem_resetPassword");
                        gotoActivity(PassWordActivity.class);
                    }
                }).addSheetItem("通过短信验证码登录", ActionSheetDialog.SheetItemColor.GREEN, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                MobclickAgent.onEvent(LoginActivity.this, "login_problem_verificationLogin");
                gotoActivity(SMSVerificationActivity.class);
            }
        }).show();
    }

    private List<BottomMenuItem> initPhoneList() {
        List<BottomMenuItem> resultList = new ArrayList<>();
        BottomMenuItem item1 = new BottomMenuItem("重设密码");
        BottomMenuItem item2 = new BottomMenuItem("通过短信验证码登录");
        resultList.add(item1);
        resultList.add(item2);
        return resultList;
    }

    @Override
    protected void onDestroy() {
        // Dismisses only when a bottom dialog exists, so a null field does not throw.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REGISTER_OK && resultCode==RESULT_OK){
            //进入首页
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r;
        // The Home key sends the whole task to the background instead of closing this page; other
        // keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
            r = true;
        } else {
            r = super.onKeyDown(keyCode, event);
        }
        return r;
    }


}
