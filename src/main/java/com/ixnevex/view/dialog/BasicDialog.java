/*
 * A dialog that fills the screen width with wrapped height, placed at a given gravity, plus
 * ready-made vertical slide animations. The constructor applies the theme and then sets the layout
 * and gravity in one pass. Touching outside stays off until setOutTouch enables it. The animation
 * getters only build animations, and the caller runs them on the content.
 */
package com.ixnevex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class BasicDialog extends Dialog  {

	public BasicDialog(Context context, int layoutId, int style, int gravityType) {
		super(context, style);
		init(layoutId, gravityType);
	}

	private void init(int layoutId, int gravityType) {
		setContentView(layoutId);
		setGravity(gravityType);
		setCanceledOnTouchOutside(false);// 点击屏幕是否消失
	}

	/**
	 * Helper method to set the gravity; the window takes up the full width.
	 */
	protected void setGravity(int gravity) {
		Window w = getWindow();
		// The attributes are edited in place and then written back with setAttributes, because
		// changes to lp take effect only once they are passed back.
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = gravity;
		w.setAttributes(lp);
	}

	public void setOutTouch(boolean isOut) {
		setCanceledOnTouchOutside(isOut);
	}

	public Animation getDefaultAnimation() {
		// Y runs from 1 to 0 of the view's own height, so the view starts one full height below
		// its place and slides up over 200 ms; fillAfter keeps it at its final place.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		return anim;
	}

	/**
	 * Slide in from the bottom when isIn is true, otherwise slide out to the bottom.
	 */
	public Animation getDefaultAnimation(boolean isIn) {
		Animation anim;
		if (isIn) {
			anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			anim.setDuration(200);
			anim.setFillAfter(true);
		} else {
			// This is the reverse slide, from its place down by its own height, and fillAfter
			// false lets the view return to its laid-out position afterwards.
			anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
			anim.setDuration(200);
			anim.setFillAfter(false);
		}
		return anim;
	}

	public Animation getOutAnimation() {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		// This is the same downward slide as the out branch above, but over 2000 ms and holding
		// the end position.
		anim.setDuration(2000);
		anim.setFillAfter(true);
		return anim;
	}

}
