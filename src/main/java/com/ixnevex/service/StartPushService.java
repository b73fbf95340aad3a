/*
 * Does one of two jobs for each intent. With a "location" extra, it caches the fix's address parts
 * and coordinates in unencrypted DataManager storage, and for a logged-in truck user it uploads
 * them at most once per 55-second window. Without that extra, it clears the stored push userId and
 * channelId, starts Baidu push binding with the manifest api_key, and installs a custom
 * notification layout. TestService also reads and writes the CURRTIME throttle key, using a
 * five-minute window, so both share one timestamp. putLocation reads back what startPut stored
 * instead of taking the fix directly.
 */
package com.ixnevex.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.location.BDLocation;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.common.util.Utils;
import com.ixnevex.model.Global;
import com.ixnevex.model.LocationInfoTruck;
import com.ixnevex.model.TruckLocating;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckNo1App;
import com.ixnevex.shared.TruckService;

public class StartPushService extends IntentService {

    Resources resource;
    String pkgName;

    public StartPushService() {
        // This no-argument constructor is the one the system uses to create the service. resource
        // and pkgName stay null until bindPush fills them.
        super("aaa");
    }
private DataManager dataManager;


    public StartPushService(String name, Resources resource, String pkgName) {
        super(name);

        this.resource = resource;
        this.pkgName = pkgName;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The field is created for every intent because putLocation relies on it being set before
        // it runs.
        dataManager=new DataManager(this);
        if (intent.hasExtra("location")) {
            BDLocation bdLocation=   (BDLocation) intent.getParcelableExtra("location");


            startPut(bdLocation);

        }else {
            bindPush();
        }

    }

    /**
     * Both branches store the same six location keys. Only the logged-in branch also updates
     * TruckNo1App.ago_time and considers an upload.
     */
    private void startPut(BDLocation bdLocation) {
        if(Global.user.isLogined()&&!StringUtils.isEmpty(Global.truckUser.ID))
        {
            TruckNo1App.ago_time=System.currentTimeMillis();

            dataManager.saveUnencryptData("current_city",bdLocation.getCity());
            dataManager.saveUnencryptData("current_area",bdLocation.getDistrict());
            dataManager.saveUnencryptData("current_province",bdLocation.getProvince());
            dataManager.saveUnencryptData("current_address",bdLocation.getAddrStr());
            dataManager.saveUnencryptData("current_lat",String.valueOf(bdLocation.getLatitude()));
            dataManager.saveUnencryptData("current_lon", String.valueOf(bdLocation.getLongitude()));
            String ago = dataManager.readUnencryptData("CURRTIME");
            long now = System.currentTimeMillis();


            // Example: if CURRTIME holds 1,000,000 ms and a fix arrives at 1,060,000 ms, the gap
            // is 60,000 > 55,000, so the timestamp is refreshed and putLocation runs. A fix at
            // 1,050,000 ms uploads nothing and leaves CURRTIME unchanged.
            if(!StringUtils.isEmpty(ago)&&now-Long.parseLong(ago)>55*1000)
            {

                dataManager.saveUnencryptData("CURRTIME",String.valueOf( System.currentTimeMillis()));
                putLocation();
            }
            else if(StringUtils.isEmpty(ago)){

                dataManager.saveUnencryptData("CURRTIME",String.valueOf( System.currentTimeMillis()));

            }

        }
        else{
            dataManager.saveUnencryptData("current_city",bdLocation.getCity());
            dataManager.saveUnencryptData("current_area",bdLocation.getDistrict());
            dataManager.saveUnencryptData("current_province",bdLocation.getProvince());
            dataManager.saveUnencryptData("current_address",bdLocation.getAddrStr());
            dataManager.saveUnencryptData("current_lat",String.valueOf(bdLocation.getLatitude()));
            dataManager.saveUnencryptData("current_lon", String.valueOf(bdLocation.getLongitude()));

        }
    }


    /**
     * Although public, this method depends on dataManager having been set by onHandleIntent. It
     * skips the upload entirely when either stored coordinate is empty, and the callback ignores
     * the result.
     */
    public void putLocation() {


        TruckLocating truckLocating = new TruckLocating();
        truckLocating.mLoc = new LocationInfoTruck();
        truckLocating.mLoc.city = dataManager.readUnencryptData("current_city");
        truckLocating.mLoc.area = dataManager.readUnencryptData("current_area");
        truckLocating.mLoc.address = dataManager.readUnencryptData("current_address");
        truckLocating.mLoc.province = dataManager.readUnencryptData("current_province");

        String lat=  dataManager.readUnencryptData("current_lat");
        String lon=  dataManager.readUnencryptData("current_lon");
        if(!StringUtils.isEmpty(lat)&&!StringUtils.isEmpty(lon))
        {
            truckLocating.mLoc.set(Double.parseDouble(lat), Double.parseDouble(lon), 14);


            TruckService.putLocation(this, truckLocating).invoke(new AppService.WebServiceCallback() {

                @Override
                public boolean onSuccess(AppService.PostContext ctx) {
                    return true;
                }

                @Override
                public boolean onFailure(AppService.PostContext ctx) {

                    return false;
                }
            });
        }



    }

    private void bindPush() {
        // This local DataManager shadows the field of the same name.
        DataManager dataManager = new DataManager(this);
        dataManager.saveUnencryptData("userId", "");
        dataManager.saveUnencryptData("channelId", "");

        //启动绑定服务
        PushManager.startWork(this,
                0,
                Utils.getMetaValue(this, "api_key"));

        PushSettings.enableDebugMode(this, true);
        Utils.logStringCache = Utils.getLogText(getApplicationContext());

        // Resource IDs are looked up by name at runtime, so getIdentifier returns 0 for any
        // layout, id or drawable that the package lacks.
        resource = getApplicationContext().getResources();
        pkgName = getApplicationContext().getPackageName();
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                getApplicationContext(),
                resource.getIdentifier("notification_custom_builder", "layout", pkgName),
                resource.getIdentifier("notification_icon", "id", pkgName),
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        // FLAG_AUTO_CANCEL removes the notification when it is tapped, and the defaults add
        // vibration and sound. The builder is registered with PushManager under ID 1.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE
                | Notification.DEFAULT_SOUND);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource
                .getIdentifier("simple_notification_icon", "drawable", pkgName));
        PushManager.setNotificationBuilder(getApplicationContext(), 1, cBuilder);


    }

}
