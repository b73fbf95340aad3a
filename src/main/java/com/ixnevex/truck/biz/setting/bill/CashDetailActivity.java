/*
 * Shows the progress of one withdrawal, identified by the TradeId intent extra. process reads that
 * id, sends a cash-detail request through netHelper, shows a loading dialog, then loads an
 * optional banner from locally stored JSON. The reply arrives in dataHandler, which closes the
 * dialog, parses a CashDetailResponse and fills the apply, process and complete rows and the
 * account line. The status icon is set stage by stage, so the last stage present in the reply
 * decides the final image.
 */
package com.ixnevex.truck.biz.setting.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenriria.xutils.BitmapUtils;
import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.home.AdvertisementResponse;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.bill.model.BillBuilder;
import com.ixnevex.truck.biz.setting.bill.model.CashDetailResponse;
import com.ixnevex.util.DataUtil;

public class CashDetailActivity extends BaseTitleBarActivity {
    /**
     * Trade id taken from the intent; if it is null or empty, no request is sent.
     */
    private String tradeId;
    /**
     * Banner view, looked up in process just before loadBanner uses it.
     */
    private ImageView ivAdvertisement;

    /**
     * Callback shared by every request sent through netHelper; connectionId tells which request
     * answered, and onResponse only acts on GET_CASH_DETAIL.
     */
    private HttpDataHandler dataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            // Dismissed first, so the dialog shown in process closes whatever the reply holds.
            dialogTools.dismissLoadingdialog();
            if (connectionId == BillBuilder.GET_CASH_DETAIL) {
                // A null parse result ends in the network warning below, while a parsed response
                // with no Data shows the server's ErrMsg instead.
                CashDetailResponse resp = netHelper.getResponseValue(
                        jsonString, CashDetailResponse.class);
                if (resp != null) {
                    CashDetailResponse.DataEntity data = resp.getData();
                    if (data != null) {
                        CashDetailResponse.DataEntity.AccountEntity accountEntity = data.getAccount();
                        CashDetailResponse.DataEntity.CashStatusEntity completeEntity = data.getComplete();
                        CashDetailResponse.DataEntity.CashStatusEntity processEntity = data.getProcess();
                        CashDetailResponse.DataEntity.CashStatusEntity applyEntity = data.getApply();
                        // Sections are applied in the order apply, process, complete, and each one
                        // present overwrites iv_status; e.g. apply plus a process with status 3
                        // and no complete ends on cash_finish, while any complete section ends on
                        // cash_paid.
                        if (applyEntity != null) {
                            ((TextView) findViewById(R.id.tv_apply_time))
                                    .setText(applyEntity.getFinishTime());
                            ((ImageView) findViewById(R.id.iv_status))
                                    .setImageResource(R.drawable.cash_review);
                        }
                        if (processEntity != null) {
                            TextView tvProcessReason = (TextView) findViewById(R.id.tv_process_reason);
                            // Hidden first, so a reason only appears for the Back and Half codes
                            // below, and only when the remark is non-empty.
                            tvProcessReason.setVisibility(View.GONE);
                            // Code 0 (Create) keeps the review icon, and 3 (Back) or 1 (Half) show
                            // cash_finish. Every other code, such as 2, 4, 99 or an unknown 5,
                            // shows cash_pay.
                            if (CashDetailResponse.CashStatusEnum.Create.getStatus() == processEntity.getStatus()) {
                                ((ImageView) findViewById(R.id.iv_status))
                                        .setImageResource(R.drawable.cash_review);
                            } else if (CashDetailResponse.CashStatusEnum.Back.getStatus() == processEntity.getStatus()
                                    || CashDetailResponse.CashStatusEnum.Half.getStatus() == processEntity.getStatus()) {
                                ((ImageView) findViewById(R.id.iv_status))
                                        .setImageResource(R.drawable.cash_finish);
                                if (!TextUtils.isEmpty(processEntity.getRemark())) {
                                    tvProcessReason.setText(processEntity.getRemark());
                                    tvProcessReason.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ((ImageView) findViewById(R.id.iv_status))
                                        .setImageResource(R.drawable.cash_pay);
                            }
                            ((TextView) findViewById(R.id.tv_process_status))
                                    .setText(processEntity.getStatusName());
                            ((TextView) findViewById(R.id.tv_process_time))
                                    .setText(processEntity.getFinishTime());
                        }
                        if (completeEntity != null) {
                            ((ImageView) findViewById(R.id.iv_status))
                                    .setImageResource(R.drawable.cash_paid);
                            ((TextView) findViewById(R.id.tv_complete_time))
                                    .setText(completeEntity.getFinishTime());
                            ((TextView) findViewById(R.id.tv_complete_status))
                                    .setText(completeEntity.getStatusName());
                        }
                        // The account text depends on DefaultBank. "alipay" shows the AliPay
                        // account and real name, and "bank" shows the bank name, card and real
                        // name. Any other value leaves whatever the layout shows.
                        if (accountEntity != null) {
                            TextView tvCashInfo = ((TextView) findViewById(R.id.tv_apply_account));
                            if (TextUtils.equals("alipay", accountEntity.getDefaultBank())) {
                                tvCashInfo.setText("支付宝(" + accountEntity.getAliPay() + "," + accountEntity.getRealName() + ")");
                            } else if (TextUtils.equals("bank", accountEntity.getDefaultBank())) {
                                tvCashInfo.setText(accountEntity.getBankName() + "(" + accountEntity.getBankCard() + "," + accountEntity.getRealName() + ")");
                            }
                            // The amount line needs both account and apply sections: the apply
                            // status name, a colon, Money passed through DataUtil.format, then the
                            // 元 sign.
                            if (applyEntity != null) {
                                ((TextView) findViewById(R.id.tv_apply_status))
                                        .setText(applyEntity.getStatusName() + ":" + DataUtil.format(accountEntity.getMoney()) + "元");
                            }
                        }
                    } else {
                        showInfo(resp.ErrMsg);
                    }
                } else {
                    getDataFailed();
                }
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            dialogTools.dismissLoadingdialog();
            if (connectionId == BillBuilder.GET_CASH_DETAIL) {
                getDataFailed();
            } else {
                showInfo(getString(R.string.net_warning));
            }
        }

    };


