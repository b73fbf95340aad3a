/*
 * Lets the user withdraw their balance. process reads the available total from the intent, shows
 * it as the amount hint and loads the user's bound account, whose bind type fixes or preselects
 * the payout method. onClick checks the form when confirm is tapped; its other cases open a bottom
 * picker or handle a choice from it, which sets withDrawWay and the label. withDraw posts the
 * bound account, amount and method to the cash endpoint and shows a dialog chosen by the result
 * code. The fields response, withDrawWay and lookupDefaultBank carry state from the account load
 * and the picker into withDraw.
 */
package com.ixnevex.truck.biz.setting.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixnevex.common.tools.AppUtils;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.ixnevex.base.view.DialogTools;
import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.event.RefreshEvent;
import com.ixnevex.ping.ui.BaseFragmentActivity;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.model.AccountBindData;
import com.ixnevex.truck.biz.setting.account.model.AccountBindResponse;
import com.ixnevex.truck.biz.setting.account.model.CashResponse;
import com.ixnevex.util.StringUtil;
import com.ixnevex.view.BelowView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class WithDrawNewActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    @Bind(R.id.tvPay)
    TextView mTvPay;

    @Bind(R.id.etAmount)
    EditText mEtAmount;

    private BelowView belowView;

    /**
     * Stays 0 until the account load or the picker sets it; withDraw treats any value other than 1
     * as bank card.
     */
    private int withDrawWay;// 提现方式1 支付宝，2 银行卡

    /**
     * Read once from the "total_money" extra, 0 if absent; a value of exactly 0 makes onClick
     * refuse every withdrawal.
     */
    private double amountTotal;

    /**
     * Null until an account reply parses; withDraw refuses to send while it or its Data is null.
     */
    private AccountBindResponse response;

    /**
     * Bank value saved from the account reply, because withDraw overwrites
     * response.Data.DefaultBank with "alipay" for Alipay payouts, and a later bank-card attempt
     * must put this value back.
     */
    private String lookupDefaultBank;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_withdraw_new;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Binding must come before mEtAmount and mTvPay are used on the next lines.
        ButterKnife.bind(this);
        title_bar.showLeftNavBack();
        title_bar.setTitle("提现");
        amountTotal = getIntent().getDoubleExtra("total_money", 0);
        // %s on a double prints Java's default form, so a total of 100 appears as "100.0" and
        // 120.5 as "120.5".
        mEtAmount.setHint(String.format("可提现余额为%s元", amountTotal));
        // Passing true shows the progress dialog and makes a network failure raise a toast.
        getUserBankAccount(true);
    }

    @Override
    @OnClick({R.id.btnConfirm, R.id.tvPay})
    public void onClick(View v) {
        // The picker's tvAlipay and tvBankCard items share this listener, so their ids are handled
        // here next to the two bound views.
        switch (v.getId()) {

            case R.id.btnConfirm:
                // Ignores the tap when AppUtils.isFastDoubleClick reports it as a repeat.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }

                // Checks run in order and stop at the first one that fails: no balance, no method
                // label, a blank amount once all whitespace is removed, then a non-numeric amount;
                // for example " 1 00 " is checked and sent as "100".
                if (amountTotal == 0) {
                    showShortToast("没有余额可提现");
                    return;
                } else if (TextUtils.isEmpty(mTvPay.getText().toString())) {
                    showShortToast("请选择提现方式");
                    return;
                } else if (TextUtils.isEmpty(mEtAmount.getText().toString().replaceAll("\\s+", ""))) {
                    showShortToast("请输入要提现的金额");
                    return;
                } else if (!StringUtil.isNumber(mEtAmount.getText().toString().replaceAll("\\s+", ""))) {
                    showShortToast("请输入正确有效金额");
                    return;
                }
                withDraw(mEtAmount.getText().toString().replaceAll("\\s+", ""));

                break;
            case R.id.tvPay:
                showPayWay();
                break;
            case R.id.tvAlipay:
                // Each choice closes the picker, then updates withDrawWay and the label together
                // so the two stay in step.
                belowView.dismissBelowView();
                withDrawWay = 1;
                mTvPay.setText("支付宝");
                break;
            case R.id.tvBankCard:
                belowView.dismissBelowView();
                withDrawWay = 2;
                mTvPay.setText("银行卡");
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new picker on every tap and anchors it to mTvPay; belowView is kept so the item
     * cases in onClick can dismiss it.
     */
    private void showPayWay() {
        belowView = new BelowView(this, R.layout.layout_pay_way);
        View view = belowView.getBelowView();
        TextView tvAlipay = (TextView) view.findViewById(R.id.tvAlipay);
        tvAlipay.setOnClickListener(this);
        TextView tvBankCard = (TextView) view.findViewById(R.id.tvBankCard);
        tvBankCard.setOnClickListener(this);
        belowView.showBelowView(mTvPay, true, 0, 0);
    }

    /**
     * Posts the user id with request code 1000. When isShowProgress is true, a progress dialog
     * shows during the request and a failure is reported.
     */
    private void getUserBankAccount(final boolean isShowProgress) {

        Map<String, String> map = new HashMap<>();
        map.put("userid", mUser.UserID);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.GetUserBankAccount.getUrl(),
                JsonUtil.toJson(map), 1000, new ResponseCallBack<String>() {

                    @Override
                    public void onStart(int requestCode) {
                        if (isShowProgress) {
                            showCircleProgressDialog();
                        }
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        dismissCircleProgressDialog();
                        // The form container becomes visible once any reply arrives, even one that
                        // fails to parse.
                        findViewById(R.id.layoutParent).setVisibility(View.VISIBLE);
                        response = JsonUtil.fromJson(result, AccountBindResponse.class);
                        if (response != null && response.isSuccess()) {
                            lookupDefaultBank = response.Data.DefaultBank;
                            // BindType 1 or 2 fixes the method to Alipay or bank card and disables
                            // mTvPay. Type 3 preselects Alipay but leaves mTvPay enabled with a
                            // down arrow so the user can switch. Any other value changes nothing.
                            switch (response.Data.BindType) {
                                case 1: {
                                    mTvPay.setEnabled(false);
                                    mTvPay.setText("支付宝");
                                    withDrawWay = 1;
                                }
                                break;
                                case 2: {
                                    mTvPay.setEnabled(false);
                                    mTvPay.setText("银行卡");
                                    withDrawWay = 2;
                                }
                                break;
                                case 3: {
                                    withDrawWay = 1;
                                    mTvPay.setText("支付宝");
                                    mTvPay.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0);
                                }
                                break;
                                default:
                                    break;
                            }

                        } else {
                            // A reply that fails to parse shows the generic network warning; a
                            // parsed failure shows the server's ErrMsg.
                            showShortToast(response == null ? getString(R.string.net_warning) : response.ErrMsg);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        dismissCircleProgressDialog();
                        // Only the call that showed progress reports the failure.
                        if (isShowProgress) {
                            showShortToast(getString(R.string.net_warning));
                        }
                    }
                });
    }

    /**
     * Sends the bound account with Money set to the entered amount, plus "cashtype" from the
     * intent extra, which is 0 if absent. The fields are written into response.Data itself, so
     * that object is reused across attempts.
     */
    private void withDraw(String withDrawCount) {

        // account data is missing when loading the bank account failed
        if (response == null || response.Data == null) {
            showShortToast(getString(R.string.net_warning));
            return;
        }
        AccountBindData data = response.Data;
        // Any way other than 1, including the initial 0, sends the bank from the account lookup.
        if (withDrawWay == 1) {
            data.DefaultBank = "alipay";
        } else {
            data.DefaultBank = lookupDefaultBank;
        }
        int cashType = getIntent().getIntExtra("cashtype", 0);
        // The amount text was checked in onClick; for example "150.5" is sent as Money 150.5.
        data.Money = Double.parseDouble(withDrawCount);
        Map<String, Object> map = new HashMap<>();
        map.put("account", data);
        map.put("cashtype", cashType);
        // Request code 1001 keeps this request apart from the account lookup, which uses 1000.
        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.CommitCash.getUrl(),
                JsonUtil.toJson(map), 1001, new ResponseCallBack<String>() {

                    @Override
                    public void onStart(int requestCode) {
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        dismissCircleProgressDialog();
                        final CashResponse cashResponse = JsonUtil.fromJson(result, CashResponse.class);
                        if (cashResponse == null) {
                            showShortToast(getString(R.string.net_warning));
                            return;
                        }
                        // ErrCode 0 is success; ErrMsg is then appended to the success message as
                        // the expected arrival date.
                        if (cashResponse.d.ErrCode == 0) {
                            final DialogTools dialogTools = new DialogTools(WithDrawNewActivity.this);
                            dialogTools.showOneButtonAlertDialog("申请提现成功,正常到账日期为" + cashResponse.d.ErrMsg, WithDrawNewActivity.this, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The event is posted only when the user closes the success
                                    // dialog, and before finish, so subscribers learn of the
                                    // withdrawal.
                                    RefreshEvent event = new RefreshEvent();
                                    event.setIsWithDraw(true);
                                    EventBus.getDefault().post(event);
                                    finish();
                                }
                            });

                        } else if (cashResponse.d.ErrCode == 101) {
                            DialogTools dialogTools = new DialogTools(WithDrawNewActivity.this);
                            dialogTools.showTwoButtonAlertDialog("由于提现规则变更，此日期暂时无法提现，\n请点击\"提现规则\"查看", WithDrawNewActivity.this,
                                    "关闭", "提现规则", null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(CommonWebViewActivity.getIntent(WithDrawNewActivity.this,
                                                    CommonServerUrl.withdrawcashremind, "", "提现规则"));
                                        }
                                    });
                        } else {
                            // Any other code shows the server's ErrMsg in a one-button dialog.
                            new DialogTools(WithDrawNewActivity.this).showOneButtonAlertDialog(cashResponse.d.ErrMsg, WithDrawNewActivity.this,
                                    false);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        dismissCircleProgressDialog();
                        showShortToast(getString(R.string.net_warning));
                    }
                });

    }

}
