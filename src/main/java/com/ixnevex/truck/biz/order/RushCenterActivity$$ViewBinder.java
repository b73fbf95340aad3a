/*
 * Connects RushCenterActivity's order list and empty-state tip views to its fields following
 * ButterKnife's ViewBinder contract; bind assigns each required view after the superclass binds
 * the base activity's views, and unbind nulls both fields.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;
import com.ixnevex.view.listview.XListView;

public class RushCenterActivity$$ViewBinder<T extends RushCenterActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Base activity views are bound first so the shared title bar is in place before these
        // fields.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.orderlist, "field 'orderlist'");
        target.orderlist = finder.castView(view, R.id.orderlist, "field 'orderlist'");
        view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
        target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Clearing the fields drops the activity's references to the released views.
        target.orderlist = null;
        target.tips = null;
    }
}
