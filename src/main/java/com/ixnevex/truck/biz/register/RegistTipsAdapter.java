/*
 * Adapter for a horizontal row of numbered step labels where at most one is highlighted. A Boolean
 * flag list kept parallel to the text list holds the selection; the constructor fills it and
 * setSelect rewrites it and redraws every row. Binding reads both lists by position, numbers rows
 * from 1, sizes each row from a quarter of the screen width and hides the trailing image on the
 * last row.
 */
package com.ixnevex.truck.biz.register;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class RegistTipsAdapter extends RecyclerView.Adapter<RegistTipsAdapter.RegistTipsViewHolder> {

    private List<String> listMsg;
    private List<Boolean> isSelects;
    private Context context;
    private int width;

    public RegistTipsAdapter(Context context, List<String> listMsg, int poi) {
        this.context = context;
        this.listMsg = listMsg;
        // One flag per message; only index poi is true, so a poi outside 0..size-1 leaves every
        // row unselected.
        isSelects = new ArrayList<>(listMsg.size());
        for (int i = 0; i < listMsg.size(); i++) {
            isSelects.add(i, poi == i);
        }
        int ScreenW = AndroidUtil.getDisplayMetrics(context).widthPixels;
        // Base row width, e.g. a 1080 px wide screen gives 270.
        width = ScreenW / 4;
    }

    @Override
    public RegistTipsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_tips_register, null);
        RegistTipsViewHolder holder = new RegistTipsViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(RegistTipsViewHolder holder, int position) {
        boolean isSel = isSelects.get(position);
        String text = listMsg.get(position);
        holder.tipsCircle.setText(String.valueOf(position + 1));
        holder.tipsText.setText(text);
        holder.tipsCircle.setSelected(isSel);
        holder.tipsText.setSelected(isSel);
        // With d = dip2px(context, 30), row 3 gets width - d and every other row width + d/3,
        // since the division binds before the addition; width 270 and d 90 give 180 and 300.
        if (position == 3) {
            holder.tipslayout.setLayoutParams(new RelativeLayout.LayoutParams(width - AndroidUtil.dip2px(context, 30), RelativeLayout.LayoutParams.WRAP_CONTENT));
        } else {
            holder.tipslayout.setLayoutParams(new RelativeLayout.LayoutParams(width + AndroidUtil.dip2px(context, 30) / 3, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        holder.tipslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both branches are set because holders are recycled, so a holder that showed the last row
        // must show the image again elsewhere.
        if(position==listMsg.size()-1){
            holder.tips_img.setVisibility(View.GONE);
        } else {
            holder.tips_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears every flag except poi, then redraws all rows so the old highlight is removed too.
     */
    public void setSelect(int poi) {
        for (int i = 0; i < isSelects.size(); i++) {
            isSelects.set(i, poi == i);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listMsg == null ? 0 : listMsg.size();
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, so they are non-null once the
     * holder exists.
     */
    static class RegistTipsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tips_circle)
        TextView tipsCircle;
        @Bind(R.id.tips_text)
        TextView tipsText;
        @Bind(R.id.tipslayout)
        RelativeLayout tipslayout;
        @Bind(R.id.tips_img)
        ImageView tips_img;
        public RegistTipsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
