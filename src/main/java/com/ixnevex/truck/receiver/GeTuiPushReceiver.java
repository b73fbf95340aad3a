/*
 * A broadcast receiver whose onReceive takes no action on any intent.
 */
package com.ixnevex.truck.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeTuiPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
