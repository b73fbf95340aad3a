/*
 * Connects OrderPingMapFragment to its layout: bind looks up the map view and the map container,
 * storing them in the fragment's fields, and routes clicks on the order layout to the fragment's
 * onClick; unbind clears the two view fields again.
 */
package com.ixnevex.ping.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.ixnevex.truck.R;

public class OrderPingMapFragment$$ViewBinder<T extends OrderPingMapFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails here, naming the field
    // or method that needed it.
    view = (View) finder.findRequiredView(source, R.id.mBaiduMap, "field 'mBaiduMap'");
    target.mBaiduMap = (MapView) finder.castView(view, R.id.mBaiduMap, "field 'mBaiduMap'");
    view = (View) finder.findRequiredView(source, R.id.layoutMap, "field 'layoutMap'");
    target.layoutMap = view;
    view = (View) finder.findRequiredView(source, R.id.layout_order, "method 'onClick'");
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // processed, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays on the view.
    target.mBaiduMap = null;
    target.layoutMap = null;
  }
}
