/*
 * Map point used across map views, parcels, XML and JSON. set overwrites the core coordinates and
 * address, and backupAddress first saves the last non-empty address into prev fields so a map move
 * can restore it. Each format carries a different subset: the Parcel holds six fields, JSON adds
 * province and area but leaves out zoom, and fromJson always resets zoom to 15. So province, area
 * and the prev fields do not survive a parcel round trip, and zoom does not survive a JSON one.
 */
package com.ixnevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;
import com.ixnevex.shared.XmlParcelable;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

/**
 * 地址信息
 */
public class LocationInfo implements Parcelable, Cloneable, XmlParcelable, IJsonable, Serializable{
    public double latitude;
    public double longitude;
    public double altitude;
    public float zoom;
    public String address;
    public String area;
    public String addressName;
    public String province;
    public String prevAddress;
    public String prevAddressName;

    public LocationInfo backupAddress()
    {
	    // An empty or null address leaves the earlier backup in place, so prevAddress always holds
	    // the last non-empty address.
	    if(address != null && !address.equals(""))
	    {
	    	this.prevAddress = this.address;
		    this.prevAddressName = this.addressName;
	    }
        return this;
    }

    public LatLng getLatLng()
    {
	    return new LatLng(latitude, longitude);
    }

    public LocationInfo updateFromMapStatus(MapStatus mapStatus)
    {
        // Must come before set, because set replaces address and addressName with null.
        backupAddress();
    	return set(mapStatus.target.latitude, mapStatus.target.longitude, 0, mapStatus.zoom, null, null);
    }

    /**
     * Unlike the six-argument set, this one clears the address and name to empty strings rather
     * than null and forces altitude to 0.
     */
    public LocationInfo set(double latt, double lon, float aZoom){
        latitude = latt;
        longitude = lon;
        altitude = 0;
        address = "";
        addressName = "";
        zoom = aZoom;
        return this;
    }

    public LocationInfo set(double latt, double lon, double aAltitude, float aZoom, String aAddress, String aAddressName) {
        latitude = latt;
        longitude = lon;
        altitude = aAltitude;
        address = aAddress;
        addressName = aAddressName;
        zoom = aZoom;
        return this;
    }

    public LocationInfo copy() {
        // Copies only the six fields set takes. province, area and the prev fields stay null in
        // the copy.
        return (new LocationInfo()).set(latitude, longitude, altitude, zoom, address, addressName);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in CREATOR must match this write order exactly, or every later value is
        // read into the wrong field.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeFloat(zoom);
        dest.writeString(address);
        dest.writeString(addressName);
    }

    public static final Parcelable.Creator<LocationInfo> CREATOR = new Parcelable.Creator<LocationInfo>() {
            @Override
            public LocationInfo createFromParcel(Parcel source)
            {
                LocationInfo o = new LocationInfo();
                o.latitude = source.readDouble();
                o.longitude = source.readDouble();
                o.altitude = source.readDouble();
                o.zoom = source.readFloat();
                o.address = source.readString();
                o.addressName = source.readString();
                return o;
            }
            @Override
            public LocationInfo[] newArray(int size)
            {
                return new LocationInfo[size];
            }
    };


    @Override
    public boolean writeXml(XmlSerializer xo) throws IOException {
        // Writes attributes only, on whatever start tag the caller has opened, and always returns
        // false.
        xo.attribute(null, "Latitude", Double.toString(latitude));
        xo.attribute(null, "Longitude", Double.toString(longitude));
        xo.attribute(null, "Altitude", Double.toString(altitude));
        xo.attribute(null, "Zoom", Float.toString(zoom));
        xo.attribute(null, "Address", address);
        xo.attribute(null, "AddressName", addressName);
        return false;
    }

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject()
			    .put("Latitude", latitude)
			    .put("Longitude", longitude)
			    .put("Altitude", altitude)
				.put("Address", address)
			    .put("Province", province)
			    .put("Area", area)
			    .put("AddressName", addressName);
		} catch (Exception x) {
			Diagnostic.onException(x, null);
		}
		return json;
	}


	@Override
	public boolean fromJson(JSONObject j) {
		boolean ok = false;
		if (j == null) {
			ok = false;
		} else {
			try {
                // Zoom is fixed at 15.0f because the JSON carries none. Province and Area are not
                // read even though toJson writes them.
                this.set(j.getDouble("Latitude"), j.getDouble("Longitude"), j.getDouble("Altitude"), 15.0f, j.getString("Address"), j.getString("AddressName"));
				ok = true;
			} catch (Exception x) {
				Diagnostic.onException(x, null);
			}
		}
		return ok;
	}

	public void makeLocalAddress(){
		// Strips a three-character city prefix only when text follows it. For example, "上海市浦东新区"
		// becomes "浦东新区", while "上海市" alone is kept because its length is not over 3.
		if (address != null && address.length() > 3)
			 if ("上海市".equals(address.substring(0, 3))) {
				 address = address.substring(3);
			 }
	}

	@Override
	public String toString() {
		// Longitude is printed before latitude.
		return String.format("(%f,%f) %s %s", longitude, latitude, address, addressName);
	}
}
