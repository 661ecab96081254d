/*
 * Collects a network account and password, checks them locally and submits them. Both must be
 * non-empty and 6 to 12 characters long. The request uses the literal code 4, and the success and
 * failure callbacks match that same 4. Success shows a toast and closes the screen, while failure
 * shows the error message.
 */
package com.dravodor.BroadBandEast.User.device.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.utils.Utils;

/**
 * @Description: 常规设置
 */
public class NetAccountSettingActivity extends BaseNetWorkActivity {
    private EditText mEtAccount;
    private EditText mEtPassword;
    private TextView mTvSave;

    /**
     * Plain start; no result is returned to the caller.
     */
    public static void Start(Context context, Intent extra) {
        Intent intent = new Intent(context, NetAccountSettingActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_ap_norm_set;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.ap_norm_set));
        mEtAccount = (EditText) findViewById(R.id.et_net_account);
        mEtPassword = (EditText) findViewById(R.id.et_net_password);
        mTvSave = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvSave)//保存
        {
            submit();
        }
    }

    /**
     * Checks run in order and only the first failing rule is shown: empty account, empty password,
     * account length, then password length. Bounds are inclusive, so "abc12" (5 characters) gets
     * the account-size toast while "abc123" passes.
     */
    private void submit() {
        String account = mEtAccount.getText().toString();
        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(account))
            Utils.showErrOrToast(mContext, getString(R.string.ap_net_account_hint));
        else if (TextUtils.isEmpty(password))
            Utils.showErrOrToast(mContext, getString(R.string.ap_net_password_hint));
        else if (account.length() < 6 || account.length() > 12)
            Utils.showErrOrToast(mContext, getString(R.string.ples_input_account_size));
        else if (password.length() < 6 || password.length() > 12)
            Utils.showErrOrToast(mContext, getString(R.string.ples_input_password_size));
        else {
            //提交修改
            ShowProgressDialog();
            // The literal 4 is the request code both callbacks below match on; changing it here
            // means changing it there too.
            getDeviceNetWork().setNetAccountAndPwd(4, account, password);
        }
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        // For code 4, success shows a toast and closes the screen; other codes get only base
        // handling.
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {
            case 4:
                Utils.showSuccessToast(mContext, getString(R.string.setting_success));
                finish();
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            case 4:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
        }
    }
}
