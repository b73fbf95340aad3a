/*
 * Looks up each view that SpellShowActivity binds by resource id, casts it to the field's type and
 * stores it on the target, after the base class binder has bound its own views. unbind lets the
 * base class clear its fields first, then sets these five to null so the activity no longer holds
 * the views.
 */
package com.ixnevex.ping.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class SpellShowActivity$$ViewBinder<T extends SpellShowActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // The description string names the field in the error ButterKnife raises when the layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.rgOrder, "field 'rgOrder'");
    target.rgOrder = finder.castView(view, R.id.rgOrder, "field 'rgOrder'");
    view = finder.findRequiredView(source, R.id.rbOrderStatus, "field 'rbOrderStatus'");
    target.rbOrderStatus = finder.castView(view, R.id.rbOrderStatus, "field 'rbOrderStatus'");
    view = finder.findRequiredView(source, R.id.rbOrderDetail, "field 'rbOrderDetail'");
    target.rbOrderDetail = finder.castView(view, R.id.rbOrderDetail, "field 'rbOrderDetail'");
    view = finder.findRequiredView(source, R.id.rbOrderFeeInfo, "field 'rbOrderFeeInfo'");
    target.rbOrderFeeInfo = finder.castView(view, R.id.rbOrderFeeInfo, "field 'rbOrderFeeInfo'");
    view = finder.findRequiredView(source, R.id.choose_line_green, "field 'choose_line_green'");
    target.choose_line_green = finder.castView(view, R.id.choose_line_green, "field 'choose_line_green'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.rgOrder = null;
    target.rbOrderStatus = null;
    target.rbOrderDetail = null;
    target.rbOrderFeeInfo = null;
    target.choose_line_green = null;
  }
}
