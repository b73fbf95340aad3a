/*
 * Payment details for an order, filled from JSON only: toJson returns null. fromJson copies each
 * key that is present into its field through the matching setter, and any field whose key is
 * absent keeps the value it had before the call.
 */
package com.ixnevex.model;

import com.ixnevex.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayEntity implements Serializable, IJsonable {


	private int payStatus;
	private String lastUpdate;
	private int paySource;
	private double onlineCost;
	private double OrderCost;
	private int payType;
	private String couPonID;
	private double couPonCost;
	private double accountCost;
	private String createDate;
	private String gateWayID;
	private String payVerify;
	private int truckAward;
	
	
	public String getPayVerify() {
		return payVerify;
	}

	public void setPayVerify(String payVerify) {
		this.payVerify = payVerify;
	}

	public String getGateWayID() {
		return gateWayID;
	}

	public void setGateWayID(String gateWayID) {
		this.gateWayID = gateWayID;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public double getCouPonCost() {
		return couPonCost;
	}

	public void setCouPonCost(double couPonCost) {
		this.couPonCost = couPonCost;
	}

	public double getAccountCost() {
		return accountCost;
	}

	public void setAccountCost(double accountCost) {
		this.accountCost = accountCost;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public int getPaySource() {
		return paySource;
	}

	public void setPaySource(int paySource) {
		this.paySource = paySource;
	}

	public double getOrderCost() {
		return OrderCost;
	}

	public void setOrderCost(double orderCost) {
		OrderCost = orderCost;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getTruckAward() {
		return truckAward;
	}

	public void setTruckAward(int truckAward) {
		this.truckAward = truckAward;
	}

	public String getCouPonID() {
		return couPonID;
	}

	public void setCouPonID(String couPonID) {
		this.couPonID = couPonID;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public double getOnlineCost() {
		return onlineCost;
	}

	public void setOnlineCost(double onlineCost) {
		this.onlineCost = onlineCost;
	}

	@Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public boolean fromJson(JSONObject vJson){
      try {

		// The value is read twice, once for the test and again for the setter. PayVerify,
		// GateWayID and CreateDate go through String.valueOf(get(...)), while LastUpdate and
		// CouponID use getString.
		if(vJson.has("PayVerify")&&vJson.getString("PayVerify")!=null)
			{setPayVerify(String.valueOf(vJson.get("PayVerify")));};
		// Numeric keys are copied only when non-zero, so a zero in the JSON leaves the field
		// unchanged rather than setting it to zero. For example, TruckAward 0 on an object whose
		// truckAward is 5 leaves it at 5.
		if(vJson.has("TruckAward")&&vJson.getInt("TruckAward")!=0)
			{setTruckAward(vJson.getInt("TruckAward"));};
		if(vJson.has("GateWayID")&&vJson.getString("GateWayID")!=null)
			{setGateWayID(String.valueOf(vJson.get("GateWayID")));};
		if(vJson.has("CreateDate")&&vJson.getString("CreateDate")!=null)
			{setCreateDate(String.valueOf(vJson.get("CreateDate")));};
		// The JSON key is "CouponCost" but the field is couPonCost; the same spelling split holds
		// for CouponID and couPonID.
		if(vJson.has("CouponCost")&&vJson.getDouble("CouponCost")!=0)
			{setCouPonCost(vJson.getDouble("CouponCost"));};
		// PayStatus, PaySource and PayType follow the non-zero rule too, so a new object reports 0
		// for each of them both when the key is absent and when it is zero.
		if(vJson.has("PayStatus")&&vJson.getInt("PayStatus")!=0)
			{setPayStatus(vJson.getInt("PayStatus"));};
		if(vJson.has("AccountCost")&&vJson.getDouble("AccountCost")!=0)
			{setAccountCost(vJson.getDouble("AccountCost"));};
		if(vJson.has("LastUpdate")&&vJson.getString("LastUpdate")!=null)
			{setLastUpdate(vJson.getString("LastUpdate"));};
		if(vJson.has("OnlineCost")&&vJson.getDouble("OnlineCost")!=0)
			{setOnlineCost(vJson.getDouble("OnlineCost"));};
		if(vJson.has("CouponID")&&vJson.getString("CouponID")!=null)
			{setCouPonID(vJson.getString("CouponID"));};
		if(vJson.has("PaySource")&&vJson.getInt("PaySource")!=0)
			{setPaySource(vJson.getInt("PaySource"));};
		if(vJson.has("OrderCost")&&vJson.getDouble("OrderCost")!=0)
			{setOrderCost(vJson.getDouble("OrderCost"));};
		if(vJson.has("PayType")&&vJson.getInt("PayType")!=0)
			{setPayType(vJson.getInt("PayType"));};
		

        } catch (JSONException e) {
			// A failed parse prints the stack trace and returns false.
			e.printStackTrace();
			// Fields copied before the failing key keep their new values. A null vJson throws
			// NullPointerException out of the method, since only JSONException is caught.
			return false;
		}

        // True means every key that was present read without error, not that any key was present.
        return true;
    }
}
