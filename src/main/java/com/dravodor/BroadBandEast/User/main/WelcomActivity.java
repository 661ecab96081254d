/*
 * Routes app start-up and then finishes so it stays out of the back stack. On first launch it
 * opens the guide. Otherwise it opens the main screen when logged in, passing on the launching
 * Intent, or the login screen when not.
 */
package com.dravodor.BroadBandEast.User.main;

import android.app.Activity;
import android.os.Bundle;

import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.login.activity.LoginActivity;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;

/**
 * 启动界面，根据状态跳转到对应页面
 * 
 */

public class WelcomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断是否是第一次启动app
		if (ITmanPreferences.getFrist()) {
			// 若为true进入新手指引界面
			NavigationPageActivity.Start(this);
		} else {
			// 若不是
			if (LoginUtils.isLogined()) {
				// 判断是否已经登陆
				// 若为真进入主界面
				MainActivity.Start(this, getIntent());
			} else {
				// 若为假进入登陆界面
				LoginActivity.Start(this,null);
			}

		}
		finish();
	}
}
