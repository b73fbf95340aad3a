/*
 * Wires the imgPhoto field of a SeePhotoActivity to its layout view after the parent binder has
 * run, and clears it again on unbind after the parent's fields.
 */
package com.ixnevex.ping.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class SeePhotoActivity$$ViewBinder<T extends SeePhotoActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the layout has no imgPhoto view.
    view = finder.findRequiredView(source, R.id.imgPhoto, "field 'imgPhoto'");
    target.imgPhoto = finder.castView(view, R.id.imgPhoto, "field 'imgPhoto'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.imgPhoto = null;
  }
}
