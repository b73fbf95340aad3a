/*
 * Shows a vertical timeline of Operator entries, one row each, with an icon and connector lines on
 * the left and the date, action and content text beside them. setData copies a non-empty list and
 * redraws; until then the list has no rows, because the constructor sets no data. getView styles
 * the first row as the newest step in green and the rest in grey, and trims the connector lines at
 * both ends of the timeline.
 */
package com.ixnevex.ping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnevex.ping.utils.MyLogger;

import com.ixnevex.ping.model.Operator;
import com.ixnevex.truck.R;

import java.util.ArrayList;
import java.util.List;

public class OrderOperatorAdapter extends BaseAdapter {
    Context ctx;
    private ArrayList<Operator> mDataList;
    MyLogger logger = MyLogger.getLogger("OrderOperatorAdapter");

    public OrderOperatorAdapter(Context ctx) {
        super();
        this.ctx = ctx;
    }

    /**
     * Behaves like the other adapters' setData: a null or empty list keeps the current rows, and
     * notifyDataSetChanged runs in every case.
     */
    public void setData(List<Operator> list) {
        if (null == list || list.size() == 0) {
            if (null != list && list.size() > 0) {
                list.clear();
            }
        } else {
            mDataList = new ArrayList<Operator>(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // The holder is created only when a row is first inflated; recycled rows read it back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ping_item_goods_site_status, parent, false);
            holder.imgLeftIcon = (ImageView) convertView.findViewById(R.id.imgLeftIcon);
            holder.tvCreateDate = (TextView) convertView.findViewById(R.id.tvCreateDate);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.imgUpLine = convertView.findViewById(R.id.imgUpLine);
            holder.imgDownLine = convertView.findViewById(R.id.imgDownLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Operator operator = mDataList.get(position);
        // Writes each bound row's action to the log at error level, once per bind.
        logger.e("=======model" + operator.action);

        // Row 0 is the newest step: it gets its own icon, no line above it and green text. Every
        // other row sets its icon, lines and colors explicitly, because a recycled view may still
        // carry row-0 styling.
        if (position == 0) {
            holder.imgLeftIcon.setImageResource(R.drawable.ping_newzhuangtai);
            holder.imgUpLine.setVisibility(View.GONE);
            holder.imgDownLine.setVisibility(View.VISIBLE);
            holder.tvCreateDate.setTextColor(ctx.getResources().getColor(R.color.text_color_3fa05c));
            holder.tvContent.setTextColor(ctx.getResources().getColor(R.color.text_color_3fa05c));
            holder.tvStatus.setTextColor(ctx.getResources().getColor(R.color.text_color_3fa05c));
        } else {
            holder.imgLeftIcon.setImageResource(R.drawable.ping_newdian);
            holder.imgUpLine.setVisibility(View.VISIBLE);
            holder.imgDownLine.setVisibility(View.VISIBLE);
            holder.tvCreateDate.setTextColor(ctx.getResources().getColor(R.color.text_color_999999));
            holder.tvContent.setTextColor(ctx.getResources().getColor(R.color.text_color_999999));
            holder.tvStatus.setTextColor(ctx.getResources().getColor(R.color.text_color_999999));
        }

        // The last row drops the downward line that the branch above set visible; with a single
        // entry, row 0 ends up with neither line.
        if (position == getCount() - 1) {
            holder.imgDownLine.setVisibility(View.GONE);
        }
        // An empty date clears whatever text the recycled row already had.
        if (!TextUtils.isEmpty(operator.createDate)) {
            holder.tvCreateDate.setText(operator.createDate);
        } else {
            holder.tvCreateDate.setText("");
        }

        // The fields cross over: action text goes to tvContent and content text to tvStatus.
        holder.tvContent.setText(operator.action);
        holder.tvStatus.setText(operator.content);
        return convertView;
    }

    /**
     * The two line views are held as plain View because only their visibility changes.
     */
    class ViewHolder {
        ImageView imgLeftIcon; // 左侧状态图标
        View imgUpLine;
        View imgDownLine;

        TextView tvCreateDate;

        TextView tvContent;

        TextView tvStatus;
    }
}
