/*
 * Shows phone account records, each with a remark, a time and a signed amount. getView reuses row
 * views and finds their subviews through ViewHolder.get. setData appends to the list given to the
 * constructor, then refreshes.
 */
package com.ixnevex.truck.biz.setting.account.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.model.PhoneResponse;
import com.ixnevex.util.ViewHolder;

import java.util.List;

public class PhoneAdapter extends BaseAdapter {

	private Activity activity;
	
	/**
	 * The list the caller passed in; setData adds to it in place.
	 */
	private List<PhoneResponse.PhoneResList.PhoneEntity> accontList;

	public PhoneAdapter(Activity activity,
                        List<PhoneResponse.PhoneResList.PhoneEntity> accontList) {
		this.activity = activity;
		this.accontList = accontList;
	}

	public void setData(List<PhoneResponse.PhoneResList.PhoneEntity> accontList) {
		if (accontList != null) {
			this.accontList.addAll(accontList);
		}

		notifyDataSetChanged();
	}

	public int getCount() {
		return accontList == null ? 0 : accontList.size();
	}

	public Object getItem(int i) {
		return accontList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		// getView reads straight from the list, so position must be below getCount.
		PhoneResponse.PhoneResList.PhoneEntity bean = (PhoneResponse.PhoneResList.PhoneEntity) accontList.get(position);

		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.my_account_item, null);
		}
		// The three text views are looked up through ViewHolder.get on every bind, with no holder
		// object kept per row.
		TextView tvWithdrawMoney = (TextView) ViewHolder.get(view, R.id.tvWithdrawMoney);
		TextView tvWithdrawTime = (TextView) ViewHolder.get(view, R.id.tvWithdrawTime);
		TextView tvWithdrawCost = (TextView) ViewHolder.get(view, R.id.tvWithdrawCost);
		
		tvWithdrawMoney.setText(bean.getRemark());
		tvWithdrawTime.setText(bean.getReady2());
		
		// Operation 0 is a debit: a minus sign goes before the amount in the title-bar color. Any
		// other value is a credit in red; a negative credit keeps its own sign and a zero or
		// positive one gets a plus.
		if (bean.getOperation() == 0) {
			tvWithdrawCost.setText("-" + bean.getMoney());
			tvWithdrawCost.setTextColor(activity.getResources().getColor(R.color.title_bar_bg));
		} else {
			try {
				if (bean.getMoney() < 0) {
					tvWithdrawCost.setText("" + bean.getMoney());
				} else {
					tvWithdrawCost.setText("+" + bean.getMoney());
				}
				tvWithdrawCost.setTextColor(activity.getResources().getColor(R.color.actionsheet_red));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		return view;
	}
}
