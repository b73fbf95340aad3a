/*
 * Hosts a two-tab order list with one tab for unfinished orders and one for finished orders; each
 * page is an OrderNewFragment created with index 0 or 1. onViewCreated builds the page list and
 * attaches a child-fragment pager adapter to a MyViewPager. It then links the TabPageIndicator to
 * that pager so tabs and pages stay in step. The starting tab comes from the 'extra_data' argument
 * passed through newInstance, and activity results received here are passed on to the first page
 * only.
 */
package com.ixnevex.truck.biz.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.truck.R;
import com.ixnevex.view.viewpagerindicator.MyViewPager;
import com.ixnevex.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表界面
 */
public class ZhidaOrderListFragment extends BaseFragment {
    private TabPageIndicator indicator;
    private OrderAdapter orderAdapter;
    private MyViewPager viewPager;
    /**
     * Tab titles. Their length sets the page count, so the array must stay the same size as
     * fragments or getItem will index past the end of that list.
     */
    private String[] CONTENT = new String[] { "未完成", "已完成" };// 页面标题

    /**
     * Index of the tab shown first. onViewCreated overwrites it from the arguments.
     */
    private int currentItem = 0;// 当前页面，默认选中第一项
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    /**
     * Rebuilt on each onViewCreated; the adapter hands out pages from here by position.
     */
    private List<OrderNewFragment> fragments = new ArrayList<>();

    /**
     * The Bundle must not be null because onViewCreated reads an int from it under 'extra_data'.
     * Bundle.getInt yields 0 when that key is absent, which opens the unfinished tab.
     */
    public static ZhidaOrderListFragment newInstance(Bundle b) {
        ZhidaOrderListFragment fragment = new ZhidaOrderListFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only to the page at position 0, so the finished-orders page never
        // sees it. Relies on orderAdapter having been set in onViewCreated.
        orderAdapter.getItem(0).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared first so that recreating the view does not append a second pair after the first
        // two pages.
        fragments.clear();
        fragments.add(OrderNewFragment.newInstance(0));
        fragments.add(OrderNewFragment.newInstance(1));

        indicator = (TabPageIndicator) view.findViewById(R.id.tab_page_indicator);
        indicator.setOnTabReselectedListener(new TabPageIndicator.OnTabClickListener() {
            @Override
            public void onTabReselected(int position) {
                indicator.setCurrentItem(position);
            }

            @Override
            public void onInterceptTabSelected(int position) {

            }
        });
        viewPager = (MyViewPager) view.findViewById(R.id.view_pager);
        orderAdapter = new OrderAdapter(getChildFragmentManager());
        viewPager.setAdapter(orderAdapter);
        // A limit of 5 is larger than the two pages, so both pages stay attached while switching
        // tabs.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        currentItem = getArguments().getInt("extra_data");
        // The indicator gets the same start index as the pager so the highlighted tab matches the
        // visible page. For example, extra_data 1 opens the finished tab and skips the analytics
        // event below.
        indicator.setViewPager(viewPager, currentItem);
        viewPager.setCurrentItem(currentItem);
        if(0==currentItem) {
            // Sent to Umeng analytics only when the list opens on the unfinished tab.
            MobclickAgent.onEvent(getActivity(),"myOrder_uncomplete_orderList");
        }

    }

    /**
     * Serves the prebuilt pages from fragments instead of creating new ones, and takes page titles
     * from CONTENT.
     */
    private class OrderAdapter extends FragmentStatePagerAdapter {
        public OrderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public OrderNewFragment getItem(int position) {
            return fragments.get(position);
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
