/*
 * Connects the home fragment's fields and clicks to its inflated layout. bind looks up each
 * required view by resource id in the source, casts it to the field's declared type and assigns
 * it. For the clickable views it also installs a debounced listener that forwards to the target's
 * single onClick(View) handler. unbind only nulls the fields; the listeners stay attached to the
 * views.
 */
package com.ixnevex.truck.biz.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnevex.base.view.NewButton;
import com.ixnevex.truck.R;
import com.ixnevex.view.NoScrollListView;
import com.ixnevex.view.TitleMsgView;

/**
 * Generic over the fragment type so a subclass of HomeFragmentNew can reuse the same binder. T is
 * used only to reach the package-visible fields and onClick.
 */
public class HomeFragmentNew$$ViewBinder<T extends HomeFragmentNew> implements ButterKnife.ViewBinder<T> {

  /**
   * The finder hides where views come from; here it is the fragment root passed as source. The
   * description strings only build the error text when a required view is absent or has the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_current_location, "field 'mTvCurrentLocation'");
    target.mTvCurrentLocation = finder.castView(view, R.id.tv_current_location, "field 'mTvCurrentLocation'");
    view = finder.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh'");
    target.ivRefresh = finder.castView(view, R.id.ivRefresh, "field 'ivRefresh'");
    view = finder.findRequiredView(source, R.id.tv_today_online, "field 'mTvTodayOnline' and method 'onClick'");
    target.mTvTodayOnline = finder.castView(view, R.id.tv_today_online, "field 'mTvTodayOnline'");
    // Every clickable view gets its own anonymous listener, but all of them call the same
    // target.onClick, which tells views apart by id. A new clickable id must also be handled in
    // that switch.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // mLine is declared as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.tv_today_order_income, "field 'mTvTodayOrderIncome'");
    target.mTvTodayOrderIncome = finder.castView(view, R.id.tv_today_order_income, "field 'mTvTodayOrderIncome'");
    view = finder.findRequiredView(source, R.id.view_zhuanche, "field 'mViewZhuanche' and method 'onClick'");
    target.mViewZhuanche = finder.castView(view, R.id.view_zhuanche, "field 'mViewZhuanche'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_pinche, "field 'mViewPinche' and method 'onClick'");
    target.mViewPinche = finder.castView(view, R.id.view_pinche, "field 'mViewPinche'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_zhisong, "field 'mViewZhisong' and method 'onClick'");
    target.mViewZhisong = finder.castView(view, R.id.view_zhisong, "field 'mViewZhisong'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lvNotity, "field 'mLvNotity'");
    target.mLvNotity = finder.castView(view, R.id.lvNotity, "field 'mLvNotity'");
    view = finder.findRequiredView(source, R.id.sv_root, "field 'mSvRoot'");
    target.mSvRoot = finder.castView(view, R.id.sv_root, "field 'mSvRoot'");
    view = finder.findRequiredView(source, R.id.btnWork, "field 'mBtnWork' and method 'onClick'");
    target.mBtnWork = finder.castView(view, R.id.btnWork, "field 'mBtnWork'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_location, "field 'layoutLocation' and method 'onClick'");
    target.layoutLocation = finder.castView(view, R.id.layout_location, "field 'layoutLocation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rushorder, "field 'rushorder' and method 'onClick'");
    target.rushorder = finder.castView(view, R.id.rushorder, "field 'rushorder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.viewLine = view;
    // tv_back_report is bound only for its click and has no field, which is why unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.tv_back_report, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field assigned in bind so the fragment stops holding the destroyed views. It is
   * reached through ButterKnife.unbind in the fragment's onDestroyView.
   */
  @Override public void unbind(T target) {
    target.mTvCurrentLocation = null;
    target.ivRefresh = null;
    target.mTvTodayOnline = null;
    target.mLine = null;
    target.mTvTodayOrderIncome = null;
    target.mViewZhuanche = null;
    target.mViewPinche = null;
    target.mViewZhisong = null;
    target.mLvNotity = null;
    target.mSvRoot = null;
    target.mBtnWork = null;
    target.layoutLocation = null;
    target.rushorder = null;
    target.viewLine = null;
  }
}
