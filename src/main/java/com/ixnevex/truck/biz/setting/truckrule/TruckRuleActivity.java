package com.ixnevex.truck.biz.setting.truckrule;

import android.os.Bundle;

import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;

/**
 * The platform's rules for drivers (drawer item "平台规则"). The drawer opens it without extras and
 * the tree names no page for it, so it shows only its title.
 */
public class TruckRuleActivity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.home_menu_rule));
        super.onCreate(savedInstanceState);
    }
}
