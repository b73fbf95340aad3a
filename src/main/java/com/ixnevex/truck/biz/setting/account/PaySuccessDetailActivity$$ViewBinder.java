/*
 * Binds PaySuccessDetailActivity's four TextViews (amount, payer account, remark and creation
 * time) by id, and clears the same four references on unbind after the superclass has cleared its
 * own.
 */
package com.ixnevex.truck.biz.setting.account;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class PaySuccessDetailActivity$$ViewBinder<T extends PaySuccessDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    
    View view;
    // Each id must be in the layout: findRequiredView raises an error naming the quoted field if
    // it is not, and castView checks the view's type.
    view = finder.findRequiredView(source, R.id.tvPayAmount, "field 'tvPayAmount'");
    target.tvPayAmount = finder.castView(view, R.id.tvPayAmount, "field 'tvPayAmount'");
    view = finder.findRequiredView(source, R.id.tvPayAccount, "field 'mTvPayAccount'");
    target.mTvPayAccount = finder.castView(view, R.id.tvPayAccount, "field 'mTvPayAccount'");
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'mTvRemark'");
    target.mTvRemark = finder.castView(view, R.id.tvRemark, "field 'mTvRemark'");
    view = finder.findRequiredView(source, R.id.tvCreateTime, "field 'mTvCreateTime'");
    target.mTvCreateTime = finder.castView(view, R.id.tvCreateTime, "field 'mTvCreateTime'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    
    // Nulling the fields on unbind drops the references to the views of a destroyed layout.
    target.tvPayAmount = null;
    target.mTvPayAccount = null;
    target.mTvRemark = null;
    target.mTvCreateTime = null;
  }
}
