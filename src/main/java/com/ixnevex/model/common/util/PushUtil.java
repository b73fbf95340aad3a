/*
 * Asks ActivityManager whether this app's activity is at the top of the front task, and whether a
 * named service or one fixed service class appears among the running services. Each check is a
 * separate snapshot taken at call time, and neither keeps any state.
 */
package com.ixnevex.model.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

public class PushUtil {
    //1、判断Application是否被销毁
    public static boolean isApplicationDestroy(Context context){
        // Starts as destroyed, and only a matching top activity clears the flag. Example: with
        // another app in front, the single task returned belongs to that app and the method
        // returns true.
        boolean isDestroy = true;
        ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskinfo=am.getRunningTasks(1);
        if( !taskinfo.isEmpty()){
            Iterator<ActivityManager.RunningTaskInfo> iterator = taskinfo.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo runningTaskInfo = iterator.next();
                if(runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    isDestroy = false;
                    break;
                }
            }
        }
        return isDestroy;
    }
    //2、判断百度推送服务是否在运行（找到时返回true）
    public static boolean isBaiPushDestroy(Context context,String className){
        // True means a match was found: the loop stops at the first service whose class equals
        // className or the fixed class name, and otherwise ends false. An empty list also gives
        // false, and at most 100 services are inspected.
        boolean isRunning = true;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(100);
        if (serviceList.size()>0) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(className) == true
                        || serviceList.get(i).service.getClassName().equals("com.ixnevex.service.GetPendReSer")) {
                    isRunning = true;
                    break;
                } else {
                    isRunning = false;
                }
            }
            return isRunning;
        }else{
            return false;
        }
    }
}
