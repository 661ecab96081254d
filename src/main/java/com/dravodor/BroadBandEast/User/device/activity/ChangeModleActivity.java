/*
 * Screen that switches a device between normal and whitelist mode, started for a result. It reads
 * the device id and current mode from the intent and marks the matching option. On a tap it sends
 * the new mode to the server, but only if that mode differs from the current one. The requested
 * mode waits in mNewMode until the server confirms it. Only then does mMode change, the marks
 * update, and the new mode become the result for the caller.
 */
package com.dravodor.BroadBandEast.User.device.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.Utils;

/**
 * @Description: 设备工作模式切换
 */
public class ChangeModleActivity extends BaseNetWorkActivity {
    public static final String KEY_DEVICE_MODE = "device_mode";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final int MODE_NORMAL = 0;//普通模式
    public static final int MODE_WHITE = 1;//白名单模式

    private View mLayoutNormal;
    private View mLayoutWhite;
    private ImageView mIvNormal;
    private ImageView mIvWhite;

    private String mDeviceId;
    /**
     * Mode confirmed by the server; starts as the mode passed in.
     */
    private int mMode;
    /**
     * Mode requested but not yet confirmed; copied into mMode only on success.
     */
    private int mNewMode;

    public static void Start(Activity context, Intent extra, int requestCode) {
        Intent intent = new Intent(context, ChangeModleActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        // Launched for a result so the caller can read the new mode back under KEY_DEVICE_MODE.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_change_modle;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.ap_modle_change));
        mLayoutNormal = findViewById(R.id.layout_modle_normal);
        mLayoutWhite = findViewById(R.id.layout_modle_white);
        mIvNormal = (ImageView) findViewById(R.id.iv_modle_normal);
        mIvWhite = (ImageView) findViewById(R.id.iv_modle_white);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        mDeviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        // Defaults to normal mode when the caller passes no mode.
        mMode = getIntent().getIntExtra(KEY_DEVICE_MODE, MODE_NORMAL);
        showMode();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mLayoutNormal.setOnClickListener(this);
        mLayoutWhite.setOnClickListener(this);
    }

    private void showMode() {
        // Exactly one option is marked for the two known modes; any other value leaves both
        // unmarked.
        mIvNormal.setSelected(mMode == MODE_NORMAL);
        mIvWhite.setSelected(mMode == MODE_WHITE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mLayoutNormal) {
            changeMode(MODE_NORMAL);
        } else if (view == mLayoutWhite) {
            changeMode(MODE_WHITE);
        }
    }

    private void changeMode(int mode) {
        // Tapping the option that is already active sends no request.
        if (mode == mMode)
            return;
        mNewMode = mode;
        ShowProgressDialog();
        getDeviceNetWork().setDeviceMode(BaseNetWork.REQUEST_CODE_CHANGE_DEVICE_MEDO, mDeviceId, mode);
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_CHANGE_DEVICE_MEDO:
                // For example, when the user switches a device from normal to whitelist, mNewMode
                // is 1, and only here does mMode become 1 and the whitelist mark turn on.
                mMode = mNewMode;
                showMode();
                //把新的模式返回给设备详情
                Intent intent = new Intent();
                intent.putExtra(KEY_DEVICE_MODE, mMode);
                // The result is only set, not delivered; the screen stays open until the user
                // leaves it.
                setResult(RESULT_OK, intent);
                Utils.showSuccessToast(mContext, getString(R.string.setting_success));
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            // A failed switch leaves mMode and the marks unchanged.
            case BaseNetWork.REQUEST_CODE_CHANGE_DEVICE_MEDO:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
        }
    }
}
