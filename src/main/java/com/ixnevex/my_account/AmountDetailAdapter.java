/*
 * Shows amount detail entries as rows with a description, a date and a signed amount. The caller
 * hands in the list through setData, which triggers a redraw; getView then inflates or reuses a
 * row and fills it through bindData. A per-row holder stored as the view tag keeps the three text
 * views, so each is looked up only once per inflated row.
 */
package com.ixnevex.my_account;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.truck.R;

import java.util.List;

/**
 * 明细数据
 */
public class AmountDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<AmountDetailInfo> mData;

    public AmountDetailAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only the list is stored; the caller keeps ownership, and a null list shows as no rows.
     */
    public void setData(List<AmountDetailInfo> data, int type) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public AmountDetailInfo getItem(int i) {
        // Returns null when no data has been set; getCount is 0 in that case, so no row is asked
        // for.
        return mData == null ? null : (AmountDetailInfo) mData.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The holder is created only for a new view; a recycled view already carries one as its
        // tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.list_item_amount_detail, null);
            holder = new ViewHolder();
            holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            view.setTag(holder);
        }
        bindData(i, (ViewHolder) view.getTag());
        return view;
    }

    /**
     * A payment_success entry with amount 30 shows "-30" in green, and a receipt_success entry
     * shows "+30" in black. For any other status the amount view is not touched, so it keeps the
     * text and colour it last had.
     */
    public void bindData(int i, ViewHolder holder) {
        AmountDetailInfo data = getItem(i);
        holder.tv_desc.setText(data.getDesc());
        holder.tv_date.setText(data.getDate());
        if (data.getStatus() == DealStatus.payment_success) {
            holder.tv_amount.setText("-" + data.getAmount());
            holder.tv_amount.setTextColor(Color.GREEN);
        } else if (data.getStatus() == DealStatus.receipt_success) {
            holder.tv_amount.setText("+" + data.getAmount());
            holder.tv_amount.setTextColor(Color.BLACK);
        }
    }


    /**
     * Caches the row's text views so binding needs no findViewById calls.
     */
    static class ViewHolder {
        public TextView tv_amount;
        public TextView tv_date;
        public TextView tv_desc;
    }
}
