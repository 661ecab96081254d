/*
 * Stacks five full-size layers (an exception text, an empty-state panel, a tap-to-retry error
 * panel, a pull-to-refresh scroll view wrapping a content container, and a loading spinner) and
 * keeps one visible according to a LoadLayoutDataStatue. Callers add content to
 * getLayoutContainer, register an OnLoadLayoutListener, and after each load report the outcome
 * through refreshStatus and end the pull gesture with refreshComplete. Pulling down resets paging
 * to page 1; pulling up advances it; both hand page and isAppend to the listener. Backgrounds come
 * from XML attributes first, then from the static resource ids, which are read once in init and so
 * must be assigned before the view is constructed.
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.smile.applibrary.R;
import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase;
import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase.Mode;
import com.smile.applibrary.appview.PullToRefresh.PullToRefreshScrollView;
import com.smile.applibrary.screenadapter.ScreenAdapter;
import com.smile.applibrary.utils.Logger;

public class LoadSelfRefLayout extends FrameLayout implements PullToRefreshBase.OnRefreshListener2<ScrollView>{
	
	/**
	 * Static default resource ids shared by every instance; -1 means unset, and getDrawable(-1)
	 * fails, logs and yields null, so no default is applied.
	 */
	public static int refreshInitBg = -1;
	public static int emptyInitBg = -1;
	public static int progressBarInitBg = -1;
	public static int emptyCompoundInitBg = -1;
	/**
	 * String resource id for the empty panel's label, resolved through getString when the compound
	 * icon is built in formatViews.
	 */
	public static int emptyCompoundTxt = -1;
	public static int refreshCompoundInitBg = -1;
	public static int refreshCompoundTxt = -1;
	
	/** 让子布局充满变量 **/
	private static final int MATCH_PARENT = -1;
	/**
	 * Kept so getCompoundTextView can create TextViews after construction, for example from the
	 * public setters.
	 */
	private Context context;
	private Drawable emptyBg = null;
	private Drawable refreshBg = null;
	private PullToRefreshScrollView mScrollView;
	/**
	 * layoutContainer is the only child of mScrollView; the other four containers are direct
	 * children of this layout.
	 */
	private FrameLayout emptyContainer, exceptionContainer, refreshContainer, loadingContainer, layoutContainer;
	private TextView exceptionTxt;
	private ProgressBar loading;
	private Drawable progressBg = null;
	private OnLoadLayoutListener mOnRefreshDataListener;
	/**
	 * refreshCompoundBg has no XML attribute, so it comes only from refreshCompoundInitBg or
	 * setRefreshCompoundBg.
	 */
	private Drawable emptyCompoundBg = null, refreshCompoundBg = null;
	
	/**
	 * Status currently shown; showViewStatue does nothing when asked for this same status.
	 */
	private LoadLayoutDataStatue mStatus;

    /**
     * Both are reset by a pull-down or a retry tap, and page is incremented by a pull-up; they are
     * passed to OnLoadDataListener.
     */
    private boolean isAppend = false;//是否是加载更多操作
    private int page = 1;//当前第几页
	
	/**
	 * LoadListView展示数据的枚举
	 */
	public static enum LoadLayoutDataStatue {
		STATUS_DEFAULT, STATUS_LOADING, STATUS_ERROR, STATUS_EMPTY, STATUS_SUCCEED, STATUS_EXCEPTION
	}
	
	/**
	 * 监听用户下拉刷新和上提加载更多的接口
	 */
	public interface OnLoadLayoutListener {
		/**
		 * Receives the page to load and whether the result should be appended, for example (1,
		 * false) after a pull-down and (2, true) after the first pull-up.
		 */
		public void OnLoadDataListener(int page, boolean isAppend);
		/**
		 * Called with no arguments just before OnLoadDataListener on every pull.
		 */
		public void onLoadDataListener();
		/**
		 * Called only from a tap on the error panel, with page already reset to 1; it gets the
		 * tapped container rather than the page.
		 */
		public void onRefreshDataListener(View reloadView);
	}

	public LoadSelfRefLayout(Context context) {
		super(context);
		init(context, null);
	}
	
	public LoadSelfRefLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public LoadSelfRefLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	/**
	 * createView must run first, because formatViews and showView work on the containers it
	 * builds.
	 */
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		createView(context);
		// With null attrs, as from the one-argument constructor, no attribute is set and every
		// field falls back to its static default below.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadSelfRefLayout);
		emptyBg = array.getDrawable(R.styleable.LoadSelfRefLayout_emptyLayoutBackground);
        refreshBg = array.getDrawable(R.styleable.LoadSelfRefLayout_refreshLayoutBackground);
        progressBg = array.getDrawable(R.styleable.LoadSelfRefLayout_progressLayoutBackground);
        emptyCompoundBg = array.getDrawable(R.styleable.LoadSelfRefLayout_emptyLayoutCompound);
        array.recycle();
        // Each fallback stays null if the static id is -1 or invalid; the format methods then
        // leave that part unstyled.
        if(emptyBg == null) {
        	emptyBg = getDrawable(emptyInitBg);
        }
        if(refreshBg == null) {
        	refreshBg = getDrawable(refreshInitBg);
        }
        if(progressBg == null) {
        	progressBg = getDrawable(progressBarInitBg);
        }
        if(emptyCompoundBg == null) {
        	emptyCompoundBg = getDrawable(emptyCompoundInitBg);
        }
        if(refreshCompoundBg == null) {
        	refreshCompoundBg = getDrawable(refreshCompoundInitBg);
        }
		formatViews();
		showView(null);
		// Set to DEFAULT so the following request for LOADING differs from mStatus; with the
		// scroll view hidden, only the spinner is shown.
		mStatus = LoadLayoutDataStatue.STATUS_DEFAULT;
		showViewStatue(LoadLayoutDataStatue.STATUS_LOADING);
        setListener();
	}
	
	/**
	 * 创建所有view
	 * @param context
	 */
	private void createView(Context context) {
		emptyContainer = new FrameLayout(context);
		exceptionContainer = new FrameLayout(context);
		refreshContainer = new FrameLayout(context);
		loadingContainer = new FrameLayout(context);
		mScrollView = new PullToRefreshScrollView(context);
		layoutContainer = new FrameLayout(context);
		//设置FrameLayout.LayoutParams
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		emptyContainer.setLayoutParams(containerParams);
		exceptionContainer.setLayoutParams(containerParams);
		refreshContainer.setLayoutParams(containerParams);
		loadingContainer.setLayoutParams(containerParams);
		mScrollView.setLayoutParams(containerParams);
		layoutContainer.setLayoutParams(containerParams);
		mScrollView.addView(layoutContainer);
		//loading
		loading = new ProgressBar(context);
		// The spinner is a centred square whose side is ScreenAdapter's computeWidth(100);
		// exceptionTxt reuses the same params, so its text is confined to that box.
		int width = ScreenAdapter.getIntance().computeWidth(100);
		FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(width, width);
		loadingParams.gravity = Gravity.CENTER;
		loading.setLayoutParams(loadingParams);	
		loadingContainer.addView(loading);
		//exception
		exceptionTxt = new TextView(context);
		exceptionTxt.setLayoutParams(loadingParams);
		exceptionContainer.addView(exceptionTxt);
		//所有子view添加到整个布局中
		addView(exceptionContainer);
		addView(emptyContainer);
		addView(refreshContainer);
		addView(mScrollView);
		addView(loadingContainer);
	}
	
	/**
	 * 设置背景
	 */
    private void formatViews() {
        // Backgrounds are set before formatCompound, which clears the container's background
        // whenever a compound icon exists, so an icon overrides a plain background.
        formatEmptyBg();
        formatRefreshBg();
        formatCompound(emptyContainer, emptyCompoundTxt, emptyCompoundBg);
        formatCompound(refreshContainer, refreshCompoundTxt, refreshCompoundBg);
        formatProgressBar();
    }
    
    /**
     * 设置emptyContainer背景
     */
    private void formatEmptyBg() {
    	if(emptyBg != null) {
            emptyContainer.setBackground(emptyBg);
    	}
    }
    
    /**
     * 设置refreshContainer背景
     */
    private void formatRefreshBg() {
    	if(refreshBg != null) {
            refreshContainer.setBackground(refreshBg);
    	}
    }
	
	/**
	 * 设置监听
	 */
	private void setListener() {
		// BOTH enables pull-down and pull-up; setMode can narrow this later.
		mScrollView.setMode(Mode.BOTH);
		mScrollView.setOnRefreshListener(this);
        refreshContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps during loading are ignored, so a retry cannot start a second load. The
				// status is not changed here; the listener must call refreshStatus to show
				// loading.
				if(mStatus != LoadLayoutDataStatue.STATUS_LOADING) {
					page = 1;
					isAppend = false;
					if(mOnRefreshDataListener != null) {
						mOnRefreshDataListener.onRefreshDataListener(refreshContainer);
					}
				}
			}
		});
	}
	
	/**
	 * 设置progressBar背景
	 */
	private void formatProgressBar() {
		loading.setIndeterminateDrawable(progressBg);
	}
	
	/**
	 * 根据状态显示对应的view
	 */
	private void showViewStatue(LoadLayoutDataStatue statue) {
		if(checkStatue(statue)) {
			// The default branch handles STATUS_DEFAULT as well as STATUS_EXCEPTION, so both show
			// exceptionContainer and record STATUS_EXCEPTION.
			switch(statue) {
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
				default:
					showException();
					break;
			}
		}
	}
	
	/**
	 * 显示exceptionContainer
	 */
	private void showException() {
		showView(exceptionContainer);
		mStatus = LoadLayoutDataStatue.STATUS_EXCEPTION;
	}
	
	/**
	 * 显示mScrollView
	 */
	private void showSucceed() {
		showView(mScrollView);
		mStatus = LoadLayoutDataStatue.STATUS_SUCCEED;
	}
	
	/**
	 * 显示refreshContainer
	 */
	private void showError() {
		showView(refreshContainer);
		mStatus = LoadLayoutDataStatue.STATUS_ERROR;
	}
	
	/**
	 * 显示emptyContainer
	 */
	private void showEmpty() {
		showView(emptyContainer);
		mStatus = LoadLayoutDataStatue.STATUS_EMPTY;
	}
	
	/**
	 * 显示loadingContainer
	 */
	private void showLoading() {
		// When content is already showing, as on a reload after SUCCEED, the spinner is overlaid
		// and the content stays visible. Otherwise every other layer is hidden. A later status
		// change goes through showView, which hides the spinner again.
		if(mScrollView.getVisibility() == View.VISIBLE) {
			loadingContainer.setVisibility(View.VISIBLE);
		} else {
			showView(loadingContainer);
		}
		mStatus = LoadLayoutDataStatue.STATUS_LOADING;
	}
	
	/**
	 * 显示view
	 * @param view
	 */
	private void showView(View view) {
		// INVISIBLE rather than GONE, so hidden layers keep taking part in measure and layout.
		loadingContainer.setVisibility(View.INVISIBLE);
		emptyContainer.setVisibility(View.INVISIBLE);
		refreshContainer.setVisibility(View.INVISIBLE);
		mScrollView.setVisibility(View.INVISIBLE);
		exceptionContainer.setVisibility(View.INVISIBLE);
		if(view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 检查状态
	 * @param runStatue
	 * @return
	 */
	private boolean checkStatue(LoadLayoutDataStatue runStatue) {
		return runStatue != mStatus;
	}
	
	/**
	 * 通过资源id获取Drawable
	 * @param resid
	 * @return
	 */
	private Drawable getDrawable(int resid) {
		Drawable drawable = null;
		try {
			// Any failure, such as resid -1 or an unknown id, is caught and logged, and null is
			// returned.
			drawable = this.getResources().getDrawable(resid);
		} catch (Exception e) {
			Logger.i("customview", "LoadSelfRefListView.java-->getDrawable(int resid)方法参数不正确");
		}
		return drawable;
	}
	

	/**
	 * 通过资源id获取字符窜
	 * @param resid
	 * @return
	 */
	private String getString(int resid) {
		String emptyTxt = null;
		try {
			// Returns null on any lookup failure; getCompoundTextView then turns null text into an
			// empty label.
			emptyTxt = this.getResources().getString(resid);
		} catch (Exception e) {
			Logger.i("customview", "LoadSelfRefListView.java-->getDrawable(int resid)方法参数不正确");
		}
		return emptyTxt;
	}
	
	/**
	 * 设置文本和图标在上边
	 * @param frameLayout
	 * @param emptyTxt
	 * @param drawable
	 */
	private void formatCompound(FrameLayout frameLayout, String emptyTxt, Drawable drawable) {
		// A null drawable leaves the container exactly as it was, including any background set
		// earlier.
		if(frameLayout == null || drawable == null) return;
		// Previous children are removed, so repeated calls replace the label rather than stacking
		// new ones.
		frameLayout.removeAllViews();
		frameLayout.setBackground(null);
		frameLayout.addView(getCompoundTextView(emptyTxt, drawable));
	}

	/**
	 * 设置文本和图标在上边
	 * @param frameLayout
	 * @param emptyTxtResid
	 * @param drawable
	 */
	private void formatCompound(FrameLayout frameLayout, int emptyTxtResid, Drawable drawable) {
		formatCompound(frameLayout, getString(emptyTxtResid), drawable);
	}
	
	/**
	 * 创建TextView
	 * @param emptyTxt
	 * @param drawable
	 * @return
	 */
	private TextView getCompoundTextView(String emptyTxt, Drawable drawable) {
		// A null text still produces an icon-only label. A null drawable yields no view, but
		// formatCompound has already rejected that case.
		if(emptyTxt == null) {
			emptyTxt = "";
		}
		if(drawable == null) {
			return null;
		}
		TextView textView = new TextView(context);
		FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingParams.gravity = Gravity.CENTER;
		textView.setLayoutParams(loadingParams);	
		textView.setGravity(Gravity.CENTER);
		// Text size is given in raw pixels from computeWidth(34), and icon padding from
		// computeWidth(20).
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(34));
		textView.setTextColor(Color.parseColor("#dedede"));
		// setCompoundDrawables draws the drawable using its existing bounds, so they are set to
		// its intrinsic size here; without bounds the icon would not be drawn.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  
		textView.setCompoundDrawables(null, drawable, null, null);//只放上边  
		textView.setCompoundDrawablePadding(ScreenAdapter.getIntance().computeWidth(20));
		textView.setText(emptyTxt);
		return textView;
	}
	
	/**
	 * 调用该方法设置监听
	 */
	public void setOnLoadLayoutListener(OnLoadLayoutListener OnRefreshDataListener) {
		this.mOnRefreshDataListener = OnRefreshDataListener;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // For example, from page 3 a pull-down sets page 1 with isAppend false, and a pull-up then
        // sets page 2 with isAppend true.
        page = 1;
        isAppend = false;
        onLoadData();
	}

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        page++;
        isAppend = true;
        onLoadData();
    }

    /**
     * Nothing happens without a listener, but page and isAppend were already updated by the
     * caller.
     */
    private void onLoadData() {
        if(mOnRefreshDataListener != null) {
            mOnRefreshDataListener.onLoadDataListener();
            mOnRefreshDataListener.OnLoadDataListener(page, isAppend);
        }
    }
	
	//----------------------------------------------------------------导出数据------------------------------------------------------------------
	
	/**
	 * 返回emptyBg
	 * @return
	 */
	public Drawable getEmptyBg() {
		return emptyBg;
	}
	
	/**
	 * 返回refreshBg
	 * @return
	 */
	public Drawable getRefreshBg() {
		return refreshBg;
	}
	
	/**
	 * 刷新状态
	 * 
	 * @param statue
	 */
	public void refreshStatus(LoadLayoutDataStatue statue) {
		// A null status is ignored.
		if(statue != null && statue != mStatus) {
			showViewStatue(statue);
		}
	}
	
	/**
	 * 获得PullToRefreshScrollView
	 * @return
	 */
	public PullToRefreshScrollView getScrollView() {
		return mScrollView;
	}
	
	/**
	 * Callers add their content here. It is visible in STATUS_SUCCEED, and stays visible beneath
	 * the spinner when loading starts from that state.
	 */
	public FrameLayout getLayoutContainer() {
		return layoutContainer;
	}
	
	/**
	 * 获得refreshContainer
	 * @return
	 */
	public FrameLayout getRefreshContainer() {
		return refreshContainer;
	}
	
	/**
	 * 获得emptyContainer
	 * @return
	 */
	public FrameLayout getEmptyContainer() {
		return emptyContainer;
	}
	
	/**
	 * 获得exceptionContainer
	 * @return
	 */
	public FrameLayout getExceptionContainer() {
		return exceptionContainer;
	}
	
	/**
	 * 获得loadingContainer
	 * @return
	 */
	public FrameLayout getLoadingContainer() {
		return loadingContainer;
	}
	
	/**
	 * 设置下拉刷新完成
	 */
	public void refreshComplete() {
        // Ends the pull animation only while one is running, so it can be called after any load,
        // including one started by a retry tap.
        if(mScrollView != null && mScrollView.isRefreshing()) {
            mScrollView.onRefreshComplete();
        }
    }
	
	/**
	 * 设置刷新的错误界面背景
	 * @param refreshBg
	 */
	public void setRefreshBg(Drawable refreshBg) {
		if(refreshBg == null) {
			Logger.i("customview", "LoadListView.java---setRefreshBg()参数为null");
			return;
		}
		this.refreshBg = refreshBg;
		formatRefreshBg();
	}
	
	/**
	 * 设置刷新的错误界面背景
	 * @param refreshResId
	 */
	public void setRefreshBg(int refreshResId) {
		// Negative ids are rejected. A non-negative id that fails to resolve sets refreshBg to
		// null, and formatRefreshBg then leaves the old background in place.
		if(refreshResId < 0) {
			Logger.i("customview", "LoadListView.java---setRefreshBg()参数为-1");
			return;
		}
		refreshBg = getDrawable(refreshResId);
		formatRefreshBg();
	}
	
	/**
	 * 设置刷新的错误界面图标在文字上边
	 * @param refreshCompoundResId
	 * @param refreshTxt
	 */
	public void setRefreshCompoundBg(int refreshCompoundResId, String refreshTxt) {
		if(refreshCompoundResId < 0) {
			Logger.i("customview", "LoadListView.java---setRefreshCompoundBg()参数refreshCompoundResId为-1");
			return;
		}
		// If the lookup fails, formatCompound returns early and the container keeps its previous
		// label and background.
		refreshCompoundBg = getDrawable(refreshCompoundResId);
		formatCompound(refreshContainer, refreshTxt, refreshCompoundBg);
	}
	
	/**
	 * 设置刷新的错误界面图标在文字上边
	 * @param refreshCompoundResId
	 * @param refreshTxtResId
	 */
	public void setRefreshCompoundBg(int refreshCompoundResId, int refreshTxtResId) {
		setRefreshCompoundBg(refreshCompoundResId, getString(refreshTxtResId));
	}
	
	/**
	 * 设置为空的背景
	 * @param emptyBg
	 */
	public void setEmptyBg(Drawable emptyBg) {
		if(emptyBg == null) {
			Logger.i("customview", "LoadListView.java---setRefreshBg()参数为null");
			return;
		}
		this.emptyBg = emptyBg;
		formatEmptyBg();
	}
	
	/**
	 * 设置emptyContainer的背景
	 * @param emptyResId
	 */
	public void setEmptyBg(int emptyResId) {
		// Same handling as setRefreshBg(int): a bad non-negative id nulls emptyBg but keeps the
		// displayed background.
		if(emptyResId < 0) {
			Logger.i("customview", "LoadListView.java---setRefreshBg()参数为-1");
			return;
		}
		emptyBg = getDrawable(emptyResId);
		formatEmptyBg();
	}
	
	/**
	 * 设置空界面图标在文字上边
	 * @param emptyCompoundResId
	 * @param emptyTxt
	 */
	public void setEmptyCompoundBg(int emptyCompoundResId, String emptyTxt) {
		if(emptyCompoundResId < 0) {
			Logger.i("customview", "LoadListView.java---setEmptyCompoundBg()参数emptyCompoundResId为-1");
			return;
		}
		// A successful lookup replaces the empty panel's children and clears its background.
		emptyCompoundBg = getDrawable(emptyCompoundResId);
		formatCompound(emptyContainer, emptyTxt, emptyCompoundBg);
	}

	/**
	 * 设置空界面图标在文字上边
	 * @param emptyCompoundResId
	 * @param emptyTxtResId
	 */
	public void setEmptyCompoundBg(int emptyCompoundResId, int emptyTxtResId) {
		setEmptyCompoundBg(emptyCompoundResId, getString(emptyTxtResId));
	}
	
	
	/**
	 * 设置progressLayout的背景
	 * @param progressBg
	 */
	public void setProgressBg(Drawable progressBg) {
		if(progressBg == null) {
			Logger.i("customview", "LoadListView.java---setProgressBg()参数为null");
			return;
		}
		this.progressBg = progressBg;
		formatProgressBar();
	}
	
	/**
	 * 设置progressBar的背景
	 * @param progressId
	 */
	public void setProgressBg(int progressId) {
		if(progressId < 0) {
			Logger.i("customview", "LoadListView.java---setProgressBg()参数为-1");
			return;
		}
		// A failed lookup passes null to setIndeterminateDrawable.
		progressBg = getDrawable(progressId);
		formatProgressBar();
	}
	
	/**
	 * 设置exception的text
	 */
	public void setExceptionTxt(String exceptionTxtStr) {
		// Null or empty strings are ignored, so the text cannot be cleared this way.
		if(TextUtils.isEmpty(exceptionTxtStr)) {
			Logger.i("customview", "LoadListView.java---setExceptionTxt()参数为null");
			return;
		}
		exceptionTxt.setText(exceptionTxtStr);
	}
	
	/**
	 * 设置exception的text
	 */
	public void setExceptionTxt(int exceptionTxtResId) {
		if(exceptionTxtResId < 0) {
			Logger.i("customview", "LoadListView.java---setExceptionTxt()参数为-1");
			return;
		}
		// The id is resolved by TextView.setText(int), which throws if no such string exists.
		exceptionTxt.setText(exceptionTxtResId);
	}
	
	/**
	 * 获得当前状态
	 * @return
	 */
	public LoadLayoutDataStatue getmStatus() {
		return mStatus;
	}
	
	/**
	 * 设置下拉刷新样式
	 * @param mode
	 */
	public void setMode(Mode mode) {
		// Replaces the BOTH mode set in setListener; the pull callbacks above fire only for
		// directions the mode allows.
		mScrollView.setMode(mode);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
		// Re-applies the width and height, with their state bits, that FrameLayout just measured,
		// so the measured size is unchanged.
		setMeasuredDimension(getMeasuredWidthAndState(), getMeasuredHeightAndState());
	}
}
