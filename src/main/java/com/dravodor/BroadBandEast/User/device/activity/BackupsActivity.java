/*
 * Screen that lists a device's saved setting backups and lets the user create a new one. The
 * device id arrives through the start intent. getData asks the device network layer for the backup
 * list, and a tap on the backup button sends a backup request. Both replies come back through
 * OnNetworkSuccess, keyed by request code: a list reply replaces the rows, and a backup success
 * shows a toast and then calls getData again. A failure of either request shows the error message.
 */
package com.dravodor.BroadBandEast.User.device.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.smile.applibrary.utils.DateUtils;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.device.entity.BackUpEntity;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.Utils;

import java.util.ArrayList;

/**
 * @Description: 设备设置备份列表，新建备份
 */
public class BackupsActivity extends BaseNetWorkActivity {
    /**
     * Intent extra key for the device id; callers put it in the Intent passed to Start.
     */
    public static final String KEY_DEVICE_ID = "device_id";

    private ListView mListView;
    private TextView mTvBackup;//立即备份
    private ArrayList<BackUpEntity> mDataList = new ArrayList<>();
    private PublicListViewAdapter<BackUpEntity> mAdapter;
    private String mDeviceId;

    /**
     * Copies any extras from the given intent into a new one aimed at this screen, so callers can
     * pass data without building the target intent themselves.
     */
    public static void Start(Context context, Intent extra) {
        Intent intent = new Intent(context, BackupsActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_backups;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.ap_backup));
        mListView = (ListView) findViewById(R.id.listview);
        mTvBackup = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        // A missing extra leaves the id null, and that null is then sent with both requests.
        mDeviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        // Each row shows only the backup time, formatted from the entity's creation date.
        mAdapter = new PublicListViewAdapter<BackUpEntity>(mContext, mDataList, R.layout.item_backup) {
            @Override
            public void setItemView(ViewHolder mViewHolder, BackUpEntity entity) {
                TextView mTvTime = (TextView) mViewHolder.getView(R.id.tv_backup_time);
                mTvTime.setText("备份时间: " + DateUtils.parserDateToString(entity.getCreateDate()));
            }
        };
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvBackup.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        ShowProgressDialog();
        getDeviceNetWork().getDeviceBackUp(BaseNetWork.REQUEST_CODE_GET_DEVICE_BACK_YP, mDeviceId);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvBackup) {
            ShowProgressDialog();
            getDeviceNetWork().backUpDeviceSetting(BaseNetWork.REQUEST_CODE_BACK_UP_DEVICE_SETTING, mDeviceId);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_GET_DEVICE_BACK_YP:
                // Clearing before adding makes a refresh replace the rows instead of appending to
                // them. The adapter holds this same list, so notifying it redraws the new rows.
                mDataList.clear();
                mDataList.addAll((ArrayList<BackUpEntity>) obj[0]);
                mAdapter.notifyDataSetChanged();
                break;
            case BaseNetWork.REQUEST_CODE_BACK_UP_DEVICE_SETTING:
                Utils.showSuccessToast(mContext, getString(R.string.ap_backup_success));
                //备份成功后刷新列表
                getData();
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            // Both request codes share the same error handling.
            case BaseNetWork.REQUEST_CODE_GET_DEVICE_BACK_YP:
            case BaseNetWork.REQUEST_CODE_BACK_UP_DEVICE_SETTING:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
        }
    }
}
