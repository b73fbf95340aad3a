// Stand-in for the iFlytek speech SDK's util.ResourceUtil (the SDK is not served here): names a bundled engine resource; nothing reads the file.
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {

    /** Where a resource lies. */
    public enum RESOURCE_TYPE {
        assets
    }

    /**
     * The path the engine would be given, e.g. "assets|tts/common.jet".
     */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return type.name() + "|" + path;
    }
}
