/*
 * Binds the section-label row holder: bind finds the required tv_section_label view and casts it
 * into mTvSectionLabel, and unbind clears that field to null.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class OrderNewAdapter$LableViewHolder$$ViewBinder<T extends OrderNewAdapter.LableViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_section_label, "field 'mTvSectionLabel'");
    target.mTvSectionLabel = finder.castView(view, R.id.tv_section_label, "field 'mTvSectionLabel'");
  }

  @Override public void unbind(T target) {
    target.mTvSectionLabel = null;
  }
}
