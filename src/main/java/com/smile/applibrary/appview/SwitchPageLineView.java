/*
 * Shows a row of tabs above a ViewPager of fragments, with a sliding underline that marks the
 * selected page. init reads the colors and the line drawable from XML attributes and inflates the
 * layout. setFragment then builds one TextView tab per fragment, sizes the line, attaches the
 * adapter and page listener, and highlights tab 0. Clicking a tab moves the pager, and the page
 * listener recolors the tabs and slides the line from the old index to the new one. count,
 * LineWidth and lineCurrentIndex are shared by setup and the listeners, so setTabView must be
 * called before setFragment for its template to apply.
 */
package com.smile.applibrary.appview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.applibrary.R;
import com.smile.applibrary.screenadapter.AppContext;
import com.smile.applibrary.screenadapter.ScreenAdapter;

import java.util.List;

/**
 * 切换界面的自定义辅助
 */
public class SwitchPageLineView extends LinearLayout {

    /**
     * Number of tabs. It starts at 2, and setFragment rejects a list shorter than the current
     * value, so the first call needs at least two fragments and a later call needs at least as
     * many as the previous one.
     */
    private int count = 2;

    private LinearLayout tabLayout;

    private ImageView lineView;

    private ViewPager mviewPager;

    /**
     * Width in pixels of the underline and of each animation step: the screen width divided by
     * count.
     */
    private int LineWidth;
    /**
     * Page the underline currently sits under; the next slide animation starts from this index.
     */
    private int lineCurrentIndex = 0;

    /**
     * Optional template from setTabView; each new tab copies its layout params, gravity and pixel
     * text size.
     */
    private TextView exampleTxt;

    private int tabNormalColor;
    private int tabSelectedColor;

    /**
     * Drawable for the underline, read from attributes; when null, the line is painted in the
     * selected-tab color instead.
     */
    private Drawable lineBackgraound;

    @SuppressLint("NewApi")
    public SwitchPageLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SwitchPageLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwitchPageLineView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * A missing color attribute reads as -1 and then falls back to black for normal tabs and red
     * for the selected tab. The TypedArray is recycled right after the three reads because nothing
     * uses it later.
     */
    private void init(Context context, AttributeSet attrs) {
        // 确认属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchPageLineView);
        tabNormalColor = array.getColor(R.styleable.SwitchPageLineView_tabNormalColor, -1);
        tabSelectedColor = array.getColor(R.styleable.SwitchPageLineView_tabSectecledColor, -1);
        lineBackgraound = array.getDrawable(R.styleable.SwitchPageLineView_lineBackground);
        array.recycle();
        if (tabNormalColor == -1)
            tabNormalColor = Color.BLACK;
        if (tabSelectedColor == -1)
            tabSelectedColor = Color.RED;
        // 初始化viewgroup
        inflate(context, R.layout.appview_switch_page, this);
        tabLayout = (LinearLayout) findViewById(R.id.switchPageTabContainer);
        // Replaces the params of the inflated tab container: full width, with height wrapped to
        // the tabs.
        LinearLayout.LayoutParams tabContainerParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tabLayout.setLayoutParams(tabContainerParames);
        lineView = (ImageView) findViewById(R.id.switchPageline);
        mviewPager = (ViewPager) findViewById(R.id.switchPageViewPager);
        // 确认线的样式
        if (lineBackgraound != null) {
            lineView.setBackgroundDrawable(lineBackgraound);
        } else {
            lineView.setBackgroundColor(tabSelectedColor);
        }
    }

