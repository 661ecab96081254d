/*
 * Process-wide Application that publishes itself through a static accessor once onCreate runs. It
 * also sets up the shared image loader with default settings and keeps a list of registered
 * activities so that exit can finish them all together.
 */
package com.dravodor.BroadBandEast.User;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.smile.applibrary.context.AppFunctionApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序Application，保存打开的activity，退出时关闭
 */
public class ITmanApplication extends AppFunctionApplication {

    /**
     * Set in onCreate and null before then, so getInstance callers such as ITmanPreferences depend
     * on the application having been created.
     */
    private static ITmanApplication instance;

    private List<Activity> mActivityList = new ArrayList<Activity>();

    public static ITmanApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    // 添加activity到任务栈
    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    // 关闭所有activity
    public void exit() {
        // Finishes every registered activity, then empties the list so a later exit does not
        // finish the same activities again.
        for (Activity activity : mActivityList) {
            activity.finish();
        }
        mActivityList.clear();
    }
}
