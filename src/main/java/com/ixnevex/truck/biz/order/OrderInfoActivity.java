/*
 * Order detail screen showing three pages, basic info, fees and record, in a ViewPager that the
 * user switches by swiping or by tapping tab labels. process builds the tab array, reads the order
 * from the intent and creates the page fragments, then attaches the adapter and the page listener.
 * On the fee page the title bar shows a link to the fee standard, and on the other pages its right
 * view is made invisible.
 */
package com.ixnevex.truck.biz.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.OrderResultResponse;
import com.ixnevex.ping.ui.BaseFragmentActivity;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.order.fragment.OrderBasicInfoFragment;
import com.ixnevex.truck.biz.order.fragment.OrderFeeDetailFragment;
import com.ixnevex.truck.biz.order.fragment.OrderRecordFrament;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */

public class OrderInfoActivity extends BaseFragmentActivity {

    // 订单数据信息
    private NewOrderResponse orderDetail;
    // 订单数据实体信息
    private OrderResultResponse.DataEntity dataEntity;

    @Bind(R.id.viewPagerOrderInfo)
    ViewPager viewPagerOrderInfo;
    @Bind(R.id.tvBasicInfo)
    TextView tvBasicInfo;
    @Bind(R.id.tvFeeInfo)
    TextView tvFeeInfo;
    @Bind(R.id.tvRecord)
    TextView tvRecord;
    /**
     * Tab labels indexed like the pages: 0 basic, 1 fees, 2 record. Set in process before any page
     * change can reach setCurrentItem.
     */
    private TextView[] tabViews;
    /**
     * Pages in display order, and the adapter serves these same instances by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    public static final String currentItem = "CURRENT";

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_info;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        title_bar.showLeftNavBack();
        title_bar.setTitle("订单信息");
        tabViews = new TextView[]{tvBasicInfo, tvFeeInfo, tvRecord};

        // 订单数据，从Intent中获取
        if (getIntent() != null && getIntent().hasExtra("order")) {
            // Read only when the "order" extra is present, and otherwise left null.
            dataEntity = (OrderResultResponse.DataEntity) getIntent()
                    .getSerializableExtra("order");
        }

        // Only the basic-info page receives this order, and it is null when the "invariant" extra
        // is absent.
        orderDetail = (NewOrderResponse) getIntent().getSerializableExtra("invariant");

        fragments.add(OrderBasicInfoFragment.newInstance(orderDetail));
        fragments.add(OrderFeeDetailFragment.newInstance());
        fragments.add(OrderRecordFrament.newInstance());
        viewPagerOrderInfo.setAdapter(new OrderInfoAdapter(getSupportFragmentManager()));
        viewPagerOrderInfo.addOnPageChangeListener(onPageChangeListener);
        // A limit of 3 keeps both other pages alive whichever page is shown, so swiping does not
        // destroy them.
        viewPagerOrderInfo.setOffscreenPageLimit(3);
        // Marks the first tab directly, because the pager does not call onPageSelected for the
        // initial page.
        tvBasicInfo.setSelected(true);
    }

    // 更改选择item的样式
    private void setCurrentItem(int position) {
        // Selects only the tab at position, so position 2 selects tvRecord and clears the other
        // two. The title-bar update inside the loop gives the same result on each pass.
        final int size = tabViews.length;
        for (int i = 0; i < size; i++) {
            tabViews[i].setSelected(i == position);
            if (position == 1) {
                title_bar.setRightText("收费标准", getResources().getColor(R.color.text_color_3fa05c));// 收费标准请在此前往
            } else {
                title_bar.getRightView().setVisibility(View.INVISIBLE);
            }
        }
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageSelected(int position) {
            setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    };

    /**
     * A tab tap moves the pager, which calls onPageSelected when the page changes and so updates
     * the tab styles. btn_right opens the fee-standard web page instead.
     */
    @OnClick({R.id.tvBasicInfo, R.id.tvFeeInfo, R.id.tvRecord, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBasicInfo:
                viewPagerOrderInfo.setCurrentItem(0);
                break;
            case R.id.tvFeeInfo:
                viewPagerOrderInfo.setCurrentItem(1);
                break;
            case R.id.tvRecord:
                viewPagerOrderInfo.setCurrentItem(2);
                break;
            case R.id.btn_right:
                startActivity(CommonWebViewActivity.getIntent(this, CommonServerUrl.PRICEPROBLEM, "返回",
                        "收费标准"));
                break;
        }
    }

    /**
     * This adapter may destroy page fragments and save their state, but getItem always returns the
     * prebuilt instance from fragments.
     */
    private class OrderInfoAdapter extends FragmentStatePagerAdapter {

        public OrderInfoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
