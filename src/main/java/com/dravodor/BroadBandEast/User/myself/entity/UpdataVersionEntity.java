/*
 * Carries the result of the update check, which NetWorkSystem.checkVersion fills from JSON with
 * Gson. It holds an integer version code, a display name, the change notes and the download
 * address. Gson matches JSON keys to field names, so renaming a field drops that value.
 */
package com.dravodor.BroadBandEast.User.myself.entity;

public class UpdataVersionEntity {
    /**
     * The integer form of the version, which can be compared numerically; versionName is free
     * text.
     */
    private int versionCode;
    private String versionName;
    private String updataContent; //更新内容
    private String apkUrl; //下载地址

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdataContent() {
        return updataContent;
    }

    public void setUpdataContent(String updataContent) {
        this.updataContent = updataContent;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
