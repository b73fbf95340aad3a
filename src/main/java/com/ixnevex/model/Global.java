/*
 * Process-wide static state: the signed-in user, last truck location, connection flag and message
 * flag.
 */
package com.ixnevex.model;

import android.content.Context;

import com.ixnevex.shared.AppService;
import com.ixnevex.truck.TruckApp;

public class Global {

    public static boolean hasGotMessage = false;

	public static TruckUser truckUser;
	public static TruckLocating mLoc;
	static boolean mConnection;
    public static User user;
    
	public static boolean hasConnection() {
		return mConnection;
	}

	/**
	 * Must run before any code reads Global.user. user and truckUser become the same TruckUser
	 * object, which gets the device ID before load so it is set while loading runs.
	 */
	public static void init(Context appContext, String uuid) {
		Global.truckUser = new TruckUser();
        Global.user = truckUser;
        user.device = TruckApp.deviceID;
        user.load(appContext);
        AppService.init(appContext);
	}

	public static void notifyGotMessage() {
	}

}
