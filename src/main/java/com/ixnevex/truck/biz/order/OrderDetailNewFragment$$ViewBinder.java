/*
 * Connects OrderDetailNewFragment's annotated fields to views found by id, and releases them
 * again. bind looks up each required view, casts it into its field and attaches a click listener
 * to layoutRemark that forwards to the fragment's onClick. unbind sets all six fields to null, so
 * the fragment holds no views once its view is gone.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class OrderDetailNewFragment$$ViewBinder<T extends com.ixnevex.truck.biz.order.OrderDetailNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the id is missing, so every id listed here
    // must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.ivTruckType, "field 'mIvTruckType'");
    target.mIvTruckType = finder.castView(view, R.id.ivTruckType, "field 'mIvTruckType'");
    view = finder.findRequiredView(source, R.id.tvTruckType, "field 'mTvTruckType'");
    target.mTvTruckType = finder.castView(view, R.id.tvTruckType, "field 'mTvTruckType'");
    view = finder.findRequiredView(source, R.id.tvOrderTime, "field 'mTvOrderTime'");
    target.mTvOrderTime = finder.castView(view, R.id.tvOrderTime, "field 'mTvOrderTime'");
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'mTvRemark'");
    target.mTvRemark = finder.castView(view, R.id.tvRemark, "field 'mTvRemark'");
    view = finder.findRequiredView(source, R.id.layoutRemark, "field 'mLayoutRemark' and method 'onClick'");
    target.mLayoutRemark = finder.castView(view, R.id.layoutRemark, "field 'mLayoutRemark'");
    // The debouncing listener drops clicks that arrive in quick succession before forwarding one
    // to the fragment.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pathlist, "field 'pathList'");
    target.pathList = finder.castView(view, R.id.pathlist, "field 'pathList'");
  }

  @Override public void unbind(T target) {
    target.mIvTruckType = null;
    target.mTvTruckType = null;
    target.mTvOrderTime = null;
    target.mTvRemark = null;
    target.mLayoutRemark = null;
    target.pathList = null;
  }
}
