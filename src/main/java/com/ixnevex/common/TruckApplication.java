/*
 * Keeps a static reference to the running application for code that has no Context. At startup it
 * sets up the image loader, posts a request to initialise the speech engine and starts three
 * background services.
 */
package com.ixnevex.common;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixnevex.model.common.xunfei.Control;
import com.ixnevex.model.common.xunfei.Events;
import com.ixnevex.truck.demonservice.BDRService;
import com.ixnevex.truck.demonservice.LocService;
import com.ixnevex.truck.demonservice.StartService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TruckApplication extends Application {

    /**
     * Set only in onCreate and null before it, so getDensity and getScreenWidth throw if they are
     * called earlier.
     */
    public static TruckApplication instance;

    /** handler of the main thread */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    public static TruckApplication getInstance() {
        return instance;
    }

    public static float getDensity() {
        return instance.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return instance.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that everything started below already finds getInstance
        // set.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // the speech engine for new orders
        Message message = Message.obtain();
        // The speech engine is not set up by a direct call: a message carrying this application as
        // obj is queued on Control.myHandler, which handles it after this call returns.
        message.what = Events.SPEECH_INIT;
        message.obj = this;
        Control.myHandler.sendMessage(message);

        // push binding, location reports and their watchdog
        startService(new Intent(this, StartService.class));
        startService(new Intent(this, LocService.class));
        startService(new Intent(this, BDRService.class));
    }
}
