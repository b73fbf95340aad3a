/*
 * Builds the JSON request bodies for the order and shipment endpoints. Each static method puts its
 * arguments into a new HashMap under fixed key names and returns JsonUtil.toJson of that map. The
 * key spellings are the contract with the server, and no state is kept between calls. A null
 * argument is stored as a null value, and whether it shows up in the JSON depends on JsonUtil.
 */
package com.ixnevex.ping.common;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.ping.ui.LocationInfo;

import java.util.HashMap;
import java.util.Map;

public class RequestParamBuilder{

    /**
     * 抢单
     */
    public static String takeOrder(String userId,String spellId){
        // The user id goes in under truckerId; notTakeOrder and grabSpellBill build the same body
        // from the same arguments.
        Map<String,Object> params=new HashMap<>();
        params.put("truckerId", userId);
        params.put("spellId", spellId);
        return JsonUtil.toJson(params);
    }

    /**
     * A single-key body under nodeId; delPhoto below has the same shape with photoId.
     */
    public static String getPhotoByNode(String nodeId){
        Map<String,Object> params=new HashMap<>();
        params.put("nodeId", nodeId);
        return JsonUtil.toJson(params);
    }
    public static String delPhoto(String photoId){
        Map<String,Object> params=new HashMap<>();
        params.put("photoId", photoId);
        return JsonUtil.toJson(params);
    }

    /**
     * Same keys and values as takeOrder, so the body alone does not say which action is meant.
     */
    public static String notTakeOrder(String userId,String spellId){
        Map<String,Object> params=new HashMap<>();
        params.put("truckerId", userId);
        params.put("spellId", spellId);
        return JsonUtil.toJson(params);
    }
    /**
     * Six keys, with the id spelled userid in lower case, unlike userId in GetHasSpecial; the
     * numbers go in as boxed int and double values, not strings.
     */
    public static String getVersion(String version,String userid,int userType,String city,double latitude,double longitude){
        Map<String,Object> params=new HashMap<>();
        params.put("version", version);
        params.put("userid", userid);
        params.put("userType", userType);
        params.put("city", city);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        return JsonUtil.toJson(params);
    }
    /**
     * Same keys and types as getVersion, so the two bodies are identical for identical arguments.
     */
    public static String cargoInfo(String version,String userid,int userType,String city,double latitude,double longitude){
        Map<String,Object> params=new HashMap<>();
        params.put("version", version);
        params.put("userid", userid);
        params.put("userType", userType);
        params.put("city", city);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        return JsonUtil.toJson(params);
    }
    /**
     * 是否有优先接单
     */
    public static String GetHasSpecial(String userId){
        // userId with a capital I, the only key in this body.
        Map<String,Object> params=new HashMap<>();
        params.put("userId", userId);
        return JsonUtil.toJson(params);
    }


    //--------------------------------------- 拼单抢单列表 -----------------------------------------------
    /**
     * 司机点击抢单
     */
    public static String grabSpellBill(String truckerId, String spellId){
        Map<String, Object> params = new HashMap<>();
        params.put("truckerId", truckerId);
        params.put("spellId", spellId);
        return JsonUtil.toJson(params);
    }

    /**
     * 司机我的订单详情
     */
    public static String getTruckerOrderDetail(String truckerId, String spellId){
        // Same truckerId and spellId pair as grabSpellBill and getTruckerSpellDetail.
        Map<String, Object> params = new HashMap<>();
        params.put("truckerId", truckerId);
        params.put("spellId", spellId);
        return JsonUtil.toJson(params);
    }
    //-------------------------------------------------------------------------------------------------

    /**
     * 司机拼单详情
     */
    public static String getTruckerSpellDetail(String truckerId, String spellId){
        Map<String, Object> params = new HashMap<>();
        params.put("truckerId", truckerId);
        params.put("spellId", spellId);
        return JsonUtil.toJson(params);
    }


    /**
     * 装货完成
     */
    public static String loadDone(String truckerId,String spellId,String nodeId){
        // Trucker, shipment and node ids; unloadDone and getNodeDetail build the same three-key
        // body.
        Map<String, Object> params = new HashMap<>();
        params.put("truckerId", truckerId);
        params.put("spellId", spellId);
        params.put("nodeId", nodeId);
        return JsonUtil.toJson(params);
    }
    /**
     * 卸货完成
     */
    public static String unloadDone(String truckerId,String spellId,String nodeId){
        Map<String, Object> params = new HashMap<>();
        params.put("truckerId", truckerId);
        params.put("spellId", spellId);
        params.put("nodeId", nodeId);
        return JsonUtil.toJson(params);
    }
    /**
     * 到达确认
     */
    public static String arriveComfirm(String truckerId,String spellId,String nodeId,LocationInfo location){
        Map<String, Object> params = new HashMap<>();
        params.put("truckerId", truckerId);
        params.put("spellId", spellId);
        params.put("nodeId", nodeId);
        // The LocationInfo object goes into the map as it is, so its JSON shape is whatever
        // JsonUtil makes of that class.
        params.put("location", location);
        return JsonUtil.toJson(params);
    }
    /**
     * 获取运单节点详情
     */
    public static String getNodeDetail(String truckerId,String spellId,String nodeId){
        Map<String, Object> params = new HashMap<>();
        params.put("truckerId", truckerId);
        params.put("spellId", spellId);
        params.put("nodeId", nodeId);
        return JsonUtil.toJson(params);
    }
    /**
     * 更新现场货物信息
     */
    public static String updateGoods(String truckerId,String nodeId,String goodsType,double weight,double volume){
        // Keyed by trucker and node only, with no spellId; weight and volume go in as doubles.
        Map<String, Object> params = new HashMap<>();
        params.put("truckerId", truckerId);
        params.put("nodeId", nodeId);
        params.put("goodsType", goodsType);
        params.put("weight", weight);
        params.put("volume", volume);
        return JsonUtil.toJson(params);
    }
    /**
     * 确认拼单
     */
    public static String comfirmSpell(String truckerId,String spellId){
        Map<String, Object> params = new HashMap<>();
        params.put("truckerId", truckerId);
        params.put("spellId", spellId);
        return JsonUtil.toJson(params);
    }
    /**
     * 费用申诉
     */
    public static String mismatchSpell(String truckerId,String spellId,String content){
        Map<String, Object> params = new HashMap<>();
        params.put("truckerId", truckerId);
        params.put("spellId", spellId);
        // content carries the text alongside the two ids.
        params.put("content", content);
        return JsonUtil.toJson(params);
    }
    /**
     * 拼单详情
     */
    public static String getSpellDetail(String truckerId,String spellId,double longitude,double latitude){
        // Parameters come longitude first, the reverse of getVersion's latitude, longitude order,
        // so positional callers must match each signature.
        Map<String, Object> params = new HashMap<>();
        params.put("truckerId", truckerId);
        params.put("spellId", spellId);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return JsonUtil.toJson(params);
    }
    /**
     * 抢单 -- 我的订单列表.
     */
    public static String findTruckerSpells(String truckerId,int pageNo,int status){
        // pageNo and status go into the map as boxed ints.
        Map<String, Object> params = new HashMap<>();
        params.put("truckerId", truckerId);
        params.put("pageNo", pageNo);
        params.put("status", status);

        return JsonUtil.toJson(params);
    }

}
