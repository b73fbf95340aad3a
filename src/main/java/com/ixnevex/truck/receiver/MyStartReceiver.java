package com.ixnevex.truck.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.truck.demonservice.StartService;

/**
 * Receives the action "com.ixnevex.truck.receiver.MyStartReceiver" (sent when a registration SMS
 * code is requested) and starts StartService, which (re)starts push and location if they are not
 * running.
 */
public class MyStartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, StartService.class));
    }
}
