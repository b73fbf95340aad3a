/*
 * Binds the order list activity's title bar: bind finds the required layoutTitleBar view in the
 * source and casts it into the target's mLayoutTitleBar field, and unbind sets that field back to
 * null.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.ping.widget.TitleBar;
import com.ixnevex.truck.R;

public class OrderListNewActivity$$ViewBinder<T extends OrderListNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutTitleBar, "field 'mLayoutTitleBar'");
    target.mLayoutTitleBar = finder.castView(view, R.id.layoutTitleBar, "field 'mLayoutTitleBar'");
  }

  @Override public void unbind(T target) {
    target.mLayoutTitleBar = null;
  }
}
