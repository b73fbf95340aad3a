/*
 * Summary of a deal on an order as seen from the truck side, parsed from JSON; toJson returns
 * null. Nested parts are each built as a new object and filled by their own fromJson: the
 * invariant, owner profile, rating, payment and the two rate details. Required keys are read first
 * and optional ones after.
 */
package com.ixnevex.model;

import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.common.Define;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class TruckOrderDealOutline implements IJsonable, Serializable {

    public  String         ID;
    public  OrderInvariant invar;
    public  int            dealCost;
    /**
     * Holds OrderStatus.Empty until fromJson sets it.
     */
    public  OrderStatus    status               = OrderStatus.Empty;
    public  String TruckReward;
 
    
    /**
     * Starts as the empty string; fromJson resets it to the empty string when RewardString is
     * absent, null or empty.
     */
    public String rewardString ="";
    
    public  boolean        IsDeliveried = false;
    public  String         phoneNumber;
    public  String         mismatchReason;
    public  CargoUserProfile ownerUser;
    public CargoUserRating rating ;
    public RateDetailEntity rateDetailEntity;
    public RateDetailEntity rateDetailOther;

    public PayEntity pay;

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public boolean fromJson(JSONObject vJson) {
        if (vJson == null) {
            return false;
        }
        try {
            
            // The keys from ID through OwnerUser are required. A missing one throws, Diagnostic
            // reports it and false is returned, and fields set before it keep their values. The
            // result of invar.fromJson is not checked.
            ID = vJson.getString("ID");
            IsDeliveried = vJson.getBoolean("IsDeliveried");
            status = Define.Status.fromJson(vJson.getInt("Status"));
            invar = new OrderInvariant();
            invar.fromJson(vJson.getJSONObject("Invariant"));
            phoneNumber = vJson.getString("PhoneNumber");
            TruckReward = vJson.getString("TruckReward");
            mismatchReason = vJson.getString("MismatchReason");
            dealCost = vJson.getInt("DealCost");
            ownerUser = new CargoUserProfile();
            // ownerUser becomes null when its parse reports failure, but a missing OwnerUser key
            // throws before this point.
            if (!ownerUser.fromJson(vJson.getJSONObject("OwnerUser")))
            {
                ownerUser = null;
            }
            // Rating is optional. An absent or null value keeps the previous rating, and a failed
            // parse sets it to null.
            if(vJson.has("Rating")&& !vJson.isNull("Rating")){
                rating = new CargoUserRating();
                if (!rating.fromJson(vJson.getJSONObject("Rating")))
                {
                    rating = null;
                }
            }

            // pay is replaced only when Pay is present, not null and its string form is not empty.
            // The result of pay.fromJson is not checked.
            if(vJson.has("Pay")&&!vJson.isNull("Pay")&&!StringUtils.isEmpty(vJson.getString("Pay")))
            {
            	JSONObject  mjson = vJson.getJSONObject("Pay");
            	pay = new PayEntity();
            	pay.fromJson(mjson);
            }
            if(vJson.has("RewardString")&&!vJson.isNull("RewardString")){
            	rewardString= vJson.getString("RewardString");
            }
            else
            	rewardString="";
            if(StringUtils.isEmpty(rewardString))
            {
            	rewardString="";
            }

            // Each rate detail is replaced only when present and not null. Its fromJson result is
            // not checked, so a partly filled entity can remain.
            if(vJson.has("RateDetail")&&!vJson.isNull("RateDetail")){

                rateDetailEntity= new RateDetailEntity();
                rateDetailEntity.fromJson(vJson.getJSONObject("RateDetail"));

            }
            if(vJson.has("RateDetailOther")&&!vJson.isNull("RateDetailOther")){

                rateDetailOther= new RateDetailEntity();
                rateDetailOther.fromJson(vJson.getJSONObject("RateDetailOther"));

            }
            return true;



        } catch (Exception e) {
            Diagnostic.onException(e, "OrderDealOutline.fromJson()");
        }
        return false;
    }

}
