/*
 * Serializable result of an update check: upgrade notes, forced-upgrade flag, newest version and
 * APK download address.
 */
package com.ixnevex.truck.biz.home.fragment;

import java.io.Serializable;

public class UpdateEntity implements Serializable {

    /**
     * 升级提示
     */
    public String UpdateOutline;

    /**
     * 是否强制升级
     */
    public boolean Required;

    /**
     * 最新版本
     */
    public String NewVersion;

    /**
     * apk下载地址
     */
    public String DownloadUrl;

}
