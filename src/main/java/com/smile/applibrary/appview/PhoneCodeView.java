/*
 * Turns the button into a code-request timer: sendSecurityCode starts an animated dots label,
 * editSecurityCode switches to a once-a-second countdown, and the label returns to a retry prompt
 * when the count reaches zero or interruptSecurityCode is called. One Runnable reposts itself on
 * the Handler and reads statues on each run, so a state change takes effect on its next tick.
 * saveTime keeps the configured length so securityTime can be restored after each countdown.
 */
package com.smile.applibrary.appview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

/**
 * 发送手机验证码时的执行动画
 */
public class PhoneCodeView extends AvailableButton{
	public PhoneCodeView(Context context) {
		super(context);
		init(context, null);
	}

	public PhoneCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PhoneCodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Field initializers run before this body, so saveTime picks up the default of 10 seconds.
		this.saveTime = this.securityTime;
	}

	/** 用来标识验证码状态的 */
	public enum SecurityCodeStatue {
		DOING, THREADSLEEP, COUNTDOWN,SENDCODE
	};

	private SecurityCodeStatue statues = SecurityCodeStatue.THREADSLEEP;// 用来标识验证码状态的
	private int securityTime = 10;// 用来标识验证码计时时间,单位是秒
	private int saveTime = 0;// 用来标识securityTime的初始化时间
	private int sendCodeCount = 0;// 发送中动画的点数计数
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Dots cycle every 500 ms: counts 1, 2 and 3 give one, two and three dots, then the
			// count resets to 0.
			if (statues == SecurityCodeStatue.SENDCODE) {
				sendCodeCount++;
				String pointLength = "";
				switch (sendCodeCount) {
				case 1:
					pointLength = ".";
					break;
				case 2:
					pointLength = "..";
					break;
				case 3:
					pointLength = "...";
					sendCodeCount = 0;
					break;
				}
				setAvailableText("发送中" + pointLength);
				handler.postDelayed(this, 500);
			} else if (statues != SecurityCodeStatue.THREADSLEEP) {
				sendCodeCount = 0;
				if (securityTime == 0) {
					handler.removeCallbacks(this);
					statues = SecurityCodeStatue.THREADSLEEP;// 当到了0的时候就变成可以点击的按钮
					setAvailableText("重新获取");
					securityTime = saveTime;
				} else {
					setAvailableText("获取(" + (--securityTime) + ")");
					handler.postDelayed(this, 1000);
				}
			}
		}
	};

	/**
	 * 
	 * @param securityTime 设置验证码状态时的有效时间
	 */
	public void setSecurityTime(int securityTime) {
		// Negative values are ignored; a call during a countdown also replaces the time remaining.
		if (securityTime >= 0) {
			this.securityTime = securityTime;
			this.saveTime = securityTime;
		}
	}

	/**
	 * 开始发送验证码
	 */
	public boolean sendSecurityCode(String phoneNumber) {
		// Only an idle button starts sending; a call while busy returns false and posts nothing.
		if (statues == SecurityCodeStatue.THREADSLEEP) {
			handler.post(runnable);
			statues = SecurityCodeStatue.SENDCODE;
			return true;
		}
		return false;
	}

	/**
	 * 请开始编辑验证码
	 */
	public boolean editSecurityCode() {
		// Valid only while sending; the next scheduled tick then enters the countdown.
		if (statues == SecurityCodeStatue.SENDCODE) {
			statues = SecurityCodeStatue.DOING;
			return true;
		} else
			return false;
	}

	/**
	 * 中断倒计时
	 */
	public void interruptSecurityCode() {
		// Cancels any pending tick before resetting state and time.
		handler.removeCallbacks(runnable);
		statues = SecurityCodeStatue.THREADSLEEP;
		setAvailableText("重新获取");
		securityTime = saveTime;
	}
}
