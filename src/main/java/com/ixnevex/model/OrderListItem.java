/*
 * Holds one order row for list screens: the server ID, trade number, countdown, status, delivery
 * flag and the OrderInvariant content. fromJson fills it from a server object. writeToParcel and
 * CREATOR pass the ID, countdown, status and invariant between components, and toListItemData
 * turns the row into the key-value map a list row binds to.
 */
package com.ixnevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevex.model.common.Define;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.model.common.order.OrderRanges;
import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;
import com.ixnevex.shared.IListItemData;
import com.ixnevex.truck.R;
import com.ixnevex.ui.DTFormatter;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderListItem implements Parcelable, IJsonable, IListItemData {
    public String ID; // 服务器端流水号
    public long countdown; // 倒计时剩余，只有抢单有效
    public OrderStatus status; // 订单状态
    public OrderInvariant invar; // 订单内容
    public PayEntity pay;
    public boolean IsDeliveried = false; // 已经交货

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    private String orderno; // 交易号

    public OrderListItem() {
    }

    @Override
    public JSONObject toJson() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean fromJson(JSONObject j) {
        // Returns true only when the invariant parses and the countdown is read. ID, trade number,
        // status and delivery flag may already be set when it returns false.
        boolean result = false;
        try {
            ID = j.getString("ID");
            orderno = j.getString("OrderNo");
            status = Define.Status.fromJson(j.getInt("Status"));
            invar = new OrderInvariant();
            IsDeliveried = j.getBoolean("IsDeliveried");
            if (invar.fromJson(j.getJSONObject("Invariant"))) {
                countdown = j.getLong("Countdown");
                result = true;
            }
        } catch (Exception e) {
            Diagnostic.onException(e, "OrderListItem.fromJson");
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only ID, countdown, status and invariant are written, so orderno, pay and IsDeliveried
        // come back as defaults after a Parcel round trip.
        dest.writeString(ID);
        dest.writeLong(countdown);
        // status and invar must be non-null here.
        dest.writeString(status.toString());
        // The invariant's fields are written inline, not as a nested Parcelable, which is why the
        // creator reads them through OrderInvariant.CREATOR directly.
        invar.writeToParcel(dest, 0);
    }

    public static final Parcelable.Creator<OrderListItem> CREATOR = new Parcelable.Creator<OrderListItem>() {
        // Reads back what writeToParcel writes, in the same order.
        @Override
        public OrderListItem createFromParcel(Parcel source) {
            OrderListItem item = new OrderListItem();
            item.ID = source.readString();
            item.countdown = source.readLong();
            item.status = OrderStatus.valueOf(source.readString());
            item.invar = OrderInvariant.CREATOR.createFromParcel(source);
            return item;
        }

        @Override
        public OrderListItem[] newArray(int size) {
            return new OrderListItem[size];
        }
    };

    @Override
    public HashMap<String, Object> toListItemData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", ID);
        if (invar != null) {
            map.put("start", ((LocationInfo) invar.getStart()).address);
            map.put("dest", ((LocationInfo) invar.getDestination()).address);
            map.put("truckType", invar.truckType);
            map.put("truckTypeIcon",
                    Define.TruckType.get(invar.truckType).iconOn);

            // Cost is shown as yuan text; 300 becomes 300元.
            map.put("cost", String.format("%d元", invar.cost));
            map.put("distance", invar.distance);
            map.put("path", invar.mPathNodes);

            map.put("time", DTFormatter.orderTimeShort(invar.time));
            map.put("scheduleFlag",
                    Define.Schedule.getFlag(invar.orderSchedule));
            // The flag icon depends on the audience: public orders show their order-type icon, and
            // the other two ranges show fixed drawables.
            if (invar.orderRange == OrderRanges.AllTrucks) {
                map.put("orderTypeFlag",
                        Define.OrderType.get(invar.orderType).iconOn);
            } else if (invar.orderRange == OrderRanges.Specified) {
                map.put("orderTypeFlag", R.drawable.flag_point);
            } else if (invar.orderRange == OrderRanges.FrequentlyUsed) {
                map.put("orderTypeFlag", R.drawable.flag_common);
            }
        }

        // Status and countdown are mapped even when invar is null.
        map.put("status", Define.Status.get(status).name);
        map.put("statusBg", Define.Status.get(status).iconOn);
        map.put("countdown", DTFormatter.countdown(countdown));
        return map;
    }
}
