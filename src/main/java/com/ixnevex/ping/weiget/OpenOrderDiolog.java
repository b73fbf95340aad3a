/*
 * Presents a bottom dialog in which the user picks one of four fixed reason labels from a grid,
 * then confirms or cancels. A tap on a cell stores that cell's text in selected and gives the
 * adapter the position to mark. The grid is then redrawn, so only that cell is in the selected
 * state. Confirm passes the stored text to the registered listener, if there is one, and then
 * hides the dialog. Cancel only hides it.
 */
package com.ixnevex.ping.weiget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.ixnevex.ping.utils.MyLogger;

import com.ixnevex.ping.model.GridViewItemBean;
import com.ixnevex.truck.R;
import com.ixnevex.view.dialog.BasicDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到新订单显示的窗体
 * 
 */
public class OpenOrderDiolog extends BasicDialog {
	private Context ctx;
	MyLogger logger = MyLogger.getLogger("OpenOrderDiolog");
	GridView gridView = null;
	List<GridViewItemBean> list = null;
	GridViewAdapter mGridViewAdapter;
	/**
	 * Stays null until a cell is tapped, so confirming without a choice passes null to the
	 * listener.
	 */
	String selected;

	public OpenOrderDiolog(Context ctx) {
		super(ctx, R.layout.ping_dialog_open_order, R.style.common_dialog, Gravity.BOTTOM);
		this.ctx = ctx;
		initView();
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridView);

		list = new ArrayList<GridViewItemBean>();

		// The insertion order fixes grid positions 0 to 3, and the adapter's selection index
		// refers to these positions.
		list.add(new GridViewItemBean("正在派送货物\n无法派送"));
		list.add(new GridViewItemBean("车辆故障"));
		list.add(new GridViewItemBean("个人原因，无法接单"));
		list.add(new GridViewItemBean("其他"));

		mGridViewAdapter = new GridViewAdapter(ctx, list);
		gridView.setAdapter(mGridViewAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The label is read from the on-screen child at the tapped position, not from
				// list. This relies on child index matching adapter position.
				TextView textview = ((TextView) gridView.getChildAt(position)
						.findViewById(R.id.textview));
				selected = textview.getText().toString();
				// notifyDataSetChanged makes getView run again for the visible cells, which resets
				// setSelected on each one and clears the previous choice.
				mGridViewAdapter.setSeclection(position);
				mGridViewAdapter.notifyDataSetChanged();
			}

		});

		Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional. hide() runs whether or not one is set.
				if (onFinishClickListener != null) {
					onFinishClickListener.onFinsh(selected);
				}

				hide();
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	@Override
	public void hide() {
		findViewById(R.id.ll_dialog_message).startAnimation(getOutAnimation());
		super.hide();
	}

	public void showWithAnimation() {
		show();
		findViewById(R.id.ll_dialog_message).startAnimation(
				getDefaultAnimation());
	}

	private OnFinishClickListener onFinishClickListener;

	public void setOnFinishClickListener(
			OnFinishClickListener onFinishClickListener) {
		this.onFinishClickListener = onFinishClickListener;
	}

	public interface OnFinishClickListener {
		public void onFinsh(String val);
	}

	class GridViewAdapter extends BaseAdapter {
		private Context mContext;
		private List<GridViewItemBean> mlist;
		private LayoutInflater inflater;

		public GridViewAdapter(Context c, List<GridViewItemBean> list) {
			mContext = c;
			inflater = LayoutInflater.from(c);
			mlist = list;
		}

		// 标识选择的Item
		private int clickTemp = -1;

		public void setSeclection(int position) {
			clickTemp = position;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// convertView is reused when one is given. The ViewHolder in its tag avoids a repeated
			// findViewById. Because views are recycled, the selected flag is set on every call and
			// not only when the view is inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ping_gridview_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.tv = (TextView) convertView
						.findViewById(R.id.textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			GridViewItemBean gci = mlist.get(position);
			viewHolder.tv.setText(gci.itemContent);
			if (clickTemp == position) {
				viewHolder.tv.setSelected(true);
			} else {
				viewHolder.tv.setSelected(false);
			}
			return convertView;
		}
	}

	class ViewHolder {

		public TextView tv;

	}
}
