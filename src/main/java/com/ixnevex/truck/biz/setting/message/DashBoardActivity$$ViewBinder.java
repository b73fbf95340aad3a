/*
 * Binds the lvDashboard ListView onto a DashBoardActivity after the base binding, and clears that
 * reference again on unbind.
 */
package com.ixnevex.truck.biz.setting.message;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class DashBoardActivity$$ViewBinder<T extends DashBoardActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the layout lacks lv_dashboard, so the field is never left null
    // after bind.
    view = finder.findRequiredView(source, R.id.lv_dashboard, "field 'lvDashboard'");
    target.lvDashboard = (ListView) finder.castView(view, R.id.lv_dashboard, "field 'lvDashboard'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.lvDashboard = null;
  }
}
