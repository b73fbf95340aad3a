/*
 * Shared base for the app's screens. onCreate registers the activity with the application object,
 * sets up a no-title window, screen metrics and the preferences store, and starts an update check
 * whose answer arrives in checkUpdateResponse. Subclasses call super.onCreate before their own
 * setContentView, then use the helpers for title text, dialogs, toasts, spoken messages, the
 * unread-message icon and a BackTarget extra that lets a chain of screens close together. The
 * main-thread mHandler is how background callbacks reach the UI, and onDestroy removes the
 * activity from the application's list again.
 */
package com.ixnevex.truck;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.kirin.CheckUpdateListener;
import com.baidu.kirin.PostChoiceListener;
import com.baidu.kirin.StatUpdateAgent;
import com.baidu.kirin.objects.KirinCheckState;
import com.baidu.mobstat.StatService;
import com.ixnevex.util.AlertDialogUtils;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.util.Screen;
import com.ixnevex.util.UpdateDialog;
import com.ixnevex.model.Global;
import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IListItemData;
import com.ixnevex.shared.MediaAgent;
import com.ixnevex.shared.TruckNo1App;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BaseTruckActivity extends Activity implements CheckUpdateListener, PostChoiceListener {
	protected DataManager dataManager;
	/**
	 * The handler is created with the activity on the main thread, so runnables posted here run on
	 * the UI thread; runDelayed and the FromThread helpers depend on that.
	 */
	protected Handler mHandler = new Handler();

	/** 点击后稍作延迟再关闭当前页面 */
	public DialogInterface.OnClickListener mFinishActivity = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			runDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	};

	/**
	 * Posts r to the UI thread after a fixed 50 ms delay.
	 */
	protected void runDelayed(Runnable r) {
		mHandler.postDelayed(r, 50);
	}

	private CheckUpdateListener mCheckUpdateResponse;
	private PostChoiceListener mPostUpdateChoiceListener;
	/**
	 * Created in onCreate before the update check starts, because checkUpdateResponse uses it as
	 * soon as a newer version is reported.
	 */
	private UpdateDialog utestUpdate;

	/**
	 * 更新信息反馈方法
	 * 
	 * KirinCheckState:更新状态信息
	 * 
	 * HashMap:更新内容
	 */
	@Override
	public void checkUpdateResponse(KirinCheckState stat, HashMap<String, String> info) {
		// Only NEWER_VERSION_FOUND leads to any action; the other two states are only logged.
		if (stat == KirinCheckState.ALREADY_UP_TO_DATE) {
			Log.d("demodemo", "stat == KirinCheckState.ALREADY_UP_TO_DATE");
		} else if (stat == KirinCheckState.ERROR_CHECK_VERSION) {
			// 检查更新的过程中出现任何问题
			Log.d("demodemo", "KirinCheckState.ERROR_CHECK_VERSION");
		} else if (stat == KirinCheckState.NEWER_VERSION_FOUND) {
			Log.d("demodemo", "KirinCheckState.NEWER_VERSION_FOUND" + info.toString());
			String updateType = info.get("updatetype");
			String noteInfo = info.get("note");
			String time = info.get("time");
			String appUrl = info.get("appurl");
			String appName = info.get("appname");

			String version = info.get("version");
			String buildId = info.get("buildid");
			String attach = info.get("attach");
			// Shows the update dialog with the download URL and the release note taken from info.
			utestUpdate.doUpdate(appUrl, noteInfo);

		}
	}

	/**
	 * 更新结束选择方法
	 */
	@Override
	public void PostUpdateChoiceResponse(JSONObject choice) {

	}

	/**
	 * The base version accepts every intent by returning true.
	 */
	protected boolean parseIntent(Intent intent) {
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataManager = DataManager.getInstance(this);
		Screen.initScreen(this);
		// This must run before setContentView, which subclasses call after super.onCreate; Android
		// rejects a window feature requested after the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((TruckNo1App) getApplication()).addActivity(this);

		// The activity is its own update listener, so check results arrive in checkUpdateResponse.
		mCheckUpdateResponse = this;
		utestUpdate = new UpdateDialog(this);
		StatUpdateAgent.checkUpdate(this, false, mCheckUpdateResponse);
	}

	/**
	 * Text is set only when the current layout has a TextView with id text_title; screens without
	 * one are left unchanged.
	 */
	public void setTitleBarText(String text) {
		View itemView = findViewById(R.id.text_title);
		if (itemView != null && itemView instanceof TextView)
			((TextView) itemView).setText(text);
	}

	/**
	 * Writes BackTarget into this activity's own launch intent and makes it the OK result without
	 * finishing, so the caller receives it when this screen later finishes, unless a later
	 * setResult replaces it.
	 */
	public void setBackTarget(int target) {
		Intent data = getIntent();
		data.putExtra("BackTarget", target);
		setResult(Activity.RESULT_OK, data);

	}

	public void finishAndBack(int target) {
		Intent data = getIntent();
		data.putExtra("BackTarget", target);
		setResult(Activity.RESULT_OK, data);
		finish();

	}

	/**
	 * Returns 0 for a null intent or for one without BackTarget, so 0 means that no target was
	 * given.
	 */
	public int getBackTarget(Intent data) {
		if (data == null || !data.hasExtra("BackTarget"))
			return 0;
		return data.getIntExtra("BackTarget", 0);
	}

	public void setTitleBarText(int textId) {
		setTitleBarText(getString(textId));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// BackTarget -1 is passed upward: when a child returns -1, this screen returns -1 to its
		// own caller and finishes, so each screen in the chain that extends this class closes in
		// turn. All other results get the normal handling.
		if (getBackTarget(data) == -1) {
			setResult(Activity.RESULT_OK, getIntent().putExtra("BackTarget", -1));
			finish();
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClickGeneral(View view) {
		view.getId();
	}

	public void onClick_titleBack(View view) {
		finish();
	}

	public void onClick_titleAction(View view) {

	}

	public void onClick_buttonCancel(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onClick_buttonOk(View view) {
		setResult(RESULT_OK, getIntent());
		finish();
	}

	protected View getGotMessageIcon() {
		return findViewById(R.id.image_got_message);
	}

	/**
	 * Shows or hides the unread-message icon and speaks the new-message prompt whenever the icon
	 * exists, for either value of flag.
	 */
	public void setGotMessage(boolean flag) {
		View v = getGotMessageIcon();
		if (v != null) {
			v.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
			MediaAgent.speakLocally("您有新消息，请注意查收");
		}
	}

	/**
	 * Modal, non-cancelable dialog whose only button finishes the activity; the message is also
	 * spoken aloud.
	 */
	public void showIknownAndFinish(String msg) {
		new AlertDialogUtils(this).builder().setCancelable(false).setTitle(msg)
				.setPositiveButton("知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).show();
		MediaAgent.speakLocally(msg);
	}

	/**
	 * Can be called from a worker thread, because the dialog is built on the UI thread through
	 * mHandler.
	 */
	public void showIknowFromThread(final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				showIknow(msg);
			}
		});
	}

	/**
	 * Speech starts at once on the calling thread, while the dialog is posted to the UI thread.
	 */
	public void showIknownAndFinishFromThread(final String msg) {
		MediaAgent.speakLocally(msg);
		mHandler.post(new Runnable() {
			public void run() {
				new AlertDialogUtils(BaseTruckActivity.this).builder().setCancelable(false).setTitle(msg)
						.setPositiveButton("知道了", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						}).show();
			}
		});
	}

	/**
	 * Here too the button finishes the activity, so this behaves the same as showIknownAndFinish.
	 */
	public void showIknow(String msg) {
		new AlertDialogUtils(this).builder().setCancelable(false).setTitle(msg)
				.setPositiveButton("知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).show();
		MediaAgent.speakLocally(msg);
	}

	public void errMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		MediaAgent.speakLocally(msg);
	}

	/**
	 * Only the toast is posted to the UI thread; speech is started from the calling thread.
	 */
	public void errMsgFromThread(final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(BaseTruckActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
		MediaAgent.speakLocally(msg);
	}

	/**
	 * Syncs the icon with the app-wide Global.hasGotMessage flag and, unlike setGotMessage, speaks
	 * nothing.
	 */
	public void updateGlobalGotMessageMark() {
		View v = getGotMessageIcon();
		if (v != null) {
			v.setVisibility(Global.hasGotMessage ? View.VISIBLE : View.INVISIBLE);
		}
	}

	protected void onGotMessage(final boolean flag) {
				setGotMessage(flag);
	}
	/**
	 * Converts each item with toListItemData, keeping the order; a null array gives an empty list
	 * instead of throwing.
	 */
	public static ArrayList<HashMap<String, Object>> makeListData(IListItemData[] dat) {
		ArrayList<HashMap<String, Object>> ar = new ArrayList<HashMap<String, Object>>(dat == null ? 0 : dat.length);
		for (int i = 0; dat != null && i < dat.length; ++i) {
			ar.add(dat[i].toListItemData());
		}
		return ar;
	}

	public static class InputMakerBase {
		public Intent data;

		public InputMakerBase(Intent newIntent) {
			data = newIntent;
		}
	}

	public static class OutputParserBase {
		protected Intent data;

		public OutputParserBase(Intent intentData) {
			data = intentData;
		}

		/**
		 * Uses the same 0 default as the activity's getBackTarget; any exception while reading the
		 * extra is reported to Diagnostic and also gives 0.
		 */
		public int getBackTarget() {
			try {
				return data == null || !data.hasExtra("BackTarget") ? 0 : data.getIntExtra("BackTarget", 0);
			} catch (Exception x) {
				Diagnostic.onException(x, "getBackTarget");
				return 0;
			}
		}
	}
	
	protected void onResume(){
		super.onResume();
		Log.w("TAG","DemoDialogActivity.OnResume()");
		// Paired with onPause, so the statistics service sees each resume and pause of every
		// screen derived from this class.
		StatService.onResume(this);
	}
	protected void onPause(){
		super.onPause();
		Log.w("TAG","DemoDialogActivity.OnPause()");
		StatService.onPause(this);
	}
	protected void onDestroy(){
		super.onDestroy();
		((TruckNo1App) getApplication()).removeActivity(this);
	}

}
