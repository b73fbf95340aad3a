/*
 * Lists balance records from YueResponse.AccountEntity rows. Each row shows a remark, a time, a
 * status and a signed, colored amount, and opens a detail screen chosen by the record's type.
 * setData appends to the list given to the constructor and refreshes. getView reuses rows through
 * ViewHolder tags and rebinds every field on each call.
 */
package com.ixnevex.truck.biz.setting.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.order.OrderDetailActivity;
import com.ixnevex.truck.biz.setting.account.PaySuccessDetailActivity;
import com.ixnevex.truck.biz.setting.account.model.YueResponse;
import com.ixnevex.truck.biz.setting.bill.CashDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, read colors and start detail screens.
	 */
	private Activity activity;
	
	/**
	 * The very list passed to the constructor; setData appends into it rather than replacing it,
	 * so the caller's list grows as well.
	 */
	private List<YueResponse.AccountEntity> accontList;

	public AccountAdapter(Activity activity,
                          List<YueResponse.AccountEntity> accontList) {
		this.activity = activity;
		this.accontList = accontList;
	}

	/**
	 * A null argument still triggers notifyDataSetChanged, so the list refreshes without adding
	 * rows.
	 */
	public void setData(ArrayList<YueResponse.AccountEntity> accontList) {
		if (accontList != null) {
			this.accontList.addAll(accontList);
		}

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
		// Ids are positions, so a row's id changes when rows before it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row gets a holder; a reused row keeps the holder in its tag.
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_ attributes in the item layout
			// are not applied.
			convertView = LayoutInflater.from(activity).inflate(
                    R.layout.account_list_item_account, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		
		initializeViews((YueResponse.AccountEntity) getItem(position), (ViewHolder)convertView.getTag());
		
		return convertView;
		
	}

	private void initializeViews(
			final YueResponse.AccountEntity bean,
			ViewHolder holder) {
		if (bean != null) {
			holder.tvWithdrawMoney.setText(bean.getRemark());
			holder.tvWithdrawTime.setText(bean.getReady2());
			holder.tvStatusName.setText(bean.getStatusName());
			
			// Operation 0 is a debit: a minus sign goes before the amount's text, in green. Any
			// other operation is a credit in red. A negative credit already carries its sign, so
			// none is added; a zero or positive one gets a plus.
			if (bean.getOperation() == 0) {
				holder.tvWithdrawCost.setText("-" + bean.getMoney());
				holder.tvWithdrawCost.setTextColor(activity.getResources().getColor(
						R.color.dialog_green_text));
			} else {
				try {
					if (bean.getMoney() < 0) {
						holder.tvWithdrawCost.setText("" + bean.getMoney());
					} else {
						holder.tvWithdrawCost.setText("+" + bean.getMoney());
					}
					holder.tvWithdrawCost.setTextColor(activity.getResources().getColor(
							R.color.actionsheet_red));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
			// The arrow and the enabled state are set on every bind because the branch for rows
			// without an order id removes them; resetting them here keeps a reused row from
			// carrying that state over.
			holder.tvWithdrawCost.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.home_menu_ic_back, 0);
			
			holder.rlytStatus.setEnabled(true);
			
			// Cash records open CashDetailActivity by TradeId. Other records with an order id open
			// PaySuccessDetailActivity when the source name is "二维码收款", and OrderDetailActivity
			// otherwise. Records without an order id are disabled and lose the arrow.
			if (bean.isGetCash()) {
				holder.rlytStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, CashDetailActivity.class);
                        intent.putExtra("TradeId", bean.getTradeID());
                        activity.startActivity(intent);
                    }
                });
			} else {
				if (!TextUtils.isEmpty(bean.getOrderID())) {
					if ("二维码收款".equals(bean.getSourceName())) {
						holder.rlytStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (activity != null) {
                                    Intent intent = new Intent(activity, PaySuccessDetailActivity.class);
                                    intent.putExtra("mOrderId", bean.getOrderID());
                                    activity.startActivity(intent);
                                }
                            }
                        });
					} else {
						holder.rlytStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (activity != null) {
                                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                                    intent.putExtra("mOrderId", bean.getOrderID());
                                    activity.startActivity(intent);
                                }


                            }
                        });
					}
				} else {
					holder.rlytStatus.setEnabled(false);
					holder.tvWithdrawCost.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
				}
			}
		}
	}

	/**
	 * Holds the five row views, found once when the row is inflated.
	 */
	protected class ViewHolder {
		private TextView tvWithdrawTime;
		private TextView tvWithdrawMoney;
		private TextView tvWithdrawCost;
		private TextView tvStatusName;
		private RelativeLayout rlytStatus;

		public ViewHolder(View convertView) {
			tvWithdrawTime = (TextView) convertView.findViewById(R.id.tvWithdrawTime);
			tvWithdrawMoney = (TextView) convertView.findViewById(R.id.tvWithdrawMoney);
			tvWithdrawCost = (TextView) convertView.findViewById(R.id.tvWithdrawCost);
			rlytStatus = (RelativeLayout) convertView.findViewById(R.id.rlyt_status);
			tvStatusName = (TextView) convertView.findViewById(R.id.tv_status_name);
		}
	}
}
