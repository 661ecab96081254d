/*
 * Shows a settings menu of five rows, each built from the same item layout with an item_name label
 * and an item_value view. findViews hides every item_value, gives each row a pressed-state
 * background, sets its label and creates the version-check dialog with this activity as its
 * listener. setListener sends all five row clicks to onClick. onClick opens the alarm, password
 * reset, help or feedback screen, or asks the dialog to check for a new version, whose message
 * comes back through checkVersionResult.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.view.CheckVersionUpdataDialog;

/**
 * 系统设置
 *
 */
public class SettingActivity extends BaseNetWorkActivity implements CheckVersionUpdataDialog.CheckVerionListener {
    private TextView mTvAlarm;
    private TextView mTvResetPwd;
    private TextView mTvHelper;
    private TextView mTvUpdate;
    private TextView mTvFoodBack;
    /**
     * Created once in findViews; its checkVersion call reports back through this activity's
     * CheckVerionListener methods.
     */
    private CheckVersionUpdataDialog mCheckVersionUpdataDialog;

    public static void Start(Context c, Intent i) {
        Intent intent = new Intent(c, SettingActivity.class);
        if (null != i) {
            intent.putExtras(i);
        }
        c.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_setting;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.setting));

        mCheckVersionUpdataDialog = new CheckVersionUpdataDialog(mContext);
        mCheckVersionUpdataDialog.setCheckVerionListener(this);
        // Each row is looked up by its own id first, and the label is then found inside that row,
        // because all rows share the item_name id.
        mTvAlarm = (TextView) findViewById(R.id.layoiut_setting_alarm).findViewById(R.id.item_name);
        mTvResetPwd = (TextView) findViewById(R.id.layoiut_setting_reset_pwd).findViewById(R.id.item_name);
        mTvHelper = (TextView) findViewById(R.id.layoiut_setting_helper).findViewById(R.id.item_name);
        mTvUpdate = (TextView) findViewById(R.id.layoiut_setting_updata_date).findViewById(R.id.item_name);
        mTvFoodBack = (TextView) findViewById(R.id.layoiut_setting_foodback).findViewById(R.id.item_name);

        // INVISIBLE hides the value slot but, unlike GONE, keeps its space in the row layout.
        findViewById(R.id.layoiut_setting_alarm).findViewById(R.id.item_value).setVisibility(View.INVISIBLE);
        findViewById(R.id.layoiut_setting_reset_pwd).findViewById(R.id.item_value).setVisibility(View.INVISIBLE);
        findViewById(R.id.layoiut_setting_helper).findViewById(R.id.item_value).setVisibility(View.INVISIBLE);
        findViewById(R.id.layoiut_setting_updata_date).findViewById(R.id.item_value).setVisibility(View.INVISIBLE);
        findViewById(R.id.layoiut_setting_foodback).findViewById(R.id.item_value).setVisibility(View.INVISIBLE);

        findViewById(R.id.layoiut_setting_alarm).setBackgroundResource(R.drawable.seletor_white_button);
        findViewById(R.id.layoiut_setting_reset_pwd).setBackgroundResource(R.drawable.seletor_white_button);
        findViewById(R.id.layoiut_setting_helper).setBackgroundResource(R.drawable.seletor_white_button);
        findViewById(R.id.layoiut_setting_updata_date).setBackgroundResource(R.drawable.seletor_white_button);
        findViewById(R.id.layoiut_setting_foodback).setBackgroundResource(R.drawable.seletor_white_button);

        mTvAlarm.setText(getString(R.string.setting_item_alarm));
        mTvResetPwd.setText(getString(R.string.setting_item_reset_pwd));
        mTvHelper.setText(getString(R.string.setting_item_helper));
        mTvUpdate.setText(getString(R.string.setting_item_updata));
        mTvFoodBack.setText(getString(R.string.setting_item_foodback));
    }


    /**
     * 对事件进行监听
     */
    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.layoiut_setting_alarm).setOnClickListener(this);
        findViewById(R.id.layoiut_setting_reset_pwd).setOnClickListener(this);
        findViewById(R.id.layoiut_setting_helper).setOnClickListener(this);
        findViewById(R.id.layoiut_setting_updata_date).setOnClickListener(this);
        findViewById(R.id.layoiut_setting_foodback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rows are matched by looking each id up again on every click and comparing view identity;
        // the first match wins.
        if (v == findViewById(R.id.layoiut_setting_alarm)) {
            AlarmActivity.Start(mContext, null);
        } else if (v == findViewById(R.id.layoiut_setting_reset_pwd)) {
            // The reset row opens ResetPasswordActivity directly rather than the selection screen
            // in SelectResetPwdActivity.
            ResetPasswordActivity.Start(mContext, null);
        } else if (v == findViewById(R.id.layoiut_setting_helper)) {
            HelperActivity.Start(mContext, null);
        } else if (v == findViewById(R.id.layoiut_setting_updata_date)) {
            // No screen is opened; the dialog performs the check, and any message arrives in
            // checkVersionResult(String).
            mCheckVersionUpdataDialog.checkVersion();
        } else if (v == findViewById(R.id.layoiut_setting_foodback)) {
            FoodBackActivity.Start(mContext, null);
        }
    }

    @Override
    public void checkVersionResult(String Messgae) {
        // Shows the dialog's message as a short toast.
        Toast.makeText(mContext, Messgae, Toast.LENGTH_SHORT).show();

    }

    /**
     * The no-argument result callback takes no action here.
     */
    @Override
    public void checkVersionResult() {

    }

}
