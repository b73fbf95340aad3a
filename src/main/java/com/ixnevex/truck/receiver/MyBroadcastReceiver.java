/*
 * When the system reports this package replaced, removes truck.apk from the app folder.
 */
package com.ixnevex.truck.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.util.FileUtil;

import java.io.File;

public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {

			try {
				String name = intent.getDataString();

				// The data string carries a "package:" prefix, and replacements of other packages
				// are ignored.
				if ("package:com.ixnevex.truck".equals(name)) {
					String apkPath = FileUtil.appFolderPath + "truck.apk";
					File apk = new File(apkPath);
					// A missing file reports length 0, so delete runs only for an existing,
					// non-empty file.
					if (apk != null && apk.length() > 0) {
						apk.delete();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
