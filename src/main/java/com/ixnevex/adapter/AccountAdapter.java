/*
 * Binds a list of AccontBean records to rows of the my_account_item layout for a list view. The
 * adapter holds the caller's list by reference, and setData swaps in a new one and redraws.
 * getView fills in the remark, time and bracketed balance, then picks the sign and colour of the
 * amount from the record's operation value.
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
import com.ixnevex.model.AccontBean;
import com.ixnevex.truck.R;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter {
	/**
	 * Backing list, which may be null; getCount then reports zero rows.
	 */
	private ArrayList<AccontBean> accontList;
	private Activity activity;

	public AccountAdapter(Activity activity,ArrayList<AccontBean> accontList) {
		this.activity = activity;
		this.accontList = accontList;
	}
	
	public void setData(ArrayList<AccontBean> accontList){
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
		// The record is read before the recycling check because every branch below needs it.
		AccontBean bean = accontList.get(position);
		if(convertView == null){
			// Inflation happens only when no recycled row is handed in, so every field below is
			// overwritten on each bind.
			convertView = LayoutInflater.from(activity).inflate(R.layout.my_account_item, null);
		}
		TextView tvWithdrawMoney = ViewHolder.get(convertView, R.id.tvWithdrawMoney);
		TextView tvWithdrawTime = ViewHolder.get(convertView, R.id.tvWithdrawTime);
		TextView tvWithdrawCost = ViewHolder.get(convertView, R.id.tvWithdrawCost);
		TextView curr_balances = ViewHolder.get(convertView, R.id.curr_balances);
		tvWithdrawMoney.setText(bean.getRemark());
		tvWithdrawTime.setText(bean.getReady2());
		curr_balances.setText("["+bean.getCurrentBalance()+"]");
		// Operation 0 is a debit, so a minus is prepended and red applied; e.g. money 12.5 shows
		// "-12.5". Any other operation keeps a negative amount's own sign and adds "+" otherwise,
		// e.g. 8 shows "+8" and -3 stays "-3".
		if (bean.getOperation() == 0) {
			tvWithdrawCost.setText("-" + bean.getMoney());
			tvWithdrawCost.setTextColor(activity
					.getResources().getColor(R.color.actionsheet_red));
		}else{
			try {
				if(bean.getMoney()<0){
					tvWithdrawCost.setText("" + bean.getMoney());
				}else{
					tvWithdrawCost.setText("+" + bean.getMoney());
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
