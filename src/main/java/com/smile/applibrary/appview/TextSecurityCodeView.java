/*
 * A TextView that shows a verification-code retry countdown. sendSecurityCode posts a runnable
 * only when no countdown is running, and it marks the state DOING. The runnable reposts itself
 * every second until the countdown ends.
 */
package com.smile.applibrary.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 发送验证码的TextView
 * 
 */
public class TextSecurityCodeView extends TextView {

	public static enum SecurityCodeStatue{
		DOING,THREADSLEEP;
	}
	
	private SecurityCodeStatue statues = SecurityCodeStatue.THREADSLEEP;

	// 默认的重试时间
	private int securityTime = 60;
	private int saveTime = securityTime;
	
	/**
	 * Each run shows the decremented count and reschedules itself one second later. With 60
	 * seconds, 59 appears at once, 0 appears after 59 s, and at 60 s the state goes back to
	 * THREADSLEEP, the count is restored from saveTime and the retry text appears.
	 */
	private Runnable runnable = new Runnable(){
		public void run() {
			if(securityTime == 0){
				removeCallbacks(this);
				statues = SecurityCodeStatue.THREADSLEEP;
				setText("重新获取");
				securityTime = saveTime;
			}else{
				setText("获取(" + (--securityTime) + ")");
				postDelayed(this, 1000);
			}
		}
	};
	
	public TextSecurityCodeView(Context context) {
		super(context);
	}

	public TextSecurityCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextSecurityCodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	
	/**
	 * 设置重试时间
	 * @param time 重试秒数，小于0时忽略
	 */
	public void setSecurityTime(int time){
		if(time < 0)
			return;
		securityTime = time;
		saveTime = time;
	}
	
	/**
	 * 开始验证码倒计时， 返回是否成功开始
	 * @param phone 手机号（未使用）
	 * @return 倒计时未进行时返回true
	 */
	public boolean sendSecurityCode(String phone){
		if(statues == SecurityCodeStatue.THREADSLEEP){
			post(runnable);
			statues = SecurityCodeStatue.DOING;
			return true;
		}
		return false;
	}

}
