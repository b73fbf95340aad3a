/*
 * Serializable holder for a location's address parts, nearby POI list and coordinates; each text
 * field and coordinate starts with a fixed Shanghai default, while poiInfoList stays null until
 * set.
 */
package com.ixnevex.ping.ui;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;
import java.util.List;

/**
 * des : 定位信息
 */
public class LocationInfo implements Serializable {

    public String country = "中国" ;
    public String province = "上海市" ;
    public String city = "上海市" ;
    public String street = "演示路100号" ;
    public String streetNumber = "演示路100号" ;

    public String area = "青浦区" ;

    public String address = "演示路100号" ;

    public String addressName = "演示路100号" ;

    public List<PoiInfo> poiInfoList ;

    public double latitude = 31.20592 ;
    public double longitude = 121.269653 ;
}
