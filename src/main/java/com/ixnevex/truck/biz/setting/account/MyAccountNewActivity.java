/*
 * Shows a wallet screen: on start it asks the server for the bank binding state and for a balance
 * summary, then fills five amount views with a red number followed by a black unit. Taps open a
 * detail screen whose type is an integer in the extra_data extra, or open the binding screen, or
 * open a dialog that collects a name and ID number for a credit application. When both inputs pass
 * validation, the dialog opens a VIEW intent for one of two URLs built from those values, chosen
 * by an install check. The fields isUnbind and IsCanGetCash carry server state into the detail
 * screens. RefreshEvents delivered through EventBus reload the balances, reload the binding state,
 * or mark the account as bound.
 */
package com.ixnevex.truck.biz.setting.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.common.Config;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.base.RequestBuilder;
import com.ixnevex.model.event.RefreshEvent;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.model.AccountBindResponse;
import com.ixnevex.truck.biz.setting.account.model.AccountResponse;
import com.ixnevex.truck.biz.setting.account.model.AliBusinessLoanData;
import com.ixnevex.util.AliCreditUtils;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.view.dialog.BasicDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class MyAccountNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matches exactly 15 characters: a digit 1–9, seven digits, a two-digit group from 00 to 12, a
     * two-digit group from 00 to 31, then three digits.
     */
    public static final String RegIcNum1 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([012]\\d)|3[0-1])\\d{3}$";
    /**
     * Matches exactly 18 characters: the same kind of groups with a longer prefix, ending in a
     * digit or an uppercase X.
     */
    public static final String RegIcNum2 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([012]\\d)|3[0-1])\\d{3}([0-9]|X)$";
    public static final String RegxPhoneNumberInput = "^1[3-8][0-9]{9}$";

    @Bind(R.id.tvMyIncome)      NewTextView tvMyIncome;
    @Bind(R.id.tvPlatformReward)NewTextView tvPlatformReward;
    @Bind(R.id.tvPhoneFee)      NewTextView tvPhoneFee;
    @Bind(R.id.tvPlatformFreeze)NewTextView tvPlatformFreeze;
    @Bind(R.id.layoutFreeze)    LinearLayout layoutFreeze;
    @Bind(R.id.tvPoint)         NewTextView tvPoint; //分
    @Bind(R.id.btnBind)         Button btnBind;
    @Bind(R.id.tvCredit)        TextView tvCredit;
    @Bind(R.id.credit_ll)       LinearLayout toCredit;
    @Bind(R.id.credit_sum)      TextView creditSum;
    @Bind(R.id.credit_rate)     TextView creditRate;
    @Bind(R.id.credit_date)     TextView creditDate;

    /**
     * Kept so that later taps re-show the same dialog instead of building a new one.
     */
    BasicDialog dialog;

    private CommonNetHelper netHelper;//网络请求类
    /**
     * Starts true and turns false when the binding response reports a BindType other than 0, or
     * when a RefreshEvent reports a successful binding.
     */
    private boolean isUnbind = true;  //是否未绑定
    /**
     * Overwritten by each successful balance response and passed to the income and reward detail
     * screens.
     */
    private boolean IsCanGetCash = true;                         //是否在可提现时间

    /**
     * 页面布局layout
     */
    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_account_new;
    }

    /**
     * 处理点击事件
     * @param v
     */
    @Override
    @OnClick({R.id.tvMyIncome,
            R.id.tvPlatformReward,
            R.id.tvPhoneFee,
            R.id.tvPlatformFreeze,
            R.id.tvPoint, //分
            R.id.credit_ll, //信用额度
            R.id.btnBind})
    public void onClick(View v) {
        // A fresh Bundle is built on every click and holds only the extras for the case that
        // matches.
        Bundle b = new Bundle();
        switch (v.getId()) {
            // extra_data selects the detail type: 1 income, 3 reward, 4 phone fee, 5 frozen funds,
            // 2 points. Only types 1 and 3 also receive isUnbind and IsCanGetCash.
            case R.id.tvMyIncome: //收益明细1
                MobclickAgent.onEvent(this,"my_wallet_balance_detail");
                b.putInt("extra_data",1);
                b.putBoolean("isUnbind",isUnbind);
                b.putBoolean("IsCanGetCash",IsCanGetCash);
                gotoActivity(AccountDetailActivity.class, b);
                break;
            case R.id.tvPlatformReward:   //平台奖励金明细3
                MobclickAgent.onEvent(this,"my_wallet_platformReward_detail");
                b.putBoolean("isUnbind",isUnbind);
                b.putBoolean("IsCanGetCash",IsCanGetCash);
                b.putInt("extra_data",3);
                gotoActivity(AccountDetailActivity.class, b);
                break;
            case R.id.tvPhoneFee:     //手机费明细4
                MobclickAgent.onEvent(this,"my_wallet_phoneFeeReward_detail");
                b.putInt("extra_data",4);
                gotoActivity(AccountDetailActivity.class, b);
                break;
            case R.id.tvPlatformFreeze:    //平台冻结金明细5
                MobclickAgent.onEvent(this,"my_wallet_platformFreeze_detail");
                b.putInt("extra_data",5);
                gotoActivity(AccountDetailActivity.class, b);
                break;
            case R.id.tvPoint:
                MobclickAgent.onEvent(this,"my_wallet_point");
                b.putInt("extra_data",2);
                gotoActivity(AccountDetailActivity.class, b);
                break;
            // Unlike the other cases, this one sends no analytics event and opens no activity
            // directly.
            case R.id.credit_ll:
                showMessageInput();
                break;
            case R.id.btnBind:
                MobclickAgent.onEvent(this,"my_wallet_accountBind");
                // This case passes no Bundle to the binding screen.
                gotoActivity(BindAccountActivity.class);
                break;
        }
    }
    // 信用额度申请 dialog start
    private void showMessageInput() {
        // A dialog that exists but is hidden is shown again; in every other case a new one is
        // built.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else {
            dialog = new BasicDialog(this, R.layout.dialog_credit, R.style.AlertDialogStyleMy, Gravity.CENTER);

            dialog.findViewById(R.id.label_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.label_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Name and ID number come from the dialog's fields and are trimmed; the phone
                    // number comes from the logged-in user and is not typed.
                    String name = ((EditText)dialog.findViewById(R.id.etName)).getText().toString().trim();
                    String phone = mUser.PhoneNumber;
                    String icNum = ((EditText)dialog.findViewById(R.id.etIcNum)).getText().toString().trim();
                    if(TextUtils.isEmpty(name)){
                        MyAccountNewActivity.this.showLongToast("请填写准确的姓名");
                    } else if(TextUtils.isEmpty(icNum) || icNum.length()<15 || !(Pattern.matches(RegIcNum1,icNum) || Pattern.matches(RegIcNum2,icNum))) {
                        MyAccountNewActivity.this.showLongToast("请填写准确的身份证号码");
                    } else {
                        // The dialog is dismissed before the external VIEW intent starts.
                        dialog.dismiss();
                        toApplyCredit(name, phone, icNum);
                    }
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.setOutTouch(true);
            if (!dialog.isShowing())
                dialog.show();
        }
    }

    private void toApplyCredit(String name, String phone, String icNum) { // 跳转支付宝
        // The request data combines the user's inputs with the platform and encrypt values from
        // Config, plus a timestamp.
        AliBusinessLoanData data = new AliBusinessLoanData();
        data.extPlatform = Config.platform;
        data.extIcNum = icNum;
        data.extPersonName = name;
        data.extUserId = phone;
        data.encrypt = Config.creditEncrypt;
        // The token timestamp is the current time in milliseconds, stored as a decimal string.
        long sys = System.currentTimeMillis();
        data.tokenTs = String.valueOf(sys);
        // The two branches differ only in which URL the data object builds; both hand it to the
        // system with ACTION_VIEW.
        if (AliCreditUtils.isInstall(this)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(data.getAlipayUrl());
            intent.setData(content_url);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(data.webviewOpenUrl());
            intent.setData(content_url);
            startActivity(intent);
        }
    }
    // 信用额度申请 dialog end

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any loading spinner still open when the screen leaves the foreground.
        dismissCircleProgressDialog();
    }

    /**
     * 处理并显示UI
     * @param savedInstanceState
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        // dataHandler is a field initializer, so it already exists when it is passed here;
        // netHelper must be set before requestData runs below.
        netHelper = new CommonNetHelper(dataHandler);
        ButterKnife.bind(this);
        title_bar.setTitle(getString(R.string.center_account));
        title_bar.showLeftNavBack();
        getUserBankAccount();
        // Registration comes before the first request, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
        requestData(true);
    }

    /**
     * EventBus calls this on the main thread. The three flags are checked on their own, so one
     * event can trigger several actions.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event.isWithDraw()) {
            requestData(false);
        }
        if(event.isFinish()){
            getUserBankAccount();
        }
        if(event.isBindSuccess){
            isUnbind = false;
        }
    }

    /**
     * Every request uses connection id 0 and reports to dataHandler. When isShowProgress is true,
     * the spinner shown here is closed in both onResponse and onFail. Event-driven reloads pass
     * false and show no spinner.
     */
    private void requestData(boolean isShowProgress){
        Map<String,String> map = new HashMap<>();
        map.put("userid",mUser.UserID);
        if(isShowProgress) {
            showCircleProgressDialog();
        }
        netHelper.requestNetData(new RequestBuilder(0,ServerUrl.GetPayResult.getUrl(),JsonUtil.toJson(map)).getIgnoreRequest());
    }

    //查询卡包数据回调
    private HttpDataHandler dataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            dismissCircleProgressDialog();
            AccountResponse response = netHelper.getResponseValue(jsonString,AccountResponse.class);
            if(response != null && response.isSuccess()){
                refreshUI(response);
            }else{
                // A response that cannot be parsed shows the generic network warning; a parsed
                // failure shows the server's ErrMsg.
                showShortToast(response == null ? getString(R.string.net_warning) : response.ErrMsg);
            }
        }
        @Override
        public void onFail(int connectionId,boolean exception) {
            dismissCircleProgressDialog();
            showShortToast(getString(R.string.net_warning));
        }
    };

    /**
     * 更新UI
     * @param entity
     */
    private void refreshUI(AccountResponse entity){
        // The parent layout becomes visible here only if the binding request has already
        // succeeded; otherwise that request's success callback shows it.
        if(isGetBankAccountDetailSuccess){
            findViewById(R.id.layoutParent).setVisibility(View.VISIBLE);
        }
        IsCanGetCash = entity.IsCanGetCash;
        //设置颜色
        int[] color = {getResources().getColor(R.color.red),getResources().getColor(R.color.black)};
        int[] size = {18,14};
        // Amounts are formatted to two decimals, so 12.5 shows as "12.50". Points are cast to int,
        // which drops the fraction: 12.9 shows as "12".
        AndroidUtil.setTextSizeColor(tvMyIncome,new String[]{String.format("%.2f", entity.getTotalAvailable()), " 元"},color,size);
        AndroidUtil.setTextSizeColor(tvPoint,new String[]{String.valueOf((int)entity.getTotalPoints()), " 分"},color,size);
        AndroidUtil.setTextSizeColor(tvPlatformReward,new String[]{String.format("%.2f", entity.getTotalPrize()), " 元"},color,size);
        AndroidUtil.setTextSizeColor(tvPhoneFee,new String[]{String.format("%.2f", entity.getTotalPhoneFee()), " 元"},color,size);
        AndroidUtil.setTextSizeColor(tvPlatformFreeze,new String[]{String.format("%.2f", entity.getTotalDeposit()), " 元"},color,size);

        // The frozen-funds row is shown only when SignType is 1, and this method never hides it
        // again.
        boolean isNeedToShowFreeze = (UserInfoCommon.getInstance().getInt("SignType") == 1);
        if(isNeedToShowFreeze){
            layoutFreeze.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Set only by the binding request's callbacks and read by refreshUI to decide whether to show
     * the parent layout.
     */
    private boolean isGetBankAccountDetailSuccess = false;
    /**
     * 获取银行卡绑定信息
     */
    private void getUserBankAccount() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", mUser.UserID);
        // This request uses request code 1000, and its result is handled in this callback rather
        // than by dataHandler.
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.GetUserBankAccount.getUrl(), JsonUtil.toJson(map), 1000, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                // The layout is shown on any success callback, before the body is parsed or
                // checked.
                findViewById(R.id.layoutParent).setVisibility(View.VISIBLE);
                isGetBankAccountDetailSuccess = true;
                AccountBindResponse response = JsonUtil.fromJson(result, AccountBindResponse.class);
                if(response != null && response.isSuccess()){
                    // A BindType of 0 means the account is unbound. A failed or unparsable
                    // response leaves isUnbind unchanged.
                    isUnbind = (response.Data.BindType == 0);
                }
            }
            @Override
            public void onFailure(int requestCode, int errorCode) {
                isGetBankAccountDetailSuccess = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in process, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
