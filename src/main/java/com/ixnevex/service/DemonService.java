package com.ixnevex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The older version's keep-alive service, started by DemonReceiver on every broadcast it gets.
 * The tree holds nothing of its own work, so it only keeps running.
 */
public class DemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
