/*
 * Uses accessibility notification-state events as a periodic trigger. On each such event it
 * compares the current time with the stored CURRTIME timestamp, and starts GetPendReSer when more
 * than five minutes have passed. Short toasts announce when the service connects and when it is
 * interrupted.
 */
package com.ixnevex.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.model.common.util.StringUtils;

public class TestService extends AccessibilityService {

    static final String TAG = "Test";
    static final String HONGBAO_TEXT_KEY = "";


    static final String WECHAT_PACKAGENAME = "com.ixnevex";
    DataManager dataManager;


    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            // The null check covers any event handled while dataManager is still unset.
            if(dataManager==null)
            {
                dataManager=new DataManager(this);
            }

            String ago = dataManager.readUnencryptData("CURRTIME");
            // Example: 5 * 60 * 1000 = 300,000 ms, so a timestamp 310,000 ms old starts
            // GetPendReSer with no extras and resets CURRTIME. An empty value only seeds it.
            if (!StringUtils.isEmpty(ago) && System.currentTimeMillis() - Long.parseLong(ago) > 5 * 60 * 1000) {

                dataManager.saveUnencryptData("CURRTIME", String.valueOf(System.currentTimeMillis()));
                startService(new Intent(this, GetPendReSer.class));
            } else if (StringUtils.isEmpty(ago)) {

                dataManager.saveUnencryptData("CURRTIME", String.valueOf(System.currentTimeMillis()));

            }


        }
    }

    Handler handler = new Handler();


    @Override
    public void onInterrupt() {
        Toast.makeText(this, "中断一号货车司机抢单服务", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        dataManager = new DataManager(this);
        Toast.makeText(this, "连接一号货车司机抢单服务", Toast.LENGTH_SHORT).show();
    }


}
