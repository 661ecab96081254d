/*
 * Wraps a pull-to-refresh list in a frame together with loading, empty, retry and exception
 * layers, and shows one of them at a time according to a status value. Background drawables come
 * from layout attributes, falling back to the class-wide static resource ids. Pull gestures and
 * retry taps update a page counter and an append flag, then hand off to the registered
 * OnLoadListViewListener; the host reports the outcome back through refreshStatus and
 * refreshComplete. Every status change goes through showViewStatue, whose show methods call
 * showView to hide all layers before revealing the chosen one.
 */
package com.smile.applibrary.appview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smile.applibrary.R;
import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase;
import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase.Mode;
import com.smile.applibrary.appview.PullToRefresh.PullToRefreshListView;
import com.smile.applibrary.screenadapter.ScreenAdapter;
import com.smile.applibrary.utils.Logger;

public class LoadSelfRefListView extends FrameLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Fallback resource ids read in init when the matching layout attribute is absent; -1 means
	 * none, since getDrawable and getString return null for an id that fails to resolve. The *Txt
	 * values are string resource ids for the icon captions. They are read only during
	 * construction, so changes affect only views created afterwards.
	 */
	public static int refreshInitBg = -1;
	public static int emptyInitBg = -1;
	public static int progressBarInitBg = -1;
	public static int emptyCompoundInitBg = -1;
	public static int emptyCompoundTxt = -1;
	public static int refreshCompoundInitBg = -1;
	public static int refreshCompoundTxt = -1;
	private Context context;
	private PullToRefreshListView mRefreshList;// 数据
	private OnLoadListViewListener mOnRefreshDataListener;// 刷新或加载数据的接口
	/**
	 * True only after a pull-up, telling the listener to append rather than replace; pull-down and
	 * retry taps set it back to false.
	 */
	private boolean isAppend = false;// 是否为加载数据
	private ProgressBar loading;

	/**
	 * One-based page number passed to OnLoadDataListener; reset to 1 by pull-down and retry,
	 * incremented by pull-up.
	 */
	private int page = 1;
	/**
	 * Status last shown; showViewStatue compares against it to skip repeated transitions, and
	 * retry taps are ignored while it is STATUS_LOADING.
	 */
	private LoadSelfRefListDataStatue mStatus;// 当前对象的状态
	private FrameLayout emptyContainer, refreshContainer, loadingContainer;
	private FrameLayout exceptionContainer;
	private TextView exceptionTxt;

	/**
	 * Drawables for the container backgrounds, the spinner, and the icons drawn above the empty
	 * and retry captions; the background and icon steps skip a null value and leave that view as
	 * it was.
	 */
	private Drawable emptyBg = null;
	private Drawable refreshBg = null;
	private Drawable progressBg = null;
	private Drawable emptyCompoundBg = null;
	private Drawable refreshCompoundBg = null;

	public LoadSelfRefListView(Context context) {
		super(context);
		init(context, null);
	}

	public LoadSelfRefListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public LoadSelfRefListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Child views must exist before attributes are applied, because formatViews writes into them;
	 * status starts at STATUS_DEFAULT so the following STATUS_LOADING request differs from it and
	 * actually shows the spinner layer.
	 */
	private void init(final Context context, AttributeSet attrs) {
		this.context = context;
		createView(context);
		// Reads four drawables from the LoadSelfRefListView styleable; the TypedArray is recycled
		// right after, as the platform requires.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadSelfRefListView);
		this.emptyBg = array.getDrawable(R.styleable.LoadSelfRefListView_emptySelfRefBg);
		this.refreshBg = array.getDrawable(R.styleable.LoadSelfRefListView_refreshSelfRefBg);
		this.progressBg = array.getDrawable(R.styleable.LoadSelfRefListView_progressSelfRefBg);
		this.emptyCompoundBg = array.getDrawable(R.styleable.LoadSelfRefListView_emptyCompound);
		array.recycle();

		// Any drawable the layout did not supply falls back to the static default id; with the
		// default -1 the lookup fails and the field stays null.
		if (this.emptyBg == null)
			this.emptyBg = getDrawable(emptyInitBg);
		if (this.refreshBg == null)
			this.refreshBg = getDrawable(refreshInitBg);
		if (this.progressBg == null)
			this.progressBg = getDrawable(progressBarInitBg);
		if (this.emptyCompoundBg == null)
			this.emptyCompoundBg = getDrawable(emptyCompoundInitBg);
		// refreshCompoundBg has no layout attribute, so at construction it comes only from
		// refreshCompoundInitBg.
		if (this.refreshCompoundBg == null)
			this.refreshCompoundBg = getDrawable(refreshCompoundInitBg);

		formatViews();
		// Hides every layer first, so showLoading finds the list invisible and shows the loading
		// layer on its own.
		showView(null);
		mStatus = LoadSelfRefListDataStatue.STATUS_DEFAULT;
		showViewStatue(LoadSelfRefListDataStatue.STATUS_LOADING);
		setListener();
	}

	/**
	 * 创建布局
	 */
	private void createView(Context context) {
		// Builds the five full-size layers; the exception layer holds a centered text and the
		// loading layer a centered spinner, while the empty and retry layers stay empty until
		// formatCompound fills them.
		emptyContainer = new FrameLayout(context);
		exceptionContainer = new FrameLayout(context);
		refreshContainer = new FrameLayout(context);
		loadingContainer = new FrameLayout(context);
		mRefreshList = new PullToRefreshListView(context);

		LayoutParams containerLp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		emptyContainer.setLayoutParams(containerLp);
		exceptionContainer.setLayoutParams(containerLp);
		refreshContainer.setLayoutParams(containerLp);
		loadingContainer.setLayoutParams(containerLp);
		mRefreshList.setLayoutParams(containerLp);

		loading = new ProgressBar(context);
		// The spinner is a square of 100 units scaled by ScreenAdapter to the screen width; the
		// exception text reuses the same centered square params.
		int width = ScreenAdapter.getIntance().computeWidth(100);
		LayoutParams loadingLayoutParams = new LayoutParams(width, width);
		loadingLayoutParams.gravity = Gravity.CENTER;
		loading.setLayoutParams(loadingLayoutParams);
		loadingContainer.addView(loading);

		exceptionTxt = new TextView(context);
		exceptionTxt.setLayoutParams(loadingLayoutParams);
		exceptionContainer.addView(exceptionTxt);

		// FrameLayout draws later children on top, so the loading layer, added last, can overlay
		// the visible list during a reload.
		addView(exceptionContainer);
		addView(emptyContainer);
		addView(refreshContainer);
		addView(mRefreshList);
		addView(loadingContainer);
	}

	/**
	 * 设置样式
	 */
	private void formatViews() {
		// Backgrounds are applied before the compound icons because formatCompound clears its
		// container's background, so a configured icon replaces the empty or retry background.
		formatEmptyBg();
		formatRefreshBg();
		formatCompound(emptyContainer, emptyCompoundTxt, emptyCompoundBg);
		formatCompound(refreshContainer, refreshCompoundTxt, refreshCompoundBg);
		formatProgressBar();
	}

	private void formatEmptyBg() {
		if (this.emptyBg != null)
			this.emptyContainer.setBackground(this.emptyBg);// 设置控件的背景
	}

	private void formatRefreshBg() {
		if (this.refreshBg != null)
			this.refreshContainer.setBackground(this.refreshBg);// 刷新的时候再次加载的背景
	}

	/**
	 * 添加控件事件监听
	 */
	private void setListener() {
		// BOTH enables pull-down and pull-up, which arrive in onPullDownToRefresh and
		// onPullUpToRefresh; setMode can narrow it later.
		mRefreshList.setMode(Mode.BOTH);
		mRefreshList.setOnRefreshListener(this);
		// A retry tap resets paging like a pull-down but calls OnRefreshDataListener with the
		// retry container instead of OnLoadDataListener; it does not change the status, so the
		// host must call refreshStatus itself.
		refreshContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mStatus != LoadSelfRefListDataStatue.STATUS_LOADING) {
					page = 1;
					isAppend = false;
					if (null != mOnRefreshDataListener) {// 刷新数据
						mOnRefreshDataListener.OnRefreshDataListener(refreshContainer);
					}
				}
			}
		});
		mRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击下方listview的监听
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted down by one for the listener, so a tap at position 3 is
				// reported as 2.
				if (-1 != id && position != 0 && mOnRefreshDataListener != null) {// 排除头部及无效项
					mOnRefreshDataListener.OnItemClickListener(parent, view, position - 1);
				}
			}
		});
	}

	private void formatProgressBar() {
		// Sets progressBg as the spinner's indeterminate drawable, even when it is null.
		loading.setIndeterminateDrawable(this.progressBg);
	}

	/**
	 * 显示布局
	 */
	private void showViewStatue(LoadSelfRefListDataStatue statue) {
		// Only a status different from the current one is acted on; each show method sets mStatus
		// after updating visibility.
		if (checkStatue(statue))
			switch (statue) {
			case STATUS_LOADING:
				showLoading();
				break;
			case STATUS_EMPTY:
				showEmpty();
				break;
			case STATUS_ERROR:
				showError();
				break;
			case STATUS_SUCCEED:
				showSucceed();
				break;
			// STATUS_DEFAULT and STATUS_EXCEPTION both land here, so requesting STATUS_DEFAULT
			// shows the exception layer and records STATUS_EXCEPTION.
			default:
				showException();
				break;
			}
	}

	private void showException() {
		showView(exceptionContainer);
		mStatus = LoadSelfRefListDataStatue.STATUS_EXCEPTION;
	}

	private void showSucceed() {
		showView(mRefreshList);
		mStatus = LoadSelfRefListDataStatue.STATUS_SUCCEED;
	}

	private void showError() {
		showView(refreshContainer);
		mStatus = LoadSelfRefListDataStatue.STATUS_ERROR;
	}

	private void showEmpty() {
		showView(emptyContainer);
		mStatus = LoadSelfRefListDataStatue.STATUS_EMPTY;
	}

	private void showLoading() {
		// When the list is already showing, the spinner is laid over it and old rows stay visible
		// during a reload; otherwise the spinner layer replaces whatever is shown.
		if (mRefreshList.getVisibility() == View.VISIBLE)
			loadingContainer.setVisibility(View.VISIBLE);
		else
			showView(loadingContainer);
		mStatus = LoadSelfRefListDataStatue.STATUS_LOADING;
	}

	/**
	 * Hides all five layers and reveals only the given one; null leaves everything hidden.
	 * INVISIBLE keeps each layer's space in the layout.
	 */
	private void showView(View view) {
		loadingContainer.setVisibility(View.INVISIBLE);
		emptyContainer.setVisibility(View.INVISIBLE);
		refreshContainer.setVisibility(View.INVISIBLE);
		mRefreshList.setVisibility(View.INVISIBLE);
		exceptionContainer.setVisibility(View.INVISIBLE);
		if (view != null)
			view.setVisibility(View.VISIBLE);
	}

	/**
	 * 判断布局状态是否需要改变
	 */
	private boolean checkStatue(LoadSelfRefListDataStatue runStatue) {
		if (runStatue != mStatus)
			return true;
		return false;
	}

	/**
	 * Returns null instead of throwing when resid does not resolve, which is how the -1 defaults
	 * turn into no drawable.
	 */
	private Drawable getDrawable(int resid) {
		Drawable dw = null;
		try {
			dw = this.getResources().getDrawable(resid);
		} catch (Exception e) {
			Logger.i("customview", "LoadSelfRefListView.java-->getDrawable(int resid)方法参数不正确");
		}
		return dw;
	}

	/**
	 * Same null-on-failure behaviour as getDrawable, for strings.
	 */
	private String getString(int resid) {
		String s = null;
		try {
			s = this.getResources().getString(resid);
		} catch (Exception e) {
			Logger.i("customview", "LoadSelfRefListView.java-->getDrawable(int resid)方法参数不正确");
		}
		return s;
	}

	/**
	 * Replaces the container's children with a single icon-over-text view and clears its
	 * background; with a null container or drawable nothing changes, so existing content stays.
	 */
	private void formatCompound(FrameLayout container, String emptyTxt, Drawable bg) {
		if (container != null && bg != null) {
			container.removeAllViews();
			container.setBackground(null);
			container.addView(getCompoundTextView(emptyTxt, bg));
		}
	}

	private void formatCompound(FrameLayout container, int emptyTxt, Drawable bg) {
		formatCompound(container, getString(emptyTxt), bg);
	}

	/**
	 * Builds a centered caption with bg drawn above it, and null text becomes empty. Returns null
	 * when bg is null, a case formatCompound never passes.
	 */
	private TextView getCompoundTextView(String emptyTxt, Drawable bg) {
		if (emptyTxt == null)
			emptyTxt = "";
		TextView tv = null;
		if (bg != null) {
			tv = new TextView(context);
			LayoutParams lap = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lap.gravity = Gravity.CENTER;
			tv.setLayoutParams(lap);
			tv.setGravity(Gravity.CENTER);

			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(34));
			tv.setTextColor(Color.parseColor("#dedede"));
			// Compound drawables need explicit bounds; the intrinsic size draws the icon at its
			// natural dimensions.
			bg.setBounds(0, 0, bg.getIntrinsicWidth(), bg.getIntrinsicHeight());
			tv.setCompoundDrawables(null, bg, null, null);
			tv.setCompoundDrawablePadding(ScreenAdapter.getIntance().computeWidth(20));
			tv.setText(emptyTxt);
		}
		return tv;
	}

	/**
	 * 使用该方法，我们需要实现一个接口---》OnLoadListViewListener
	 */
	public void setOnLoadListViewListener(OnLoadListViewListener OnRefreshDataListener) {
		mOnRefreshDataListener = OnRefreshDataListener;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from page 1 and asks the listener to replace the data.
		page = 1;
		isAppend = false;
		onLoadData();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up advances the page: after pages 1 and 2 have loaded, the next pull-up requests
		// page 3 with isAppend true.
		page++;
		isAppend = true;
		onLoadData();
	}

	private void onLoadData() {
		if (null != mOnRefreshDataListener) {// 实现了接口，直接把相应内容返回
			mOnRefreshDataListener.OnLoadDataListener(page, isAppend);
		}
	}

	/**
	 * Host callbacks: OnLoadDataListener for pull gestures, OnItemClickListener for row taps with
	 * shifted positions, and OnRefreshDataListener for taps on the retry layer, which it receives
	 * as the view.
	 */
	public interface OnLoadListViewListener {
		public void OnLoadDataListener(int page, boolean isAppend);

		public void OnItemClickListener(AdapterView<?> parent, View view, int postion);

		public void OnRefreshDataListener(View View);
	}

	/**
	 * STATUS_DEFAULT is only the initial value and has no layer of its own.
	 */
	public enum LoadSelfRefListDataStatue {
		STATUS_DEFAULT, STATUS_LOADING, STATUS_ERROR, STATUS_EMPTY, STATUS_SUCCEED, STATUS_EXCEPTION
	}

	public Drawable getEmptyBg() {
		return this.emptyBg;
	}

	public Drawable getRefreshBg() {
		return this.refreshBg;
	}

	/**
	 * 刷新当前显示状态
	 */
	public void refreshStatus(LoadSelfRefListDataStatue stutus) {
		// Null and the current status are ignored; a host reports load results here, for example
		// STATUS_SUCCEED shows the list and STATUS_ERROR the retry layer.
		if (stutus != null) {
			if (stutus != this.mStatus) {
				// 状态改变时刷新显示
				this.showViewStatue(stutus);
			}
		}
	}

	public PullToRefreshListView getListView() {
		return this.mRefreshList;
	}

	public FrameLayout getRefreshContainer() {
		return refreshContainer;
	}

	public FrameLayout getEmptyContainer() {
		return this.emptyContainer;
	}

	public FrameLayout getExceptionContainer() {
		return this.exceptionContainer;
	}

	public FrameLayout getLoadingContainer() {
		return this.loadingContainer;
	}

	/**
	 * 结束刷新
	 */
	public void refreshComplete() {
		// Ends the pull indicator only while a refresh is in progress; otherwise it does nothing.
		if (null != mRefreshList && mRefreshList.isRefreshing()) {
			mRefreshList.onRefreshComplete();
		}
	}

	public void setRefreshBg(Drawable refreshBg) {
		if (refreshBg == null) {
			Logger.i("customview", "LoadListView.java---setRefreshBg()参数为null");
		} else {
			this.refreshBg = refreshBg;
			this.formatRefreshBg();
		}
	}

	/**
	 * Negative ids are logged and ignored; a non-negative id that fails to resolve sets refreshBg
	 * to null and leaves the current background in place.
	 */
	public void setRefreshBg(int refreshResId) {
		if (refreshResId < 0) {
			Logger.i("customview", "LoadListView.java---setRefreshBg()参数为-1");
		} else {
			this.refreshBg = getDrawable(refreshResId);
			this.formatRefreshBg();
		}
	}

	/**
	 * Rebuilds the retry layer with the new icon and caption; if the id fails to resolve, the
	 * field becomes null and the layer keeps its current content.
	 */
	public void setRefreshCompoundBg(int refreshCompoundResId, String refreshTxt) {
		if (refreshCompoundResId < 0) {
			Logger.i("customview", "LoadListView.java---setRefreshCompoundBg()参数refreshCompoundResId为-1");
		} else {
			this.refreshCompoundBg = getDrawable(refreshCompoundResId);
			this.formatCompound(refreshContainer, refreshTxt, this.refreshCompoundBg);
		}
	}

	public void setRefreshCompoundBg(int refreshCompoundResId, int refreshTxt) {
		this.setRefreshCompoundBg(refreshCompoundResId, getString(refreshTxt));
	}

	public void setEmptyBg(Drawable emptyBg) {
		if (emptyBg == null) {
			Logger.i("customview", "LoadListView.java---setRefreshBg()参数为null");
		} else {
			this.emptyBg = emptyBg;
			this.formatEmptyBg();
		}
	}

	/**
	 * Same rules as setRefreshBg(int), applied to the empty layer; a background that an icon has
	 * cleared is drawn behind that icon again.
	 */
	public void setEmptyBg(int emptyResId) {
		if (emptyResId < 0) {
			Logger.i("customview", "LoadListView.java---setRefreshBg()参数为-1");
		} else {
			this.emptyBg = getDrawable(emptyResId);
			this.formatEmptyBg();
		}
	}

	/**
	 * 设置空布局图标
	 */
	public void setEmptyCompoundBg(int emptyCompoundResId, String emptyTxt) {
		if (emptyCompoundResId < 0) {
			Logger.i("customview", "LoadListView.java---setEmptyCompoundBg()参数emptyCompoundResId为-1");
		} else {
			this.emptyCompoundBg = getDrawable(emptyCompoundResId);
			this.formatCompound(emptyContainer, emptyTxt, this.emptyCompoundBg);
		}
	}

	/**
	 * 设置空布局图标
	 */
	public void setEmptyCompoundBg(int emptyCompoundResId, int emptyTxtResId) {
		this.setEmptyCompoundBg(emptyCompoundResId, getString(emptyTxtResId));
	}

	/**
	 * Null is logged and ignored; otherwise the spinner drawable is swapped at once.
	 */
	public void setProgressBg(Drawable progressBg) {
		if (progressBg == null) {
			Logger.i("customview", "LoadListView.java---setProgressBg()参数为null");
		} else {
			this.progressBg = progressBg;
			this.formatProgressBar();
		}
	}

	public void setProgressBg(int progressId) {
		if (progressId < 0) {
			Logger.i("customview", "LoadListView.java---setProgressBg()参数为-1");
		} else {
			this.progressBg = getDrawable(progressId);
			this.formatProgressBar();
		}
	}

	/**
	 * Null or empty text is logged and the current text is kept.
	 */
	public void setExceptionTxt(String exceptionTxt) {
		if (TextUtils.isEmpty(exceptionTxt))
			Logger.i("customview", "LoadListView.java---setExceptionTxt()参数为null");
		else
			this.exceptionTxt.setText(exceptionTxt);
	}

	/**
	 * A negative id is ignored; TextView.setText throws if a non-negative id is not a string
	 * resource.
	 */
	public void setExceptionTxt(int exceptionTxtResId) {
		if (exceptionTxtResId < 0)
			Logger.i("customview", "LoadListView.java---setExceptionTxt()参数为-1");
		else
			this.exceptionTxt.setText(exceptionTxtResId);
	}

	public LoadSelfRefListDataStatue getmStatus() {
		return this.mStatus;
	}

	/**
	 * Replaces the BOTH mode set during construction, for example to turn off pull-up paging.
	 */
	public void setMode(Mode mode) {
		this.mRefreshList.setMode(mode);
	}
}
