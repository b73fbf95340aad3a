/*
 * Downloads the file named by the "downloadUrl" extra on the IntentService worker thread and saves
 * it in an app folder on external storage under the last segment of the URL. It then launches the
 * system package installer on that file. Before the installer starts, a guide preference is reset.
 * When the service is destroyed, a temporary "clickUpdate" flag is set through DataManager.
 * Nothing is saved when external storage is not mounted or the write fails.
 */
package com.ixnevex.shared;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.ixnevex.Utils.DataManager;
import com.ixnevex.Utils.FileUtils;
import com.ixnevex.Utils.HttpUtils;
import com.ixnevex.Utils.LogUtils;
import com.ixnevex.Utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownService extends IntentService {

    String downloadUrl = null;
    private final static String SHAREDPREFERENCES_NAME = "my_prefs";
    private static final String KEY_GUIDE_ACTIVITY = "SplashGuideActivity";

    public DownService() {
        // The string is the worker thread name handed to IntentService.
        super("zhan");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        downloadUrl = intent.getStringExtra("downloadUrl");
        if (StringUtils.isEmpty(downloadUrl)){
            Log.i("fileUtils", "url空");
            return;
        }
        Log.i("fileUtils", "写入成功");
        // The name is everything after the last slash, so .../files/update.apk gives update.apk; a
        // URL with no slash gives the whole string because lastIndexOf returns -1.
        String urlName0 = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        LogUtils.logi("测试",downloadUrl + "____" + urlName0);
        try {
            URL url = new URL(downloadUrl);
            InputStream is = HttpUtils.doGet(url);
            try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File file0 = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/app");
                // mkdir makes only the last level, which is enough because the storage root
                // already exists.
                if (!file0.exists()) {
                    file0.mkdir();
                }

                final File file = new File(file0.getAbsolutePath() + "/" + urlName0);

                // Deletes an earlier download with the same name so the write starts from an empty
                // file.
                if (file.exists()) {
                    file.delete();
                }
                // Installation starts only after the write succeeds.
                if (FileUtils.writeFile(file.getAbsolutePath(), is)){
                    LogUtils.logi("测试写",urlName0 + "成功");
                    ((DownService)DownService.this).installApk(file.getAbsolutePath());
                }
            }
            } finally {
                // Closed in finally, so the HTTP stream is released whether or not storage was
                // mounted and whether or not the write succeeded.
                if (is != null) {
                    is.close();
                }
            }
        } catch (IOException e) {
            // An IOException from the URL or the request is only printed, and the service then
            // finishes.
            e.printStackTrace();
        }

    }

    private void installApk(String filename) {
        File file = new File(filename);
        setGuided();
        Intent intent = new Intent();
        // NEW_TASK is required because the activity is started from a Service rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.fromFile(file), type);
        startActivity(intent);
    }

    private void setGuided() {
        // Stores the string "false", not a boolean; commit writes it synchronously before the
        // installer is started.
        SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_GUIDE_ACTIVITY, "false");
        editor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs when the IntentService has finished its work, whether or not the download
        // succeeded.
        DataManager dataManager = new DataManager(DownService.this);
        dataManager.saveBooleanTempData("clickUpdate", true);
    }
}
