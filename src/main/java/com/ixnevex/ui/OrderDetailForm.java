/*
 * Fills an order preview screen from an OrderInvariant: the route, the value-added services, the
 * scheduled time, the truck type and the corner flags. Each method finds views by id in the given
 * activity and sets their content or visibility, so the activity's layout with those ids must
 * already be set. The methods work independently. All except previewPath dereference invar without
 * checking it.
 */
package com.ixnevex.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.model.OrderInvariant;
import com.ixnevex.model.common.order.OrderSchedule;
import com.ixnevex.model.common.Define;
import com.ixnevex.truck.R;

public class OrderDetailForm
{
	Activity activity;
	OrderInvariant invar;
	
	public OrderDetailForm(Activity activity, OrderInvariant invariant)
	{
		this.activity = activity;
		invar = invariant;
	}
	
	public void previewPath(int pathViewId)
	{
		PathNodesView v = (PathNodesView)activity.findViewById(pathViewId);
		
		// Nothing is drawn if the view id is missing or there is no route.
		if (v != null && invar != null && invar.mPathNodes != null)
			v.load(invar.mPathNodes);
	}
	
	public void previewCost()
	{
		// Only logs the distance; no view changes.
		Log.i("infosssssssssssss", invar.distance + "");
	}
	
	/**
	 * The first three entries of Define.ValueAdd go to the view pairs with suffixes 2, 3 and 4,
	 * matched by service name. Each pair is set to shown or hidden on every call, overriding the
	 * layout default.
	 */
	public void previewValueAdd()
	{
		if (invar.hasValueAdd(Define.ValueAdd.get(0).name)){
			activity.findViewById(R.id.preview_value_add_2).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.preview_value_add_text_2).setVisibility(View.VISIBLE);
		}else{
			activity.findViewById(R.id.preview_value_add_2).setVisibility(View.GONE);
			activity.findViewById(R.id.preview_value_add_text_2).setVisibility(View.GONE);
		}
		
		if (invar.hasValueAdd(Define.ValueAdd.get(1).name)){
			activity.findViewById(R.id.preview_value_add_3).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.preview_value_add_text_3).setVisibility(View.VISIBLE);
		}else{
			activity.findViewById(R.id.preview_value_add_3).setVisibility(View.GONE);
			activity.findViewById(R.id.preview_value_add_text_3).setVisibility(View.GONE);
		}
		
		if (invar.hasValueAdd(Define.ValueAdd.get(2).name)){
			activity.findViewById(R.id.preview_value_add_4).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.preview_value_add_text_4).setVisibility(View.VISIBLE);
		}else{
			activity.findViewById(R.id.preview_value_add_4).setVisibility(View.GONE);
			activity.findViewById(R.id.preview_value_add_text_4).setVisibility(View.GONE);
		}
	}
	
	public void previewTime()
	{
		// Only scheduled orders show a time; for any other schedule the time views keep their
		// layout state.
		if (invar.orderSchedule == OrderSchedule.Schedule){
			TextView tv = (TextView)activity.findViewById(R.id.preview_time_text);
			tv.setText(DTFormatter.orderTimeShort(invar.time));
			tv.setVisibility(View.VISIBLE);
			
			activity.findViewById(R.id.preview_time).setVisibility(View.VISIBLE);
		}
	}
	
	public void previewTruckType()
	{
		// truckType is a key into Define.TruckType; with no matching item the truck views stay
		// unchanged.
		Define.Item<String> item = Define.TruckType.get(invar.truckType);
		
		if (item != null){
			ImageView imageView =(ImageView)activity.findViewById(R.id.preview_truck_type);
			imageView.setImageDrawable(activity.getResources().getDrawable(item.iconOn));
			
			TextView tv = (TextView)activity.findViewById(R.id.preview_truck_type_text);
			tv.setText(item.name);
		}
	}
	
	/**
	 * The top-right flag comes from the schedule and the bottom-right from the order type's icon.
	 * Unlike previewTruckType, this method uses the OrderType lookup without a null check.
	 */
	public void previewFlags()
	{
		((ImageView)activity.findViewById(R.id.flag_topRight)).setImageResource(Define.Schedule.getFlag(invar.orderSchedule));
		((ImageView)activity.findViewById(R.id.flag_bottomRight)).setImageResource(Define.OrderType.get(invar.orderType).iconOn);
	}
}
