/*
 * Backs a list view of point-history rows built from PointResponse entries. The adapter keeps the
 * list it was constructed with, and setData appends later pages to that same list. getCount and
 * getView always read the accumulated entries. Each row shows the remark, the creation date and
 * the point amount; the amount's sign picks both its prefix and its colour.
 */
package com.ixnevex.truck.biz.setting.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.model.PointResponse;
import com.ixnevex.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PointAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * This is the caller's own list object, so appends made by setData are visible to the caller
     * as well.
     */
    private List<PointResponse.PointList.PointEntity> pList;

    public PointAdapter(Activity activity, List<PointResponse.PointList.PointEntity> pList) {
        this.activity = activity;
        this.pList = pList;
    }

    public void setData(ArrayList<PointResponse.PointList.PointEntity> accontList) {
         // A null or empty page changes nothing and skips the redraw. A non-empty page is added
         // after the existing rows, not in place of them.
         if(accontList!=null && accontList.size()>0){
             pList.addAll(accontList);
             notifyDataSetChanged();
         }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the view draws an empty list.
        return pList == null ? 0 : pList.size();
    }

    @Override
    public Object getItem(int position) {
        return pList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointResponse.PointList.PointEntity bean = pList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.account_list_item_point, null);
        }
        TextView tvWithdrawMoney=ViewHolder.get(convertView, R.id.tvWithdrawMoney);
        TextView tvWithdrawTime=ViewHolder.get(convertView, R.id.tvWithdrawTime);
        TextView tvWithdrawCost=ViewHolder.get(convertView, R.id.tvWithdrawCost);
            tvWithdrawMoney.setText(bean.getRemark());
            tvWithdrawTime.setText(bean.getCreateDate());
            // Only the first character after trimming is checked. " -20" trims to "-20", so the
            // untrimmed " -20" is shown in the green colour. "15" becomes "+15" in the red colour.
            if(bean.getPoint().trim().substring(0, 1).equals("-")){
            	tvWithdrawCost.setText(bean.getPoint());
            	
            	tvWithdrawCost.setTextColor(activity.getResources().getColor(R.color.dialog_green_text));
            }else{
            	tvWithdrawCost.setText("+"+bean.getPoint());
            	tvWithdrawCost.setTextColor(activity.getResources().getColor(R.color.actionsheet_red));
            }
        return convertView;
    }
}
