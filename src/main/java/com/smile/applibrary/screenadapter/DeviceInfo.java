/*
 * Reports screen and window sizes in pixels. Display metrics are captured once at construction,
 * while the height methods query the given activity's window when called. Status bar height comes
 * from the visible frame's top, title height is the content view's top minus that value, and
 * content height is the content view's height.
 */
package com.smile.applibrary.screenadapter;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

public class DeviceInfo {

	private DisplayMetrics dm = new DisplayMetrics();

	public DeviceInfo(Activity activity) {
		// Only this call fills dm, so screen width and height keep the values from construction
		// time, even after a rotation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/**
	 * 获取设备顶部状态栏的高度
	 * 
	 * @return
	 */
	public int getDeviceStatusHeight(Activity activity) {
		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible frame starts below the status bar, so a frame top of 50 means a status bar
		// 50 px high.
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}

	/**
	 * 获取设备高度（px）
	 * 
	 * @return
	 */
	public int getScreenHeight() {
		// dm is assigned at declaration and never reassigned in this class, so the -1 branch is
		// not taken.
		return dm == null ? -1 : dm.heightPixels;
	}

	/**
	 * 设备宽度（px）
	 * 
	 * @return
	 */
	public int getScreenWidth() {
		return dm == null ? -1 : dm.widthPixels;
	}

	/**
	 * 设备标题栏高度(除开状态栏)
	 * 
	 * @param activity
	 * @return
	 */
	public int getDeviceTitleHeight(Activity activity) {
		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = getDeviceStatusHeight(activity);
		View view = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		int contentViewTop = view.getHeight();
		// Only the top position is used in the result: a content top of 130 px minus a 50 px
		// status bar gives 80 px.
		contentViewTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		int titleBarHeight = contentViewTop - statusBarHeight;

		return titleBarHeight;
	}

	/**
	 * 设备内容高度（除开状态栏+标题栏）
	 * 
	 * @param activity
	 * @return
	 */
	public int getDeviceContentHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		View view = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		// This reads 0 until the content view has been laid out.
		int contentViewHeight = view.getHeight();
		return contentViewHeight;
	}

}
