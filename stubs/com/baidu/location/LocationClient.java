// Stand-in for the Baidu Location SDK's LocationClient (the SDK is not served here): hands on Android's LocationManager last known fix (GPS, then network) to its listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.PlaceTable;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * start() delivers once, then every scanSpan ms when the option's scan span is 1000 or more,
 * until stop(). requestLocation() asks for one more delivery while started. A run or a test sets
 * the device location through LocationManager (Robolectric: ShadowLocationManager
 * setLastKnownLocation or simulateLocation).
 */
public class LocationClient {

    private static final int TYPE_NET_WORK_LOCATION = 161;
    private static final int TYPE_CRITERIA_EXCEPTION = 62;
    private static final int TYPE_SERVER_ERROR = 167;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    private final Runnable once = new Runnable() {
        @Override
        public void run() {
            if (started) {
                deliver();
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
        handler.removeCallbacks(once);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a delivery is on its way, 1 when the client is not started (the SDK's codes). */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(once);
        return 0;
    }

    private void deliver() {
        BDLocation location = locate();
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        Location fix = null;
        int failure = TYPE_CRITERIA_EXCEPTION;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            try {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (fix == null) {
                    fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } catch (SecurityException e) {
                failure = TYPE_SERVER_ERROR;
            }
        }
        if (fix == null) {
            location.locType = failure;
            return location;
        }
        location.locType = TYPE_NET_WORK_LOCATION;
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        if (option.isNeedAddress()) {
            PlaceTable.Place place = PlaceTable.nearest(new LatLng(location.latitude, location.longitude));
            if (place != null) {
                location.addrStr = place.fullAddress();
                location.province = place.province;
                location.city = place.city;
                location.district = place.district;
                location.street = place.street;
                location.streetNumber = place.streetNumber;
            }
        }
        return location;
    }
}
