/*
 * Binds CancleOrderActivity's listReason and ensureCancle fields to the views with ids list_reason
 * and ensure_cancle, after the base binder has bound its own views; unbind clears both fields
 * after the base unbind. findRequiredView fails with the quoted field description when a view is
 * absent, and castView gives the field's type.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class CancleOrderActivity$$ViewBinder<T extends com.ixnevex.truck.biz.order.CancleOrderActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_reason, "field 'listReason'");
    target.listReason = finder.castView(view, R.id.list_reason, "field 'listReason'");
    view = finder.findRequiredView(source, R.id.ensure_cancle, "field 'ensureCancle'");
    target.ensureCancle = finder.castView(view, R.id.ensure_cancle, "field 'ensureCancle'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.listReason = null;
    target.ensureCancle = null;
  }
}
