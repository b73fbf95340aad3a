/*
 * Passes each non-null fix from the Baidu location client on to StartPushService as its "location"
 * extra, where the fix is cached and may be uploaded. This listener keeps no location state
 * itself.
 */
package com.ixnevex.service;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixnevex.common.sharedpreferences.DataManager;

public class BDListener implements BDLocationListener {

    private DataManager dataManager;
    private Context context;

    public BDListener(Context context) {

        this.context = context;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {


        if (bdLocation != null) {

            context.startService(new Intent(context, StartPushService.class).putExtra("location", bdLocation));
        }
    }
}
