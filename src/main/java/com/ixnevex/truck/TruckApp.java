/*
 * Application subclass that gathers device and network descriptors into public static strings at
 * startup, and later sends them to the server through AppService.connect. onCreate fills
 * netString, versionName, OSVersionName, brand, deviceID, phoneNum and IMEI, in that order.
 * checkNetworkType sorts the active connection into disabled, wifi or mobile. For mobile,
 * isFastMobileNetwork picks the fast or 2G variant, the preferred APN's user name is tried first,
 * and the NetworkInfo extra info (the APN name) is tried second. getNetString turns the resulting
 * code into the label kept in netString, and postConnect reads all of these statics, so it depends
 * on onCreate having run.
 */
package com.ixnevex.truck;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.Global;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckNo1App;

import java.util.UUID;

/**
 * Inherits mHandler and appContext from TruckNo1App; postConnect uses both.
 */
public class TruckApp extends TruckNo1App {
	/**
	 * Codes returned by checkNetworkType: 0 means no usable network, 4 is wifi, 5 to 16 are
	 * carrier wap/net codes in fast and 2G pairs, and 17 is the default when nothing matches.
	 */
	public static final int TYPE_NET_WORK_DISABLED = 0;// 禁用网络
	public static final int TYPE_CT_WAP = 5;// 电信wap网络
	public static final int TYPE_CT_NET = 6;// 电信net网络
	public static final int TYPE_WIFI = 4;// wifi网络
	public static final int TYPE_CT_WAP_2G = 7;// 电信wap2g网络
	public static final int TYPE_CT_NET_2G = 8;// 电信net2g网络
	public static final int TYPE_CM_WAP = 9;// 移动wap网络
	public static final int TYPE_CM_NET = 10;// 移动net网络
	public static final int TYPE_CM_WAP_2G = 11;// 移动wap2g网络
	public static final int TYPE_CM_NET_2G = 12;// 移动net2g网络
	public static final int TYPE_CU_WAP = 13;// cu wap网络
	public static final int TYPE_CU_NET = 14;// cu net网络
	public static final int TYPE_CU_WAP_2G = 15;// cu wap 2G网络
	public static final int TYPE_CU_NET_2G = 16;// cu net 2G网络
	public static final int TYPE_OTHER = 17;// 其他网络
	
	public static final int NETWORK_TYPE_LTE = 13;

	/**
	 * Each is set once in onCreate and read by postConnect; a field stays null if its getter threw
	 * or returned null.
	 */
	public static String netString;
	public static String brand;
	public static String versionName;
	public static String IMEI;
	public static String OSVersionName;
	public static String phoneNum;
	public static String deviceID;

	/**
	 * APN names that checkNetworkType compares with the lower-cased NetworkInfo extra info; CTWAP
	 * and CTNET are instead used as prefixes of the preferred APN's user column.
	 */
	public static final String CMWAP = "cmwap"; // 移动wap网络
	public static final String CMNET = "cmnet"; // 移动net网络
	public static final String WAP_3G = "3gwap"; // 3G的wap网络
	public static final String NET_3G = "3gnet"; // 3G的net网络
	public static final String UNIWAP = "uniwap"; // 联通的wap网络
	public static final String UNINET = "uninet"; // 联通的net网络
	public static final String CTWAP = "ctwap"; // 电信的wap网络
	public static final String CTNET = "ctnet";// 电信的net网络
	/**
	 * Content URI of the preferred APN row; checkNetworkType reads its "user" column.
	 */
	public static Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");
	public static final String HOME_URL = "TruckHomePageUrl";
	public static final String HOME_OPEN_URL = "TruckHomePageOpenUrl";
	public static final String ONLINE_URL = "TruckOnlineUrl";
	public static final String ORDER_URL = "OrderFinishUrl";
	/**
	 * Sent by postConnect as the user type and client type arguments of AppService.connect.
	 */
	public static final int UserType = 2;
	public static final int ClientType = 131074;

