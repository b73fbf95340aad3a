/*
 * Screen for adding, viewing or removing the user's bank card, with its mode taken from the
 * integer extra "extra_data" (0 bind, 1 detail, 2 unbind). process sets the title, editability and
 * prompt for that mode, and fills the fields from the serialized "extra_obj_data" record or starts
 * from an empty one. bindData then collects the bank, province and city as the user picks them.
 * Confirm either validates and posts a bind request, or asks first and then posts an unbind
 * request; one shared callback tells the two replies apart by request code. Any RefreshEvent on
 * EventBus closes the screen.
 */
package com.ixnevex.truck.biz.setting.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.ixnevex.view.ActionSheetDialog;
import com.ixnevex.view.CleanableEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class BindBankCardActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.tvName)
    TextView tvName;
    //银行卡号
    @Bind(R.id.etBank)
    CleanableEditText mEtBank;
    @Bind(R.id.tvBankName)
    TextView mTvBankName;
    //开户行所在地
    @Bind(R.id.tvBankCity)
    TextView mTvBankCity;
    //支行名称
    @Bind(R.id.etSubBank)
    CleanableEditText mEtSubBank;
    @Bind(R.id.tvPromptInfo)
    TextView mTvPromptInfo;
    @Bind(R.id.btnConfirm)
    Button mBtnConfirm;

    private DialogTools dialogTools;

    /**
     * These request codes are passed to NetRequestHelper and handed back to callBack, so onSuccess
     * can tell a bind reply from an unbind reply; they only need to differ from each other.
     */
    private final int REQUEST_BIND = 100;
    private final int REQUEST_UNBIND = 101;
    /**
     * Working record of the account. It is loaded from the intent in detail and unbind mode and
     * created empty otherwise, so it is never null after process returns; it is filled field by
     * field before bind() reads it.
     */
    private AccountBindData bindData;

    /**
     * Screen mode, one of the three Bank_Card_ constants. It stays 0 (bind) when the intent has no
     * extras.
     */
    private int type;

    public static final int REQUEST_CODE_BANK_CITY = 1001;

    public static final int Bank_Card_bind = 0;//绑定银行卡
    public static final int Bank_Card_detail = 1;//银行卡详情
    public static final int Bank_Card_unbind = 2;//解绑银行卡

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the city picker is handled, so a cancelled pick leaves the
        // previous label and bindData values. The label joins province and city with no separator,
        // e.g. "广东" + "深圳" gives "广东深圳", while bindData keeps them apart for the request.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_BANK_CITY) {
            String city = data.getStringExtra("city");
            String province = data.getStringExtra("province");

            mTvBankCity.setText(province + city);
            bindData.Province = province;
            bindData.City = city;
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        dialogTools = new DialogTools(this);
        title_bar.showLeftNavBack();
        
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("extra_data");
        }

        // Only bind mode leaves the fields enabled. Detail and unbind mode lock them and hide the
        // sub-bank icon, and detail mode also hides the prompt and the confirm button.
        switch (type) {
            case Bank_Card_bind:
                title_bar.setTitle("绑定银行卡");
                setViewEnable(true);
                mTvPromptInfo.setText("为保障账号安全，请绑定本人银行卡");
                mTvPromptInfo.setGravity(Gravity.RIGHT | Gravity.CENTER);
                break;
            case Bank_Card_detail:
                title_bar.setTitle("银行卡");
                setViewEnable(false);
                mTvPromptInfo.setVisibility(View.INVISIBLE);
                mBtnConfirm.setVisibility(View.INVISIBLE);
                bindData = (AccountBindData) getIntent().getExtras().getSerializable("extra_obj_data");
                this.findViewById(R.id.ivSubBank).setVisibility(View.INVISIBLE);
                break;
            case Bank_Card_unbind:
                title_bar.setTitle("解绑银行卡");
                setViewEnable(false);
                mTvPromptInfo.setText(R.string.unbind_account_prompt);
                mTvPromptInfo.setGravity(Gravity.CENTER);

                bindData = (AccountBindData) getIntent().getExtras().getSerializable("extra_obj_data");
                this.findViewById(R.id.ivSubBank).setVisibility(View.INVISIBLE);

                break;
        }

        // In bind mode bindData is still null here, so a fresh record is created. In the other
        // modes the loaded record is shown, with province and city concatenated as in
        // onActivityResult.
        if (bindData != null) {
            mEtBank.setText(bindData.BankCard);
            mTvBankName.setText(bindData.BankName);
            mTvBankCity.setText(bindData.Province + bindData.City);
            mEtSubBank.setText(bindData.BranchName);
        } else {
            bindData = new AccountBindData();
        }
        // The holder name comes from the logged-in user held by the base activity; bind validation
        // later reads it back from this view.
        tvName.setText(mUser.Name);
    }

    /**
     * Any RefreshEvent closes this screen. EventBus calls this method on the main thread because
     * of its name, for the subscription made in process.
     */
    public void onEventMainThread(RefreshEvent event) {
        finish();
    }

    @OnClick({R.id.btnConfirm, R.id.tvBankName, R.id.tvBankCity, R.id.ivSubBank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBankName:
                showBankNameDialog();
                break;
            case R.id.tvBankCity:
                Intent intent = new Intent(this, CityListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_BANK_CITY);
                break;
            case R.id.ivSubBank:
                gotoActivity(QuerySubBankActivity.class);
                break;
            case R.id.btnConfirm:
                switch (type) {
                    case Bank_Card_bind:
                        // Checks run in screen order and stop at the first failure with a toast,
                        // so each press shows at most one message. Whitespace is stripped before
                        // the length check: a card typed as "6222 0000 1111 2222" counts as 16
                        // digits and passes, while 15 or 20 digits fail.
                        String name = tvName.getText().toString().replaceAll("\\s+", "");
                        if (TextUtils.isEmpty(name)) {
                            showShortToast("请输入您的姓名");
                            return;
                        }
                        String bankCard = mEtBank.getText().toString().replaceAll("\\s+", "");
                        if (TextUtils.isEmpty(bankCard)
                                || bankCard.length() < 16
                                || bankCard.length() > 19) {
                            showShortToast("请输入正确的银行卡号");
                            return;
                        }
                        String bankName = mTvBankName.getText().toString();
                        if (TextUtils.isEmpty(bankName)) {
                            showShortToast("请选择开户银行");
                            return;
                        }
                        String pCity = mTvBankCity.getText().toString();
                        if (TextUtils.isEmpty(pCity)) {
                            showShortToast("请选择开户银行所在省市");
                            return;
                        }
                        String subBank = mEtSubBank.getText().toString().replaceAll("\\s+", "");
                        if (TextUtils.isEmpty(subBank)) {
                            showShortToast("请输入支行名称");
                            return;
                        }

                        bindData.RealName = name;
                        bindData.BankCard = bankCard;
                        bindData.BankName = bankName;
                        bindData.BranchName = subBank;
                        bindData.UserID = mUser.UserID;
                        bind();
                        break;
                    case Bank_Card_unbind:
                        String strTips;
                        // BankUnBindTime counts earlier unbinds. A count of 0 gives the general
                        // warning; otherwise the count goes into the message, e.g. 3 gives
                        // "您已解绑3次，是否继续解绑？". The request is sent only from the dialog's confirm
                        // button.
                        if (bindData.BankUnBindTime == 0) {
                            strTips = "解绑后将会影响您的提现速度,若需提现需要再次绑定,您是否继续解绑?";
                        } else {
                            strTips = String.format("您已解绑%s次，是否继续解绑？", bindData.BankUnBindTime);
                        }

                        dialogTools.showTwoButtonAlertDialog(strTips, this, "取消", "确定", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unBind();
                            }
                        });
                        break;
                    case Bank_Card_detail:
                        break;
                }
                break;
        }
    }

    /**
     * Builds one sheet item per entry of the bank_list string array. Each listener captures its
     * own bank name, so the chosen entry is written to both bindData and the label.
     */
    private void showBankNameDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();

        String[] bank_list = getResources().getStringArray(R.array.bank_list);
        for (final String bankName : bank_list) {
            dialog.addSheetItem(bankName, ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    bindData.BankName = bankName;
                    mTvBankName.setText(bankName);
                }
            });
        }
        dialog.show();
    }

    /**
     * When disabling, this also clears the right-hand drawable of both edit fields. Enabling does
     * not restore that drawable; process calls this once per screen.
     */
    private void setViewEnable(boolean isEnable) {
        tvName.setEnabled(isEnable);
        mEtBank.setEnabled(isEnable);
        mTvBankName.setEnabled(isEnable);
        mTvBankCity.setEnabled(isEnable);
        mEtSubBank.setEnabled(isEnable);
        if (!isEnable) {
            mEtBank.setmRightDrawable(null);
            mEtSubBank.setmRightDrawable(null);
        }
    }

    /**
     * Unbinding sends only the user id and the string "2" as type, in a flat JSON object, and
     * reuses callBack with REQUEST_UNBIND.
     */
    private void unBind() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", mUser.UserID);
        map.put("type", "2");
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.UserBankAccountUnBinding.getUrl(), JsonUtil.toJson(map), REQUEST_UNBIND, callBack);
    }

    /**
     * Sends the account fields nested under "account", with usertype as the number 2, e.g.
     * {"account":{"UserID":…,"BankCard":…},"usertype":2}.
     */
    private void bind() {
        bindData.UserID = mUser.UserID;
        Map<String, String> account = new HashMap<>();
        account.put("UserID", bindData.UserID);
        account.put("RealName", bindData.RealName);
        account.put("BranchName", bindData.BranchName);
        account.put("BankName", bindData.BankName);
        account.put("City", bindData.City);
        account.put("Province", bindData.Province);
        account.put("BankCard", bindData.BankCard);
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("usertype", 2);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.UserBankAccountBinding.getUrl(), JsonUtil.toJson(map), REQUEST_BIND, callBack);
    }

    /**
     * Shared by bind and unbind. onStart shows a progress dialog, and both onSuccess and onFailure
     * dismiss it; onFailure shows nothing further.
     */
    private ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int requestCode, String result) {
            dismissCircleProgressDialog();
            // A null parse result is treated as a network problem and shows the net_warning
            // string; a parsed but unsuccessful response shows the server's ErrMsg instead.
            final AccountBindResponse response = JsonUtil.fromJson(result, AccountBindResponse.class);
            switch (requestCode) {
                case REQUEST_BIND:
                    if (response != null && response.isSuccess()) {
                        dialogTools.showOneButtonAlertDialog("恭喜您,银行卡绑定成功", BindBankCardActivity.this, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The new record is passed on as "extra_obj_data" with
                                // "extra_data" 2, which BindedActivity reads as the bank card
                                // type. The event is posted before the new screen starts, so it
                                // closes this screen and any open BindedActivity. It does not
                                // reach the screen about to be created, which registers only in
                                // its own process.
                                Bundle b = new Bundle();
                                b.putInt("extra_data", 2);
                                b.putSerializable("extra_obj_data", response.Data);
                                RefreshEvent event = new RefreshEvent();
                                event.isBindSuccess = true;
                                EventBus.getDefault().post(event);
                                gotoActivity(BindedActivity.class, true, b);
                            }
                        });
                    } else {
                        dialogTools.showOneButtonAlertDialog(response == null ? getString(R.string.net_warning) : response.ErrMsg, BindBankCardActivity.this, false);
                    }
                    break;
                case REQUEST_UNBIND:
                    if (response != null && response.isSuccess()) {
                        dialogTools.showOneButtonAlertDialog("解绑成功", BindBankCardActivity.this, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new RefreshEvent(true));
                                finish();
                            }
                        });
                    } else {
                        dialogTools.showOneButtonAlertDialog(response == null ? getString(R.string.net_warning) : response.ErrMsg, BindBankCardActivity.this, false);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            dismissCircleProgressDialog();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in process; without it EventBus would keep delivering
        // events to, and holding on to, the finished activity.
        EventBus.getDefault().unregister(this);
    }
}
