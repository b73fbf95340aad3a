/*
 * Builds request descriptors for the contact search and delete calls. Each method puts its
 * arguments in a map, turns the map into JSON with JsonUtil, and pairs that JSON with a server URL
 * and a request code.
 */
package com.ixnevex.truck.biz.setting.busyer.model;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class FreqCargoBuilder {


    /**
     * Request codes handed to RequestBuilder; DELETE_SINGLE_Cargo works out to 2003, GetCargoList
     * to 2005 and GetCargoSingle to 2006.
     */
    public static final int DELETE_SINGLE_Cargo = 52+1951;
    public static final int GetCargoList = 54+1951;
    public static final int GetCargoSingle = 55+1951;


    /**
     * 搜索货主
     */
    public static RequestBuilder GetCargoList(String truckuserid, String searchname, int pagenum, int pagesize) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("truckuserid", truckuserid);
        param.put("searchname", searchname);
        param.put("pagenum", pagenum);
        param.put("pagesize", pagesize);
        return new RequestBuilder(GetCargoList, ServerUrl.SearchFreqCargos.getUrl(), JsonUtil.toJson(param));
    }


    /**
     * 删除常用联系人
     */
    public static RequestBuilder DELETE_SINGLE_Cargo(String userId, String fakeId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", userId);
        param.put("fakeId", fakeId);
        return new RequestBuilder(DELETE_SINGLE_Cargo, ServerUrl.DeleteFreqCargo.getUrl(), JsonUtil.toJson(param));
    }


}
