// Stand-in for the Baidu Frontia SDK's FrontiaApplication (the SDK is not served here): initialisation for Baidu push, nothing to set up here.
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {

    public static void initFrontiaApplication(Context context) {
    }
}
