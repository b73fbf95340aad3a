/*
 * Persists the logged-in user's state in the private USER_INFO SharedPreferences file and rebuilds
 * a UserBean from it. Both getInstance overloads store the preferences handle in a static field
 * that every instance method reads. save writes the user under fixed keys, getUserInfo reads them
 * back into one shared UserBean, and clearUserInfo wipes the whole file. Every write uses commit,
 * which writes synchronously on the calling thread.
 */
package com.ixnevex.model.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ixnevex.common.tools.JsonUtil;

import com.google.gson.reflect.TypeToken;
import com.ixnevex.common.Constants;
import com.ixnevex.common.TruckApplication;

import java.lang.reflect.Type;
import java.util.List;

public class UserInfoCommon {
	/**
	 * Reassigned on every getInstance call. The latest caller's Context supplies the handle, and
	 * both overloads open the same file name.
	 */
	protected static SharedPreferences spf;
	private static UserInfoCommon instance;
	/**
	 * The same object is returned by every getUserInfo call and refilled in place each time.
	 * Earlier holders therefore see later reads, and clearUserInfo reads its Name.
	 */
	private static UserBean userBean = new UserBean();
	public static final int photo_upload_failed = -1;
	public static final int photo_upload_success = 1;

	public static final String photo_IDCard = "IDCard";
	public static final String photo_Driver = "Driver";
	public static final String photo_Truck = "Truck";
	public static final String photo_Driving = "Driving";
	public static final String photo_Transport = "Transport";
	public static final String photo_Portrait = "Portrait";

	public static final String truck_name = "truck_name";
	public static final String truck_brand = "truck_length";
	public static final String truck_version = "truck_capacity";


    public static final String SignType = "SignType";

	public static final String TruckType = "TruckTypeList";

	public static UserInfoCommon getInstance() {
		if (instance == null) {
			instance = new UserInfoCommon();
		}
		spf = TruckApplication.getInstance().getSharedPreferences(
				"USER_INFO", Context.MODE_PRIVATE);
		return instance;
	}

	public static UserInfoCommon getInstance(Context context) {
		if (instance == null) {
			instance = new UserInfoCommon();
		}
		spf = context.getSharedPreferences(
				"USER_INFO", Context.MODE_PRIVATE);
		return instance;
	}

	/**
	 * 是否需要进入学习界面
	 *
	 * @return true 需要进入，false 不需要进入
	 */
	public boolean isNeedLearn() {
		// Defaults to true, so a fresh install, or any state after clearUserInfo, reports that
		// learning is needed.
		return spf.getBoolean("isNeedLearn", true);
	}

	public void setNeedLearn(boolean isNeedLearn) {
		spf.edit().putBoolean("isNeedLearn", isNeedLearn).commit();
	}

	public void setLogin(boolean isLogin) {
		spf.edit().putBoolean("isLogin", isLogin).commit();
	}

	public void logined(UserBean user) {
		// Two separate commits: the login flag first, then the user fields.
		setLogin(true);
		save(user);
	}

	public boolean isLogined() {
		return spf.getBoolean("isLogin", false);
	}

	public void saveVerified(boolean Verified) {
		spf.edit().putBoolean("Verified", Verified).commit();
	}

	public void saveLearn(String url, int version) {
		// URL and version go in one edit and one commit, so they are stored together.
		spf.edit().putString("LEARN", url).putInt("LEARNVERSION", version)
				.commit();
	}

	public String getLearnUrl() {
		return spf.getString("LEARN", "");
	}

	public int getLearnVersion() {
		return spf.getInt("LEARNVERSION", 0);
	}

	public void save(UserBean user) {
		// A null user writes nothing and leaves Constants.lastLoginName unchanged.
		if (user != null) {
			// Carpoolstype, the fees, Remark, UserCatalog and deviceId are not written here.
			// deviceId has its own key, set by setDevicedId. Verified shares its key with
			// saveVerified and isVerified.
			spf.edit()
					.putString("Name", user.Name)
					.putString("PhoneNumber", user.PhoneNumber)
					.putString("UserGroup", user.UserGroup)
					.putInt("UserType", user.UserType)
					.putString("UserID", user.UserID)
					.putString("TruckName", user.TruckName)
					.putString("TruckNo", user.TruckNo)
					.putString("TruckType", user.TruckType)
					.putString("TruckLength", user.TruckLength)
					.putString("TruckCapacity", user.TruckCapacity)
					.putBoolean("Verified", user.Verified)
					.putString("photos", JsonUtil.toJson(user.Photos))
					.putString("fakeId", user.FakeID)
					.putBoolean("AuditStatus", user.AuditStatus)
					.putString("TruckCarName", user.TruckCarName)
					.putString("BrandName", user.BrandName)
					.putString("VersionName", user.VersionName).commit();
			// Kept in a process-wide field, so the name outlives clearUserInfo.
			Constants.lastLoginName = user.Name;
		}
	}

