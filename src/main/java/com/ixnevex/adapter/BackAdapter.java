package com.ixnevex.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The banks to choose from, one name a row (rows are 45dp high).
 */
public class BackAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<String> names;

    public BackAdapter(Activity activity, ArrayList<String> names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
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
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                    activity.getResources().getDisplayMetrics()));
        }
        row.setText(names.get(position));
        return row;
    }
}
