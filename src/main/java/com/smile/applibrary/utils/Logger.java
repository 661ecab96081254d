/*
 * Wraps Android's Log at info, warn and error levels. Nothing is written while isDebug is false,
 * and a null msg is logged as "null".
 */
package com.smile.applibrary.utils;

import android.util.Log;

/**
 * 日志工具类，isDebug为false时不输出
 * 
 */
public class Logger {

	public static boolean isDebug = true;

	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (isDebug)
			Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (isDebug)
			Log.e(tag, String.valueOf(msg));
	}

}
