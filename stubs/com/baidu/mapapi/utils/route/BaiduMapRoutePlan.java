// Stand-in for the Baidu Map SDK's BaiduMapRoutePlan (the SDK is not served here): opens a driving route in the Baidu Maps app through its baidumap:// intent, failing when the app is not installed.
package com.baidu.mapapi.utils.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapRoutePlan {

    private static final String MAP_APP_PACKAGE = "com.baidu.BaiduMap";

    /**
     * Starts the Baidu Maps app on the route. Throws IllegalArgumentException without both points
     * and IllegalStateException when no installed app answers the intent.
     */
    public static boolean openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
        if (para == null || para.startPoint == null || para.endPoint == null) {
            throw new IllegalArgumentException("start and end points are required");
        }
        Uri uri = Uri.parse("baidumap://map/direction?origin=latlng:" + para.startPoint.latitude + ","
                + para.startPoint.longitude + "|name:&destination=latlng:" + para.endPoint.latitude + ","
                + para.endPoint.longitude + "|name:&mode=driving&src=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(MAP_APP_PACKAGE);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new IllegalStateException("the Baidu Maps app is not installed");
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
