/*
 * Static helpers shared across screens: short toasts, a phone call guarded by the CALL_PHONE
 * runtime permission, screen and status bar sizes, and a status bar background split into a white
 * part and a title-bar-coloured part. getTitleBarBackgrond takes its bitmap height from
 * getStatusBarHeight; the other helpers stand alone.
 */
package com.dravodor.BroadBandEast.User.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.dravodor.BroadBandEast.User.R;

/**
 * 通用工具类
 */
public class Utils {

    /**
     * Both toast helpers show the message for the short duration and behave identically.
     */
    public static void showErrOrToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // 拨打电话，没有权限时先申请权限，结果回到requestCode
    public static void CallPhone(Activity activity, String phone, int requestCode) {
        // When the permission is missing, the method only makes the request and skips the call.
        // The activity has to handle the result for requestCode and call this method again once
        // the permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE}, requestCode);
            return;
        }
        // ACTION_CALL dials at once without a confirmation screen, so the permission check has to
        // come first.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen resource by name. When it is not found the id is 0, and the
        // height reported is 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    // 侧滑时状态栏背景：左边offset宽度为菜单的白色，右边为标题栏颜色
    public static BitmapDrawable getTitleBarBackgrond(float offset, Context context, int width) {
        // Both sides are raised to at least 1 because Bitmap.createBitmap rejects a zero width or
        // height, e.g. when the status bar height resolves to 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(getStatusBarHeight(context), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.title_bar_color));
        // The title-bar colour fills from offset to the right edge first, then white fills from 0
        // to offset. For example, width 1080 and offset 300 give white over 0–300 and title colour
        // over 300–1080.
        canvas.drawRect(offset, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, offset, bitmap.getHeight(), paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
