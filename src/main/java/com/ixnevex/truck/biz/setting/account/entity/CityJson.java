package com.ixnevex.truck.biz.setting.account.entity;

/**
 * A city of res/raw/region.json.
 */
public class CityJson {
    private String CityName;

    public String getCityName() {
        return CityName;
    }
}
