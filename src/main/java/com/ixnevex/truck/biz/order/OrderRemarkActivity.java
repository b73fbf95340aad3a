/*
 * Displays an order remark passed in the intent under "extra_data", under a title bar with a back
 * arrow and the title "备注信息".
 */
package com.ixnevex.truck.biz.order;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;

public class OrderRemarkActivity extends BaseActivity {
    @Bind(R.id.tvRemark)
    TextView tvRemark;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_remark;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // This binding assigns tvRemark, so it must run before the setText call below.
        ButterKnife.bind(this);
        title_bar.showLeftNavBack();
        title_bar.setTitle("备注信息");
        tvRemark.setText(getIntent().getStringExtra("extra_data"));
    }
}
