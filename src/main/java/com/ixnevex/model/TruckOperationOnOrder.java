/*
 * Describes an action a truck takes on an order: the order id, a cost and one of the Actions. It
 * converts to and from JSON, and the action travels as an int through Define.TruckActions.
 */
package com.ixnevex.model;

import com.ixnevex.shared.Define;
import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class TruckOperationOnOrder implements IJsonable, Serializable {

    public enum Actions {
        Receive,
        Read,
        JoinBiding,
        JoinRushing,
        ConfirmDeal,
        Delete,
        RequestLast,
    }

    public String  orderId;
    public int     cost;
    public Actions action;

    @Override
    public JSONObject toJson() {
        JSONObject jsonResult = null;
        try {
            // If any put fails, the exception is reported and null is returned.
            jsonResult = new JSONObject()
                    .put("OrderID", orderId)
                    .put("Cost", cost)
                    .put("Action", Define.TruckActions.toJson(action));
        } catch (Exception e) {
            Diagnostic.onException(e, "TruckOperationOnOrder.toJson()");
        }

        return jsonResult;
    }

    @Override
    public boolean fromJson(JSONObject vJson) {
        boolean vResult = true;
        try {
            // Cost is read before OrderID, so a failure on a later key leaves cost changed.
            // vResult starts true and only the catch clears it; a null vJson also ends there.
            cost = vJson.getInt("Cost");
            orderId = vJson.getString("OrderID");
            // The int code is turned into an Actions value by Define.TruckActions.fromJson; how
            // unknown codes map depends on that method.
            action = Define.TruckActions.fromJson(vJson.getInt("Action"));
        }
        catch (Exception ex) {
            Diagnostic.onException(ex, "TruckOperationOnOrder.fromJson");
            vResult = false;
        }
        return vResult;
    }
}
