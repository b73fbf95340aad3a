/*
 * Fills the push-order activity's view fields from its layout and clears them again. bind first
 * lets the base binder fill the inherited fields, then looks up each required id in source and
 * casts it to the field's type. unbind runs the base unbind and then sets each of those fields
 * back to null, so the activity holds no views after it.
 */
package com.ixnevex.truck.biz.recruit;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class OrderRecruitPushActivity$$ViewBinder<T extends com.ixnevex.truck.biz.recruit.OrderRecruitPushActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails if the id is absent from source, and the field name passed in goes into
   * that error; castView fails if the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_take_order, "field 'btnTakeOrder'");
    target.btnTakeOrder = finder.castView(view, R.id.btn_take_order, "field 'btnTakeOrder'");
    view = finder.findRequiredView(source, R.id.btn_not_take, "field 'btnNotTake'");
    target.btnNotTake = finder.castView(view, R.id.btn_not_take, "field 'btnNotTake'");
    view = finder.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layoutBottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.tv_order_title, "field 'tvOrderTitle'");
    target.tvOrderTitle = finder.castView(view, R.id.tv_order_title, "field 'tvOrderTitle'");
    view = finder.findRequiredView(source, R.id.iv_book_order, "field 'ivBookOrder'");
    target.ivBookOrder = finder.castView(view, R.id.iv_book_order, "field 'ivBookOrder'");
    view = finder.findRequiredView(source, R.id.tvStart, "field 'tvStart'");
    target.tvStart = finder.castView(view, R.id.tvStart, "field 'tvStart'");
    view = finder.findRequiredView(source, R.id.tvEnd, "field 'tvEnd'");
    target.tvEnd = finder.castView(view, R.id.tvEnd, "field 'tvEnd'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.layoutWhite, "field 'layoutWhite'");
    target.layoutWhite = finder.castView(view, R.id.layoutWhite, "field 'layoutWhite'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
  }

  /**
   * Each field bound in bind is set to null here, so adding a field means changing both methods.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.btnTakeOrder = null;
    target.btnNotTake = null;
    target.layoutBottom = null;
    target.tvOrderTitle = null;
    target.ivBookOrder = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvTime = null;
    target.layoutWhite = null;
    target.layoutContent = null;
  }
}
