/*
 * Wires WithDrawNewActivity's views. bind runs the parent binder first, then finds the
 * payment-method label and the amount field by id and stores them in the activity's fields. Clicks
 * on that label and on the confirm button go to the activity's onClick through debouncing
 * listeners. unbind clears the two fields after the parent's unbind.
 */
package com.ixnevex.truck.biz.setting.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnevex.ping.ui.BaseFragmentActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class WithDrawNewActivity$$ViewBinder<T extends WithDrawNewActivity> extends BaseFragmentActivity$$ViewBinder<T> {

	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.tvPay, "field 'mTvPay' and method 'onClick'");
		target.mTvPay = finder.castView(view, R.id.tvPay, "field 'mTvPay'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.etAmount, "field 'mEtAmount'");
		target.mEtAmount = finder.castView(view, R.id.etAmount, "field 'mEtAmount'");
		view = finder.findRequiredView(source, R.id.btnConfirm, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override public void unbind(T target) {
		super.unbind(target);

		target.mTvPay = null;
		target.mEtAmount = null;
	}
}
