/*
 * Connects the menu fragment's view fields to views in its inflated layout by id, and clears them
 * again. `bind` looks up each view with `findRequiredView`, which fails with the given field
 * description if the id is absent. It then casts the view to the field's type with `castView`.
 * `ButterKnife.bind` in the fragment's `onCreateView` and `ButterKnife.unbind` in its
 * `onDestroyView` drive these two methods.
 */
package com.ixnevex.truck.biz.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.base.view.NewTextView;
import com.ixnevex.truck.R;

public class MenuFragment$$ViewBinder<T extends MenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.viewPersonal, "field 'viewPersonal'");
    // `viewPersonal` and `viewCustomService` are plain `View` fields, so they are assigned without
    // a cast.
    target.viewPersonal = view;
    view = finder.findRequiredView(source, R.id.lv_menu, "field 'mLvMenu'");
    target.mLvMenu = finder.castView(view, R.id.lv_menu, "field 'mLvMenu'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'mTvService'");
    target.mTvService = finder.castView(view, R.id.tv_service, "field 'mTvService'");
    view = finder.findRequiredView(source, R.id.viewCustomService, "field 'viewCustomService'");
    target.viewCustomService = view;
    view = finder.findRequiredView(source, R.id.ivAdvertisement, "field 'ivAdvertisement'");
    target.ivAdvertisement = finder.castView(view, R.id.ivAdvertisement, "field 'ivAdvertisement'");
  }

  /**
   * Nulls exactly the seven fields set by `bind`, so the fragment keeps no view references after
   * its view is destroyed.
   */
  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvPhone = null;
    target.viewPersonal = null;
    target.mLvMenu = null;
    target.mTvService = null;
    target.viewCustomService = null;
    target.ivAdvertisement = null;
  }
}
