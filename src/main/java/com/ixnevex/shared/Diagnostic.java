/*
 * Keeps one process-wide CrashHandler that is installed as the default uncaught-exception handler
 * once onApplicationStart runs, and lets other code report caught exceptions through onException.
 * Both paths log to logcat and append the exception class, message and stack frames to a UTF-8 log
 * file under the external storage directory. getLog opens that file the first time something is
 * written. Before onApplicationStart has run, onException does nothing because no handler exists
 * yet. An uncaught exception ends the process after it has been written.
 */
package com.ixnevex.shared;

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
 * 
 * 全局静态的未捕捉异常处理器。
 * 设计为可在进入诊断模式后，里面实际保存日志。
 * **/
public class Diagnostic {
    /**
     * Created at most once, on the first onApplicationStart call, and null until then; the
     * synchronized statics read and write it under the class lock.
     */
    static CrashHandler crashHandler;

    public synchronized static CrashHandler getCrashHandler(){
        return crashHandler;
    }

    public synchronized static void onApplicationStart(Context context){
        if(crashHandler==null){
            crashHandler=new CrashHandler( context);
        }
        // Runs on every call, so the handler is registered again even when it already existed; the
        // same instance is reused and keeps any log file it already opened.
        Thread.setDefaultUncaughtExceptionHandler(getCrashHandler());	//设置未处理异常的捕捉器
    }
    
    public synchronized static void onApplicationEnd(Context context){
    }
    
    /**
     * Drops the report silently when no handler has been created yet.
     */
    public synchronized static void onException(Exception ex, String loc){
        if(getCrashHandler()!=null) {
            getCrashHandler().onException(ex, loc);
        }
    }

    static public class CrashHandler implements Thread.UncaughtExceptionHandler {
        Context context;
        public CrashHandler(Context context) {
            super();
            this.context=context;
        }
        /**
         * Opened together by getLog and not closed anywhere in this class, so they stay open for
         * the life of the handler.
         */
        FileOutputStream logFile;
        OutputStreamWriter logWriter;

        /**
         * Opens the log on first use and returns the cached writer afterwards. The file name
         * carries a 14-digit timestamp down to the second, so at 09:05:07 the name ends in
         * 090507.log. If that name already exists the file is appended to. Otherwise it is
         * created, and a header with the app version, the creation time and every Build field is
         * written first. Any failure is logged and swallowed, so the return value can be null.
         */
        synchronized OutputStreamWriter getLog() throws IOException, PackageManager.NameNotFoundException {
            if(logWriter==null || logFile==null){
                try {
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    if (!path.endsWith("/")) {
                        path += "/";
                    }

                    path += "TruckNo1/TruckApp/log";
                    File dir = new File(path);
                    // The result of mkdirs is ignored; if the directory is missing, the
                    // FileOutputStream below throws and the catch handles it.
                    dir.mkdirs();
                    path += "/crash-" + NowNoSeparator() + ".log";
                    final File crashFile = new File(path);
                    if (crashFile.exists()) {
                        logFile = new FileOutputStream(crashFile, crashFile.exists());
                        if (logWriter == null) {
                            logWriter = new OutputStreamWriter(logFile, "UTF-8");
                        }
                    } else {
                        logFile = new FileOutputStream(crashFile, false);
                        if (logWriter == null) {
                            logWriter = new OutputStreamWriter(logFile, "UTF-8");
                        }
                        String head = String.format("%s log\r\ncreated at %s\r\ndevice: %s\r\n-------------------------------------------\r\n",
                                getVersionInfo(context),
                                Now(),
                                getAllDeviceInfo());
                        // The header is written to the raw stream before anything has gone through
                        // logWriter, so it always comes first in a new file.
                        logFile.write(head.getBytes("UTF-8"));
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
                // Logged to logcat first, so the crash is still visible when writing the file
                // fails.
                Log.e("未捕获的异常："+ex.getClass().getName(), ex.getMessage(),ex);
            	ex.printStackTrace();
                getLog().write("未捕获的异常："+ex.getClass().getName()+"\r\n"+ex.getMessage());
                StackTraceElement[] trace = ex.getStackTrace();
                for (int i = 0; i < trace.length; i++)
                    getLog().write(trace[i].toString() + "\r\n");
                // The flush is needed because the process is killed right after, and anything left
                // in the writer's buffer would be lost.
                getLog().flush();
            } catch (Exception localEx) {
                Log.e("写日志时异常", localEx.getClass().toString());
                localEx.printStackTrace();
            }
            // No earlier default handler is kept or called; the process simply ends here.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        
        /**
         * Records the exception the same way as uncaughtException, prefixed with the caller's
         * location text, and lets the process go on.
         */
        public void onException(Exception ex, String loc){
            try {
                Log.e("捕获异常："+ex.getClass().getName(), ex.getMessage(), ex);
                ex.printStackTrace();
                getLog().write(loc+"捕获的异常："+ex.getClass().getName()+"\r\n"+ex.getMessage());
                StackTraceElement[] trace = ex.getStackTrace();
                for (int i = 0; i < trace.length; i++)
                    getLog().write(trace[i].toString() + "\r\n");
                getLog().flush();
            }catch (Exception localEx) {
                Log.e("写日志时异常", localEx.getClass().toString());
                localEx.printStackTrace();
            }
        }

        /** 获取应用的版本标记 */
        public static String getVersionInfo(Context context) {
            // Stays null when the package info cannot be read, and the log header then shows
            // "null".
            String version = null;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = packageInfo.packageName+" "+packageInfo.versionName;
            } catch (Exception e) {
            }
            return version;
        }

        /** 获取安卓设备的机型信息 */
        public static String getAllDeviceInfo() {
            StringBuilder sb = new StringBuilder();
            try {
                // Reads every declared field of android.os.Build by reflection and writes one
                // name=value line for each; if a failure happens partway, the lines already
                // appended are kept.
                Field[] fields = Build.class.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    String name = field.getName();
                    String value = String.valueOf(field.get(null));// 转换成string类型
                    sb.append(name);
                    sb.append("=");
                    sb.append(value);
                    sb.append("\r\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sb.toString();
        }

        public static String Now() {
            Calendar time = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1, so January prints as 01.
            return String.format("%04d-%02d-%02d %02d:%02d:%02d",
                    time.get(Calendar.YEAR),
                    time.get(Calendar.MONTH) + 1,
                    time.get(Calendar.DAY_OF_MONTH),
                    time.get(Calendar.HOUR_OF_DAY),
                    time.get(Calendar.MINUTE),
                    time.get(Calendar.SECOND));
        }

        /**
         * Uses the same fields as Now without separators, giving 14 digits for the log file name,
         * so file names sort in time order.
         */
        public static String NowNoSeparator() {
            Calendar time = Calendar.getInstance();
            return String.format("%04d%02d%02d%02d%02d%02d",
                    time.get(Calendar.YEAR),
                    time.get(Calendar.MONTH) + 1,
                    time.get(Calendar.DAY_OF_MONTH),
                    time.get(Calendar.HOUR_OF_DAY),
                    time.get(Calendar.MINUTE),
                    time.get(Calendar.SECOND));
        }
    }
}
