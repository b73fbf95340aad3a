/*
 * Builds the JSON requests a truck-side client sends to the remote services, and decodes two kinds
 * of reply. Most methods create a PostContext, give setUrl one of five service base paths plus an
 * operation name, attach the activity Context, and set a JSONObject body. Many bodies take the
 * current user id or phone number from the shared static Global.user at call time, so a signed-in
 * user must be set there first. Any exception while building is passed to Diagnostic.onException
 * and the method returns null, so callers must check for null. parseDealResult and parseOrderShow
 * read the "d" wrapper's "Data" object of a completed reply into a typed GeneralResult.
 */
package com.ixnevex.shared;

import android.content.Context;

import com.ixnevex.model.AccontBean;
import com.ixnevex.model.CommitUserAccount;
import com.ixnevex.model.GeneralResult;
import com.ixnevex.model.Global;
import com.ixnevex.model.LocatingEx;
import com.ixnevex.model.OnlineStatus;
import com.ixnevex.model.OrderShow;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.model.TruckLocating;
import com.ixnevex.model.common.order.TruckOperationOnOrder;
import com.ixnevex.model.TruckOrderDealOutline;
import com.ixnevex.model.TruckUserProfile;
import com.ixnevex.model.UserAccountBean;
import com.ixnevex.model.common.Define;
import com.ixnevex.truck.TruckApp;

import org.json.JSONObject;

/**
 * Holds only static helpers, so it keeps no state of its own; all shared state comes from Global
 * and TruckApp.
 */
public class TruckService extends AppService {
	
