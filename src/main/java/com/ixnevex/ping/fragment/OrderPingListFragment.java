/*
 * Builds a two-page tabbed view. onViewCreated makes one OrderPingFragment per STATUS entry and
 * hands them to a state pager adapter on the child fragment manager. It then links the tab
 * indicator to the pager at page 0. The adapter takes pages from the shared fragments list but
 * titles and count from CONTENT, so STATUS and CONTENT must keep the same length and order.
 */
package com.ixnevex.ping.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.truck.R;
import com.ixnevex.view.viewpagerindicator.MyViewPager;
import com.ixnevex.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The carpool ("拼车") tab of the order list: two pages of OrderPingFragment, unfinished and
 * finished spells, under a tab indicator. It opens on the unfinished page.
 */
public class OrderPingListFragment extends BaseFragment {

    /**
     * Tab titles in page order; OrderPingFragment status 2 lists unfinished spells, 1 finished.
     */
    private String[] CONTENT = new String[] { "未完成", "已完成" };
    /**
     * Index-matched with CONTENT, so adding or reordering a tab means changing both arrays
     * together.
     */
    private int[] STATUS = new int[] { 2, 1 };

    private List<OrderPingFragment> fragments = new ArrayList<>();

    public static OrderPingListFragment newInstance(Bundle b) {
        OrderPingListFragment fragment = new OrderPingListFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared first because onViewCreated runs again each time the view is recreated, for
        // example on return from the back stack; without it the pages would be appended twice.
        fragments.clear();
        for (int status : STATUS) {
            fragments.add(OrderPingFragment.newInstance(status));
        }
        TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.tab_page_indicator);
        MyViewPager viewPager = (MyViewPager) view.findViewById(R.id.view_pager);
        // The child fragment manager holds the nested pages, so they are kept with this fragment
        // rather than mixed into the activity's fragments.
        viewPager.setAdapter(new OrderPingAdapter(getChildFragmentManager()));
        indicator.setViewPager(viewPager, 0);
    }

    private class OrderPingAdapter extends FragmentStatePagerAdapter {
        public OrderPingAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public OrderPingFragment getItem(int position) {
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
