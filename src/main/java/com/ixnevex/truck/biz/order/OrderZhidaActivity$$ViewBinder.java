/*
 * Connects OrderZhidaActivity's annotated view fields to the inflated layout and detaches them
 * again. bind looks up each view by resource id in the given source, casts it to the field's type,
 * stores it on the target, and wires the two order buttons to the target's onClick. unbind clears
 * the same fields, so the activity keeps no view references after unbinding. bind must run before
 * any code reads those fields.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnevex.truck.R;

public class OrderZhidaActivity$$ViewBinder<T extends OrderZhidaActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with an error naming the described field when the id is
     * absent from the layout. A layout missing any of these views therefore stops binding at that
     * point instead of leaving the field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_take_order, "field 'mBtnTakeOrder' and method 'onClick'");
        target.mBtnTakeOrder = finder.castView(view, R.id.btn_take_order, "field 'mBtnTakeOrder'");
        // The debouncing listener drops clicks that arrive before a previous click has been
        // handled, so rapid repeated taps reach onClick once. Both buttons share the target's
        // single onClick, which tells them apart by view id.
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
        view = finder.findRequiredView(source, R.id.tv_order_title, "field 'mTvOrderTitle'");
        target.mTvOrderTitle = finder.castView(view, R.id.tv_order_title, "field 'mTvOrderTitle'");
        view = finder.findRequiredView(source, R.id.tv_order_map, "field 'mTvOrderMap'");
        target.mTvOrderMap = finder.castView(view, R.id.tv_order_map, "field 'mTvOrderMap'");
        view = finder.findRequiredView(source, R.id.iv_book_order, "field 'mIvBookOrder'");
        target.mIvBookOrder = finder.castView(view, R.id.iv_book_order, "field 'mIvBookOrder'");
        view = finder.findRequiredView(source, R.id.tvStart, "field 'mTvStart'");
        target.mTvStart = finder.castView(view, R.id.tvStart, "field 'mTvStart'");
        view = finder.findRequiredView(source, R.id.tvEnd, "field 'mTvEnd'");
        target.mTvEnd = finder.castView(view, R.id.tvEnd, "field 'mTvEnd'");
        view = finder.findRequiredView(source, R.id.tv_remark, "field 'mTvRemark'");
        target.mTvRemark = finder.castView(view, R.id.tv_remark, "field 'mTvRemark'");
        view = finder.findRequiredView(source, R.id.ivRemark, "field 'ivRemark'");
        target.ivRemark = finder.castView(view, R.id.ivRemark, "field 'ivRemark'");
        view = finder.findRequiredView(source, R.id.tvPrice, "field 'mTvPrice'");
        target.mTvPrice = finder.castView(view, R.id.tvPrice, "field 'mTvPrice'");
        view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
        target.mLayoutContent = finder.castView(view, R.id.layout_content, "field 'mLayoutContent'");
        view = finder.findRequiredView(source, R.id.pathway_line, "field 'pathLine'");
        // pathLine is declared as a plain View, so it is assigned without a cast.
        target.pathLine = view;
        view = finder.findRequiredView(source, R.id.pathway_num, "field 'pathNum'");
        target.pathNum = finder.castView(view, R.id.pathway_num, "field 'pathNum'");
    }

    @Override public void unbind(T target) {
        // Clears every field that bind assigned, thirteen in all, so the target no longer keeps
        // the views alive after unbinding.
        target.mBtnTakeOrder = null;
        target.mBtnNotTake = null;
        target.mTvOrderTitle = null;
        target.mTvOrderMap = null;
        target.mIvBookOrder = null;
        target.mTvStart = null;
        target.mTvEnd = null;
        target.mTvRemark = null;
        target.ivRemark = null;
        target.mTvPrice = null;
        target.mLayoutContent = null;
        target.pathLine = null;
        target.pathNum = null;
    }
}
