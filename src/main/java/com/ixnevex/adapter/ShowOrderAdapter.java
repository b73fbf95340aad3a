package com.ixnevex.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.model.OrderShow;
import com.ixnevex.ui.DTFormatter;

import java.util.Date;
import java.util.List;

/**
 * The latest deals of the day on the main screen, one line each: when, from where to where, and
 * the truck that took it.
 */
public class ShowOrderAdapter extends BaseAdapter {
    private List<OrderShow.OrderShowItem> items;
    private Activity activity;

    public ShowOrderAdapter(List<OrderShow.OrderShowItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(activity);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            row.setSingleLine(true);
        }
        OrderShow.OrderShowItem item = items.get(position);
        row.setText(DTFormatter.orderTimeShort(new Date(item.time)) + " " + item.startPoint + "→"
                + item.destination + " " + item.truckType + " " + item.truckNo);
        return row;
    }
}
