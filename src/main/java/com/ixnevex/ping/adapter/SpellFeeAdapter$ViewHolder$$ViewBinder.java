/*
 * Binds and clears the holder's tvContent field: bind finds the required tvContent view in source
 * through the finder and casts it onto the target, and unbind sets that field back to null.
 */
package com.ixnevex.ping.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class SpellFeeAdapter$ViewHolder$$ViewBinder<T extends SpellFeeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    target.tvContent = null;
  }
}
