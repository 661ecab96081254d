// Stand-in for the JPush push service SDK (cn.jpush.android.api): no push server is reached. It keeps
// the push state (stopped, alias) in the app's shared preferences "jpush" and answers setAlias at once.
// The action names are the ones the manifest's receiver listens to.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).apply();
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    /**
     * Gives the package name; the real SDK gives the ID JPush assigned, empty before registration.
     */
    public static String getRegistrationID(Context context) {
        return context.getPackageName();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
