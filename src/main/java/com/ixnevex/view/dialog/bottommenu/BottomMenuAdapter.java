/*
 * BottomMenuAdapter renders BottomMenuItem rows for a ListView. Each row shows its text, an
 * optional drawable beside the text, an arrow or a check icon, and a background chosen by the top
 * and bottom shape flags. Selection lives in each item's public selected flag, and currentPosition
 * mirrors the selected row. setCurrentPosition and noOneSelected change those flags, and
 * getSeletedValue reads the row's content back.
 */
package com.ixnevex.view.dialog.bottommenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.truck.R;
import com.ixnevex.util.GenericUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuAdapter extends BaseAdapter {

    private List<BottomMenuItem> list = new ArrayList<>();
    private boolean showTopShape = false ;
    private boolean showBottomShape = false ;
    /**
     * -1 means no row is selected; getView also updates this field when it draws a selected row.
     */
    protected int currentPosition = -1;
    private Context context;

    public BottomMenuAdapter(Context context, List<BottomMenuItem> list,boolean showTopShape) {
        this.context = context;
        // Stores the caller's list reference, so changes to items, such as the selected flags, are
        // shared with the caller.
        this.list = list;
        this.showTopShape = showTopShape;
    }

    public BottomMenuAdapter(Context context, List<BottomMenuItem> list) {
        this(context,list,false);
    }

    /**
     * 设置菜单数据
     * @param rankList
     */
    public void setList(List<BottomMenuItem> rankList){
        this.list = rankList;
        notifyDataSetChanged();
    }
    /**
     * Clears every item's selected flag and the tracked position, then redraws.
     */
    public void noOneSelected(){
        for(int i =0 ;i<list.size();i++){
            list.get(i).selected = false ;
        }
        currentPosition = -1;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A list that GenericUtil.isEmpty treats as empty shows no rows.
        return GenericUtil.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list == null ? null : list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Toggles the row and clears all the others, so at most one row stays selected.
     * currentPosition is set to the row when it ends up selected, and to -1 otherwise.
     */
    public void setCurrentPosition(int currentPosition) {

        // position must lie between 0 and size - 1. Toggling twice on the same row ends with
        // nothing selected and currentPosition at -1.
        list.get(currentPosition).selected = !list.get(currentPosition).selected ;
        setOtherUnSelected(currentPosition);
        if(list.get(currentPosition).selected){
            this.currentPosition = currentPosition;
        }else{
            this.currentPosition = -1;
        }
        notifyDataSetChanged();
    }
    private void setOtherUnSelected(int position){
        for(int i = 0 ;i<list.size();i++){
            if(i != position){
                list.get(i).selected =false;
            }
        }
    }
    /**
     * Returns "" when no row is selected or the position is out of range.
     */
    public String getSeletedValue(){
        return currentPosition >=0 && currentPosition< list.size() ? list.get(currentPosition).getContent():"";
    }
    /**
     * Once set, the last row gets the bottom rounded shape and the other rows plain white; this
     * cannot be turned off.
     */
    public void showShape(){
        this.showBottomShape = true ;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_dialog_bottom_menu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        BottomMenuItem bean = list.get(position);
        if(bean != null){
            holder.tvName.setText(bean.getContent());
        }
        if(showBottomShape){
            if(position == getCount() -1){
                holder.llytItem.setBackgroundResource(R.drawable.left_right_bottom_white_shape);
            }else{
                holder.llytItem.setBackgroundResource(R.color.white);
            }

        }
        // Row 0 with the top shape overrides the background set just above. Without the bottom
        // shape, other rows get back the layout's own background, because recycled views may still
        // carry a shape from an earlier row.
        if(showTopShape && position == 0){
            holder.llytItem.setBackgroundResource(R.drawable.left_right_top_white_shape);
        }else if(!showBottomShape){
            holder.llytItem.setBackgroundDrawable(holder.defaultBackground);
        }
        //判断是显示对号还是显示向右的箭头
        if(!bean.isSelectedEnable()){
            holder.ivRightIc.setImageResource(R.drawable.ic_arrow_right);
        }else{
            if(bean.selected){
                currentPosition = position ;
                holder.ivRightIc.setImageResource(R.drawable.ic_right_selected);
            }else{
                holder.ivRightIc.setImageResource(R.drawable.ic_right_normal);
            }

        }



        // Cleared first because recycled views may keep an earlier row's drawable; a drawable is
        // set only for left or right gravity and a positive resource.
        holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if(bean.getTextDrawable()>0){
            if(bean.getGravity() == BottomMenuItem.Gravity.left){
                holder.tvName.setCompoundDrawablesWithIntrinsicBounds(bean.getTextDrawable(), 0, 0, 0);
            }else if(bean.getGravity() == BottomMenuItem.Gravity.right){
                holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, bean.getTextDrawable(), 0);
            }
        }

        return convertView;
    }

    /**
     * Caches the row views. defaultBackground is captured right after inflation, before any
     * background is replaced.
     */
    static final class ViewHolder {
        TextView tvName;
        LinearLayout llytItem;
        ImageView ivRightIc ;
        Drawable defaultBackground;

        ViewHolder(View view) {
            this.tvName = (TextView) view.findViewById(R.id.tv_name);
            this.llytItem = (LinearLayout) view.findViewById(R.id.llyt_list_item);
            this.ivRightIc = (ImageView) view.findViewById(R.id.iv_dialog_right_ic);
            this.defaultBackground = llytItem.getBackground();

        }

    }

}