	public UserBean getUserInfo() {

		if (userBean == null) {
			userBean = new UserBean();
		}
		// Missing keys fall back to empty strings, -1 for UserType and "0" for TruckLength and
		// TruckCapacity. A logged-out file therefore yields a bean of defaults, not null.
		userBean.Name = spf.getString("Name", "");
		userBean.PhoneNumber = spf.getString("PhoneNumber", "");
		userBean.UserGroup = spf.getString("UserGroup", "");
		userBean.UserType = spf.getInt("UserType", -1);
		userBean.UserID = spf.getString("UserID", "");
		userBean.TruckName = spf.getString("TruckName", "");
		userBean.TruckNo = spf.getString("TruckNo", "");
		userBean.TruckType = spf.getString("TruckType", "");
		userBean.TruckLength = spf.getString("TruckLength", "0");
		userBean.TruckCapacity = spf.getString("TruckCapacity", "0");
		userBean.Verified = spf.getBoolean("Verified", false);
		userBean.deviceId = spf.getString("deviceId", "");
		userBean.FakeID=spf.getString("fakeId", "");
		userBean.AuditStatus = spf.getBoolean("AuditStatus", false);
		userBean.TruckCarName=spf.getString("TruckCarName", "");
		userBean.BrandName=spf.getString("BrandName", "");
		userBean.VersionName=spf.getString("VersionName", "");
		// Photos are kept as JSON. When none are stored, Photos is set to null.
		String json = spf.getString("photos", "");
		if (!TextUtils.isEmpty(json)) {
			Type type = new TypeToken<List<LoginResponse.Photos>>() {
			}.getType();
			// Unchecked cast of JsonUtil's result to the photo list type named by the TypeToken.
			List<LoginResponse.Photos> photos = (List<LoginResponse.Photos>) JsonUtil.fromJson(json, type);
			userBean.Photos = photos;
		} else {
			userBean.Photos = null;
		}
		return userBean;
	}
	

	public void clearUserInfo() {
		setLogin(false);
		// Takes the name from the cached bean, which holds whatever the last getUserInfo loaded.
		// If getUserInfo has not run, Name is still null.
		Constants.lastLoginName = userBean.Name;
		// clear removes every key, not just the user fields: isNeedLearn, deviceId, avatar, home
		// data, rate and learn settings go too. The isLogin flag written just above is also
		// removed, so isLogined falls back to false.
		spf.edit().clear().commit();
	}


	public void saveAvatar(String json) {
		spf.edit().putString("avatar", json).commit();
	}

	public String getAvatar() {
		return spf.getString("avatar", "");
	}

	public void saveHomeData(String json) {
		spf.edit().putString("homedata", json).commit();
	}

	public String getHomeData() {
		return spf.getString("homedata", "");
	}

	public void setDevicedId(String deviceId) {
		spf.edit().putString("deviceId", deviceId).commit();
	}

	public String getDevicedId() {
		return spf.getString("deviceId", "");
	}

	public String getUserID() {
		return spf.getString("UserID", "");
	}

	public String getUserType() {
		// UserType is stored as an int by save()
		if (!spf.contains("UserType")) {
			return "";
		}
		// A saved UserType of 2 returns "2". Without the key, the branch above returns an empty
		// string rather than "-1".
		return String.valueOf(spf.getInt("UserType", -1));
	}

	public String getPhoneNumber() {
		return spf.getString("PhoneNumber", "");
	}

	public boolean isVerified() {
		return spf.getBoolean("Verified", false);
	}

	public String getRate() {
		return spf.getString("rate", "");
	}

	public void saveRate(String rate) {
		spf.edit().putString("rate", rate).commit();
	}

	public int getInt(String key) {
		// The generic accessors return 0 or an empty string for missing keys. They share the file
		// with the fixed keys above, so a caller's key can overwrite those values.
		return spf.getInt(key, 0);
	}

	public void saveInt(String key, int value) {
		spf.edit().putInt(key, value).commit();
	}

	public String getString(String key) {
		return spf.getString(key, "");
	}

	public void saveString(String key, String value) {
		spf.edit().putString(key, value).commit();
	}
}
