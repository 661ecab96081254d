/*
 * Keeps a process-wide registry of activities keyed by class simple name, and can finish them
 * singly, all together, or all but one. Each activity is held through a SoftReference, so the
 * registry alone does not keep it from being garbage-collected. Entries come from
 * AbstractActivity.onCreate, which calls addActivity. The map is created lazily by the first
 * addActivity, so every other method does nothing before that. appExit builds on finishAllActivity
 * and may then end the process.
 */
package com.smile.applibrary.screenadapter;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 应用程序Activity管理类，用于Activity管理和应用程序退出
 * 
 */
public class AppManager {

	private static final String TAG = "HYBAppManager";

	// 声明变量
	private static Map<String, SoftReference<Activity>> activityReferences;
	private static AppManager instance;

	private AppManager() {
	}

	// 获取AppManager实例对象
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到容器中
	 * 
	 * @param target
	 * @param activity
	 */
	public synchronized void addActivity(Class<? extends Activity> target, Activity activity) {
		// activityMap数组为空,新建一个
		if (activityReferences == null) {
			activityReferences = new HashMap<String, SoftReference<Activity>>();
		}
		// 判断activity是否存在，存在则移除
		if (activityReferences.get(target.getSimpleName()) != null) {
			activityReferences.remove(target.getSimpleName());
		}
		// The newest instance of a class replaces any older entry; the older activity is not
		// finished, only dropped from the map.
		activityReferences.put(target.getSimpleName(), new SoftReference<Activity>(activity));
	}

	// 移除指定的Activity
	public synchronized void removeActivity(Class<? extends Activity> target) {
		if (activityReferences != null) {
			SoftReference<Activity> sractivity = activityReferences.get(target.getSimpleName());
			if (sractivity != null) {
				Activity act = sractivity.get();
				if (act != null) {
					act.finish();
					// The entry is removed only when its activity is still referenced; an entry
					// whose reference has already been cleared stays in the map.
					activityReferences.remove(target.getSimpleName());
				}
			}
		}
	}

	// 移除指定的Activity
	public synchronized void finishActivity(Class<? extends Activity> target) {
		if (activityReferences != null) {
			SoftReference<Activity> sractivity = activityReferences.get(target.getSimpleName());
			if (sractivity != null) {
				Activity act = sractivity.get();
				if (act != null) {
					act.finish();
					activityReferences.remove(target.getSimpleName());
				}
			}
		}
	}

	// 结束所有Activity
	public synchronized void finishAllActivity() {
		if (activityReferences != null) {
			Iterator<Map.Entry<String, SoftReference<Activity>>> iter = activityReferences.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, SoftReference<Activity>> entry = iter.next();
				SoftReference<Activity> sractivity = entry.getValue();
				if (sractivity != null) {
					Activity act = sractivity.get();
					if (act != null) {
						act.finish();
					}
				}
			}
			// Clearing after the loop, rather than removing inside it, keeps the map unchanged
			// while it is being iterated.
			activityReferences.clear();
		}
	}

	// 结束除AbstractActivity外的所有Activity
	public synchronized void backSetting() {
		if (activityReferences != null) {
			Iterator<Map.Entry<String, SoftReference<Activity>>> iter = activityReferences.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, SoftReference<Activity>> entry = iter.next();
				String simpleName = entry.getKey();
				// Only an entry keyed by AbstractActivity's simple name survives; every other
				// entry is finished if it is still referenced, and then removed.
				if (!simpleName.equals(AbstractActivity.class.getSimpleName())) {
					SoftReference<Activity> sractivity = entry.getValue();
					if (sractivity != null) {
						Activity act = sractivity.get();
						if (act != null) {
							act.finish();
						}
					}
					// Removing through the iterator avoids a ConcurrentModificationException
					// during this loop.
					iter.remove();
				}
			}
		}
	}

	// 退出应用程序
	public synchronized void appExit(Context context, Boolean isBackground) {
		try {
			finishAllActivity();
		} finally {
			// The finally block makes the exit decision run even if finishing throws. With false,
			// the process ends through System.exit(0); with true, activities are finished but the
			// process stays alive. A null Boolean throws when it is unboxed here.
			if (!isBackground) {
				System.exit(0);
			}
		}
	}

}
