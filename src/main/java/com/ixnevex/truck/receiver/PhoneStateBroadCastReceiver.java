/*
 * Stops speech playback from XunfeiSpeechUtils when a call begins. An outgoing-call broadcast
 * stops it at once. For any other broadcast, the current call state is read, and playback stops on
 * ringing or off-hook but not when idle.
 */
package com.ixnevex.truck.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ixnevex.model.common.xunfei.XunfeiSpeechUtils;

/**
 * 用来监听电话通话的广播
 */
public class PhoneStateBroadCastReceiver extends BroadcastReceiver {

	private static final String TAG = "PhoneStateBroadCastReceiver";

	// 即使是主动call out也会有响应 CALL_STATE_OFFHOOK
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			stopXunfeiSpeaking(context);
		} else {
			TelephonyManager tManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The state is queried from TelephonyManager when the broadcast arrives rather than
			// read from the intent extras.
			switch (tManager.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING :
					stopXunfeiSpeaking(context);
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK :
					stopXunfeiSpeaking(context);
					break;
				case TelephonyManager.CALL_STATE_IDLE :
					break;
			}
		}
	}

	private void stopXunfeiSpeaking(Context context) {
		XunfeiSpeechUtils.getInstance(context).stopSpeak();
	}

}
