// Stand-in for the Baidu Kirin SDK's CheckUpdateListener (the SDK is not served here): receives the update check's answer.
package com.baidu.kirin;

import com.baidu.kirin.objects.KirinCheckState;

import java.util.HashMap;

public interface CheckUpdateListener {

    void checkUpdateResponse(KirinCheckState state, HashMap<String, String> info);
}
