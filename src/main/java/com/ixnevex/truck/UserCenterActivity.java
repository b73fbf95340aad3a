/*
 * User-center screen: it shows the app version and an unread-message badge, and sends each menu
 * click to another screen. The badge is loaded in onCreate and reloaded when the messages screen
 * (request code 200) returns. The server callback posts its view changes through mHandler instead
 * of touching the views directly. Back key and title back both open TruckMainActivity with the
 * user's phone number, then finish. Logout is confirmed in a dialog, then clears user data and
 * preferences, reports the user offline with the last saved location, and returns to
 * LoginActivity.
 */
package com.ixnevex.truck;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.util.AlertDialogUtils;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.common.util.Utils;
import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.truck.biz.setting.message.MessageActivity;
import com.ixnevex.truck.biz.setting.more.FeedBackActivity;
import com.ixnevex.truck.biz.setting.more.MoreActivity;
import com.ixnevex.model.Global;
import com.ixnevex.model.LocatingEx;
import com.ixnevex.my_account.NewMyAccountActivity;
import com.ixnevex.service.TestService;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckService;
import com.ixnevex.truck.account.InviteFriendsActivity;

public class UserCenterActivity extends BaseTruckActivity {
	/**
	 * Badge image and count text; both are visible only while the unread count is above zero.
	 */
	ImageView msg_bg;
	TextView msg_num;
	public static Intent newIntent(Context context) {
		return new Intent(context, UserCenterActivity.class);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		msg_num=(TextView)findViewById(R.id.msg_number);
		msg_bg=(ImageView)findViewById(R.id.msg_bg);
		getUnMsg();
		((TextView) findViewById(R.id.text_app_ver)).setText("当前版本：V"
				+ AppService.getAppVer(this));
	}
	private void getUnMsg(){
		// Requests the unread count for Global.user.ID, with 2 as the second argument; the count
		// arrives as an Integer in postContext.data.
		TruckService.GetUnreadCount(this,Global.user.ID,2).invoke(new AppService.WebServiceCallback() {
			@Override
			public boolean onSuccess(AppService.PostContext postContext) {
				// Unboxing expects data to be an Integer. E.g. 3 shows both views with the text
				// "3", while 0 or less hides both.
				final int i=(Integer) postContext.data;
				if(i>0){
					mHandler.post(new Runnable() {
						public void run() {
							msg_bg.setVisibility(View.VISIBLE);
							msg_num.setVisibility(View.VISIBLE);
							msg_num.setText(""+i);
						}
					});
				}else{
					mHandler.post(new Runnable() {
						public void run() {
							msg_bg.setVisibility(View.GONE);
							msg_num.setVisibility(View.GONE);
						}
					});
				}
				return true;
			}
			
			@Override
			public boolean onFailure(AppService.PostContext postContext) {
				// On failure the badge keeps whatever state it had.
				return false;
			}
		}); 
	}
	
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Only a return from the messages screen (200) refreshes the badge; the other request
		// codes used here (121, 201, 1001 to 1004) change nothing.
		if(requestCode==200){
			getUnMsg();
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	public void onClick_Profile(View v) {
		Intent intent = new Intent();
		intent.setClass(this, NewUserProfileActivity.class);
		startActivityForResult(intent, 121);
	}

	public void onClick_Financial(View v) {
		Intent intent = new Intent();
		intent.setClass(this, NewMyAccountActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick_titleBack(View v) {
		Intent intent = new Intent(this, TruckMainActivity.class);
		intent.putExtra("PhoneNumber", Global.user.phoneNumber);
		startActivity(intent);
		finish();
	}

	public void onClick_Messages(View v) {
		Intent intent = new Intent(this, MessageActivity.class);
		startActivityForResult(intent,200);
	}

	public void onClick_regular(View v) {
		Intent intent = new Intent(this, UserRegularActivity.class);
		startActivityForResult(intent, 201);
	}

	public void onClick_Share(View v) {
		Intent intent = new Intent(this, InviteFriendsActivity.class);
		startActivityForResult(intent,
				1003);
	}

	public void onClick_Feedback(View v) {
		startActivityForResult(new Intent(this, FeedBackActivity.class),
				1004);
	}

	public void onClick_Upgrade(View v) {
		// The update check sits on the settings screen (MoreActivity).
		startActivityForResult(new Intent(this, MoreActivity.class),
				1002);
	}

	/**
	 * Opens the system accessibility settings, then starts TestService and shows a toast; an
	 * exception in any step skips the steps after it and is only printed.
	 */
	public void onClick_startService(View v) {
		try {
			Intent intent = new Intent(
					android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
			startActivity(intent);
			Intent mIntent = new Intent(this, TestService.class);
			startService(mIntent);
			Toast.makeText(this, "开启服务，即可增加您获取订单的成功率，与更精准的在线时长", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onClick_Aboutus(View v) {
		// Opens the About page in CommonWebViewActivity, with a back label and a title.
		startActivityForResult(CommonWebViewActivity.getIntent(this, CommonServerUrl.AboutDriver, "返回", "关于我们"),
				1001);
	}

	@Override
	public void onClick_titleAction(View v) {
		Intent intent = new Intent();
		intent.setClass(this, NewOrderListActivity.class);
		startActivity(intent);
	}

	public void onClick_exit(View v) {
		// alert,in case it happened by accident;)
		AlertDialogUtils alertDialogUtils = new AlertDialogUtils(this);
		alertDialogUtils.builder();
		alertDialogUtils.setTitle("确定要退出吗", true);
		alertDialogUtils.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout runs in a fixed order: user cleanup, clearing the "data" preferences,
				// resetting is_bReceipting, the offline report, unbinding, then opening login and
				// finishing this screen.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Global.user.cleanup(UserCenterActivity.this);
						SharedPreferences sharedPreferences = getSharedPreferences(
								"data", Context.MODE_PRIVATE);
						SharedPreferences.Editor e = sharedPreferences.edit();
						e.clear();
						e.commit();
						new DataManager(UserCenterActivity.this).saveBooleanTempData("is_bReceipting", false); 
						setOutline();
						Utils.setBind(UserCenterActivity.this, false);
						Intent intent = new Intent(UserCenterActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}
				}, 1);
			}
		});
		alertDialogUtils.setNegativeButton("取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		alertDialogUtils.show();
	}

	/**
	 * Sends an offline status carrying the last saved location. With no network it only shows a
	 * toast and sends nothing.
	 */
	private void setOutline() {
		LocatingEx mLocating = new LocatingEx();
		if (!AppService.isNetworkConnected(this)) {
			dataManager.showToast("网络连接失败，请检查网络配置");
		} else {
			// Each location field is set only when its saved value is non-empty, and the country
			// is always set.
			if (!StringUtils.isEmpty(dataManager
					.readUnencryptData("current_address"))) {
				mLocating.address = dataManager
						.readUnencryptData("current_address");
			}
			if (!StringUtils.isEmpty(dataManager
					.readUnencryptData("current_area"))) {
				mLocating.area = dataManager.readUnencryptData("current_area");
			}
			if (!StringUtils.isEmpty(dataManager
					.readUnencryptData("current_city"))) {
				mLocating.city = dataManager.readUnencryptData("current_city");
			}
			mLocating.country = "中国";
			if (!StringUtils.isEmpty(dataManager
					.readUnencryptData("current_province"))) {
				mLocating.province = dataManager
						.readUnencryptData("current_province");
			}
			if (!StringUtils.isEmpty(dataManager
					.readUnencryptData("current_lat"))) {
				// Double.parseDouble throws on a non-numeric saved value, and nothing in this
				// method catches it.
				mLocating.latitude = Double.parseDouble(dataManager
						.readUnencryptData("current_lat"));
			}
			if (!StringUtils.isEmpty(dataManager
					.readUnencryptData("current_lon"))) {
				mLocating.longitude = Double.parseDouble(dataManager
						.readUnencryptData("current_lon"));
			}
			// invoke(null) passes no callback, so the result is not handled.
			TruckService.setOnlineStatus(this, mLocating, false, null).invoke(
					null);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Navigation happens on the key-down action, and super.onKeyDown still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(this, TruckMainActivity.class);
			intent.putExtra("PhoneNumber", Global.user.phoneNumber);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}
}
