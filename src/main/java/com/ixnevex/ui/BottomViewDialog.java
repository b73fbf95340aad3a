/*
 * Shows a picker dialog with camera, album and cancel buttons and reports the tapped one as an
 * integer code to a single BottomClick listener. onCreate inflates the layout at full screen width
 * and sends all three buttons to this dialog's onClick, which maps the view id to a code. If no
 * listener is set, taps are ignored. The dialog does not dismiss itself on a tap.
 */
package com.ixnevex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.util.ScreenUtil;
import com.ixnevex.truck.R;

public class BottomViewDialog extends Dialog implements
		android.view.View.OnClickListener {
	private BottomClick bottomClick;
	private Context context;
	private int item;

	public interface BottomClick {
		public void clickItem(int item);
	}

	public void setBottomClick(BottomClick bottomClick) {
		this.bottomClick = bottomClick;
	}

	public BottomViewDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LinearLayout.inflate(context,
				R.layout.layout_bottom_view, null);
		// The width comes from ScreenUtil, so the content spans the screen while its height wraps.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getInstance(this.getContext()).getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		// These lookups work only after setContentView has attached the inflated layout.
		TextView camera = (TextView) findViewById(R.id.camera);
		TextView album = (TextView) findViewById(R.id.album);
		TextView cancel = (TextView) findViewById(R.id.cancel);
		camera.setOnClickListener((android.view.View.OnClickListener) this);
		album.setOnClickListener((android.view.View.OnClickListener) this);
		cancel.setOnClickListener((android.view.View.OnClickListener) this);
	}

	// Item codes: 1 = camera, 2 = album, 3 = cancel
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera:
			if (bottomClick != null)
				bottomClick.clickItem(1);
			break;
		case R.id.album:
			if (bottomClick != null)
				bottomClick.clickItem(2);
			break;
		case R.id.cancel:
			if (bottomClick != null)
				bottomClick.clickItem(3);
			break;
		// Clicks from any other view do nothing.
		default:
			break;
		}
	}
}
