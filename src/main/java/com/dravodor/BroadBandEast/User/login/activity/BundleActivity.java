/*
 * Screen where the user types a device serial number and binds that device to the account using
 * the stored token, then moves on to setting the super admin password. Views are looked up in
 * findViews and wired in setListener. Every click comes to onClick, which picks an action by
 * comparing the clicked view: help opens the helper screen, the title-bar text skips binding, and
 * the bundle button sends the request. The server's answer comes back through OnNetworkSuccess or
 * OnNetworkFail, matched by the same request code the request was sent with.
 */
package com.dravodor.BroadBandEast.User.login.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.device.activity.DeviceManagerActivity;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.main.MainActivity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;
import com.dravodor.BroadBandEast.User.utils.Utils;

/**
 * 绑定
 */

public class BundleActivity extends BaseNetWorkActivity {
    private TextView mTvBundle;
    private TextView mTvHelper;
    private TextView mTvJump;

    private EditText mEtNumber;

    /**
     * Builds a fresh Intent for this screen and copies in any extras from the one given; passing
     * null starts it with no extras.
     */
    public static void Start(Context context, Intent extra) {
        Intent intent = new Intent(context, BundleActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        // The base call's return value is ignored; the layout id returned here is the one used.
        super.getLayoutView();
        return R.layout.activity_bundle;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.login_bundle));
        mTvBundle = (TextView) findViewById(R.id.tv_bundle);
        mTvHelper = (TextView) findViewById(R.id.tv_bundle_helper);

        // The title bar's right-hand text slot is reused as the skip button, so it is relabelled
        // and made visible here.
        mTvJump = (TextView) findViewById(R.id.tv_bt_title_bar_right_one);
        mTvJump.setText(getString(R.string.jump));
        mTvJump.setVisibility(View.VISIBLE);

        mEtNumber = (EditText) findViewById(R.id.et_device_series_number);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvBundle.setOnClickListener(this);
        mTvHelper.setOnClickListener(this);
        mTvJump.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvHelper) {
            BundleHelperActivity.Start(mContext, null);
        } else if (view == mTvJump) {
            jump();
        } else if (view == mTvBundle) {
            bundleDevice();
        }
    }

    /**
     * 跳过
     */
    private void jump() {
        // Main screen is opened only when DeviceManagerActivity.mInstance is null; otherwise this
        // screen just finishes and the user lands on the screen beneath it.
        if (DeviceManagerActivity.mInstance == null) {
            MainActivity.Start(mContext, null);
        }
        finish();
    }

    /**
     * 绑定设备
     */
    private void bundleDevice() {
        // The serial number is sent exactly as typed, even when it is empty.
        String SeriesBumber = mEtNumber.getText().toString();
        // The progress dialog opened here is closed in OnNetworkSuccess.
        ShowProgressDialog();
        getDeviceNetWork().BundDevice(BaseNetWork.REQUEST_CODE_BUNDLE_DEVICE, SeriesBumber, ITmanPreferences.getToken());
    }


    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_BUNDLE_DEVICE:
                // The text form of the first result object is saved through LoginUtils before
                // moving to the password screen, and this screen finishes so Back does not return
                // to it.
                LoginUtils.bindDeviceSetInfo(obj[0].toString());
                SetSuperAdminPwdActivity.Start(mContext, null);
                finish();
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);

        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_BUNDLE_DEVICE:
                // On failure the error is shown as a toast and the user stays here to retry.
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
        }
    }
}
