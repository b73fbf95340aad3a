/*
 * Feeds a ListView with contact rows showing name and phone in two styles, company, star rating,
 * avatar and a delete control. The list is held by reference: setData(list) replaces it and
 * removeData clears it, and both notify the view. setData with a response object only switches a
 * freeze flag that hides the delete control on every row. A tap on delete reports the row position
 * to the listener's first callback.
 */
package com.ixnevex.truck.biz.setting.busyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.ping.widget.RoundAngleImageView;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.ping.common.ImageHelper;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.busyer.model.CargoInfoResponse;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.view.RatingBarRelativeLayout;

import java.util.List;

public class CargoInfoAdapter extends BaseAdapter {

    Context ctx;
    private List<CargoInfoResponse.CargoInfo> mList;
    private TruckInfoAdapterListener adapterListener;

    private boolean isFreeze = false;

    public void setData(CargoInfoResponse truckResponse) {
        // Only the error code is read: 52 turns freeze mode on, any other value turns it off, and
        // the shown list is left unchanged.
        isFreeze = (truckResponse.ErrCode == 52);
        notifyDataSetChanged();
    }

    /**
     * Shows this list from now on (the adapter keeps the caller's list reference).
     */
    public void setData(List<CargoInfoResponse.CargoInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void removeData() {
        // Clears in place, so the list object handed in through the constructor or setData is
        // emptied for its owner too.
        mList.clear();
        notifyDataSetChanged();
    }

    public interface TruckInfoAdapterListener {
        void onNotiClickListenerFirst(int position);

        void onNotiClickListenerSenond(int position);
    }

    /**
     * Paired with nameSize by index: the name segment is drawn in black at 16 and the phone
     * segment in grey_6 at 14.
     */
    private int[] nameColor;
    private int[] nameSize = new int[]{16, 14};

    public CargoInfoAdapter(Context context, List<CargoInfoResponse.CargoInfo> list, TruckInfoAdapterListener adapterListener) {
        this.ctx = context;
        this.mList = list;
        this.adapterListener = adapterListener;
        nameColor = new int[]{
                context.getResources().getColor(R.color.black),
                context.getResources().getColor(R.color.grey_6),
        };
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a slot and not to a particular
        // contact.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.cargo_info_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because a recycled row still carries the visibility from its previous
        // use.
        holder.mTvDelete.setVisibility(isFreeze ? View.GONE : View.VISIBLE);

        CargoInfoResponse.CargoInfo obj = mList.get(position);

        // A null or empty phone becomes "", so the grey segment is blank; a name "A" with no phone
        // renders as "A  " and nothing after it.
        String phoneNums = TextUtils.isEmpty(obj.PhoneNumber) ? "" : obj.PhoneNumber;
        AndroidUtil.setTextSizeColor(holder.mTvName, new String[]{String.format("%s  ", obj.Name), phoneNums},
                nameColor, nameSize);
        holder.mLayoutRate.initData(obj.StarRating);

        // Reset to the default first so a recycled row never keeps an older avatar; a load is then
        // started for each photo keyed "Cargohead", not only the first.
        holder.mIvAvatar.setImageResource(R.drawable.default_avatar);
        if (obj.Photos != null && obj.Photos.size() > 0) {
            for (int i = 0; i < obj.Photos.size(); i++) {
                if ("Cargohead".equals(obj.Photos.get(i).Key)) {
                    String purl = ServerUrl.getCargoHeadUrl() + obj.Photos.get(i).Value;
                    ImageHelper.getInstance().displayWithCache(holder.mIvAvatar, purl);
                }
            }
        } else {
            holder.mIvAvatar.setImageResource(R.drawable.default_avatar);
        }

        // Replaced on each bind so the captured position always matches the row now shown.
        holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterListener.onNotiClickListenerFirst(position);
            }
        });

        holder.mTvCompany.setText(obj.Enterprise);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_avatar)
        RoundAngleImageView mIvAvatar;
        @Bind(R.id.tvName)
        TextView mTvName;
        @Bind(R.id.tvCompany)
        TextView mTvCompany;
        @Bind(R.id.layoutRate)
        RatingBarRelativeLayout mLayoutRate;
        @Bind(R.id.tvDelete)
        TextView mTvDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
