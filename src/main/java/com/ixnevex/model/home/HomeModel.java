/*
 * Builds the RequestBuilder for each home-screen call: server connect, home page data, ad URL,
 * opening and closing the return trip, banners, phone info and unread demand count. Each builder
 * method pairs one of the int request codes declared at the top with a ServerUrl endpoint and a
 * body, then returns getIgnoreRequest() of that builder. Most bodies are HashMaps turned into JSON
 * by JsonUtil.toJson; the connect body comes from HomeParameter and the home page body from
 * ParamHelper. The class holds no state, so its methods can be called in any order.
 */
package com.ixnevex.model.home;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.Config;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.ParamHelper;
import com.ixnevex.model.base.RequestBuilder;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.truck.biz.order.LocationBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页的 model
 * 
 */
public class HomeModel {

    /**
     * 服务器连接消息
     */
    public static final int CONNECTION_NEW = 500;
    /**
     * 首页的信息
     */
    public static final int TRUCK_USER_PAGE = 501;
	/** 开始返程调度 */
	public static final int BACK_REPORT = 502;
	/** 关闭返程调度 */
	public static final int CLOSE_REPORT = 503;
	
	/**
	 * The codes 500 to 507 declared here are distinct, and each one is passed by exactly one
	 * builder below.
	 */
	public static final int GET_AD_URL = 504;
	/** 获取广告横幅服务 */
	public static final int GET_BANNER = 505;
	/** 设置用户状态 服务 */
	public static final int SET_PHONE_INFO = 506;
	/**未读需求*/
	public static final int GetDemandUnReadCount = 507;
    /**
     * 服务器连接新版本
     */
    public RequestBuilder getConnectionNewBuilder(String userId, String phoneNumber,
            String remark) {
        // The body comes from HomeParameter, which adds device, brand, OS and app details from
        // Config to these three arguments.
        return new RequestBuilder(CONNECTION_NEW,
                ServerUrl.ConnectNew.getUrl(),
                new HomeParameter().getConnectionNewParams(userId, phoneNumber,
                        remark)).getIgnoreRequest();
    }

    /**
     * Sends userid through ParamHelper.parserToString instead of a JSON map.
     */
    public RequestBuilder getTruckUserHomePageBuilder(String userid) {
        return new RequestBuilder(TRUCK_USER_PAGE,
                ServerUrl.GetTruckUserHomePageNew.getUrl(),
                ParamHelper.parserToString("userid", userid)).getIgnoreRequest();
    }
    
    public RequestBuilder getADUrl(String phoneNumber, String apppVersion, String city) {
    	
    	// usertype is fixed at 2 and ready1 is always sent with an empty value, while phonenumber,
    	// appversion and city pass through unchanged.
    	Map<String, Object> map = new HashMap<String, Object>();
    	
    	map.put("phonenumber", phoneNumber);
    	map.put("usertype", 2);
    	map.put("appversion", apppVersion);
    	map.put("city", city);
    	map.put("ready1", "");
    	
    	return new RequestBuilder(GET_AD_URL,
    	ServerUrl.GetADUrl.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
    }
    
    /**
     * 开始返程调度
     * @param UserId
     * @param Timetick
     * @param Discount
     * @param Begin
     * @param End
     * @return
     */
    public RequestBuilder backReportBuilder(String UserId, long Timetick, String Discount,
    		LocationBean Begin, LocationBean End){
    	
    	// Timetick stays a long, and Begin and End are handed to JsonUtil as LocationBean objects
    	// rather than flattened into separate fields.
    	Map<String, Object> map = new HashMap<String, Object>();
    	map.put("userid", UserId);
    	map.put("timetick", Timetick);
    	map.put("discount", Discount);
    	map.put("begin", Begin);
    	map.put("end", End);
    	
    	return new RequestBuilder(BACK_REPORT, ServerUrl.OpenReturn.getUrl(),JsonUtil.toJson(map)).getIgnoreRequest();
    }
    
    /**
     * 关闭返程调度
     * @param UserId
     * @return
     */
    public RequestBuilder closeReportBuilder(String UserId){
    	
    	// Closing needs only the user id; no location or time is sent.
    	Map<String, Object> map = new HashMap<String, Object>();
    	map.put("userid", UserId);
    	
    	return new RequestBuilder(CLOSE_REPORT, ServerUrl.CloseReturn.getUrl(),JsonUtil.toJson(map)).getIgnoreRequest();
    }
    
    public RequestBuilder getBannerBuilder(TruckLocating locating,String userid ){
    	Map<String, Object> params = new HashMap<String, Object>();
		// Reads mLoc three times, so both locating and locating.mLoc must be non-null or this
		// throws NullPointerException; the type key here is userType in camel case, while getADUrl
		// sends usertype.
		params.put("latitude", locating.mLoc.latitude); //纬度 double
		params.put("longitude", locating.mLoc.longitude); //经度 double
		params.put("city", locating.mLoc.city); //城市 String
		params.put("userid", userid);  //车主用户ID
		params.put("userType", 2);  //用户类型
		
		return new RequestBuilder(GET_BANNER, ServerUrl.GetAdvertisements.getUrl(), JsonUtil.toJson(params)).getIgnoreRequest();
    	
    }
    
    
    public RequestBuilder setPhoneInfoBuilder(String regPhone, String simPhone, boolean isSimulator,
    		boolean isInSim, boolean isCallRecord, boolean isSimulatedPosition){
    	// The four booleans go through as given, and equipmentNumber reads Config.DEVICE_ID at
    	// call time, the same static value HomeParameter sends as deviceid.
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("regPhone", regPhone);
    	params.put("simPhone", simPhone);
    	params.put("isSimulator", isSimulator);
    	params.put("isInSim", isInSim);
    	params.put("isCallRecord", isCallRecord);
    	params.put("isSimulatedPosition", isSimulatedPosition);
		params.put("userType", 2);  //用户类型
		params.put("equipmentNumber", Config.DEVICE_ID);
			
		return new RequestBuilder(SET_PHONE_INFO, ServerUrl.SetPhoneInfo.getUrl(), JsonUtil.toJson(params)).getIgnoreRequest();
    	
    }

    /**
     * 获取未读需求数
     * @param truckUserId
     * @return
     */
    public RequestBuilder GetDemandUnReadCount(String truckUserId){
        // The method shares the name GetDemandUnReadCount with the int constant; the bare name
        // below resolves to the field, because Java keeps fields and methods in separate
        // namespaces.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("truckUserId", truckUserId);
        return new RequestBuilder(GetDemandUnReadCount, ServerUrl.GetDemandUnReadCount.getUrl(), JsonUtil.toJson(params)).getIgnoreRequest();
    }
}
