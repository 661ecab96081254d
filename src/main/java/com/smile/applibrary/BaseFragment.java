/*
 * Gives fragments the same setup order as the activity base. onCreateView inflates the layout from
 * getLayoutView, runs the find, format, listener and data hooks, and returns the inflated view.
 */
package com.smile.applibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：依次加载布局、查找控件、格式化控件、设置监听、填充数据
 * 
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Kept so that findViewById can search the inflated layout. It is null until onCreateView has
	 * run.
	 */
	private View mViewContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself. The field is set before the hooks so that findViewById works inside them.
		View viewContainer = mViewContainer = inflater.inflate(getLayoutView(), container, false);
		findViews(viewContainer);
		formatViews();
		setListener();
		populateData();
		return viewContainer;
	}

	/**
	 * 返回布局id
	 */
	protected abstract int getLayoutView();

	protected void findViews(View viewContainer) {
	}

	/**
	 * 在布局中查找控件
	 */
	protected View findViewById(int id) {
		return mViewContainer.findViewById(id);
	}

	protected void formatViews() {
	}

	protected void setListener() {
	}

	protected void populateData() {
	}

}
