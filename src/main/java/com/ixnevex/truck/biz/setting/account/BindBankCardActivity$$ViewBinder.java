/*
 * Connects BindBankCardActivity's annotated fields to the views of its layout, routes the clicks
 * of four views into the activity's single onClick, and clears those fields again on unbind. bind
 * first lets the parent binder attach the base screen's views. It then looks up each view by id,
 * casts it into the target field and, for clickable views, installs a listener that forwards the
 * clicked view. unbind runs the parent's unbind and then resets the same fields.
 */
package com.ixnevex.truck.biz.setting.account;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class BindBankCardActivity$$ViewBinder<T extends com.ixnevex.truck.biz.setting.account.BindBankCardActivity> extends com.ixnevex.ping.ui.BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so every id
    // listed here must exist in the layout the activity inflates.
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.etBank, "field 'mEtBank'");
    target.mEtBank = finder.castView(view, R.id.etBank, "field 'mEtBank'");
    view = finder.findRequiredView(source, R.id.tvBankName, "field 'mTvBankName' and method 'onClick'");
    target.mTvBankName = finder.castView(view, R.id.tvBankName, "field 'mTvBankName'");
    // The debouncing listener drops a click that follows too quickly after one already handled, so
    // a double tap on the confirm button does not send two requests.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvBankCity, "field 'mTvBankCity' and method 'onClick'");
    target.mTvBankCity = finder.castView(view, R.id.tvBankCity, "field 'mTvBankCity'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.etSubBank, "field 'mEtSubBank'");
    target.mEtSubBank = finder.castView(view, R.id.etSubBank, "field 'mEtSubBank'");
    view = finder.findRequiredView(source, R.id.tvPromptInfo, "field 'mTvPromptInfo'");
    target.mTvPromptInfo = finder.castView(view, R.id.tvPromptInfo, "field 'mTvPromptInfo'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = finder.castView(view, R.id.btnConfirm, "field 'mBtnConfirm'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The sub-bank icon gets only a click handler and no field, so unbind has nothing to reset for
    // it.
    view = finder.findRequiredView(source, R.id.ivSubBank, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvName = null;
    target.mEtBank = null;
    target.mTvBankName = null;
    target.mTvBankCity = null;
    target.mEtSubBank = null;
    target.mTvPromptInfo = null;
    target.mBtnConfirm = null;
  }
}
