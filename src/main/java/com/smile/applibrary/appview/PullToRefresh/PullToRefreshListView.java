/*
 * Pull-to-refresh around a ListView. It uses the list edge checks for readiness and passes the
 * adapter, item click listener and divider height through to the list.
 */
package com.smile.applibrary.appview.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		// 内置的头部为第0项，数据项的位置从1开始
		listView.addHeaderView(new FrameLayout(context), null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isFirstItemVisible(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isLastItemVisible(getRefreshableView());
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setDividerHeight(int height) {
		getRefreshableView().setDividerHeight(height);
	}
}
