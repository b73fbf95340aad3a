/*
 * Holds a location's coordinates and address parts in public fields and writes them into a
 * JSONObject whose keys match the field names.
 */
package com.ixnevex.truck;

import com.ixnevex.shared.IJsonable;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfoEx implements IJsonable {

    public Double Latitude;

    public Double Longitude;

    public String Province;

    public String Address;

    public String Area;

    public String AddressName;

    public String Country;

    public String City;

    @Override
    public JSONObject toJson() {
        JSONObject jsonObj = null;
        try
        {

            jsonObj = new JSONObject().put("Latitude", this.Latitude)
                    .put("Longitude", this.Longitude)
                    .put("Province", this.Province)
                    .put("Address", this.Address)
                    .put("Area", this.Area)
                    .put("Country", this.Country)
                    .put("AddressName", this.AddressName)
                    .put("AddressName", this.AddressName)
                    .put("City", this.City);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsonObj;
    }

    @Override
    public boolean fromJson(JSONObject jsonObj)
    {
        return false;
    }
}
