/*
 * Connects DriverServiceRatingActivity's view fields to the views in its layout, and releases them
 * again. bind first lets the base binder wire the inherited fields. It then looks up each required
 * view by id and casts it to the field's type. unbind clears the same fields after the base class
 * has cleared its own. The quoted field names only label the error raised when a view is missing
 * or has the wrong type.
 */
package com.ixnevex.truck.biz.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseFragmentActivity$$ViewBinder;
import com.ixnevex.truck.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class DriverServiceRatingActivity$$ViewBinder<T extends com.ixnevex.truck.biz.setting.DriverServiceRatingActivity>
extends BaseFragmentActivity$$ViewBinder<T> {
  /**
   * Runs when ButterKnife.bind(this) is called from the activity, so the activity is both target
   * and source. Each field is set on its own, so the order of the lookups does not matter.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.tvRateStar, "field 'mTvRateStar'");
    target.mTvRateStar = (TextView) finder.castView(view, R.id.tvRateStar, "field 'mTvRateStar'");
    view = (View) finder.findRequiredView(source, R.id.tvBeat, "field 'mTvBeat'");
    target.mTvBeat = (TextView) finder.castView(view, R.id.tvBeat, "field 'mTvBeat'");
    view = (View) finder.findRequiredView(source, R.id.tvFiveStar, "field 'mTvFiveStar'");
    target.mTvFiveStar = (TextView) finder.castView(view, R.id.tvFiveStar, "field 'mTvFiveStar'");
    view = (View) finder.findRequiredView(source, R.id.tvFourStar, "field 'mTvFourStar'");
    target.mTvFourStar = (TextView) finder.castView(view, R.id.tvFourStar, "field 'mTvFourStar'");
    view = (View) finder.findRequiredView(source, R.id.tvThreeStar, "field 'mTvThreeStar'");
    target.mTvThreeStar = (TextView) finder.castView(view, R.id.tvThreeStar, "field 'mTvThreeStar'");
    view = (View) finder.findRequiredView(source, R.id.tvTwoStar, "field 'mTvTwoStar'");
    target.mTvTwoStar = (TextView) finder.castView(view, R.id.tvTwoStar, "field 'mTvTwoStar'");
    view = (View) finder.findRequiredView(source, R.id.tvOneStar, "field 'mTvOneStar'");
    target.mTvOneStar = (TextView) finder.castView(view, R.id.tvOneStar, "field 'mTvOneStar'");
    // layoutLabel2 is declared as a plain View, so it is stored without a cast.
    view = (View) finder.findRequiredView(source, R.id.layoutLabel2, "field 'layoutLabel2'");
    target.layoutLabel2 = view;
    view = (View) finder.findRequiredView(source, R.id.tvTagLabel, "field 'tvTagLabel'");
    target.tvTagLabel = (TextView) finder.castView(view, R.id.tvTagLabel, "field 'tvTagLabel'");
    view = (View) finder.findRequiredView(source, R.id.tagFlowLayout, "field 'mTagFlowLayout'");
    target.mTagFlowLayout = (TagFlowLayout) finder.castView(view, R.id.tagFlowLayout, "field 'mTagFlowLayout'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding its views; any of these fields
   * read afterwards is null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTvRateStar = null;
    target.mTvBeat = null;
    target.mTvFiveStar = null;
    target.mTvFourStar = null;
    target.mTvThreeStar = null;
    target.mTvTwoStar = null;
    target.mTvOneStar = null;
    target.layoutLabel2 = null;
    target.tvTagLabel = null;
    target.mTagFlowLayout = null;
  }
}
