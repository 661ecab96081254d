/*
 * Shows a two-row menu whose rows open either ResetAdminPasswordActivity or ResetPasswordActivity.
 * Both rows reuse one item layout. findViews hides each row's item_value child, sets the label in
 * item_name and gives the row a pressed-state background. setListener routes both rows' clicks to
 * this activity, and onClick picks the target by comparing the clicked view with the stored row.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;

/**
 * 选择重置密码的页面
 *
 */
public class SelectResetPwdActivity extends BaseNetWorkActivity {
    private View mLayoutResetAdminPwd;
    private View mLayoutResetUserPwd;

    /**
     * Builds an explicit intent for this screen and copies any extras from i onto it; with a null
     * i the screen starts with no extras.
     */
    public static void Start(Context c, Intent i) {
        Intent intent = new Intent(c, SelectResetPwdActivity.class);
        if (null != i) {
            intent.putExtras(i);
        }
        c.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_select_reset_pwd;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.setting_item_reset_pwd));
        mLayoutResetAdminPwd = findViewById(R.id.layout_reset_admin_pwd);
        mLayoutResetUserPwd = findViewById(R.id.layout_reset_user_pwd);

        mLayoutResetAdminPwd.setBackgroundResource(R.drawable.seletor_white_button);
        mLayoutResetUserPwd.setBackgroundResource(R.drawable.seletor_white_button);

        mLayoutResetAdminPwd.findViewById(R.id.item_value).setVisibility(View.INVISIBLE);
        mLayoutResetUserPwd.findViewById(R.id.item_value).setVisibility(View.INVISIBLE);

        TextView mTvResetAdminPwd = (TextView) mLayoutResetAdminPwd.findViewById(R.id.item_name);
        TextView mTvResetUserPwd = (TextView) mLayoutResetUserPwd.findViewById(R.id.item_name);

        mTvResetAdminPwd.setText(getString(R.string.setting_reset_admin_pwd));
        mTvResetUserPwd.setText(getString(R.string.setting_reset_login_pwd));

    }

    @Override
    protected void setListener() {
        super.setListener();
        mLayoutResetAdminPwd.setOnClickListener(this);
        mLayoutResetUserPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Compares view identity against the two stored rows; a click from any other view does
        // nothing more after the base handler runs.
        if (v == mLayoutResetAdminPwd) {
            ResetAdminPasswordActivity.Start(mContext, null);
        } else if (v == mLayoutResetUserPwd) {
            ResetPasswordActivity.Start(mContext, null);
        }
    }
}
