/*
 * Fills and clears the three view fields of one menu row holder from that row's layout; the
 * holder's constructor calls `ButterKnife.bind`, which runs `bind` on the row view.
 */
package com.ixnevex.truck.biz.home.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class MenuFragment$MenuAdapter$ViewHolder$$ViewBinder<T extends MenuFragment.MenuAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    // `mLine` is a plain `View`, so no cast is needed.
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.tvPromptInfo, "field 'mTvPromptInfo'");
    target.mTvPromptInfo = finder.castView(view, R.id.tvPromptInfo, "field 'mTvPromptInfo'");
  }

  @Override
  public void unbind(T target) {
    target.mTvTitle = null;
    target.mLine = null;
    target.mTvPromptInfo = null;
  }
}
