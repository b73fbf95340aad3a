/*
 * Wires the rush-detail screen's views to RushDetailActivity's fields through ButterKnife, and
 * sends taps on the rob and noanswer views to the activity's single onClick method. bind must run
 * after the layout is set so that each id can be found. unbind clears the same fields so the
 * activity stops holding its views.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class RushDetailActivity$$ViewBinder<T extends RushDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are bound before this screen's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout, and castView checks the view
    // against the field's declared type, so a layout change that drops or retypes one of these ids
    // breaks binding at startup.
    view = finder.findRequiredView(source, R.id.orderdistance, "field 'orderdistance'");
    target.orderdistance = finder.castView(view, R.id.orderdistance, "field 'orderdistance'");
    view = finder.findRequiredView(source, R.id.ordertype, "field 'ordertype'");
    target.ordertype = finder.castView(view, R.id.ordertype, "field 'ordertype'");
    view = finder.findRequiredView(source, R.id.orderstart, "field 'orderstart'");
    target.orderstart = finder.castView(view, R.id.orderstart, "field 'orderstart'");
    view = finder.findRequiredView(source, R.id.orderend, "field 'orderend'");
    target.orderend = finder.castView(view, R.id.orderend, "field 'orderend'");
    view = finder.findRequiredView(source, R.id.orderother, "field 'orderother'");
    target.orderother = finder.castView(view, R.id.orderother, "field 'orderother'");
    view = finder.findRequiredView(source, R.id.orderemark, "field 'orderemark'");
    target.orderemark = finder.castView(view, R.id.orderemark, "field 'orderemark'");
    view = finder.findRequiredView(source, R.id.orderfee, "field 'orderfee'");
    target.orderfee = finder.castView(view, R.id.orderfee, "field 'orderfee'");
    view = finder.findRequiredView(source, R.id.rob, "field 'rob' and method 'onClick'");
    target.rob = finder.castView(view, R.id.rob, "field 'rob'");
    // The debouncing listener suppresses a second tap that arrives in quick succession, which
    // helps keep a double tap on rob from sending the rush request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // Shares the same onClick as rob; the activity tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.noanswer, "field 'noanswer' and method 'onClick'");
    target.noanswer = finder.castView(view, R.id.noanswer, "field 'noanswer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.orderrell, "field 'orderrell'");
    target.orderrell = finder.castView(view, R.id.orderrell, "field 'orderrell'");
    view = finder.findRequiredView(source, R.id.other, "field 'other'");
    target.other = finder.castView(view, R.id.other, "field 'other'");
  }

  @Override public void unbind(T target) {
    // Clears every field set in bind, including the two clickable views; their click listeners are
    // not removed here.
    super.unbind(target);

    target.orderdistance = null;
    target.ordertype = null;
    target.orderstart = null;
    target.orderend = null;
    target.orderother = null;
    target.orderemark = null;
    target.orderfee = null;
    target.rob = null;
    target.noanswer = null;
    target.orderrell = null;
    target.other = null;
  }
}