    /**
     * 添加切换的Fragment界面，默认的TAB
     * 
     * @param fm     FragmentManager,父界面的FragmentManager
     * @param baseFragments  List<Fragment>, 切换的Fragment集合
     */
    public void setFragment(FragmentManager fm, List<Fragment> baseFragments) {
        // Ignores the call on a null manager or list, or on a list shorter than count.
        if (fm == null || baseFragments == null || baseFragments.size() < count) {
            return;
        }
        this.count = baseFragments.size();
        // Tabs are added before initLineView and before tab 0 is colored, because both depend on
        // the new count and on the new tab children.
        addTabLayout(tabLayout);
        initLineView();
        // 设置ViewPage
        mviewPager.setAdapter(new MyFragmentPagerAdapter(fm, baseFragments));
        mviewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Highlights tab 0 to match the pager's first page.
        setSelectedTabColor(getTextViewByIndex(0));
    }

    /**
     * 添加切换的Fragment界面
     * 
     * @param fm FragmentManager,父界面的FragmentManager
     * @param baseFragments List<Fragment>, 切换的Fragment集合
     * @param titles List<String>, 切换的TAB集合
     */
    public void setFragment(FragmentManager fm, List<Fragment> baseFragments, List<String> titles) {
        // Same checks as the two-argument version, and titles must have exactly one entry per
        // fragment. An empty title leaves that tab's text unset.
        if (fm == null || baseFragments == null || baseFragments.size() < count || baseFragments.size() != titles.size()) {
            return;
        }
        this.count = baseFragments.size();
        addTabLayout(tabLayout, titles);
        initLineView();
        // 设置ViewPage
        mviewPager.setAdapter(new MyFragmentPagerAdapter(fm, baseFragments));
        mviewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        setSelectedTabColor(getTextViewByIndex(0));
    }

    /**
     * 设置选中哪个Fragment
     * 
     * @param item TAB的序号，int
     */
    public void setCurrentItem(int item) {
        // Indexes outside 0..count-1 are ignored. A page change then reaches
        // MyOnPageChangeListener, which moves the line and recolors the tabs.
        if (item < 0 || item >= count) {
            return;
        }
        mviewPager.setCurrentItem(item);
    }

    /**
     * 获取Tab的容器
     * 
     * @return {@link LinearLayout}
     */
    public LinearLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * 设置Tab的文字内容
     * 
     * @param titles 数组的文字集合
     */
    public void setTabText(List<String> titles) {
        // Needs at least count titles and exactly one per existing tab child. Null or empty
        // entries keep that tab's current text.
        if (titles == null || titles.size() < count)
            return;
        if (titles.size() != tabLayout.getChildCount())
            return;
        for (int i = 0; i < titles.size(); ++i) {
            if (!TextUtils.isEmpty(titles.get(i))) {
                TextView textView = (TextView) tabLayout.getChildAt(i);
                textView.setText(titles.get(i));
            }
        }
    }

    /**
     * 设置Tab的样例，每个Tab按它的布局参数、对齐和字号新建
     * 
     * @param textView TextView,Tab中TextView的样例
     */
    public void setTabView(TextView textView) {
        // Only stores the template, so tabs built earlier keep their look; call this before
        // setFragment.
        if (textView != null) {
            exampleTxt = textView;
        }
    }

    /**
     * 设置Tab的高度，不能小于0
     * 
     * @param height int
     */
    public void setTabHeight(int height) {
        // Height is in pixels and replaces the params set in init, keeping full width; zero is
        // accepted.
        if (height >= 0) {
            LinearLayout.LayoutParams tabContainerParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            tabLayout.setLayoutParams(tabContainerParames);
        }
    }

    /**
     * 根据序号返回这个TAB上面的文本内容
     * 
     * @param index TAB的序号，int
     * @return {@link TextView}
     */
    public TextView getTextViewByIndex(int index) {
        // Bounded by count rather than by the number of children; returns null outside 0..count-1.
        if (index < 0 || index >= count)
            return null;
        return (TextView) tabLayout.getChildAt(index);
    }

    /**
     * 设置线条，GONE为隐藏，INVISIBLE为不可见，VISIBLE为可见
     * 
     * @param visibity int
     */
    public void setLineView(int visibity) {
        // The visibility constant is passed to the line unchecked.
        lineView.setVisibility(visibity);
    }

