/*
 * Holds the fixed content of an order: requested time, route, pricing, truck type, value-added
 * services, notes, and the audience, type and schedule settings. The route is an ordered list of
 * LocationInfo nodes; the first is the start, the last is the destination, and addPassNode inserts
 * pass nodes between them. The same fields move two ways: to and from server JSON, and through an
 * Android Parcel, where writeToParcel and CREATOR must keep the same field order.
 */
package com.ixnevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevex.model.common.Define;
import com.ixnevex.model.common.order.OrderTypes;
import com.ixnevex.model.common.order.OrderSchedule;
import com.ixnevex.model.common.order.OrderRanges;
import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;
import com.ixnevex.shared.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderInvariant implements IJsonable, Parcelable, Cloneable,
        Serializable {
    public Date time; // 订单时间 null 表示未设定。是需求的时间
    public HashSet<String> valueAdd; // 增值服务

    public OrderRanges orderRange = OrderRanges.AllTrucks;
    public OrderTypes orderType = OrderTypes.Default;
    public OrderSchedule orderSchedule = OrderSchedule.Immediate;

    public int distance; // 订单预计路程
    public int cost; // 订单预计费用
    public String truckType; // 车类型
    public String notes; // 额外说明

    /**
     * Starts empty with capacity 2; addPassNode expects the start and destination to be present
     * already.
     */
    public ArrayList<LocationInfo> mPathNodes = new ArrayList<LocationInfo>(2);

    public OrderInvariant() {
    }

    /**
     * Inserts before the last node and returns that index, so [start, dest] becomes [start, pass,
     * dest] and the call returns 1. On an empty list the index is -1, and ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public int addPassNode(LocationInfo pass) {
        int index = mPathNodes.size() - 1;
        mPathNodes.add(index, pass);
        return index;
    }

    public LocationInfo getStart() {
        return mPathNodes.size() > 0 ? mPathNodes.get(0) : null;
    }

    /**
     * With a single node this returns null, even though getStart returns that node.
     */
    public LocationInfo getDestination() {
        return mPathNodes.size() > 1 ? mPathNodes.get(mPathNodes.size() - 1)
                : null;
    }

    public boolean hasValueAdd(String valueAddName) {
        if (valueAdd != null) {
            return valueAdd.contains(valueAddName);
        }
        return false;
    }

    @Override
    public JSONObject toJson() {
        JSONArray jPath;
        JSONObject object = null;
        try {
            jPath = new JSONArray();
            for (int i = 0; mPathNodes != null && i < mPathNodes.size(); ++i) {
                jPath.put(i, mPathNodes.get(i).toJson());
            }
            // Enums go through Define's mappers, and the schedule is stored under the key
            // Immediate. Any exception is logged and null is returned.
            object = new JSONObject().put("TimeTick", JsonUtil.toUtcJson(time))
                    .put("Distance", distance).put("Cost", cost)
                    .put("TruckType", truckType)
                    .put("OrderRange", Define.OrderRange.toJson(orderRange))
                    .put("OrderType", Define.OrderType.toJson(orderType))
                    .put("Immediate", Define.Schedule.toJson(orderSchedule))
                    .put("Notes", notes).put("ValueAdd", new JSONArray(valueAdd))
                    .put("PathNodes", jPath);
        } catch (Exception e) {
            Diagnostic.onException(e, "OrderInvariant.toJson()");
        }
        return object;
    }

    @Override
    public boolean fromJson(JSONObject j) {
        // Every key must be present. A null object or a missing key throws inside the try, is
        // logged, and makes the method return false, with the fields read so far already changed.
        boolean result = false;
        JSONArray ar;
        try {
            time = JsonUtil.getLocalTime(j, "TimeTick");
            truckType = j.getString("TruckType");
            orderRange = Define.OrderRange.fromJson(j.getInt("OrderRange"));
            orderType = Define.OrderType.fromJson(j.getInt("OrderType"));
            orderSchedule = Define.Schedule.fromJson(j.getBoolean("Immediate"));
            distance = j.getInt("Distance");
            cost = j.getInt("Cost");
            notes = j.getString("Notes");

            // Services and path nodes are rebuilt from scratch, replacing the earlier collections
            // rather than merging into them.
            valueAdd = new HashSet<String>();
            ar = j.getJSONArray("ValueAdd");
            for (int i = 0; ar != null && i < ar.length(); ++i) {
                valueAdd.add(ar.getString(i));
            }
            ar = j.getJSONArray("PathNodes");
            mPathNodes = new ArrayList<LocationInfo>(ar == null ? 0 : ar
                    .length());
            for (int i = 0; i < ar.length(); ++i) {
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.fromJson(ar.getJSONObject(i));
                mPathNodes.add(i, locationInfo);
            }
            result = true;
        } catch (Exception e) {
            Diagnostic.onException(e, "OrderInvariant.fromJson");
        }
        return result;
    }

    public static final Parcelable.Creator<OrderInvariant> CREATOR = new Parcelable.Creator<OrderInvariant>() {

        @Override
        public OrderInvariant createFromParcel(Parcel source) {
            OrderInvariant o = new OrderInvariant();
            // Each read mirrors the write at the same position in writeToParcel; changing one side
            // alone shifts every later field.
            o.time = new Date(source.readLong());
            o.distance = source.readInt();
            o.cost = source.readInt();
            o.truckType = source.readString();
            int count = source.readInt();
            o.valueAdd = new HashSet<String>(count);
            for (int i = 0; i < count; ++i) {
                o.valueAdd.add(source.readString());
            }
            // Enums travel as constant names, so renaming a constant breaks the reading of Parcels
            // written with the old name.
            o.orderRange = OrderRanges.valueOf(source.readString());
            o.orderType = OrderTypes.valueOf(source.readString());
            o.orderSchedule = OrderSchedule.valueOf(source.readString());
            o.notes = source.readString();
            count = source.readInt();
            // Capacity is at least 2, matching the start-and-destination layout.
            o.mPathNodes = new ArrayList<LocationInfo>(count > 2 ? count : 2);
            for (int i = 0; i < count; ++i) {
                o.mPathNodes.add((LocationInfo) source.readParcelable(LocationInfo.class
                        .getClassLoader()));
            }
            return o;
        }

        @Override
        public OrderInvariant[] newArray(int size) {
            return new OrderInvariant[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A missing time is set to now on this object before writing. So a Parcel copy always has
        // a non-null time, and the source object changes too.
        if (time == null) {
            time = new Date();
        }
        dest.writeLong(time.getTime());
        dest.writeInt(distance);
        dest.writeInt(cost);
        dest.writeString(truckType);

        // A null set is written as count 0 and comes back as an empty set, not null.
        if (valueAdd == null || valueAdd.isEmpty()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(valueAdd.size());
            for (String item : valueAdd) {
                dest.writeString(item);
            }
        }
        dest.writeString(orderRange.toString());
        dest.writeString(orderType.toString());
        dest.writeString(orderSchedule.toString());
        dest.writeString(notes);
        dest.writeInt(mPathNodes.size());
        for (int i = 0; i < mPathNodes.size(); ++i) {
            dest.writeParcelable(mPathNodes.get(i), 0);
        }
    }
}
