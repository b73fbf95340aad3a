/*
 * Binds OrderRushResultActivity's six text views and two buttons to their layout views, and sends
 * clicks on both buttons to the activity's single onClick. The base binder runs first in both bind
 * and unbind. Unbind sets all eight fields back to null.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;
import com.ixnevex.view.TextViewPlus;

public class OrderRushResultActivity$$ViewBinder<T extends OrderRushResultActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Each view is required: a missing id fails the bind, and the message names the field it
        // was meant for.
        view = finder.findRequiredView(source, R.id.tvRushTitle, "field 'mTvRushTitle'");
        target.mTvRushTitle = finder.castView(view, R.id.tvRushTitle, "field 'mTvRushTitle'");
        view = finder.findRequiredView(source, R.id.tvTime, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.tvTime, "field 'mTvTime'");
        view = finder.findRequiredView(source, R.id.tvStart, "field 'mTvStart'");
        target.mTvStart = finder.castView(view, R.id.tvStart, "field 'mTvStart'");
        view = finder.findRequiredView(source, R.id.tvEnd, "field 'mTvEnd'");
        target.mTvEnd = finder.castView(view, R.id.tvEnd, "field 'mTvEnd'");
        view = finder.findRequiredView(source, R.id.tvPrice, "field 'mTvPrice'");
        target.mTvPrice = finder.castView(view, R.id.tvPrice, "field 'mTvPrice'");
        view = finder.findRequiredView(source, R.id.tvDistance, "field 'mTvDistance'");
        target.mTvDistance = finder.castView(view, R.id.tvDistance, "field 'mTvDistance'");
        view = finder.findRequiredView(source, R.id.btnLeft, "field 'mBtnLeft' and method 'onClick'");
        target.mBtnLeft = finder.castView(view, R.id.btnLeft, "field 'mBtnLeft'");
        // The debouncing listener filters rapid repeated taps, so a double tap triggers onClick
        // only once. The target tells the buttons apart by view id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        target.onClick(view);
                    }
                });
        // The right button is wired the same way and reaches the same onClick method.
        view = finder.findRequiredView(source, R.id.btnRight, "field 'mBtnRight' and method 'onClick'");
        target.mBtnRight = finder.castView(view, R.id.btnRight, "field 'mBtnRight'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        target.onClick(view);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Clearing the fields stops the activity from holding view references after unbind.
        target.mTvRushTitle = null;
        target.mTvTime = null;
        target.mTvStart = null;
        target.mTvEnd = null;
        target.mTvPrice = null;
        target.mTvDistance = null;
        target.mBtnLeft = null;
        target.mBtnRight = null;
    }
}
