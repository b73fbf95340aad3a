/*
 * Implements a one-shot SMS listener. A caller registers a full-message regex, an extraction regex
 * and a listener through listenAndExtractSingle. Until then, SMS_RECEIVED broadcasts are ignored.
 * When a received body fully matches the first pattern, listening stops, the first match of the
 * extraction pattern goes to the listener, and cancel resets the registration. All state is
 * static, so one registration is shared by every receiver instance.
 */
package com.ixnevex.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
	static boolean isListening = false;
	static Pattern mMatcher, mExtractor;
	static OnExtractListener onExtractListener;

	public static interface OnExtractListener {
		void onExtract(String content);
	}

	static boolean isSingleOne = false;

	/**
	 * Clears the whole registration; onReceive calls it after extracting, and a caller can call it
	 * to stop listening before any match.
	 */
	static public void cancel() {
		isListening = false;
		mMatcher = null;
		mExtractor = null;
		isSingleOne = false;
		onExtractListener = null;
	}

	/**
	 * Returns null in every case; the result arrives only through the listener. A later call
	 * replaces the earlier registration, and an invalid regex makes Pattern.compile throw.
	 */
	public static synchronized String listenAndExtractSingle(String patternMatcher, // 完整短信匹配
			String patternExtract, // 关键信息提取
			OnExtractListener onExtract) {
		onExtractListener = onExtract;
		mMatcher = Pattern.compile(patternMatcher);
		mExtractor = Pattern.compile(patternExtract);
		isListening = true;
		isSingleOne = true;
		return null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (!isListening || !"android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
			return;
		}

		SmsMessage[] messages = getMessagesFromIntent(intent);
		StringBuilder fullBody = new StringBuilder();
		// A long SMS arrives as several PDUs, so their bodies are joined in order before matching.
		for (SmsMessage msg : messages) {
			fullBody.append(msg.getDisplayMessageBody());
		}
		if (messages.length > 0) {
			String msgBody = fullBody.toString();
			Matcher m = mMatcher.matcher(msgBody); // 把输入参数填入一个匹配短信的正则表达式

			// matches() needs the whole body to fit the pattern, unlike find() used for
			// extraction. Example: the extractor "\\d{6}" on "Your code is 482913." yields
			// "482913".
			if (m.matches())
			{
				isListening = false; // 一旦听见，立即停止
				if (onExtractListener != null) {

					m = mExtractor.matcher(msgBody); // 把输入参数填入一个验证码表达式
					if (m.find()) {
						onExtractListener.onExtract(m.group());
					}
					// cancel runs even when the extractor finds nothing, so the registration ends
					// either way.
					cancel();
				}
			}
		}
	}

	/**
	 * Any failure reading the "pdus" extra, such as a missing extra or a wrong element type,
	 * yields an empty array, and onReceive then does nothing.
	 */
	public final SmsMessage[] getMessagesFromIntent(Intent intent) {
		byte[][] pduObjs; // pdu 对象数组
		SmsMessage messages[];
		try {
			Object[] objs = (Object[]) intent.getSerializableExtra("pdus");

			pduObjs = new byte[objs.length][];
			for (int i = 0; i < objs.length; i++) {
				pduObjs[i] = (byte[]) objs[i];
			}
			byte[][] pdus = new byte[pduObjs.length][];
			int pduCount = pdus.length;
			messages = new SmsMessage[pduCount];
			for (int i = 0; i < pduCount; i++) {
				pdus[i] = pduObjs[i];
				messages[i] = SmsMessage.createFromPdu(pdus[i]); // 创建短信对象
			}
		} catch (Exception e) {
			Log.d("sms", e.getMessage(), e);
			messages = new SmsMessage[0];
		}
		return messages;
	}
}
