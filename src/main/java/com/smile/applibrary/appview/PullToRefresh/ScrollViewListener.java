/*
 * Callback that receives a PullToRefreshScrollView's new and old scroll positions.
 */
package com.smile.applibrary.appview.PullToRefresh;

public interface ScrollViewListener {
	void onScrollChanged(PullToRefreshScrollView scrollView, int x, int y,
			int oldx, int oldy);
}
