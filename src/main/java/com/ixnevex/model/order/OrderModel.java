/*
 * Builds the network requests for a truck user's order actions: grabbing, ignoring and fetching
 * orders, going online, listing orders, reporting shipment and delivery, and rating. Each method
 * puts its arguments into a map, or asks the shared OrderParameter for a JSON string. It then
 * wraps that body in a RequestBuilder with one of the integer request codes below and a ServerUrl
 * endpoint. The code travels as the first constructor argument, and the finished builder is
 * returned to the caller. Apart from the parameter helper, the class keeps no state between calls.
 */
package com.ixnevex.model.order;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;
import com.ixnevex.model.common.BindPushRelation;
import com.ixnevex.model.common.location.LocationEx;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.model.common.order.LocatingEx;
import com.ixnevex.truck.biz.order.LocationBean;

import java.util.HashMap;
import java.util.Map;

public class OrderModel {
    /**
     * Request codes passed as the first RequestBuilder argument. GET_ORDER_LIST is shared by two
     * methods below, and so is ORDER_CreateCargoRate, so the code alone doesn't tell which of
     * those methods built a request.
     */
    public static final int DO_RUSH = 401;
    public static final int IGNORE_ORDER = 400;
    public static final int GET_ORDER = 402;
    public static final int GET_LUCK_ORDER_CHANCE = 299;
    public static final int CREATE_TRUCK_DEAL_LOG = 300;
    public static final int GET_ORDER_DEAL = 403;
    public static final int RushOrder = 4001;
    public static final int GET_ONE_ORDER = 4002;
    public static final int ONLINE_STATUS_NEW = 404;
    public static final int ORDER_SHIPMENT = 407;
    public static final int ORDER_DeliveryEx = 408;
    public static final int ORDER_CreateCargoRate = 409;
	public static final int ORDER_GetRushDynamicNewV2 = 410;

    public static final int GET_ORDER_LIST = 405;
    public static final int SET_MISMATCHREASON = 406;


    /**
     * Turns ids into JSON bodies for ignoreOrder, doRush, RushOrder, getNewOrder,
     * GetSingleRushOrderResult and the order-list calls. OrderParameter has no fields, so this one
     * instance can serve every call.
     */
    private OrderParameter parameter = new OrderParameter();
    
