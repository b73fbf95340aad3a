/*
 * Binds the six child views of the title bar layout onto a TitleBar's fields, and clears them
 * again. bind looks up each id in the source through findRequiredView and casts the result to the
 * field's type. unbind nulls the same six fields so the target no longer holds those views.
 */
package com.ixnevex.ping.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class TitleBar$$ViewBinder<T extends TitleBar> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field description is used only in the message ButterKnife reports when an id is
   * missing or has the wrong type. Each lookup runs in field order, so the first missing id stops
   * the rest from being assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.tv_center_text, "field 'tv_center_text'");
    target.tv_center_text = finder.castView(view, R.id.tv_center_text, "field 'tv_center_text'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    view = finder.findRequiredView(source, R.id.layoutLabelTab, "field 'layoutLabelTab'");
    target.layoutLabelTab = finder.castView(view, R.id.layoutLabelTab, "field 'layoutLabelTab'");
    view = finder.findRequiredView(source, R.id.rbSendTab, "field 'rbSendTab'");
    target.rbSendTab = finder.castView(view, R.id.rbSendTab, "field 'rbSendTab'");
    view = finder.findRequiredView(source, R.id.rbGetTab, "field 'rbGetTab'");
    target.rbGetTab = finder.castView(view, R.id.rbGetTab, "field 'rbGetTab'");
  }

  /**
   * Nulls exactly the fields that bind set, so nothing from the inflated layout stays referenced
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.btn_left = null;
    target.tv_center_text = null;
    target.btn_right = null;
    target.layoutLabelTab = null;
    target.rbSendTab = null;
    target.rbGetTab = null;
  }
}
