/*
 * Binds the rush history screen's list and empty-state tip views to RushResultActivity's fields
 * through ButterKnife, failing at bind time if either id is missing. unbind clears both fields
 * again after the base binder has run.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class RushResultActivity$$ViewBinder<T extends RushResultActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.orderlist, "field 'orderlist'");
    target.orderlist = finder.castView(view, R.id.orderlist, "field 'orderlist'");
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.orderlist = null;
    target.tips = null;
  }
}
