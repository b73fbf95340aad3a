/*
 * Binds a CargoInfoAdapter.ViewHolder's five view fields from a row layout and clears them again.
 * bind finds each id in the source, with the finder reporting a missing required view, then casts
 * it to the field's type. unbind nulls the same five fields so the holder stops referencing the
 * row's views.
 */
package com.ixnevex.truck.biz.setting.busyer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixnevex.ping.widget.RoundAngleImageView;

import com.ixnevex.truck.R;
import com.ixnevex.view.RatingBarRelativeLayout;

public class CargoInfoAdapter$ViewHolder$$ViewBinder<T extends CargoInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the target field, so the finder's error message can say which binding
    // failed when this id is absent from the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tvCompany, "field 'mTvCompany'");
    target.mTvCompany = finder.castView(view, R.id.tvCompany, "field 'mTvCompany'");
    view = finder.findRequiredView(source, R.id.layoutRate, "field 'mLayoutRate'");
    target.mLayoutRate = finder.castView(view, R.id.layoutRate, "field 'mLayoutRate'");
    view = finder.findRequiredView(source, R.id.tvDelete, "field 'mTvDelete'");
    target.mTvDelete = finder.castView(view, R.id.tvDelete, "field 'mTvDelete'");
  }

  @Override public void unbind(T target) {
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvCompany = null;
    target.mLayoutRate = null;
    target.mTvDelete = null;
  }
}
