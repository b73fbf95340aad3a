/*
 * Binds MismatchedActivity's layoutHasSend, lvReport and btnSubmit fields to the views with the
 * matching ids, after the base fragment-activity binder has done its own binding. unbind calls the
 * base unbind, then nulls the three fields so the activity holds no views after teardown.
 * findRequiredView fails with the quoted field description when an id is not in the layout.
 */
package com.ixnevex.truck.biz.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseFragmentActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class MismatchedActivity$$ViewBinder<T extends com.ixnevex.truck.biz.order.MismatchedActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.layoutHasSend, "field 'layoutHasSend'");
    target.layoutHasSend = finder.castView(view, R.id.layoutHasSend, "field 'layoutHasSend'");
    view = finder.findRequiredView(source, R.id.lvReport, "field 'lvReport'");
    target.lvReport = finder.castView(view, R.id.lvReport, "field 'lvReport'");
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.layoutHasSend = null;
    target.lvReport = null;
    target.btnSubmit = null;
  }
}
