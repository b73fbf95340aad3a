/*
 * Loads the user's account binding on start and again on each RefreshEvent, caches it in data and
 * shows each account's name or 未绑定. A row click is routed by that cached state. A bound row opens
 * BindedActivity with a type code and the whole record; an unbound one opens the matching bind
 * screen with that screen's own mode constant. The activity listens on the default EventBus from
 * process until onDestroy.
 */
package com.ixnevex.truck.biz.setting.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.event.RefreshEvent;
import com.ixnevex.ping.ui.BaseFragmentActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.model.AccountBindData;
import com.ixnevex.truck.biz.setting.account.model.AccountBindResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Payout accounts ("账户绑定"): the bound Alipay account and bank card, read with
 * SU.GetUserBankAccount. A bound account opens BindedActivity (details, unbind); an unbound one
 * opens BindAlipayActivity or BindBankCardActivity to bind it. A RefreshEvent, posted after a bind
 * or an unbind, reloads the state.
 */
public class BindAccountActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Passed to the network helper with the lookup; the callbacks receive it but do not check it.
     */
    private static final int REQUEST_ACCOUNT = 1000;

    private TextView mTvBindAlipay;
    private TextView mTvBindBankCard;
    /**
     * Null until the first lookup succeeds; the rows do nothing before that.
     */
    private AccountBindData data;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        title_bar.showLeftNavBack();
        title_bar.setTitle("账户绑定");
        mTvBindAlipay = (TextView) findViewById(R.id.tvBindAlipay);
        mTvBindBankCard = (TextView) findViewById(R.id.tvBindBankCard);
        findViewById(R.id.layoutBindAlipay).setOnClickListener(this);
        findViewById(R.id.layoutBindBankCard).setOnClickListener(this);
        // Pairs with the unregister in onDestroy; without that, the bus would keep the destroyed
        // activity and go on calling onEventMainThread on it.
        EventBus.getDefault().register(this);
        getUserBankAccount();
    }

    /**
     * Delivered on the main thread, so the views can be updated; it reruns the full lookup,
     * spinner included.
     */
    public void onEventMainThread(RefreshEvent event) {
        getUserBankAccount();
    }

    /**
     * BindType: 1 Alipay bound, 2 bank card bound, 3 both.
     */
    private boolean isAlipayBound() {
        // Example: BindType 3 makes this and isBankCardBound both true, while 0 or any other value
        // makes both false. It reads data, so it must run only after a successful lookup.
        return data.BindType == 1 || data.BindType == 3;
    }

    private boolean isBankCardBound() {
        return data.BindType == 2 || data.BindType == 3;
    }

    private void getUserBankAccount() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", mUser.UserID);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.GetUserBankAccount.getUrl(),
                JsonUtil.toJson(map), REQUEST_ACCOUNT, new ResponseCallBack<String>() {

                    @Override
                    public void onStart(int requestCode) {
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        // Dismissed on both the success and the failure path, so the spinner does
                        // not outlive the reply.
                        dismissCircleProgressDialog();
                        AccountBindResponse response = JsonUtil.fromJson(result, AccountBindResponse.class);
                        // A failed reply or one without Data leaves data, and so the labels and
                        // click routing, at the last successful lookup.
                        if (response != null && response.isSuccess() && response.Data != null) {
                            data = response.Data;
                            mTvBindAlipay.setText(isAlipayBound() ? data.AliPay : "未绑定");
                            mTvBindBankCard.setText(isBankCardBound() ? data.BankName : "未绑定");
                        } else {
                            // A null parse result shows the generic network warning; any other
                            // failure shows the server's ErrMsg.
                            showShortToast(response == null ? getString(R.string.net_warning) : response.ErrMsg);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        dismissCircleProgressDialog();
                        handleResponseFailure(errorCode);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Without this check, the bound checks below would throw NullPointerException on data.
        if (data == null) {
            return;
        }
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.layoutBindAlipay:
                if (isAlipayBound()) {
                    // BindedActivity: 1 is the Alipay account.
                    bundle.putInt("extra_data", 1);
                    // The whole binding record is passed, so the details shown there come from
                    // this screen's last lookup.
                    bundle.putSerializable("extra_obj_data", data);
                    gotoActivity(BindedActivity.class, bundle);
                } else {
                    bundle.putInt("extra_data", BindAlipayActivity.Bind_Alipay);
                    gotoActivity(BindAlipayActivity.class, bundle);
                }
                break;
            case R.id.layoutBindBankCard:
                if (isBankCardBound()) {
                    // BindedActivity: 2 is the bank card.
                    bundle.putInt("extra_data", 2);
                    bundle.putSerializable("extra_obj_data", data);
                    gotoActivity(BindedActivity.class, bundle);
                } else {
                    bundle.putInt("extra_data", BindBankCardActivity.Bank_Card_bind);
                    gotoActivity(BindBankCardActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
