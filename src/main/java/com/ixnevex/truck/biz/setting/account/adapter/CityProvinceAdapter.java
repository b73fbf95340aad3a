/*
 * Lists city or province names from maps, reading the "province" key when flag is true and "city"
 * otherwise. The row at poiSelect is highlighted with a grey background and a different text
 * color. setData replaces the list and the selection together and refreshes.
 */
package com.ixnevex.truck.biz.setting.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.truck.R;
import com.ixnevex.util.ViewHolder;

import java.util.List;
import java.util.Map;

public class CityProvinceAdapter extends BaseAdapter {
	/**
	 * Holds the current row's name; every getView call overwrites it first.
	 */
	String str;
	/**
	 * Position of the highlighted row; a value outside the list highlights no row.
	 */
	int poiSelect = 0;
	Context context;
	List<Map<String, String>> maps;
    boolean flag;

	public CityProvinceAdapter(Context context,
                               List<Map<String, String>> maps, int poiSelect, boolean flag) {

		this.context = context;
		this.maps = maps;
		this.poiSelect = poiSelect;
        this.flag = flag;
	}

	public void setData(List<Map<String, String>> maps, int selectPosition) {
		this.maps = maps;
		poiSelect = selectPosition;
		notifyDataSetChanged();
	}

	public int getCount() {
		return maps == null ? 0 : maps.size();
	}

	public Object getItem(int i) {
		return maps.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
        if (!flag) {
            str = maps.get(position).get("city");
        } else {
            str = maps.get(position).get("province");
        }


		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.city_province_item, null);
		}
		TextView textView = (TextView) ViewHolder.get(view, R.id.city_pro);
		// An empty name clears the recycled view's previous text.
		if (!StringUtils.isEmpty(str)) {
			textView.setText(str);
		} else {
			textView.setText("");
		}

		RelativeLayout bg = (RelativeLayout) ViewHolder.get(view, R.id.bg);
		// Both branches set the background and the text color, so a reused row that was once
		// highlighted is reset.
		if (position == poiSelect) {
			bg.setBackgroundResource(R.color.grey_c);
			textView.setTextColor(context.getResources().getColor(R.color.common_dialog_msg));
		} else {
			bg.setBackgroundResource(R.drawable.bg_null);
			textView.setTextColor(context.getResources().getColor(R.color.black));
		}

		return view;
	}
}
