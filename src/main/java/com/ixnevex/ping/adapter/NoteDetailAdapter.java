/*
 * Builds one detail card per LoadNode: address, a goods summary, inventory or value-added
 * services, cargo notes, contact, the delivery-collection amount, and a panel chosen by the node's
 * status. setData copies the supplied list and redraws the list. getView reuses rows through a
 * ViewHolder kept in each view's tag, and shows or hides each card row depending on whether its
 * source field is empty. Taps on the card's modify-goods button, or on the one inside the inflated
 * price panel, go to the listener set with setOnBtnClickListener, along with the node and its
 * position; with no listener set, the taps do nothing.
 */
package com.ixnevex.ping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.Constants;

import com.ixnevex.ping.model.LoadNode;
import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list itself, while setData swaps in a new ArrayList copy,
     * so after setData the caller's list and the adapter's rows are separate.
     */
    private ArrayList<LoadNode> mDataList;
    Context ctx;

    public NoteDetailAdapter(Context ctx, ArrayList<LoadNode> dataList) {
        this.ctx = ctx;
        this.mDataList = dataList;
    }

    /**
     * A non-empty list is copied into mDataList; a null or empty list leaves the current rows in
     * place. Either way notifyDataSetChanged runs, so the ListView rebinds its visible rows.
     */
    public void setData(List<LoadNode> list) {
        if (list == null || list.size() == 0) {
            if (list != null && list.size() > 0) {
                list.clear();
            }

        } else {
            mDataList = new ArrayList<LoadNode>(list);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null data counts as zero rows, so the list renders empty before any data arrives.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points to a different node once setData changes
        // the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // On first use of a row view, the layout is inflated against parent without attaching it
        // (the ListView attaches it), and every child lookup is cached in a ViewHolder stored as
        // the tag; recycled views take the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(ctx).inflate(R.layout.ping_item_zhuang_goods, parent, false);

            holder.tvCollectionMoney = (TextView) convertView.findViewById(R.id.tvCollectionMoney);
            holder.tvExtra = (TextView) convertView.findViewById(R.id.tvExtra);
            holder.tvGoodsIntro = (TextView) convertView.findViewById(R.id.tvGoodsIntro);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            holder.tvModifyGoods = (TextView) convertView.findViewById(R.id.tvModifyGoods);
            holder.layoutInclude = (LinearLayout) convertView.findViewById(R.id.layoutInclude);

            holder.tvContact = (TextView) convertView.findViewById(R.id.tvContact);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);

            holder.layoutCollection = (RelativeLayout) convertView.findViewById(R.id.layoutCollection);
            holder.layoutInventory = (RelativeLayout) convertView.findViewById(R.id.layoutInventory);
            holder.layoutRowTime = (RelativeLayout) convertView.findViewById(R.id.layoutRowTime);
            holder.layoutWarn = (RelativeLayout) convertView.findViewById(R.id.layoutWarn);
            holder.layoutContact = (RelativeLayout) convertView.findViewById(R.id.layoutContact);
            holder.layoutAdress = (RelativeLayout) convertView.findViewById(R.id.layoutAdress);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // note is final because the click listeners created below capture it together with
        // position.
        final LoadNode note = mDataList.get(position);

        // 地址
        String addr = AndroidUtil.getShowAddress(note.address, note.addressName);
        // AndroidUtil.getShowAddress builds the shown text from address and addressName; an empty
        // result hides the whole address row.
        if (TextUtils.isEmpty(addr)) {
            holder.layoutAdress.setVisibility(View.GONE);
        } else {
            holder.layoutAdress.setVisibility(View.VISIBLE);
            holder.tvAddress.setText(addr);
        }
        // 货物类型
        if (note.nodeServe != null) {
            // When goodsType is set, the first row joins goodsType, the volume followed by 方 and
            // weigth followed by 公斤, separated by ", ".
            if (TextUtils.isEmpty(note.nodeServe.goodsType)) {
                holder.layoutRowTime.setVisibility(View.GONE);
            } else {
                holder.layoutRowTime.setVisibility(View.VISIBLE);
                holder.tvGoodsIntro.setText(new StringBuilder().append(note.nodeServe.goodsType).append(", ").append(note.nodeServe.volume)
                        .append("方, ").append(note.nodeServe.weigth).append("公斤"));
            }
            // 清单
            if (TextUtils.isEmpty(note.nodeServe.extra)) {
                holder.layoutInventory.setVisibility(View.GONE);
            } else {
                holder.layoutInventory.setVisibility(View.VISIBLE);
                holder.tvExtra.setText(note.nodeServe.extra);
            }
            // 注意事项
            if (TextUtils.isEmpty(note.nodeServe.cargoNote)) {
                holder.layoutWarn.setVisibility(View.GONE);
            } else {
                holder.tvMessage.setText(note.nodeServe.cargoNote);
                holder.layoutWarn.setVisibility(View.VISIBLE);
            }
            // 联系人
            if (TextUtils.isEmpty(note.nodeServe.contcatName)) {
                holder.layoutContact.setVisibility(View.GONE);
            } else {
                holder.layoutContact.setVisibility(View.VISIBLE);
                // The contact line is the name, a space, then the phone; only the name decides
                // whether the row is shown.
                holder.tvContact.setText(note.nodeServe.contcatName + " " + note.nodeServe.phone);
            }

            StringBuilder builder = new StringBuilder("");
            // Each entry is appended with ", " after it, e.g. ["A", "B"] builds "A, B, " (length
            // 6), and the substring below cuts the last two characters to give "A, B".
            if (note.nodeServe.valueAdd != null && note.nodeServe.valueAdd.size() > 0) {
                for (int i = 0; i < note.nodeServe.valueAdd.size(); i++) {
                    String ss = note.nodeServe.valueAdd.get(i);
                    builder.append(ss).append(", ");
                }
            }
            // 增值服务
            if (builder.length() > 0) {
                // With value-add entries tvExtra shows them instead of extra; without them the
                // row is hidden only when extra is empty too.
                holder.layoutInventory.setVisibility(View.VISIBLE);
                // 去掉末尾的 ", "
                String str = builder.substring(0, builder.length() - 2);
                // If the entries are all empty text, e.g. [""] builds ", " and str becomes "", the
                // row is still shown but tvExtra keeps its previous text.
                if (!TextUtils.isEmpty(str)) {
                    holder.tvExtra.setText(str);
                }
            } else if (TextUtils.isEmpty(note.nodeServe.extra)) {
                holder.layoutInventory.setVisibility(View.GONE);
            }
        }

        // 配送代收
        if (note.nodeServe == null || note.nodeServe.deliveryCollection == 0) {
            holder.layoutCollection.setVisibility(View.GONE);
        } else {
            holder.layoutCollection.setVisibility(View.VISIBLE);
            // Only a missing nodeServe or an amount of exactly 0 hides this row; %.0f rounds to
            // whole units, e.g. 12.6 prints as "13元".
            holder.tvCollectionMoney.setText(String.format("%.0f元", note.nodeServe.deliveryCollection));
        }

        // Only the four statuses below place a panel here. Any other value clears the
        // container.
        holder.layoutInclude.setVisibility(View.VISIBLE);
        // Each panel is inflated anew on every bind. removeAllViews before addView keeps a
        // recycled row from also holding the panel of the item it showed before.
        if (note.status == Constants.ORDER_NOTE_STATUS_EMPTY) {
            // 一口价
            View view = LayoutInflater.from(ctx).inflate(R.layout.ping_panel_modify, parent, false);
            TextView tvModifyGoods = (TextView) view.findViewById(R.id.tvModifyGoods);
            TextView price = ((TextView) view.findViewById(R.id.tvCargoPrice));
            // A missing nodeServe leaves the price blank; otherwise cargoPrice is shown with 元
            // appended.
            price.setText(note.nodeServe == null ? "" : note.nodeServe.cargoPrice + "元");
            // The panel's button reports this bind's note and position, and reads
            // mOnBtnClickListener only when tapped.
            tvModifyGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBtnClickListener != null) {
                        mOnBtnClickListener.onModifyGoods(note, position);
                    }
                }
            });
            holder.layoutInclude.removeAllViews();
            holder.layoutInclude.addView(view);

        } else if (note.status == Constants.ORDER_NOTE_STATUS_ARRIVED) { // 到达，显示一口价
            // 一口价

            View view = LayoutInflater.from(ctx).inflate(R.layout.ping_panel_modify, parent, false);
            // ARRIVED builds the same modify panel as EMPTY; only the order in which the listener
            // and the price are set differs.
            TextView tvModifyGoods = (TextView) view.findViewById(R.id.tvModifyGoods);
            tvModifyGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBtnClickListener != null) {
                        mOnBtnClickListener.onModifyGoods(note, position);
                    }
                }
            });
            TextView price = ((TextView) view.findViewById(R.id.tvCargoPrice));
            price.setText(note.nodeServe == null ? "" : note.nodeServe.cargoPrice + "元");
            holder.layoutInclude.removeAllViews();
            holder.layoutInclude.addView(view);

        } else if (note.status == Constants.ORDER_NOTE_STATUS_LOADED) { // 显示"完成装货"
            // LOADED and UNLOADED share ping_panel_fee and differ only in the status text.
            View view_fee = LayoutInflater.from(ctx).inflate(R.layout.ping_panel_fee, parent, false);
            TextView tvStatus = (TextView) view_fee.findViewById(R.id.tvStatus);
            tvStatus.setText("完成装货");

            holder.layoutInclude.removeAllViews();
            holder.layoutInclude.addView(view_fee);
        } else if (note.status == Constants.ORDER_NOTE_STATUS_UNLOADED) {
            // 显示完成卸货
            View view_fee = LayoutInflater.from(ctx).inflate(R.layout.ping_panel_fee, parent, false);
            TextView tvStatus = (TextView) view_fee.findViewById(R.id.tvStatus);
            tvStatus.setText("完成卸货");

            holder.layoutInclude.removeAllViews();
            holder.layoutInclude.addView(view_fee);
        } else {
            holder.layoutInclude.removeAllViews();
        }

        // The card's own modify button gets a new listener on every bind, so a recycled view
        // reports the current note and position rather than those of its earlier item.
        holder.tvModifyGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onModifyGoods(note, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Callback for modify-goods taps; it receives the LoadNode that was bound to the row and that
     * row's adapter position.
     */
    public interface OnBtnClickListener {
        // 货物描述修改
        public void onModifyGoods(LoadNode note, int position);

    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     * tvModifyGoods is the card's own button, separate from the buttons inside the inflated
     * panels.
     */
    class ViewHolder {

        TextView tvAddress;
        TextView tvContact;
        TextView tvCollectionMoney;
        TextView tvExtra;
        TextView tvGoodsIntro;
        TextView tvMessage;

        TextView tvModifyGoods;

        // 提货费用
        LinearLayout layoutInclude;
        RelativeLayout layoutAdress;

        RelativeLayout layoutCollection;// 配送代收
        RelativeLayout layoutInventory;// 清单
        RelativeLayout layoutRowTime;// 首行信息
        RelativeLayout layoutWarn;// 注意事项
        RelativeLayout layoutContact;// 联系人

    }

    /**
     * Read at click time rather than at bind time, so a listener set after rows are drawn still
     * receives taps from them.
     */
    public OnBtnClickListener mOnBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.mOnBtnClickListener = listener;
    }
}
