/*
 * Feeds a list of invited-person records into an Android list view, with one row per record. Each
 * row shows the phone number and date, plus either "+prize" for an activated person or the remark
 * text for one who isn't. setList swaps the list reference and addList appends to it, but neither
 * calls notifyDataSetChanged, so the caller must do that to refresh the view. getView reuses
 * recycled rows through a ViewHolder stored as the row's tag.
 */
package com.ixnevex.truck.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.truck.R;
import com.ixnevex.truck.account.bean.InvitePersionResponse;
import com.ixnevex.util.GenericUtil;

import java.util.ArrayList;
import java.util.List;

public class InvitationAdapter extends BaseAdapter {
	
	private Context ctx;
	
	/**
	 * The constructor replaces this default, so addList appends into the caller's own list and
	 * throws if a null list was passed in or set.
	 */
	private List<InvitePersionResponse.InvitationPersonBean> list = new ArrayList<InvitePersionResponse.InvitationPersonBean>();
	
	public InvitationAdapter(List<InvitePersionResponse.InvitationPersonBean> list, Context ctx) {
		this.list = list;
		this.ctx = ctx;
	}

	public void setList(List<InvitePersionResponse.InvitationPersonBean> list) {
		this.list = list;
	}
	
	public void addList(List<InvitePersionResponse.InvitationPersonBean> list) {
		this.list.addAll(list);
	}

	@Override
	public int getCount() {
		// A list that GenericUtil.isEmpty accepts counts as zero rows, so size() is not called on
		// it.
		return GenericUtil.isEmpty(list) ? 0 : list.size() ;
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
		ViewHolder holder = null;
		// Inflation and the findViewById lookups happen only for a new row; a recycled row gets
		// its holder back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(ctx).inflate(R.layout.listitem_invitation, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag(); 
		}
		InvitePersionResponse.InvitationPersonBean bean = list.get(position);
		// A null entry leaves whatever text the recycled row showed before.
		if(bean != null){
			holder.phone.setText(bean.PhoneNumber);
			// Both views get their visibility set on every pass because a recycled row may carry
			// the other state. For example, Prize "5" shows "+5".
			if(bean.Actived){
				holder.status.setVisibility(View.GONE);
				holder.value.setVisibility(View.VISIBLE);
				holder.value.setText("+" + bean.Prize);
			}else{
				holder.status.setText(bean.Remark);
				holder.status.setVisibility(View.VISIBLE);
				holder.value.setVisibility(View.GONE);
			}
			holder.date.setText(bean.CreateDate);
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView phone;
		TextView status;
		TextView value;
		TextView date;
		
		public ViewHolder(View view){
			phone = (TextView) view.findViewById(R.id.tv_invitation_phone);
			status = (TextView) view.findViewById(R.id.tv_status);
			value = (TextView) view.findViewById(R.id.tv_value);
			date = (TextView) view.findViewById(R.id.tv_date);
		}
	}

}
