/*
 * Binds the title bar view into a BaseFragmentActivity's title_bar field during bind, and clears
 * that field during unbind.
 */
package com.ixnevex.ping.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.ping.widget.TitleBar;
import com.ixnevex.truck.R;

// Generated code from Butter Knife. Do not modify!
public class BaseFragmentActivity$$ViewBinder<T extends BaseFragmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks R.id.title_bar; the quoted field name labels
    // that error.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.castView(view, R.id.title_bar, "field 'title_bar'");
  }

  @Override public void unbind(T target) {
    target.title_bar = null;
  }
}
