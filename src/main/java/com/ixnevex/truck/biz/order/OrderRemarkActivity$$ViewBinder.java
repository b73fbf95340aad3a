/*
 * Assigns OrderRemarkActivity's tvRemark from the view R.id.tvRemark, after the parent binder has
 * made its own bindings. On unbind it clears the field again, also after the parent runs.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class OrderRemarkActivity$$ViewBinder<T extends OrderRemarkActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // A missing view fails here, and the description string names the field in the error.
        view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
        target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.tvRemark = null;
    }
}
