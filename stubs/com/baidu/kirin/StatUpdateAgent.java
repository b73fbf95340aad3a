// Stand-in for the Baidu Kirin SDK's StatUpdateAgent (the SDK is not served here): the update check answers ALREADY_UP_TO_DATE on the main looper.
package com.baidu.kirin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.kirin.objects.KirinCheckState;

import java.util.HashMap;

public class StatUpdateAgent {

    public static void checkUpdate(Context context, boolean isSilence, final CheckUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.checkUpdateResponse(KirinCheckState.ALREADY_UP_TO_DATE, new HashMap<String, String>());
                }
            }
        });
    }
}
