/*
 * Turns the active network into a short label and a KB/s speed into display text. Both methods are
 * static and keep no state.
 */
package com.dravodor.BroadBandEast.User.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dravodor.BroadBandEast.User.R;

/**
 * 网络类型工具类
 */
public class NetTypeUtil {

    /**
     * 检查当前网络状态
     *
     * @param context
     * @return 无网络、WIFI、2G、3G、4G
     */
    public static String checkNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing network, or one that is not connected, yields the localized not_net string
        // instead of a type label.
        if (info == null || !info.isConnected()) {
            return context.getString(R.string.not_net);
        }
        // Wi-Fi is decided by the network type before any subtype check, so a Wi-Fi connection
        // never reaches the cellular switch.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Only the listed subtypes map to 2G and only LTE maps to 4G. Every other subtype,
        // including unknown ones, falls to the default and reports 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }

    /**
     * 速度(KB/s)转换为带单位的文字
     *
     * @param speed
     * @return
     */
    public static String speedToUnit(long speed) {
        // Values below 1024 stay in KB/s as whole numbers, e.g. 800 gives "800KB/s". From 1024 up
        // they are divided by 1024 and shown with one decimal, e.g. 1536 gives "1.5MB/s".
        if (speed < 1024) {
            return speed + "KB/s";
        }
        return String.format("%.1fMB/s", speed / 1024f);
    }
}
