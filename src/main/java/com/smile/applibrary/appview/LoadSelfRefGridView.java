/*
 * A FrameLayout that stacks five full-size children (exception panel, empty panel, error/retry
 * panel, pull-to-refresh grid and loading panel) and switches their visibility to match a
 * LoadGridStatue held in mStatus. Construction builds the children, resolves drawables from XML
 * attributes or the static fallback ids, styles the panels, then enters the loading state. Pull
 * gestures on the grid and taps on the error panel update the shared page/isAppend pair and call
 * the OnLoadGridViewListener. The caller reports the result through refreshStatus and ends the
 * pull animation with refreshComplete.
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
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smile.applibrary.R;
import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase;
import com.smile.applibrary.appview.PullToRefresh.PullToRefreshGridView;
import com.smile.applibrary.screenadapter.ScreenAdapter;
import com.smile.applibrary.utils.Logger;

/**
 * 此控件：1.自带刷新功能 2.自带viewStatue更换状态功能
 * 此控件可控制显示状态：1.加载中 2.空数据 3.错误 4.成功获取 5.异常
 */
public class LoadSelfRefGridView extends FrameLayout implements PullToRefreshBase.OnRefreshListener2<GridView> {

    /**
     * Pull-to-refresh wrapper around the grid; it is the child made visible in STATUS_SUCCEED, and
     * the loading panel can be laid over it.
     */
    private PullToRefreshGridView mRefreshGrid;

    private FrameLayout emptyContainer;
    /**
     * Shown for STATUS_ERROR and doubles as a tap-to-retry target (see setListener).
     */
    private FrameLayout refreshContainer;
    private FrameLayout loadingContainer;
    private FrameLayout exceptionContainer;
    
    /**
     * Centered spinner inside loadingContainer; its indeterminate drawable comes from progressBg.
     */
    private ProgressBar loading;

    /** 刷新状态缺省图 */
    public static int refreshInitBg = -1;
    /** 空数据缺省图 */
    public static int emptyInitBg = -1;
    /** 等待缺省图 */
    public static int progressBarInitBg = -1;
    
    /**
     * Static fallback resource ids shared by every instance and read only in init, so changing
     * them affects views built afterwards. With -1, getDrawable catches the failed lookup and
     * returns null, meaning no image.
     */
    public static int emptyCompoundInitBg = -1;
    /**
     * String resource id for the text under the empty-state image; an unresolvable id becomes null
     * and then an empty label.
     */
    public static int emptyCompoundTxt = -1;

    /**
     * Fallback ids for the retry panel's image and text, used the same way as the empty-panel
     * pair.
     */
    public static int refreshCompoundInitBg = -1;
    public static int refreshCompoundTxt = -1;

    /** 刷新状态图 */
    private Drawable refreshBg = null;
    /** 空数据图 */
    private Drawable emptyBg = null;
    /** 等待状态图 */
    private Drawable progressBg = null;

    /**
     * Image placed above text in the empty panel; when non-null it replaces that panel's plain
     * background.
     */
    private Drawable emptyCompoundBg = null;
    /**
     * Not read from XML attributes; it comes only from refreshCompoundInitBg or
     * setRefreshCompoundBg.
     */
    private Drawable refreshCompoundBg = null;

    /**
     * Kept so getCompoundTextView can create TextViews after construction.
     */
    private Context context;

    /**
     * STATUS_DEFAULT has no panel of its own: it is the starting value, and showViewStatue routes
     * it (like STATUS_EXCEPTION) to the exception panel.
     */
    public static enum LoadGridStatue {
        STATUS_DEFAULT, STATUS_LOADING, STATUS_ERROR, STATUS_EMPTY, STATUS_SUCCEED, STATUS_EXCEPTION
    }

    /**
     * Current state; transitions to the same value are skipped by refreshStatus and checkStatue.
     */
    private LoadGridStatue mStatus;

    public LoadSelfRefGridView(Context context) {
        super(context);
        // With no AttributeSet, only the static fallback ids supply drawables.
        init(context, null);
    }

    public LoadSelfRefGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadSelfRefGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Children must exist before attributes are applied, because formatViews styles them.
        createView(context);

        TypedArray styleable = context.obtainStyledAttributes(attrs, R.styleable.com_smile_appview_LoadSelfRefGridView);

        emptyBg = styleable.getDrawable(R.styleable.com_smile_appview_LoadSelfRefGridView_emptyGridBackground);

