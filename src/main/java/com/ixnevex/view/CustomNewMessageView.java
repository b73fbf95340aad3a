/*
 * Compound view with a label and a count badge. The three-argument constructor inflates
 * layout_custom_new_message into this view and reads the label text and a flag from its styleable
 * attributes. onFinishInflate puts the label into tv_label and makes the view clickable. setMsg
 * shows or hides the badge, and touch handling tints the label while the view is pressed.
 */
package com.ixnevex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.truck.R;

public class CustomNewMessageView extends RelativeLayout {
	private String labelStr;
	@SuppressWarnings("unused")
	private boolean isHide;
	private Context context;

	public CustomNewMessageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public CustomNewMessageView(Context context) {
		super(context);
	}

	public CustomNewMessageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle); // 调用父类的构造函数

		LayoutInflater.from(context).inflate(
				R.layout.layout_custom_new_message, this, true);

		// 读取自定义属性
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.CustomNewMessageView);
		// Styleable index 0 holds the label. Index 2 holds the flag, which defaults to true when
		// the attribute is absent.
		labelStr = arr.getString(0);
		isHide = arr.getBoolean(2, true);
		arr.recycle();
	}

	/**
	 * 作用类似于onCreate
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		/* 获取id对应的控件 */
		TextView v = (TextView) findViewById(R.id.tv_label);
		v.setText(labelStr);

		setClickable(true);
	}

	public void setMsg(int msgCount) {
		TextView tv = (TextView) findViewById(R.id.tv_count);
		// A count of zero or less hides the badge with GONE, so the badge takes no layout space.
		tv.setVisibility(msgCount > 0 ? View.VISIBLE : View.GONE);
		tv.setText(String.valueOf(msgCount));
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}


	/**
	 * 按下时标签变色，抬起时恢复
	 * @param event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		TextView v = (TextView) findViewById(R.id.tv_label);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setTextColor(getResources().getColor(R.color.orange));
		}else if(event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL){
			v.setTextColor(getResources().getColor(R.color.white));
		}
		// Passing the event to super keeps normal press and click handling. Because the view is
		// clickable, super consumes ACTION_DOWN, so the later UP or CANCEL event still reaches
		// this method and restores the label colour.
		return super.onTouchEvent(event);
	}
}
