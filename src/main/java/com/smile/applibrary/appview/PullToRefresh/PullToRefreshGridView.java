/*
 * Pull-to-refresh around a plain GridView. It uses the shared list edge checks to decide when a
 * pull can start and forwards item clicks to the grid.
 */
package com.smile.applibrary.appview.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 下拉刷新、上拉加载的GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context) {
		// The grid is created in code, so its columns and adapter have to be set through
		// getRefreshableView.
		return new GridView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isFirstItemVisible(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isLastItemVisible(getRefreshableView());
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