    /**
     * Keys are lowercase userid and orderid, with usertype fixed at 2. This differs from the
     * camelCase userId and orderId in getNewOrderDeal, so a body copied between methods must keep
     * each method's spelling.
     */
    public RequestBuilder getLuckOrderChance(String userid,
            String orderid) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        map.put("usertype", 2);
        return new RequestBuilder(GET_LUCK_ORDER_CHANCE,
        		ServerUrl.getLuckOrderChance.getUrl(), JsonUtil.toJson(map))
        		.getIgnoreRequest();
    }

    /**
     * dealtype is sent as the string "1", not a number. The caller's location map is nested
     * unchanged under "location", so its own keys are serialized as they are.
     */
    public RequestBuilder createTruckDealLog(String userid,
            String orderid, Map<String, Object> location) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        map.put("dealtype", "1");
        map.put("location", location);

        return new RequestBuilder(CREATE_TRUCK_DEAL_LOG,
        		ServerUrl.CreateTruckDealLog.getUrl(), JsonUtil.toJson(map))
        		.getIgnoreRequest();
    }

    /**
     * Reuses the rush-order body with a null location, so the JSON holds only userId and orderId.
     * This is the only builder here finished with getDefaultRequest instead of getIgnoreRequest.
     */
    public RequestBuilder ignoreOrder(String userid, String orderid) {
        final String param = parameter.getIgnoreOrderParameter(userid, orderid);
        return new RequestBuilder(IGNORE_ORDER,
                ServerUrl.IgnoreOrder.getUrl(), param)
                .getDefaultRequest();
    }

    /**
     * Sends the same body as RushOrder but to the DoRushV2 endpoint under DO_RUSH. A null
     * locationin just leaves the location key out.
     */
    public RequestBuilder doRush(String userid, String orderid, LocatingEx locationin) {
        return new RequestBuilder(DO_RUSH, ServerUrl.DoRushV2.getUrl(),
                parameter.getRushOrderParameter(userid, orderid, locationin))
        		.getIgnoreRequest();
    }

    /**
     * The body is identical to doRush; only the endpoint and the request code 4001 differ.
     */
    public RequestBuilder RushOrder(String userid, String orderid, LocatingEx locationin) {
        return new RequestBuilder(RushOrder, ServerUrl.RushOrder.getUrl(),
        		parameter.getRushOrderParameter(userid, orderid, locationin))
        		.getIgnoreRequest();
    }

    /**
     * The body comes from getNewOrderParam: truckuserid, orderid and a source fixed at "push".
     */
    public RequestBuilder getNewOrder(String userid, String orderId) {
        return new RequestBuilder(GET_ORDER, ServerUrl.GetNewOrder.getUrl(),
                parameter.getNewOrderParam(userid, orderId)).getIgnoreRequest();
    }

    /**
     * The body is built by getNewOrderResultParam with camelCase userId and orderId, and is sent
     * under GET_ONE_ORDER.
     */
    public RequestBuilder GetSingleRushOrderResult(String userid, String orderId) {
        return new RequestBuilder(GET_ONE_ORDER, ServerUrl.GetSingleRushOrderResult.getUrl(),
                parameter.getNewOrderResultParam(userid, orderId)).getIgnoreRequest();
    }

    /**
     * Builds its camelCase body inline rather than through OrderParameter, with the same keys
     * getNewOrderResultParam uses.
     */
    public RequestBuilder getNewOrderDeal(String userid, String orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userid);
        map.put("orderId", orderId);
        return new RequestBuilder(GET_ORDER_DEAL, ServerUrl.GetNewOrderDeal.getUrl(),
                JsonUtil.toJson(map)).getIgnoreRequest();
    }

    /**
     * Sets the online flag and the push binding in a single call. The whole BindPushRelation goes
     * under key bpr, next to location, online and options.
     */
    public RequestBuilder SetOnlineAndCreateRelation(String userid, LocationEx loc,
                                            boolean online, String options,
                                            final BindPushRelation bindPushRelation) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("userId", userid);
    	param.put("location", loc);
    	param.put("online", online);
    	param.put("options", options);
    	param.put("bpr", bindPushRelation);
        return new RequestBuilder(ONLINE_STATUS_NEW, ServerUrl.SetOnlineAndCreateRelation.getUrl(),
                JsonUtil.toJson(param)).getIgnoreRequest();
    }

	/**
	 * Uses the same body and request code as getZhuancheOrderListNew; only the OrderList endpoint
	 * differs. pageNum and sortedType become the JSON's pageno and filterBy.
	 */
	@Deprecated
    public RequestBuilder getOrderList(String useid, String pageNum, String sortedType) {
        return new RequestBuilder(GET_ORDER_LIST, ServerUrl.OrderList.getUrl(),
                parameter.getOrderList(useid, pageNum, sortedType)).getIgnoreRequest();
    }

    /**
     * pageNum and sortedType go into the body as the strings given, with no parsing or range
     * check.
     */
    public RequestBuilder getZhuancheOrderListNew(String useid, String pageNum, String sortedType) {
        return new RequestBuilder(GET_ORDER_LIST, ServerUrl.GetPagedOrderListV2Android.getUrl(),
                parameter.getOrderList(useid, pageNum, sortedType)).getIgnoreRequest();
    }

	/**
	 * Wraps the same body that setMismatchReasonParams returns. Note the argument order: orderid,
	 * then reason, then userid.
	 */
	@Deprecated
    public RequestBuilder setMismatchReason(String orderid, String reason, String userid) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        map.put("usertype", 2);
        map.put("reason", reason);
        return new RequestBuilder(SET_MISMATCHREASON, ServerUrl.SetMismatch.getUrl(),
        		JsonUtil.toJson(map)).getIgnoreRequest();
    }

    /**
     * Returns only the JSON string, for callers that build their own request. Its keys and its
     * fixed usertype 2 match setMismatchReason.
     */
    public static String setMismatchReasonParams(String orderid, String reason, String userid){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        map.put("usertype", 2);
        map.put("reason", reason);
        return JsonUtil.toJson(map);
    }

    /**
     * The LocationBean is serialized whole under location, and usertype is fixed at 2 as in the
     * other lowercase-key bodies.
     */
    public RequestBuilder orderShipmentBuilder(String userid, String orderid, LocationBean
            loc){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        map.put("usertype", 2);
        map.put("location", loc);

        return new RequestBuilder(ORDER_SHIPMENT, ServerUrl.OrderShipment.getUrl(),
                JsonUtil.toJson(map)).getIgnoreRequest();
    }

    /**
     * Unlike the other builders, this one copies eight fields of locating.mLoc into a map with
     * capitalized keys and sends it under loc. A null locating or mLoc therefore throws
     * NullPointerException before any request is built. Both distances are passed through as
     * strings.
     */
    public RequestBuilder orderDeliveryExBuilder(String userid, String orderid, String frombegindistance, String fromenddistance, TruckLocating locating){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        map.put("frombegindistance", frombegindistance);
        map.put("fromenddistance", fromenddistance);
        Map<String, Object> locatingMap = new HashMap<String, Object>();
        locatingMap.put("Altitude",locating.mLoc.altitude);
        locatingMap.put("Area",locating.mLoc.area);
        locatingMap.put("Address",locating.mLoc.address);
        locatingMap.put("Latitude",locating.mLoc.latitude);
        locatingMap.put("Longitude",locating.mLoc.longitude);
        locatingMap.put("Province",locating.mLoc.province);
        locatingMap.put("Country",locating.mLoc.country);
        locatingMap.put("City",locating.mLoc.city);
        map.put("loc", locatingMap);

        return new RequestBuilder(ORDER_DeliveryEx, ServerUrl.DeliveryEx.getUrl(),
                JsonUtil.toJson(map)).getIgnoreRequest();
    }

    /**
     * Star-rating overload: rateStar goes in as an int under stars, along with the LocationBean.
     * Both overloads share one request code and one endpoint.
     */
    public RequestBuilder orderCreateCargoRate(String userid, String orderId, int rateStar, String rateContent, LocationBean location){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userid);
        map.put("orderid", orderId);
        map.put("stars", rateStar);
        map.put("ratecontent", rateContent);
        map.put("location", location);

        return new RequestBuilder(ORDER_CreateCargoRate, ServerUrl.CreateCargoRate.getUrl(),
                JsonUtil.toJson(map)).getIgnoreRequest();
    }

    /**
     * The older rating by kind ("0" praise, "2" complaint) instead of stars, sent under
     * "ratetype" as the first version's CreateCargoRate did.
     */
    public RequestBuilder orderCreateCargoRate(String userid, String orderId, String rateType, String rateContent){
        // Integer.parseInt makes ratetype a number. A null or non-numeric rateType throws
        // NumberFormatException here, before the request is built.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userid);
        map.put("orderid", orderId);
        map.put("ratetype", Integer.parseInt(rateType));
        map.put("ratecontent", rateContent);

        return new RequestBuilder(ORDER_CreateCargoRate, ServerUrl.CreateCargoRate.getUrl(),
                JsonUtil.toJson(map)).getIgnoreRequest();
    }
	
	/**
	 * Mixes camelCase userType with lowercase userid and orderid in the same body.
	 */
	public RequestBuilder GetRushDynamicNewV2(String userId, String orderId) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userid", userId);
        paramMap.put("orderid", orderId);
        paramMap.put("userType", 2);
        return new RequestBuilder(ORDER_GetRushDynamicNewV2, ServerUrl.GetRushDynamicNewV2.getUrl(), JsonUtil.toJson(paramMap)).getIgnoreRequest();
    }
}
