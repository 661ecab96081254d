/*
 * Wraps a pull-to-refresh list and an empty-state panel in one RelativeLayout so callers can drive
 * both through a single view. The constructors only store the context and build the children; the
 * list fills the parent, and the panel is centred over it and starts hidden. Visibility of the
 * panel is changed only through onEmpty. The other public methods pass straight through, either to
 * the pull-to-refresh wrapper or to the ListView it holds.
 */
package com.dravodor.BroadBandEast.User.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase;
import com.smile.applibrary.appview.PullToRefresh.PullToRefreshListView;
import com.dravodor.BroadBandEast.User.R;

/**
 * 类描述:带有下拉，加载更多的listview 是在refreshview 和listview的基础上扩展的，封装了下拉加载，列表为空显示下拉效果
 * 
 */
public class PullAndLoadListView extends RelativeLayout {

	// 下拉刷新列表
	public PullToRefreshListView mPullToRefreshListView;

	private Context mContext;

	private View emptyView;

	private ImageView mIvPicture;

	private TextView mTvHint;

	public PullAndLoadListView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public PullAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public PullAndLoadListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * The list is added before the empty panel. A RelativeLayout draws later children on top, so
	 * this order keeps the panel visible above the list rather than hidden behind it.
	 */
	private void init() {
		// 初始化listview 设置分隔线高度为0
		mPullToRefreshListView = new PullToRefreshListView(mContext);
		mPullToRefreshListView.setDividerHeight(0);
		// Both sizes are MATCH_PARENT, so the list covers the whole layout. The empty panel only
		// wraps its own content and sits at the centre.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(mPullToRefreshListView, lp);

		// 初始化emptyview
		emptyView = View.inflate(mContext, R.layout.layout_data_empty, null);
		emptyView.setVisibility(View.GONE);
		mIvPicture = (ImageView) emptyView
				.findViewById(R.id.iv_empty_picture);
		// The hint TextView is found by the id iv_empty_hint. That id is passed exactly as it
		// appears in the layout.
		mTvHint = (TextView) emptyView.findViewById(R.id.iv_empty_hint);

		LayoutParams emptylp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		emptylp.addRule(CENTER_IN_PARENT);
		addView(emptyView, emptylp);
	}

	/**
	 * 方法描述：控制emptyview是否显示
	 * 
	 * @param:isempty 是否显示emptyview
	 * @param:msg 提示文字，为空时不修改
	 * @param:resid 提示图片，为0时不修改
	 */
	public void onEmpty(boolean isempty, String msg, int resid) {
		// TextUtils.isEmpty treats both null and "" as empty. In either case the earlier hint text
		// stays, so onEmpty(true, null, 0) just shows the panel as it was last set up.
		if (!TextUtils.isEmpty(msg)) {
			mTvHint.setText(msg);
		}
		if (resid != 0) {
			mIvPicture.setImageResource(resid);
		}
		emptyView.setVisibility(isempty ? View.VISIBLE : View.GONE);
	}

	/**
	 * 方法描述：设置数据适配器
	 * 
	 * @param: adapter
	 * @return:
	 */
	public void setAdapter(ListAdapter adapter) {
		mPullToRefreshListView.setAdapter(adapter);
	}

	/**
	 * 方法描述：设置刷新模式
	 * 
	 * @param: mode
	 *             Mode类型
	 * @return:
	 */
	public void setMode(PullToRefreshBase.Mode mode) {
		mPullToRefreshListView.setMode(mode);
	}

	/**
	 * 方法描述：下拉刷新接口
	 * 
	 * @param:onRefreshListener2 下拉刷新监听
	 * @return:
	 */
	public void setOnRefreshListener(
			PullToRefreshBase.OnRefreshListener2 onRefreshListener2) {
		mPullToRefreshListView.setOnRefreshListener(onRefreshListener2);
	}

	/**
	 * 方法描述：listview是否为刷新状态
	 * 
	 * @param:
	 * @return:ture为刷新状态，false为正常状态
	 */
	public boolean isRefreshing() {
		return mPullToRefreshListView.isRefreshing();
	}

	/**
	 * 方法描述：刷新完成
	 * 
	 * @param:
	 * @return:
	 */
	public void onRefreshComplete() {
		mPullToRefreshListView.onRefreshComplete();
	}

	/**
	 * 方法描述：设置选中项
	 * 
	 * @param:
	 * @return:
	 */
	public void setSelection(int i) {
		// setSelection and addHeaderView act on getRefreshableView(), which is the inner ListView,
		// and not on the refresh wrapper that the other methods use.
		mPullToRefreshListView.getRefreshableView().setSelection(i);
	}

	/**
	 * 方法描述：item点击事件
	 * 
	 * @param:
	 * @return:
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mPullToRefreshListView.setOnItemClickListener(listener);
	}

	/**
	 * 方法描述：添加头部view
	 * 
	 * @param:
	 * @return:
	 */
	public void addHeaderView(View view) {
		mPullToRefreshListView.getRefreshableView().addHeaderView(view);
	}
}
