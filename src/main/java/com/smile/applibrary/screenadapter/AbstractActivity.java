/*
 * Base activity that, when created, registers itself with AppManager under the class returned by
 * getAbsClass() and stores itself in AppContext.currentActivity, which the ScreenAdapter dp and px
 * conversions later read.
 */
package com.smile.applibrary.screenadapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.smile.applibrary.utils.Logger;

/**
 * FragmetActivity基类
 * 
 */
public abstract class AbstractActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entries are keyed by the simple name of getAbsClass(), so subclasses that return the
		// same class share one entry.
		AppManager.getAppManager().addActivity(getAbsClass(), this);
		try {
			AppContext.currentActivity = this;
			Logger.i("ScreenAdapter", "当前的activity=" + AppContext.currentActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回当前activity的.class
	 * 
	 * @return
	 */
	protected abstract Class<? extends Activity> getAbsClass();

}
