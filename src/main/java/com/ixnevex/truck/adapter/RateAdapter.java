/*
 * Feeds a list of rating entries into list rows. Each row shows a star rating, the phone number
 * above the rate text, the creation date, and separator lines whose visibility depends on the
 * row's position. Rows are inflated once and then recycled through a ViewHolder stored as the
 * view's tag, so every bind resets all fields and line visibilities. setData swaps in a new list
 * and asks the list view to redraw.
 */
package com.ixnevex.truck.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnevex.base.view.NewTextView;
import com.ixnevex.model.rate.RateContentResponse;
import com.ixnevex.truck.R;
import com.ixnevex.view.RatingBarRelativeLayout;

import java.util.ArrayList;

public class RateAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference; it may be null, in which case getCount reports zero rows.
     */
    private ArrayList<RateContentResponse.RateEntity> list;
    private Context ctx;
    private Drawable good, bad;

    public RateAdapter(ArrayList<RateContentResponse.RateEntity> list, Context ctx, Drawable good, Drawable bad) {
        this.list = list;
        this.ctx = ctx;
        this.good = good;
        this.bad = bad;
    }

	/**
	 * A null or empty list is ignored and the previous rows stay, but notifyDataSetChanged is
	 * still called.
	 */
	public void setData(ArrayList<RateContentResponse.RateEntity> list) {
		if (list != null && list.size() > 0)
			this.list = list;
		notifyDataSetChanged();
	}

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        RateContentResponse.RateEntity re = list.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.rate_list_item, null);
            vh.content = (NewTextView) convertView.findViewById(R.id.rate_list_content);
            vh.time = (NewTextView) convertView.findViewById(R.id.rate_list_time);
            vh.lineTop = convertView.findViewById(R.id.LineTop);
            vh.lineTopSecond = convertView.findViewById(R.id.lineTopSecond);
            vh.lineBottom = convertView.findViewById(R.id.LineBottom);
            vh.layoutRate = (RatingBarRelativeLayout) convertView.findViewById(R.id.layoutRate);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.layoutRate.setStar(re.getRateStar());
        vh.content.setText(re.getPhoneNumber() + "\n" + re.getRateContent());
        vh.time.setText(re.getCreateDate());
        // Visibility is set on every bind, including the default cases, because a recycled row may
        // still carry the state of another position; INVISIBLE keeps the line's space while GONE
        // removes it.
        vh.lineTop.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);//第一个item显示线
        vh.lineTopSecond.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // For five rows, only position 4 shows the bottom line.
        vh.lineBottom.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.INVISIBLE);//最后一个item显示线
        if (position == 0 && list.size() == 1) { //如果只有一个item，都要显示线
            vh.lineTop.setVisibility(View.VISIBLE);
            vh.lineTopSecond.setVisibility(View.GONE);
            vh.lineBottom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        NewTextView content, time;
        View lineTop, lineTopSecond, lineBottom;
        RatingBarRelativeLayout layoutRate;
    }
}
