/*
 * Queues order IDs and drives speech playback through one static Handler, so every step runs as a
 * message. SPEECH_INIT builds the shared speech helper once and resets the list. ORDER_ADD stores
 * the sender's context and appends a new ID. Unless an order screen is in front, it then posts
 * ORDER_GET, which starts GetPendReSer for the newest ID. ORDER_DELETE drops that ID and fetches
 * again while IDs remain.
 */
package com.ixnevex.xunfei;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixnevex.util.AndroidUtil;
import com.ixnevex.model.common.xunfei.LocalSpeech;
import com.ixnevex.model.OrderDynamic;
import com.ixnevex.service.GetPendReSer;

import java.util.ArrayList;

/**
 * 
 * 监听服务
 * 
 */
public class Control {

	/**
	 * Set only by ORDER_ADD and read by the screen checks, ORDER_GET and SPEECH_START.
	 */
	public static Context cont;
	/**
	 * Duplicate-free and used as a stack: ORDER_GET reads the last element and ORDER_DELETE
	 * removes it.
	 */
	public static ArrayList<String> orderIDList;
	public static XunfeiSpeechUtils xunfeiSpeechUtils;

	/**
	 * Created without a Looper, so it binds to the thread that loads Control and handles messages
	 * there one at a time.
	 */
	public static Handler myHandler = new Handler() {

		private OrderDynamic order;

		@SuppressWarnings("static-access")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Events.SPEECH_INIT:
				if (xunfeiSpeechUtils == null) {
					xunfeiSpeechUtils = XunfeiSpeechUtils.getInstance((Context)msg.obj);
				}
				orderIDList = new ArrayList<String>();
				break;
			// 新订单
			case Events.ORDER_ADD:
				// 获取订单信息
				LocalSpeech localSpeech = (LocalSpeech) msg.obj;
				cont = localSpeech.getContext();
				
				if (orderIDList != null && orderIDList.size() > 0) {
					for (int i = 0; i < orderIDList.size(); i++) {
						// Example: with [A, B] queued, adding B returns here, so neither the add
						// nor ORDER_GET happens.
						if  (orderIDList.get(i).equals(localSpeech.getOrderId())){
							// 如果存在相同语音资源 不加入队列
							return;
						}
					}
					orderIDList.add(localSpeech.getOrderId());
				} else {
					// A null or empty list is replaced, so ORDER_ADD works even before
					// SPEECH_INIT.
					orderIDList = new ArrayList<String>();
					orderIDList.add(localSpeech.getOrderId());
				}
				
					if (!AndroidUtil.isCurrentActivity(cont,
							"com.ixnevex.truck.OrderActivity") && !AndroidUtil.isCurrentActivity(cont,
									"com.ixnevex.truck.OrderDealActivity")){
						Message msgGet = new Message();
						msgGet.what = Events.ORDER_GET;
						// Queued rather than handled inline, so ORDER_GET runs after this message
						// finishes.
						myHandler.sendMessage(msgGet);
					}
				break;

			// 删除
			case Events.ORDER_DELETE:
				// Removes the newest ID, the one ORDER_GET reads; orderIDList must already exist
				// through SPEECH_INIT or ORDER_ADD.
				if (orderIDList.size() > 0) {
					orderIDList.remove(orderIDList.size() - 1);
				}
				
				if (!AndroidUtil.isCurrentActivity(cont,
						"com.ixnevex.truck.OrderDetailActivity")){
					if (orderIDList != null && orderIDList.size() > 0) {
						// 从队列总获取一个元素
						Message message = new Message();
						message.what = Events.ORDER_GET;
						myHandler.sendMessage(message);

					}
				}				
				break;

			// 获取
			case Events.ORDER_GET:
				String orderID = null;
				if (orderIDList.size() > 0) {
					// 从队列总获取一个元素
					orderID = orderIDList.get(orderIDList.size() -1);
				}
				
				if (orderID != null && orderID.length() > 0) {
					// The ID stays queued, so repeated ORDER_GET messages start the service for
					// the same order until ORDER_DELETE removes it.
					cont.startService(new Intent(cont, GetPendReSer.class)
							.putExtra("orderID", orderID));
				}	
				break;
				
			case Events.SPEECH_STOP:
				if (xunfeiSpeechUtils != null) {
					xunfeiSpeechUtils.stopSpeak();
				}
				break;
			case Events.SPEECH_RESUME:
				if (xunfeiSpeechUtils != null) {
					xunfeiSpeechUtils.resumeSpeak();
				}
				break;
			case Events.SPEECH_PAUSE:
				if (xunfeiSpeechUtils != null) {
					xunfeiSpeechUtils.pauseSpeak();
				}
				break;
				
			case Events.SPEECH_START:
				// Speech starts only after at least one ORDER_ADD has set cont; msg.obj must be
				// the text to speak.
				if (cont != null && xunfeiSpeechUtils != null) {
					xunfeiSpeechUtils.startSpeak((String)msg.obj);
				}
				break;
			}
		}
	};

	
}
