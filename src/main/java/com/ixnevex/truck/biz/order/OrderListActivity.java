/*
 * Shows the order history as five swipeable tabs, each page an OrderFragment built from its tab
 * index. initPageView reads an optional starting tab from the launching intent, then connects the
 * tab indicator to the pager and selects that tab in both. The CONTENT array sets both the number
 * of pages and each tab's title, so the tabs and the pages always stay in step.
 */
package com.ixnevex.truck.biz.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.truck.R;
import com.ixnevex.view.viewpagerindicator.MyViewPager;
import com.ixnevex.view.viewpagerindicator.TabPageIndicator;

public class OrderListActivity extends BaseTitleBarActivity {
    private TabPageIndicator indicator;
    private MyViewPager viewPager;
    /**
     * Tab labels by index, 0 to 4; the adapter uses this length as its page count.
     */
    private String[] CONTENT = {"全部", "待接货", "待送达", "待评价", "已评价"};
    /**
     * Index of the tab shown first; stays 0 unless the intent supplies one.
     */
    private int currentItem = 0;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initPageView() {
        if (getIntent().hasExtra("extra_data")) {
            // The extra arrives as a numeric String, so "2" opens the third tab; a non-numeric
            // value makes parseInt throw NumberFormatException.
            currentItem = Integer.parseInt(getIntent().getStringExtra("extra_data"));
        }
        getSupportActionBar().setLeftSubTitle("首页");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setTitle("历史订单");
        indicator = (TabPageIndicator) findViewById(R.id.tab_page_indicator);
        indicator.setOnTabReselectedListener(new TabPageIndicator.OnTabClickListener() {
            @Override
            public void onTabReselected(int position) {
                indicator.setCurrentItem(position);
            }

            @Override
            public void onInterceptTabSelected(int position) {

            }
        });
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        OrderAdapter orderAdapter = new OrderAdapter(getSupportFragmentManager());
        viewPager.setAdapter(orderAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        // The indicator gets the starting index together with the pager, so the highlighted tab
        // and the shown page agree from the first frame.
        indicator.setViewPager(viewPager, currentItem);
        viewPager.setCurrentItem(currentItem);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void initPageViewListener() {
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /**
     * The state adapter can destroy and later recreate off-screen pages; getItem returns a new
     * fragment for the index each time it is asked.
     */
    private class OrderAdapter extends FragmentStatePagerAdapter {

        public OrderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return OrderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position];
        }

    }
}
