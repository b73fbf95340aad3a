package com.ixnevex.truck.biz.setting.truckrule;

import android.os.Bundle;

import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;

/**
 * The platform's rules for drivers (drawer item "平台规则"): the rule web page, shown like any
 * CommonWebViewActivity page.
 */
public class TruckRuleActivity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The drawer opens this screen without extras; the page and title are fixed.
        getIntent().putExtra("url", CommonServerUrl.TruckRule);
        getIntent().putExtra("title", getString(R.string.home_menu_rule));
        super.onCreate(savedInstanceState);
    }
}
