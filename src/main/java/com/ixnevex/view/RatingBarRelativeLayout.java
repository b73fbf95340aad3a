/*
 * Rating summary widget. Every constructor calls init, which inflates layout_rating_stars, keeps
 * references to its star bar, order-count text and score text, and adds the inflated tree as a
 * child. initData fills all three views from a StarRating. The other setters restyle or hide
 * parts; for example, setStar leaves only the stars visible.
 */
package com.ixnevex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.model.rate.StarRating;
import com.ixnevex.truck.R;

public class RatingBarRelativeLayout extends RelativeLayout {
	private  RatingBar tvStars ;
	private TextView tvOrderCount ;
	private TextView tvScore ;
	public RatingBarRelativeLayout(Context context) {
		super(context);
		init();
	}

	public RatingBarRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RatingBarRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public RatingBarRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		// Inflating with a null parent ignores the layout_ attributes of the inflated root.
		// addView then gives that root default layout params.
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_rating_stars, null);
		tvStars = (RatingBar) mView.findViewById(R.id.tv_truck_stars);
		tvOrderCount = (TextView) mView
				.findViewById(R.id.tv_truck_order_count);
		tvScore = (TextView) mView.findViewById(R.id.tv_truck_score);
		addView(mView);

	}

	public void initData(StarRating bean) {
		if (null != bean) {
			// The score is shown with one decimal, so 4.25 becomes "4.3", and the same value
			// drives the star bar. The order count gets a 单 suffix. A null bean leaves all three
			// views unchanged.
			tvScore.setText(String.format("%.1f", bean.RateScore));
			tvOrderCount.setText(bean.RateOrderCount + "单");
			tvStars.setRating((float) bean.RateScore);
		}
	}

	/**
	 * 设置订单数的文字颜色
	 * @param color
	 */
	public void setOrderCountColor(int color){
		tvOrderCount.setTextColor(color);
	}

	/**
	 * 设置订单数的文字颜色和大小（像素）
	 * @param color
	 * @param size
	 */
	public void setOrderCountColorSize(int color,int size){
		tvOrderCount.setTextColor(color);
		// The size is in raw pixels, so it is not scaled by screen density or the user's font
		// scale.
		tvOrderCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}


	public void setOrderCountInvisible(){
		// INVISIBLE keeps the count's space in the layout, whereas setStar uses GONE. The score
		// also loses its background and turns orange.
		tvOrderCount.setVisibility(View.INVISIBLE);
		tvScore.setBackgroundResource(0);
		tvScore.setTextColor(getResources().getColor(R.color.orange));
	}
	public void setStar(float rating) {
		tvStars.setRating(rating);
		tvOrderCount.setVisibility(View.GONE);
		tvScore.setVisibility(View.GONE);
	}
	public void setOrderCountScoreInvisible(){
		tvOrderCount.setVisibility(View.GONE);
		tvScore.setVisibility(View.GONE);
	}
	public void setStarScoreVisible(int visible){
		tvScore.setVisibility(visible);
	}
}
