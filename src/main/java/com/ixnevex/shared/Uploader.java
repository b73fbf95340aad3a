/*
 * Queues photo uploads and sends them one at a time as raw HTTP POSTs over a socket, on one
 * background thread. uploadPhotos and uploadPhoto each append an Item, add its size to
 * status.total and call launch, which starts the worker only if none is running. The worker keeps
 * running postAll until a pass ends with the queue size unchanged. Status holds the byte counts
 * behind the progress text, and the queue is read and changed under the class lock.
 */
package com.ixnevex.shared;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixnevex.truck.TruckApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class Uploader {
	static Thread mThread = null;

	/**
	 * mThread is cleared when postAll returns and nothing was queued since the pass began, so the
	 * next launch starts a new thread.
	 */
	static Runnable mRun = new Runnable() {
		@Override
		public void run() {
			int count;
			do {
				count = itemCount();
				postAll();
			} while (!finishThread(count));
		}
	};

	/**
	 * These helpers share the class lock with the upload methods, launch and finishThread, so the
	 * worker's reads never interleave with appends from callers.
	 */
	private static synchronized int itemCount() {
		return Items.size();
	}

	private static synchronized Item itemAt(int i) {
		return Items.get(i);
	}

	/**
	 * Runs under the same lock as launch, so an item added after this check sees mThread null and
	 * starts a new worker.
	 */
	private static synchronized boolean finishThread(int count) {
		if (Items.size() != count) {
			return false;
		}
		mThread = null;
		return true;
	}

	/**
	 * length is the file size when queued and is sent as Content-Length; finished is set only
	 * after a 2xx reply.
	 */
	static class Item {
		public File file;
		public boolean started;
		public boolean finished;
		public String url; // server url
		public String strName;
		public String strTitle;
		public long length;
		public ProgressBar progressBar;
		public ImageView imageView;
	}

	/**
	 * total is the byte sum of every item ever queued and is never reduced. uploaded adds up the
	 * bytes of finished items, and uploading counts the item in progress.
	 */
	static class Status {
		public volatile int current = 0;
		public volatile int total = 0;
		public volatile int uploaded = 0;
		public volatile int uploading = 0;

		@Override
		public String toString() {
			// Example: current 1, uploaded 300000, uploading 200000 and total 1000000 give item 2,
			// 50% and "1.0M", since 1000000/1048576 is about 0.95. With current 0 no percentage is
			// shown.
			if (total == 0) {
				return "";
			} else if (current > 0) {
				return String.format("正在上传第%d个：%s。%d%%，共%.1fM。", status.current + 1,
						itemAt(current).strTitle, (int) (100.0 * (uploaded + uploading) / total), total / 1024.0 / 1024.0);
			} else {
				return String.format("正在上传第1个：%s。共%.1fM。", itemAt(current).strTitle, total / 1024.0 / 1024.0);
			}
		}
	}

	static Status status = new Status();
	static ArrayList<Item> Items = new ArrayList<Item>(6);

	/**
	 * When a worker is already running, it picks up the new item on its next pass instead of a
	 * second thread starting.
	 */
	static synchronized void launch() {
		if (mThread == null) {
			mThread = new Thread(mRun);
			mThread.start();
		}
	}

	public static synchronized void uploadPhotos(String photoName, String phone, String source, String title,
			File file, ProgressBar progressBar, ImageView imageView) {
		Item item = new Item();
		item.strName = photoName;
		item.strTitle = title;
		// Example: name "p1", phone "138" and source "s" give the query
		// phone=138&name=p1&ext=jpg&usertype=2&source=s&client=androidtruck, with the values
		// inserted as given.
		item.url = String.format("%s?phone=%s&name=%s&ext=%s&usertype=%s&source=%s&client=%s",
				"/Beta/150416/App/1.0/Upload.ashx", phone, photoName, "jpg", 2, source, "androidtruck");
		item.file = file;
		item.started = false;
		item.finished = false;
		item.length = file.length();
		status.total += item.length;
		item.progressBar = progressBar;
		item.imageView = imageView;
		Items.add(item);
		launch();
	}

	public static synchronized void uploadPhoto(String userId, String photoName, String title, File file,
			ProgressBar progressBar, ImageView imageView) {
		Item item = new Item();
		item.strName = photoName;
		item.strTitle = title;
		// Same as uploadPhotos, but the query carries only userId, name and ext.
		item.url = String.format("%s?userId=%s&name=%s&ext=%s", "/Beta/150416/App/1.0/Upload.ashx", userId,
				photoName, "jpg");
		item.file = file;
		item.started = false;
		item.finished = false;
		item.length = file.length();
		status.total += item.length;
		item.progressBar = progressBar;
		item.imageView = imageView;
		Items.add(item);
		launch();
	}

	/**
	 * The item count is read again on each iteration, so items appended during a pass are
	 * included. A lost network or any exception ends the pass early, and unfinished items wait for
	 * a later launch.
	 */
	static void postAll() {
		for (int i = 0; i < itemCount(); i++) {
			Item item = itemAt(i);
			if (item.finished) {
				continue;
			}
			try {
				if (!AppService.isNetworkConnected(TruckNo1App.appContext)) {
					MediaAgent.speakLocally("上传失败，请检查网络连接");
					TruckApp.showToast("上传失败，请检查网络连接");
					return;
				}
				// Recorded before sending so Status.toString names the item being uploaded.
				status.current = i;
				uploadItem(item);
			} catch (Exception x) {
				TruckApp.showToast(x.getMessage());
				return;
			}
		}
	}

	static void uploadItem(final Item item) throws Exception {
		status.uploading = 0;
		Socket s = new Socket();
		try {
			// A failed connect is swallowed and the else branch shows a toast. The item stays
			// unfinished, and postAll moves on to the next item.
			s.connect(new InetSocketAddress("203.0.113.10", 80));
		} catch (Exception x) {
		}
		if (s.isConnected()) {

			// 包头
			StringBuilder sb = new StringBuilder();
			// The request carries only Content-Length, Host and User-Agent headers, and the body
			// is the raw file bytes.
			sb.append("POST ").append(item.url).append(" HTTP/1.1\r\n");
			sb.append("Content-Length: ").append(String.format("%d", item.length)).append("\r\n");
			sb.append("Host: ").append("203.0.113.10").append("\r\n");
			sb.append("User-Agent: TruckApp" +TruckApp.versionName+"\r\n");
			sb.append("\r\n");
			FileInputStream fs = null;
			try {
			byte[] bytes = EncodingUtils.getAsciiBytes(sb.toString());
			s.getOutputStream().write(bytes);
			// 包体
			bytes = new byte[64 * 1024];
			fs = new FileInputStream(item.file);
			item.started = true;
			long allread = 0;
			// The loop stops when available() reports no more bytes or when the bytes read pass
			// item.length.
			while (fs.available() > 0) {
				int n = fs.read(bytes);
				s.getOutputStream().write(bytes, 0, n);
				status.uploading += n;
				allread += n;
				if (n > 0 && allread <= item.length) {
					continue;
				}
				break;
			}
			// Only a 2xx status line marks the item finished; anything else stops the run, and the
			// item is sent again on the next launch.
			String reply = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
			if (reply == null || !reply.matches("HTTP/\\d\\.\\d 2\\d\\d.*")) {
				throw new Exception("上传失败，服务器未接收照片");
			}
			} finally {
				if (fs != null) {
					fs.close();
				}
				s.close();
			}
			item.finished = true;

			final ImageView imageView = item.imageView;
			// The visibility change is posted through TruckNo1App.mHandler rather than made
			// directly from this worker thread.
			Runnable show = new Runnable() {
				@Override
				public void run() {
					imageView.setVisibility(View.VISIBLE);
				}
			};
			if (imageView != null) {
				TruckNo1App.mHandler.postDelayed(show, 0);
			}

			// Moving the item's bytes from uploading into uploaded keeps the percentage in
			// toString continuous from one item to the next.
			status.uploaded += status.uploading;
			status.uploading = 0;
		} else {
			TruckNo1App.showToast("无法连接服务器，已停止上传照片");
		}
	}
}
