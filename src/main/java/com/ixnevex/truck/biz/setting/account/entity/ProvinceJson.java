/*
 * One province entry of the region data with its list of cities; getCityList returns the stored
 * list itself, so changes to it show here.
 */
package com.ixnevex.truck.biz.setting.account.entity;

import java.util.ArrayList;

/**
 * A province of res/raw/region.json with its cities.
 */
public class ProvinceJson {
    private String ProvinceName;
    private ArrayList<CityJson> CityList;

    public String getProvinceName() {
        return ProvinceName;
    }

    public ArrayList<CityJson> getCityList() {
        return CityList;
    }

    public void setCityList(ArrayList<CityJson> cityList) {
        CityList = cityList;
    }
}
