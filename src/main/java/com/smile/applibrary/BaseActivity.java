/*
 * Fixes the order in which a screen sets itself up. onCreate stores the screen size, initializes
 * the screen adapter and sets the layout, then calls the find, format, listener and data hooks in
 * that order. Subclasses supply only getLayoutView and override whichever hooks they need.
 */
package com.smile.applibrary;

import android.os.Bundle;

import com.smile.applibrary.screenadapter.AbstractActivity;
import com.smile.applibrary.screenadapter.AppContext;
import com.smile.applibrary.screenadapter.DeviceInfo;
import com.smile.applibrary.screenadapter.ScreenAdapter;

/**
 * Activity基类：依次加载布局、查找控件、格式化控件、设置监听、填充数据
 * 
 */
public abstract class BaseActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceInfo deviceInfo = new DeviceInfo(this);
		// The sizes are written to the static AppContext fields before ScreenAdapter.initDevice
		// runs, and each new activity writes them again.
		AppContext.screenWidth = deviceInfo.getScreenWidth();
		AppContext.screenHeight = deviceInfo.getScreenHeight();
		ScreenAdapter.initDevice();
		setContentView(getLayoutView());
		// The hooks run after setContentView so that views can be found. populateData runs last,
		// once views and listeners are ready.
		findViews();
		formatViews();
		setListener();
		populateData();
	}

	/**
	 * 返回布局id
	 */
	protected abstract int getLayoutView();

	protected void findViews() {
	}

	protected void formatViews() {
	}

	protected void setListener() {
	}

	protected void populateData() {
	}

}
