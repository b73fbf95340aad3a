/*
 * Binds an order record row's indicator image, time text, record text and divider onto its view
 * holder, and clears them in unbind. Each id is looked up as required in the row view.
 */
package com.ixnevex.truck.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class OrderRecordAdapter$OrderRecordViewHolder$$ViewBinder<T extends OrderRecordAdapter.OrderRecordViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivIndicator, "field 'ivIndicator'");
    target.ivIndicator = finder.castView(view, R.id.ivIndicator, "field 'ivIndicator'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvRecord, "field 'tvRecord'");
    target.tvRecord = finder.castView(view, R.id.tvRecord, "field 'tvRecord'");
    // The divider field is a plain View, so the found view is assigned directly without the cast
    // step the typed fields use.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  /**
   * Clears all four references so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.ivIndicator = null;
    target.tvTime = null;
    target.tvRecord = null;
    target.line = null;
  }
}
