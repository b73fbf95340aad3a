// Stand-in for the Baidu Location SDK's BDLocation (the SDK is not served here): one fix (coordinates, loc type, address from the place table).
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Loc types as the SDK gives them: 161 a fix, 62 no location to be had, 167 location refused
 * (no permission). Without a fix latitude and longitude are 4.9E-324, as in the SDK.
 */
public class BDLocation implements Parcelable {

    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    int locType;
    String addrStr;
    String province;
    String city;
    String district;
    String street;
    String streetNumber;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(locType);
        dest.writeString(addrStr);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(streetNumber);
    }

    public static final Parcelable.Creator<BDLocation> CREATOR = new Parcelable.Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel source) {
            BDLocation location = new BDLocation();
            location.latitude = source.readDouble();
            location.longitude = source.readDouble();
            location.locType = source.readInt();
            location.addrStr = source.readString();
            location.province = source.readString();
            location.city = source.readString();
            location.district = source.readString();
            location.street = source.readString();
            location.streetNumber = source.readString();
            return location;
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };

    @Override
    public String toString() {
        return "BDLocation[locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
                + ", addr=" + addrStr + "]";
    }
}
