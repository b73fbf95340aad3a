// Stand-in for the Baidu Navi SDK's BaiduNaviManager (the SDK is not served here): init reports success, launchNavigator reports a planned route, both on the main looper.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static BaiduNaviManager instance;

    private boolean inited;

    private BaiduNaviManager() {
    }

    public static synchronized BaiduNaviManager getInstance() {
        if (instance == null) {
            instance = new BaiduNaviManager();
        }
        return instance;
    }

    /** Calls back onAuthResult(0, "success"), initStart() and initSuccess(), in that order. */
    public void init(Activity activity, String sdcardRootPath, String appFolderName,
                     final NaviInitListener listener, BNOuterTTSPlayerCallback ttsCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                inited = true;
                if (listener != null) {
                    listener.onAuthResult(0, "success");
                    listener.initStart();
                    listener.initSuccess();
                }
            }
        });
    }

    /**
     * Calls back onJumpToNavigator() when init has succeeded and there are a start and an end,
     * else onRoutePlanFailed().
     */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
                                   boolean isGPSNav, final RoutePlanListener listener) {
        final boolean planned = inited && nodes != null && nodes.size() >= 2;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (planned) {
                    listener.onJumpToNavigator();
                } else {
                    listener.onRoutePlanFailed();
                }
            }
        });
        return planned;
    }

    public void uninit() {
        inited = false;
    }
}