	/**
	 * Requests one page of the user's points list from the shared service. If Global.user is null,
	 * the NullPointerException lands in the catch below and the caller gets null, as in every
	 * builder here that reads Global.user.
	 */
	public static PostContext getPointInfor(Context activityContext, int pageno) {
		PostContext pcontext = null;
		try {
			// setUrl takes the service base path and the operation name as separate arguments, and
			// every chained call returns the PostContext, so the whole request is built in one
			// expression. Android's JSONObject.put drops a key when its value is null and throws
			// JSONException on a null key.
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "GetPagedPointClient")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userid", Global.user.ID).put("pageno", pageno));
		} catch (Exception e) {
			Diagnostic.onException(e, "UpdateProfile");
		}
		// Null here means building failed and has already been reported through Diagnostic.
		return pcontext;
	}
	
	/**
	 * Requests one page of phone-fee account records for the current user id.
	 */
	public static PostContext getPhoneFee(Context activityContext, int pageno) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "GetAccountPhoneFee")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userid", Global.user.ID).put("pageno", pageno));
		} catch (Exception e) {
			Diagnostic.onException(e, "GetAccountPhoneFee");
		}
		return pcontext;
	}
	
	/**
	 * Sends a phone-fee amount together with the user's stored id and phone number.
	 */
	public static PostContext putFare(Context activityContext, double mon) {
		PostContext pcontext = null;
		try {
			// The money value goes in as a double; JSONObject.put throws for NaN or infinity, so
			// such an amount leads to a logged error and a null return instead of a request.
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "UserGetPhoneFee")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userid", Global.user.ID).put("phonenumber", Global.user.phoneNumber)
							.put("money", mon));
		} catch (Exception e) {
			Diagnostic.onException(e, "UserGetPhoneFee");
		}
		return pcontext;
	}
	
	/**
	 * Requests a page of users tied to a phone number. The number is read from Global.truckUser,
	 * not Global.user, so that object must also be set.
	 */
	public static PostContext GetPagedRecommendUser(Context activityContext, int pageno) {
		PostContext pcontext = null;
		try {
			// The fixed usertype 2 matches the value several other truck-side requests in this
			// class send.
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "GetPagedRecommendUser")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("phonenumber", Global.truckUser.phoneNumber).put("pageno", pageno)
							.put("usertype", 2));
		} catch (Exception e) {
			Diagnostic.onException(e, "GetPagedRecommendUser");
		}
		return pcontext;
	}

	/**
	 * Exchanges a coupon number for the current user; couponno is passed through unchecked, and a
	 * null couponno drops the key from the body.
	 */
	public static PostContext ExchangeOutLineCoupon(Context activityContext, String couponno) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "ExchangeOutLineCoupon")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userid", Global.user.ID).put("couponno", couponno));
		} catch (Exception e) {
			Diagnostic.onException(e, "ExchangeOutLineCoupon");
		}
		return pcontext;
	}
	
	/**
	 * Asks for an ad URL. Every field comes from the arguments rather than Global, so this can be
	 * called before any user is signed in.
	 */
	public static PostContext GetADUrl(Context activityContext, String phonenumber, int usertype, String ready1, String appversion, String city,int clienttype) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "GetADUrl")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("phonenumber", phonenumber).put("usertype", usertype)
							.put("ready1", ready1).put("appversion", appversion)
							.put("city", city).put("clienttype", clienttype));
		} catch (Exception e) {
			Diagnostic.onException(e, "createTruckUser");
		}
		return pcontext;
	}
	
	/**
	 * Registers a truck user. profile.toJson() is called while the body is built, so a null
	 * profile throws, is logged, and yields null.
	 */
	public static PostContext createTruckUser(Context activityContext, String phoneNumber, String validation, String password, TruckUserProfile profile,int clienttype) {
		PostContext pcontext = null;
		try {
			// The device id sent here is TruckApp.IMEI, while unbind, login, loginEx and
			// resetPassword send TruckApp.deviceID under the same "deviceId" key.
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "CreateUser")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userId", Global.user.ID).put("deviceId", TruckApp.IMEI)
							.put("phoneNumber", phoneNumber).put("validation", validation)
							.put("password", password).put("profile", profile.toJson())
							.put("clientType",  clienttype));
		} catch (Exception e) {
			Diagnostic.onException(e, "createTruckUser");
		}
		return pcontext;
	}
	
	/**
	 * Asks the shared service to shorten a URL; the body holds only that URL.
	 */
	public static PostContext GetShortUrl(Context activityContext, String url) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "GetShortUrl")
			.setContext(activityContext).setJsonReq(new JSONObject().put("url", url));
		} catch (Exception e) {
			Diagnostic.onException(e, "GetPagedRecommendUser");
		}
		return pcontext;
	}
	
	/**
	 * Requests a page of coupons filtered by status; the user id goes under the key "truckuserid".
	 */
	public static PostContext GetPagedCoupon(Context activityContext, int status, int pageno) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "GetPagedCoupon")
			.setContext(activityContext).setJsonReq(new JSONObject()
					.put("truckuserid", Global.user.ID).put("status", status)
					.put("pageno", pageno));
		} catch (Exception e) {
			Diagnostic.onException(e, "GetPagedCoupon");
		}
		return pcontext;
	}
	
	/**
	 * Requests an order count for fixed filter values: usertype 2 and status 5, with the current
	 * user id.
	 */
	public static PostContext GetOrderCount(Context activityContext) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "GetOrderCount")
			.setContext(activityContext).setJsonReq(new JSONObject()
					.put("usertype", 2).put("status", 5).put("userid", Global.user.ID));
		} catch (Exception e) {
			Diagnostic.onException(e, "GetOrderCount");
		}
		return pcontext;
	}

	/**
	 * Reports the result of a delivery for one order, with the two distance values the caller
	 * measured.
	 */
	public static PostContext ServiceResult(Context activityContext, String orderid, LocatingEx info,double frombd,double fromed) {
		PostContext context = null;
		try {
			// When info is null the "loc" key is left out of the body. NaN or infinite distances
			// make put throw, so nothing is built.
			context = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "DeliveryEx")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userid", Global.user.ID).put("orderid", orderid).put("frombegindistance",frombd).put("fromenddistance",fromed)
							.put("loc", info == null ? null : info.toJson()));
		} catch (Exception e) {
			Diagnostic.onException(e, "ServiceResult");
		}
		return context;
	}
	
	/**
	 * Asks the truck service to unbind the account from this device, using the stored id and phone
	 * number plus the client type given.
	 */
	public static PostContext unbind(Context activityContext,int clienttype) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "Unbind")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userId", Global.user.ID).put("phoneNumber", Global.user.phoneNumber)
							.put("deviceId", TruckApp.deviceID).put("clientType", clienttype));
		} catch (Exception e) {
			Diagnostic.onException(e, "Unbind");
		}
		return pcontext;
	}
	
	/**
	 * Sends the edited profile for the current user; a null profile fails in toJson and returns
	 * null.
	 */
	public static PostContext updateProfile(Context activityContext, TruckUserProfile profile) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "UpdateProfile")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userId", Global.user.ID).put("phoneNumber", Global.user.phoneNumber)
							.put("profile", profile.toJson()));
		} catch (Exception e) {
			Diagnostic.onException(e, "UpdateProfile");
		}
		return pcontext;
	}
	
	/**
	 * Asks the luck-draw service about one order's chance for the current user, sending the fixed
	 * usertype 2.
	 */
	public static PostContext checkChouJ(Context activityContext, String orderid) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/LuckDraw.svc/", "GetLuckOrderChance")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userid", Global.user.ID).put("orderid", orderid).put("usertype", 2));
		} catch (Exception e) {
			Diagnostic.onException(e, "UpdateProfile");
		}
		return pcontext;
	}
	
	/**
	 * Requests the stored profile for the current user id and phone number; there is no body
	 * beyond those two keys.
	 */
	public static PostContext loadProfile(Context activityContext) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "LoadProfile")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userId", Global.user.ID).put("phoneNumber", Global.user.phoneNumber));
		} catch (Exception e) {
			Diagnostic.onException(e, "loadProfile");
		}
		return pcontext;
	}
	
	/**
	 * Requests the current user's good-rate figure from the shared service.
	 */
	public static PostContext loadGoodRate(Context activityContext) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "GetTruckGoodRate")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userid", Global.user.ID));
		} catch (Exception e) {
			Diagnostic.onException(e, "GetTruckGoodRate");
		}
		return pcontext;
	}
	
	/**
	 * Submits a rating of the given type and text for an order, signed with the current user id.
	 */
	public static PostContext CreateCargoRate(Context activityContext,int ratetype,String content,String orderid) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "CreateCargoRate")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userid", Global.user.ID).put("orderid", orderid)
							.put("ratecontent", content).put("ratetype", ratetype));
		} catch (Exception e) {
			Diagnostic.onException(e, "CreateCargoRate");
		}
		return pcontext;
	}
	
	/**
	 * Requests a page of rating details for the user id passed in. It sends usertype 1, unlike the
	 * 2 most other requests here send.
	 */
	public static PostContext GetCargoRateContent(Context activityContext,int pageno,String userid,int ratetype) {
		PostContext pcontext = null;
		try {
			// The id goes under "userfakeid", so it is the caller's argument and not
			// Global.user.ID.
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "GetClientPagedOrderRateDetail")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userfakeid", userid).put("ratetype", ratetype)
							.put("usertype", 1).put("pageno", pageno));
		} catch (Exception e) {
			Diagnostic.onException(e, "GetClientPagedOrderRateDetail");
		}
		return pcontext;
	}
	
	/**
	 * Polls for push data. The incremental flag, the selected order and the chosen operation go
	 * along so the reply can relate to what the screen shows.
	 */
	public static PostContext getPush(Context activityContext, boolean incremental,String selectedOrderId, TruckOperationOnOrder selectedOperation, TruckLocating locating) {
		PostContext context = null;
		try {
			// Location is left out both when locating is null and when it reports isEmpty(), so an
			// empty fix is never posted; a null selectedOperation is left out too.
			context = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "GetPush")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userId", Global.user.ID).put("selectedId", selectedOrderId)
							.put("selectedOperation", selectedOperation == null ? null : selectedOperation.toJson())
							.put("location", (locating == null || locating.isEmpty()) ? null : locating.toJson())
							.put("incremental", incremental));
		} catch (Exception e) {
			Diagnostic.onException(e, "getPush");
		}
		return context;
	}
	
	/**
	 * Same registration body as createTruckUser plus the recommending user's phone number under
	 * "recommendPhoneNumber".
	 */
	public static PostContext createTruckUserWithRecommend(Context activityContext, String phoneNumber, String validation, String password, TruckUserProfile profile,int clienttype,String recphn) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "CreateUserWithRecommend")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userId", Global.user.ID).put("deviceId", TruckApp.IMEI)
							.put("phoneNumber", phoneNumber).put("validation", validation)
							.put("password", password).put("profile", profile.toJson())
							.put("clientType",  clienttype).put("recommendPhoneNumber",recphn));
		} catch (Exception e) {
			Diagnostic.onException(e, "CreateUserWithRecommend");
		}
		return pcontext;
	}
	
	/**
	 * Posts the current location for the signed-in user.
	 */
	public static PostContext putLocation(Context activityContext, TruckLocating locating) {
		PostContext context = null;
		try {
			// Without a locating object holding an mLoc value no request is built and null is
			// returned without any Diagnostic report, so null here can mean either "nothing to
			// send" or "failed".
			if (locating != null && locating.mLoc != null) {
				context = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "Location")
						.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userId", Global.user.ID)
							.put("location", locating == null ? null : locating.toJson()));
			}
		} catch (Exception e) {
			Diagnostic.onException(e, "Location");
		}
		return context;
	}
	
	/**
	 * Requests trade updates for one order; like getPush it carries the incremental flag and the
	 * optional operation, but sends no location.
	 */
	public static PostContext getTradeDynamic(Context activityContext, boolean incremental,String selectedOrderId, TruckOperationOnOrder selectedOperation) {
		PostContext context = null;
		try {
			context = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "GetTradeDynamic")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userId", Global.user.ID).put("orderId", selectedOrderId)
							.put("selectedOperation", selectedOperation == null ? null : selectedOperation.toJson())
							.put("incremental", incremental));
		} catch (Exception e) { Diagnostic.onException(e, "getTradeDynamic"); }
		return context;
	}
	
	/**
	 * Submits one operation on an order; a null operation leaves the "selectedOperation" key out,
	 * so the body holds only the user id.
	 */
	public static PostContext submitOperation(Context activityContext, TruckOperationOnOrder operation) {
		PostContext context = null;
		try {
			context = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "SubmitOperation")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userId", Global.user.ID)
							.put("selectedOperation", operation == null ? null : operation.toJson()));
		} catch (Exception e) { Diagnostic.onException(e, "submitOperation"); }
		return context;
	}
	
	/**
	 * Requests the deal details for one order id for the current user.
	 */
	public static PostContext getOrderDeal(Context activityContext, String orderId) { 
		PostContext postContext = null;
		try {
			postContext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "GetOrderDeal")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userId", Global.user.ID).put("orderId", orderId));
		} catch (Exception e) { Diagnostic.onException(e, "getOrderDeal"); }
		return postContext;
	}
	
	/**
	 * Same operation shape as getOrderDeal but on GetNewOrderDeal, with the source tag "waiting".
	 */
	public static PostContext getNewOrderDeal(Context activityContext, String orderId) { 
		PostContext postContext = null;
		try {
			// The fixed "source" value is what sets this body apart from getNewOrder, which sends
			// "push".
			postContext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "GetNewOrderDeal")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userId", Global.user.ID).put("source", "waiting").put("orderId", orderId));
		} catch (Exception e) { Diagnostic.onException(e, "getOrderDeal"); }
		return postContext;
	}
	
	/**
	 * Requests a new order by id with source "push", separate from the "waiting" path above.
	 */
	public static PostContext getNewOrder(Context activityContext, String orderId) { 
		PostContext postContext = null;
		try {
			postContext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "GetNewOrder")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userId", Global.user.ID).put("source", "push").put("orderId", orderId));
		} catch (Exception e) { Diagnostic.onException(e, "getNewOrder"); }
		return postContext;
	}
	
	/**
	 * Tells the truck service to ignore one order for the current user.
	 */
	public static PostContext ignoreOrder(Context activityContext, String orderId) { 
		PostContext postContext = null;
		try {
			postContext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "IgnoreOrder")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userId", Global.user.ID).put("orderId", orderId));
		} catch (Exception e) { Diagnostic.onException(e, "IgnoreOrder"); }
		return postContext;
	}
	
	/**
	 * Requests today's summary for the current user; the body is only the user id.
	 */
	public static PostContext getTodayOutline(Context activityContext) { 
		PostContext postContext = null;
		try {
			postContext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "GetTodayOutline")
					.setContext(activityContext).setJsonReq(new JSONObject().put("userId", Global.user.ID));
		} catch (Exception e) { Diagnostic.onException(e, "getTodayOutline"); }
		return postContext;
	}
	
	/**
	 * Sets the online flag together with an optional location and an options string. A null
	 * location or null options leaves that key out of the body.
	 */
	public static PostContext setOnlineStatus(Context activityContext, LocatingEx location, boolean online, String options) {
		PostContext postContext = null;
		try {
			postContext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "SetOnlineStatusNew")
					.setContext(activityContext).setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("location", location == null ? null : location.toJson()).put("online", online).put("options", options));
		} catch (Exception e) { Diagnostic.onException(e, "SetOnlineStatus"); }
		return postContext;
	}
	
	/**
	 * Sends an OnlineStatus object; when it is null the body carries only the user id.
	 */
	public static PostContext setUserStatus(Context activityContext, OnlineStatus onlineStatus) {
		PostContext postContext = null;
		try {
			postContext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "SetUserStatus")
					.setContext(activityContext).setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("onlineStatus", onlineStatus == null ? null : onlineStatus.toJson()));
		} catch (Exception e) { Diagnostic.onException(e, "SetUserStatus"); }
		return postContext;
	}
	
	/**
	 * Relies on that null case: it calls the same SetUserStatus operation with no onlineStatus
	 * key, so reading and writing share one endpoint and differ only by that key.
	 */
	public static PostContext getUserStatus(Context activityContext) {  return setUserStatus(activityContext, null); }
	
	/**
	 * Reports going offline, with the last location when one is given.
	 */
	public static PostContext offline(Context activityContext, TruckLocating location) {
		PostContext postContext = null;
		try {
			postContext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "Offline")
					.setContext(activityContext).setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("location", location == null ? null : location.toJson()));
		} catch (Exception e) { Diagnostic.onException(e, "Offline"); }
		return postContext;
	}
	
	/**
	 * Requests the order list filtered by a status; the filter is turned into JSON by
	 * Define.Status.toJson, not sent as a plain number.
	 */
	public static PostContext getOrderList(Context activityContext, OrderStatus filterByStatus) {
		PostContext postContext = null;
		try {
			postContext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "GetOrderList")
					.setContext(activityContext).setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("filterBy", Define.Status.toJson(filterByStatus)));
		} catch (Exception e) { Diagnostic.onException(e, "getOrderList"); }
		return postContext;
	}
	
	/**
	 * Paged counterpart of getOrderList: the filter goes as a raw int beside the page number, to
	 * GetPagedOrderList.
	 */
	public static PostContext getNewOrderList(Context activityContext, int filterByStatus, int pageno) {
		PostContext postContext = null;
		try {
			postContext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "GetPagedOrderList")
					.setContext(activityContext).setJsonReq(new JSONObject().put("userId", Global.user.ID)
							.put("pageno", pageno).put("filterBy", filterByStatus));
		} catch (Exception e) { Diagnostic.onException(e, "getPageOrderList"); }
		return postContext;
	}
	
	/**
	 * Logs in on the LoginTruck operation. It differs from login only by also sending the app
	 * version string.
	 */
	public static PostContext loginEx(Context activityContext, String phoneNumber, String password, int clientType, String appver) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "LoginTruck")
					.setContext(activityContext).setJsonReq(new JSONObject()
					.put("userId", Global.user.ID).put("deviceId", TruckApp.deviceID)
					.put("phoneNumber", phoneNumber).put("password", password)
					.put("appVer", appver).put("clientType", clientType));
		} catch (Exception e) { Diagnostic.onException(e, "login"); }
		return pcontext;
	}
	
	/**
	 * Logs in with phone number, password and client type. The current Global.user.ID is still
	 * read, so Global.user must be non-null even before login.
	 */
	public static PostContext login(Context activityContext, String phoneNumber, String password, int clientType) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "Login")
					.setContext(activityContext).setJsonReq(new JSONObject()
					.put("userId", Global.user.ID).put("deviceId", TruckApp.deviceID)
					.put("phoneNumber", phoneNumber).put("password", password)
					.put("clientType", clientType));
		} catch (Exception e) { Diagnostic.onException(e, "login"); }
		return pcontext;
	}
	
	/**
	 * Resets the password; the new password goes under "newPassword" together with the validation
	 * code.
	 */
	public static PostContext resetPassword(Context activityContext, String phoneNumber, String password, String validation, int clientType) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "ResetPassword")
					.setContext(activityContext).setJsonReq(new JSONObject()
					.put("userId", Global.user.ID).put("deviceId", TruckApp.deviceID)
					.put("phoneNumber", phoneNumber).put("newPassword", password)
					.put("validation", validation).put("clientType", clientType));
		} catch (Exception e) { Diagnostic.onException(e, "resetPassword"); }
		return pcontext;
	}
	
	/**
	 * Records why an order did not match, on the shared service with usertype 2.
	 */
	public static PostContext setMismatchReason(Context activityContext, String orderId, String reason) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "SetMismatch")
					.setContext(activityContext).setJsonReq(new JSONObject()
					.put("userid", Global.user.ID).put("orderid", orderId)
					.put("usertype",2).put("reason", reason));
		} catch (Exception e) { Diagnostic.onException(e, "SetMismatch"); }
		return pcontext;
	}
	
	/**
	 * Sends a rush request for one order on behalf of the current user.
	 */
	public static PostContext doRush(Context activityContext, String orderId) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "DoRush")
					.setContext(activityContext).setJsonReq(new JSONObject()
					.put("userId", Global.user.ID).put("orderId", orderId));
		} catch (Exception e) { Diagnostic.onException(e, "doRush"); }
		return pcontext;
	}
	
	/**
	 * Decodes a deal reply. The parseJsonable call sits outside the try, so a null postContext
	 * throws to the caller instead of being logged.
	 */
	public static GeneralResult<TruckOrderDealOutline> parseDealResult(PostContext postContext) {
		GeneralResult<TruckOrderDealOutline> result = new GeneralResult<TruckOrderDealOutline>();
		// The body only runs when parseJsonable reports success; otherwise the fresh result is
		// returned with whatever parseJsonable set on it.
		if (postContext.parseJsonable(result)) try {
			// Replies are wrapped in a "d" object; if it is missing, getJSONObject throws and the
			// outer catch logs it.
			JSONObject joD = postContext.jsonResp.getJSONObject("d");
			// A missing "Data" key or a JSON null leaves result.data unassigned. For example,
			// {"d":{"Data":null}} gives has true and isNull true, so no TruckOrderDealOutline is
			// created.
			if (joD.has("Data") && (joD.isNull("Data") == false)) {
				result.data = new TruckOrderDealOutline();
				// When fromJson returns false or throws, data is reset to null, so callers see
				// either a fully read object or null, never a half-filled one.
				try { if (result.data.fromJson(joD.getJSONObject("Data")) == false) result.data = null; }
				catch (Exception e) { result.data = null; }
			}
		} catch (Exception e) { Diagnostic.onException(e, "parseDealResult"); }
		// Always returns the result object itself, never null, even when parsing failed.
		return result;
	}
	
	/**
	 * Places a bid; the price is an int, so whole units only.
	 */
	public static PostContext doBid(Context activityContext, String orderId, int price) { 
		PostContext postContext = null;
		try {
			postContext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "DoBid").setContext(activityContext)
					.setJsonReq(new JSONObject().put("userId", Global.user.ID)
					.put("orderId", orderId).put("price", price));
		} catch (Exception e) { Diagnostic.onException(e, "DoBid"); }
		return postContext; 
	}
	
	/**
	 * Requests bid updates for one order for the current user.
	 */
	public static PostContext getBidDynamic(Context activityContext, String orderId) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "GetBidDynamic")
					.setContext(activityContext).setJsonReq(new JSONObject()
					.put("userId", Global.user.ID).put("orderId", orderId));
		} catch (Exception e) { Diagnostic.onException(e, "GetBidDynamic"); }
		return pcontext;
	}
	
	/**
	 * Requests the order show for the current user; parseOrderShow reads its reply.
	 */
	public static PostContext getOrderShow(Context activityContext) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "GetOrderShow")
					.setContext(activityContext).setJsonReq(new JSONObject()
					.put("userId", Global.user.ID));
		} catch (Exception e) { Diagnostic.onException(e, "GetOrderShow"); }
		return pcontext;
	}
	
	/**
	 * Requests today's status; this operation takes the lowercase "userid" key.
	 */
	public static PostContext GetTodayStatus(Context activityContext) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "GetTodayStatus")
					.setContext(activityContext).setJsonReq(new JSONObject()
					.put("userid", Global.user.ID));
		} catch (Exception e) { Diagnostic.onException(e, "GetOrderShow"); }
		return pcontext;
	}
	
	/**
	 * Requests the latest luck draw; the body is an empty JSONObject and reads no Global state, so
	 * it works with no user set.
	 */
	public static PostContext getLatestShow(Context activityContext)
	{
		PostContext pcontext = null;
		try
		{
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/LuckDraw.svc/", "GetLatestLuckDraw")
			.setContext(activityContext).setJsonReq(new JSONObject());
		}
		catch(Exception e)
		{
			Diagnostic.onException(e, "GetLatestLuckDraw");
		}
		return pcontext;
	}
	
	/**
	 * Decodes an order-show reply the same way parseDealResult does, into an OrderShow.
	 */
	public static GeneralResult<OrderShow> parseOrderShow(PostContext postContext) {
		GeneralResult<OrderShow> result = new GeneralResult<OrderShow>();
		// As in parseDealResult, a null postContext throws from parseJsonable before the try is
		// entered.
		if (postContext.parseJsonable(result)) try {
			JSONObject joD = postContext.jsonResp.getJSONObject("d");
			if (joD.has("Data") && joD.isNull("Data") == false) {
				result.data = new OrderShow();
				try { if (result.data.fromJson(joD.getJSONObject("Data")) == false) result.data = null; }
				catch (Exception e) { result.data = null; }
			}
		} catch (Exception e) {}
		return result;
	}
	
	/**
	 * Uses the bean's own JSON as the whole request body, with no user id added here; a null bean
	 * fails in toJson and returns null.
	 */
	public static PostContext getAccountInfor(Context activityContext, AccontBean bean) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Balance.svc/", "GetAccountResult")
					.setContext(activityContext).setJsonReq(bean.toJson());
		} catch (Exception e) {
			Diagnostic.onException(e, "UpdateProfile");
		}
		return pcontext;
	}
	
	/**
	 * Same pattern as getAccountInfor: the UserAccountBean's JSON is sent as is to
	 * GetBankAccountByID.
	 */
	public static PostContext getAccoutUserInfor(Context activityContext, UserAccountBean userAccountBean) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Balance.svc/", "GetBankAccountByID")
					.setContext(activityContext).setJsonReq(userAccountBean.toJson());
		} catch (Exception e) {
			Diagnostic.onException(e, "UpdateProfile");
		}
		return pcontext;
	}
	
	/**
	 * Unlike the two account lookups above, this wraps the account JSON in an outer object under
	 * the key "account".
	 */
	public static PostContext commitAccoutInfor(Context activityContext, CommitUserAccount commitUserAccount) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Balance.svc/", "UserGetCash")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("account",commitUserAccount.toJson()));
		} catch (Exception e) {
			Diagnostic.onException(e, "UpdateProfile");
		}
		return pcontext;
	}

	/**
	 * Checks a phone number against a validation code on the account service with usertype 2; it
	 * takes the number as an argument and reads no Global state.
	 */
	public static PostContext ValidatePhoneNew(Context activityContext, String phonenum, String validation) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Account.svc/", "ValidatePhoneNew")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("phonenumber", phonenum).put("validation", validation)
							.put("usertype",2));
		} catch (Exception e) {
			Diagnostic.onException(e, "ValidatePhoneNew");
		}
		return pcontext;
	}

	/**
	 * Records a deal log entry with the fixed dealtype 1 for an order, the current user and the
	 * location.
	 */
	public static PostContext CreateTruckDealLog(Context activityContext, TruckLocating locating,String orderid) {
		PostContext context = null;
		try {
			// Same guard as putLocation: with no locating or no mLoc it returns null without
			// building or logging.
			if (locating != null && locating.mLoc != null) {
				context = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Truck.svc/", "CreateTruckDealLog")
						.setContext(activityContext).setJsonReq(new JSONObject()
								.put("dealtype", 1).put("orderid", orderid).put("userid", Global.user.ID)
								.put("location", locating == null ? null : locating.toJson()));
			}
		} catch (Exception e) {
			Diagnostic.onException(e, "Location");
		}
		return context;
	}
	
	/**
	 * Requests a page of messages for the user id and type the caller passes, rather than the
	 * Global user.
	 */
	public static PostContext GetUserMessage(Context activityContext, String userid,int usertype,int pageno) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "GetUserMessage")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userid", userid).put("usertype", usertype)
							.put("pageno", pageno));
		} catch (Exception e) {
			Diagnostic.onException(e, "GetLatestLuckDraw");
		}
		return pcontext;
	}
	
	/**
	 * Requests the unread message count for the given user id and type.
	 */
	public static PostContext GetUnreadCount(Context activityContext, String userid,int usertype) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "GetUnreadCount")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userid", userid).put("usertype", usertype));
		} catch (Exception e) {
			Diagnostic.onException(e, "GetLatestLuckDraw");
		}
		return pcontext;
	}
	/**
	 * Requests the content of one message by id for the given user.
	 */
	public static PostContext GetUserMessageContent(Context activityContext, String userid,int usertype,String messageid) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "GetUserMessageContent")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userid", userid).put("messageid", messageid)
							.put("usertype", usertype));
		} catch (Exception e) {
			Diagnostic.onException(e, "GetUserMessageContent");
		}
		return pcontext;
	}
	
	/**
	 * Sends feedback text for the given user and type; a null content leaves the key out of the
	 * body.
	 */
	public static PostContext SaveFeedBack(Context activityContext, String userid,int usertype,String content) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "SaveFeedBack")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userid", userid).put("content", content)
							.put("usertype", usertype));
		} catch (Exception e) {
			Diagnostic.onException(e, "SaveFeedBack");
		}
		return pcontext;
	}
	/**
	 * Marks all messages read for the given user id and type; the body has only those two keys.
	 */
	public static PostContext SetAllRead(Context activityContext, String userid,int usertype) {
		PostContext pcontext = null;
		try {
			pcontext = new PostContext().setUrl("http://203.0.113.10/Beta/150416/App/1.0/Shared.svc/", "SetAllRead")
					.setContext(activityContext).setJsonReq(new JSONObject()
							.put("userid", userid).put("usertype", usertype));
		} catch (Exception e) {
			Diagnostic.onException(e, "GetLatestLuckDraw");
		}
		return pcontext;
	}
}
