/*
 * Builds a bitmap loader from BitmapHelp for the cache path ".truck/temp/default/", with default
 * loading and failure images, 2-byte RGB_565 pixels and a size cap; each getDefault call replaces
 * the stored bitmapUtils field.
 */
package com.ixnevex.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.fenriria.xutils.BitmapUtils;
import cn.fenriria.xutils.bitmap.BitmapCommonUtils;
import cn.ixnevex.common.http.BitmapHelp;

import com.ixnevex.truck.R;

public class RequestBitmapUtil {

	public BitmapUtils bitmapUtils;

	public BitmapUtils getDefault(Context context) 
	{
	    bitmapUtils = BitmapHelp.getBitmapUtils(context, ".truck" + "/temp/default/");
	    bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
	    bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_avatar);
	    bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	    bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context).scaleDown(3));
	    return bitmapUtils;
	}
}
