/*
 * Summary screen for an already bound Alipay account (extra_data 1) or bank card (extra_data 2).
 * It shows the account or bank name from the serialized record in extra_obj_data. A click opens
 * BindAlipayActivity or BindBankCardActivity with the same record and a mode number. Any
 * RefreshEvent closes the screen; it registers in process and unregisters in onDestroy.
 */
package com.ixnevex.truck.biz.setting.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnevex.model.event.RefreshEvent;
import com.ixnevex.ping.ui.BaseFragmentActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.model.AccountBindData;

import de.greenrobot.event.EventBus;

/**
 * @see BindAlipayActivity
 * @see BindBankCardActivity
 */
public class BindedActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.tvName)
    TextView mTvName;
    @Bind(R.id.tvUnbind)
    TextView mTvUnbind;

    private AccountBindData data;
    private int bindType;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_binded;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The extras are read without a null check, and for types 1 and 2 the record in
        // extra_obj_data is dereferenced. Any other type keeps the layout's default texts.
        bindType = getIntent().getExtras().getInt("extra_data");
        title_bar.showLeftNavBack();

        data = (AccountBindData) getIntent().getExtras().getSerializable("extra_obj_data");
        switch (bindType) {
            case 1:
                mTvUnbind.setText("解绑账号");
                title_bar.setTitle("支付宝");
                mTvName.setText(data.AliPay);
                break;
            case 2:
                // Only the bank card row gets the right arrow, matching onClick, where only type 2
                // reacts to a tap on the row.
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                title_bar.setTitle("银行卡");
                mTvUnbind.setText("解绑银行卡");
                mTvName.setText(data.BankName);
                break;
        }

        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(RefreshEvent event) {
        finish();
    }

    @OnClick({R.id.tvUnbind, R.id.layoutBindName})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutBindName:
                switch (bindType) {
                    case 2:
                        Bundle b = new Bundle();
                        b.putSerializable("extra_obj_data", data);
                        // Mode 1 is BindBankCardActivity's detail mode and mode 2 below is its
                        // unbind mode. Both receive the same record, so the fields are prefilled.
                        b.putInt("extra_data", 1);
                        gotoActivity(BindBankCardActivity.class, b);
                        break;
                }
                break;
            case R.id.tvUnbind:
                Bundle bundle;
                switch (bindType) {
                    case 1:
                        bundle = new Bundle();
                        bundle.putSerializable("extra_obj_data", data);
                        // For Alipay the mode number 2 is passed the same way; its meaning is
                        // decided by BindAlipayActivity.
                        bundle.putInt("extra_data", 2);
                        gotoActivity(BindAlipayActivity.class, bundle);
                        break;
                    case 2:
                        bundle = new Bundle();
                        bundle.putSerializable("extra_obj_data", data);
                        bundle.putInt("extra_data", 2);
                        gotoActivity(BindBankCardActivity.class, bundle);
                        break;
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
