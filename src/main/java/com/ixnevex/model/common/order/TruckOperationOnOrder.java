/*
 * Records one truck action on an order, with the order ID and cost, and converts it to and from
 * JSON under the keys OrderID, Cost and Action, with the action mapped through
 * Define.TruckActions.
 */
package com.ixnevex.model.common.order;

import com.ixnevex.model.common.Define;
import com.ixnevex.model.common.Diagnostic;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 车辆与订单相关的信息
 * 
 */
public class TruckOperationOnOrder implements IJsonable, Serializable {

	/**
	 * @see Actions
	 */
	public Actions action;
	public int cost;
	public String orderId;

	public TruckOperationOnOrder() {

	}

	@Override
	public JSONObject toJson() {
		JSONObject o = null;
		try {
			o = new JSONObject()
					.put("OrderID", orderId)
					.put("Cost", cost)
					.put("Action", Define.TruckActions.toJson(action));

		} catch (Exception ex) {
			Diagnostic.onException(ex, "TruckOperationOnOrder.toJson()");
		}
		return o;
	}

	@Override
	public boolean fromJson(final JSONObject json) {
		// A null json or missing key is logged and gives false, and cost and orderId may already
		// be overwritten by then.
		boolean ok = false;
		try {
			cost = json.getInt("Cost");
			orderId = json.getString("OrderID");
			action = Define.TruckActions.fromJson(json.getInt("Action"));

			ok = true;
		} catch (Exception ex) {
			Diagnostic.onException(ex, "TruckOperationOnOrder.fromJson");
		}
		return ok;
	}

	/** 车辆对订单的操作 */
	public enum Actions {
		/** 接收到该订单 */
		Receive,
		/** 阅毕该订单 */
		Read,
		/** 参与竞标 */
		JoinBiding,
		/** 参与抢单 */
		JoinRushing,
		/** 确认交易 */
		ConfirmDeal,

		Delete,

		/** 请求最后接单信息 */
		RequestLast
	}
}
