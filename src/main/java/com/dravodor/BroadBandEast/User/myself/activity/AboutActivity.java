/*
 * About screen that shows the app name and the installed package's version name.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;

/**
 * 关于我们：应用名称和版本
 */
public class AboutActivity extends BaseNetWorkActivity {
    private TextView mTvAppName;
    private TextView mTvVersion;

    public static void Start(Context mContext, Intent intent) {
        Intent mIntent = new Intent(mContext, AboutActivity.class);
        if (intent != null) {
            mIntent.putExtras(intent);
        }
        mContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_about;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.about));
        mTvAppName = (TextView) findViewById(R.id.tv_about_app_name);
        mTvVersion = (TextView) findViewById(R.id.tv_about_version);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        mTvAppName.setText(getString(R.string.app_name));
        try {
            // Reads the package's own info; if that throws, only the version text is skipped and
            // the stack trace is printed.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The version label is followed directly by the version name, with nothing added
            // between them.
            mTvVersion.setText(getString(R.string.about_version) + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
