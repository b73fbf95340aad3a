/*
 * Background service that keeps trying to register the device with Baidu push until it has a push
 * user ID and channel ID, then reports that binding to the server and stops itself. onCreate
 * starts a Timer whose task checks every 10 seconds and acts only when a user is logged in. While
 * either ID is missing, the task calls bindPush; the IDs arrive later as extras of a start intent
 * handled by onStartCommand. Once both are set, putBPR sends the relation with connection id 301
 * and stopWork cancels the timer and ends the service, and onDestroy cancels the same timer.
 */
package com.ixnevex.truck.demonservice;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.ta.utdid2.android.utils.StringUtils;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.BindPushRelation;
import com.ixnevex.model.common.util.Utils;
import com.ixnevex.model.push.PushModel;
import com.ixnevex.model.user.UserInfoCommon;

import java.util.Timer;
import java.util.TimerTask;

public class BDRService extends Service{
	
	/**
	 * Set from the userId extra in onStartCommand; until then it is empty, which keeps the timer
	 * re-binding.
	 */
	public  String baiduUserId;
	public  String channelId;
	DataManager dataManager;
	TimerTask timerTask;
    Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients get no binder and the service is driven only by start intents.
		return null;
	}
	
	@Override
	public void onDestroy() {
		if (timerTask != null)
		{
			timerTask.cancel();
		}
		if (timer != null)
		{
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	};
	
	CommonNetHelper netHelper;
	
	@Override
	public void onCreate() {
		super.onCreate();
		dataManager = new DataManager(this);
		netHelper = new CommonNetHelper(httpData);
		startTimer();
	}
	
	boolean  upBPR = false ;
	private HttpDataHandler httpData = new HttpDataHandler() {

		@Override
		public void onResponse(String jsonString, int connectionId) {
			if(301 ==connectionId){// 保存百度推送关系
				upBPR = true ;
			}
		}

		@Override
		public void onFail(int connectionId, boolean exception) {
		}
	};
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    // Both extras must be present to update the IDs; an intent with only one, or a null
	    // intent, leaves the stored values unchanged.
	    if(null != intent &&  intent.hasExtra("userId") &&  intent.hasExtra("channelId")){
			baiduUserId= intent.getStringExtra("userId");
			channelId = intent.getStringExtra("channelId");
		}
	    return super.onStartCommand(intent, flags, startId);
	};
	
	private void startTimer()
    {
        if (timer == null)
        {
            timer = new Timer();
        }

        if (timerTask == null)
        {
            // The task is created only once, so a repeated startTimer call does not schedule a
            // second task.
            timerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                	// Reads the logged-in user's ID on the timer thread; with no user, this tick
                	// does nothing and the next one checks again.
                	final String userid = UserInfoCommon.getInstance().getUserInfo().UserID;
     	    		if(!StringUtils.isEmpty(userid))
     	    		{
	                	// Missing either ID triggers another bind; because onStartCommand sets
	                	// both together, they normally become non-empty on the same tick.
	                	if(StringUtils.isEmpty(baiduUserId)){
	                		bindPush(BDRService.this);
	             		}else if(StringUtils.isEmpty(channelId)){
	             			bindPush(BDRService.this);
	                	}else{
	                		putBPR();
	                		// Stopping right after queuing the request means the relation is sent
	                		// once per service start.
	                		stopWork();
	             		}
     	    		}
                }
            };
            // First run after 10 ms, then every 10 000 ms.
            timer.schedule(timerTask, 10, 10 * 1000);
        }
    }
	
	 
	private void bindPush(Context con)
	{
		Resources resource = con.getApplicationContext().getResources();
        String pkgName =con.getApplicationContext().getPackageName();
        // Layout and view IDs are looked up by name at run time; getIdentifier yields 0 for a name
        // that does not exist.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(con.getApplicationContext(), resource.getIdentifier("notification_custom_builder", "layout", pkgName), 
                resource.getIdentifier("notification_icon", "id", pkgName), 
                resource.getIdentifier("notification_title", "id", pkgName), 
                resource.getIdentifier("notification_text", "id", pkgName));
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(con.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
    
        // 推送高级设置，通知栏样式设置为下面的ID
        PushManager.setNotificationBuilder(con.getApplicationContext(), 1, cBuilder);
        // Starts push registration with the key stored under the api_key meta-data name.
        PushManager.startWork(con.getApplicationContext(),
                0, 
                Utils.getMetaValue(con.getApplicationContext(),"api_key"));	
	}
	/**
	 * 保存百度推送的关系；
	 */
	public void putBPR(){
		// Builds the relation with the current city from LocationPreference as the device tag and
		// the logged-in user's ID; 301 is the connection id the handler above matches.
		BindPushRelation bindPushRelation = new BindPushRelation();
		bindPushRelation.setPushUserType(1);
		bindPushRelation.setDeviceTag(LocationPreference.getValue(this, "current_city"));
		bindPushRelation.setUserID(UserInfoCommon.getInstance().getUserID());
		bindPushRelation.setDeviceType(1);
		PushModel pushModel = new PushModel();
		netHelper.requestNetData(pushModel.createBaiDuRelation(bindPushRelation, 301));
	}
	
	private void stopWork()
    {
        if (timerTask  != null)
        {
        	timerTask.cancel();
        }
        
        if (timer != null)
        {
        	timer.cancel();
        }
        
        // Ends the service, which calls onDestroy; cancelling the already cancelled timer there
        // has no further effect.
        this.stopSelf();
    }
}
