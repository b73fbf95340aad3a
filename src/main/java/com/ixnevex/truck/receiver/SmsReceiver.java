/*
 * Waits for one incoming SMS that fits a caller's pattern and passes a substring of it to a
 * listener. listenAndExtractSingle stores the listener and compiled patterns in static fields and
 * turns listening on. onReceive joins each SMS_RECEIVED broadcast's parts into one body and tests
 * it. On a match it reports the extract and calls cancel, which clears all that state. Because the
 * state is static, a new listen call replaces the previous one.
 */
package com.ixnevex.truck.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import cn.ixnevex.common.tools.LogsPrinter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述: 短信广播接收器
 */
public class SmsReceiver extends BroadcastReceiver {

	static boolean isListening = false;
	static boolean isSingleOne = false;
	static OnExtractListener onExtractListener;
	static Pattern mMatcher;
	static Pattern mExtractor;

	public interface OnExtractListener {
		/**
		 * 截取成功后调用
		 * 
		 * @param extractStr
		 *            截取到的数据
		 */
		void onExtract(String extractStr);
	}

	/**
	 * 取消短信监听
	 */
	public static void cancel() {
		// After this, onReceive returns at its first check until the next listen call.
		isListening = false;
		mMatcher = null;
		mExtractor = null;
		isSingleOne = false;
		onExtractListener = null;
	}

	/**
	 * 开始监听并提取数据，只有一次,提取完成后自动取消
	 */
	public static synchronized String listenAndExtractSingle(
			String patternMatcher, String patternExtract,
			OnExtractListener onExtract) {
		onExtractListener = onExtract;
		// An invalid regex throws here, before isListening is set.
		mMatcher = Pattern.compile(patternMatcher);
		mExtractor = Pattern.compile(patternExtract);
		isListening = true;
		isSingleOne = true;
		// The method always returns null; the result arrives only through the listener.
		return null;
	}

	/**
	 * 接收到短信的时候调用
	 */
	public void onReceive(Context context, Intent intent) {
		if (!isListening) {
			return;
		}
		String action = intent.getAction();
		if (!"android.provider.Telephony.SMS_RECEIVED".equals(action)) {
			return;
		}
		// A multipart SMS arrives as several PDUs, and appending them in order rebuilds the full
		// text.
		SmsMessage[] messages = getMessagesFromIntent(intent);
		StringBuilder fullBody = new StringBuilder();
		for (SmsMessage message : messages) {
			fullBody.append(message.getDisplayMessageBody());
		}
		// Parse failures yield an empty array, which skips matching.
		if (messages.length > 0) {
			// 匹配头和尾
			String smsContent = fullBody.toString();
			// matches() requires the whole body, its parts joined, to fit patternMatcher.
			// Extraction then uses find(), so the first substring matching patternExtract is
			// passed on.
			if (mMatcher.matcher(smsContent).matches()) {
				// Listening stops on any match. Without a listener, cancel is not reached and the
				// patterns stay set, but onReceive still returns early.
				isListening = false;
				if (onExtractListener != null) {
					Matcher m = mExtractor.matcher(smsContent);
					if (m.find()) {// 提取需要的数据
						onExtractListener.onExtract(m.group());
					}
					// The session ends even when find fails, so a matching SMS without an extract
					// is not reported.
					cancel();
				}
			}
		}
	}

	public final SmsMessage[] getMessagesFromIntent(Intent intent) {
		SmsMessage[] messages;
		try {
			// A missing "pdus" extra causes a NullPointerException, which the catch below turns
			// into an empty array.
			Object[] pdus = (Object[]) intent
					.getSerializableExtra("pdus");
			byte[][] pduObjs = new byte[pdus.length][];
			for (int i = 0; i < pdus.length; i++) {
				pduObjs[i] = (byte[]) pdus[i];
			}
			byte[][] pdu = new byte[pduObjs.length][];
			int pduCount = pdu.length;
			messages = new SmsMessage[pduCount];
			for (int i = 0; i < pduCount; i++) {
				pdu[i] = pduObjs[i];
				messages[i] = SmsMessage.createFromPdu(pdu[i]);
			}
			return messages;
		} catch (Exception e) {
			LogsPrinter.debugError("sms", e);
			messages = new SmsMessage[0];
		}
		return messages;
	}

}
