/*
 * Connects the views of OrderStatusActivity's layout to its fields and its click handler, and
 * clears them again. bind first lets the base binder attach the inherited views. It then looks up
 * each id in source and casts it into the matching field of target. For four of those views it
 * also installs a debouncing listener that forwards to target.onClick. unbind undoes the field
 * assignments after the base class has released its own.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class OrderStatusActivity$$ViewBinder<T extends OrderStatusActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, so every
   * id listed here must exist in the layout before binding. Each listener body is the same, so the
   * single onClick has to tell the views apart by id.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_nav, "field 'tvNav' and method 'onClick'");
    target.tvNav = finder.castView(view, R.id.tv_nav, "field 'tvNav'");
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'tvContact' and method 'onClick'");
    target.tvContact = finder.castView(view, R.id.tv_contact, "field 'tvContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // Only the field is set for this view and the three after it; no listener is attached.
    view = finder.findRequiredView(source, R.id.truck_usetime, "field 'truckUsetime'");
    target.truckUsetime = finder.castView(view, R.id.truck_usetime, "field 'truckUsetime'");
    view = finder.findRequiredView(source, R.id.next_img, "field 'nextImg'");
    target.nextImg = finder.castView(view, R.id.next_img, "field 'nextImg'");
    view = finder.findRequiredView(source, R.id.next_address, "field 'nextAddress'");
    target.nextAddress = finder.castView(view, R.id.next_address, "field 'nextAddress'");
    view = finder.findRequiredView(source, R.id.order_fee, "field 'orderFee'");
    target.orderFee = finder.castView(view, R.id.order_fee, "field 'orderFee'");
    view = finder.findRequiredView(source, R.id.feedetail, "field 'feedetail' and method 'onClick'");
    target.feedetail = finder.castView(view, R.id.feedetail, "field 'feedetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.warntips, "field 'warntips'");
    target.warntips = finder.castView(view, R.id.warntips, "field 'warntips'");
    view = finder.findRequiredView(source, R.id.ensurestatus, "field 'ensureStatus' and method 'onClick'");
    target.ensureStatus = finder.castView(view, R.id.ensurestatus, "field 'ensureStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Base fields are released first, then each field assigned in bind is set to null so the
    // activity stops referencing those views.
    super.unbind(target);

    target.tvNav = null;
    target.tvContact = null;
    target.truckUsetime = null;
    target.nextImg = null;
    target.nextAddress = null;
    target.orderFee = null;
    target.feedetail = null;
    target.warntips = null;
    target.ensureStatus = null;
  }
}
