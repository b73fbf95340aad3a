/*
 * Binds OrderInfoActivity's three tab labels and its pager, and attaches click handling to the
 * title bar's right button, after running the base activity binder. Each of the four clickable
 * views gets a debounced listener that forwards to the activity's onClick, which switches page or
 * opens the fee standard. unbind clears the base fields first, then the four fields set here.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseFragmentActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class OrderInfoActivity$$ViewBinder<T extends com.ixnevex.truck.biz.order.OrderInfoActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the base activity's binder before the views declared here are bound.
    super.bind(finder, target, source);

    View view;
    // The lookup is required, so a missing id throws with this description and binding stops.
    view = finder.findRequiredView(source, R.id.tvBasicInfo, "field 'tvBasicInfo' and method 'onClick'");
    target.tvBasicInfo = finder.castView(view, R.id.tvBasicInfo, "field 'tvBasicInfo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvFeeInfo, "field 'tvFeeInfo' and method 'onClick'");
    target.tvFeeInfo = finder.castView(view, R.id.tvFeeInfo, "field 'tvFeeInfo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvRecord, "field 'tvRecord' and method 'onClick'");
    target.tvRecord = finder.castView(view, R.id.tvRecord, "field 'tvRecord'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.viewPagerOrderInfo, "field 'viewPagerOrderInfo'");
    target.viewPagerOrderInfo = finder.castView(view, R.id.viewPagerOrderInfo, "field 'viewPagerOrderInfo'");
    // btn_right gets only click forwarding and no field, but it must still exist in the layout
    // because this lookup is required.
    view = finder.findRequiredView(source, R.id.btn_right, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvBasicInfo = null;
    target.tvFeeInfo = null;
    target.tvRecord = null;
    target.viewPagerOrderInfo = null;
  }
}
