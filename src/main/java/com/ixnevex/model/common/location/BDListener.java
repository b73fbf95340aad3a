/*
 * Receives fixes from the Baidu location SDK and stores each non-null fix through
 * LocationPreference, using the context given at construction. A null result is ignored.
 */
package com.ixnevex.model.common.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.user.UserInfoCommon;

/**
 * 百度LocationListener收到定位结果后的处理操作
 */
public class BDListener implements BDLocationListener{

    private static final String TAG = "____BDListener";
    private static final int LOG_LONG_CONNECTED = 1002;
    
    private Context context;
    
    public BDListener(Context context){
        this.context = context;
    }
    
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null)
        {
            // The fix is saved before the login check, so it is stored whether or not a user is
            // signed in.
            LocationPreference.saveLocationValues(context, location);
            if(!UserInfoCommon.getInstance().isLogined()){
            
            }
        }
        
    }
}
