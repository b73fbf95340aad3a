/*
 * Connects OrderZhidaActivityNew's annotated fields to the views of its inflated layout, and
 * routes the clicks of four of those views to its single onClick handler. bind looks up each view
 * by resource ID, casts it to the field's declared type and stores it on the target. unbind clears
 * the same fields afterwards. The two methods must stay in step: every field bind sets is nulled
 * in unbind, so adding a bound view means editing both.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnevex.truck.R;

public class OrderZhidaActivityNew$$ViewBinder<T extends OrderZhidaActivityNew> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for views. One local variable is reused for every
   * lookup, so a listener must be attached to the view just found before the next lookup
   * overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description string when the ID is absent
    // from the layout. castView reports a type mismatch the same way, so a wrong layout stops
    // binding at that view instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.btn_take_order, "field 'mBtnTakeOrder' and method 'onClick'");
    target.mBtnTakeOrder = finder.castView(view, R.id.btn_take_order, "field 'mBtnTakeOrder'");
    // The debouncing listener suppresses rapid repeat clicks before forwarding them. The
    // take-order, not-take, map-text and map-title views all forward to the same onClick, which
    // tells them apart by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_not_take, "field 'mBtnNotTake' and method 'onClick'");
    target.mBtnNotTake = finder.castView(view, R.id.btn_not_take, "field 'mBtnNotTake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that are bound without a method only get their field assigned; no listener is set on
    // them.
    view = finder.findRequiredView(source, R.id.tv_order_title, "field 'mTvOrderTitle'");
    target.mTvOrderTitle = finder.castView(view, R.id.tv_order_title, "field 'mTvOrderTitle'");
    view = finder.findRequiredView(source, R.id.tv_order_map, "field 'mTvOrderMap' and method 'onClick'");
    target.mTvOrderMap = finder.castView(view, R.id.tv_order_map, "field 'mTvOrderMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_book_order, "field 'mIvBookOrder'");
    target.mIvBookOrder = finder.castView(view, R.id.iv_book_order, "field 'mIvBookOrder'");
    view = finder.findRequiredView(source, R.id.tvStart, "field 'mTvStart'");
    target.mTvStart = finder.castView(view, R.id.tvStart, "field 'mTvStart'");
    view = finder.findRequiredView(source, R.id.tvEnd, "field 'mTvEnd'");
    target.mTvEnd = finder.castView(view, R.id.tvEnd, "field 'mTvEnd'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'mTvRemark'");
    target.mTvRemark = finder.castView(view, R.id.tv_remark, "field 'mTvRemark'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tvPrice, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tvdistance, "field 'mTvDistance'");
    target.mTvDistance = finder.castView(view, R.id.tvdistance, "field 'mTvDistance'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    target.mLayoutContent = finder.castView(view, R.id.layout_content, "field 'mLayoutContent'");
    view = finder.findRequiredView(source, R.id.order_map, "field 'orderMap'");
    target.orderMap = finder.castView(view, R.id.order_map, "field 'orderMap'");
    view = finder.findRequiredView(source, R.id.maptitle, "field 'maptitlerl' and method 'onClick'");
    target.maptitlerl = finder.castView(view, R.id.maptitle, "field 'maptitlerl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.map_content, "field 'mapContent'");
    target.mapContent = finder.castView(view, R.id.map_content, "field 'mapContent'");
    view = finder.findRequiredView(source, R.id.order_map_title, "field 'orderMapTitle'");
    target.orderMapTitle = finder.castView(view, R.id.order_map_title, "field 'orderMapTitle'");
    view = finder.findRequiredView(source, R.id.pathway_num, "field 'pathNum'");
    target.pathNum = finder.castView(view, R.id.pathway_num, "field 'pathNum'");
    // line1 and line2 are declared as plain View fields, so the found view is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.ic_end, "field 'icEnd'");
    target.icEnd = finder.castView(view, R.id.ic_end, "field 'icEnd'");
    view = finder.findRequiredView(source, R.id.rl_end, "field 'rlEnd'");
    target.rlEnd = finder.castView(view, R.id.rl_end, "field 'rlEnd'");
    view = finder.findRequiredView(source, R.id.rl_start, "field 'rlStart'");
    target.rlStart = finder.castView(view, R.id.rl_start, "field 'rlStart'");
    view = finder.findRequiredView(source, R.id.llpathway, "field 'llpathway'");
    target.llpathway = finder.castView(view, R.id.llpathway, "field 'llpathway'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the target holds no view references
   * after unbinding. Listeners already attached to the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.mBtnTakeOrder = null;
    target.mBtnNotTake = null;
    target.mTvOrderTitle = null;
    target.mTvOrderMap = null;
    target.mIvBookOrder = null;
    target.mTvStart = null;
    target.mTvEnd = null;
    target.mTvRemark = null;
    target.mTvPrice = null;
    target.mTvDistance = null;
    target.mLayoutContent = null;
    target.orderMap = null;
    target.maptitlerl = null;
    target.mapContent = null;
    target.orderMapTitle = null;
    target.pathNum = null;
    target.line1 = null;
    target.line2 = null;
    target.icEnd = null;
    target.rlEnd = null;
    target.rlStart = null;
    target.llpathway = null;
  }
}
