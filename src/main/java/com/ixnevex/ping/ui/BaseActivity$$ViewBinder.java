package com.ixnevex.ping.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.ping.widget.TitleBar;
import com.ixnevex.truck.R;

// Generated code from Butter Knife. Do not modify!
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every subclass layout must include R.id.title_bar; findRequiredView fails without it.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.castView(view, R.id.title_bar, "field 'title_bar'");
  }

  @Override public void unbind(T target) {
    target.title_bar = null;
  }
}
