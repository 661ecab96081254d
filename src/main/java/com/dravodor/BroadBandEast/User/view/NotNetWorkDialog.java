/*
 * Cancelable dialog telling the user there is no network, with a button that opens the system
 * Wi-Fi settings. Only the single-argument constructor inflates the layout and stores the context
 * that setNetWork uses to start the settings screen.
 */
package com.dravodor.BroadBandEast.User.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;

/**
 * @Description 设置当前网络弹窗
 */

public class NotNetWorkDialog extends Dialog implements View.OnClickListener{

    private TextView mTvMessage;
    private TextView mTvSet;
    private ImageView mIvClose;
    private Context mContext;

    public NotNetWorkDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NotNetWorkDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NotNetWorkDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init(){
        setContentView(R.layout.layout_not_network);
        setCancelable(true);
        mTvMessage = (TextView) findViewById(R.id.tv_dialog_title);
        mTvSet = (TextView) findViewById(R.id.tv_set);
        mTvSet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the set button leaves the dialog open, so it is still there when the user
        // returns from settings.
        if(v == mTvSet){
            setNetWork();
        }
    }

    public void setNetWork() {
        // Settings.ACTION_WIFI_SETTINGS opens the platform's Wi-Fi settings screen.
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        mContext.startActivity(wifiSettingsIntent);
    }
}
