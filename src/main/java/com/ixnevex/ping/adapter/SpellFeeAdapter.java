/*
 * Renders each order of a combined shipment as a list row, in either an evaluation layout or a
 * price layout. getView picks the layout from the order's pay and rate status, reuses a recycled
 * row only when its holder suits that layout, and fills in the texts. The amount shown is worked
 * out from the order price and the node total from getOrderPrice. getView first writes the item's
 * orderType into a shared field, which getOrderPrice then reads.
 */
package com.ixnevex.ping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;

import com.ixnevex.ping.common.Arith;
import com.ixnevex.ping.model.response.GetTruckerSpellDetailNew;
import com.ixnevex.truck.R;

import java.util.ArrayList;

public class SpellFeeAdapter extends BaseAdapter {

    Context ctx;
    private ArrayList<GetTruckerSpellDetailNew.OrderEntity> mDataList;
    /**
     * Read by getOrderPrice; getView overwrites it from each item before pricing, so a value from
     * setOrderType lasts only until the next row is drawn.
     */
    int orderType = 0;

    public SpellFeeAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public SpellFeeAdapter(Context context,ArrayList<GetTruckerSpellDetailNew.OrderEntity> date) {
        this.ctx = context;
        this.mDataList = date;
    }

    public void setOrderType(int orderType){
        this.orderType = orderType;
    }

    /**
     * Non-empty input replaces the list with a copy, so later changes to the caller's list do not
     * reach the adapter; null or empty input clears the current list in place, and the view is
     * refreshed either way.
     */
    public void setData(ArrayList<GetTruckerSpellDetailNew.OrderEntity> data) {
        if (data != null && data.size() != 0) {
            mDataList = new ArrayList<>(data);
        } else if (mDataList != null && mDataList.size() > 0) {
            mDataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so the list must already exist (second constructor or a non-empty
     * setData); it does not call notifyDataSetChanged, so rows appear only after a later refresh.
     */
    public void addData(ArrayList<GetTruckerSpellDetailNew.OrderEntity> data) {
        if (data != null && data.size() > 0) {
            mDataList.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        final GetTruckerSpellDetailNew.OrderEntity cost = mDataList.get(i);
        orderType = cost.order.orderType;
        // Evaluation layout when either status equals 2; e.g. payStatus 1 with rateStatus 2 takes
        // this branch, while payStatus 1 with rateStatus 1 gets the price layout.
        if(cost.order.payStatus == 2 || cost.order.rateStatus == 2){
            // Both layouts come back as the same view type, so a recycled row is reused only if
            // its holder has rbStars, which only the evaluation layout sets; otherwise a fresh row
            // is inflated.
            if (convertView == null || ((ViewHolder) convertView.getTag()).rbStars == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ctx).inflate(R.layout.ping_item_frament_spell_fee_evaluate, viewGroup, false);
                holder.tvOrderId = (TextView) convertView.findViewById(R.id.tvOrderId);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.rbStars = (RatingBar) convertView.findViewById(R.id.rbStars);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.tvPrompt = (TextView) convertView.findViewById(R.id.tvPrompt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (cost.order != null) {
                holder.tvOrderId.setText(cost.order.orderNo);
                // Cleared first so a recycled row never keeps another order's review when this one
                // has none.
                holder.rbStars.setRating(0);
                holder.tvContent.setText("");
                // Reaching here with rateStatus 1 means payStatus is 2, so the prompt states the
                // full freight as paid.
                if(cost.order.rateStatus == 1){
                    holder.tvName.setText("货主" + cost.order.cargoUser.name + "未评价我");
                    holder.tvPrompt.setText("货主已支付运费"+cost.order.price+"元");
                }else {
                    if (cost.order.cargoUser != null) {
                        holder.tvName.setText("货主" + cost.order.cargoUser.name + "评价我");
                    }
                    if (cost.order.rate != null && cost.order.rate.size() > 0) {
                        holder.rbStars.setRating((float)cost.order.rate.get(0).grade);
                    }
                    if (cost.order.rate != null && cost.order.rate.size() > 0) {
                        holder.tvContent.setText("\" "+cost.order.rate.get(0).content+" \"");
                    }
                    if (cost != null && cost.order != null) {
                        double showPrice = Arith.sub(cost.order.price, getOrderPrice(cost.order.nodes));
                        // A zero difference shows the full price, as paid only when payStatus is
                        // 2; any other difference is shown as the amount paid.
                        if(showPrice == 0){
                            if (cost.order.payStatus == 2) {
                                holder.tvPrompt.setText("货主已支付运费" + cost.order.price+"元");
                            } else {
                                holder.tvPrompt.setText("运费" + cost.order.price+"元");
                            }
                        }else{
                            holder.tvPrompt.setText("货主已支付运费" + Arith.sub(cost.order.price, getOrderPrice(cost.order.nodes))+"元");
                        }
                    }
                }
            }
        }else{
            if (convertView == null || ((ViewHolder) convertView.getTag()).tvPrice == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ctx).inflate(R.layout.ping_item_frament_spell_fee_price, viewGroup, false);
                holder.tvOrderId = (TextView) convertView.findViewById(R.id.tvOrderId);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
                holder.tvPrompt = (TextView) convertView.findViewById(R.id.tvPrompt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (cost.order != null) {
                holder.tvOrderId.setText(cost.order.orderNo);
                holder.tvName.setText("货主" + cost.order.cargoUser.name + "  " + cost.order.cargoUser.phonenumber);
                double showPrice = Arith.sub(cost.order.price, getOrderPrice(cost.order.nodes));
                holder.tvPrice.setText((showPrice)+ "");
                // A zero amount shows the waiting-for-rating prompt; otherwise the prompt is
                // blanked so a recycled row does not keep it.
                if(showPrice == 0.0){
                    holder.tvPrompt.setText("等待货主评价");
                } else {
                    holder.tvPrompt.setText("");
                }
            }

        }
        return convertView;
    }

    /**
     * Holds the fields of both layouts; each layout fills only its own subset and leaves the rest
     * null, which the reuse checks in getView rely on.
     */
    public class ViewHolder {
        TextView tvOrderId;
        TextView tvName;
        RatingBar rbStars;
        @Bind(R.id.tvContent)
        TextView tvContent;
        TextView tvPrice;
        TextView tvPrompt;
    }



    /**
     * Sums node prices by the current orderType: for 0 it adds nodes with nodeType 1 and payerType
     * "1", otherwise nodes with nodeType 0 and payerType "0"; null or empty nodes give 0.
     */
    private double getOrderPrice(ArrayList<GetTruckerSpellDetailNew.Note> nodes) {
        double orderPrice = 0;
        if (nodes != null && nodes.size() > 0) {
            if(orderType == 0) {
                for (int i = 0; i < nodes.size(); i++) {
                    GetTruckerSpellDetailNew.Note node = nodes.get(i);
                    if (node.nodeType == 1 && "1".equals(node.payerType)) {
                        orderPrice = Arith.add(node.price, orderPrice);
                    }
                }
            }else{
                for (int i = 0; i < nodes.size(); i++) {
                    GetTruckerSpellDetailNew.Note node = nodes.get(i);
                    if (node.nodeType == 0 && "0".equals(node.payerType)) {
                        orderPrice = Arith.add(node.price, orderPrice);
                    }
                }
            }
        }
        return orderPrice;
    }
}
