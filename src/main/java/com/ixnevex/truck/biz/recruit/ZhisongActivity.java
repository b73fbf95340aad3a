/*
 * Hosts two tabs in one container, a recruitment list and a car-plan list, switched by two
 * buttons. process picks the starting tab from the "extra_data" int: a missing value, 0 or a
 * negative number shows recruitment, and any positive number shows the plan. changeTab restyles
 * both buttons and sets the title, then changeTabFragment shows one fragment and hides the other.
 * A fragment is added only when none with its tag exists, so later switches reuse the existing
 * instance.
 */
package com.ixnevex.truck.biz.recruit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.truck.R;

public class ZhisongActivity extends BaseTitleBarActivity implements View.OnClickListener {


    private TextView btnRecruitment, btnPlan;


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_zhisong;
    }

    @Override
    protected void initPageView() {
        btnRecruitment = (TextView) findViewById(R.id.btn_recruitment);
        btnRecruitment.setOnClickListener(this);
        btnPlan = (TextView) findViewById(R.id.btn_plan);
        btnPlan.setOnClickListener(this);
    }

    @Override
    protected void initPageViewListener() {
        getSupportActionBar().setTitle("司机招募");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("返回");
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        int extraData = getIntent().getIntExtra("extra_data", 0);
        // For example, extra_data 1 gives false, so the car-plan tab opens; with no extra the
        // value is 0, giving true and the recruitment tab.
        changeTab(extraData <= 0);
    }


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recruitment:
                changeTab(true);
                break;
            case R.id.btn_plan:
                changeTab(false);
                break;
        }
    }

    /**
     * 设置背景、文字颜色和标题，然后切换Fragment
     *
     * @param isShowRecruitList true 显示司机招募，false 显示出车任务
     */
    private void changeTab(boolean isShowRecruitList) {
        // The selected button gets the submit colour and white text, and the other gets the
        // bg_dedede_frame drawable and common_hui text.
        btnRecruitment.setBackgroundResource(isShowRecruitList ? R.color.text_button_submit_color : R.drawable.bg_dedede_frame);
        btnRecruitment.setTextColor(isShowRecruitList ? getResources().getColor(R.color.white) : getResources().getColor(R.color.common_hui));
        btnPlan.setBackgroundResource(!isShowRecruitList ? R.color.text_button_submit_color : R.drawable.bg_dedede_frame);
        btnPlan.setTextColor(isShowRecruitList ? getResources().getColor(R.color.common_hui) : getResources().getColor(R.color.white));

        getSupportActionBar().setTitle(isShowRecruitList ? "司机招募" : "出车任务");
        changeTabFragment(isShowRecruitList);
    }

    private static final String FRAGMENT_TAG_RECRUITMENT = "fragment_tag_recruitment";
    private static final String FRAGMENT_TAG_PLAN = "fragment_tag_plan";

    /**
     * Looks up both fragments by tag first, so the same instance is shown again rather than a new
     * one being added on each switch.
     */
    private void changeTabFragment(boolean isShowRecruitList) {
        Fragment fragmentRecruitment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_RECRUITMENT);
        Fragment fragmentPlan = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PLAN);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isShowRecruitList) {
            if (fragmentRecruitment != null) {
                transaction.show(fragmentRecruitment);
            } else {
                transaction.add(R.id.layoutZhisong, new RecruitListFragment(), FRAGMENT_TAG_RECRUITMENT);
            }

            if (fragmentPlan != null) {
                transaction.hide(fragmentPlan);
            }
            // commitAllowingStateLoss lets the switch go through even after the activity's state
            // has been saved, at the cost of this transaction not being restored.
            transaction.commitAllowingStateLoss();
        } else {
            if (fragmentPlan != null) {
                transaction.show(fragmentPlan);
            } else {
                CarPlanFragment planFragment = new CarPlanFragment();
                //如果有，继续传递
                String dayStr = getIntent().getStringExtra("day");
                if (!TextUtils.isEmpty(dayStr)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("day", dayStr);
                    planFragment.setArguments(bundle);
                }
                transaction.add(R.id.layoutZhisong, planFragment, FRAGMENT_TAG_PLAN);
            }

            if (fragmentRecruitment != null) {
                transaction.hide(fragmentRecruitment);
            }
            transaction.commitAllowingStateLoss();
        }
    }
}
