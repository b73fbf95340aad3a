/*
 * Full-screen popup that lists OrderPPWEntity items. The constructor stores the list and the icon
 * side, then init does the setup: it inflates ppw_order_status, sets a transparent background and
 * MATCH_PARENT size, binds the list through a QuickAdapter, and dismisses the popup when the
 * backdrop is touched. Callers attach item clicks with setItemClick and may resize or move the
 * list with setParamsLv. Both methods look up lvorder inside the inflated content.
 */
package com.ixnevex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixnevex.base.baseadapterhelper.BaseAdapterHelper;
import com.ixnevex.base.baseadapterhelper.QuickAdapter;
import com.ixnevex.model.order.OrderPPWEntity;
import com.ixnevex.truck.R;

import java.util.ArrayList;

public class PopupWindowList extends PopupWindow {
	private boolean isLeft;
	private ArrayList<OrderPPWEntity> contentList;

	public PopupWindowList(Context context, ArrayList<OrderPPWEntity> contentList, boolean isLeft) {
		this.contentList = contentList;
		this.isLeft = isLeft;
		init(context);
	}

	private void init(final Context context) {
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.transparent));
		setContentView(LayoutInflater.from(context).inflate(
				R.layout.ppw_order_status, null));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		View v = getContentView().findViewById(R.id.lvorder_bg);
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The popup dismisses on the first finger-down on the backdrop. Returning false
				// leaves the event unconsumed.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					dismiss();
					break;
				default:
					break;
				}
				return false;
			}
		});
		QuickAdapter<OrderPPWEntity> adapter = new QuickAdapter<OrderPPWEntity>(
				context, R.layout.list_tv, contentList) {
			@Override
			protected void convert(BaseAdapterHelper helper, OrderPPWEntity item) {
				TextViewPlus tv = helper.getView(R.id.text);
				tv.setText(item.getText());
				// A drawable id of 0 means the item has no icon.
				if (item.getDrawableId() != 0) {
					Drawable drawable = context.getResources().getDrawable(
							item.getDrawableId());
					// setCompoundDrawables draws using the drawable's own bounds. The bounds are
					// therefore set here to the drawable's minimum width and height.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					if (isLeft)
						tv.setCompoundDrawables(drawable, null, null, null);
					else
						tv.setCompoundDrawables(null, null, drawable, null);
				} else {
					// Clearing all four slots makes an item without an icon show none, even when
					// its row view was bound to an earlier item.
					tv.setCompoundDrawables(null, null, null, null);
				}
			}
		};
		((ListView) getContentView().findViewById(R.id.lvorder))
				.setAdapter(adapter);
	}

	public void setItemClick(AdapterView.OnItemClickListener listener) {
		((ListView) getContentView().findViewById(R.id.lvorder))
				.setOnItemClickListener(listener);
	}

	/**
	 * The params type is RelativeLayout.LayoutParams, so the caller decides the list's size and
	 * placement rules inside its RelativeLayout parent.
	 */
	public void setParamsLv(RelativeLayout.LayoutParams params) {
		getContentView().findViewById(R.id.lvorder).setLayoutParams(params);
	}
}
