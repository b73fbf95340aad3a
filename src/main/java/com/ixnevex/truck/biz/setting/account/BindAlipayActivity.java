/*
 * Lets the user bind or unbind an Alipay account, with the mode set by the int extra "extra_data".
 * process fills the title and name, and in unbind mode shows the current account from the
 * serialized extra and locks the field. The button either checks the input and posts a bind
 * request, or asks for confirmation in a dialog before it posts an unbind request. Both requests
 * share one callback, which tells them apart by request code. On success, confirming the dialog
 * posts a RefreshEvent and closes the activity.
 */
package com.ixnevex.truck.biz.setting.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.ixnevex.base.view.DialogTools;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.event.RefreshEvent;
import com.ixnevex.ping.ui.BaseFragmentActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.model.AccountBindData;
import com.ixnevex.truck.biz.setting.account.model.AccountBindResponse;
import com.ixnevex.view.CleanableEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class BindAlipayActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.etAccount)
    CleanableEditText mEtAccount;
    @Bind(R.id.tvPromptInfo)
    TextView mTvPromptInfo;
    /**
     * Values of "extra_data". Any other value gives the unbind title, but the click then matches
     * no case and does nothing.
     */
    public static final int Bind_Alipay = 1;
    public static final int Unbind_Alipay = 2;
    private int type;
    /**
     * Passed to the network helper and handed back to callBack so it can tell the two calls apart.
     */
    private final int REQUEST_UNBIND = 101;
    private final int REQUEST_BIND = 102;
    private DialogTools dialogTools;
    /**
     * Set only in unbind mode, and read only by the unbind branch of onClick.
     */
    private AccountBindData data;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_bind_alipay;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Must run before any bound field below is used, or those fields are still null.
        ButterKnife.bind(this);
        dialogTools = new DialogTools(this);
        type = getIntent().getExtras().getInt("extra_data");
        title_bar.showLeftNavBack();
        title_bar.setTitle(type == Bind_Alipay ? "绑定支付宝" : "解绑支付宝");
        if (type == Unbind_Alipay) {
            // In unbind mode the caller has to supply the current binding under "extra_obj_data".
            data = (AccountBindData) getIntent().getExtras().getSerializable("extra_obj_data");
            mEtAccount.setText(data.AliPay);
            mEtAccount.setEnabled(false);
            mEtAccount.setmRightDrawable(null);
            mTvPromptInfo.setText(R.string.unbind_account_prompt);
            mTvPromptInfo.setGravity(Gravity.CENTER);
        }
        tvName.setText(mUser.Name);
    }

    @OnClick(R.id.btnBind)
    @Override
    public void onClick(View v) {
        String info;
        switch (type) {
            case Bind_Alipay:
                // Whitespace is stripped only for this emptiness check; bind later sends the name
                // as displayed.
                info = tvName.getText().toString().replaceAll("\\s+", "");
                if (TextUtils.isEmpty(info)) {
                    showShortToast("请输入您的姓名");
                    return;
                }
                // For example, " 139 1234 5678" becomes "13912345678" and passes: 1, then 3 from
                // 3–8, then nine digits. "12012345678" fails on the 2. Any text containing "@" is
                // accepted with no other check.
                info = mEtAccount.getText().toString().replaceAll("\\s+", "");
                // accepts an e-mail address or an 11-digit mobile number
                if (!info.contains("@") && !Pattern.matches("^1[3-8][0-9]{9}$", info)) {
                    showShortToast("请输入有效的支付宝号码");
                } else {
                    bind(info);
                }
                break;
            case Unbind_Alipay:
                // Zero earlier unbinds shows a fixed warning; otherwise the count goes into the
                // message, so a count of 2 reports two earlier unbinds.
                info = data.AliPayUnBindTime == 0 ? "解绑后将会影响您的提现速度,若需提现需要再次绑定,您是否继续解绑?" :
                        String.format("您已解绑%s次，是否继续解绑？", data.AliPayUnBindTime);
                // unBind runs only from the confirm button, because the cancel button has no
                // listener.
                dialogTools.showTwoButtonAlertDialog(info, this, "取消", "确定", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unBind();
                    }
                });
                break;
        }
    }

    private void unBind() {
        Map<String, String> map = new HashMap<>();
        // The unbind body is flat JSON with type fixed to "1".
        map.put("userid", mUser.UserID);
        map.put("type", "1");

        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.UserBankAccountUnBinding.getUrl(),
                JsonUtil.toJson(map), REQUEST_UNBIND, callBack);
    }

    /**
     * The body nests the account map under "account" next to usertype 2, giving JSON like
     * {"account":{"UserID":…,"RealName":…,"AliPay":…},"usertype":2}.
     */
    private void bind(String aliPay) {
        Map<String, String> account = new HashMap<>();
        account.put("UserID", mUser.UserID);
        account.put("RealName", tvName.getText().toString());
        account.put("AliPay", aliPay);
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("usertype", 2);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.UserBankAccountBinding.getUrl(),
                JsonUtil.toJson(map), REQUEST_BIND, callBack);
    }

    /**
     * The progress dialog opened in onStart is closed on both success and failure.
     */
    private ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            dismissCircleProgressDialog();
            // If the reply cannot be parsed, response is null and the error dialog shows the
            // network warning string instead of ErrMsg.
            AccountBindResponse response = JsonUtil.fromJson(result, AccountBindResponse.class);
            switch (requestCode) {
                case REQUEST_BIND:
                case REQUEST_UNBIND:
                    if (response != null && response.isSuccess()) {
                        dialogTools.showOneButtonAlertDialog(requestCode == REQUEST_BIND ? "恭喜您,支付宝绑定成功" : "解绑成功", BindAlipayActivity.this, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The refresh is posted and the activity closed only after the
                                // user taps the button.
                                EventBus.getDefault().post(new RefreshEvent(true));
                                finish();
                            }
                        });
                    } else {
                        // On a server-side refusal the activity stays open, so the user can retry.
                        dialogTools.showOneButtonAlertDialog(response == null ? getString(R.string.net_warning)
                                : response.ErrMsg, BindAlipayActivity.this, false);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
            // Transport failures go to the base class handler with their error code.
            handleResponseFailure(errorCode);
        }
    };

    private static final int SDK_AUTH_FLAG = 1;
}
