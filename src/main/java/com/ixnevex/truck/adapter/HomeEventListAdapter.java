/*
 * Shows the home-page activity entries as rows of titles separated by divider lines. A click on a
 * row opens CommonWebViewActivity with that entry's url and title. The adapter keeps the list
 * reference it is given and reads from it on every call.
 */
package com.ixnevex.truck.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.model.home.GetTruckUserHomePageResponse;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;

import java.util.List;

public class HomeEventListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<GetTruckUserHomePageResponse.ActiveList> objects;
    private Context context;

    public HomeEventListAdapter(Context context, List<GetTruckUserHomePageResponse.ActiveList> resources) {

        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        objects = resources;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public GetTruckUserHomePageResponse.ActiveList getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: the holder is built only for a freshly inflated view, and a reused
        // view brings back its stored holder through its tag.
        if (convertView == null) {
            // The view is inflated with no parent, so its layout is not attached to the list at
            // this point.
            convertView = layoutInflater.inflate(R.layout.adapter_home_event, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvEventTitle = (TextView)convertView.findViewById(R.id.tvEventTitle);
            viewHolder.viewLine = convertView.findViewById(R.id.viewLine);
            convertView.setTag(viewHolder);
        }
        initializeViews(getItem(position), (ViewHolder)convertView.getTag(),position);
        // The listener is replaced on every bind so that a recycled row opens its current
        // position's entry and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is read from the list when the row is clicked, and an empty or null url
                // makes the click do nothing.
                String url = getItem(position).Url;
                if(!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    Bundle b = new Bundle();
                    // The extras carry a fixed source label along with the url and title that the
                    // web view activity reads.
                    b.putString("source","首页");
                    b.putString("url", url);
                    b.putString("title", getItem(position).Title);
                    intent.putExtras(b);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }


    private void initializeViews(GetTruckUserHomePageResponse.ActiveList bean, ViewHolder holder, int postion) {
        holder.tvEventTitle.setText(bean.Title);
       // Only the last row hides its divider. With three entries, positions 0 and 1 show the line
       // and position 2 does not.
       holder.viewLine.setVisibility(postion == objects.size() - 1 ? View.GONE : View.VISIBLE);
    }

    protected class ViewHolder {
        private TextView tvEventTitle;
        private View viewLine;
    }


}
