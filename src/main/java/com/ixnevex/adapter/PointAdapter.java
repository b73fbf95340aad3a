/*
 * Binds PointEntity records into the same my_account_item rows the account list uses. Each row
 * shows the remark, creation date and a signed, coloured point value. The point value is a string,
 * so its sign is judged from the first character after trimming rather than by a numeric
 * comparison. setData swaps the list reference and redraws.
 */
package com.ixnevex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.util.ViewHolder;
import com.ixnevex.truck.biz.setting.account.model.PointResponse.PointList.PointEntity;
import com.ixnevex.truck.R;

import java.util.ArrayList;

public class PointAdapter extends BaseAdapter {
	private ArrayList<PointEntity> accontList;
	private Activity activity;

	public PointAdapter(Activity activity,ArrayList<PointEntity> accontList) {
		this.activity = activity;
		this.accontList = accontList;
	}
	
	public void setData(ArrayList<PointEntity> accontList){
		this.accontList = accontList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return accontList == null ? 0 : accontList.size();
	}

	@Override
	public Object getItem(int position) {
		return accontList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointEntity bean = accontList.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.my_account_item, null);
		}
		TextView tvWithdrawMoney = ViewHolder.get(convertView, R.id.tvWithdrawMoney);
		TextView tvWithdrawTime = ViewHolder.get(convertView, R.id.tvWithdrawTime);
		TextView tvWithdrawCost = ViewHolder.get(convertView, R.id.tvWithdrawCost);
		tvWithdrawMoney.setText(bean.getRemark());
		tvWithdrawTime.setText(bean.getCreateDate());
		// Only the check uses the trimmed value. For example, " -20" is displayed unchanged in
		// red, while "15" becomes "+15" in the title bar colour.
		if (bean.getPoint().trim().substring(0, 1).equals("-")) {
			tvWithdrawCost.setText(bean.getPoint());
			tvWithdrawCost.setTextColor(activity
					.getResources().getColor(R.color.actionsheet_red));
		}else{
			tvWithdrawCost.setText("+" + bean.getPoint());
			tvWithdrawCost.setTextColor(activity
					.getResources().getColor(R.color.title_bar_bg));
		}
		return convertView;
	}
}
