/*
 * Lists invited people for a ListView: each row shows a phone number and a date, plus a "+" prize
 * for an activated invite or a remark otherwise. The list is held by reference, with setList
 * replacing it and addList appending to it. Neither one notifies, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.ixnevex.truck.biz.setting.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.friends.model.InvitationResponse.InvitationPersonBean;
import com.ixnevex.util.GenericUtil;

import java.util.ArrayList;
import java.util.List;

public class InvitationAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this initial empty list with the list it is given.
     */
    private List<InvitationPersonBean> list = new ArrayList<InvitationPersonBean>();// 显示数据
    private Context ctx;

    public InvitationAdapter(List<InvitationPersonBean> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    public void setList(List<InvitationPersonBean> list) {
        this.list = list;
    }

    public void addList(List<InvitationPersonBean> list) {
        // Appends into the list object supplied earlier, so the caller's own list grows as well.
        this.list.addAll(list);
    }

    public List<InvitationPersonBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return GenericUtil.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so the layout_width and layout_height on the row's root
            // in the XML are not applied as parent layout params.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.listitem_invitation, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InvitationPersonBean bean = list.get(position);
        // For a null entry nothing is set, and a recycled row keeps the values it showed before.
        if (bean != null) {
            holder.phone.setText(bean.PhoneNumber);
            // Both views are set in each branch because a recycled row may come in either state; a
            // Prize of 5 shows as "+5".
            if (bean.Actived) {
                holder.status.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                holder.value.setText("+" + bean.Prize);
            } else {
                holder.status.setText(bean.Remark);
                holder.status.setVisibility(View.VISIBLE);
                holder.value.setVisibility(View.GONE);
            }
            holder.date.setText(bean.CreateDate);

        }

        return convertView;
    }

    class ViewHolder {
        TextView phone;
        TextView status;
        TextView value;
        TextView date;

        public ViewHolder(View view) {
            phone = (TextView) view.findViewById(R.id.tv_invitation_phone);
            status = (TextView) view.findViewById(R.id.tv_status);
            value = (TextView) view.findViewById(R.id.tv_value);
            date = (TextView) view.findViewById(R.id.tv_date);
        }
    }
}
