package com.ixnevex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The older main screen's order service, started with the push service when the driver starts
 * taking orders, and again by DemonReceiver. The tree holds nothing of its own work (new orders
 * reach the older screens through push: StartPushService, MyPushMessageReceiver, GetPendReSer),
 * so it only keeps running.
 */
public class GetTradeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
