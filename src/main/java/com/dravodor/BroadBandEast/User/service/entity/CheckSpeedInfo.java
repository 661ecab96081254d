/*
 * Process-wide static state for a speed test: integer sample lists for delay, upload and download,
 * byte counters and run flags. Any code can read or change these fields, and init() puts them all
 * back to empty, zero and false.
 */
package com.dravodor.BroadBandEast.User.service.entity;

import java.util.ArrayList;

public class CheckSpeedInfo {

	public static ArrayList<Integer> mDealyList = new ArrayList<Integer>();
	public static ArrayList<Integer> mUpList = new ArrayList<Integer>();
	public static ArrayList<Integer> mDowmList = new ArrayList<Integer>();

	public static long mUpBytes = 0; // 已上传流量
	
	public static long mDownBytes = 0; // 已下载流量
    public static long mDownSize = 0; //实时监测下载流量
    
	public static long mDealyBytes = 0;  //延迟、抖动

	public static boolean isUpRun = false;
	public static boolean isDownRun = false;
	public static boolean isDealyRun = false;

	/**
	 * Clears all three lists in place, so code holding references to them sees them empty. It also
	 * zeroes all four counters and turns off all three run flags.
	 */
	public static void init() {
		mDealyList.clear();
		mUpList.clear();
		mDowmList.clear();
		mUpBytes = 0;
        mDownBytes = 0;
        mDownSize = 0;
		mDealyBytes = 0;
		isUpRun = false;
		isDownRun = false;
		isDealyRun = false;
	}
}
