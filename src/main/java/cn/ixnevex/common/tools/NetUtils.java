package cn.ixnevex.common.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /** wifi, a net APN or no network: no proxy */
    public static final int TYPE_NORMAL = 0;
    /** China Telecom wap APN (proxy 10.0.0.200) */
    public static final int TYPE_CT_WAP = 1;
    /** China Mobile / Unicom wap APN (proxy 10.0.0.172) */
    public static final int TYPE_CM_WAP = 2;

    /**
     * The kind of network the requests go out on, as CommonRequest reads it: 1 for a ctwap APN,
     * 2 for a cmwap, uniwap or 3gwap APN, otherwise 0.
     */
    public static int getNetWorkType(Context context) {
        if (context == null) {
            return TYPE_NORMAL;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
            return TYPE_NORMAL;
        }
        String apn = info.getExtraInfo().toLowerCase();
        if (apn.equals("ctwap")) {
            return TYPE_CT_WAP;
        }
        if (apn.equals("cmwap") || apn.equals("uniwap") || apn.equals("3gwap")) {
            return TYPE_CM_WAP;
        }
        return TYPE_NORMAL;
    }
}
