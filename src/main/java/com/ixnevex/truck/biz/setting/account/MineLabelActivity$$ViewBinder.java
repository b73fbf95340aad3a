/*
 * Connects MineLabelActivity's seven view fields to the views with matching IDs in the inflated
 * layout, and clears them again on unbind. bind lets the superclass binder attach its own views
 * first, then looks each ID up and casts the view to the field's declared type. unbind nulls
 * exactly the fields that bind set, after the superclass has released its own.
 */
package com.ixnevex.truck.biz.setting.account;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class MineLabelActivity$$ViewBinder<T extends MineLabelActivity> extends BaseActivity$$ViewBinder<T> {


  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required. The quoted description names the field that the finder reports when
    // the ID is absent from the layout.
    view = finder.findRequiredView(source, R.id.labelscar, "field 'labelscar'");
    target.labelscar = finder.castView(view, R.id.labelscar, "field 'labelscar'");
    view = finder.findRequiredView(source, R.id.labelservice, "field 'labelservice'");
    target.labelservice = finder.castView(view, R.id.labelservice, "field 'labelservice'");
    view = finder.findRequiredView(source, R.id.minecars, "field 'minecars'");
    target.minecars = finder.castView(view, R.id.minecars, "field 'minecars'");
    view = finder.findRequiredView(source, R.id.mineservice, "field 'mineservice'");
    target.mineservice = finder.castView(view, R.id.mineservice, "field 'mineservice'");
    view = finder.findRequiredView(source, R.id.ensure, "field 'ensure'");
    target.ensure = finder.castView(view, R.id.ensure, "field 'ensure'");
    view = finder.findRequiredView(source, R.id.labelhistory, "field 'labelhistory'");
    target.labelhistory = finder.castView(view, R.id.labelhistory, "field 'labelhistory'");
    view = finder.findRequiredView(source, R.id.minehistory, "field 'minehistory'");
    target.minehistory = finder.castView(view, R.id.minehistory, "field 'minehistory'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the references means the activity no longer holds its views once unbound.
    target.labelscar = null;
    target.labelservice = null;
    target.minecars = null;
    target.mineservice = null;
    target.ensure = null;
    target.labelhistory = null;
    target.minehistory = null;
  }
}
