/*
 * Adapts a list of NewOrderResponse orders for a ListView. Each row is drawn from the
 * listitem_order layout through a ViewHolder kept in the row's tag. Each row shows the date, truck
 * type, cost, start and end addresses, the number of stops in between, and a status. The status
 * comes from OrderStatusHelper and decides which action buttons appear. Each button reports its
 * row position to the OrderAdapterListener passed to the constructor. setList, addList and remove
 * change the held list and call notifyDataSetChanged.
 */
package com.ixnevex.truck.biz.order;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.common.tools.LogsPrinter;

import com.ixnevex.base.RefreshDataActivity;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.base.view.NewButton;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.OrderStatusHelper;
import com.ixnevex.model.order.Status;
import com.ixnevex.truck.R;
import com.ixnevex.util.DataUtil;
import com.ixnevex.util.DateUtilsMine;
import com.ixnevex.util.GenericUtil;

import java.util.List;

public class OrderNewAdapter extends BaseAdapter implements RefreshDataActivity{
	public String TAG = "____OrderAdapter";
	private DialogTools dialogTools = null;

	public OrderNewAdapter(Context ctx ,List<NewOrderResponse> data,OrderAdapterListener adapterListener) {
		this.context = ctx;
		this.orderDataList = data;
		// The context is cast to Activity here, so the adapter must be created with an Activity or
		// construction throws ClassCastException.
		dialogTools = new DialogTools((Activity) context);
		this.adapterListener = adapterListener;
	}

	private OrderAdapterListener adapterListener;
	private int currentItem = -1;

	private Context context;
	/**
	 * 几个listview活动页面的 当前listview 对应的数据集合
	 */

	public List<NewOrderResponse> orderDataList;

	public List<NewOrderResponse> getOrderDataList() {
		return orderDataList;
	}

	/**
	 * The caller's list object is kept as is, so later addList and remove calls change that same
	 * list.
	 */
	public void setList(List<NewOrderResponse> data) {
		this.orderDataList = data;
		notifyDataSetChanged();
	}

	public NewOrderResponse getItemValue(int position) {
		return orderDataList.get(position);
	}

	/**
	 * Only a position below the current size removes an entry, but a redraw is requested in every
	 * case.
	 */
	public void remove(int position) {
		if (position < orderDataList.size() && orderDataList.size() > 0) {
			orderDataList.remove(position);
			LogsPrinter.debugError("___size=" + orderDataList.size());
		}
		notifyDataSetChanged();

	}

	/**
	 * Null or empty input is ignored without a redraw. If the current list is null or empty, the
	 * input replaces it. Otherwise it is appended, so 10 held orders plus 5 new ones gives 15
	 * rows.
	 */
	public void addList(List<NewOrderResponse> data) {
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
		// A null list counts as zero rows.
		return !GenericUtil.isEmpty(orderDataList)?orderDataList.size():0;
	}

	@Override
	public NewOrderResponse getItem(int position) {
		return orderDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
			// Every row is built with the order detail layout.
			view = initItemDetailView(position, convertView, parent);
		return view;
	}


	private View initSectionView(int position, View view2, ViewGroup parent) {
		if(view2==null){
			view2 = LayoutInflater.from(context).inflate(R.layout.layout_order_section,null);
			LableViewHolder holder = new LableViewHolder(view2);
			view2.setTag(holder);
		}
		LableViewHolder holder = (LableViewHolder) view2.getTag();
		holder.mTvSectionLabel.setText(orderDataList.get(position).sectionLabel);
		return view2;
	}

