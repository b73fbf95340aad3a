package cn.ixnevex.common.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.ResponseInfo;
import cn.fenriria.xutils.http.callback.RequestCallBack;
import cn.ixnevex.common.http.CommonRequest;
import cn.ixnevex.common.http.OAuthUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PkgUtils {

    private static final String TAG = "PkgUtils";

    /**
     * Posts the package names of the apps the user installed (system apps left out) to url, as
     * a signed JSON body {userId, userType, deviceId, version, packages}. The reply is only logged.
     */
    public static void reportAllAppPkgOfUserInstalled(Context context, String url, String userId, int userType,
                                                      String deviceId, String version) {
        List<String> packages = new ArrayList<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo == null
                    || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(info.packageName);
            }
        }
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("userId", userId);
        body.put("userType", userType);
        body.put("deviceId", deviceId);
        body.put("version", version);
        body.put("packages", packages);
        String json = JsonUtil.toJson(body);
        try {
            new CommonRequest().oauthRequest(url, json, OAuthUtils.extractOAuthHeader(json, url),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogsPrinter.debugError(TAG, "uploaded: " + (responseInfo == null ? null : responseInfo.result));
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LogsPrinter.debugError(TAG, "upload failed: " + msg);
                        }
                    }, NetUtils.getNetWorkType(context));
        } catch (Exception e) {
            LogsPrinter.debugError(TAG, e);
        }
    }
}
