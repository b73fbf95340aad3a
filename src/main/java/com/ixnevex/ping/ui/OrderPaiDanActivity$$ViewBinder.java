/*
 * Connects the activity's view fields to the views in its layout, and later clears them. bind
 * looks up each of nine ids in source through the Finder and casts each view to its field's type.
 * unbind sets those same nine fields to null, so the target stops holding the views.
 */
package com.ixnevex.ping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class OrderPaiDanActivity$$ViewBinder<T extends com.ixnevex.ping.ui.OrderPaiDanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are looked up in; for ButterKnife.bind(this) on an activity,
   * that is the activity itself.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps. findRequiredView fails with the quoted field description if the
    // id is absent, and castView converts the view to the field's declared type, so renaming or
    // retyping one of these layout views breaks binding here.
    view = finder.findRequiredView(source, R.id.layout_address, "field 'mLayoutAddress'");
    target.mLayoutAddress = finder.castView(view, R.id.layout_address, "field 'mLayoutAddress'");
    view = finder.findRequiredView(source, R.id.tv_order_title, "field 'mTvOrderTitle'");
    target.mTvOrderTitle = finder.castView(view, R.id.tv_order_title, "field 'mTvOrderTitle'");
    view = finder.findRequiredView(source, R.id.btnStartSpell, "field 'btnStartSpell'");
    target.btnStartSpell = finder.castView(view, R.id.btnStartSpell, "field 'btnStartSpell'");
    view = finder.findRequiredView(source, R.id.tvCurTime, "field 'tvCurTime'");
    target.tvCurTime = finder.castView(view, R.id.tvCurTime, "field 'tvCurTime'");
    view = finder.findRequiredView(source, R.id.tv_finish_time, "field 'tv_finish_time'");
    target.tv_finish_time = finder.castView(view, R.id.tv_finish_time, "field 'tv_finish_time'");
    view = finder.findRequiredView(source, R.id.tvExtra, "field 'tvExtra'");
    target.tvExtra = finder.castView(view, R.id.tvExtra, "field 'tvExtra'");
    view = finder.findRequiredView(source, R.id.tv_uncan, "field 'tv_uncan'");
    target.tv_uncan = finder.castView(view, R.id.tv_uncan, "field 'tv_uncan'");
    view = finder.findRequiredView(source, R.id.tvRewordInfo, "field 'tvRewordInfo'");
    target.tvRewordInfo = finder.castView(view, R.id.tvRewordInfo, "field 'tvRewordInfo'");
    view = finder.findRequiredView(source, R.id.tvGoodsSize, "field 'tvGoodsSize'");
    target.tvGoodsSize = finder.castView(view, R.id.tvGoodsSize, "field 'tvGoodsSize'");
  }

  /**
   * Must clear exactly the fields that bind sets; any field left out would keep its view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mLayoutAddress = null;
    target.mTvOrderTitle = null;
    target.btnStartSpell = null;
    target.tvCurTime = null;
    target.tv_finish_time = null;
    target.tvExtra = null;
    target.tv_uncan = null;
    target.tvRewordInfo = null;
    target.tvGoodsSize = null;
  }
}