    private void getDataFailed() {
        showInfo(getString(R.string.net_warning));
    }

    /**
     * Declared after dataHandler because field initializers run top to bottom; above it, the
     * helper would receive a null handler.
     */
    private CommonNetHelper netHelper = new CommonNetHelper(dataHandler);

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_cash_detail;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle(getString(R.string.title_cash));
        getSupportActionBar().showBackIcon();
    }

    @Override
    protected void initPageViewListener() {

    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // The key must match the extra name used by the code that starts this screen.
        tradeId = getIntent().getStringExtra("TradeId");
        // Without an id, neither the request nor the loading dialog starts, so every row keeps its
        // layout defaults.
        if (!TextUtils.isEmpty(tradeId)) {
            netHelper.requestNetData(new BillBuilder().getCashDetails(tradeId));
            dialogTools.showModelessLoadingDialog();
        }
        ivAdvertisement = (ImageView) findViewById(R.id.ivAdvertisement);
        // The banner is loaded whether or not a trade id was given.
        loadBanner();

    }

    private void loadBanner() {
        DataManager dataManager = new DataManager(this);
        // Banner data comes from local storage under this key, as JSON for a single BannersEntity.
        String bannerStr = dataManager.readUnencryptData("Truck_Account_Cash");
        if (!TextUtils.isEmpty(bannerStr)) {
            final AdvertisementResponse.DataEntity.BannersEntity bannersEntity = JsonUtil.fromJson(
                    bannerStr, AdvertisementResponse.DataEntity.BannersEntity.class);
            // The banner is made visible only when an image URL is present.
            if (!TextUtils.isEmpty(bannersEntity.getImageUrl())) {
                new BitmapUtils(this).display(ivAdvertisement,
                        bannersEntity.getImageUrl());
                ivAdvertisement.setVisibility(View.VISIBLE);
                // bannersEntity is final so this listener can capture it; a click does nothing
                // when the click URL is empty.
                ivAdvertisement.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(bannersEntity.getClickUrl())) {
                            startActivity(CommonWebViewActivity.getIntent(
                                    CashDetailActivity.this, bannersEntity
                                            .getClickUrl(), getString(R.string.title_cash), bannersEntity.getTitle(), bannersEntity));
                        }
                    }
                });
            }
        }
    }
}
