/*
 * Handles the push SDK's callbacks: bind results, pass-through messages, notification clicks and
 * tag results. A successful bind with a logged-in user stores the device ids and calls putBPR.
 * putBPR registers the ids with the app server and, when the server answers true, sets push tags.
 * onMessage treats "2|id|title" text as an order to show on screen. It treats any other text as a
 * bare order id, which is saved or spoken depending on login and receipting state.
 * onNotificationClicked picks a screen from the key1 and key2 fields of the custom JSON.
 */
package com.ixnevex.shared;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.common.sharedpreferences.DataManager;
import cn.ixnevex.common.tools.LogsPrinter;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.common.util.Utils;
import com.ixnevex.model.BPR;
import com.ixnevex.model.Global;
import com.ixnevex.model.common.xunfei.LocalSpeech;
import com.ixnevex.model.OrderDynamic;
import com.ixnevex.truck.MsgShowActivity;
import com.ixnevex.truck.OrderDealActivity;
import com.ixnevex.xunfei.Control;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();

	static OrderDynamic order;
	Context context;
	/**
	 * Last order id parsed by onMessage: either the second field of a pipe-delimited payload or
	 * the whole trimmed message.
	 */
	String orderId;

	@Override
	public void onCheckBindState(Context context, int code, String info,
			boolean bound) {
		super.onCheckBindState(context, code, info, bound);
		LogsPrinter.i("这里是测试", "测试绑定状态");

	}

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */

	// 绑定百度云推送服务
	// userId是设备用户id，channelId是设备渠道id
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {

		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		this.context = context;

		// 绑定成功
		if (Global.user.ID != null && errorCode == 0) {

			// Reached only when a user is logged in and errorCode is 0. The ids are stored
			// unencrypted under "userId" and "channelId", and onUnbind with an errorCode of 0
			// overwrites them with empty strings.
			DataManager dataManager = new DataManager(context);
			dataManager.saveUnencryptData("userId", userId);
			dataManager.saveUnencryptData("channelId", channelId);
			// The bind flag set here is reset to false by the else branch below and by a
			// successful onUnbind.
			Utils.setBind(context, true);

			// 与Truck服务端绑定
			putBPR(context, userId, channelId);
		} else {// 绑定失败

			LogsPrinter.i("不成功绑定", "测试");
			// 还原绑定与否的状态
			Utils.setBind(context, false);

		}

	}

	// 照BPR与Truck服务端进行绑定
	public static void putBPR(final Context context, final String userId,
			final String channelId) {
		final DataManager dataManager = new DataManager(context);

		// The registration record combines the SDK ids, the stored current city as device tag and
		// the global user id; push user type and device type are both fixed at 1.
		BPR bpr = new BPR();
		bpr.setDeviceUserID(userId);
		bpr.setDeviceChannelID(channelId);
		bpr.setPushUserType(1);
		bpr.setDeviceTag(dataManager.readUnencryptData("current_city"));
		bpr.setUserID(Global.user.ID);
		bpr.setDeviceType(1);

		AppService.createBaiDuRelation(context, bpr).invoke(
				new AppService.WebServiceCallback() {

					@Override
					public boolean onSuccess(AppService.PostContext pc) {
						try {

							// Tags are set only from this success path, and only when the reply is
							// not null and its "d" field is true, so a false reply leaves the SDK
							// tags unchanged.
							if (!pc.isNullReturned()
									&& pc.jsonResp.getBoolean("d")) {
								// 与Truck后台绑定成功
								LogsPrinter.i("成功服务端绑定", "与应用服务器绑定");
								// Tag order is current area, current city, then the literal "2";
								// the SDK reports the outcome through onSetTags.
								List<String> taglist = new ArrayList<String>();
								taglist.add(dataManager
										.readUnencryptData("current_area"));
								taglist.add(dataManager
										.readUnencryptData("current_city"));
								taglist.add("2");

								PushManager.setTags(context, taglist);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// onSuccess returns true even when the reply was null, false or failed to
						// parse, while onFailure returns false.
						return true;
					}

					@Override
					public boolean onFailure(AppService.PostContext pc) {
						return false;
					}
				});

	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		this.context = context;
		DataManager dataManager = new DataManager(context);
		// A null or empty message does nothing, so no screen opens and nothing is saved.
		if (!StringUtils.isEmpty(message)) {
			String content = message.trim();
			if (content.contains("|")) {

				// The pipe is escaped because split takes a regex, in which a bare | means
				// alternation. Example: "2|A17|New order" gives orderId "A17" and title "New
				// order".
				String split[] = content.split("\\|");
				// Payloads with fewer than three fields or a first field other than "2" are
				// dropped without any other effect.
				if (split.length >= 3 && split[0].equals("2")) {
					orderId = split[1];
					Intent intent = new Intent(context, OrderDealActivity.class);
					intent.putExtra("mOrderId", orderId);
					intent.putExtra("fromTrade", false);
					intent.putExtra("flags", 5);
					intent.putExtra("pay", true);
					intent.putExtra("title", split[2]);// 标题
					dataManager.saveUnencryptData("ORDERID", orderId);

					// NEW_TASK is needed because the activity is started from a receiver context
					// rather than from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// If the order screen is already in front, the data goes to it by local
					// broadcast on PUSHACTION, with fromTrade true, so the running screen updates
					// in place. Otherwise a new activity is started.
					if (AndroidUtil
							.isCurrentActivity(context,
									"com.ixnevex.truck.OrderDealActivity")) {
						Intent mintent = new Intent(
								OrderDealActivity.PUSHACTION);
						mintent.putExtra("mOrderId", orderId);
						mintent.putExtra("fromTrade", true);
						mintent.putExtra("flags", 5);
						mintent.putExtra("pay", true);
						mintent.putExtra("title", split[2]);
						LocalBroadcastManager.getInstance(context).sendBroadcast(mintent);
					} else {
						context.getApplicationContext().startActivity(intent);
					}
				}

			} else {

				orderId = content;
				LogsPrinter.i("成功收到订单", content);
				// Login here is judged by a phoneNumber entry in the "data" preferences, not by
				// Global.user.
				SharedPreferences sp = context.getSharedPreferences("data", 0);
				String phoneNumber = sp.getString("phoneNumber", null);
				if (TextUtils.isEmpty(phoneNumber)) {// 未登录过
					// 先保存起来
					DataManager.saveOrder(message + "      未登录");

					LogsPrinter.i("未登录", "退出　");
				} else if (!dataManager
						.readBooleanTempData("is_bReceipting")) {
					// 先保存起来
					DataManager.saveOrder(message + "      未接单");
					LogsPrinter.i("未接单", "未接单状态");
				} else {
					// The order reaches speech only when logged in and the is_bReceipting temp
					// flag is true. It is posted as what=1 to Control.myHandler, carrying the
					// application context and the order id.
					LocalSpeech localSpeech = new LocalSpeech();
					localSpeech.setContext(context.getApplicationContext());
					localSpeech.setOrderId(orderId);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = localSpeech;
					Control.myHandler.sendMessage(msg);
				}

			}
		}
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		if (!StringUtils.isEmpty(customContentString)) {

			try {
				JSONObject customJson = new JSONObject(customContentString);
				String orderid = null;
				int ordertype = 0;

				if (!customJson.isNull("key1"))
					orderid = customJson.getString("key1");
				// A missing or empty key2 leaves ordertype at 0, which opens no screen.
				if (!customJson.isNull("key2")
						&& !StringUtils.isEmpty(customJson.getString("key2")))
					ordertype = Integer
							.parseInt(customJson.getString("key2").trim());
				// Example: {"key1":"88","key2":" 100 "} is trimmed to 100 and opens
				// MsgShowActivity with msgId "88". Type 1 opens the order screen instead, and
				// types 100 and 101 behave alike.
				if (ordertype == 1) {
					Intent intent = new Intent(context, OrderDealActivity.class);
					intent.putExtra("mOrderId", orderid);
					intent.putExtra("fromTrade", false);
					intent.putExtra("flags", 5);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.getApplicationContext().startActivity(intent);
				}
				if (ordertype == 100) {
					// 跳转到MsgShowActivity中
					Intent intent = new Intent(context, MsgShowActivity.class);
					intent.putExtra("msgId", orderid);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.getApplicationContext().startActivity(intent);

				} else if (ordertype == 101) {

					// 跳转到MsgShowActivity中
					Intent intent = new Intent(context, MsgShowActivity.class);
					intent.putExtra("msgId", orderid);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.getApplicationContext().startActivity(intent);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;

		// On success the boolean "flags" in the "flags" preferences is set to true, and commit
		// writes it synchronously.
		if (errorCode == 0) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("flags", 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("flags", true);
			editor.commit();
		}
		Log.d(TAG, responseString);
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		// Delete and list results are only logged.
		Log.d(TAG, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);

		// Local binding state is cleared only when unbind succeeds. After a failed
		// unbind, the stored ids stay.
		if (errorCode == 0) {
			Utils.setBind(context, false);
			DataManager dataManager = new DataManager(context);
			// The ids are cleared by writing empty strings rather than by removing the keys.
			dataManager.saveUnencryptData("userId", "");
			dataManager.saveUnencryptData("channelId", "");
		}
	}

}
