/*
 * Binds a route row's marker image, address text and contact text onto its view holder, and nulls
 * them again in unbind. Each id must exist in the row view.
 */
package com.ixnevex.truck.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class PathItemAdapter$PathViewHolder$$ViewBinder<T extends PathItemAdapter.PathViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivPath, "field 'ivPath'");
    target.ivPath = finder.castView(view, R.id.ivPath, "field 'ivPath'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvPerson, "field 'tvPerson'");
    target.tvPerson = finder.castView(view, R.id.tvPerson, "field 'tvPerson'");
  }

  /**
   * Clears the three references so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.ivPath = null;
    target.tvAddress = null;
    target.tvPerson = null;
  }
}
