/*
 * Builds a dialog from a layout passed in by the caller, which must contain the shared button,
 * message and title view ids. Construction sets the layout first. init then finds those views,
 * shows either the two-button row or the single confirm button, blocks cancelling by an outside
 * touch and sizes the window. The setters change text, listeners and title styling on the cached
 * views. Several methods look up the title views only when first needed, so a title setter relies
 * on tvTitle having been found already by the five-argument constructor or by one of those
 * lookups.
 */
package com.ixnevex.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;

public class CustomDialog extends Dialog {

	View.OnClickListener LeftBtnListener;
	View.OnClickListener confirmBtnListener;
	View.OnClickListener rightBtnListener;
	private int default_width = 278;
	//默认高度, 单位dp
	private int default_height = 223;
	private View viewTitle;
	private View llytTwoBotton;
	private View btnLeft;
	private View btnRight;
	private View btnConfirm;
	private TextView tvMessage;
	private TextView tvTitle;
	
	boolean hasTwoButton = false;
	/**
	 * 可带两个btn的对话框
	 * @param context
	 * @param layout
	 * @param theme
	 * @param hasTwoButton
	 */
	public CustomDialog(Context context, int layout, int theme, boolean hasTwoButton) {
		super(context, theme);
		// The layout must be set before init, because init finds its views by id inside it.
		setContentView(layout);
		this.hasTwoButton = hasTwoButton;
		init(context);
	}
	
	/**
	 * 可带两个btn和标题的对话框
	 * @param context
	 * @param layout
	 * @param theme
	 * @param hasTwoButton
	 * @param isShowTitle
	 */
	public CustomDialog(Context context, int layout, int theme, boolean hasTwoButton, boolean isShowTitle) {
		super(context, theme);
		setContentView(layout);
		this.hasTwoButton = hasTwoButton;
		init(context);
		// Both branches find the title container, but only the visible branch also caches the
		// title text view; setTitleMsg and setTitleText therefore need isShowTitle true or an
		// earlier lookup.
		if (isShowTitle) {
		    viewTitle = this.findViewById(R.id.viewTitle);
		    viewTitle.setVisibility(View.VISIBLE);
		    tvTitle = (TextView) this.findViewById(R.id.tv_common_title);
		} else {
		    viewTitle = this.findViewById(R.id.viewTitle);
            viewTitle.setVisibility(View.GONE);
		}
	}
	
