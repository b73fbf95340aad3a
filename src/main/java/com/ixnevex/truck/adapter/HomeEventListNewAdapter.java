/*
 * Lists advertisement banners as titled rows, with a "new" marker on each banner not yet read and
 * a divider between rows. Clicking a banner that has a click url marks it read on the server and
 * locally, refreshes the list, and opens CommonWebViewActivity. The read flag lives on the banner
 * objects in the shared list, so the marker stays hidden for as long as those objects are kept.
 */
package com.ixnevex.truck.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.home.AdvertisementResponse;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeEventListNewAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<AdvertisementResponse.DataEntity.BannersEntity> objects;
    private Context context;

    public HomeEventListNewAdapter(Context context, List<AdvertisementResponse.DataEntity.BannersEntity> resources) {

        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        objects = resources;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public AdvertisementResponse.DataEntity.BannersEntity getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_home_event, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvEventTitle = (TextView)convertView.findViewById(R.id.tvEventTitle);
            viewHolder.tvNew = (TextView) convertView.findViewById(R.id.tvNew);
            viewHolder.viewLine = convertView.findViewById(R.id.viewLine);
            convertView.setTag(viewHolder);
        }
        // bean is final so the click listener can read and update the same banner object.
        final
        AdvertisementResponse.DataEntity.BannersEntity bean = getItem(position);
        // For a null entry the row is returned without binding its views or setting a listener.
        if(bean != null) {
            initializeViews(bean, (ViewHolder) convertView.getTag(), position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(getItem(position).getClickUrl())) {
                        // Only the first click on a banner sends the read request. The local flag
                        // is set right away, without waiting for the server, and
                        // notifyDataSetChanged redraws the rows so tvNew disappears.
                        if(!bean.IsRead) {
                            setRead(bean.getBannerId());
                            bean.IsRead = true;
                            notifyDataSetChanged();
                        }
                        // The fixed string is the back label for the web view, and the banner
                        // itself is also passed to the activity.
                        context.startActivity(CommonWebViewActivity.getIntent(context, getItem(position).getClickUrl(), "返回", bean.getTitle(), bean));

                    }
                }
            });
        }
        return convertView;
    }


    private void initializeViews(AdvertisementResponse.DataEntity.BannersEntity bean, ViewHolder holder, int postion) {
        holder.tvEventTitle.setText(bean.getTitle());
        holder.viewLine.setVisibility(postion == objects.size() - 1 ? View.GONE : View.VISIBLE);
        // tvNew stays visible while IsRead is false and is hidden once it becomes true.
        holder.tvNew.setVisibility(bean.IsRead ? View.GONE : View.VISIBLE);
    }

    protected class ViewHolder {
        private TextView tvEventTitle;
        private View viewLine;
        private TextView tvNew;
    }

    /**
     * Posts a JSON body with the user id from UserInfoCommon, userType 2 and the banner id under
     * request code 1001. All three callbacks are empty, so whether the request succeeds or fails
     * does not change what the adapter shows.
     */
    private void setRead(String bannerid) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", UserInfoCommon.getInstance(context).getUserID());
        map.put("userType", 2);
        map.put("bannerid", bannerid);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.ReadAdvertisement.getUrl(), JsonUtil.toJson(map), 1001, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, String responseData) {


            }

            @Override
            public void onFailure(int requestCode, int errorCode) {

            }
        });

    }
}
