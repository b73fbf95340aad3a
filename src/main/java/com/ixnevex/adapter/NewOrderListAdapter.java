/*
 * Renders OrderListItem orders in order_list_item rows. Each row shows a truck-type icon, start
 * and destination addresses, the order number, the cost, a status label and a short time. Icons
 * and status names come from lookup tables in Define, keyed by the order's truck type and status.
 * The list is fixed at construction with no setter, so updates go through that same list object
 * followed by notifyDataSetChanged.
 */
package com.ixnevex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.util.ViewHolder;
import com.ixnevex.model.LocationInfo;
import com.ixnevex.model.OrderListItem;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.model.common.Define;
import com.ixnevex.truck.R;
import com.ixnevex.ui.DTFormatter;

import java.util.ArrayList;

public class NewOrderListAdapter extends BaseAdapter {

	private ArrayList<OrderListItem> orderList;
	private Activity activity;

	public NewOrderListAdapter(Activity activity, ArrayList<OrderListItem> orderList) {
		this.activity = activity;
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderListItem order = orderList.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.order_list_item, null);
		}
		
        ImageView ic_truck_type = ViewHolder.get(convertView,R.id.ic_truck_type);
        TextView text_start = ViewHolder.get(convertView,R.id.text_start);
        TextView orderID = ViewHolder.get(convertView,R.id.orderID);
        TextView text_dest = ViewHolder.get(convertView,R.id.text_dest);
        TextView text_cost = ViewHolder.get(convertView,R.id.text_cost);
        TextView text_status = ViewHolder.get(convertView,R.id.text_status);
        TextView text_time = ViewHolder.get(convertView,R.id.text_time);
        ImageView view2 = ViewHolder.get(convertView,R.id.ic_valueadd_2);
        ImageView view3 = ViewHolder.get(convertView,R.id.ic_valueadd_3);
        ImageView view4 = ViewHolder.get(convertView,R.id.ic_valueadd_4);
        
        // Define.TruckType is looked up by order.invar.truckType and its iconOn resource is shown.
        // The start and destination objects are cast to LocationInfo to read their address.
        ic_truck_type.setImageResource(Define.TruckType.get(order.invar.truckType).iconOn);
        text_start.setText(((LocationInfo)order.invar.getStart()).address);
        orderID.setText(order.getOrderno());
        text_dest.setText(((LocationInfo)order.invar.getDestination()).address);
        // The cost is shown after a fixed one-character prefix.
        text_cost.setText("\u00a5"+order.invar.cost);
        
        // A Chosen or CargoRate order that has been delivered shows a fixed label. Every other
        // case, including undelivered Chosen or CargoRate orders, shows the name from
        // Define.Status.
        if(order.status.equals(OrderStatus.Chosen)||order.status.equals(OrderStatus.CargoRate)){
        	if(order.IsDeliveried){
        		text_status.setText("\u5f85\u8bc4\u4ef7");
        	}else{
        		text_status.setText(Define.Status.get(order.status).name);
        	}
        	
        }else{
        	text_status.setText(Define.Status.get(order.status).name);
        }
        // The short time text comes from DTFormatter.orderTimeShort applied to order.invar.time.
        text_time.setText(DTFormatter.orderTimeShort(order.invar.time));
        
		return convertView;
	}
}
