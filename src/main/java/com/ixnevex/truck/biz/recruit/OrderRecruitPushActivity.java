/*
 * Screen for a reserved order pushed to the driver, with take and decline buttons, route and time
 * text, and a scrolling content area.
 */
package com.ixnevex.truck.biz.recruit;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;

/**
 * 预约订单
 */
public class OrderRecruitPushActivity extends BaseActivity {

    @Bind(R.id.btn_take_order)
    Button btnTakeOrder;
    @Bind(R.id.btn_not_take)
    Button btnNotTake;
    @Bind(R.id.layoutBottom)
    RelativeLayout layoutBottom;
    @Bind(R.id.tv_order_title)
    TextView tvOrderTitle;
    @Bind(R.id.iv_book_order)
    ImageView ivBookOrder;
    @Bind(R.id.tvStart)
    TextView tvStart;
    @Bind(R.id.tvEnd)
    TextView tvEnd;
    @Bind(R.id.tvTime)
    TextView tvTime;
    @Bind(R.id.layoutWhite)
    RelativeLayout layoutWhite;
    @Bind(R.id.layout_content)
    ScrollView layoutContent;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_recruit_push;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Fills every @Bind field from the inflated layout, so the fields are null until this
        // runs.
        ButterKnife.bind(this);
    }
}
