/*
 * Binds SetReceiptMoneyActivity's amount field, divider, remark field, remark layout and confirm
 * button. It also routes clicks on the confirm button and on tvAddRemark to the activity's
 * onClick.
 */
package com.ixnevex.truck.biz.setting.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class SetReceiptMoneyActivity$$ViewBinder<T extends SetReceiptMoneyActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    
    View view;
    view = finder.findRequiredView(source, R.id.etAccount, "field 'mEtAccount'");
    target.mEtAccount = finder.castView(view, R.id.etAccount, "field 'mEtAccount'");
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    // mLine is a plain View, so no cast is needed.
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.etRemark, "field 'mEtRemark'");
    target.mEtRemark = finder.castView(view, R.id.etRemark, "field 'mEtRemark'");
    view = finder.findRequiredView(source, R.id.layoutRemark, "field 'mLayoutRemark'");
    target.mLayoutRemark = finder.castView(view, R.id.layoutRemark, "field 'mLayoutRemark'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap on confirm is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvAddRemark has a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tvAddRemark, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    
    target.mEtAccount = null;
    target.mLine = null;
    target.mEtRemark = null;
    target.mLayoutRemark = null;
    target.btnConfirm = null;
  }
}
