/*
 * A ViewPager that adds no behaviour; each constructor only passes its arguments to the matching
 * ViewPager constructor.
 */
package com.ixnevex.view.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager under a TabPageIndicator.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
