/*
 * Connects OrderPingActivity's annotated fields and its onClick handler to views in the activity's
 * layout. bind looks up each id through the Finder, casts the view to the field's declared type
 * and stores it on the target. Three ids also get a debouncing click listener that forwards to
 * target.onClick, which then tells them apart by view id. unbind clears the same fields so the
 * activity no longer holds those views.
 */
package com.ixnevex.ping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnevex.truck.R;

public class OrderPingActivity$$ViewBinder<T extends OrderPingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent rather than returning null; the description
    // string names the field and method, so the failure message points at what needed the view.
    view = finder.findRequiredView(source, R.id.btn_take_order, "field 'mBtnTakeOrder' and method 'onClick'");
    target.mBtnTakeOrder = (Button) finder.castView(view, R.id.btn_take_order, "field 'mBtnTakeOrder'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener ignores a rapid second tap, so a quick double tap on take order
      // reaches onClick once rather than sending two requests.
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_not_take, "field 'mBtnNotTake' and method 'onClick'");
    target.mBtnNotTake = (Button) finder.castView(view, R.id.btn_not_take, "field 'mBtnNotTake'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_title, "field 'mTvOrderTitle'");
    target.mTvOrderTitle = (TextView) finder.castView(view, R.id.tv_order_title, "field 'mTvOrderTitle'");
    view = finder.findRequiredView(source, R.id.iv_book_order, "field 'mIvBookOrder'");
    target.mIvBookOrder = (ImageView) finder.castView(view, R.id.iv_book_order, "field 'mIvBookOrder'");
    view = finder.findRequiredView(source, R.id.layout_address, "field 'mLayoutAddress'");
    target.mLayoutAddress = (LinearLayout) finder.castView(view, R.id.layout_address, "field 'mLayoutAddress'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'");
    target.mTvDistance = (TextView) finder.castView(view, R.id.tv_distance, "field 'mTvDistance'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.layout_map_content, "field 'mLayoutMapContent'");
    target.mLayoutMapContent = (LinearLayout) finder.castView(view, R.id.layout_map_content, "field 'mLayoutMapContent'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    // mLayoutContent is declared as a plain View, so the found view is stored without a cast.
    target.mLayoutContent = view;
    // layout_map is bound only for its click; the activity keeps no field for it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.layout_map, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still refer to target.
   */
  @Override public void unbind(T target) {
    target.mBtnTakeOrder = null;
    target.mBtnNotTake = null;
    target.mTvOrderTitle = null;
    target.mIvBookOrder = null;
    target.mLayoutAddress = null;
    target.mTvDistance = null;
    target.mTvPrice = null;
    target.mLayoutMapContent = null;
    target.mLayoutContent = null;
  }
}
