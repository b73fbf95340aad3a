/*
 * Stores the introducer's phone number as the user property "Introducer" through
 * AppService.setProperty and returns the result of invoke(callback).
 */
package com.ixnevex.truck;

import android.content.Context;

import com.ixnevex.shared.AppService;

public class UserProperties {
	public static boolean setIntroducer(Context context,
			String introducerPhoneNumber, AppService.WebServiceCallback callback) {
		return AppService.setProperty(context, "Introducer",
				introducerPhoneNumber).invoke(callback);
	}
}