	@Override
	public void onCreate() {
		super.onCreate();
		// One try covers every getter, run in order, so an exception leaves its own field and
		// every later one null while earlier fields keep their values; the exception is only
		// printed and startup continues.
		try {
			netString = getNetString();
			versionName = getVersionName();
			OSVersionName = getOSVersionName();
			brand = getBrand();
			deviceID = getDeviceID();
			phoneNum = getPhoneNum();
			IMEI = getIMEI_UUID();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getPhoneNum() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Falls back to the subscriber ID only when the line-1 number is null; an empty line-1
		// number is returned as it is.
		return tm.getLine1Number() == null ? tm.getSubscriberId() : tm
				.getLine1Number();
	}

	private String getIMEI_UUID() throws Exception {
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null result into the text "null", so the hashCode calls
		// below never see null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(),
				(long) (tmDevice.hashCode() << 32) | tmSerial.hashCode());
		// The value returned, and stored in IMEI, is the plain device ID, the same value
		// getDeviceID returns.
		return tm.getDeviceId();
	}

	private String getBrand() {
		return android.os.Build.BRAND;
	}

	/**
	 * Reads versionName of this app's own package; a missing package throws NameNotFoundException,
	 * which onCreate catches.
	 */
	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	private String getOSVersionName() throws Exception {
		// Model, release and API level joined by slashes, e.g. "M1/9/28".
		return android.os.Build.MODEL + "/"
				+ android.os.Build.VERSION.RELEASE + "/"
				+ android.os.Build.VERSION.SDK_INT;
	}

