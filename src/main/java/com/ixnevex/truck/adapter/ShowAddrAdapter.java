/*
 * Shows a list of LocationBean search results, one row per entry with the address on the first
 * line and the address name on the second, recycling rows through a ViewHolder kept in the view's
 * tag.
 */
package com.ixnevex.truck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.base.view.NewTextView;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.order.LocationBean;

import java.util.ArrayList;

public class ShowAddrAdapter extends BaseAdapter {

    Context ctx;
    boolean f = false;
    private ArrayList<LocationBean> addrList;

    public ShowAddrAdapter(Context ctx, ArrayList<LocationBean> addrList, boolean f) {
        this.ctx = ctx;
        this.addrList = addrList;
        this.f = f;
    }

    /**
     * A non-empty list is copied, so later changes by the caller do not alter the rows; null or
     * empty clears the current list in place, which also empties a list handed to the constructor,
     * since that one is stored by reference.
     */
    public void setData(ArrayList<LocationBean> list) {
        if (list != null && list.size() != 0) {
            addrList = new ArrayList<LocationBean>(list);
        } else if (addrList != null) {
            addrList.clear();
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return addrList == null ? 0 : addrList.size();
    }

    public Object getItem(int position) {
        return addrList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.search_address_item, null);
            vh.address = (NewTextView) convertView.findViewById(R.id.address_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Null entries leave the row's text as it was.
        if (addrList.get(position) != null) {
            vh.address.setText(addrList.get(position).getAddress() + "\n" + addrList.get(position).getAddressName());
        }
        return convertView;
    }


    class ViewHolder {
        TextView address;

    }
}
