/*
 * Lists MsgEntity messages in message_list_item rows with title and creation date. Clickable
 * messages also get a navigation icon and, when unread, a marker. setData either replaces or
 * appends to the one list object the adapter holds, and it can mark one entry read before
 * redrawing.
 */
package com.ixnevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.util.ViewHolder;
import com.ixnevex.model.MsgEntity;
import com.ixnevex.truck.R;

import java.util.ArrayList;
import java.util.List;

public class MsgListAdapter extends BaseAdapter {
	/**
	 * The constructor keeps the caller's list reference, and setData later clears and appends to
	 * that same object.
	 */
	private ArrayList<MsgEntity> msgEntities;
	private Context context;

	public MsgListAdapter(ArrayList<MsgEntity> list,Context context) {
		this.msgEntities = list;
		this.context = context;
	}

	/**
	 * A flag of true clears the list before adding, and false appends. poi is 1-based and -1 means
	 * no change; e.g. poi 3 marks index 2 read, after the new items are added.
	 */
	public void setData(List<MsgEntity> list,boolean flag,int poi) {
		if(flag == true){
			msgEntities.clear();
		}
		msgEntities.addAll(list);
		if(poi != -1){
			msgEntities.get(poi -1).setIsReaded("true");
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return msgEntities == null ? 0
				: msgEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return msgEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgEntity msgEntity = msgEntities.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_list_item, null);
		}

		TextView title = ViewHolder.get(convertView, R.id.title);
		TextView time = ViewHolder.get(convertView, R.id.time);
		ImageView show_nav = ViewHolder.get(convertView, R.id.show_nav);
		RelativeLayout show_new = ViewHolder.get(convertView, R.id.show_new);

		title.setText(msgEntity.getTitle());
		time.setText(msgEntity.getCreateDateStr());

		// Flags are compared as strings. A non-clickable message hides both icons whatever its
		// read state, and only an isReaded of exactly "false" shows the marker.
		if (msgEntity.getCanClick().equals("true")) {
			show_nav.setVisibility(View.VISIBLE);
			if (msgEntity.getIsReaded().equals("false")) {
				show_new.setVisibility(View.VISIBLE);
			} else {
				show_new.setVisibility(View.GONE);
			}
		} else {
			show_nav.setVisibility(View.GONE);
			show_new.setVisibility(View.GONE);
		}

		return convertView;
	}
}
