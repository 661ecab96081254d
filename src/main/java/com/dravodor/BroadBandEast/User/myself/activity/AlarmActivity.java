/*
 * Shows whether alarm notifications are on for the bound device and lets the user flip that switch
 * or open the recipient list. getData shows a progress dialog and asks the device network helper
 * for the alarm settings under request code 56. OnNetworkSuccess then fills in the recipient text
 * and the switch state from that reply. Tapping the switch flips its selected state first and then
 * sends the new state, so the view and the request always agree. Tapping the recipient row opens
 * AlarmSetListActivity.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;
import com.dravodor.BroadBandEast.User.utils.Utils;

public class AlarmActivity extends BaseNetWorkActivity {
    private ImageView mIvAlarmSwitch;
    private LinearLayout mLayoutAlarm;
    private TextView mTvAlarmUser;

    /**
     * Opens the screen only when LoginUtils.checkBindDivce returns true for the context; otherwise
     * the call does nothing. Extras from the optional Intent are copied onto the new one.
     */
    public static void Start(Context context, Intent Intent) {
        if (LoginUtils.checkBindDivce(context)) {
            Intent intent = new Intent(context, AlarmActivity.class);
            if (Intent != null) {
                intent.putExtras(Intent);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_alarm;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.setting_item_alarm));
        mLayoutAlarm = (LinearLayout) findViewById(R.id.layout_select_alarm);
        mLayoutAlarm.setBackgroundResource(R.drawable.seletor_white_button);
        mTvAlarmUser = (TextView) findViewById(R.id.tv_alarm_to_user);
        mIvAlarmSwitch = (ImageView) findViewById(R.id.iv_alarm_switch);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mIvAlarmSwitch.setOnClickListener(this);
        mLayoutAlarm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mIvAlarmSwitch) {
            updataAlarm();
        } else if (v == mLayoutAlarm) {
            AlarmSetListActivity.Start(mContext, null);
        }
    }

    /**
     * Sends "on" when the switch is selected and "of" when it is not, under request code 49.
     */
    private void setAlarmSwitch() {
        getDeviceNetWork().setAlarmSwitch(49, mIvAlarmSwitch.isSelected() ? "on" : "of");
    }

    /**
     * Flips the selection before calling setAlarmSwitch, so the value sent is the new one. For
     * example, a selected switch becomes unselected and "of" goes out.
     */
    private void updataAlarm() {
        if (mIvAlarmSwitch.isSelected()) {
            mIvAlarmSwitch.setSelected(false);
        } else {
            mIvAlarmSwitch.setSelected(true);
        }
        setAlarmSwitch();
    }

    @Override
    protected void getData() {
        ShowProgressDialog();
        getDeviceNetWork().getDeviceAlarm(56, ITmanPreferences.getDeviceId());
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        CloseProgressDialog();
        super.OnNetworkSuccess(requesCode, obj);
        switch (requesCode) {
            case 56:
                // obj[0] holds the recipient text and obj[1] the alarm state. The state is parsed
                // as an int, so a non-numeric value throws NumberFormatException.
                String User = obj[0].toString();
                int alarmState = Integer.parseInt(obj[1].toString());
                mTvAlarmUser.setText(User);
                // Only state 1 marks the switch selected; 0 or any other number leaves it off.
                mIvAlarmSwitch.setSelected(alarmState == 1);
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            case 56:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
        }
    }
}
