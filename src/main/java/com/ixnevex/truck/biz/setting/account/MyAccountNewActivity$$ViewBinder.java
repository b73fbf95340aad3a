/*
 * Connects the account activity to its layout: bind first runs the base binder, then for each of
 * twelve ids looks up the required view in source, casts it and stores it in the matching field of
 * target. Seven of those views also get a debouncing click listener that forwards the tapped view
 * to target.onClick, so one switch in the activity handles them all. unbind runs the base unbind
 * and then sets the same twelve fields to null, dropping the activity's references to its views.
 */
package com.ixnevex.truck.biz.setting.account;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnevex.base.view.NewTextView;
import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;

public class MyAccountNewActivity$$ViewBinder<T extends com.ixnevex.truck.biz.setting.account.MyAccountNewActivity> extends BaseActivity$$ViewBinder<T> {

  /**
   * The base bind runs before any of this class's lookups, so fields declared by the parent
   * activity are already set by the time these are assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string is used only in the error raised when the id is missing from the
    // layout, and it names both the field and the click method wired to that view.
    view = finder.findRequiredView(source, R.id.tvMyIncome, "field 'tvMyIncome' and method 'onClick'");
    target.tvMyIncome = finder.castView(view, R.id.tvMyIncome, "field 'tvMyIncome'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a fast double tap reaches target.onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvPlatformReward, "field 'tvPlatformReward' and method 'onClick'");
    target.tvPlatformReward = finder.castView(view, R.id.tvPlatformReward, "field 'tvPlatformReward'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvPhoneFee, "field 'tvPhoneFee' and method 'onClick'");
    target.tvPhoneFee = finder.castView(view, R.id.tvPhoneFee, "field 'tvPhoneFee'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvPlatformFreeze, "field 'tvPlatformFreeze' and method 'onClick'");
    target.tvPlatformFreeze = finder.castView(view, R.id.tvPlatformFreeze, "field 'tvPlatformFreeze'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // layoutFreeze gets no listener; the activity only changes its visibility.
    view = finder.findRequiredView(source, R.id.layoutFreeze, "field 'layoutFreeze'");
    target.layoutFreeze = finder.castView(view, R.id.layoutFreeze, "field 'layoutFreeze'");
    view = finder.findRequiredView(source, R.id.tvPoint, "field 'tvPoint' and method 'onClick'");
    target.tvPoint = finder.castView(view, R.id.tvPoint, "field 'tvPoint'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnBind, "field 'btnBind' and method 'onClick'");
    target.btnBind = finder.castView(view, R.id.btnBind, "field 'btnBind'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvCredit, "field 'tvCredit'");
    target.tvCredit = finder.castView(view, R.id.tvCredit, "field 'tvCredit'");
    // The id credit_ll is stored in the field toCredit; the pairing comes from the @Bind id, not
    // from the field name, so a rename must keep both sides in step.
    view = finder.findRequiredView(source, R.id.credit_ll, "field 'toCredit' and method 'onClick'");
    target.toCredit = finder.castView(view, R.id.credit_ll, "field 'toCredit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.credit_sum, "field 'creditSum'");
    target.creditSum = finder.castView(view, R.id.credit_sum, "field 'creditSum'");
    view = finder.findRequiredView(source, R.id.credit_rate, "field 'creditRate'");
    target.creditRate = finder.castView(view, R.id.credit_rate, "field 'creditRate'");
    view = finder.findRequiredView(source, R.id.credit_date, "field 'creditDate'");
    target.creditDate = finder.castView(view, R.id.credit_date, "field 'creditDate'");
  }

  /**
   * Each field set in bind is cleared here, so the activity holds no view references after
   * unbinding; a view added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvMyIncome = null;
    target.tvPlatformReward = null;
    target.tvPhoneFee = null;
    target.tvPlatformFreeze = null;
    target.layoutFreeze = null;
    target.tvPoint = null;
    target.btnBind = null;
    target.tvCredit = null;
    target.toCredit = null;
    target.creditSum = null;
    target.creditRate = null;
    target.creditDate = null;
  }
}
