/*
 * Application subclass that fills the shared AppContext statics when the process starts: the
 * application itself, the image loader from RequestManager once it has been initialised, and a
 * private preferences file.
 */
package com.smile.applibrary.context;

import android.app.Application;
import android.content.Context;

import com.smile.applibrary.screenadapter.AppContext;
import com.smile.applibrary.screenadapter.RequestManager;

public class AppFunctionApplication extends Application{
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		AppContext.appContext = this;
		RequestManager.initVolley(this);
		AppContext.imageLoader = RequestManager.getImageLoader();
		AppContext.userInfoSP = getSharedPreferences("userInfoStatus",Context.MODE_PRIVATE);
	}

}
