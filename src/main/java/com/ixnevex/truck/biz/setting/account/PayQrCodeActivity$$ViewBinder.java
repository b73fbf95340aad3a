/*
 * Binds PayQrCodeActivity's code image and avatar ImageViews from the layout and clears them on
 * unbind. Bind and unbind each call the superclass first, so the base activity's views are handled
 * too.
 */
package com.ixnevex.truck.biz.setting.account;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class PayQrCodeActivity$$ViewBinder<T extends PayQrCodeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    
    View view;
    // findRequiredView raises an error if the id is absent, and the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.payQrCode, "field 'mPayQrCode'");
    target.mPayQrCode = finder.castView(view, R.id.payQrCode, "field 'mPayQrCode'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    
    target.mPayQrCode = null;
    target.ivAvatar = null;
  }
}
