/*
 * Holds one page of coupon results with its totals. fromJson reads the totals, then builds cpList
 * from the "Data" array by filling a new CouponEntity per element through that entity's own
 * fromJson. toJson returns null, so the class is only ever read from JSON.
 */
package com.ixnevex.model;

import com.ixnevex.shared.IJsonable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagedCoupon implements Serializable,IJsonable  {

	private double totalAvailable;
    private int totalCoupons;
    private int recordCount;
    private int totalPoints;
    private ArrayList<CouponEntity> cpList;
	public double getTotalAvailable() {
		return totalAvailable;
	}
	public void setTotalAvailable(double totalAvailable) {
		this.totalAvailable = totalAvailable;
	}
	public int getTotalCoupons() {
		return totalCoupons;
	}
	public void setTotalCoupons(int totalCoupons) {
		this.totalCoupons = totalCoupons;
	}
	public int getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
	public int getTotalPoints() {
		return totalPoints;
	}
	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}
	public ArrayList<CouponEntity> getCpList() {
		return cpList;
	}
	public void setCpList(ArrayList<CouponEntity> cpList) {
		this.cpList = cpList;
	}
	@Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public boolean fromJson(JSONObject vJson) {
        // A null object returns false without changing any field.
        if (vJson == null) {
            return false;
        }
        try {
        	// The three totals are required: a missing or non-numeric key throws, the catch
        	// returns false, and totals set before the failing key keep their new values.
        	// recordCount is not read here.
        	totalAvailable = vJson.getDouble("TotalAvailable");
        	totalPoints = vJson.getInt("TotalPoints");
        	totalCoupons = vJson.getInt("TotalCoupons");
        	// cpList is replaced only when Data is present and not JSON null; otherwise the
        	// earlier list, possibly null, stays.
        	if(vJson.has("Data")&& !vJson.isNull("Data")){
        		cpList = new ArrayList<CouponEntity>();
        		JSONArray mJson = vJson.getJSONArray("Data");
        		for(int i=0; i< mJson.length();i++ )
        		{
        			// An element that is not an object fails the cast and the method returns
        			// false. The result of couponEntity.fromJson is not checked, so a partly
        			// filled entity is still added.
        			JSONObject tmpJson = (JSONObject)mJson.get(i);
        			CouponEntity couponEntity = new CouponEntity();
        			couponEntity.fromJson(tmpJson);
        			cpList.add(couponEntity);
        		}
        	}
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
