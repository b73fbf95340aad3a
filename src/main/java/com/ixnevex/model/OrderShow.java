/*
 * Parses a summary of trading activity: a count of today's deals, a total value and a list of the
 * latest deals. Each deal carries its time, both parties, the route and truck details. Keys are
 * read directly from the server object into public fields.
 */
package com.ixnevex.model;

import com.ixnevex.shared.IJsonable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderShow implements IJsonable {
    public long todayDeals;
    // 总价值
    public long amount;
    // 最新成交
    public List<OrderShowItem> latest;

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public boolean fromJson(JSONObject j) {
        boolean result = false;
        try {
            // result is set to true up front and reset to false by any exception, so a bad item
            // leaves latest holding the items parsed before it.
            result = true;
            todayDeals = j.getLong("TodayDeals");
            amount = j.getLong("Amount");
            JSONArray ar;
            // A missing or null Latest key yields an empty list and success.
            if (!j.has("Latest") || j.isNull("Latest")) {
                latest = new ArrayList<>(0);
                return true;
            }
            ar = j.getJSONArray("Latest");
            latest = ar.length() == 0 ? new ArrayList<OrderShowItem>() : new ArrayList<OrderShowItem>(
                    ar.length());
            for (int i = 0; i < ar.length(); i++) {
                JSONObject jj = ar.getJSONObject(i);
                OrderShowItem item = new OrderShowItem();
                item.time = jj.getLong("Time");
                item.cargoUser = jj.getString("CargoUser");
                item.startPoint = jj.getString("StartPoint");
                item.destination = jj.getString("Destination");
                item.truckUser = jj.getString("TruckUser");
                item.truckType = jj.getString("TruckType");
                item.truckNo = jj.getString("TruckNo");
                latest.add(item);
            }

        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * A non-static inner class, so each item is tied to an OrderShow instance; fromJson creates
     * them from within one.
     */
    public class OrderShowItem {
        public long time;
        // 货主
        public String cargoUser;
        // 起点
        public String startPoint;
        // 终点
        public String destination;
        // 司机
        public String truckUser;
        // 车型
        public String truckType;
        // 车牌
        public String truckNo;
    }
}
