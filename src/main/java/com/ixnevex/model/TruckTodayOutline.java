/*
 * Today's summary for a truck, filled from JSON: a deal count, an amount and a rank percentage.
 * toJson returns null.
 */
package com.ixnevex.model;

import com.ixnevex.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class TruckTodayOutline implements IJsonable, Serializable {

    public int    deal;
    public int    amount;
    public double rankPercentage;

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public boolean fromJson(JSONObject vJson) {
        try {
            // All three keys are required. Any failure, including a null vJson, returns false with
            // the fields read before it already set.
            deal = vJson.getInt("Deal");
            amount = vJson.getInt("Amount");
            rankPercentage = vJson.getDouble("RankPercentage");
        }
        catch (Exception ex) {
            return false;
        }
        return true;
    }

}
