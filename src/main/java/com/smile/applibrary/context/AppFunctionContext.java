/*
 * Holds mutable static colours shared across the library: a white dialog background and a light
 * basic tint.
 */
package com.smile.applibrary.context;

import android.graphics.Color;

/**
 * 程序中通用配置的参数
 *
 */
public class AppFunctionContext {
	public static int dialogBG = Color.WHITE;
	public static int basicColor = Color.parseColor("#9CF1FA");
}
