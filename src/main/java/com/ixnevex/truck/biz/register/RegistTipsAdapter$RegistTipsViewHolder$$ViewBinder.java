/*
 * Binds the four views of one tips row onto its holder: each id is looked up in the source,
 * required to exist and cast to the field's type. Unbind clears the same four fields so the holder
 * no longer references those views.
 */
package com.ixnevex.truck.biz.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class RegistTipsAdapter$RegistTipsViewHolder$$ViewBinder<T extends RegistTipsAdapter.RegistTipsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field text names the holder
    // field in that failure message.
    view = (View) finder.findRequiredView(source, R.id.tips_circle, "field 'tipsCircle'");
    target.tipsCircle = (TextView) finder.castView(view, R.id.tips_circle, "field 'tipsCircle'");
    view = (View) finder.findRequiredView(source, R.id.tips_text, "field 'tipsText'");
    target.tipsText = (TextView) finder.castView(view, R.id.tips_text, "field 'tipsText'");
    view = (View) finder.findRequiredView(source, R.id.tipslayout, "field 'tipslayout'");
    target.tipslayout = (RelativeLayout) finder.castView(view, R.id.tipslayout, "field 'tipslayout'");
    view = (View) finder.findRequiredView(source, R.id.tips_img, "field 'tips_img'");
    target.tips_img = (ImageView) finder.castView(view, R.id.tips_img, "field 'tips_img'");
  }

  @Override
  public void unbind(T target) {
    target.tipsCircle = null;
    target.tipsText = null;
    target.tipslayout = null;
    target.tips_img = null;
  }
}
