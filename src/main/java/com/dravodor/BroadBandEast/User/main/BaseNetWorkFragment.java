/*
 * Fragment counterpart of BaseNetWorkActivity. It offers the same four network getters and a
 * reused toast, but sends ShowProgressDialog and CloseProgressDialog to the host activity's
 * dialog. The host must be a BaseNetWorkActivity, or those casts fail. Dialog calls take effect
 * only while setUserVisibleHint reports the fragment visible, so a page hidden in a pager cannot
 * open or close the shared dialog.
 */
package com.dravodor.BroadBandEast.User.main;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.smile.applibrary.BaseFragment;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.network.NetWorkDevice;
import com.dravodor.BroadBandEast.User.network.NetWorkRepair;
import com.dravodor.BroadBandEast.User.network.NetWorkSystem;
import com.dravodor.BroadBandEast.User.network.NetWorkUser;

/**
 * Fragment基类
 */
public class BaseNetWorkFragment extends BaseFragment implements
        View.OnClickListener, BaseNetWork.NetworkListener {

    /**
     * Mirrors getUserVisibleHint and stays false until setUserVisibleHint(true) is called.
     */
    private boolean isVisible;

    protected Context mContext;

    private Toast mToast;

    private String mToasMessage = "";

    /**
     * 1 系统网络接口
     */
    protected NetWorkSystem getSystemNetWork() {
        // Each getter builds a new object with this fragment as listener, so results reach
        // OnNetworkSuccess and OnNetworkFail here.
        return (new NetWorkSystem(mContext, this));
    }

    /**
     * 2 设备网络接口
     */
    protected NetWorkDevice getDeviceNetWork() {
        return (new NetWorkDevice(mContext, this));
    }

    /**
     * 3 故障(信息) 网络接口
     */
    protected NetWorkRepair getRepairNetWork() {
        return (new NetWorkRepair(mContext, this));
    }

    /**
     * 4 用户中心网络接口
     */
    protected NetWorkUser getUserNetWork() {
        return (new NetWorkUser(mContext, this));
    }

    @Override
    protected int getLayoutView() {
        // The network getters and showToast use this value, so it is null before getLayoutView
        // runs.
        mContext = this.getActivity();
        return 0;
    }

    @Override
    protected void populateData() {
        getData();
    }

    protected void getData() {

    }

    protected void CloseProgressDialog() {
        if (isVisible) {
            // getActivity returns null once the fragment is detached, and the null check skips the
            // call in that case.
            BaseNetWorkActivity activity = (BaseNetWorkActivity) getActivity();
            if (activity != null) {
                activity.CloseProgressDialog();
            }
        }
    }

    protected void ShowProgressDialog() {
        if (isVisible) {
            BaseNetWorkActivity activity = (BaseNetWorkActivity) getActivity();
            if (activity != null) {
                activity.ShowProgressDialog();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    protected void showToast(String message) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, mToasMessage, Toast.LENGTH_SHORT);
        }
        mToast.setText(message);
        mToast.show();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage,
            Object... obj) {
        // As in the activity, a failed request closes the host's progress dialog.
        CloseProgressDialog();
    }

}
