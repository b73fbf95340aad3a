package com.ixnevex.truck.biz.setting.truckrule;

import android.os.Bundle;

import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;

/**
 * The platform's rules for drivers (drawer item "平台规则"): the rules page under its title. The
 * drawer opens it without extras.
 */
public class TruckRuleActivity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.home_menu_rule));
        getIntent().putExtra("url", CommonServerUrl.TruckRule);
        super.onCreate(savedInstanceState);
    }
}
