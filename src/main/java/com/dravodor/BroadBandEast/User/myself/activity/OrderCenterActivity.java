/*
 * Hosts a four-tab order list. Each tab is a header view with a label and an underline, paired by
 * index with a page in a ViewPager. findViews collects the tab views, loads the labels and builds
 * one OrderListFragment per order type; setListener then labels the tabs and wires up clicks and
 * page changes. Tab clicks and swipes both go through updataTableLine, so only the selected tab's
 * underline shows. Payment results are handed to the fragment on the current page.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.MyFragmentPagerAdapter;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.myself.fragment.OrderListFragment;

import java.util.ArrayList;

/**
 * 订单中心
 */

public class OrderCenterActivity extends BaseNetWorkActivity implements ViewPager.OnPageChangeListener {

    /**
     * 表格位置对应的数量，其显示分别是全部，进行中，待缴费，已完成
     */
    private View[] mTableView;
    private TextView[] mTableButtons;
    private View[] mTableLines;
    private String[] mOrderTypeStringArr;
    /**
     * Sets the number of tabs; the view arrays, the labels and the fragment list are all indexed 0
     * to 3 by the same position.
     */
    private final int mTableSize = 4;

    /**
     * 表格对应的ViewPager,共四个Fragment
     */
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments;
    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;

    public static void Start(Context context, Intent intent) {
        Intent mIntent = new Intent(context, OrderCenterActivity.class);
        if (intent != null)
            mIntent.putExtras(intent);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_order_center;
    }

    @Override
    protected void findViews() {
        initTitleBarView(getString(R.string.order_center));
        super.findViews();
        mTableView = new View[mTableSize];
        mTableButtons = new TextView[mTableSize];
        mTableLines = new View[mTableSize];
        mTableView[0] = findViewById(R.id.table_order_center_one);
        mTableView[1] = findViewById(R.id.table_order_center_two);
        mTableView[2] = findViewById(R.id.table_order_center_three);
        mTableView[3] = findViewById(R.id.table_order_center_four);
        // Each tab view holds its own table_name and table_line children, so they are looked up
        // inside that tab rather than in the whole layout.
        mTableButtons[0] = mTableView[0].findViewById(R.id.table_name);
        mTableButtons[1] = mTableView[1].findViewById(R.id.table_name);
        mTableButtons[2] = mTableView[2].findViewById(R.id.table_name);
        mTableButtons[3] = mTableView[3].findViewById(R.id.table_name);
        mTableLines[0] = mTableView[0].findViewById(R.id.table_line);
        mTableLines[1] = mTableView[1].findViewById(R.id.table_line);
        mTableLines[2] = mTableView[2].findViewById(R.id.table_line);
        mTableLines[3] = mTableView[3].findViewById(R.id.table_line);
        mOrderTypeStringArr = getResources().getStringArray(R.array.order_page_type);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_order_center);
        setViewpager();
    }

    private void setViewpager() {
        //初始化Fragment
        mFragments = new ArrayList<>();
        // The order of these calls sets each page's index, which must match the tab order: all, in
        // progress, to be paid, finished.
        addFragment(OrderListFragment.OrderPageType.all);
        addFragment(OrderListFragment.OrderPageType.inservice);
        addFragment(OrderListFragment.OrderPageType.tobepay);
        addFragment(OrderListFragment.OrderPageType.finish);
        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mMyFragmentPagerAdapter);
        // A limit of 4 covers the 3 pages on either side of any page, so the ViewPager keeps every
        // fragment alive instead of destroying off-screen ones.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        updataTableLine(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            OrderListFragment mOrderListFragment;
            // Only a successful REQUEST_CODE_PAY result is passed on, and it goes to the fragment
            // of the page shown when the result arrives; other results go nowhere here.
            switch (requestCode) {
                case OrderListFragment.REQUEST_CODE_PAY:
                    mOrderListFragment = (OrderListFragment) mFragments.get(mViewPager.getCurrentItem());
                    mOrderListFragment.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    private void addFragment(OrderListFragment.OrderPageType mOrderPageType) {
        OrderListFragment mFrgament = new OrderListFragment();
        Bundle mBundle = new Bundle();
        // The order type reaches the fragment as a Serializable argument under the page_type key.
        mBundle.putSerializable("page_type", mOrderPageType);
        mFrgament.setArguments(mBundle);
        mFragments.add(mFrgament);
    }

    @Override
    protected void setListener() {
        mViewPager.setOnPageChangeListener(this);
        for (int i = 0; i < mTableView.length; i++) {
            mTableView[i].setOnClickListener(this);
            // Labels are read from order_page_type by index, so that array needs at least four
            // entries.
            mTableButtons[i].setText(mOrderTypeStringArr[i]);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < mTableView.length; i++) {
            // Moves the underline at once and switches the page; when the page actually changes,
            // onPageSelected sets the same underline again.
            if (v == mTableView[i]) {
                updataTableLine(i);
                mViewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * 更新表格的底部线选中状态
     *
     * @param position 0是全部状态， 1是进行中，2为待缴费， 3是已完成
     */
    private void updataTableLine(int position) {
        for (int i = 0; i < mTableLines.length; i++) {
            mTableLines[i].setVisibility(View.INVISIBLE);
        }
        mTableLines[position].setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the underline in step when the user swipes instead of tapping a tab.
        updataTableLine(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
