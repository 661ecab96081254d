/*
 * Static helper over one private SharedPreferences file that holds the signed-in user's profile,
 * token and device state, plus a first-launch flag. Every call reaches the file through the
 * application instance, so it works only after the application's onCreate has run. Each setter
 * writes one key and commits. Getters fall back to an empty string for text, true for the
 * first-launch flag, false for the device flag and -1 for the role.
 */
package com.dravodor.BroadBandEast.User.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravodor.BroadBandEast.User.ITmanApplication;

/**
 * 用户信息与程序状态的本地保存
 */
public class ITmanPreferences {

    private static SharedPreferences getSp() {
        // Looked up on each call rather than held in a field.
        return ITmanApplication.getInstance().getSharedPreferences("itman_user", Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // A missing text key reads as an empty string, never null, so callers test for emptiness
        // rather than for null.
        return getSp().getString(key, "");
    }

    private static void putString(String key, String value) {
        // commit writes the value synchronously and returns only once it is stored.
        getSp().edit().putString(key, value).commit();
    }

    public static void clear() {
        // Removes every key, including the first-launch flag, which then reads as true again.
        getSp().edit().clear().commit();
    }

    // 是否第一次启动
    public static boolean getFrist() {
        // Defaults to true, so a fresh install reports a first start until setFrist(false) is
        // stored.
        return getSp().getBoolean("frist", true);
    }

    public static void setFrist(boolean frist) {
        getSp().edit().putBoolean("frist", frist).commit();
    }

    public static String getToken() {
        return getString("token");
    }

    public static void setToken(String token) {
        putString("token", token);
    }

    public static String getphone() {
        return getString("phone");
    }

    public static void setPhone(String phone) {
        putString("phone", phone);
    }

    public static String getHeadUrl() {
        return getString("headUrl");
    }

    public static void setHeadUrl(String headUrl) {
        putString("headUrl", headUrl);
    }

    public static String getCompany() {
        return getString("company");
    }

    public static void setCompany(String company) {
        putString("company", company);
    }

    public static String getNickName() {
        return getString("nickName");
    }

    public static void setNickName(String nickName) {
        putString("nickName", nickName);
    }

    public static String getScore() {
        return getString("score");
    }

    public static void setScore(String score) {
        putString("score", score);
    }

    public static void setExperence(String experence) {
        putString("experence", experence);
    }

    public static void setLastlogindate(String lastlogindate) {
        putString("lastlogindate", lastlogindate);
    }

    public static void setLevel(int level) {
        // Stored as an int, unlike most profile fields, which are strings.
        getSp().edit().putInt("level", level).commit();
    }

    public static void setManagePwd(String managePwd) {
        putString("managePwd", managePwd);
    }

    public static void setStatus(String status) {
        putString("status", status);
    }

    // 1 超级管理员 2 管理员
    public static int getRoleId() {
        // Reads -1 when no role has been stored.
        return getSp().getInt("roleId", -1);
    }

    public static void setRoleId(int roleId) {
        getSp().edit().putInt("roleId", roleId).commit();
    }

    public static String getAddress() {
        return getString("address");
    }

    public static void setAddress(String address) {
        putString("address", address);
    }

    public static String getAddressID() {
        return getString("addressId");
    }

    public static void setAddressID(String addressId) {
        putString("addressId", addressId);
    }

    public static String getDeviceId() {
        return getString("deviceId");
    }

    public static void setDeviceId(String deviceId) {
        putString("deviceId", deviceId);
    }

    public static boolean isHasDevice() {
        // Reads false until a device flag has been saved.
        return getSp().getBoolean("hasDevice", false);
    }

    public static void setHasDevice(boolean hasDevice) {
        getSp().edit().putBoolean("hasDevice", hasDevice).commit();
    }
}