	private View initItemDetailView(final int position, View convertView,
			ViewGroup parent) {

		// A row view is inflated and given a holder only when no recycled view is offered;
		// recycled views reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_order, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		final NewOrderResponse data = orderDataList.get(position);

		if(data!=null) {
			NewOrderResponse.OrderInvariant invariant = data.Invariant;
			NewOrderResponse.PathNodes pathNodesEndTm = null; //终点
			NewOrderResponse.PathNodes pathNodesStart = null; //起点

			viewHolder.ivInsurance.setVisibility(data.HasInsurance?View.VISIBLE:View.GONE);

			if (invariant != null) {
				// The date shown in tvOrderId comes from TimeTick, which is parsed with
				// Long.parseLong and throws if it is not numeric.
				viewHolder.tvOrderId.setText(DateUtilsMine.getSimpleStringDate(Long.parseLong(data.Invariant.TimeTick)));
				viewHolder.tvTruckType.setText(invariant.TruckType);
				viewHolder.tvCost.setText("¥" + DataUtil.format(invariant.Cost));
				// 订单起点和终点数据
				pathNodesStart = invariant.getStart();
				pathNodesEndTm = invariant.getDestination();
			}

			/*************** 起点 ***************/
			if (pathNodesStart != null) {
				// When AddressName is empty, only Address is shown; otherwise the text is
				// "name(address)". Any "null" text produced by formatting is stripped, so a name
				// "Depot" with a null Address shows "Depot()".
				viewHolder.tvStartAddress.setText(TextUtils.isEmpty(pathNodesStart.AddressName) ? String.format("%s", pathNodesStart.Address).replace("null","") : String.format("%s(%s)", pathNodesStart.AddressName, pathNodesStart.Address).replace("null",""));
			} else {
				viewHolder.tvStartAddress.setText("");
			}
						/*************** 终点 ***************/
			if (pathNodesEndTm != null) {
				viewHolder.tvEndAddress.setText(TextUtils.isEmpty(pathNodesEndTm.AddressName) ? String.format("%s", pathNodesEndTm.Address).replace("null","") : String.format("%s(%s)", pathNodesEndTm.AddressName, pathNodesEndTm.Address).replace("null",""));
			} else {
				viewHolder.tvEndAddress.setText("");
			}
			/*************** 起点 和 终点 end ***************/

			if (invariant != null && invariant.PathNodes.size() > 2) {
				viewHolder.line1.setSelected(true);
				viewHolder.line2.setSelected(true);
				viewHolder.llThrough.setVisibility(View.VISIBLE);
				viewHolder.through.setVisibility(View.VISIBLE);
				viewHolder.through_line.setVisibility(View.VISIBLE);
				viewHolder.through.setText("还有" + (invariant.PathNodes.size() - 2) + "个途经地");
			}else{
				viewHolder.line1.setSelected(false);
				viewHolder.line2.setSelected(false);
				viewHolder.llThrough.setVisibility(View.GONE);
				viewHolder.through.setVisibility(View.GONE);
				viewHolder.through_line.setVisibility(View.GONE);
			}



			Status orderStatus = OrderStatusHelper.getOrderStatus(data);

			// Both buttons are hidden first because a recycled row keeps the previous order's
			// buttons. Each status branch then shows only the buttons it needs.
			viewHolder.btnRight.setVisibility(View.GONE);
			viewHolder.btnLeft.setVisibility(View.GONE);
				/*************** 界面状态 ***************/
			if (orderStatus == Status.OrderType_waitingJieHuo) {//待接货
				viewHolder.tvStatus.setText("待接货");

				viewHolder.btnLeft.setText("未成交");
				viewHolder.btnLeft.setVisibility(View.VISIBLE);
				// Click listeners are set again on every bind, so each one reports the position of
				// the order currently shown in that row.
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

			} else if (orderStatus == Status.OrderType_hasJieHuo) {//待送达
				viewHolder.tvStatus.setText("待送达");
				viewHolder.btnRight.setVisibility(View.VISIBLE);
				viewHolder.btnRight.setText("确认送达");
				viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adapterListener.onDeliveryClickListener(position);
					}
				});
			} else if (orderStatus == Status.OrderType_NoRate) {//需要评价
				viewHolder.tvStatus.setText("待评价");
				viewHolder.btnRight.setText("评价");
				viewHolder.btnRight.setVisibility(View.VISIBLE);
				viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adapterListener.onRateClickListener(position);
					}
				});
			} else if (orderStatus == Status.OrderType_Rated) {//已评价
				viewHolder.tvStatus.setText("已评价");
			} else if(orderStatus == Status.Mismatched){
				viewHolder.tvStatus.setText("未成交");
			}

		}
		return convertView;
	}



	/**
	 * Its fields are filled by ButterKnife.bind in the constructor, which uses the matching binder
	 * for this holder.
	 */
	static class ViewHolder {
		@Bind(R.id.tv_order_id)
		TextView tvOrderId;
		@Bind(R.id.tv_order_status)
		TextView tvStatus;
		@Bind(R.id.tv_start_address_name)
		TextView tvStartAddress;
		@Bind(R.id.tv_end_address_name)
		TextView tvEndAddress;

		@Bind(R.id.tv_truck_type)
		TextView tvTruckType;
		@Bind(R.id.tv_cost)
		TextView tvCost;

		@Bind(R.id.ivInsurance)
		ImageView ivInsurance;

		@Bind(R.id.btn_order_left)
		NewButton btnLeft;
		@Bind(R.id.btn_order_right)
		NewButton btnRight;

		@Bind(R.id.tv_through)
		TextView through;
		@Bind(R.id.ll_through)
		LinearLayout llThrough;
		@Bind(R.id.through_line)
		View through_line;

		@Bind(R.id.line1)
		View line1;
		@Bind(R.id.line2)
		View line2;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	class LableViewHolder {

		@Bind(R.id.tv_section_label) TextView mTvSectionLabel;
		LableViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * The message is ignored; refresh only dismisses the loading dialog created in the
	 * constructor.
	 */
	@Override
	public void refresh(Message msg) {
		dialogTools.dismissLoadingdialog();
	}

	/**
	 * Each callback receives the list position of the row whose button was tapped.
	 */
	public interface OrderAdapterListener{
		/**
		 * 未成交点击
		 */
		public void onNotTradedClickListener(int position);
		/**
		 * 确认接货点击
		 */
		public void onReceivingClickListener(int position);
		/**
		 * 确认送达点击
		 */
		public void onDeliveryClickListener(int position);
		/**
		 * 评价点击
		 */
		public void onRateClickListener(int position);
	}

}