    /**
     * Adds one tab for each index 0..count-1. Each tab is tagged with its index and gets a click
     * listener that selects that page.
     */
    private void addTabLayout(LinearLayout tabLayout) {
        for (int i = 0; i < count; i++) {
            // 实例化textview
            TextView tvTabNew = createTabView();
            tvTabNew.setTag(i);
            tabLayout.addView(tvTabNew);
            tvTabNew.setOnClickListener(new MyOnClickListener(i));
        }
    }

    private void addTabLayout(LinearLayout tabLayout, List<String> title) {
        for (int i = 0; i < count; i++) {
            // 实例化textview
            TextView tvTabNew = createTabView();
            tvTabNew.setTag(i);
            tabLayout.addView(tvTabNew);
            tvTabNew.setOnClickListener(new MyOnClickListener(i));
            if (!TextUtils.isEmpty(title.get(i))) {
                tvTabNew.setText(title.get(i));
            }
        }
    }

    /**
     * Without a template, each tab has zero width and weight 1, so all tabs share the row equally.
     * It is also centered and single-line, with a pixel text size that ScreenAdapter computes from
     * 32.
     */
    private TextView createTabView() {
        TextView tabView = new TextView(this.getContext());
        if (exampleTxt != null) {
            if (exampleTxt.getLayoutParams() != null)
                tabView.setLayoutParams(exampleTxt.getLayoutParams());
            tabView.setGravity(exampleTxt.getGravity());
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, exampleTxt.getTextSize());
        } else {
            LinearLayout.LayoutParams tabParames = new LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            tabView.setLayoutParams(tabParames);
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(32));
            tabView.setSingleLine(true);
        }
        return tabView;
    }

    private void initLineView() {
        // Integer division: for example, 1080 px over 3 tabs gives 360 px per tab.
        LineWidth = AppContext.screenWidth / count;
        lineView.getLayoutParams().width = LineWidth;
        // The line height is the value ScreenAdapter computes from 3.
        lineView.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(3);
    }

    /**
     * Sets every tab child to the normal color, then paints the given tab in the selected color,
     * so only that tab stands out.
     */
    private void setSelectedTabColor(TextView textview) {
        int txtCount = tabLayout.getChildCount();// 获取子元素个数
        // 清除所有字体颜色

        for (int i = 0; i < txtCount; i++) {
            TextView view = (TextView) tabLayout.getChildAt(i);
            view.setTextColor(tabNormalColor);
        }
        // 设置textview颜色
        textview.setTextColor(tabSelectedColor);
    }

    /**
     * 界面切换的监听
     * 
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int index) {
            // The animation is built from the old lineCurrentIndex before it is updated below. For
            // example, moving from page 0 to page 2 with 360 px steps slides the line from 0 to
            // 720 px.
            Animation animation = new TranslateAnimation(LineWidth * lineCurrentIndex, LineWidth * index, 0, 0);
            TextView TxtView = getTextViewByIndex(index);
            setSelectedTabColor(TxtView);
            lineCurrentIndex = index;
            // Keeps the line drawn at the end position after the animation finishes, since its
            // layout position never changes.
            animation.setFillAfter(true);
            // The slide gets shorter as tabs are added: 600 / 3 = 200 ms.
            animation.setDuration(600 / count);
            lineView.startAnimation(animation);
        }

        /**
         * Drag progress is not tracked; the line only moves once a page is selected.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 界面切换的点击监听
     * 
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Only moves the pager; the recoloring and the line animation follow from the page
            // listener.
            mviewPager.setCurrentItem(index);
        }

    }

    /**
     * 页卡适配器
     * 
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments are served by position in list order, and the page count equals the list size.
         */
        private List<Fragment> fragmentsList;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentsList = fragments;
        }

        @Override
        public int getCount() {
            return this.fragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragmentsList.get(position);
        }

        /**
         * Delegates to the default behavior, which leaves existing pages in place when the data
         * changes.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}
