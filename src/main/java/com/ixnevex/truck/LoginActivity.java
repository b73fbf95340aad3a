/*
 * Login screen that sends the typed name and password through CommonNetHelper and handles replies
 * in httpDataHandler, branching on connection id. Id 200 carries the login result: on success the
 * user is stored in the UserInfoCommon singleton and HomeActivity opens. Id 500 carries an
 * account-state reply that can lock the user in a disabled-account alert. Registration is started
 * for a result, and a RESULT_OK reply also leads straight to the home screen. The helper is
 * created in initPageViewListener, so login clicks and response parsing depend on that method
 * having run first.
 */
package com.ixnevex.truck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.home.ConnectNewBeanResponse;
import com.ixnevex.model.user.LoginModel;
import com.ixnevex.model.user.LoginResponse;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.truck.biz.register.PassWordActivity;
import com.ixnevex.truck.biz.register.RegisterActivity;
import com.ixnevex.truck.biz.register.SMSVerificationActivity;
import com.ixnevex.view.ActionSheetDialog;
import com.ixnevex.view.dialog.bottommenu.BottomDialog;
import com.ixnevex.view.dialog.bottommenu.BottomMenuItem;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseTitleBarActivity implements View.OnClickListener	{
    /**
     * Request code passed with RegisterActivity, and matched again in onActivityResult.
     */
    final int REGISTER_OK = 1000;

    Button login_login;
    Button login_register;
    TextView login_problem;
    private BottomDialog dialog; //底部弹出对话框

    private EditText etName;
    private EditText etPwd;
    /**
     * Stays null until initPageViewListener runs, yet onClick and httpDataHandler both dereference
     * it.
     */
    private CommonNetHelper netHelper = null;

    HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, final int connectionId) {
            // The loading dialog is dismissed before the id is checked, so every reply closes it.
            dialogTools.dismissLoadingdialog();
            switch (connectionId) {
                // A reply that can't be parsed goes to onFail as a generic failure. A parsed reply
                // that is not successful at either level shows the server's ErrMsg. Only a fully
                // successful reply logs the user in.
                case 200:
                    LoginResponse loginResponse = netHelper.getResponseValue(jsonString, LoginResponse.class);
                    if (loginResponse == null) {
                        onFail(connectionId, true);
                    } else if (!loginResponse.isSuccess() || !loginResponse.isResultSuccess()) {
                        dialogTools.showOneButtonAlertDialog(loginResponse.ErrMsg, LoginActivity.this, false);
                    } else {
                        userBean = loginResponse.Data.getUserBean();
                        UserInfoCommon.getInstance().logined(userBean);
                        showInfo("登录成功");
                        gotoActivity(HomeActivity.class, true);
                    }
                    break;
                // Only a parsed reply marked disabled has any effect; every other reply under this
                // id is ignored.
                case 500:
                    ConnectNewBeanResponse response = netHelper.getResponseValue(jsonString, ConnectNewBeanResponse.class);
                    if (response != null && response.isDisable()) {
                        showDisableDialog();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean showAll) {
            // Only id 200 failures are handled; failures for any other id do nothing here.
            switch (connectionId) {
                case 200:
                    dialogTools.dismissLoadingdialog();
                    responseFailed();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().showTitleImage();
        login_login = (Button) findViewById(R.id.login_login);
        login_register = (Button) findViewById(R.id.login_register);
        login_problem = (TextView) findViewById(R.id.login_problem);
        etName = (EditText) findViewById(R.id.et_name);
        etPwd = (EditText) findViewById(R.id.et_pwd);

    }

    @Override
    protected void initPageViewListener() {
        // The handler is bound to the helper here, so every reply to its requests comes back
        // through httpDataHandler.
        netHelper = new CommonNetHelper(httpDataHandler);
	    login_register.setOnClickListener(this);
        login_login.setOnClickListener(this);
        login_problem.setOnClickListener(this);
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register:
                startActivityForResult(new Intent(LoginActivity.this,RegisterActivity.class), REGISTER_OK);
                break;
            case R.id.login_login:
                // An empty name or password ends the click silently with no message. Text made
                // only of spaces still counts as filled.
                if(TextUtils.isEmpty(etName.getText().toString())||TextUtils.isEmpty(etPwd.getText().toString())){
                    return;
                }
                dialogTools.showModelessLoadingDialog();
                // The reply arrives asynchronously in httpDataHandler under id 200, which closes
                // the loading dialog shown above.
                netHelper.requestNetData(new LoginModel().loginBuilder(etName.getText().toString(), etPwd.getText().toString()));
                break;
            case R.id.login_problem:
                showDialogFromBottom();
                break;
            default:
                break;
        }
    }

    private void showDisableDialog() {
        // The confirm button opens this same dialog again, so once the account is disabled the
        // alert keeps coming back after each press.
        dialogTools.showOneButtonAlertDialog(getString(R.string.account_disable), this, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisableDialog();
            }
        });
    }

    private void showDialogFromBottom() {
        // Back presses and outside touches can't dismiss the sheet. Its two items open password
        // reset or SMS-code login.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("重设密码", ActionSheetDialog.SheetItemColor.GREEN,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                gotoActivity(PassWordActivity.class);
                            }
                        })
                .addSheetItem("通过短信验证码登录", ActionSheetDialog.SheetItemColor.GREEN,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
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
        if (dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. Finishing this activity keeps Back from
        // returning to login after registering.
        if (requestCode == REGISTER_OK && resultCode== Activity.RESULT_OK){
            startActivity(new Intent(LoginActivity.this,HomeActivity.class));
            finish();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The older screens open login with where to go back to afterwards ("BackTarget").
     */
    public static class Input extends BaseTruckActivity.InputMakerBase {
        public Input(Context thisActivity) {
            super(new Intent(thisActivity, LoginActivity.class));
        }

        /**
         * putExtra returns the same Intent, so the caller gets the launch Intent back with the
         * BackTarget int added.
         */
        public Intent put(int backTarget) {
            return data.putExtra("BackTarget", backTarget);
        }
    }

    /**
     * Wraps a result Intent for reading; Output adds nothing to its base parser.
     */
    static public Output parseResult(Intent intent) {
        return new Output(intent);
    }

    static class Output extends BaseTruckActivity.OutputParserBase {
        public Output(Intent intent) {
            super(intent);
        }
    }
}
