/*
 * IntentService that, for each start intent, either forces Baidu push registration or acts as a
 * watchdog for push and the location service. With a BINDPUSH extra it binds push directly;
 * otherwise it binds only if the push service is not running. When push is running, it starts
 * LocService if absent, and restarts it with START=1 when the location component is not running or
 * the last saved location time is more than two minutes old. bindPush sets up the custom
 * notification style before starting push work.
 */
package com.ixnevex.truck.demonservice;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.PowerManager;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.common.util.Utils;
import com.ixnevex.util.AndroidUtil;

public class StartService  extends IntentService{

	String pkgName;
    Resources resource;
	public StartService() {
		super("");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Any exception from the checks is swallowed, so a failure ends only the handling of this
		// intent.
		try{
			check(intent);
		}catch(Exception e){
			
		}
	}
	
	private void check(Intent intent)
	{
		if (intent != null && intent.hasExtra("BINDPUSH"))
		{
			try{
				bindPush(getApplicationContext());
			}catch(Exception e){
				
			}
		}
		else
		{
			
			// Whether a service is running is checked by class name, here the push library's
			// service.
			boolean flag = AndroidUtil.isBaiPushRunning(StartService.this, "com.baidu.android.pushservice.PushService");
			if(!flag)
			{
				try{
					bindPush(getApplicationContext());
				}catch(Exception e){
					
				}
			}
			else
			{
				// LocService is started plainly when absent; the START extra is added only in the
				// two restart cases below.
				boolean isLocServiceRunning =AndroidUtil.isBaiPushRunning(StartService.this,LocService.class.getName());
        		if(!isLocServiceRunning){
        			startService(new Intent(getApplicationContext(), LocService.class));
        		}
				boolean isLocRunning = AndroidUtil.isBaiPushRunning(StartService.this, "com.baidu.location.f");
				if (!isLocRunning)
				{
					startService(new Intent(StartService.this,LocService.class).putExtra("START", 1));
				}
				
				// A stored time that is not a number makes parseLong throw; onHandleIntent catches
				// it, and the age check is skipped.
				long lastLocTime = Long.parseLong(LocationPreference.getCurrentTime(StartService.this));
				long delta = System.currentTimeMillis() - lastLocTime;
				// E.g. a last location time 150 000 ms ago exceeds the 120 000 ms limit and forces
				// a restart.
				if (delta > 2 * 60 * 1000)//2分钟还没有定位说明挂了
				{
					startService(new Intent(StartService.this,LocService.class).putExtra("START", 1));
				}
			}
		}
	}
	
	private void bindPush(Context con)
	{
		// Frontia is initialized only when AndroidUtil.isCurrentApp reports false for this
		// context.
		if(!AndroidUtil.isCurrentApp(con))
        {
            FrontiaApplication.initFrontiaApplication(con.getApplicationContext());
        }
		// Stored in fields, but used only within this call.
		resource = con.getApplicationContext().getResources();
		pkgName =con.getApplicationContext().getPackageName();
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(con.getApplicationContext(), resource.getIdentifier("notification_custom_builder", "layout", pkgName), 
		        resource.getIdentifier("notification_icon", "id", pkgName), 
		        resource.getIdentifier("notification_title", "id", pkgName), 
		        resource.getIdentifier("notification_text", "id", pkgName));
		
		//设置定制通知样式点击是否可以清除的标志位
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		//设置定制通知样式收到新通知时，声音、振动、呼吸灯的默认标志位
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		//设置定制通知样式的状态栏图标
		cBuilder.setStatusbarIcon(con.getApplicationInfo().icon);
		//设置定制通知样式的布局资源图标
		cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
		//设置使用自定义builder风格
		PushManager.setNotificationBuilder(con.getApplicationContext(), 1, cBuilder);
		PushManager.startWork(con.getApplicationContext(),
				0, 
				Utils.getMetaValue(con.getApplicationContext(),"api_key"));
	}
	
	private PowerManager.WakeLock wakeLock = null;

}
