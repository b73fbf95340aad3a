/*
 * Builds the network request descriptors for the account screens. Each method puts its arguments
 * into a map, serializes the map with JsonUtil, and wraps the JSON in a RequestBuilder together
 * with a ServerUrl address and an int ID. That ID comes back as the connection ID in the response
 * callback, and AccountDetailActivity switches on it to decide how to parse the reply.
 */
package com.ixnevex.truck.biz.setting.account;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;
import com.ixnevex.truck.biz.setting.account.entity.BankAliEntity;

import java.util.HashMap;
import java.util.Map;

public class AccountBuilder {
	/**
	 * Request IDs handed to RequestBuilder and matched in the response handler. GET_TRADE_LOG is a
	 * base value: the trade-log request adds its cash type to it, so with types 0 to 2 it yields
	 * 2007, 2008 and 2009.
	 */
	public static final int GET_PHONE_FEE = 2001;
	public static final int GET_POINT = 2002;
	public static final int GET_YUE = 2003;
	public static final int CHECK = 2004;
	public static final int COMMIT_CASH = 2005;
	public static final int TEL_PHONE = 2006;
	public static final int GET_TRADE_LOG = 2007;
	public static RequestBuilder GET_PHONE_FEE(String userId,int pageno){
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userid",userId );
		body.put("pageno",pageno );
		return new RequestBuilder(GET_PHONE_FEE,ServerUrl.GetAccountPhoneFee.getUrl(),JsonUtil.toJson(body));
	}

	/**
	 * 得到积分
	 */
	public static RequestBuilder GetPoint(String mUser, int pageno) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userid", mUser);
		body.put("pageno", pageno);
		return new RequestBuilder(GET_POINT, ServerUrl.GetPoint.getUrl(),
				JsonUtil.toJson(body));
	}

	/**
	 * 获取余额
	 */
	public static RequestBuilder GetYue(String mUser, int pageno) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userid", mUser);
		body.put("pageno", pageno);
		return new RequestBuilder(GET_YUE,
				ServerUrl.GetAccountResult2.getUrl(), JsonUtil.toJson(body));
	}

	/*
	 * 获取提现记录 type 0 余额 1 平台奖励 2 冻结余额
	 */

	public static RequestBuilder GetTradeLogResult(String mUser,
			int pageno, int type) {
		// The map keys are the field names the server reads, so "userid", "pageno" and "cashtype"
		// must stay spelled exactly as they are.
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userid", mUser);
		body.put("pageno", pageno);
		body.put("cashtype", type);
		// Adding the type gives each cash type its own response ID. For example, type 1 gives 2007
		// + 1 = 2008, so the caller can tell platform-reward pages apart from balance pages.
		return new RequestBuilder(GET_TRADE_LOG + type,
				ServerUrl.GetTradeLogResult.getUrl(), JsonUtil.toJson(body))
				.getIgnoreRequest();
	}

	public static RequestBuilder TEL_PHONE(double cash, String userid,
			String phonenumber) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("money", cash);
		body.put("userid", userid);
		body.put("phonenumber", phonenumber);

		return new RequestBuilder(TEL_PHONE,
				ServerUrl.UserGetPhoneFee.getUrl(), JsonUtil.toJson(body));

	}

	/**
	 * 提交提现资料 
	 * @param type   提现类别
	 */
	public static RequestBuilder CommitCash(BankAliEntity entity,int type) {
		Map<String, Object> body = new HashMap<String, Object>();
		// The whole entity object goes into the map, so the shape of the request body follows
		// however JsonUtil serializes BankAliEntity.
		body.put("account", entity);
		body.put("cashtype", type);
		return new RequestBuilder(COMMIT_CASH,
				ServerUrl.CommitCash.getUrl(), JsonUtil.toJson(body));
	}

}
