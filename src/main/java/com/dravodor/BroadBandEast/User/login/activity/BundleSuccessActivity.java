/*
 * Static screen shown after binding: it only sets its layout and title, with no listeners or
 * network calls.
 */
package com.dravodor.BroadBandEast.User.login.activity;

import android.content.Context;
import android.content.Intent;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;

/**
 * 绑定成功
 */

public class BundleSuccessActivity extends BaseNetWorkActivity {
    /**
     * Copies any extras into a new Intent for this screen; null gives none.
     */
    public static void Start(Context context, Intent extra) {
        Intent intent = new Intent(context, BundleSuccessActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_bundle_success;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.bundle_success));
    }
}
