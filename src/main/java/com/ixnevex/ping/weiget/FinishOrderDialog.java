/*
 * Shows a centred dialog listing an order's cargo price and three reward amounts. The constructor
 * caches each amount's label and row container once, and setReword later fills in or hides each
 * row. The show and hide methods play an in or out animation on the root layout around the base
 * dialog's own show and hide.
 */
package com.ixnevex.ping.weiget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.truck.R;
import com.ixnevex.view.dialog.BasicDialog;

public class FinishOrderDialog extends BasicDialog {
	private Context ctx;
	private TextView tvCargoPrice, tvJiedanReword, tvDistanceReword,
			tvCompleteReword;
	private LinearLayout layoutCargoPrice, layoutJiedanReword,
			layoutDistanceReword, layoutCompleteReword;

	public FinishOrderDialog(Context ctx) {
		super(ctx, R.layout.ping_dialog_finish_order, R.style.dialog,
				Gravity.CENTER);
		this.ctx = ctx;
		tvCargoPrice = (TextView) findViewById(R.id.tvCargoPrice);
		tvJiedanReword = (TextView) findViewById(R.id.tvJiedanReword);
		tvDistanceReword = (TextView) findViewById(R.id.tvDistanceReword);
		tvCompleteReword = (TextView) findViewById(R.id.tvCompleteReword);

		layoutCargoPrice = (LinearLayout) findViewById(R.id.layoutCargoPrice);
		layoutJiedanReword = (LinearLayout) findViewById(R.id.layoutJiedanReword);
		layoutDistanceReword = (LinearLayout) findViewById(R.id.layoutDistanceReword);
		layoutCompleteReword = (LinearLayout) findViewById(R.id.layoutCompleteReword);
	}

	public void hide() {
		// startAnimation does not block, so super.hide() runs at once rather than after the out
		// animation ends.
		findViewById(R.id.rl_dialog_finish).startAnimation(getOutAnimation());
		super.hide();
	}

	public void showWithAnimation() {
		// show() comes first so the root view is on screen before its in animation starts.
		show();
		findViewById(R.id.rl_dialog_finish)
				.startAnimation(getDefaultAnimation());
	}

	/**
	 * 设置订单相关费用，不大于0的项目隐藏
	 */
	public void setReword(double cargoPrice, double jiedanReword,
			double distanceReword, double completeReword) {
		// All four amounts follow the same rule. A value above zero is concatenated as a double
		// with the 元 suffix (12 shows as 12.0元) and its row is made visible. Zero, negative or NaN
		// hides the row with GONE, so it takes no space.
		if (cargoPrice > 0) {
			tvCargoPrice.setText(cargoPrice + "元");
			layoutCargoPrice.setVisibility(View.VISIBLE);
		} else {
			layoutCargoPrice.setVisibility(View.GONE);
		}

		if (jiedanReword > 0) {
			tvJiedanReword.setText(jiedanReword + "元");
			layoutJiedanReword.setVisibility(View.VISIBLE);
		} else {
			layoutJiedanReword.setVisibility(View.GONE);
		}

		if (distanceReword > 0) {
			tvDistanceReword.setText(distanceReword + "元");
			layoutDistanceReword.setVisibility(View.VISIBLE);
		} else {
			layoutDistanceReword.setVisibility(View.GONE);
		}

		if (completeReword > 0) {
			tvCompleteReword.setText(completeReword + "元");
			layoutCompleteReword.setVisibility(View.VISIBLE);
		} else {
			layoutCompleteReword.setVisibility(View.GONE);
		}
	}
}
