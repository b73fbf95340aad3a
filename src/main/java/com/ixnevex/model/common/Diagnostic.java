/*
 * Installs a process-wide handler that writes uncaught exceptions, and caught ones too when DEBUG
 * is on, to a timestamped log file on external storage. onApplicationStart must run first: it
 * creates the single shared CrashHandler and registers it as the default uncaught-exception
 * handler, and until then onException does nothing. The handler opens its log file on the first
 * write, gives a new file a header with the app version, the time and the device fields, and keeps
 * the writer open for later entries. After an uncaught exception has been logged, the process is
 * killed.
 */
package com.ixnevex.model.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * 程序诊断工具。用于捕获未处理异常和记录错误日志。
 */
public class Diagnostic {

	/**
	 * While this is false, onException drops every caught exception, but uncaught ones are still
	 * logged.
	 */
	static boolean DEBUG = false;

	/**
	 * Shared by every static method and created at most once, by onApplicationStart; it stays null
	 * before that call.
	 */
	static CrashHandler crashHandler;

	synchronized public static CrashHandler getCrashHandler(){
		return crashHandler;
	}

	public synchronized static void onApplicationStart(Context context) {
		if (crashHandler == null) {
			crashHandler = new CrashHandler(context);
		}
		// Registration runs on every call, but it always installs the same handler instance.
		Thread.setDefaultUncaughtExceptionHandler(getCrashHandler());
	}

	public synchronized static void onApplicationEnd(Context context) {
	}

	/**
	 * The loc text is put in front of the log entry, and a null loc prints as "null".
	 */
	public synchronized static void onException(Exception ex, String loc) {
		if (DEBUG && crashHandler != null) {
			crashHandler.onException(ex, loc);
		}
	}

	public static class CrashHandler implements Thread.UncaughtExceptionHandler {

		Context context;
		OutputStreamWriter logWriter;
		FileOutputStream logFile;

		public CrashHandler(Context context) {
			this.context = context;
		}

		/**
		 * The file is opened only while the writer or stream is still null, and later calls return
		 * the cached writer. The file name is crash- followed by 14 clock digits (yyyyMMddHHmmss).
		 * If opening fails, the error is only logged and the writer may come back null, so the
		 * caller's write throws into the caller's own catch.
		 */
		synchronized OutputStreamWriter getLog() throws IOException, PackageManager.NameNotFoundException {
			if (logWriter == null || logFile == null) {
				try {
					String logPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					if (!logPath.endsWith("/")) {
						logPath += "/";
					}
					logPath += "TruckNo1/TruckApp/log";
					File logDir = new File(logPath);
					// The result of mkdirs is ignored; if the folder is missing, the
					// FileOutputStream constructor throws and the catch below handles it.
					logDir.mkdirs();
					logPath += "/crash-" + NowNoSeparator() + ".log";
					File log = new File(logPath);
					if (log.exists()) {
						// This branch runs only when a file from the same second already exists,
						// so the new text is appended after it.
						logFile = new FileOutputStream(log, log.exists());
						if (logWriter == null) {
							logWriter = new OutputStreamWriter(logFile, "UTF-8");
						}
					} else {
						logFile = new FileOutputStream(log, false);
						if (logWriter == null) {
							logWriter = new OutputStreamWriter(logFile, "UTF-8");
						}
						// 写文件头
						String header = String.format(
								"%s log\r\ncreated at %s\r\ndevice: %s\r\n-------------------------------------------\r\n",
								getVersionInfo(context), Now(), getAllDeviceInfo());
						// The header is written straight to the byte stream and not through
						// logWriter, so it comes before anything the writer buffers.
						logFile.write(header.getBytes("UTF-8"));
					}
				} catch (Exception e) {
					Log.e("写日志时异常", e.getClass().toString());
					e.printStackTrace();
				}
			}
			return logWriter;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				Log.e("未捕获的异常：" + ex.getClass().getName(), ex.getMessage(), ex);
				ex.printStackTrace();
				// Once the log is open, each getLog() call returns the same cached writer.
				getLog().write("未捕获的异常：" + ex.getClass().getName() + "\r\n" + ex.getMessage());
				StackTraceElement[] stes = ex.getStackTrace();
				for (int i = 0; i < stes.length; ++i) {
					getLog().write(stes[i].toString() + "\r\n");
				}
				// The writer buffers its output, so without this flush the entry would be lost
				// when the process is killed below.
				getLog().flush();
			} catch (Exception localEx) {
				Log.e("写日志时异常", localEx.getClass().toString());
				localEx.printStackTrace();
			}

			// Ends the process here, so the exception is not passed on to any other handler.
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		public void onException(Exception ex, String loc) {
			try {
				Log.e("捕获异常：" + ex.getClass().getName(), ex.getMessage(), ex);
				ex.printStackTrace();
				getLog().write(loc + "捕获的异常：" + ex.getClass().getName() + "\r\n" + ex.getMessage());
				StackTraceElement[] stes = ex.getStackTrace();
				for (int i = 0; i < stes.length; ++i) {
					getLog().write(stes[i].toString() + "\r\n");
				}
				getLog().flush();
			} catch (Exception localEx) {
				Log.e("写日志时异常", localEx.getClass().toString());
				localEx.printStackTrace();
			}
		}

		/**
		 * Returns the package name and version name joined by a space; if the lookup fails it
		 * returns null, which the header prints as "null".
		 */
		public static String getVersionInfo(Context context) {
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pm2 = pm.getPackageInfo(context.getPackageName(), 0);
				return pm2.packageName + " " + pm2.versionName;
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * Reads each declared field of Build by reflection and writes one name=value line per
		 * field. Any exception, such as a null field value, ends the loop and keeps only the lines
		 * gathered before it.
		 */
		public static String getAllDeviceInfo() {
			StringBuilder stringBuilder = new StringBuilder();
			try {
				Field[] fields = Build.class.getDeclaredFields();
				for (Field field : fields) {
					field.setAccessible(true);
					String name = field.getName();
					String value = field.get(null).toString();
					stringBuilder.append(name).append("=").append(value).append("\r\n");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String s = stringBuilder.toString();
			return s;
		}

		/**
		 * 当前日期字符串
		 */
		public static String Now() {
			Calendar d = Calendar.getInstance();
			// Calendar months count from zero, hence the +1; the result is local time in the form
			// yyyy-MM-dd HH:mm:ss.
			return String.format("%04d-%02d-%02d %02d:%02d:%02d", d.get(Calendar.YEAR), d.get(Calendar.MONTH) + 1,
					d.get(Calendar.DATE), d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE), d.get(Calendar.SECOND));
		}

		/**
		 * 当前日期字符串(紧凑型字符串,不含分隔符)
		 */
		public static String NowNoSeparator() {
			Calendar d = Calendar.getInstance();
			// The same fields without separators give 14 digits, which are used in the crash log
			// file name.
			return String.format("%04d%02d%02d%02d%02d%02d", d.get(Calendar.YEAR), d.get(Calendar.MONTH) + 1,
					d.get(Calendar.DATE), d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE), d.get(Calendar.SECOND));
		}
	}

}