	private void init(Context context) {
		llytTwoBotton = this.findViewById(R.id.llyt_common_two_botton);
		btnLeft =  this.findViewById(R.id.btn_common_left);
		btnRight =  this.findViewById(R.id.btn_common_right);
		btnConfirm =  this.findViewById(R.id.btn_common_confirm);
		tvMessage = (TextView)this.findViewById(R.id.tv_common_message);
		// Exactly one button layout is shown: either the left/right pair or the single confirm
		// button.
		if (hasTwoButton) {
			llytTwoBotton.setVisibility(View.VISIBLE);
			btnConfirm.setVisibility(View.GONE);
		} else {
			llytTwoBotton.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.VISIBLE);
		}
		this.setCanceledOnTouchOutside(false);
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		getDensity(context);
		// The window width is the screen width minus 20 dp, centred; on a screen 1080 px wide at
		// density 3 that is 1080 - 60 = 1020 px.
		wl.width = AndroidUtil.getDisplayMetrics(context).widthPixels-AndroidUtil.dip2px(context, 20);
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
	}

	private float getDensity(Context context) {
		Resources r = context.getResources();
		DisplayMetrics dm = r.getDisplayMetrics();
		return dm.density;
	}
	
	/**
	 * 记录对话框的默认宽度
	 * @param width dip
	 */
	public void setWidth(int width) {
		this.default_width = width;
	}
	
	public void setLeftButtonListener(View.OnClickListener listener) {
		// The listener goes straight to the view found in init and replaces any earlier listener
		// instead of adding to it.
		this.btnLeft.setOnClickListener(listener);
	}
	
	public void setRightButtonListener(View.OnClickListener listener) {
		this.btnRight.setOnClickListener(listener);
	}
	
	public void setConfirmListener(View.OnClickListener listener) {
		this.btnConfirm.setOnClickListener(listener);
	}
	public void setConfirmButtonText(String title){
		((Button)btnConfirm).setText(title);
	}
	/**
	 * 设置左侧button的文字
	 * @param title
	 */
	public void setLeftButtonText(String title) {
		((Button)this.btnLeft).setText(title);
	}
	
	public void setLeftButtonTextColor(int color) {
		((Button)this.btnLeft).setTextColor(color);
	}
	
	/**
	 * 设置右侧button的文字
	 * @param title
	 */
	public void setRightButtonText(String title) {
		((Button)this.btnRight).setText(title);
	}
	
	/**
	 * 设置内容
	 * @param message
	 */
	public void setMessage(String message) {
		this.tvMessage.setText(message);
	}
	
	public void setMessageStyle(SpannableStringBuilder style) {
		this.tvMessage.setText(style);
	}
	
	public void setMessageHtml(Spanned style) {
		this.tvMessage.setText(style);
	}
	
	/**
	 * 设置内容对齐方式
	 * @param gravity
	 */
	public void setMessageTvGravity(int gravity){
		this.tvMessage.setGravity(gravity); 
	}
	
	public void setTitleMsg(String title) {
			// The title is parsed as HTML, so markup in the string is rendered, not shown as plain
			// text.
			this.tvTitle.setText(Html.fromHtml(title));
	}
	
	public void setLocationFailed() {
	    // Switches the dialog to the location-failure variant: the title is forced visible with
	    // fixed text, size 18 dp and the title-bar colour; the message is left-aligned with 4 dp
	    // extra line spacing; the locationFailed view is shown and line1 is hidden.
	    View view = this.findViewById(R.id.viewTitle);
        view.setVisibility(View.VISIBLE);
        if(tvTitle == null) tvTitle = (TextView) this.findViewById(R.id.tv_common_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("定位失败");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvTitle.setTextColor(getContext().getResources().getColor(R.color.common_title_bar_bg));
        tvMessage.setGravity(Gravity.LEFT | Gravity.CENTER);
        tvMessage.setLineSpacing(AndroidUtil.dip2px(getContext(), 4), 1.0f);
        this.findViewById(R.id.locationFailed).setVisibility(View.VISIBLE);
        this.findViewById(R.id.line1).setVisibility(View.GONE);
	}
	
	public void setViewTitleGone() {
	    // The container is looked up here if no constructor cached it, so this also works after
	    // the four-argument constructor.
	    if (viewTitle == null) {
	        viewTitle = this.findViewById(R.id.viewTitle);	        
	    }
	    viewTitle.setVisibility(View.GONE);
	}
	
	public void setViewTitleVisible() {
	    if (viewTitle == null) {
	        viewTitle = this.findViewById(R.id.viewTitle);         
        }
        viewTitle.setVisibility(View.VISIBLE);
        if(tvTitle == null) tvTitle = (TextView) this.findViewById(R.id.tv_common_title);
        tvTitle.setVisibility(View.VISIBLE);
        // Shows the title as white text on the title-bar colour.
        tvTitle.setTextColor(getContext().getResources().getColor(R.color.white));
        viewTitle.setBackgroundResource(R.color.common_title_bar_bg);
	}
	
	public void setTitleText(String titleText) {
	    // Unlike the other title methods this does no lookup of its own, so tvTitle must already
	    // be set.
	    tvTitle.setText(titleText);
	}
	
	public void setViewTitleBackground(int background) {
	    if (viewTitle == null) {
            viewTitle = this.findViewById(R.id.viewTitle);
        }       
        viewTitle.setBackgroundResource(background);
	}
	
	public void setTitleTextColor(int color) {
	    if(tvTitle == null) tvTitle = (TextView) this.findViewById(R.id.tv_common_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // color is a colour resource id resolved through the context, not a colour value, and the
        // text size is also reset to 18 dp.
        tvTitle.setTextColor(getContext().getResources().getColor(color));
	}
}