        refreshBg = styleable.getDrawable(R.styleable.com_smile_appview_LoadSelfRefGridView_refreshGridBackground);

        progressBg = styleable.getDrawable(R.styleable.com_smile_appview_LoadSelfRefGridView_progressGridBackground);

        emptyCompoundBg = styleable.getDrawable(R.styleable.com_smile_appview_LoadSelfRefGridView_emptyGridCompound);
        // The TypedArray is recycled only after all four drawables are read.
        styleable.recycle();

        // An XML attribute wins; the static id is only a fallback, and a failed lookup leaves
        // null.
        if (emptyBg == null) {
            emptyBg = getDrawable(emptyInitBg);
        }
        if (refreshBg == null) {
            refreshBg = getDrawable(refreshInitBg);
        }
        if (progressBg == null) {
            progressBg = getDrawable(progressBarInitBg);
        }
        if (emptyCompoundBg == null) {
            emptyCompoundBg = getDrawable(emptyCompoundInitBg);
        }
        if(refreshCompoundBg == null){
            refreshCompoundBg = getDrawable(refreshCompoundInitBg);
        }
        
        // Applies plain backgrounds first, then the image-plus-text views, which clear those
        // backgrounds when an image exists.
        formatViews();        
        // Hides every child, so the grid is invisible and showLoading takes its showView branch
        // below.
        showView(null);
        // Any value other than LOADING lets the next call pass checkStatue; DEFAULT marks the
        // state as not yet set.
        mStatus = LoadGridStatue.STATUS_DEFAULT;
        showViewStatue(LoadGridStatue.STATUS_LOADING);
        setListener();
    }

    private void createView(Context context) {
        emptyContainer = new FrameLayout(context);
        exceptionContainer = new FrameLayout(context);
        refreshContainer = new FrameLayout(context);
        loadingContainer = new FrameLayout(context);
        mRefreshGrid = new PullToRefreshGridView(context);

        // All five children fill this view.
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        emptyContainer.setLayoutParams(containerParams);
        exceptionContainer.setLayoutParams(containerParams);
        refreshContainer.setLayoutParams(containerParams);
        loadingContainer.setLayoutParams(containerParams);
        mRefreshGrid.setLayoutParams(containerParams);

        loading = new ProgressBar(context);
        // The spinner is a square scaled by ScreenAdapter from a base width of 100.
        int width = ScreenAdapter.getIntance().computeWidth(100);
        LayoutParams loadingParams = new LayoutParams(width, width);
        loadingParams.gravity = Gravity.CENTER;
        loading.setLayoutParams(loadingParams);
        loadingContainer.addView(loading);
        
        exceptionTxt = new TextView(context);
        // The exception text reuses the spinner's centered square layout params.
        exceptionTxt.setLayoutParams(loadingParams);
        exceptionContainer.addView(exceptionTxt);

        // Order of addView sets drawing order: loadingContainer is added last so it draws above
        // the grid when both are visible.
        addView(exceptionContainer);
        addView(emptyContainer);
        addView(refreshContainer);
        addView(mRefreshGrid);
        addView(loadingContainer);
    }

    private void formatViews() {
        formatEmptyBg();
        formatRefreshBg();
        formatCompound(emptyContainer, emptyCompoundTxt, emptyCompoundBg);
        formatCompound(refreshContainer, refreshCompoundTxt, refreshCompoundBg);
        formatProgressBar();
    }

    private void formatEmptyBg() {
        if (emptyBg != null) {
            emptyContainer.setBackgroundDrawable(emptyBg);
        }
    }

    private void formatRefreshBg() {
        if (refreshBg != null) {
            refreshContainer.setBackgroundDrawable(refreshBg);
        }
    }

    private void setListener() {
        // BOTH enables pull-down (reload page 1) and pull-up (next page); setMode can override it.
        mRefreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshGrid.setOnRefreshListener(this);
        refreshContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while loading. A tap resets paging to page 1, not appending,
                // but calls onRefreshDataListener rather than onLoadDataListener, and does not
                // change the state.
                if (mStatus != LoadGridStatue.STATUS_LOADING) {
                    page = 1;
                    isAppend = false;
                    if (mOnRefreshDataListener != null) {
                        mOnRefreshDataListener.onRefreshDataListener(refreshContainer);
                    }
                }
            }
        });
        mRefreshGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items whose adapter id is -1 are not forwarded; position is passed unchanged.
                if (id != -1 && mOnRefreshDataListener != null) {
                    mOnRefreshDataListener.onItemClickListener(parent, view, position);
                }
            }
        });

    }

    private void formatProgressBar() {
        loading.setIndeterminateDrawable(progressBg);
    }

    /**
     * Repeating the current state does nothing; DEFAULT and EXCEPTION both fall to the default
     * branch.
     */
    private void showViewStatue(LoadGridStatue statue) {
        if (!checkStatue(statue)) {
            return;
        }
        switch (statue) {
        case STATUS_LOADING: {
            showLoading();
            break;
        }
        case STATUS_EMPTY: {
            showEmpty();
            break;
        }
        case STATUS_ERROR: {
            showError();
            break;
        }
        case STATUS_SUCCEED: {
            showSucceed();
            break;
        }
        default:
            showException();
            break;
        }
    }

    private void showException() {
        showView(exceptionContainer);
        mStatus = LoadGridStatue.STATUS_EXCEPTION;
    }

    private void showSucceed() {
        showView(mRefreshGrid);
        mStatus = LoadGridStatue.STATUS_SUCCEED;
    }

    private void showError() {
        showView(refreshContainer);
        mStatus = LoadGridStatue.STATUS_ERROR;
    }

    private void showEmpty() {
        showView(emptyContainer);
        mStatus = LoadGridStatue.STATUS_EMPTY;
    }

    /**
     * If the grid is already showing, the spinner is overlaid on it so existing items stay
     * visible; otherwise the spinner is shown alone. A later showView call hides the overlay
     * again.
     */
    private void showLoading() {
        if (mRefreshGrid.getVisibility() == View.VISIBLE) {
            loadingContainer.setVisibility(View.VISIBLE);
        } else {
            showView(loadingContainer);
        }
        mStatus = LoadGridStatue.STATUS_LOADING;
    }

    /**
     * INVISIBLE keeps every child in layout. Passing null leaves all five hidden.
     */
    private void showView(View view) {
        loadingContainer.setVisibility(View.INVISIBLE);
        emptyContainer.setVisibility(View.INVISIBLE);
        refreshContainer.setVisibility(View.INVISIBLE);
        mRefreshGrid.setVisibility(View.INVISIBLE);
        exceptionContainer.setVisibility(View.INVISIBLE);

        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private boolean checkStatue(LoadGridStatue runStatue) {
        if (runStatue == mStatus) {
            return false;
        }
        return true;
    }

    /**
     * Any lookup failure, such as the -1 defaults, is logged and yields null; callers read null as
     * "no drawable".
     */
    private Drawable getDrawable(int resid) {
        Drawable d = null;
        try {
            d = getResources().getDrawable(resid);
        } catch (Exception e) {
            Logger.i("customview", "LoadSelfRefListView.java-->getDrawable(int resid)方法参数不正确");
        }
        return d;
    }

    /**
     * Like getDrawable: a failed lookup gives null, which getCompoundTextView turns into an empty
     * label.
     */
    private String getString(int resid) {
        String str = null;
        try {
            str = getResources().getString(resid);
        } catch (Exception e) {
            Logger.i("customview", "LoadSelfRefListView.java-->getDrawable(int resid)方法参数不正确");
        }
        return str;
    }

    /**
     * @Description: 设置空数据或刷新图展示图片以及文字
     */
    private void formatCompound(FrameLayout container, String emptyTxt, Drawable d) {
        // Without an image nothing changes. Otherwise the container's children and background are
        // removed and replaced by a single centered image-over-text view.
        if (container != null && d != null) {
            container.removeAllViews();
            container.setBackgroundDrawable(null);
            TextView compoundTxtBg = getCompoundTextView(emptyTxt, d);
            if (compoundTxtBg != null) {
                container.addView(compoundTxtBg);
            }
        }
    }

    /**
     * @Description: 设置空数据或刷新图展示图片以及文字
     */
    private void formatCompound(FrameLayout container, int emptyTxt, Drawable d) {
        formatCompound(container, getString(emptyTxt), d);
    }

    /**
     * @return TextView，图片为null时返回null
     * @Description: 获取显示图片以及文字控件
     */
    private TextView getCompoundTextView(String txtStr, Drawable d) {
        // Null text is shown as an empty string, so an image can appear without a caption.
        if (txtStr == null) {
            txtStr = "";
        }
        TextView emptyCompoundTxtBg = null;
        if (d != null) {
            emptyCompoundTxtBg = new TextView(context);
            LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            loadingParams.gravity = Gravity.CENTER;
            emptyCompoundTxtBg.setLayoutParams(loadingParams);
            emptyCompoundTxtBg.setGravity(Gravity.CENTER);
            // Text size is in raw pixels, scaled by ScreenAdapter from 34; the padding below uses
            // 20 the same way.
            emptyCompoundTxtBg.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(34));
            emptyCompoundTxtBg.setTextColor(Color.parseColor("#dedede"));
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its intrinsic size first; without this the image could be drawn with zero size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // Only the top slot is filled, putting the image above the text.
            emptyCompoundTxtBg.setCompoundDrawables(null, d, null, null);
            emptyCompoundTxtBg.setCompoundDrawablePadding(ScreenAdapter.getIntance().computeWidth(20));
            emptyCompoundTxtBg.setText(txtStr);
        }
        return emptyCompoundTxtBg;
    }

    private OnLoadGridViewListener mOnRefreshDataListener;

    public void setOnLoadGridViewListener(OnLoadGridViewListener mOnRefreshDataListener) {
        this.mOnRefreshDataListener = mOnRefreshDataListener;
    }

    /**
     * Paging state shared by the pull handlers and the retry tap. Example: starting at page 1, two
     * pull-ups request (2, true) then (3, true), and a pull-down requests (1, false).
     */
    private boolean isAppend = false;
    private int page = 1;

    /**
     * onLoadDataListener receives pull requests, onRefreshDataListener receives retry taps, and
     * onItemClickListener receives grid item clicks.
     */
    public interface OnLoadGridViewListener {
        void onLoadDataListener(int page, boolean isAppend);

        void onRefreshDataListener(View view);

        void onItemClickListener(AdapterView<?> parent, View view, int position);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        page = 1;
        isAppend = false;
        onLoadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page number is increased before the listener is called, so the first pull-up asks
        // for page 2.
        page++;
        isAppend = true;
        onLoadData();
    }

    /**
     * Without a listener, a pull changes page and isAppend but no data is requested.
     */
    private void onLoadData() {
        if (mOnRefreshDataListener != null) {
            mOnRefreshDataListener.onLoadDataListener(page, isAppend);
        }
    }

    public Drawable getEmptyBg() {
        return emptyBg;
    }

    public Drawable getRefreshBg() {
        return refreshBg;
    }

    public void refreshStatus(LoadGridStatue status) {
        // Null and the current state are ignored. Passing STATUS_DEFAULT shows the exception panel
        // and sets the state to STATUS_EXCEPTION.
        if (status != null && status != mStatus) {
            showViewStatue(status);
        }
    }

    public PullToRefreshGridView getGridView() {
        return mRefreshGrid;
    }

    public FrameLayout getRefreshContainer() {
        return refreshContainer;
    }

    public FrameLayout getEmptyContainer() {
        return emptyContainer;
    }

    public FrameLayout getExceptionContainer() {
        return exceptionContainer;
    }

    public FrameLayout getLoadingContainer() {
        return loadingContainer;
    }

    /**
     * @Description: 设置完刷新状态，主要为刷新头部默认没有刷新完成
     */
    public void refreshComplete() {
        // Only ends the header/footer animation if a pull is in progress; it does not change
        // mStatus.
        if (mRefreshGrid != null && mRefreshGrid.isRefreshing()) {
            mRefreshGrid.onRefreshComplete();
        }
    }

    /**
     * @Description: 刷新状态下背景
     */
    public void setRefreshBg(Drawable refreshBg) {
        // Null is rejected so an existing background is never cleared this way; a non-null
        // drawable is applied at once.
        if (refreshBg == null) {
            Logger.i("customview", "LoadListView.java---setRefreshBg()参数为null");
            return;
        }
        this.refreshBg = refreshBg;
        formatRefreshBg();
    }

    /**
     * @Description: 刷新状态下背景
     */
    public void setRefreshBg(int refreshResId) {
        // Only negative ids are rejected. A non-negative id that fails to resolve sets refreshBg
        // to null, and formatRefreshBg then leaves the previous background on screen.
        if (refreshResId < 0) {
            Logger.i("customview", "LoadListView.java---setRefreshBg()参数为-1");
            return;
        }
        this.refreshBg = getDrawable(refreshResId);
        formatRefreshBg();
    }

    /**
     * @Description: 设置刷新页图文
     */
    public void setRefreshCompoundBg(int refreshCompoundResId, String refreshTxt) {
        // Rebuilds the retry panel's image and text. If the id does not resolve, formatCompound
        // does nothing and the old image-and-text view stays.
        if (refreshCompoundResId < 0) {
            Logger.i("customview", "LoadListView.java---setRefreshCompoundBg()参数refreshCompoundResId为-1");
            return;
        }
        this.refreshCompoundBg = getDrawable(refreshCompoundResId);
        formatCompound(refreshContainer, refreshTxt, refreshCompoundBg);
    }

    /**
     * @Description: 设置刷新页图文
     */
    public void setRefreshCompoundBg(int refreshCompoundResId, int refreshTxt) {
        // The text id goes through getString, so a bad id gives an empty caption rather than an
        // exception.
        setRefreshCompoundBg(refreshCompoundResId, getString(refreshTxt));
    }

    /**
     * @Description: 空数据状态下背景
     */
    public void setEmptyBg(Drawable emptyBg) {
        if (emptyBg == null) {
            Logger.i("customview", "LoadListView.java---setRefreshBg()参数为null");
            return;
        }
        this.emptyBg = emptyBg;
        formatEmptyBg();
    }

    /**
     * @Description: 空数据状态下背景
     */
    public void setEmptyBg(int emptyResId) {
        if (emptyResId < 0) {
            Logger.i("customview", "LoadListView.java---setRefreshBg()参数为-1");
            return;
        }
        this.emptyBg = getDrawable(emptyResId);
        formatEmptyBg();
    }

    /**
     * @Description: 设置空数据图文
     */
    public void setEmptyCompoundBg(int emptyCompoundResId, String emptyTxt) {
        // Same flow as setRefreshCompoundBg, applied to the empty panel.
        if (emptyCompoundResId < 0) {
            Logger.i("customview", "LoadListView.java---setEmptyCompoundBg()参数emptyCompoundResId为-1");
            return;
        }
        this.emptyCompoundBg = getDrawable(emptyCompoundResId);
        formatCompound(emptyContainer, emptyTxt, emptyCompoundBg);
    }

    /**
     * @Description: 设置空数据图文
     */
    public void setEmptyCompoundBg(int emptyCompoundResId, int emptyTxt) {
        setEmptyCompoundBg(emptyCompoundResId, getString(emptyTxt));
    }

    /**
     * @Description: 设置等待progress背景
     */
    public void setProgressBg(Drawable progressBg) {
        if (progressBg == null) {
            Logger.i("customview", "LoadListView.java---setProgressBg()参数为null");
            return;
        }
        // Applied immediately, even while the spinner is visible.
        this.progressBg = progressBg;
        formatProgressBar();
    }

    /**
     * @Description: 设置等待progress背景
     */
    public void setProgressBg(int progressId) {
        if (progressId < 0) {
            Logger.i("customview", "LoadListView.java---setProgressBg()参数为-1");
            return;
        }
        this.progressBg = getDrawable(progressId);
        formatProgressBar();
    }
    
    /**
     * Created in createView, so it is non-null once construction finishes.
     */
    private TextView exceptionTxt;
    
    public void setExceptionTxt(String txt) {
        // Null and "" are both rejected, so this overload cannot clear the text.
        if (TextUtils.isEmpty(txt)) {
            Logger.i("customview", "LoadListView.java---setExceptionTxt()参数为null");
            return;
        }
        exceptionTxt.setText(txt);
    }
    
    public void setExceptionTxt(int txtResId) {
        // Negative ids are rejected. A non-negative id is passed straight to TextView.setText, so
        // an unknown id raises Resources.NotFoundException instead of being logged.
        if (txtResId < 0) {
            Logger.i("customview", "LoadListView.java---setExceptionTxt()参数为-1");
            return;
        }
        exceptionTxt.setText(txtResId);
    }
    
    public LoadGridStatue getmStatus() {
        return mStatus;
    }
    
    /**
     * Replaces the BOTH mode set in setListener; for example, a mode without pull-up stops page
     * increments.
     */
    public void setMode(PullToRefreshBase.Mode mode) {
        mRefreshGrid.setMode(mode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reports the same size and state bits that FrameLayout just measured.
        setMeasuredDimension(getMeasuredWidthAndState(), getMeasuredHeightAndState());
    }

}
