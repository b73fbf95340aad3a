/*
 * Feeds a ListView with order rows, each showing a date, route, truck type, cost and status, plus
 * up to two action buttons. The data list can be replaced, appended to or shrunk through setList,
 * addList and remove, and each of these calls notifyDataSetChanged. For each order, getView asks
 * OrderStatusHelper for the status and from it sets the status text and which buttons show. Button
 * clicks pass the row position to the OrderAdapterListener given at construction. refresh only
 * dismisses the loading dialog held by DialogTools.
 */
package com.ixnevex.truck.biz.order;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.ixnevex.common.tools.LogsPrinter;

import com.ixnevex.base.RefreshDataActivity;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.OrderStatusHelper;
import com.ixnevex.model.order.Status;
import com.ixnevex.truck.R;
import com.ixnevex.util.DataUtil;
import com.ixnevex.util.DateUtilsMine;
import com.ixnevex.util.GenericUtil;

import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderAdapter extends BaseAdapter implements RefreshDataActivity {

	/**
	 * Receives the position of the row whose button was tapped; the host decides what each action
	 * does.
	 */
	public interface OrderAdapterListener {
		void onRateClickListener(int position);

		void onReceivingClickListener(int position);

		void onNotTradedClickListener(int position);

		void onDeliveryClickListener(int position);
	}

	public String TAG = "____OrderAdapter";
	private Context context;
	public List<NewOrderResponse> orderDataList;
	private DialogTools dialogTools = null;
	private int currentItem = -1;
	private OrderAdapterListener adapterListener;

	/**
	 * ctx must be an Activity, because DialogTools is built from it through a cast that throws
	 * otherwise. The list is stored as given, not copied, so remove and addList also change the
	 * caller's list.
	 */
	public OrderAdapter(Context ctx, List<NewOrderResponse> data,
			OrderAdapterListener adapterListener) {
		this.context = ctx;
		this.orderDataList = data;
		dialogTools = new DialogTools((Activity) context);
		this.adapterListener = adapterListener;
	}
	public List<NewOrderResponse> getOrderDataList() {
		return orderDataList;
	}
	public void setList(List<NewOrderResponse> data) {
		this.orderDataList = data;
		notifyDataSetChanged();
	}

	public NewOrderResponse getItemValue(int position) {
		return orderDataList.get(position);
	}

	public void remove(int position) {
		// A position at or beyond the end is ignored, yet a data change is still notified.
		if (position < orderDataList.size() && orderDataList.size() > 0) {
			orderDataList.remove(position);
			LogsPrinter.debugError("___size=" + orderDataList.size());
		}
		notifyDataSetChanged();
	}

	public void addList(List<NewOrderResponse> data) {
		// A batch that GenericUtil reports empty is ignored. When the current list is empty, the
		// batch itself becomes the list through setList; otherwise its items are appended.
		if (!GenericUtil.isEmpty(data)) {
			if (GenericUtil.isEmpty(orderDataList)) {
				setList(data);
			} else {
				orderDataList.addAll(data);
				notifyDataSetChanged();
			}

		}
	}

	@Override
	public int getCount() {
		return GenericUtil.isEmpty(orderDataList) ? 0 : orderDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		/**
		 * When a recycled row's holder has this set, getView inflates a new row instead of reusing
		 * it; setViewHolder always stores false.
		 */
		private boolean needInflate = false;

		private TextView tvOrderId;
		private TextView tvStatus;
		private TextView tvStartAddress;
		private TextView tvEndAddress;
		private TextView tvTruckType;
		private TextView tvCost;
		private Button btnLeft;
		private Button btnRight;

		public ViewHolder(View view) {
			tvOrderId = (TextView) view.findViewById(R.id.tv_order_id);
			tvStatus = (TextView) view.findViewById(R.id.tv_order_status);
			tvStartAddress = (TextView) view
					.findViewById(R.id.tv_start_address_name);
			tvEndAddress = (TextView) view
					.findViewById(R.id.tv_end_address_name);
			tvTruckType = (TextView) view.findViewById(R.id.tv_truck_type);
			tvCost = (TextView) view.findViewById(R.id.tv_cost);
			btnLeft = (Button) view.findViewById(R.id.btn_order_left);
			btnRight = (Button) view.findViewById(R.id.btn_order_right);
		}
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup rootView)
	{
		View infiView;
		if (convertView == null) {
			infiView = LayoutInflater.from(context).inflate(
					R.layout.listitem_order, null);
			setViewHolder(infiView);
		} else {
			ViewHolder holderNeedInflat = (ViewHolder) convertView.getTag();
			if (holderNeedInflat.needInflate) {
				infiView = LayoutInflater.from(context).inflate(
						R.layout.listitem_order, rootView, false);
				setViewHolder(infiView);
			} else {
				infiView = convertView;
			}

		}
		final ViewHolder viewHolder = (ViewHolder) infiView.getTag();
		NewOrderResponse data = orderDataList.get(position);
		if (data != null) {
            NewOrderResponse.PathNodes start = null;
            NewOrderResponse.PathNodes end = null;
            final NewOrderResponse.OrderInvariant invariant = data.Invariant;
			if (invariant != null) {
				// TimeTick is parsed as a long and shown as a date in the order-id field, and the
				// cost is formatted by DataUtil with a ¥ prefix.
				viewHolder.tvOrderId.setText(DateUtilsMine
                        .getSimpleStringDate(Long.parseLong(data.Invariant.TimeTick)));
				viewHolder.tvTruckType.setText(invariant.TruckType);
				viewHolder.tvCost.setText("¥"+ DataUtil.format(invariant.Cost));
				start = invariant.getStart();
				end = invariant.getDestination();
			} else {
				// The fields are blanked rather than left alone because the row may be recycled
				// from another order.
				viewHolder.tvOrderId.setText("");
				viewHolder.tvTruckType.setText("");
				viewHolder.tvCost.setText("");
			}
			if (start != null) {
				// The address line joins Address and AddressName with no separator.
				viewHolder.tvStartAddress.setText(start.Address+start.AddressName);
			} else {
				viewHolder.tvStartAddress.setText("");
			}
			if (end != null) {
				viewHolder.tvEndAddress.setText(end.Address+end.AddressName);
			} else {
				viewHolder.tvEndAddress.setText("");
			}
			Status status = OrderStatusHelper.getOrderStatus(data);
			// Both buttons are hidden first so a recycled row never keeps the buttons of its
			// previous status; each branch then shows only its own. For example, an order waiting
			// for pickup shows a left button wired to onNotTradedClickListener and a right one
			// wired to onReceivingClickListener, while a rated or mismatched order shows neither.
			viewHolder.btnRight.setVisibility(View.GONE);
			viewHolder.btnLeft.setVisibility(View.GONE);
			if (status == Status.OrderType_waitingJieHuo) {
				viewHolder.tvStatus.setText("待接货");
				viewHolder.btnLeft.setText("未成交");
				viewHolder.btnLeft.setVisibility(View.VISIBLE);
				// Listeners are set again on every bind and capture this call's final position, so
				// a click reports the position the row currently shows.
				viewHolder.btnLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adapterListener.onNotTradedClickListener(position);
					}
				});
				viewHolder.btnRight.setText("确认接货");
				viewHolder.btnRight.setVisibility(View.VISIBLE);
				viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adapterListener.onReceivingClickListener(position);
					}
				});
			} else if (status == Status.OrderType_hasJieHuo) {
				viewHolder.tvStatus.setText("待送达");
				viewHolder.btnRight.setVisibility(View.VISIBLE);
				viewHolder.btnRight.setText("确认送达");
				viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adapterListener.onDeliveryClickListener(position);
					}
				});
			} else if (status == Status.OrderType_NoRate) {
				viewHolder.tvStatus.setText("待评价");
				viewHolder.btnRight.setText("评价");
				viewHolder.btnRight.setVisibility(View.VISIBLE);
				viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adapterListener.onRateClickListener(position);
					}
				});
			} else if (status == Status.OrderType_Rated) {
				viewHolder.tvStatus.setText("已评价");
			} else if (status == Status.Mismatched) {
				viewHolder.tvStatus.setText("未成交");
			}
		}
		return infiView;
	}

	private void setViewHolder(View convertView) {
		ViewHolder vh = new ViewHolder(convertView);
		vh.needInflate = false;
		convertView.setTag(vh);
	}

	@Override
	public void refresh(Message msg) {
		dialogTools.dismissLoadingdialog();
	}

}
