package com.ixnevex.truck;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.ixnevex.base.BaseTitleBarActivity;

/**
 * Built-in navigation screen opened once the navigation SDK has planned the route: it shows the
 * route's destination, the BNRoutePlanNode in extra "route_plan_node". Back closes it.
 */
public class BNGuideActivity extends BaseTitleBarActivity {

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_bn_guide;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setTitle("导航");
    }

    @Override
    protected void initPageViewListener() {
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        BNRoutePlanNode endNode = (BNRoutePlanNode) getIntent().getSerializableExtra("route_plan_node");
        TextView tvEnd = (TextView) findViewById(R.id.tv_guide_end);
        tvEnd.setText("目的地：" + endNode.getName());
    }
}
