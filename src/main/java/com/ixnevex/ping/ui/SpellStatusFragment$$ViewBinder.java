/*
 * Looks up the status fragment's list view by id, casts it and stores it in
 * listViewGoodsSiteStatu; unbind sets the field back to null so the fragment drops the view.
 */
package com.ixnevex.ping.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class SpellStatusFragment$$ViewBinder<T extends SpellStatusFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listViewGoodsSiteStatu, "field 'listViewGoodsSiteStatu'");
    target.listViewGoodsSiteStatu = finder.castView(view, R.id.listViewGoodsSiteStatu, "field 'listViewGoodsSiteStatu'");
  }

  @Override
  public void unbind(T target) {
    target.listViewGoodsSiteStatu = null;
  }
}
