/*
 * Fills an order row holder with its fourteen views. Each view is looked up by id with
 * findRequiredView. Text, image, button and layout views are cast to their field's type with
 * castView, while the three plain View fields (through_line, line1 and line2) take the found view
 * as is. unbind sets each of the fourteen fields back to null.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class OrderNewAdapter$ViewHolder$$ViewBinder<T extends OrderNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * If a required id is missing from the row layout, findRequiredView fails, and its quoted field
   * description names the field in the resulting error. castView uses the same description when
   * the found view does not match the field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
    target.tvOrderId = finder.castView(view, R.id.tv_order_id, "field 'tvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_order_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_start_address_name, "field 'tvStartAddress'");
    target.tvStartAddress = finder.castView(view, R.id.tv_start_address_name, "field 'tvStartAddress'");
    view = finder.findRequiredView(source, R.id.tv_end_address_name, "field 'tvEndAddress'");
    target.tvEndAddress = finder.castView(view, R.id.tv_end_address_name, "field 'tvEndAddress'");
    view = finder.findRequiredView(source, R.id.tv_truck_type, "field 'tvTruckType'");
    target.tvTruckType = finder.castView(view, R.id.tv_truck_type, "field 'tvTruckType'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tv_cost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.ivInsurance, "field 'ivInsurance'");
    target.ivInsurance = finder.castView(view, R.id.ivInsurance, "field 'ivInsurance'");
    view = finder.findRequiredView(source, R.id.btn_order_left, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.btn_order_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.btn_order_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_order_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.tv_through, "field 'through'");
    target.through = finder.castView(view, R.id.tv_through, "field 'through'");
    view = finder.findRequiredView(source, R.id.ll_through, "field 'llThrough'");
    target.llThrough = finder.castView(view, R.id.ll_through, "field 'llThrough'");
    // The field's declared type is View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.through_line, "field 'through_line'");
    target.through_line = view;
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
  }

  /**
   * Clearing every field drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvOrderId = null;
    target.tvStatus = null;
    target.tvStartAddress = null;
    target.tvEndAddress = null;
    target.tvTruckType = null;
    target.tvCost = null;
    target.ivInsurance = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.through = null;
    target.llThrough = null;
    target.through_line = null;
    target.line1 = null;
    target.line2 = null;
  }
}
