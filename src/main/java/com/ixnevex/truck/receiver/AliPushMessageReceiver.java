/*
 * Routes Alibaba push SDK callbacks for the app. Pass-through messages arrive in onMessage, and
 * their content text is forwarded unchanged to OrderService as the "message" extra. A tap on a
 * notification reaches onNotificationClick, which reads the JSON extras: key1 is an id, key2 is a
 * numeric type that picks the activity, and key3 is read only for types 403–408. Notification
 * arrival and removal are only logged.
 */
package com.ixnevex.truck.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.ixnevex.common.tools.LogsPrinter;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.truck.biz.order.OrderDetailActivity;
import com.ixnevex.truck.biz.recruit.RecruitDetailActivity;
import com.ixnevex.truck.biz.recruit.ZhisongActivity;
import com.ixnevex.truck.biz.setting.account.MyAccountNewActivity;
import com.ixnevex.truck.biz.setting.message.MsgBrowActivity;
import com.ixnevex.truck.demonservice.OrderService;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPushMessageReceiver extends MessageReceiver {
	/**
	 * Log tag shared by every Log.d call in this receiver.
	 */
	public final static String REC_TAG = "AliPushReceiver";

	// 接收通知到达的函数。应用在通知到达时，会在这里回调到Receiver。
	@Override
	public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
		// The extras map can be null, so it is checked before iterating; this callback only logs
		// and starts nothing.
		if (extraMap != null) {
			Set<Entry<String, String>> entrys = extraMap.entrySet();
			for (Entry<String, String> entry : entrys) {
				Log.d(REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
			}
		} else {
			Log.d(REC_TAG, "@收到通知 && 自定义消息为空");
		}
		Log.d(REC_TAG, "收到一条推送通知 ： " + title);
	}

	/**
	 * 此方法用来接收透传消息 如果需要弹窗等UI相关操作，请使用通知方式
	 * 
	 * @see com.alibaba.sdk.android.push.MessageReceiver#onMessage(android.content.Context,
	 *      com.alibaba.sdk.android.push.notification.CPushMessage)
	 */
	@Override
	public void onMessage(Context context, CPushMessage cPushMessage) {
		// cString first holds the title, which is only logged, and then the content, which is what
		// gets forwarded.
		String cString = "";
		try {
			cString = cPushMessage.getTitle();
			Log.d(REC_TAG, "收到一条推送消息 ： " + cString);
			cString = cPushMessage.getContent();
			processCustomMessage(context, cString);
		} catch (Exception e) {
			// Any exception from reading the message or starting the service is logged here and
			// not rethrown.
			Log.d(REC_TAG, e.toString());
		}
	}

	// 处理推送消息
	private void processCustomMessage(Context context, String message) {
		LogsPrinter.debugError("MPS:MessageReceiver", "阿里推送透传消息 message=\"" + message);
		// Null or empty content is dropped, so OrderService is started only for non-empty text.
		if (!TextUtils.isEmpty(message)) {
			context.startService(new Intent(context, OrderService.class).putExtra("message", message));
		}
	}

	/**
	 * 通知的点击事件。 用来接收通知被用户点击的回调。
	 */
	@Override
	public void onNotificationOpened(Context context, String title, String summary,
			String extraMap) {
		Log.d(REC_TAG, "onNotificationOpened ： " + " : " + title + " : " + summary + " : " + extraMap);
		// Unlike onNotification, the extras here come as one JSON string, not a map.
		onNotificationClick(context, extraMap);
	}

	/**
	 * 消息删除的回调
	 */
	@Override
	public void onNotificationRemoved(Context context, String messageId) {
		Log.d(REC_TAG, "onNotificationRemoved ： " + messageId);
	}

	// 通知的点击事件
	private void onNotificationClick(Context context, String extra) {
		if (!TextUtils.isEmpty(extra)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(extra);
			} catch (JSONException e) {
				// Extras that are not valid JSON end click handling without opening anything.
				return;
			}
			try {
				String orderid = null;
				// Defaults: orderid stays null without key1, and ordertype stays 0 without key2; 0
				// matches no branch below, so nothing opens.
				int ordertype = 0;
				if (!customJson.isNull("key1")) {
					orderid = customJson.getString("key1");
				}
				if (!customJson.isNull("key2") && !StringUtils.isEmpty(customJson.getString("key2"))) {
					// The value is trimmed before parsing, so " 402 " gives 402.
					ordertype = Integer.parseInt(customJson.getString("key2").trim());
				}
				// This type-1 check stands apart from the chain below, but 1 matches none of its
				// cases, so at most one activity opens.
				if (ordertype == 1) {
					Intent intent = new Intent(context, OrderDetailActivity.class);
					intent.putExtra("mOrderId", orderid);
					intent.putExtra("fromTrade", false);
					intent.putExtra("flags", 5);
					// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
					// non-activity context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.getApplicationContext().startActivity(intent);
				}
				// Type mapping: 100, 101 and 501–600 open MsgBrowActivity with key1 as MESSAGEID.
				// 302 opens the account screen, 401–402 open recruit detail with key1, and 403–408
				// open ZhisongActivity.
				if (ordertype == 100) {
					Intent intent = new Intent(context, MsgBrowActivity.class);
					intent.putExtra("MESSAGEID", orderid);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.getApplicationContext().startActivity(intent);
				} else if (ordertype == 101) {
					Intent intent = new Intent(context, MsgBrowActivity.class);
					intent.putExtra("MESSAGEID", orderid);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.getApplicationContext().startActivity(intent);
				} else if (ordertype == 302) {
					Intent intent = new Intent(context, MyAccountNewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				} else if (ordertype == 401 || ordertype == 402) {
					Intent intent = new Intent(context, RecruitDetailActivity.class);
					intent.putExtra("RecruitID", orderid);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.getApplicationContext().startActivity(intent);
				} else if (ordertype >= 403 && ordertype <= 408) {
					Intent intent = new Intent(context, ZhisongActivity.class);
					intent.putExtra("extra_data", 1);
					// If key3 is missing, getString throws JSONException, which the catch below
					// absorbs, so nothing opens.
					intent.putExtra("day", customJson.getString("key3"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.getApplicationContext().startActivity(intent);
				} else if (ordertype > 500 & ordertype <= 600) {
					Intent intent = new Intent(context, MsgBrowActivity.class);
					intent.putExtra("MESSAGEID", orderid);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.getApplicationContext().startActivity(intent);
				}

			} catch (JSONException e) {
			}
		}
	}
}
