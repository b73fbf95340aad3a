/*
 * Lists carpool orders from GetSpellDetailResponse.DataEntity items, one row per order showing the
 * creation time, status text, start and end addresses, a pass-by count and the price. The list and
 * an orderStatus string are fixed at construction, and getView reuses rows through a ViewHolder
 * whose fields ButterKnife fills from the row layout. Addresses come from the first and last of an
 * order's nodes, and every node between them counts as a pass-by point.
 */
package com.ixnevex.ping.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.ping.utils.CommonUtils;

import com.ixnevex.ping.model.LoadNode;
import com.ixnevex.ping.model.response.GetSpellDetailResponse;
import com.ixnevex.truck.R;

import java.util.List;

/**
 * 拼车列表
 */

public class OrderPingListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GetSpellDetailResponse.DataEntity> list;
    private String orderStatus ;

    public OrderPingListAdapter(Context mContext, List<GetSpellDetailResponse.DataEntity> list , String orderStatus) {
        this.mContext = mContext;
        this.list = list;
        this.orderStatus = orderStatus ;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public GetSpellDetailResponse.DataEntity getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_ping_item, null);
            holder = new ViewHolder(convertView) ;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GetSpellDetailResponse.DataEntity orderDetail = getItem(position);
        holder.mTvTime.setText(orderDetail.createDate);
        // CommonUtils.getOrderListStatusStr turns the numeric status into the text shown.
        holder.mTvOrderStatus.setText(CommonUtils.getOrderListStatusStr(orderDetail.status));

        if(orderDetail.nodes != null && orderDetail.nodes.size() > 0 ) {
            // The first node is the start and the last is the end; with a single node, both refer
            // to that same node.
            LoadNode nodeStart = orderDetail.nodes.get(0).orderNode ;
            LoadNode nodeEnd = orderDetail.nodes.get(orderDetail.nodes.size() - 1).orderNode ;

            // A null name or address formats as the text "null", which replace then removes, e.g.
            // a null addressName with address "X" gives "null(X)" and then "(X)".
            holder.mTvAddressStart.setText(String.format("%s(%s)",nodeStart.addressName, nodeStart.address).replace("null",""));
            holder.mTvAddressEnd.setText(String.format("%s(%s)",nodeEnd.addressName, nodeEnd.address).replace("null",""));

            // 途经点数量：除去起点和终点
            int passByNum = orderDetail.nodes.size() - 2 ;

            // With four nodes there are 2 pass-by points; with one or two nodes passByNum is -1 or
            // 0, and the pass-by text, line and dot are hidden.
            if(passByNum > 0) {
                holder.mTvPassBy.setVisibility(View.VISIBLE);
                holder.mLineEnd.setVisibility(View.VISIBLE);
                holder.mImageview.setVisibility(View.VISIBLE);
                // Html.fromHtml renders the count in #333333 inside the pass-by sentence.
                holder.mTvPassBy.setText(Html.fromHtml(String.format("还有<font color='#333333'>%s</font>个途径点",passByNum)));
            } else {
                holder.mTvPassBy.setVisibility(View.GONE);
                holder.mLineEnd.setVisibility(View.GONE);
                holder.mImageview.setVisibility(View.GONE);
            }
            // The price is shown with two decimals, e.g. 35 becomes "35.00元".
            holder.mTvPrice.setText(String.format("%.2f元",(double)orderDetail.price));
        } else {
            // An order with no nodes shows the same fixed name at both ends, hides the pass-by
            // views and shows the price as "0" with no unit.
            holder.mTvAddressStart.setText("示例运输公司");
            holder.mTvAddressEnd.setText("示例运输公司");
            holder.mTvPassBy.setVisibility(View.GONE);
            holder.mLineEnd.setVisibility(View.GONE);
            holder.mImageview.setVisibility(View.GONE);
            holder.mTvPrice.setText("0");
        }

        return convertView;
    }


    static class ViewHolder {

        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_order_status)
        TextView mTvOrderStatus;
        @Bind(R.id.tv_address_start)
        TextView mTvAddressStart;
        @Bind(R.id.tv_pass_by)
        TextView mTvPassBy;
        @Bind(R.id.viewPassBy)
        LinearLayout mViewPassBy;
        @Bind(R.id.tv_address_end)
        TextView mTvAddressEnd;
        @Bind(R.id.lineEnd)
        View mLineEnd;
        @Bind(R.id.tv_price)
        TextView mTvPrice;
        @Bind(R.id.imagedot)
        ImageView mImageview;
        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
