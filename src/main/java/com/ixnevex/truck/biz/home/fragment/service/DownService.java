/*
 * Downloads the file named by the intent's "url" extra into the external cache directory, shows
 * progress in a custom notification, and opens the finished file as an Android package.
 * onHandleIntent builds the save path and posts notification 0, which opens that same file when
 * tapped. It then starts an HttpUtils download whose callback updates the notification, cancels it
 * on success and launches the installer. The callback also stores a "down" boolean through
 * DataManager: true on start, false on success, failure or cancel. The manager, notify and
 * dataManager fields carry this state into the callback.
 */
package com.ixnevex.truck.biz.home.fragment.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.fenriria.xutils.HttpUtils;
import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.ResponseInfo;
import cn.fenriria.xutils.http.callback.RequestCallBack;

import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.truck.R;

import java.io.File;

/**
 * 1.开启Service后就在后台加载,设置响应的监听器/回调函数
 */
public class DownService extends IntentService {

	private NotificationManager manager;
	Notification notify;
	DataManager dataManager;
	String urlStr;

	public DownService(String name) {
		super(name);
	}

	/**
	 * The system creates an IntentService through a no-argument constructor, so this one has to
	 * stay; the worker thread gets an empty name.
	 */
	public DownService() {
		super("");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		dataManager = new DataManager(DownService.this);
		// 1.获取Service传过来的数据:下载地址
		urlStr = intent.getStringExtra("url");
		// 2.根据url截取生成文件名
		String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1, urlStr.length());
		// Without an external cache directory nothing is downloaded. The file name is the text
		// after the last "/", so a url ending in "/dl/truck.apk" saves as "truck.apk", and a url
		// with no "/" is used whole.
		if (getExternalCacheDir() == null) {
			Toast.makeText(DownService.this, "请检查是否插入SD卡", Toast.LENGTH_SHORT).show();
		} else {
			// 文件的保存地址
			String path = getExternalCacheDir().getPath() + "/" + fileName;
			// 去除文件已经有了,就要删除
			File file = new File(path);
			if (file != null && file.length() > 0) {
				file.delete();
			}
			// 3.指定文件操作
			Intent intent1 = getIntentMy(file);
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent1, 0);
			// 4.创建:创建一个通知
			manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notify = new Notification();
			// 5.设定图标/点击事件等
			RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notify_content_view);
			notify.icon = R.drawable.app_icon;
			notify.contentView = rv;
			notify.contentIntent = pi;
			// 点击后自动取消
			notify.flags = Notification.FLAG_AUTO_CANCEL;
			manager.notify(0, notify);

			HttpUtils http = new HttpUtils();
			http.download(urlStr, path, true, true, new RequestCallBack<File>() {
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					dataManager.saveBooleanTempData("down", false);
					manager.cancelAll();
					startActivity(getIntentMy(file));
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					dataManager.saveBooleanTempData("down", false);
				}

				@Override
				public void onStart() {
					super.onStart();
					dataManager.saveBooleanTempData("down", true);
				}

				@Override
				public void onCancelled() {
					super.onCancelled();
					dataManager.saveBooleanTempData("down", false);
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
					// Whole percent of bytes received: for example, current 512 and total 2048
					// give 512*100/2048 = 25. Notification id 0 is posted again, so the existing
					// bar updates in place.
					int per = (int) (current * 100 / total);
					notify.contentView.setTextViewText(R.id.content_view_text1, per + "%");
					notify.contentView.setProgressBar(R.id.content_view_progress, 100, per, false);
					manager.notify(0, notify);
				};
			});
		}
	}

	// 根据文件进行意图
	private Intent getIntentMy(File file) {
		Intent intent = new Intent();
		// A Service has no activity task of its own, so starting an activity from it, as the
		// success callback does, needs FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);// 提供给startActivity()调用的Intent
		return intent;
	}
}
