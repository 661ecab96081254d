/*
 * Shows a two-tab screen whose ViewPager holds a WhiteListFragment page and a GuestListFragment
 * page, each tab having a label and an underline view. Tab clicks and page swipes both go through
 * updataTableLine, so exactly one underline is visible and it matches the current page. The title
 * bar's right-hand text button sends an all-speed request to whichever fragment is the current
 * page. setListener relies on the arrays and the pager that findViews builds.
 */
package com.dravodor.BroadBandEast.User.netmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.MyFragmentPagerAdapter;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.netmanager.fragment.GuestListFragment;
import com.dravodor.BroadBandEast.User.netmanager.fragment.WhiteListFragment;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;

import java.util.ArrayList;

public class NetManagerActivity extends BaseNetWorkActivity implements
        ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;

    /**
     * Sizes both tab arrays; index i in mTableButtons, mTableLines and mFragments refers to the
     * same tab.
     */
    private final int mTableSize = 2;
    private TextView[] mTableButtons;
    private View[] mTableLines;

    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;
    private ArrayList<Fragment> mFragments;

    private TextView mTvAllSet;

    /**
     * Opens the screen only when LoginUtils.checkBindDivce returns true, and otherwise does
     * nothing; extras from a non-null intent are copied onto the new one.
     */
    public static void Start(Context context, Intent bundle) {
        if (LoginUtils.checkBindDivce(context)) {
            Intent intent = new Intent(context, NetManagerActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutView() {
        // The base result is discarded; the layout is always activity_net_manager.
        super.getLayoutView();
        return R.layout.activity_net_manager;
    }

    @Override
    protected void findViews() {
        initTitleBarView(getString(R.string.net_nameger));

        mTableButtons = new TextView[mTableSize];
        mTableLines = new View[mTableSize];
        mTableButtons[0] = (TextView) findViewById(R.id.tb_network_manager_one);
        mTableButtons[1] = (TextView) findViewById(R.id.tb_network_manager_two);
        mTableLines[0] = findViewById(R.id.line_network_manager_one);
        mTableLines[1] = findViewById(R.id.line_network_manager_two);
        // The title bar's right-side text view is reused as the all-set button and made visible.
        mTvAllSet = (TextView) findViewById(R.id.tv_bt_title_bar_right_one);
        mTvAllSet.setText(getString(R.string.net_nameger_all_set));
        mTvAllSet.setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) findViewById(R.id.vp_networ_manager);
        setViewpager();
    }

    private void setViewpager() {
        // The order of pages fixes the tab mapping: page 0 is the whitelist, matching
        // tb_network_manager_one, and page 1 is guests, matching tb_network_manager_two.
        mFragments = new ArrayList<Fragment>();
        mFragments.add(new WhiteListFragment());
        mFragments.add(new GuestListFragment());
        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mMyFragmentPagerAdapter);
        // The pager starts on page 0, so the first underline is shown to match.
        updataTableLine(0);
    }

    @Override
    protected void setListener() {
        // Swipes reach onPageSelected, which keeps the underline in step with the page.
        mViewPager.setOnPageChangeListener(this);
        for (int i = 0; i < mTableButtons.length; i++) {
            mTableButtons[i].setOnClickListener(this);
        }
        mTvAllSet.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvAllSet) {
            setAllSpeed();
        } else {
            for (int i = 0; i < mTableButtons.length; i++) {
                if (view == mTableButtons[i]) {
                    // The underline is updated at once; when setCurrentItem changes the page,
                    // onPageSelected repeats the same update.
                    updataTableLine(i);
                    mViewPager.setCurrentItem(i);
                }
            }
        }
    }

    private void setAllSpeed() {
        // Dispatches by the runtime type of the current page; a page of any other type makes the
        // click do nothing.
        if (mFragments.get(mViewPager.getCurrentItem()) instanceof GuestListFragment) {
            ((GuestListFragment) mFragments.get(mViewPager.getCurrentItem())).setAllSpeed();
        } else if (mFragments.get(mViewPager.getCurrentItem()) instanceof WhiteListFragment) {
            ((WhiteListFragment) mFragments.get(mViewPager.getCurrentItem())).setAllSpeed();
        }
    }

    /**
     * Hides every underline, then shows the one at index, which must lie in 0..mTableSize-1.
     */
    private void updataTableLine(int index) {
        for (int i = 0; i < mTableLines.length; i++) {
            mTableLines[i].setVisibility(View.INVISIBLE);
        }
        mTableLines[index].setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updataTableLine(position);
    }
}
