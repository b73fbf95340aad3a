/*
 * Builds RequestBuilder objects for three uploads: the truck's position and busy state, a
 * push-binding record, and a batch of LBS points. Each method puts its parameters into a HashMap
 * and turns that map into a JSON string with JsonUtil. It then pairs the string with a ServerUrl
 * endpoint and a request index. The class holds no state between calls.
 */
package com.ixnevex.model.push;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;
import com.ixnevex.model.common.BindPushRelation;
import com.ixnevex.model.common.location.LocationEx;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.truck.demonservice.LatLngLocal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushModel {

    public static final int CREATE_JPUSH_RELATION = 301;
    public static final int LBS_ADDS = 100;
    public static final int UPLOAD_LOCATION = 300;
    public static final int CREATE_AliPUSH_RELATION = 302;

    /**
     * 上传位置信息
     * @param location 定位信息
     * @param uid 用户ID
     * @param phoneNumber 电话号码
     * @param ClientVersion 客户端版本号
     * @param isBusy 忙状态
     */
    public RequestBuilder uploadLocationBuilder(TruckLocating location,String uid, String phoneNumber, String ClientVersion,boolean isBusy ){
		Map<String,Object> map = new HashMap<>();
		map.put("userid",uid);
		map.put("usertype", 2);
		map.put("phonenumber", phoneNumber);
		// Busy maps to status 1 and free maps to 2, so isBusy=false sends 2, never 0.
		map.put("status", isBusy?1:2);
		map.put("remark",ClientVersion);
		map.put("seconds","0");
		// With a null location the "location" key is left out entirely. Otherwise location.mLoc
		// must be non-null, because its fields are copied one by one into a LocEntity.
		if(location!=null){
			LocationEx loc = new LocationEx();
			LocationEx.LocEntity entity =new LocationEx.LocEntity();
			entity.Altitude = location.mLoc.altitude;
			entity.Latitude = location.mLoc.latitude;
			entity.Longitude = location.mLoc.longitude;
			entity.Area = location.mLoc.area;
			entity.Address = location.mLoc.address;
			entity.City = location.mLoc.city;
			entity.Province = location.mLoc.province;
			entity.Country = location.mLoc.country;
			loc.Loc=entity;
			map.put("location", loc);
		}
		// Uses the fixed UPLOAD_LOCATION index and getDefaultRequest. The other two builders take
		// a caller-given index and use getIgnoreRequest.
		return new RequestBuilder(UPLOAD_LOCATION, ServerUrl.Location.getUrl(), JsonUtil.toJson(map)).getDefaultRequest();
    }
    /**
     * 新百度推送
     * @param bpr
     * @param requestIndex
     */
    public RequestBuilder createBaiDuRelation(BindPushRelation bpr,int requestIndex){
    	Map<String , Object> map = new HashMap<>();
    	map.put("bpr", bpr);
    	return new RequestBuilder(requestIndex, ServerUrl.CreateBaiDuRelationV2.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }
    /**
     * 上传LBS数据信息
     * @param lbsList
     * @param uid
     * @param requestIndex
     */
    public RequestBuilder lbsAdds(List<LatLngLocal> lbsList,String uid,int requestIndex){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gis", lbsList);
		map.put("userId", uid);
		// Uses getLbsUrl rather than getUrl, and names the user key "userId" where
		// uploadLocationBuilder uses "userid"; keep each spelling as it is.
		return new RequestBuilder(requestIndex, ServerUrl.LbsAdds.getLbsUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
	}
}
