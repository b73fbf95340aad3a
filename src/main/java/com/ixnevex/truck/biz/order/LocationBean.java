/*
 * A plain serializable value holder for one place: four region parts, a street address, a display
 * name and a latitude/longitude pair, each with a getter and a setter.
 */
package com.ixnevex.truck.biz.order;

import java.io.Serializable;

/**
 * A place: its address, name and coordinates. Sent to the server as a nested JSON object with
 * these field names, and kept in the address history table.
 */
public class LocationBean implements Serializable {

    /**
     * Keep this fixed for compatible changes so that copies serialized earlier still load, and
     * change it when a change breaks that.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Renaming any of these fields changes its JSON key, and server replies or stored history
     * would then no longer fill it.
     */
    private String Country;
    private String Province;
    private String City;
    private String Area;
    private String Address;
    private String AddressName;
    /**
     * Primitive doubles, so an unset coordinate reads as 0.0 and not null, and a missing position
     * cannot be told apart from the point 0,0.
     */
    private double Latitude;
    private double Longitude;

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAddressName() {
        return AddressName;
    }

    public void setAddressName(String addressName) {
        AddressName = addressName;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
}
