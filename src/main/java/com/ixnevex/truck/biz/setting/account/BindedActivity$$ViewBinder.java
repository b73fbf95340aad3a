/*
 * Connects BindedActivity's two text fields to the layout after the parent binder runs, and
 * forwards clicks on the unbind text and on the name row to the activity's onClick through
 * debouncing listeners. unbind clears both fields.
 */
package com.ixnevex.truck.biz.setting.account;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class BindedActivity$$ViewBinder<T extends com.ixnevex.truck.biz.setting.account.BindedActivity> extends com.ixnevex.ping.ui.BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tvUnbind, "field 'mTvUnbind' and method 'onClick'");
    target.mTvUnbind = finder.castView(view, R.id.tvUnbind, "field 'mTvUnbind'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The name row gets only a click handler, so onClick receives the row itself, whose id is
    // layoutBindName, not the inner name text.
    view = finder.findRequiredView(source, R.id.layoutBindName, "method 'onClick'");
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

    target.mTvName = null;
    target.mTvUnbind = null;
  }
}
