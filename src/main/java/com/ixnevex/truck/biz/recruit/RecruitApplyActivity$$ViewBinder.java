/*
 * Binds RecruitApplyActivity's views by id: three labels and the note field are stored on the
 * activity. Clicks on the three labels and on the submit button all go to the activity's onClick
 * through debouncing listeners. bind calls the parent binder first, and unbind clears the four
 * stored fields after the parent's unbind.
 */
package com.ixnevex.truck.biz.recruit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class RecruitApplyActivity$$ViewBinder<T extends com.ixnevex.truck.biz.recruit.RecruitApplyActivity>
    extends BaseActivity$$ViewBinder<T> {

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // The description string names the field and method in the error ButterKnife raises if the
        // view is not found in source.
        view = finder.findRequiredView(source, R.id.tvAliveAddress, "field 'mTvAliveAddress' and method 'onClick'");
        target.mTvAliveAddress =
            (TextView) finder.castView(view, R.id.tvAliveAddress, "field 'mTvAliveAddress'");
        // The debouncing listener ignores a click that comes too soon after an accepted one, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvDrivingAge, "field 'mTvDrivingAge' and method 'onClick'");
        target.mTvDrivingAge =
            (TextView) finder.castView(view, R.id.tvDrivingAge, "field 'mTvDrivingAge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvTruckAge, "field 'mTvTruckAge' and method 'onClick'");
        target.mTvTruckAge =
            (TextView) finder.castView(view, R.id.tvTruckAge, "field 'mTvTruckAge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.etNote, "field 'etNote'");
        target.etNote =
            (EditText) finder.castView(view, R.id.etNote, "field 'etNote'");
        // The submit button only gets a click listener; no field holds it, so unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    public void unbind(T target) {
        super.unbind(target);
        target.mTvAliveAddress = null;
        target.mTvDrivingAge = null;
        target.mTvTruckAge = null;
        target.etNote = null;
    }
}
