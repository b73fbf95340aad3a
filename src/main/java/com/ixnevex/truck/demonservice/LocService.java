package com.ixnevex.truck.demonservice;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.ixnevex.common.tools.LogsPrinter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixnevex.common.Config;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.push.PushModel;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class LocService extends Service implements BDLocationListener {

	public LocationClient dDemonClient;

	public static BDLocation bdl;

	/**
	 * Track points gathered between uploads. Only onReceiveLocation appends, and only the
	 * responses for connection id 100 trim or clear the list.
	 */
	private final static List<LatLngLocal> latlngList = new ArrayList<LatLngLocal>();
	/**
	 * How many points the last track upload carried; fixes appended after it are kept on its
	 * response.
	 */
	private static int sentCount = 0;

	public LocService() {
	}

	private Handler handler = new Handler();
	/**
	 * Counts minute ticks and is reset after it passes 10.
	 */
	private int timeNum = 0;
	/**
	 * Counts ticks since the last response on connection id 300. Past 2, a new fix is requested.
	 */
	private int timeAgo = 0;
	// 是否有模拟位置。
	boolean hasMoniLoc = false;

	private LocationManager manager;

	private Location locationMONI;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			// netHelper is created before the tick receiver is registered, because every tick can
			// lead to an upload.
			netHelper = new CommonNetHelper(httpDataHandler);
			startLoc();
			registTimeTick();
		} catch (Exception e) {
		}
	}

	private void registTimeTick() {
		// ACTION_TIME_TICK fires once a minute and is delivered only to receivers registered at
		// run time, not in the manifest.
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		MyBroadcastReceiver receiver = new MyBroadcastReceiver();
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void startLoc() {

		if (dDemonClient == null)
			dDemonClient = new LocationClient(getApplicationContext());

		// A running client only needs a fresh fix. The listener is registered only in the start
		// branch, so it is never added twice.
		if (dDemonClient.isStarted()) {
			dDemonClient.requestLocation();
		} else {
			LocationClientOption option2 = new LocationClientOption();
			option2.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option2.setCoorType("bd09ll");
			option2.setScanSpan(10000);
			option2.setIsNeedAddress(true);
			dDemonClient.setLocOption(option2);
			dDemonClient.registerLocationListener(this);
			dDemonClient.start();
		}
	}

	/**
	 * 模拟位置
	 */
	private void TestLocation() {

		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// Asks for GPS updates every 60000 ms with no minimum distance.
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000,
					0, new LocationListener() {
						public void onLocationChanged(Location location) {
							hasMoniLoc = true;

							getAddressDetail(location);
							locationMONI = location;
						}

						public void onStatusChanged(String s, int i, Bundle bundle) {
							locationMONI = null;
						}

						public void onProviderEnabled(String s) {
							locationMONI = null;
						}

						public void onProviderDisabled(String s) {
							locationMONI = null;
						}
					});
		}
	}

	/**
	 * Called on every tick with the latest stored Baidu fix. If the derived position has a zero
	 * latitude or longitude, it returns without uploading.
	 */
	public void putLocation(BDLocation location) {

		if (manager == null) {
			manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		}

		LocationPreference.saveLocationValues(this, location);

		locating = LocationPreference.getLocationValues(location);

		if (locating == null || locating.mLoc.latitude == 0 || locating.mLoc.longitude == 0 || StringUtils.isEmpty(String.valueOf(locating.mLoc.latitude)) || StringUtils.isEmpty(String.valueOf(locating.mLoc.longitude)))
			return;

		// In the mock-location debug path, the current position is uploaded only if no mock fix
		// has arrived after 10000 ms. A mock fix sends its own upload through getAddressDetail, so
		// here the flag is just reset.
		if (Config.IS_DEBUG && Config.isMONILocation
				&& manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				) {
			TestLocation();// 模拟位置

			// 若延时后仍未收到模拟位置，则上传当前位置
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!hasMoniLoc) {
						upLoction();
					} else {
						hasMoniLoc = false;
					}
				}
			}, 10000);
		} else {
			upLoction();
		}
	}

	private void upLoction() {

		// 长连接状态
		checkPush(this);
		// 长连接
		boolean isConnected = JPushInterface.getConnectionState(this); //APP与极光长连接  
		String description = "长连接" + (isConnected ? "正常" : "不正常");
		
		// Province, city and district must be present, and a city of one character or fewer counts
		// as missing. In that case the stored coordinates are reverse-geocoded and that callback
		// does the upload.
		if (TextUtils.isEmpty(locating.mLoc.city)
				||TextUtils.isEmpty(locating.mLoc.province)
				||TextUtils.isEmpty(locating.mLoc.area)
				||locating.mLoc.city.length()<=1 ) {
			getAddressDetail(null);
			return;
		}
		LogsPrinter.debugError("LocService", "当前位置详细信息---" + locating.mLoc.city + locating.mLoc.address + locating.mLoc.addressName );

		netHelper.requestNetData(new PushModel().uploadLocationBuilder(
				locating,
				UserInfoCommon.getInstance(this).getUserID(),
				UserInfoCommon.getInstance(this).getPhoneNumber(),
				description,isConnected));

		// Connection id 100 links this track upload to the list trimming in httpDataHandler.
		sentCount = latlngList.size();
		netHelper.requestNetData(new PushModel().lbsAdds(latlngList,
				UserInfoCommon.getInstance(this).getUserID(), 100));
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		// Fixes with a location type from 162 to 167 are dropped. So are fixes with latitude or
		// longitude below 0.0001, which also rejects negative values.
		boolean isSdkLoc = location.getLocType() >= 162
				&& location.getLocType() <= 167;
		if (isSdkLoc) {
			return;
		}

		LogsPrinter.debugError("定位位置",
				"lat==" + location.getLatitude()
						+ (location.getLatitude() < 0.0001));

		if (location.getLatitude() < 0.0001 || location.getLongitude() < 0.0001) {
			return;
		}

		// bdl is updated before the login check, so ticks always work from the newest fix. Only
		// logged-in fixes go into the track.
		bdl = location;
		
		if(!UserInfoCommon.getInstance(this).isLogined()) {
			return;
		}

		// 与上一个点距离超过10米才记录
		if (latlngList.size() == 0) {
			latlngList.add(new LatLngLocal(location.getLatitude(), location
					.getLongitude(), System.currentTimeMillis()));
		} else {
			LatLng lat = latlngList.get(latlngList.size() - 1).toLatLng();
			if (DistanceUtil.getDistance(
					lat,
					new LatLng(location.getLatitude(), location
							.getLongitude())) > 10) {
				latlngList.add(new LatLngLocal(location.getLatitude(),
						location.getLongitude(), System.currentTimeMillis()));
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	private CommonNetHelper netHelper = null;

	HttpDataHandler httpDataHandler = new HttpDataHandler() {
		@Override
		public void onResponse(String jsonString, int connectionId) {
			switch (connectionId) {
			// After a successful track upload, the newest sent point is kept as the anchor for the
			// next distance check, with any fixes added since. For example, 5 sent points leave 1.
			case 100:
				int length = Math.min(sentCount, latlngList.size());
				if (length > 1) {
					latlngList.subList(0, length - 1).clear();
				}
				break;
			case 300:
				bdl = null;
				timeAgo = 0;
				break;
			}
		}

		@Override
		public void onFail(int connectionId, boolean shouldGoLogin) {
			switch (connectionId) {
			case 100:
				// A failed upload drops every point, the anchor too, so the next fix is always
				// recorded.
				latlngList.clear();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * open() runs on every 11th tick, and also when more than 2 ticks pass without a 300 response
	 * while the network is up and timeNum is above 5.
	 */
	private void checkANDuplod() {
		timeNum++;		
		timeAgo++;
		if (timeNum > 10) {
			open();
			timeNum = 0;
		}

		if (timeAgo > 2 && CommonUtil
				.isNetworkAvailable(LocService.this)) {
		    if(timeNum>5){
		    	open();
		    }
			startLoc();
		}
	}

	private void open() {

		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("");
		kl.disableKeyguard();
	}

	private void checkPush(Context context) {
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.resumePush(context);
		}
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null) {
				try {

					putLocation(bdl);
					checkANDuplod();
					checkPush(context);
				} catch (Exception e) {
				}
			}
		}
	}

	private TruckLocating locating;
	  /**
     * 获取地址信息 --  经纬度转换成地址信息
     * @param location
     */
    private void getAddressDetail(Location location){
        //百度地图service  经纬度获取  详细地点---------->
        LatLng ggLatLng = null;
        if (location != null) {
            ggLatLng = new LatLng(location.getLatitude(),location.getLongitude());
        } else {
        	ggLatLng = new LatLng(locating.mLoc.latitude,locating.mLoc.longitude);
        }
        GeoCoder reverseC = GeoCoder.newInstance();
        reverseC.reverseGeoCode(new ReverseGeoCodeOption().location(ggLatLng));
        reverseC.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult!=null) {
                    if(reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        if (reverseGeoCodeResult.getAddressDetail() != null) {
                        	locating.mLoc.province = reverseGeoCodeResult.getAddressDetail().province;
                        	locating.mLoc.city = reverseGeoCodeResult.getAddressDetail().city;
                        	locating.mLoc.area = reverseGeoCodeResult.getAddressDetail().district;
                        	locating.mLoc.address = reverseGeoCodeResult.getAddress();
                            // addressName is set only from a first POI that has a non-empty name.
                            // Otherwise the previous value stays.
                            if (reverseGeoCodeResult.getPoiList()!=null &&
                                    reverseGeoCodeResult.getPoiList().size()>0&&
                                    reverseGeoCodeResult.getPoiList().get(0)!=null&&
                            		!TextUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).name)) {
                            	locating.mLoc.addressName = reverseGeoCodeResult.getPoiList().get(0).name;//地址名称
                            }
                            LocationPreference.saveTruckLocatingValues(LocService.this, locating);

                            // 极光长连接
                    		boolean isConnected = JPushInterface.getConnectionState(LocService.this); //APP与极光长连接  
                            
                            String description = "极光长连接" + (isConnected ? "正常" : "不正常");
                            LogsPrinter.debugError("LocService", "当前位置详细信息---" + locating.mLoc.city + locating.mLoc.address + locating.mLoc.addressName );
                            
                            netHelper.requestNetData(new PushModel().uploadLocationBuilder(
                            		locating,
            						UserInfoCommon.getInstance(LocService.this).getUserID(),
            						UserInfoCommon.getInstance(LocService.this).getPhoneNumber(),
            						description,isConnected));
                        }
                    }
                }
            }
        });
    }
}
