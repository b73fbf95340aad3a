/*
 * Connects BindAlipayActivity's three view fields and its bind button to the inflated layout,
 * after the base binder has done its own binding, and nulls those fields again on unbind. A click
 * on the button reaches the activity's onClick through a debouncing listener.
 */
package com.ixnevex.truck.biz.setting.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnevex.ping.ui.BaseFragmentActivity$$ViewBinder;
import com.ixnevex.truck.R;
import com.ixnevex.view.CleanableEditText;

public class BindAlipayActivity$$ViewBinder<T extends BindAlipayActivity> extends BaseFragmentActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so its views are bound before the ones below.
        super.bind(finder, target, source);

        View view;
        // The description string names the target field in the error findRequiredView raises when
        // the layout lacks this id.
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.etAccount, "field 'mEtAccount'");
        target.mEtAccount = finder.castView(view, R.id.etAccount, "field 'mEtAccount'");
        view = finder.findRequiredView(source, R.id.tvPromptInfo, "field 'mTvPromptInfo'");
        target.mTvPromptInfo = finder.castView(view, R.id.tvPromptInfo, "field 'mTvPromptInfo'");
        view = finder.findRequiredView(source, R.id.btnBind, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only the fields are cleared; the button keeps its listener.
        target.tvName = null;
        target.mEtAccount = null;
        target.mTvPromptInfo = null;
    }
}
