/*
 * Lists the access points bound to the current account and opens DeviceDetailActivity for a tapped
 * row. Each onResume refetches the list, and the success callback refills the one shared mDataList
 * in place before notifying the adapter. The add button is shown only while no device is bound and
 * opens BundleActivity. mInstance exposes the live screen from getLayoutView until onDestroy.
 * Pulling to refresh in either direction only ends the refresh animation after a second.
 */
package com.dravodor.BroadBandEast.User.device.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase;
import com.smile.applibrary.utils.DateUtils;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.device.entity.DeviceEntity;
import com.dravodor.BroadBandEast.User.login.activity.BundleActivity;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import java.util.ArrayList;

/**
 * @Description: 设备管理，AP列表
 */
public class DeviceManagerActivity extends BaseNetWorkActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Built over mDataList, so refills must change that same list object for notifyDataSetChanged
     * to show them.
     */
    private PublicListViewAdapter<DeviceEntity> mAdapter;
    private PullAndLoadListView mListView;
    private ArrayList<DeviceEntity> mDataList = new ArrayList<>();
    /**
     * Set in getLayoutView and cleared in onDestroy, so it is null whenever no list screen is
     * alive.
     */
    public static DeviceManagerActivity mInstance;
    /**
     * Request code DeviceDetailActivity is started with.
     */
    public static final int REQUES_CODE_AP_DETAIL = 1;
    private TextView mTvAddDevice;//添加绑定设备

    public static void Start(Context context, Intent extra) {
        Intent intent = new Intent(context, DeviceManagerActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        mInstance = this;
        return R.layout.activity_ap_manager_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the add button when preferences report a bound device. This runs on every return
        // to the screen, for example after unbinding in the detail screen.
        mTvAddDevice.setVisibility(ITmanPreferences.isHasDevice() ? View.GONE : View.VISIBLE);
        //每次显示时重新请求设备列表
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }

    @Override
    protected void findViews() {
        initTitleBarView(getString(R.string.ap_manager_info));
        mListView = (PullAndLoadListView) findViewById(R.id.listview);
        mTvAddDevice = (TextView) findViewById(R.id.tv_bt_title_bar_right_one);
        mTvAddDevice.setText(getString(R.string.add));
        // Initial add-button state, decided by LoginUtils.checkBindDivce until the first list
        // reply or onResume updates it.
        mTvAddDevice.setVisibility(LoginUtils.checkBindDivce(mContext) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        // Binds each row with Chinese label prefixes and a bundling time formatted by DateUtils.
        mAdapter = new PublicListViewAdapter<DeviceEntity>(mContext, mDataList, R.layout.item_ap_info) {
            @Override
            public void setItemView(ViewHolder mViewHolder, final DeviceEntity entity) {
                TextView mTvName = (TextView) mViewHolder.getView(R.id.tv_app_name);
                TextView mTvModel = (TextView) mViewHolder.getView(R.id.tv_app_model);
                TextView mTvBundTime = (TextView) mViewHolder.getView(R.id.tv_app_bund_time);
                LinearLayout mLayoutView = (LinearLayout) mViewHolder.getView(R.id.layout_content);

                mTvName.setText("名称: " + entity.getDeviceName());
                mTvModel.setText("型号: " + entity.getDeviceVersion());
                mTvBundTime.setText("绑定时间: " + DateUtils.parserDateToString(entity.getBundlingTime()));

                // A new listener is set on every bind, replacing the old one, so a reused row view
                // opens the device now bound to it.
                mLayoutView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable(DeviceDetailActivity.KEY_AP_INFO, entity);
                        Intent intent = new Intent();
                        intent.putExtras(mBundle);
                        // Passes the entity serialized under KEY_AP_INFO and starts for result
                        // with REQUES_CODE_AP_DETAIL.
                        DeviceDetailActivity.Start(DeviceManagerActivity.this, intent, REQUES_CODE_AP_DETAIL);
                    }
                });

            }
        };
        mListView.setAdapter(mAdapter);
        // BOTH enables pull-down and pull-up gestures.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mListView.setOnRefreshListener(this);
        mTvAddDevice.setOnClickListener(this);
    }

    /**
     * Results from the detail screen are not read; coming back triggers onResume, which refetches
     * the list anyway.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void getData() {
        // The reply arrives in OnNetworkSuccess under REQUEST_CODE_GET_AP_LIST.
        ShowProgressDialog();
        getDeviceNetWork().getApList(BaseNetWork.REQUEST_CODE_GET_AP_LIST);
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onClick(android.view.View view) {
        super.onClick(view);
        if (view == mTvAddDevice) {
            //跳转到绑定设备
            BundleActivity.Start(mContext, null);
        }
    }


    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_GET_AP_LIST:///获取Ap列表
                // obj[0] is expected to be the device list for this request code; the cast is
                // unchecked.
                ArrayList<DeviceEntity> mlist = (ArrayList<DeviceEntity>) obj[0];
                // Clear then addAll keeps the adapter's list object. For example, three old rows
                // and a two-item reply leave exactly two rows.
                mDataList.clear();
                mDataList.addAll(mlist);
                // The empty hint and icon show only when the reply has zero devices.
                mListView.onEmpty(mDataList.size() == 0, "您还没有绑定路由器", R.mipmap.icon_empty_order_list);
                mTvAddDevice.setVisibility(LoginUtils.checkBindDivce(mContext) ? View.GONE : View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_GET_AP_LIST:///获取Ap列表
                // On failure the previous rows stay as they were, and only the message is shown.
                showToast(ErrorMessage);
                break;
        }
    }

}
