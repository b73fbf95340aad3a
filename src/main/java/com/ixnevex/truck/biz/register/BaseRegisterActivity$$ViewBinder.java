/*
 * Binds and releases the three views of the registration screen. bind runs the parent binder
 * first, then finds each required view by id and casts it into the matching field of the target.
 * unbind clears the parent's fields and then nulls these three, so bind must run again before the
 * fields are used.
 */
package com.ixnevex.truck.biz.register;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class BaseRegisterActivity$$ViewBinder<T extends com.ixnevex.truck.biz.register.BaseRegisterActivity> extends com.ixnevex.ping.ui.BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // source.
    view = finder.findRequiredView(source, R.id.truck_tips, "field 'lvtruckTips'");
    target.lvtruckTips = finder.castView(view, R.id.truck_tips, "field 'lvtruckTips'");
    view = finder.findRequiredView(source, R.id.truck_msg_pager, "field 'truckMsgPager'");
    target.truckMsgPager = finder.castView(view, R.id.truck_msg_pager, "field 'truckMsgPager'");
    view = finder.findRequiredView(source, R.id.next_step, "field 'nextStep'");
    target.nextStep = finder.castView(view, R.id.next_step, "field 'nextStep'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.lvtruckTips = null;
    target.truckMsgPager = null;
    target.nextStep = null;
  }
}
