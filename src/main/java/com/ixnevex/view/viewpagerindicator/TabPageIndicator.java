package com.ixnevex.view.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.truck.R;

/**
 * Row of equal tabs, one per page of a ViewPager, titled by the adapter's page titles. Tapping a
 * tab shows its page, and the tab of the shown page is highlighted.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * onInterceptTabSelected is told of every tapped tab before its page is shown; onTabReselected
     * when the tapped tab is already the current one.
     */
    public interface OnTabClickListener {
        void onTabReselected(int position);

        void onInterceptTabSelected(int position);
    }

    private ViewPager mViewPager;
    private OnTabClickListener mTabClickListener;

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabReselectedListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set first, and selects initialPosition.
     */
    public void setViewPager(ViewPager view, int initialPosition) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        // Added beside the pager's own listener, which the screens keep.
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
        setCurrentItem(initialPosition);
    }

    private void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabClickListener != null) {
                        mTabClickListener.onInterceptTabSelected(index);
                    }
                    if (index == mViewPager.getCurrentItem() && mTabClickListener != null) {
                        mTabClickListener.onTabReselected(index);
                    }
                    mViewPager.setCurrentItem(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        int selectedColor = getResources().getColor(R.color.text_color_3fa05c);
        int normalColor = getResources().getColor(R.color.grey_6);
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == item);
            tab.setTextColor(i == item ? selectedColor : normalColor);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
