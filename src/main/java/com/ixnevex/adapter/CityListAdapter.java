/*
 * Shows a list of string maps as names in city_province_item rows and highlights one selected row.
 * The flag given at construction picks the map key: false reads "city" and true reads "province".
 * setData replaces the list and the highlighted index together, then redraws.
 */
package com.ixnevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.util.ViewHolder;
import com.ixnevex.truck.R;

import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter {

	Context context;
	List<Map<String, String>> maps;
	/**
	 * Index of the highlighted row; a value outside 0..count-1 highlights nothing.
	 */
	int poiSelect = 0;
	boolean flag;
	/**
	 * Scratch value overwritten on each getView call with the current row's label.
	 */
	String str;

	public CityListAdapter(Context context,
			List<Map<String, String>> maps, int poiSelect, boolean flag) {
		this.context = context;
		this.maps = maps;
		this.poiSelect = poiSelect;
		this.flag = flag;
	}	
	
	public void setData(List<Map<String, String>> maps,int i) {
		this.maps = maps;
		this.poiSelect = i;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return maps == null ? 0
				: maps.size();
	}

	@Override
	public Object getItem(int position) {
		return maps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(flag == false){
			str = maps.get(position).get("city");
		}else{
			str = maps.get(position).get("province");
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_province_item, null);
		}
		TextView textView = ViewHolder.get(convertView, R.id.city_pro);
		// When StringUtils.isEmpty reports the value empty, the text is still set to "" so a
		// recycled row does not keep an earlier name.
		if(!StringUtils.isEmpty(str)){
			textView.setText(str);
		}else{
			textView.setText("");
		}

		RelativeLayout bg = ViewHolder.get(convertView, R.id.bg);
		// Both branches set a background, since a reused row may still carry the highlight from
		// another position.
		if(position == poiSelect){
			bg.setBackgroundResource(R.drawable.primary_button_bg2);
		}else{
			bg.setBackgroundResource(R.drawable.bg_null);
		}
		return convertView;
	}

}
