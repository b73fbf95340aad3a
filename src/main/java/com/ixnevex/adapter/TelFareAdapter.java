/*
 * Lists TelFareEntity records in my_account_item rows showing the remark, the ready2 time and a
 * signed, coloured amount. Operation 0 forces a leading minus in red. Any other operation shows
 * the amount with its own sign, adding "+" when it is zero or positive. setData replaces the list
 * reference and redraws.
 */
package com.ixnevex.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.util.ViewHolder;
import com.ixnevex.model.TelFareEntity;
import com.ixnevex.truck.R;

import java.util.ArrayList;

public class TelFareAdapter extends BaseAdapter {
	/**
	 * May be null, which getCount treats as an empty list.
	 */
	private ArrayList<TelFareEntity> accontList;
	private Activity activity;

	public TelFareAdapter(Activity activity,ArrayList<TelFareEntity> accontList) {
		this.activity = activity;
		this.accontList = accontList;
	}
	
	public void setData(ArrayList<TelFareEntity> accontList){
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
		TelFareEntity bean = accontList.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.my_account_item, null);
		}
		TextView tvWithdrawMoney = ViewHolder.get(convertView, R.id.tvWithdrawMoney);
		TextView tvWithdrawTime = ViewHolder.get(convertView, R.id.tvWithdrawTime);
		TextView tvWithdrawCost = ViewHolder.get(convertView, R.id.tvWithdrawCost);
		tvWithdrawMoney.setText(bean.getRemark());
		tvWithdrawTime.setText(bean.getReady2());
		// For example, operation 0 with money 30 gives "-30". Operation 1 with 30 gives "+30",
		// with -5 gives "-5", and with 0 gives "+0".
		if(bean.getOperation() == 0){
			tvWithdrawCost.setText("-"+bean.getMoney());
			tvWithdrawCost.setTextColor(activity
					.getResources().getColor(R.color.actionsheet_red));
			
		}else{
			try {
				if(bean.getMoney()<0){
					tvWithdrawCost.setText(""+bean.getMoney());
				}else{
					tvWithdrawCost.setText("+"+bean.getMoney());
				}
				tvWithdrawCost.setTextColor(activity
						.getResources().getColor(R.color.title_bar_bg));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
}
