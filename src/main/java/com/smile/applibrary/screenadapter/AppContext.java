/*
 * Static fields holding app-wide objects and screen measurements, for other code to set and read.
 * widthRate starts at -1 until something assigns it.
 */
package com.smile.applibrary.screenadapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.toolbox.ImageLoader;

/**
 * 程序运行时的全局对象
 * 
 */
public class AppContext {
	public static Context appContext;
	public static Activity currentActivity;
	public static ImageLoader imageLoader;
	public static SharedPreferences userInfoSP;
	public static int screenWidth;
	public static int screenHeight;
	public static float widthRate = -1;
}
