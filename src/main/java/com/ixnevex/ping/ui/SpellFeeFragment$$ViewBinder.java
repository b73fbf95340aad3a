/*
 * Binds the listViewCost field of a SpellFeeFragment to its view from the given source and nulls
 * it on unbind; unlike the activity binder it has no parent binder to call.
 */
package com.ixnevex.ping.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class SpellFeeFragment$$ViewBinder<T extends SpellFeeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listViewCost, "field 'listViewCost'");
    target.listViewCost = finder.castView(view, R.id.listViewCost, "field 'listViewCost'");
  }

  @Override public void unbind(T target) {
    target.listViewCost = null;
  }
}
