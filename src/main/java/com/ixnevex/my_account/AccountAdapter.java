/*
 * Binds a list of account records to list rows: each AccontBean becomes one row showing its
 * remark, its time, its current balance in square brackets and a signed amount coloured by
 * operation. getCount, getItem and getView all read the same list passed to the constructor, which
 * the adapter keeps as is and does not copy.
 */
package com.ixnevex.my_account;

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

	private Activity activity;
	private ArrayList<AccontBean> accontList;

	/**
	 * The activity is used both to inflate rows and to look up colour resources.
	 */
	public AccountAdapter(Activity activity, ArrayList<AccontBean> mList) {
		this.activity = activity;
		this.accontList = mList;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list view never asks for a row and the unguarded
		// reads in getItem and getView are not reached.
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
		AccontBean item = accontList.get(position);
		// A recycled row is reused as it is; only a new row is inflated, with no parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.my_account_item, null);
		}
		TextView tvWithdrawMoney = ViewHolder.get(convertView,
				R.id.tvWithdrawMoney);
		TextView tvWithdrawTime = ViewHolder.get(convertView,
				R.id.tvWithdrawTime);
		TextView tvWithdrawCost = ViewHolder.get(convertView,
				R.id.tvWithdrawCost);

		TextView curr_balances = ViewHolder.get(convertView,
				R.id.curr_balances);
		tvWithdrawMoney.setText(item.getRemark());
		tvWithdrawTime.setText(item.getReady2());
		curr_balances.setText("[" + item.getCurrentBalance() + "]");
		// Operation 0 always shows a leading minus in red, e.g. money 50 gives "-50". Any other
		// operation shows the value with its own sign in the title bar colour: -20 gives "-20" and
		// 20 gives "+20".
		if (item.getOperation() == 0) {
			tvWithdrawCost.setText("-" + item.getMoney());
			tvWithdrawCost.setTextColor(activity.getResources().getColor(
					R.color.actionsheet_red));
		} else {
			try {
				if (item.getMoney() < 0) {
					tvWithdrawCost.setText("" + item.getMoney());
				} else {
					tvWithdrawCost.setText("+" + item.getMoney());
				}
				tvWithdrawCost.setTextColor(activity.getResources().getColor(
						R.color.title_bar_bg));

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}

		return convertView;

	}

}
