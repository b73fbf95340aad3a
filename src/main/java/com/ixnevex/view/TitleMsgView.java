/*
 * Titled row with an icon, tip text and count badge. The three-argument constructor inflates
 * layout_title_msg into this view and reads the title, image id, tips and count from the title_msg
 * attributes. onFinishInflate then writes these into the child views and makes the row clickable.
 * setMsg can update the badge later.
 */
package com.ixnevex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.truck.R;

public class TitleMsgView extends RelativeLayout {
	private String label_title;
	private String label_tips;
	private int label_num;
	private  int label_img;
	private Context context;

	public TitleMsgView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public TitleMsgView(Context context) {
		super(context);
	}

	public TitleMsgView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle); // 调用父类的构造函数

		LayoutInflater.from(context).inflate(
				R.layout.layout_title_msg, this, true);

		// 读取自定义属性
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.title_msg);
		label_title = arr.getString(0);
		// Without an image attribute, the icon falls back to ic_edit. A missing count reads as 0,
		// which hides the badge.
		label_img = arr.getResourceId(1, R.drawable.ic_edit);
		label_tips = arr.getString(2);
		label_num = arr.getInteger(3, 0);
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
		ImageView iv = (ImageView) findViewById(R.id.label_img);
		TextView t = (TextView) findViewById(R.id.label_tips);
		v.setText(label_title);
		t.setText(label_tips);
		setMsg(label_num);
		iv.setImageResource(label_img);

		setClickable(true);
	}

	public void setMsg(int msgCount) {
		TextView tv = (TextView) findViewById(R.id.label_msg);
		tv.setVisibility(msgCount > 0 ? View.VISIBLE : View.GONE);
		// Counts above 99 show "..." instead of the number: 150 shows "...", while 42 shows "42".
		// A count of zero or less hides the badge.
		tv.setText(msgCount > 99 ? "..." : String.valueOf(msgCount));
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. For example, 3dp at density 1.5 is 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

}
