/*
 * Backs the list of order nodes (loading and unloading stops) on the spell detail screen. Each
 * recycled row is bound to a node's address, contact, time window, status and payment text, and
 * its contact, arrive and finish buttons are wired up. setData copies the nodes in and caches
 * count, which getView shows on rows that have no goods type. The button clicks open two-button
 * dialogs on the hosting SpellShowActivity, and only a confirm tap passes the node and its row
 * position to the OnBtnClickListener. With no listener set, the arrive and finish buttons do
 * nothing.
 */
package com.ixnevex.ping.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.ping.utils.CommonUtils;
import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.ping.model.LoadNode;
import com.ixnevex.ping.model.response.GetTruckerSpellDetailNew;
import com.ixnevex.ping.ui.SpellShowActivity;
import com.ixnevex.ping.ui.UploadReceiptActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.order.LocationBean;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:订单运单列表
 */
public class OrderTogetherDetailNoteAdapter extends BaseAdapter {

    /**
     * Holds a private copy of the nodes from setData. It stays null until the first non-empty
     * setData, and getCount reads null as zero rows.
     */
    private ArrayList<GetTruckerSpellDetailNew.SpellEntity.NodesEntity> mDataList;
    Context ctx;
    public String mbillNO;
    /**
     * Formats the required begin time as date plus clock; HHmm formats only the clock of the end
     * time.
     */
    SimpleDateFormat yyyyMMdd;
    SimpleDateFormat HHmm;
    MyLogger logger = MyLogger.getLogger("OrderTogetherDetailNoteAdapter");
    /**
     * Dialog helper shared by the arrive and finish buttons; the contact button builds its own for
     * each click.
     */
    DialogTools dialogTools;
    /**
     * Result of getLoadOrUnLoadCount, cached by setData so getView does not rescan the whole list
     * for every row.
     */
    public int count;
    public OnBtnClickListener mOnBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    /**
     * The context is cast to SpellShowActivity here and in every dialog call, so it must be that
     * activity or construction throws ClassCastException.
     */
    public OrderTogetherDetailNoteAdapter(Context context, String mbillNO) {
        this.ctx = context;
        dialogTools = new DialogTools((SpellShowActivity) ctx);
        this.mbillNO = mbillNO;
        yyyyMMdd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        HHmm = new SimpleDateFormat("HH:mm");
    }

    /**
     * Null or empty data clears the old list in place, so getCount drops to zero. Non-empty data
     * is copied, so later changes to the caller's list do not reach the adapter until setData runs
     * again. count is recomputed before notifyDataSetChanged so the redrawn rows see the new
     * value.
     */
    public void setData(List<GetTruckerSpellDetailNew.SpellEntity.NodesEntity> data, String mbillNO) {
        this.mbillNO = mbillNO;
        if (data == null || data.size() == 0) {
            if (mDataList != null && mDataList.size() > 0) {
                mDataList.clear();
            }
        } else {
            mDataList = new ArrayList<GetTruckerSpellDetailNew.SpellEntity.NodesEntity>(data);
        }
        count = getLoadOrUnLoadCount();
        notifyDataSetChanged();
    }

