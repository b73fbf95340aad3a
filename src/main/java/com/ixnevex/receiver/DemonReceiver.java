/*
 * Restarts background services whenever this receiver fires. It always starts DemonService, and
 * starts GetTradeService only when AndroidUtil.isBaiPushDestroy returns false for that class name.
 */
package com.ixnevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.util.AndroidUtil;
import com.ixnevex.service.DemonService;
import com.ixnevex.service.GetTradeService;

public class DemonReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling startService on a service that is already running only delivers another start
        // command to it.
        Intent intent2 = new Intent(context, DemonService.class);
        context.startService(intent2);

        if (!AndroidUtil.isBaiPushDestroy(context.getApplicationContext(), "com.ixnevex.service.GetTradeService")) {
            Intent intent3 = new Intent(context, GetTradeService.class);

            context.startService(intent3);
        }
    }
}