	private String getDeviceID() throws Exception {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * Returns the active network's type name, or null when there is no ConnectivityManager or no
	 * active network.
	 */
	private String getNetStr() throws Exception {
		String s = null;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {// 注意试图在AndroidManifest.xml中加入<br>
								// <uses-permission
								// android:name="android.permission.ACCESS_NETWORK_STATE"></uses-permission><br>
			// 获取活动网络信息
			NetworkInfo acinfo = manager.getActiveNetworkInfo();
			if (acinfo != null) {
				s = acinfo.getTypeName();
			}
		}
		return s;
	}

	/**
	 * Maps the checkNetworkType code to a label through independent ifs that all compare the same
	 * code. E.g. TYPE_WIFI (4) gives "wireless", TYPE_OTHER (17) gives "3g", TYPE_CM_NET gives
	 * "cmnet_4G", and 0 gives "no network".
	 */
	private String getNetString() throws Exception {
		String s = null;
		int netType = checkNetworkType(this);

		if (netType == TYPE_NET_WORK_DISABLED) {
			s = "no network";
		}

		if (netType == TYPE_CM_WAP_2G) {
			s = "cmwap_2g";
		}

		if (netType == TYPE_CM_NET_2G) {
			s = "cmnet_2g";
		}

		if (netType == TYPE_CT_WAP) {
			s = "ctwap";
		}

		if (netType == TYPE_CT_NET) {
			s = "ctnet";
		}

		if (netType == TYPE_CT_NET_2G) {
			s = "ctnet_2g";
		}

		if (netType == TYPE_CT_WAP_2G) {
			s = "ctwap_2g";
		}

		if (netType == TYPE_CM_WAP) {
			s = "cmwap";
		}

		if (netType == TYPE_CM_WAP_2G) {
			s = "cmwap_2g";
		}

		if (netType == TYPE_CM_NET) {
			s = "cmnet_4G";
		}

		if (netType == TYPE_CM_NET_2G) {
			s = "cmnet_2g";
		}

		if (netType == TYPE_CU_WAP) {
			s = "cuwap_4G";
		}

		if (netType == TYPE_CU_NET) {
			s = "cunet";
		}

		if (netType == TYPE_CU_WAP_2G) {
			s = "cuwap_2g";
		}

		if (netType == TYPE_CU_NET_2G) {
			s = "cunet_2g";
		}

		if (netType == TYPE_WIFI) {
			s = "wireless";
		}

		if (netType == TYPE_OTHER) {
			s = "3g";
		}
		return s;
	}

	public static int checkNetworkType(Context mContext) {
		// TYPE_OTHER is also the result for a connection that is neither wifi nor mobile, for a
		// mobile connection whose APN matches nothing, and for any exception caught below.
		int netType = TYPE_OTHER;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfoActivity = connectivityManager
					.getActiveNetworkInfo();
			if (mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable()) {
				// NetworkInfo 为空或者不可用时视为当前没有可用网络
				netType = TYPE_NET_WORK_DISABLED;
			} else {
				// NetworkInfo不为null开始判断是网络类型
				int netTypeVal = mobNetInfoActivity.getType();
				if (netTypeVal == ConnectivityManager.TYPE_WIFI) {
					// wifi net处理
					netType = TYPE_WIFI;
				} else if (netTypeVal == ConnectivityManager.TYPE_MOBILE) {
					// 判断是否是快速mobile网络
					boolean is3G = isFastMobileNetwork(mContext);
					// 如果是快速网络把网络标志为3g,否则默认为2G，经行Wap判断

					// 通过首选APN的用户名判断电信wap/net
					Cursor c = null;
					// Preferred-APN lookup. A user name starting with ctwap or ctnet returns at
					// once, and the finally block still closes the cursor. An empty or other user
					// name, a missing row or a query exception falls through to the extra-info
					// check.
					try {
						c = mContext.getContentResolver().query(PREFERRED_APN_URI,
								null, null, null, null);
						if (c != null && c.moveToFirst()) {
							String user = c.getString(c.getColumnIndex("user"));
							if (!TextUtils.isEmpty(user)) {
								if (user.startsWith(CTWAP)) {
									return is3G ? TYPE_CT_WAP : TYPE_CT_WAP_2G;
								} else if (user.startsWith(CTNET)) {
									return is3G ? TYPE_CT_NET : TYPE_CT_NET_2G;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (c != null) {
							c.close();
						}
					}

					// 如果没有查到c==null，用getExtraInfo()函数捉major number来判断。
					String netMode = mobNetInfoActivity.getExtraInfo();
					Log.i("", "==================netmode:" + netMode);
					// Lower-casing lets e.g. "CMNET" match CMNET. 3gnet and uninet map to the CU
					// net codes, and 3gwap and uniwap to the CU wap codes; any other name, or null
					// extra info, keeps TYPE_OTHER.
					if (netMode != null) {
						// 通过apn名称判断是否是联通和移动wap
						netMode = netMode.toLowerCase();
						// 移动wap
						if (netMode.equals(CMWAP)) {
							netType = is3G ? TYPE_CM_WAP : TYPE_CM_WAP_2G;
						}
						// 移动net
						else if (netMode.equals(CMNET)) {
							netType = is3G ? TYPE_CM_NET : TYPE_CM_NET_2G;
						}
						// 联通net
						else if (netMode.equals(NET_3G)
								|| netMode.equals(UNINET)) {
							netType = is3G ? TYPE_CU_NET : TYPE_CU_NET_2G;
						}
						// 联通wap
						else if (netMode.equals(WAP_3G)
								|| netMode.equals(UNIWAP)) {
							netType = is3G ? TYPE_CU_WAP : TYPE_CU_WAP_2G;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return netType;
	}

	/**
	 * 判断是否为快速网络
	 */
	private static boolean isFastMobileNetwork(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Fast types are EVDO 0/A/B, HSDPA, HSPA, HSUPA, HSPAP, UMTS, EHRPD and LTE. GPRS, EDGE,
		// CDMA, 1xRTT, iDEN, unknown and any type not listed count as slow, which selects the 2G
		// codes.
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true;
		// Unknown
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			return false;
		}
	}

	/**
	 * After a 10-second delay on mHandler, replaces phoneNum with phoneNumber only when it is
	 * non-empty. It then sends IMEI, phoneNum, versionName, brand, netString, OSVersionName and
	 * the current Global.user; the values are read when the runnable runs, not when postConnect is
	 * called.
	 */
	public static void postConnect(final String phoneNumber) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (StringUtils.isNotEmpty(phoneNumber)) {
					TruckApp.phoneNum = phoneNumber;
				}
				AppService.connect(TruckApp.appContext, TruckApp.IMEI, null,
						TruckApp.phoneNum, TruckApp.versionName,
						TruckApp.brand, TruckApp.netString,
						TruckApp.OSVersionName, Global.user, UserType,
						ClientType);
			}
		}, 10000);

	}

}
