/*
 * Feeds a list of CouponEntity records to an Android list view, one row per record. setData
 * replaces the backing list and triggers a refresh. getView reuses a recycled row when one is
 * passed in. Otherwise it inflates list_item_coupon_detail and stores its child views in a
 * ViewHolder kept as the row's tag. bindData then fills the date range, value and status image.
 */
package com.ixnevex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.model.CouponEntity;
import com.ixnevex.truck.R;

import java.util.List;

public class CouponAdapter extends BaseAdapter{
	private Context mContext;
	private List<CouponEntity> mData;

	public CouponAdapter(Context context) {
		this.mContext = context;
	}
	
	public void setData(List<CouponEntity> list){
		this.mData = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, as before the first setData call, reports zero rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public CouponEntity getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_coupon_detail, null);
			ViewHolder holder = new ViewHolder();
			holder.date_coupon = (TextView) convertView.findViewById(R.id.date_coupon);
			holder.value_coupon = (TextView) convertView.findViewById(R.id.value_coupon);
			holder.img_coupon = (ImageView) convertView.findViewById(R.id.img_coupon);
			holder.coupon_msg = (TextView) convertView.findViewById(R.id.coupon_msg);
			convertView.setTag(holder);
		}
		
		// New and recycled rows both carry their holder as the tag, so this cast works on either
		// path.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		bindData(position, holder);
		return convertView;
	}
	
	public void bindData(int position, ViewHolder holder) {
		CouponEntity info = getItem(position);
		
		holder.date_coupon.setText(info.getBeginDate()+"-"+info.getEndDate());
		holder.value_coupon.setText(info.getValue());
		// Every branch sets the background, so a recycled row never keeps the previous item's
		// image. Status 3 and 4 each get their own drawable, and any other status falls back to
		// coupon_img_ava.
		if (info.getStatus() == 3) {
			holder.img_coupon.setBackgroundResource(R.drawable.coupon_img_used);
		}else if (info.getStatus() == 4) {
			holder.img_coupon.setBackgroundResource(R.drawable.coupon_img_expire);
		}else{
			holder.img_coupon.setBackgroundResource(R.drawable.coupon_img_ava);
		}
	}
	
	public class ViewHolder{
		ImageView img_coupon;
		TextView coupon_msg,date_coupon,value_coupon;
	}

}
