/*
 * Shows RateContentEntity ratings in truck_profile_rate_item rows, each with a good or bad icon,
 * the phone joined to a timestamp, and the rating text. refreshData replaces the contents and
 * loadMoreData appends a further page. Both add the caller's entries into a list the adapter
 * created itself rather than keeping the caller's list. Child views are found once per inflated
 * row and cached in a holder stored as the view's tag.
 */
package com.ixnevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.model.RateContentEntity;
import com.ixnevex.truck.R;

import java.util.ArrayList;

public class TruckProfileAdapter extends BaseAdapter{
	Context context;
	ArrayList<RateContentEntity> list;
	LayoutInflater inflater;
	/**
	 * The list starts empty rather than null, so getCount is 0 before any data arrives and
	 * refreshData can add to it directly.
	 */
	public TruckProfileAdapter(Context context){
		this.context = context;
		list = new ArrayList<RateContentEntity>();
		inflater = LayoutInflater.from(context);
	}
	
	public void refreshData(ArrayList<RateContentEntity> list){
		// Clearing keeps the same list object, so after addAll the count equals the new page's
		// size.
		if(this.list!=null&&this.list.size()>0){
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	public void loadMoreData(ArrayList<RateContentEntity> list){
		if(this.list==null){
			this.list = new ArrayList<RateContentEntity>();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		RateContentEntity rateContentEntity = list.get(i);
		ViewHolder holder=null;
		// A new row is inflated and its three child views are stored in a fresh holder. A recycled
		// row gets its holder back from the tag, which avoids findViewById on every bind.
		if(view==null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.truck_profile_rate_item,null);
			holder.phone_time = (TextView)view.findViewById(R.id.phone_time);
			holder.rate_content = (TextView)view.findViewById(R.id.rate_content);
			holder.pic_rate_display = (ImageView)view.findViewById(R.id.pic_rate_display);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		// A badOrGood of 0 shows the good icon, and any other value shows the bad one.
		if(rateContentEntity.getBadOrGood()==0){
			holder.pic_rate_display.setImageResource(R.drawable.new_good_on);
		}else{
			holder.pic_rate_display.setImageResource(R.drawable.new_bad_on);
		}
		// Phone and timestamp are joined by two spaces, e.g. phone P and time T display as "P  T".
		holder.phone_time.setText(rateContentEntity.getPhone()+"  "+rateContentEntity.getTimeStamp());
		holder.rate_content.setText(rateContentEntity.getRateContent());
		return view;
	}
	
	/**
	 * Holds the three child views of one row; it is a plain inner class, separate from the
	 * ViewHolder.get helper the other adapters call.
	 */
	class ViewHolder{
		TextView phone_time;
		TextView rate_content;
		ImageView pic_rate_display;
	}	
}
