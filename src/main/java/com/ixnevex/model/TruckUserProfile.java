/*
 * Holds a truck user's profile and converts it to and from an Android Parcel, JSON and Java
 * serialization. CREATOR reads a Parcel in exactly the order writeToParcel writes it. The JSON
 * forms are not symmetric: toJson leaves out Verified and Photos, which fromJson reads. Neither
 * conversion touches newRating. getPortraitOrTruckPhoto picks a display photo from the photos map.
 */
package com.ixnevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TruckUserProfile implements Parcelable, IJsonable, Serializable
{
	public String UserID;
	
	public String name;
	
	public String phoneNumber;
	
	public String password;
	
	public String truckType;
	
	public String truckNo;
	
	public long totalDeal;
	
	public double minDistance;
	
	public double minFee;
	
	public double feePerKM;
	
	public TruckUserRating rating;
	
	public String newRating;
	
	public HashMap<String, String> photos;
	
	public boolean verified;

	/**
	 * Rebuilds a profile from a Parcel. Each read must match the type and position of the
	 * corresponding write in writeToParcel, so a new field has to be added to both at the same
	 * place.
	 */
	public static final Parcelable.Creator<TruckUserProfile> CREATOR = new Creator<TruckUserProfile>()
	{

		@Override
		public TruckUserProfile createFromParcel(Parcel source)
		{
			TruckUserProfile d = new TruckUserProfile();
			d.UserID = source.readString();
			d.name = source.readString();
			d.phoneNumber = source.readString();
			d.password = source.readString();
			d.truckType = source.readString();
			d.truckNo = source.readString();
			d.totalDeal = source.readLong();
			d.minDistance = source.readDouble();
			d.minFee = source.readDouble();
			d.feePerKM = source.readDouble();
			// verified travels as an int because writeToParcel writes 1 for true and 0 for false.
			d.verified = source.readInt() == 1;
			// A rating object is always created here. If the writer had a null rating, all three
			// scores arrive as 0.
			d.rating = new TruckUserRating();
			d.rating.safety = source.readDouble();
			d.rating.efficiency = source.readDouble();
			d.rating.attitude = source.readDouble();
			// The pair count comes before the key/value strings. A photos map written as null
			// arrives as an empty map, not as null.
			int size = source.readInt();
			d.photos = new HashMap<String, String>(size);
			for (int i = 0; i < size; i++)
			{
				String s = source.readString();
				d.photos.put(s, source.readString());
			}
			return d;
		}

		@Override
		public TruckUserProfile[] newArray(int size)
		{
			return new TruckUserProfile[size];
		}

	};
	
	/**
	 * Returns the "Portrait" URL, or the "Truck" URL when the portrait is absent or empty. It
	 * returns null when photos is null or neither URL is usable; for example, {"Portrait":"",
	 * "Truck":"t.jpg"} gives "t.jpg".
	 */
	public String getPortraitOrTruckPhoto() {
		String url = null;
		if(photos!=null){
			if (photos.containsKey("Portrait")) {
				url = photos.get("Portrait");
			}
			// fall back to the truck photo when there is no portrait
			if (!StringUtils.isNotEmpty(url)) {
				url = photos.containsKey("Truck") ? photos.get("Truck") : null;
			}
		}
		return url;
	}

	/**
	 * On an exception the error is reported and null is returned, because obj is assigned only
	 * after the whole put chain completes. A null rating puts null, which org.json treats as
	 * removing the key.
	 */
	@Override
	public JSONObject toJson()
	{
		JSONObject obj = null;
		try
		{
			obj = new JSONObject()
					.put("UserID", this.UserID)
					.put("Name", this.name)
					.put("PhoneNumber", this.phoneNumber)
					.put("TruckType", this.truckType)
					.put("TruckNo", this.truckNo)
					.put("MinDistance", this.minDistance)
					.put("TotalDeal", this.totalDeal)
					.put("MinFee", this.minFee)
					.put("FeePerKM", this.feePerKM)
					.put("Rating", (this.rating == null) ? null : this.rating.toJson())
					.put("Password", this.password);
		}
		catch (Exception e)
		{
			Diagnostic.onException(e, "TruckUserProfile.toJson");
		}
		return obj;
	}

	/**
	 * Returns false for null input, or when any required key is missing or has the wrong type.
	 * Fields assigned before the failing key keep their new values. A missing or null Verified
	 * becomes false.
	 */
	@Override
	public boolean fromJson(JSONObject j)
	{
		boolean r = false;
		if (j != null)
		{
			try
			{
				this.UserID = j.getString("UserID");
				this.name = j.getString("Name");
				this.phoneNumber = j.getString("PhoneNumber");
				this.truckType = j.getString("TruckType");
				this.truckNo = j.getString("TruckNo");
				this.totalDeal = j.getLong("TotalDeal");
				this.minDistance = j.getDouble("MinDistance");
				this.minFee = j.getDouble("MinFee");
				this.feePerKM = j.getDouble("FeePerKM");
				this.password = j.getString("Password");
				this.verified = j.isNull("Verified") ? false : j.getBoolean("Verified");
				// photos and rating are replaced with fresh objects first, so values from an
				// earlier parse never carry over.
				this.photos = new HashMap<String, String>();
				this.rating = new TruckUserRating();
				// The rating's own fromJson result is ignored, so a partly parsed rating keeps
				// zeros for the scores it did not read.
				if (j.has("Rating") && !j.isNull("Rating"))
					this.rating.fromJson(j.getJSONObject("Rating"));
				
				if(j.has("Photos")&&!j.isNull("Photos")){
					JSONArray ar = j.getJSONArray("Photos");
					for (int i = 0; i < ar.length(); i++)
					{
						// Each array element is a string that is itself parsed as a JSON object
						// with "Key" and "Value", e.g. "{\"Key\":\"Truck\",\"Value\":\"t.jpg\"}".
						String key = ar.getString(i);
						JSONObject obj=new JSONObject(key);
						this.photos.put(obj.getString("Key"), obj.getString("Value"));
					}
				}
				r = true;
			}
			catch (Exception e)
			{
				Diagnostic.onException(e, "TruckUserProfile.fromJson");
			}
		}

		return r;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(UserID);
		dest.writeString(name);
		dest.writeString(phoneNumber);
		dest.writeString(password);
		dest.writeString(truckType);
		dest.writeString(truckNo);
		dest.writeLong(totalDeal);
		dest.writeDouble(minDistance);
		dest.writeDouble(minFee);
		dest.writeDouble(feePerKM);
		dest.writeInt((this.verified) ? 1 : 0);
		// A null rating is written as three zeros so the reader's fixed layout still lines up.
		dest.writeDouble((this.rating == null) ? 0 : this.rating.safety);
		dest.writeDouble((this.rating == null) ? 0 : this.rating.efficiency);
		dest.writeDouble((this.rating == null) ? 0 : this.rating.attitude);
		// The count is written first, then one key and one value per entry, in the map's iteration
		// order.
		dest.writeInt(this.photos != null ? this.photos.size() : 0);
		if (this.photos != null)
		{
			for (Map.Entry<String, String> e : this.photos.entrySet())
			{
				dest.writeString(e.getKey());
				dest.writeString(e.getValue());
			}
		}
	}
}
