/*
 * Help screen about getting the device serial number, with a phone icon in the title bar that
 * places a support call through Utils.CallPhone. The same request code is used when placing the
 * call and when handling the permission result, so that answering the permission prompt leads to a
 * second call attempt.
 */
package com.dravodor.BroadBandEast.User.login.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.utils.Utils;

/**
 * 绑定帮助
 */

public class BundleHelperActivity extends BaseNetWorkActivity {
    /**
     * Request code passed to Utils.CallPhone and matched again in onRequestPermissionsResult;
     * changing one without the other breaks the retry.
     */
    public static final int REQUEST_CODE_CALL_PHONE = 1;
    private ImageView mIvCallPhone;

    public static void Start(Context context, Intent extra) {
        Intent intent = new Intent(context, BundleHelperActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_get_device_series_number;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.bundle_get_device_series_number));
        // The title bar's right-hand image slot is reused as the call button.
        mIvCallPhone = (ImageView) findViewById(R.id.iv_bt_title_bar_right_one);
        mIvCallPhone.setImageResource(R.mipmap.icon_call_phone);
        mIvCallPhone.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mIvCallPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mIvCallPhone) {
            Utils.CallPhone(this, "400-000-0000",REQUEST_CODE_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_CODE_CALL_PHONE:
                // The call is attempted again for this request code without inspecting
                // grantResults, so the retry runs whatever the user chose.
                Utils.CallPhone(this, "400-000-0000",REQUEST_CODE_CALL_PHONE);
                break;
        }
    }
}
