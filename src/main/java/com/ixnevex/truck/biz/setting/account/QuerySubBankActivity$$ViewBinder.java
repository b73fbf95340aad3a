/*
 * Binds QuerySubBankActivity's list view from R.id.lvBank to mLvBank, failing with the quoted
 * field name if the id is missing, and nulls it on unbind after the base binder runs.
 */
package com.ixnevex.truck.biz.setting.account;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseFragmentActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class QuerySubBankActivity$$ViewBinder<T extends QuerySubBankActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    
    View view;
    view = finder.findRequiredView(source, R.id.lvBank, "field 'mLvBank'");
    target.mLvBank = finder.castView(view, R.id.lvBank, "field 'mLvBank'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    
    target.mLvBank = null;
  }
}
