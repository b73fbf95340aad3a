/*
 * Reads one rating detail from JSON: its text, creation date, phone number and rate type. toJson
 * returns null.
 */
package com.ixnevex.model;

import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class RateDetailEntity implements IJsonable,Serializable {

    public String rateContent;
    public String createDate;
    public String phoneNo;
    public int rateType;

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public boolean fromJson(JSONObject vJson) {
        if (vJson == null) {
            return false;
        }
        try{
        
            // All four keys are required. A missing or mistyped key lands in the catch, which
            // reports through Diagnostic and returns false. Fields read before that key keep their
            // new values.
            rateContent = vJson.getString("RateContent");
            createDate = vJson.getString("CreateDate");
            phoneNo = vJson.getString("PhoneNumber");
            rateType = vJson.getInt("RateType");

            return true;
        }
        catch (Exception e){
            Diagnostic.onException(e, "OrderDealOutline.fromJson()");
        }
        return false;
    }

}
