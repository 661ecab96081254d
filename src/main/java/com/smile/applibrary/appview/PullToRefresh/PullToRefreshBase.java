/*
 * Base for pull-to-refresh containers. It stacks a header, a subclass-built refreshable view and a
 * footer vertically, hides the header and footer with negative padding, and reveals one of them by
 * scrolling this layout while the user drags past an edge. The touch methods decide when a drag
 * starts, pullEvent follows the finger with friction, and a release past the loading height starts
 * a refresh and notifies the listener. Subclasses report whether their view is at its top or
 * bottom. mRefreshing blocks all touch handling until the caller calls onRefreshComplete.
 */
package com.smile.applibrary.appview.PullToRefresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.applibrary.R;
import com.smile.applibrary.screenadapter.ScreenAdapter;

/**
 * 下拉刷新、上拉加载的基类：头部、可刷新的控件、底部纵向排列，头部和底部平时藏在边界之外，拉动时滚动出来
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/**
	 * Finger movement is divided by this, so the layout scrolls half as far as the finger moves.
	 */
	private static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private View mHeaderLayout, mFooterLayout;
	/**
	 * The height of the header and the footer, and also the scroll distance needed to trigger a
	 * refresh.
	 */
	private int mLoadingHeight;
	private int mTouchSlop;
	private float mInitialY;
	private boolean mBeingDragged = false;
	private boolean mRefreshing = false;
	/**
	 * mMode says which pulls are allowed; mCurrentMode records which edge the current drag started
	 * from.
	 */
	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;// 当前拉动的方向
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLoadingHeight = ScreenAdapter.getIntance().computeWidth(100);
		mRefreshableView = createRefreshableView(context);
		mHeaderLayout = inflate(context, R.layout.pull_to_refresh_header_vertical, null);
		mFooterLayout = inflate(context, R.layout.pull_to_refresh_header_vertical, null);
		// super.addView bypasses the addView override, which would otherwise put these three views
		// inside the refreshable view.
		super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
		// Height 0 with weight 1 lets the refreshable view take all the space left between the
		// header and the footer.
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
		// 头部和底部移到边界之外
		setPadding(0, -mLoadingHeight, 0, -mLoadingHeight);
		resetLoadingLayout();
	}

	/**
	 * 创建可刷新的控件
	 */
	protected abstract T createRefreshableView(Context context);

	/**
	 * 是否已到顶部，可以下拉刷新
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * 是否已到底部，可以上拉加载
	 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * 添加的子控件放进可刷新的控件中
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public void setMode(Mode mode) {
		if (mode != null)
			mMode = mode;
	}

	public Mode getMode() {
		return mMode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * 结束刷新，收起头部或底部
	 */
	public void onRefreshComplete() {
		// Does nothing unless a refresh is running. Otherwise it resets the labels and progress
		// and scrolls back to 0, hiding the header or footer.
		if (mRefreshing) {
			mRefreshing = false;
			resetLoadingLayout();
			smoothScrollTo(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While disabled or refreshing, no events are intercepted, so the child keeps scrolling
		// normally.
		if (mMode == Mode.DISABLED || mRefreshing)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkBeingDragged(event.getY());
			break;
		}
		// Returning true once a drag is detected takes the rest of the gesture from the child, so
		// later moves arrive in onTouchEvent.
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mRefreshing)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			// Claiming DOWN keeps the move and up events coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mBeingDragged || checkBeingDragged(event.getY()))
				pullEvent(event.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				mBeingDragged = false;
				// A release at or beyond the loading height starts refreshing; a release short of
				// it animates back to rest.
				if (Math.abs(getScrollY()) >= mLoadingHeight)
					setRefreshingInternal();
				else
					smoothScrollTo(0);
			}
			return true;
		}
		return false;
	}

	private boolean checkBeingDragged(float y) {
		float diff = y - mInitialY;
		// A move down past the touch slop starts a header pull only if the mode allows it and the
		// child is at its top. A move up starts a footer pull under the matching conditions. Once
		// set, mBeingDragged stays true until the next down or up event.
		if (Math.abs(diff) > mTouchSlop) {
			if (diff > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
				mCurrentMode = Mode.PULL_FROM_START;
				mBeingDragged = true;
			} else if (diff < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
				mCurrentMode = Mode.PULL_FROM_END;
				mBeingDragged = true;
			}
		}
		return mBeingDragged;
	}

	/**
	 * 跟随手指滚动，超过头部高度时提示松开
	 */
	private void pullEvent(float y) {
		// Example: with mLoadingHeight 100, a pull from the start with the finger 250 px below
		// mInitialY gives scroll -125. The clamp keeps it at most 0, so this pull cannot reveal
		// the footer, and since 125 ≥ 100 the header shows the release label.
		int scroll = Math.round((mInitialY - y) / FRICTION);
		boolean fromStart = mCurrentMode == Mode.PULL_FROM_START;
		scroll = fromStart ? Math.min(scroll, 0) : Math.max(scroll, 0);
		scrollTo(0, scroll);
		boolean release = Math.abs(scroll) >= mLoadingHeight;
		if (fromStart)
			setLabel(mHeaderLayout, release ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
		else
			setLabel(mFooterLayout, release ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_from_bottom_pull_label);
	}

	private void setRefreshingInternal() {
		// mRefreshing is set first so that touches are ignored until onRefreshComplete. The layout
		// then settles at exactly one loading height, keeping the header or footer fully in view
		// while the listener works.
		mRefreshing = true;
		boolean fromStart = mCurrentMode == Mode.PULL_FROM_START;
		View layout = fromStart ? mHeaderLayout : mFooterLayout;
		setLabel(layout, fromStart ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_from_bottom_refreshing_label);
		layout.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
		smoothScrollTo(fromStart ? -mLoadingHeight : mLoadingHeight);
		if (mOnRefreshListener2 != null) {
			if (fromStart)
				mOnRefreshListener2.onPullDownToRefresh(this);
			else
				mOnRefreshListener2.onPullUpToRefresh(this);
		}
	}

	private void resetLoadingLayout() {
		setLabel(mHeaderLayout, R.string.pull_to_refresh_pull_label);
		setLabel(mFooterLayout, R.string.pull_to_refresh_from_bottom_pull_label);
		mHeaderLayout.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
		mFooterLayout.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
	}

	private void setLabel(View layout, int resId) {
		((TextView) layout.findViewById(R.id.pull_to_refresh_text)).setText(resId);
	}

	private void smoothScrollTo(int y) {
		// Animates the scrollY property over 200 ms, which ObjectAnimator reaches through the View
		// setScrollY setter.
		ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y).setDuration(200).start();
	}

	/**
	 * 列表的第一项是否完整显示
	 */
	protected static boolean isFirstItemVisible(AbsListView view) {
		View first = view.getChildAt(0);
		// An empty list counts as being at the top. Otherwise position 0 must be the first child,
		// and its top must not be above the top padding.
		return view.getCount() == 0 || (view.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= view.getPaddingTop());
	}

	/**
	 * 列表的最后一项是否完整显示
	 */
	protected static boolean isLastItemVisible(AbsListView view) {
		View last = view.getChildAt(view.getChildCount() - 1);
		// Mirrors the top check: an empty list counts as ready. Otherwise the last adapter
		// position must be showing, and its bottom must not pass the bottom padding.
		return view.getCount() == 0 || (view.getLastVisiblePosition() == view.getCount() - 1 && last != null
				&& last.getBottom() <= view.getHeight() - view.getPaddingBottom());
	}

	/**
	 * 刷新模式
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeaderLoadingLayout() {
			// BOTH allows pulls from either edge. DISABLED allows neither, and the touch methods
			// also check it directly.
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/**
	 * 下拉刷新、上拉加载的监听
	 */
	public interface OnRefreshListener2<V extends View> {
		/**
		 * Called from setRefreshingInternal after the loading layout starts scrolling into view.
		 * The listener has to call onRefreshComplete when its work ends, or touches stay ignored.
		 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
