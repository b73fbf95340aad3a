/*
 * Shows a vertical timeline of order record strings in a RecyclerView. The first entry is
 * highlighted and a connecting line runs down to the last entry. Both colours are resolved once in
 * the constructor and reused on every bind. The list passed in is read directly, so it must not
 * change without the adapter being notified.
 */
package com.ixnevex.truck.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnevex.truck.R;

import java.util.List;

public class OrderRecordAdapter extends RecyclerView.Adapter<OrderRecordAdapter.OrderRecordViewHolder> {
    private Context mContext;
    private List<String> list;
    private int colorGreen;
    private int colorGrey6;

    public OrderRecordAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
        colorGreen = mContext.getResources().getColor(R.color.text_color_3fa05c);
        colorGrey6 = mContext.getResources().getColor(R.color.grey_6);
    }

    @Override
    public OrderRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the parent's layout params are not applied at
        // this point.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_record, null);
        OrderRecordViewHolder holder = new OrderRecordViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(OrderRecordViewHolder holder, int position) {
        holder.ivIndicator.setImageResource(position == 0 ? R.drawable.round_green : R.drawable.round_grey);
        holder.tvRecord.setTextColor(position == 0 ? colorGreen : colorGrey6);
        holder.line.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        holder.tvRecord.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called with it.
        return list== null ? 0 :list.size();
    }

    static class OrderRecordViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.tvTime)
        TextView tvTime;
        @Bind(R.id.tvRecord)
        TextView tvRecord;
        @Bind(R.id.line)
        View line;
        @Bind(R.id.ivIndicator)
        ImageView ivIndicator;

        /**
         * ButterKnife fills the annotated fields from the row view, and the bind code above
         * depends on that before it touches any of them.
         */
        OrderRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }
}
