/*
 * Shows receipt photos as image rows, loading each photo's bigUrl through a shared BitmapUtils
 * that uses one default image both while loading and on failure. Entries of type 1 show an add
 * placeholder instead. Data comes from the two-argument constructor, from setData, which copies
 * the list and refreshes, or from addData, which appends but does not call notifyDataSetChanged,
 * so the caller must.
 */
package com.ixnevex.ping.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.fenriria.xutils.BitmapUtils;

import com.ixnevex.ping.model.GetPhotoByNode;
import com.ixnevex.truck.R;

import java.util.ArrayList;

/**
 * Description:查看回单
 */
public class SeeReciptAdapter extends BaseAdapter {

    private ArrayList<GetPhotoByNode.Photo> mDataList;
    Context ctx;
    BitmapUtils bitmapUtils;

    /**
     * Keeps the caller's list itself rather than a copy. The one-argument constructor leaves the
     * list null, which getCount reads as zero rows.
     */
    public SeeReciptAdapter(Context ctx, ArrayList<GetPhotoByNode.Photo> pho) {
        this.ctx = ctx;
        bitmapUtils = new BitmapUtils(ctx);
        bitmapUtils.configDefaultLoadingImage(R.drawable.images);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.images);
        mDataList = pho;
    }

    public SeeReciptAdapter(Context ctx) {
        this.ctx = ctx;
        bitmapUtils = new BitmapUtils(ctx);
        bitmapUtils.configDefaultLoadingImage(R.drawable.images);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.images);
    }

    //设置数据表中的数据
    public void setData(ArrayList<GetPhotoByNode.Photo> data) {
        // Null or empty input clears the current list in place; any other input replaces it with a
        // copy.
        if (data == null || data.size() == 0) {
            if (mDataList != null && mDataList.size() > 0) {
                mDataList.clear();
            }
        } else {
            mDataList = new ArrayList<GetPhotoByNode.Photo>(data);
        }
        notifyDataSetChanged();
    }

    //增加数据
    public void addData(ArrayList<GetPhotoByNode.Photo> data) {
        // Null or empty input is ignored, and the list is created on first use. While the list is
        // still the one passed to the constructor, appending also changes the caller's list.
        if (data != null && data.size() > 0) {
            if (mDataList == null) {
                mDataList = new ArrayList<GetPhotoByNode.Photo>();
            }
            mDataList.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ping_item_photo, parent, false);
            holder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row is bound to the photo at its own position, so a recycled view never keeps
        // the image it last showed.
        if (position < getCount()) {
            GetPhotoByNode.Photo file = mDataList.get(position);
            // Type 1 entries use a fresh BitmapUtils configured with the add image, which leaves
            // the shared instance's default images unchanged.
            if (file.type == 1) {
                Log.e("======", "======= getView  file " + file.type + " " + file.bigUrl);
                // 显示添加占位图
                BitmapUtils uUtils = new BitmapUtils(ctx);
                uUtils.configDefaultLoadingImage(R.drawable.tianjia);
                uUtils.configDefaultLoadFailedImage(R.drawable.tianjia);
                uUtils.display(holder.imgPhoto, "");
            } else {
                Log.e("======", "======= getView  file " + file.bigUrl);
                bitmapUtils.display(holder.imgPhoto, file.bigUrl);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView imgPhoto;

    }


}
