/*
 * Implements ButterKnife's ViewBinder for OrderPingListAdapter.ViewHolder. bind looks up each view
 * by resource id in source, casts it to its field's type and stores it in the matching holder
 * field; unbind clears the same fields. The ids here match the holder's @Bind annotations, so
 * changing one side means changing the other.
 */
package com.ixnevex.ping.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class OrderPingListAdapter$ViewHolder$$ViewBinder<T extends OrderPingListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes the quoted field description, which it uses to name the field if the
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'mTvOrderStatus'");
    target.mTvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'mTvOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_address_start, "field 'mTvAddressStart'");
    target.mTvAddressStart = finder.castView(view, R.id.tv_address_start, "field 'mTvAddressStart'");
    view = finder.findRequiredView(source, R.id.tv_pass_by, "field 'mTvPassBy'");
    target.mTvPassBy = finder.castView(view, R.id.tv_pass_by, "field 'mTvPassBy'");
    view = finder.findRequiredView(source, R.id.viewPassBy, "field 'mViewPassBy'");
    target.mViewPassBy = finder.castView(view, R.id.viewPassBy, "field 'mViewPassBy'");
    view = finder.findRequiredView(source, R.id.tv_address_end, "field 'mTvAddressEnd'");
    target.mTvAddressEnd = finder.castView(view, R.id.tv_address_end, "field 'mTvAddressEnd'");
    view = finder.findRequiredView(source, R.id.lineEnd, "field 'mLineEnd'");
    // mLineEnd is a plain View field, so the found view is stored without a cast.
    target.mLineEnd = view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.imagedot, "field 'mImageview'");
    target.mImageview = finder.castView(view, R.id.imagedot, "field 'mImageview'");
  }

  /**
   * Nulls every field set in bind, so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.mTvTime = null;
    target.mTvOrderStatus = null;
    target.mTvAddressStart = null;
    target.mTvPassBy = null;
    target.mViewPassBy = null;
    target.mTvAddressEnd = null;
    target.mLineEnd = null;
    target.mTvPrice = null;
    target.mImageview = null;
  }
}
