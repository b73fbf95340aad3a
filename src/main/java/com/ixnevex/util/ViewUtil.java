/*
 * Static helpers for Android views: measuring a view without parent limits, enabling layout
 * transitions, checking hardware acceleration and forcing software layers through reflection for
 * API 11 and up, blocking copy and paste in an EditText, passing loading-popup calls to a
 * BaseActivity, and reading the status bar height. The reflective helpers catch Exception and fall
 * back to a default.
 */
package com.ixnevex.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixnevex.base.BaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtil {
	private ViewUtil() {}
	
	public static void calcViewMeasure(View target) {
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Width is UNSPECIFIED and height is AT_MOST 536870911 px, so the measured size follows
		// the content; the results are then read from getMeasuredWidth/Height.
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
		target.measure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public static int getViewMeasuredHeight(View target) {
		calcViewMeasure(target);
		return target.getMeasuredHeight();
	}

	public static void setLayoutTransition(ViewGroup root) {
		if (Build.VERSION.SDK_INT >= 11)
			try {
				// Loading LayoutTransition by name avoids a direct reference to it; any failure is
				// swallowed and the group gets no transition.
				final Class<?> clazz = Class.forName("android.animation.LayoutTransition");
				final Object lt = clazz.newInstance();
				final Method m = ViewGroup.class.getDeclaredMethod("setLayoutTransition", new Class[] { clazz });
				m.invoke(root, lt);
			} catch (Exception ignore) {
			}
	}

	public static boolean isHardwareAccelerated(Canvas canvas) {
		boolean isHardwareAccelerated = false;
		// Returns false below API 11 or when the reflective call fails.
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Method method = android.graphics.Canvas.class.getDeclaredMethod("isHardwareAccelerated");
				isHardwareAccelerated = (Boolean) method.invoke(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isHardwareAccelerated;
	}

	public static boolean setLayerTypeSoftWare(View view) {
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Method method = View.class.getDeclaredMethod("setLayerType", int.class, Paint.class);
				// The constant is also read by reflection; a null Paint makes the layer use the
				// default paint.
				Field field = View.class.getDeclaredField("LAYER_TYPE_SOFTWARE");
				int layerType = (Integer) field.get(View.class);
				method.invoke(view, layerType, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;

	}

	
	/**
	 * 禁用复制粘贴功能
	 * @param editView
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void disableCopyPasteForEditText(EditText editView)
	{
		if (editView != null)
		{
			editView.setLongClickable(false);
			// setImeOptions replaces any options set before; this flag stops the full-screen
			// extract editor, which has its own text actions.
			editView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			if (Build.VERSION.SDK_INT >= 11)
			{
				editView.setTextIsSelectable(false);
				editView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
					
					@Override
					public boolean onPrepareActionMode(ActionMode mode, Menu menu)
					{
						return false;
					}
					
					@Override
					public void onDestroyActionMode(ActionMode mode)
					{
						
					}
					
					@Override
					public boolean onCreateActionMode(ActionMode mode, Menu menu)
					{
						// Returning false here cancels the selection action mode, so the
						// cut/copy/paste bar never appears.
						return false;
					}
					
					@Override
					public boolean onActionItemClicked(ActionMode mode, MenuItem item)
					{
						return false;
					}
				});
			}
			
		}
		
	}
	
	public static void showLoadingPopupWindow(Context context) {
		// Does nothing unless the context is a BaseActivity, so an application context is silently
		// ignored; the two methods below behave the same way.
		if (context instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) context;
			activity.showLoadingPopupWindow();
		}
	}
	
	public static void showModalLoadingPopupWindow(Context context) {
		if (context instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) context;
			activity.showModalLoadingPopupWindow();
		}
	}
	
	public static void dismissLoadingPopupWindow(Context context) {
		if (context instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) context;
			activity.dismissLoadingPopupWindow();
		}
	}

	
	// 通过反射读取系统资源 status_bar_height 得到状态栏高度
	public static int getStatusBarHeight(Context context)
	{
		int statusBarHeight = 0;
		try
		{
			// Reads the dimension id from the internal R$dimen class and converts it to pixels;
			// any exception leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		
		return statusBarHeight;
	}
}
