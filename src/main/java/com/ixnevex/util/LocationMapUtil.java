/*
 * Wraps the map SDK for one-shot device positioning, reverse geocoding, distance to the last saved
 * position, driving navigation and city keyword POI search. startBDLocation takes a fix and either
 * answers the caller directly or passes the coordinate to getAddressDetail. getAddressDetail
 * reverse-geocodes it, stores the result through LocationPreference and then calls the
 * OnLocationListener. The distance and navigation methods do not request a new fix; they read that
 * stored position, and the methods that check it treat a latitude or longitude of 0 as unknown.
 * All location and search results arrive asynchronously through listener callbacks.
 */
package com.ixnevex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.ta.utdid2.android.utils.StringUtils;
import com.ixnevex.common.Config;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.model.common.order.LocationInfo;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.truck.BNGuideActivity;

import java.util.ArrayList;
import java.util.List;

public class LocationMapUtil {
	private Context context;
	private static LocationMapUtil instance;

	public LocationMapUtil(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates one shared instance using the context of the first call; later calls return
	 * that instance and ignore their context argument. The public constructor can still create
	 * separate instances alongside it.
	 */
	public static LocationMapUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LocationMapUtil(context);
		}
		return instance;
	}

	/**
	 * Even with no listener, a GPS fix (type 61) still refreshes LocationPreference, because it
	 * goes through getAddressDetail.
	 */
	public void startBDLocation() {
		startBDLocation(null);
	}

	public void startBDLocation(final OnLocationListener listener) {
		startBDLocation(listener, false);
	}

	/**
	 * @param isGetGeoCodeResult
	 *            true 获取详细地址，false 只返回经纬度
	 */
	public void startBDLocation(final OnLocationListener listener, final boolean isGetGeoCodeResult) {
		// Each call builds its own client, so several overlapping calls each deliver their own
		// single result.
		final LocationClient mLocalClient = new LocationClient(context.getApplicationContext()); // 声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：Battery_Saving(低功耗模式)，Device_Sensors(仅设备)，Hight_Accuracy(高精度)
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setEnableSimulateGps(Config.IS_DEBUG);// 设置是否允许模拟GPS结果
		option.setIsNeedAddress(true);// 设置是否需要地址信息
		mLocalClient.setLocOption(option);
		BDLocationListener bDLocationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				// Unregistering and stopping before anything else makes the request one-shot: only
				// this first callback is handled, and later fixes never reach the caller.
				mLocalClient.unRegisterLocationListener(this);
				mLocalClient.stop();
				// 过滤定位失败的返回类型
				if (bdLocation == null || (bdLocation.getLocType() >= 162 && bdLocation.getLocType() <= 167)
						|| bdLocation.getLocType() == 62 || bdLocation.getLocType() == 63
						|| bdLocation.getLocType() == 68) {
					if (listener != null)
						listener.onLocationChangerListener(null);
				} else {
					// isGetGeoCodeResult forces reverse geocoding for every usable fix; otherwise
					// only a GPS fix (type 61) is geocoded.
					if (isGetGeoCodeResult) {
						getAddressDetail(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), listener);
					} else {
						// GPS定位结果
						if (bdLocation.getLocType() == 61) {
							// A GPS fix is reverse-geocoded, which refreshes LocationPreference and
							// answers the caller.
							getAddressDetail(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), listener);
						} else {
							// Non-GPS fixes are answered from the SDK's own address fields, with
							// no geocode round trip. They are not written to LocationPreference,
							// so the distance and navigation methods keep the previously saved
							// position. The street number is used as addressName.
							TruckLocating truckLocating = new TruckLocating();
							truckLocating.mLoc.latitude = bdLocation.getLatitude();
							truckLocating.mLoc.longitude = bdLocation.getLongitude();
							truckLocating.mLoc.province = bdLocation.getProvince();
							truckLocating.mLoc.city = bdLocation.getCity();
							truckLocating.mLoc.area = bdLocation.getDistrict();
							truckLocating.mLoc.address = bdLocation.getAddrStr();
							truckLocating.mLoc.addressName = bdLocation.getStreetNumber();
							if (listener != null)
								listener.onLocationChangerListener(truckLocating);
						}
					}
				}
			}
		};
		mLocalClient.registerLocationListener(bDLocationListener);
		mLocalClient.start();
	}

	/**
	 * 根据当前位置与给定坐标点计算距离
	 * 
	 * @param startPot
	 *            给定的坐标点
	 * @return 返回保留两位小数计算得出的距离值，返回type为字符串
	 */
	public String calculateWithCurrentLocationDistance(LatLng startPot) {
		// Uses the saved position as it is, without the zero check of the Num variant. The
		// distance is in meters to two decimals, e.g. 1234.567 gives "1234.57".
		TruckLocating currenTruckLocating = LocationPreference.getLocationValues(context);
		LatLng currenLoction = new LatLng(currenTruckLocating.mLoc.latitude, currenTruckLocating.mLoc.longitude);
		return String.format("%.2f", DistanceUtil.getDistance(currenLoction, startPot));
	}

	/**
	 * 根据当前位置与给定坐标点计算距离
	 * 
	 * @param startPot
	 *            给定的坐标点
	 * @return 返回计算得出的距离值，当前位置未知时返回0 ，返回type为double;
	 */
	public double calculateWithCurrentLocationDistanceNum(LatLng startPot) {
		// 0.0 doubles as "position unknown", so a caller cannot tell it apart from a true zero
		// distance.
		double distance = 0.0;
		TruckLocating currenTruckLocating = LocationPreference.getLocationValues(context);
		// Both coordinates must be nonzero; if either is 0, the stored position counts as unknown.
		if(currenTruckLocating.mLoc.latitude != 0 && currenTruckLocating.mLoc.longitude != 0)
		{
			LatLng currenLoction = new LatLng(currenTruckLocating.mLoc.latitude, currenTruckLocating.mLoc.longitude);
			distance = DistanceUtil.getDistance(currenLoction, startPot);
		}
		return distance;
	}

	/**
	 * 根据当前位置与给定坐标点计算距离
	 * 
	 * @param startPot
	 *            给定的坐标点
	 * @return 返回得出的距离值,type为String
	 */
	public String getDistance(LatLng startPot) {
		TruckLocating currenTruckLocating = LocationPreference.getLocationValues(context);
		LatLng currenLoction = new LatLng(currenTruckLocating.mLoc.latitude, currenTruckLocating.mLoc.longitude);
		double distanceNum = DistanceUtil.getDistance(currenLoction, startPot);
		String distance = "";
		// Under 1000 m the text is in meters, e.g. 850.456 gives "850.46米". Otherwise it is in
		// kilometers, e.g. 12340 m gives "12.34公里".
		if (distanceNum < 1000) {
			distance = String.format("%.2f", distanceNum) + "米";
		} else {
			distanceNum = distanceNum / 1000;
			// Beyond 100 km the result is empty text. Exactly 100000 m is 100, which is not above
			// 100, so it gives "100.00公里".
			distance = distanceNum > 100 ? "" : String.format("%.2f", distanceNum) + "公里";
		}

		return distance;
	}

	/**
	 * Starts a driving route in the external map app, from the saved position to endLoc. It shows
	 * a toast instead when the saved position has a zero coordinate.
	 */
	public static void navigation(final LatLng endLoc, Activity activity) {
		TruckLocating currentLocation = LocationPreference.getLocationValues(activity);
		final double mLatStart = currentLocation.mLoc.latitude;
		final double mLonStart= currentLocation.mLoc.longitude;
		if(mLatStart !=0 && mLonStart != 0)
		{
			RouteParaOption para = new RouteParaOption().startPoint(new LatLng(mLatStart, mLonStart)).endPoint(endLoc);
			try {
				// Any exception from opening the external app ends in the "not installed" toast
				// rather than propagating.
				BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, activity);
			} catch (Exception e) {
				Toast.makeText(activity, "未安装百度地图客户端，安装后重试", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(activity, "未能获取到当前位置，导航失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs in-app turn-by-turn navigation from the saved position to the order's path node. When
	 * route planning succeeds it opens BNGuideActivity; when it fails it shows a toast.
	 */
	public static void internalNavigation(final NewOrderResponse.PathNodes endLocationNodes, final Activity activity, final int navigationType) {
		TruckLocating currentLocation = LocationPreference.getLocationValues(activity);
		final double mLatStart = currentLocation.mLoc.latitude;
		final double mLonStart = currentLocation.mLoc.longitude;
		if (mLatStart != 0 && mLonStart != 0) {
			// BNRoutePlanNode takes longitude before latitude, the reverse of LatLng. The start
			// name is the addressName saved by getAddressDetail.
			final BNRoutePlanNode sNode = new BNRoutePlanNode(mLonStart, mLatStart, currentLocation.mLoc.addressName, null, BNRoutePlanNode.CoordinateType.BD09LL);
			final BNRoutePlanNode eNode = new BNRoutePlanNode(endLocationNodes.Longitude, endLocationNodes.Latitude, endLocationNodes.AddressName, null, BNRoutePlanNode.CoordinateType.BD09LL);
			if (sNode != null && eNode != null) {
				List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
				list.add(sNode);
				list.add(eNode);
				// Only the start and end nodes are passed, in that order, and navigationType is
				// passed through unchanged.
				BaiduNaviManager.getInstance().launchNavigator(activity, list, navigationType, true, new BaiduNaviManager.RoutePlanListener() {
					@Override
					public void onJumpToNavigator() {
						// BNGuideActivity receives only the end node, under the key
						// "route_plan_node".
						Intent intent = new Intent(activity, BNGuideActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("route_plan_node", eNode);
						intent.putExtras(bundle);
						activity.startActivity(intent);

					}

					@Override
					public void onRoutePlanFailed() {
						Toast.makeText(activity, "算路失败", Toast.LENGTH_SHORT).show();
					}

				});

			}
		} else {
			Toast.makeText(activity, "未能获取到当前位置，导航失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Receives null when the fix or the reverse geocode fails; otherwise it receives a filled
	 * TruckLocating.
	 */
	public interface OnLocationListener {
		public void onLocationChangerListener(TruckLocating truckLocating);
	}

	/**
	 * A null result or error code reaches the listener as a null TruckLocating.
	 */
	public void getAddressDetail(final LatLng latLng, final OnLocationListener listener) {
		// A GeoCoder is created for each call and destroyed inside its own callback, so each
		// instance serves exactly one result.
		final GeoCoder geoCoder = GeoCoder.newInstance();
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		reverseGeoCodeOption.location(latLng);
		geoCoder.reverseGeoCode(reverseGeoCodeOption);
		OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				geoCoder.destroy();
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					TruckLocating truckLocating = new TruckLocating();
					truckLocating.mLoc.latitude = latLng.latitude;
					truckLocating.mLoc.longitude = latLng.longitude;
					// Province, city and area are set only when address detail is present;
					// otherwise they keep TruckLocating's defaults.
					if (result.getAddressDetail() != null) {
						truckLocating.mLoc.province = result.getAddressDetail().province;
						truckLocating.mLoc.city = result.getAddressDetail().city;
						truckLocating.mLoc.area = result.getAddressDetail().district;
					}
					truckLocating.mLoc.address = result.getAddress();
					// The first POI is preferred: its non-empty address overrides the formatted
					// address, and its non-empty name becomes addressName. With no POI,
					// addressName stays unset.
					if (result.getPoiList() != null && result.getPoiList().size() > 0 && result.getPoiList().get(0) != null) {
						if (!TextUtils.isEmpty(result.getPoiList().get(0).address)) {
							truckLocating.mLoc.address = result.getPoiList().get(0).address;
						}
						if (!StringUtils.isEmpty(result.getPoiList().get(0).name)) {
							truckLocating.mLoc.addressName = result.getPoiList().get(0).name;
						}
					}
					// The result is saved before the listener runs, so a listener that reads
					// LocationPreference sees the new value. If saving or the listener throws, the
					// exception is dropped and nothing else is reported.
					try {
						LocationPreference.saveTruckLocatingValues(context, truckLocating);
						if (listener != null)
							listener.onLocationChangerListener(truckLocating);
					} catch (Exception e) {
					}
				} else if (listener != null) {
					listener.onLocationChangerListener(null);
				}
			}

			// Only reverse geocoding is ever requested here, so the forward-geocode callback has
			// nothing to do.
			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {

			}
		};
		geoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
	}

	/**
	 * Created on first use and shared by every getPoiSearchList call.
	 */
	private PoiSearch mPoiSearch;

	/**
	 * Throws before searching if city or keyword is empty or the listener is null. Exceptions
	 * raised while starting the search are only printed.
	 */
	public void getPoiSearchList(String city, String keyword, final OnPoiSearchLisener listener) throws Exception {
		if (StringUtils.isEmpty(city)) {
			throw new Exception("parameter city is null");
		}
		if (StringUtils.isEmpty(keyword)) {
			throw new Exception("parameter keyword is null");
		}
		if (listener == null) {
			throw new Exception("parameter listener is null");
		}
		try {
			if (mPoiSearch == null) {
				mPoiSearch = PoiSearch.newInstance();
			}
			OnGetPoiSearchResultListener poiSearchResultListener = new OnGetPoiSearchResultListener() {

				@Override
				public void onGetPoiResult(PoiResult poiResult) {
					// A null, empty or zero-total result produces no callback at all, so callers
					// never receive an empty list from this branch.
					if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0 && poiResult.getTotalPoiNum() > 0) {
						int size = poiResult.getAllPoi().size();
						List<LocationInfo> datainfo = new ArrayList<LocationInfo>();
						for (int i = 0; i < size; i++) {
							LocationInfo truckLocating = new LocationInfo();
							// POIs without a location are skipped, so the list can be shorter than
							// the result, or even empty. Only the city is copied, not the province
							// or area.
							if (poiResult.getAllPoi().get(i).location != null) {
								truckLocating.latitude = poiResult.getAllPoi().get(i).location.latitude;
								truckLocating.longitude = poiResult.getAllPoi().get(i).location.longitude;
								truckLocating.city =  poiResult.getAllPoi().get(i).city;
								truckLocating.address = poiResult.getAllPoi().get(i).address;
								truckLocating.addressName =  poiResult.getAllPoi().get(i).name;
								datainfo.add(truckLocating);
							}
						}
						if (listener != null)
							listener.OnPoiSearchListListener(datainfo);
					}
				}

				@Override
				public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

				}
			};
			// Because the PoiSearch is shared, each call replaces the previous listener; results
			// of an earlier search still in flight go to the newest listener.
			mPoiSearch.setOnGetPoiSearchResultListener(poiSearchResultListener);
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Receives the converted POI list of one city search.
	 */
	public interface OnPoiSearchLisener {
		public void OnPoiSearchListListener(List<LocationInfo> poiinfos);
	}

}
