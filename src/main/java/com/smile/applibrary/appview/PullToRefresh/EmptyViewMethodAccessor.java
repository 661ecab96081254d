package com.smile.applibrary.appview.PullToRefresh;

import android.view.View;

/**
 * 带有两种 Empty View
 * 1. 内置的
 * 2. 主动设置的
 */
public interface EmptyViewMethodAccessor {
	/**
	 * 设置 empty view
	 */
	void setEmptyView(View emptyView);
	
	/**
	 * 设置内置的 empty view
	 */
	void setEmptyViewInternal(View emptyView);
}
