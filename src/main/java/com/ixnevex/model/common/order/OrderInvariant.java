/*
 * Holds the fixed part of an order (range, type, schedule, time, route, distance, cost, truck
 * type, notes and value-added services) and converts it to and from JSON. The route is an ordered
 * list whose first node is the start and last node the destination, with pass points inserted
 * between them by addPassNode. fromJson replaces the list and the service set wholesale, and
 * toJson writes the list back in the same order.
 */
package com.ixnevex.model.common.order;

import com.ixnevex.model.common.Define;
import com.ixnevex.model.common.Diagnostic;
import com.ixnevex.model.common.util.JsonTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单信息，该部分内容不会变化
 * 
 */
public class OrderInvariant implements IJsonable, Cloneable, Serializable {

	public OrderRanges orderRange = OrderRanges.AllTrucks;

	public OrderTypes orderType = OrderTypes.Default;

	public OrderSchedule orderSchedule = OrderSchedule.Immediate;

	/**
	 * Needs at least one node. With [start, end] it inserts at 1, giving [start, pass, end] and
	 * returning 1; with an empty list the index is -1 and add throws.
	 */
	public int addPassNode(LocationInfo pass) {
		int addAt = mPathNodes.size() - 1; // 插在终点之前
		mPathNodes.add(addAt, pass);
		return addAt;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// / 路径节点
	// ////////////////////////////////////////////////////////////////////////////

	public ArrayList<LocationInfo> mPathNodes = new ArrayList<LocationInfo>(2);

	public LocationInfo getStart() {
		return mPathNodes.size() > 0 ? mPathNodes.get(0) : null;
	}

	/**
	 * A single node counts only as the start, so the destination is null until a second node
	 * exists.
	 */
	public LocationInfo getDestination() {
		return mPathNodes.size() > 1 ? mPathNodes.get(mPathNodes.size() - 1)
				: null;
	}

	public Date time;
	public int distance;
	public int cost;
	public String truckType;
	public String notes;
	public HashSet<String> valueAdd;

	public boolean hasValueAdd(String add) {
		return (null != valueAdd && valueAdd.contains(add));
	}

	public OrderInvariant() {

	}

	// ////////////////////////////////////////////////////////////////////////////
	// / IJsonable Implementation
	// ////////////////////////////////////////////////////////////////////////////
	@Override
	public JSONObject toJson() {
		// Any failure is logged and null is returned. The schedule is written under "Immediate"
		// via Define.Schedule and read back as a boolean by fromJson.
		JSONObject o = null;
		try {
			JSONArray jPath = new JSONArray();
			for (int i = 0; mPathNodes != null && i < mPathNodes.size(); ++i) {
				jPath.put(i, mPathNodes.get(i).toJson());
			}
			o = new JSONObject()
					.put("TimeTick", JsonTimeUtil.toUtcJson(time))
					.put("Distance", distance)
					.put("Cost", cost)
					.put("TruckType", truckType)
					.put("OrderRange", Define.OrderRange.toJson(orderRange))
					.put("OrderType", Define.OrderType.toJson(orderType))
					.put("Immediate", Define.Schedule.toJson(orderSchedule))
					.put("Notes", notes)
					.put("ValueAdd", new JSONArray(valueAdd))
					.put("PathNodes", jPath);
		} catch (Exception ex) {
			Diagnostic.onException(ex, "OrderInvariant.toJson()");
		}
		return o;
	}

	@Override
	public boolean fromJson(final JSONObject json) {
		// A null json or a missing required key throws inside the try, and the method returns false. Fields
		// parsed before the failure stay overwritten.
		boolean ok = false;

		try {
			time = JsonTimeUtil.getLocalTime(json, "TimeTick");
			// TruckType and Notes are optional and become null when absent. Every other key read
			// with a get method is required.
			truckType = json.optString("TruckType", null);
			orderRange = Define.OrderRange.fromJson(json.getInt("OrderRange"));
			orderType = Define.OrderType.fromJson(json.getInt("OrderType"));
			orderSchedule = Define.Schedule.fromJson(json
					.getBoolean("Immediate"));

			distance = json.getInt("Distance");
			cost = json.getInt("Cost");
			notes = json.optString("Notes", null);
			valueAdd = new HashSet<String>();
			JSONArray ar = json.getJSONArray("ValueAdd");
			for (int i = 0; ar != null && i < ar.length(); ++i) {
				valueAdd.add(ar.getString(i));
			}

			// The old path list is discarded and rebuilt in JSON array order, so index 0 is again
			// the start.
			ar = json.getJSONArray("PathNodes");
			mPathNodes = new ArrayList<LocationInfo>(ar == null ? 0
					: ar.length());
			for (int i = 0; i < ar.length(); ++i) {
				LocationInfo loc = new LocationInfo();
				loc.fromJson(ar.getJSONObject(i));
				mPathNodes.add(i, loc);
			}
			ok = true;
		} catch (Exception ex) {
			Diagnostic.onException(ex, "OrderInvariant.fromJson");
		}
		return ok;
	}
}
