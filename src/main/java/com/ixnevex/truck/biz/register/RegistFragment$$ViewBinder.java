/*
 * Copies the fragment's nine form views out of an inflated layout into its fields, and clears them
 * again. bind looks up each view by resource id as a required view and casts it to the field's
 * declared type. unbind sets the same nine fields back to null, so it must follow bind, and the
 * fragment must not touch those views afterwards.
 */
package com.ixnevex.truck.biz.register;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.base.view.NewButton;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.truck.R;
import com.ixnevex.view.CleanableEditText;

public class RegistFragment$$ViewBinder<T extends RegistFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string passed with each lookup names the target field and appears in the error
    // ButterKnife raises when the id is missing from the source or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_vcode, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_vcode, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.btn_pwd_vcode, "field 'btnGetCode'");
    target.btnGetCode = finder.castView(view, R.id.btn_pwd_vcode, "field 'btnGetCode'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_recommend_phone, "field 'etRecommendPhone'");
    target.etRecommendPhone = finder.castView(view, R.id.et_recommend_phone, "field 'etRecommendPhone'");
    view = finder.findRequiredView(source, R.id.tvProtocol, "field 'tvProtocol'");
    target.tvProtocol = finder.castView(view, R.id.tvProtocol, "field 'tvProtocol'");
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep'");
    target.btnNextStep = finder.castView(view, R.id.btn_next_step, "field 'btnNextStep'");
    view = finder.findRequiredView(source, R.id.tv_regisit_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_regisit_login, "field 'tvLogin'");
  }

  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.etPwd = null;
    target.etName = null;
    target.etRecommendPhone = null;
    target.tvProtocol = null;
    target.btnNextStep = null;
    target.tvLogin = null;
  }
}
