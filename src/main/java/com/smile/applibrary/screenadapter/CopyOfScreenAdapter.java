/*
 * Scales sizes by the ratio of the screen's shorter side to a reference of 720. initDevice stores
 * that ratio in the shared AppContext.widthRate, and computeWidth multiplies by it. dip2px and
 * px2dip use the density of AppContext.currentActivity, which must already be set, as
 * AbstractActivity does.
 */
package com.smile.applibrary.screenadapter;

import com.smile.applibrary.utils.Logger;

/**
 * 设备适配工具类：适配不同分辨率的手机屏幕使得界面不混乱
 * 
 */
public final class CopyOfScreenAdapter {

	private static int deviceWidth = 0;
	private static CopyOfScreenAdapter mScreenAdapter = null;

	private CopyOfScreenAdapter() {
	}

	/**
	 * 初始化设备参数：动态取得设备的宽度宽度，并以此来判断屏幕适配比例值
	 */
	public static void initDevice(int width, int height) {
		CopyOfScreenAdapter.getIntance().initDeviceParmer(width, height);
	}

	/**
	 * 取得屏幕适配实例
	 */
	public static CopyOfScreenAdapter getIntance() {
		if (mScreenAdapter == null) {
			synchronized (CopyOfScreenAdapter.class) {
				if (mScreenAdapter == null) {
					mScreenAdapter = new CopyOfScreenAdapter();
				}
			}
		}
		return mScreenAdapter;
	}

	/**
	 * 初始化设备参数：动态取得设备的宽度，并以此来判断屏幕适配比例值
	 */
	private void initDeviceParmer(int width, int height) {
		if (width > 0 && height > 0) {
			// The shorter side is used so orientation does not matter: 1080x1920 and 1920x1080
			// both give 1080, a rate of 1.5.
			deviceWidth = width < height ? width : height;
			AppContext.widthRate = deviceWidth / 720f;
			Logger.i("ScreenAdapter", "比例：" + AppContext.widthRate);
		}
	}

	/**
	 * 计算适配宽度值：(Number:可为Integer,Float)
	 * 
	 * @param oldWidth
	 *            需要适配的宽度
	 * @return
	 */
	public Number computeWidth(Number oldWidth) {
		// A negative rate means not yet initialised: the rate is recomputed from deviceWidth and
		// the input is returned unscaled. If deviceWidth is still 0, the rate becomes 0, and later
		// products of 0 fall back to the input.
		if (AppContext.widthRate < 0) {
			AppContext.widthRate = deviceWidth / 720f;
			Logger.w("ScreenAdapter", "widthRate没有获取到，返回原长度");
		} else {
			// For example, a rate of 1.5 and a width of 100 give 150.0 as a Float. A non-positive
			// product returns the original Number.
			Number adapterWidth = AppContext.widthRate * oldWidth.floatValue();
			oldWidth = adapterWidth.floatValue() > 0 ? adapterWidth : oldWidth;
		}
		return oldWidth;
	}

	/**
	 * 计算适配宽度值：(int)
	 * 
	 * @param oldWidth
	 *            需要适配的宽度
	 * @return
	 */
	public int computeWidth(int oldWidth) {
		// intValue truncates: 1.5 × 33 = 49.5 becomes 49. A truncated 0 (rate 0.5, width 1) falls
		// back to the original int.
		int adapterWidth = computeWidth(Integer.valueOf(oldWidth)).intValue();
		oldWidth = adapterWidth > 0 ? adapterWidth : oldWidth;
		return oldWidth;
	}

	/**
	 * 根据手机的分辨率从 dp(dip) 的单位 转成为 px(像素)
	 */
	public int dip2px(float dipValue) {
		final float scale = AppContext.currentActivity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds non-negative values to the nearest integer: 3 dp at
		// density 1.5 gives 4.5 + 0.5, which is 5 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public int px2dip(float pxValue) {
		final float scale = AppContext.currentActivity.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

}