    /**
     * Counts nodeType 0 as loading and every other type as unloading. It returns the loading count
     * only when that count exceeds one, and the unloading count otherwise. Example: types 0,1,1
     * give load 1 and unload 2, so the result is 2. Types 0,0,1 give load 2, so the result is 2. A
     * null list gives 0.
     */
    public int getLoadOrUnLoadCount() {
        int load = 0;
        int unload = 0;
        if (mDataList == null) {
            return 0;
        }
        for (GetTruckerSpellDetailNew.SpellEntity.NodesEntity node : mDataList) {
            if (node.orderNode.nodeType == 0) {
                load++;
            } else {
                unload++;
            }
        }
        if (load > 1) {
            return load;
        } else {
            return unload;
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
        // A view is inflated and its children looked up only for a new row. Recycled rows reuse
        // the ViewHolder stored in the tag, so every field below must be set again for each
        // position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ping_item_order_together_detail_note, parent, false);
            holder.tvAddressName = (TextView) convertView.findViewById(R.id.tvAddressName);
            holder.tvContact = (TextView) convertView.findViewById(R.id.tvContact);
            holder.tvGoodsIntro = (TextView) convertView.findViewById(R.id.tvGoodsIntro);
            holder.imgLeftIcon = (ImageView) convertView.findViewById(R.id.imgLeftIcon);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.tvOnlineCargoPrice = (TextView) convertView.findViewById(R.id.tvOnlineCargoPrice);
            holder.tvCargoPrice = (TextView) convertView.findViewById(R.id.tvCargoPrice);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tvCode);
            holder.panelTwoBtn = (LinearLayout) convertView.findViewById(R.id.panelTwoBtn);
            holder.panelOneBtn = (LinearLayout) convertView.findViewById(R.id.panelOneButton);
            holder.btnLinkman = (Button) convertView.findViewById(R.id.btnLinkman);
            holder.btnArrive = (Button) convertView.findViewById(R.id.btnArrive);
            holder.btnHandle = (Button) convertView.findViewById(R.id.btnHandle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final because the click listeners below capture it and act on this row's node.
        final GetTruckerSpellDetailNew.SpellEntity.NodesEntity note = mDataList.get(position);
        // Type 0 rows get the loading icon. With an empty goodsType the row shows count as a
        // number of unloading points; otherwise it shows goods type, volume and weight.
        if (note.orderNode.nodeType == 0) {
            holder.imgLeftIcon.setImageResource(R.drawable.ping_newfahuo);
            if (TextUtils.isEmpty(note.orderNode.nodeServe.goodsType)) {
                holder.tvGoodsIntro.setText(count + "个卸货点, 点击查看详情");
            } else {
                holder.tvGoodsIntro.setText(note.orderNode.nodeServe.goodsType + ", " + note.orderNode.nodeServe.volume + "方 " + note.orderNode.nodeServe.weigth + "公斤");
            }
        } else {
            // Any other type gets the unloading icon and, with no goods type, shows count as a
            // number of loading points.
            holder.imgLeftIcon.setImageResource(R.drawable.ping_newshouhuo);
            if (TextUtils.isEmpty(note.orderNode.nodeServe.goodsType)) {
                holder.tvGoodsIntro.setText(count + "个装货点, 点击查看详情");
            } else {
                holder.tvGoodsIntro.setText(note.orderNode.nodeServe.goodsType + ", " + note.orderNode.nodeServe.volume + "方 " + note.orderNode.nodeServe.weigth + "公斤");
            }
        }
        // Shows the address name with the detail address in parentheses when both exist, only the
        // name when the detail is empty, and only the detail when the name is empty.
        String address = "";
        if (!TextUtils.isEmpty(note.orderNode.addressName)) {
            if (TextUtils.isEmpty(note.orderNode.address)) {
                address = note.orderNode.addressName;
            } else {
                address = note.orderNode.addressName + "(" + note.orderNode.address + ")";
            }
        } else {
            address = note.orderNode.address;
        }
        holder.tvAddressName.setText(address);

        holder.tvContact.setText(note.orderNode.nodeServe.phone + " " + note.orderNode.nodeServe.contcatName);
        // Both times are epoch milliseconds. The start is printed with date and clock, the end
        // with clock only, joined by a tilde.
        String codet = yyyyMMdd.format(new Date(note.orderNode.requireBeginTime)) + "~" + HHmm.format(new Date(note.orderNode.requireEndTime));
        holder.tvCode.setText(codet);
        // A cancelled node (iscancled 1) shows the cancelled label instead of the text derived
        // from status and nodeType.
        if (note.iscancled == 1) {
            holder.tvStatus.setText("已取消");
        } else {
            holder.tvStatus.setText(CommonUtils.getNoteStatusStr(note.orderNode.status, note.orderNode.nodeType));
        }

        //支付方式
        holder.tvCargoPrice.setText(String.format("应收运费: %s元", note.orderNode.nodeServe.truckerPrice));

        // Cleared first because a recycled row may still hold the previous node's payment note,
        // and some branches below set nothing.
        holder.tvOnlineCargoPrice.setText("");
        // For payStatus 1, the waiting-for-payment note appears only when truckerPrice is
        // positive.
        if (note.orderNode.payStatus == 1) {
            if (note.orderNode.nodeServe.truckerPrice > 0) {  //如果大于0  显示  否则不显示
                holder.tvOnlineCargoPrice.setText(String.format("(等待货主支付运费%s元)", note.orderNode.nodeServe.truckerPrice));
            }
        } else if (note.orderNode.payStatus == 2) {
            // For payStatus 2, each later check overwrites the earlier one. Online pay alone shows
            // the online amount and cash alone shows cash. With both positive, for example 100
            // online and 50 cash, the row ends on the combined note with both amounts.
            if (note.orderNode.nodeServe.onlinePay > 0) {//如果大于0  显示  否则不显示
                holder.tvOnlineCargoPrice.setText(String.format("(货主在线支付%s元)", note.orderNode.nodeServe.onlinePay));
            }
            if (note.orderNode.nodeServe.cashPay > 0) {
                holder.tvOnlineCargoPrice.setText(String.format("(货主现金支付%s元)", note.orderNode.nodeServe.cashPay));
            }
            if (note.orderNode.nodeServe.onlinePay > 0 && note.orderNode.nodeServe.cashPay > 0) {
                holder.tvOnlineCargoPrice.setText(String.format("(货主在线支付%s元,现金支付%s元)", note.orderNode.nodeServe.onlinePay, note.orderNode.nodeServe.cashPay));
            }
        }
        logger.e("======= payerType: " + note.orderNode.nodeServe.payerType + " truckerPrice: " + note.orderNode.nodeServe.truckerPrice);

        // Panels are chosen by status: an empty node shows the two-button panel, an arrived node
        // shows the single finish button, and loaded or unloaded nodes show neither panel.
        if (note.orderNode.status == Constants.ORDER_NOTE_STATUS_EMPTY) {
            holder.panelTwoBtn.setVisibility(View.VISIBLE);
            holder.panelOneBtn.setVisibility(View.GONE);
        } else if (note.orderNode.status == Constants.ORDER_NOTE_STATUS_ARRIVED) {
            holder.btnHandle.setEnabled(true);
            holder.panelOneBtn.setVisibility(View.VISIBLE);
            holder.panelTwoBtn.setVisibility(View.GONE);
            // The tag tells the finish click which dialog to open: 9 for loading and 8 for
            // unloading. It is read back later with a cast to Integer.
            if (note.orderNode.nodeType == Constants.ORDER_NOTE_TYPE_LOAD) {
                holder.btnHandle.setText("完成装货");
                holder.btnHandle.setTag(9);
            } else if (note.orderNode.nodeType == Constants.ORDER_NOTE_TYPE_UNLOAD) {
                holder.btnHandle.setText("完成卸货");
                holder.btnHandle.setTag(8);
            }
        } else if (note.orderNode.status == Constants.ORDER_NOTE_STATUS_LOADED) {
            //完成装货
            holder.panelTwoBtn.setVisibility(View.GONE);
            holder.panelOneBtn.setVisibility(View.GONE);
        } else if (note.orderNode.status == Constants.ORDER_NOTE_STATUS_UNLOADED) {
            holder.panelTwoBtn.setVisibility(View.GONE);
            holder.panelOneBtn.setVisibility(View.GONE);
        }

        // Runs after the status branches so a cancelled node hides both panels whatever its
        // status.
        if (note.iscancled == 1) {
            holder.tvStatus.setText("已取消");
            holder.panelTwoBtn.setVisibility(View.GONE);
            holder.panelOneBtn.setVisibility(View.GONE);
        }
        // Listeners are reassigned on every bind so a recycled row's buttons act on the node
        // captured for this position, not on a node shown earlier.
        holder.btnLinkman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirming dials the node's contact phone through CommonUtil.callPhoneNumber;
                // cancel only dismisses the dialog.
                final DialogTools dialogTools = new DialogTools((SpellShowActivity) ctx);
                dialogTools.showTwoButtonAlertDialog("打电话给货主", (SpellShowActivity) ctx, "取消", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTools.dismissLoadingdialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.callPhoneNumber(ctx, note.orderNode.nodeServe.phone);
                    }
                });
            }
        });

        holder.btnArrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the last saved device location and measures its distance to the node's
                // coordinates with DistanceUtil.getDistance. Above 500 (the dialog text says 500m)
                // the message warns that the driver is outside the loading or unloading point's
                // range; otherwise it asks for plain confirmation. Either way, only the confirm
                // button calls onConfirmArrive.
                if (mOnBtnClickListener != null) {
                    //(货主指定位置) 是否在确定范围内
                    String messag;
                    LocationBean locationBean = LocationPreference.getLocationBean((SpellShowActivity) ctx);
                    double mSLatitude = locationBean.getLatitude();
                    double mSLongitude = locationBean.getLongitude();
                    double mELatitude = note.orderNode.latitude;
                    double mELongitude = note.orderNode.longitude;

                    LatLng st = new LatLng(mSLatitude, mSLongitude);
                    LatLng en = new LatLng(mELatitude, mELongitude);
                    double distance = DistanceUtil.getDistance(st, en);
                    if (distance > 500) {
                        // nodeType 0 picks the loading-point warning; any other type picks the
                        // unloading-point warning.
                        if (note.orderNode.nodeType == 0) {
                            messag = "您当前的位置不在该装货点500m范围内，确定要继续吗?";
                        } else {
                            messag = "您当前的位置不在该卸货点500m范围内，确定要继续吗?";
                        }
                    } else {
                        messag = "是否确认到达";
                    }
                    dialogTools.showTwoButtonAlertDialog(messag, (SpellShowActivity) ctx, "取消", "确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogTools.dismissLoadingdialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnBtnClickListener.onConfirmArrive(note.orderNode, position);
                        }
                    });
                }
            }
        });

        holder.btnHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnClickListener != null) {
                    double dingdan = 0;
                    // dingdan is the collect-on-delivery amount and stays 0 unless positive. A
                    // positive amount, for example 200, adds a third line to the confirmation text
                    // stating that 200 is collected.
                    if (note != null && note.orderNode.nodeServe != null && note.orderNode.nodeServe.deliveryCollection > 0) {
                        dingdan = note.orderNode.nodeServe.deliveryCollection;
                    }
                    String messgae = "";
                    if (dingdan > 0) {
                        messgae = "1. 确认货物信息与客户输入信息一致，如不一致请返回修改\n2. 确认已收到运费\n3. 代收货款" + dingdan + "元";
                    } else {
                        messgae = "1. 确认货物信息与客户输入信息一致，如不一致请返回修改\n2. 确认已收到运费";
                    }
                    // type comes from the tag set when the row was bound as arrived; 8 opens the
                    // unloading flow and 9 the loading flow.
                    final int type = (Integer) v.getTag();
                    if (type == 8) { //完成卸货
                        dialogTools.showTwoButtonAlertDialog(messgae, (SpellShowActivity) ctx, "取消", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogTools.dismissLoadingdialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener is told first, and then a second dialog offers to
                                // photograph and upload a receipt.
                                mOnBtnClickListener.onUnLoadFinish(note.orderNode, position);
                                String ss = "完成卸货，如有回单请拍照上传!";
                                dialogTools.showTwoButtonAlertDialog(ss,
                                        (SpellShowActivity) ctx, "没有回单", "去拍照", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogTools.dismissLoadingdialog();

                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent it = new Intent(ctx, UploadReceiptActivity.class);
                                                // Resets the requested preference to 0 before
                                                // opening the upload screen. The extras carry the
                                                // display address, receipt type, node id and the
                                                // spellId taken from the hosting activity's intent.
                                                PreferenceUtils.setPrefInt(ctx, "requested", 0);
                                                it.putExtra("address", AndroidUtil.getShowAddress(note.orderNode.address, note.orderNode.addressName));
                                                it.putExtra("receiptType", note.orderNode.nodeServe.receiptType);
                                                it.putExtra("noteId", note.orderNode.id);
                                                it.putExtra("spellId", ((SpellShowActivity) ctx).getIntent().getStringExtra("spellId"));
                                                ctx.startActivity(it);
                                            }
                                        });
                            }
                        });

                    } else if (type == 9) { //完成装货
                        dialogTools.showTwoButtonAlertDialog(messgae, (SpellShowActivity) ctx, "取消", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogTools.dismissLoadingdialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Finishing a load has no receipt step: confirm only calls
                                // onLoadFinish.
                                mOnBtnClickListener.onLoadFinish(note.orderNode, position);
                            }
                        });
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views in the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        TextView tvAddressName;
        TextView tvContact;
        TextView tvGoodsIntro;
        ImageView imgLeftIcon;
        TextView tvStatus;
        TextView tvOnlineCargoPrice;  //线上支付金额（包括现金支付）
        TextView tvCargoPrice;
        TextView tvCode;
        LinearLayout panelTwoBtn;
        LinearLayout panelOneBtn;
        Button btnLinkman;
        Button btnArrive;
        Button btnHandle;
    }

    //到达，处理装货卸货
    public interface OnBtnClickListener {
        /**
         * Called after the driver confirms arrival; position is the row index in this adapter.
         */
        void onConfirmArrive(LoadNode node, int position);

        /**
         * Called when the driver confirms finishing a loading node (button tag 9).
         */
        void onLoadFinish(LoadNode node, int position);

        /**
         * Called when the driver confirms finishing an unloading node, just before the receipt
         * upload prompt opens.
         */
        void onUnLoadFinish(LoadNode node, int position);
    }

}
