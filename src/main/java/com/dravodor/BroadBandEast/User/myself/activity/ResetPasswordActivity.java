/*
 * Changes the login password from the old password, a new one and its repeat. resetPwd checks them
 * in order, including a minimum length of 6 for the new password, and toasts the first failing
 * message. Only valid input sends request 28 through getSystemNetWork. A successful reply shows a
 * toast and closes the screen, and a failure shows the server's message.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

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
 * 修改密码
 */
public class ResetPasswordActivity extends BaseNetWorkActivity {
    private EditText mEtPwd;
    private EditText mEtPwdTwo;
    private TextView mTvSubmit;
    private EditText mEtOldPwd;
    public static final int GET_CODE_TIME_ING = 1;
    public static final int GET_CODE_TIME_FINISH = 2;

    /**
     * Copies the given intent's extras, if any, onto an explicit intent for this screen.
     */
    public static void Start(Context context, Intent Bundle) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        if (Bundle != null)
            intent.putExtras(Bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.user_nameger_reset_pwd));
        mEtPwd = (EditText) findViewById(R.id.et_reset_pwd);
        mEtPwdTwo = (EditText) findViewById(R.id.et_reset_pwd_two);
        mTvSubmit = (TextView) findViewById(R.id.tv_reset_submit);
        mEtOldPwd = (EditText) findViewById(R.id.et_reset_old_pwd);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (mTvSubmit == v) {
            resetPwd();
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        String oldpwd = mEtOldPwd.getText().toString();
        String pwd = mEtPwd.getText().toString();
        String pwdtwo = mEtPwdTwo.getText().toString();
        if (TextUtils.isEmpty(oldpwd)) {
            Utils.showErrOrToast(mContext, getString(R.string.ples_input_password_now));
        } else if (TextUtils.isEmpty(pwdtwo)) {
            Utils.showErrOrToast(mContext, getString(R.string.ples_input_new_password));
        } else if (pwd.length() < 6) {
            Utils.showErrOrToast(mContext, getString(R.string.ples_input_password_size));
        } else if (!pwd.equals(pwdtwo)) {
            Utils.showErrOrToast(mContext, getString(R.string.reset_pwd_not_identical));
        } else {
            ShowProgressDialog();
            // Code 28 tags the request so OnNetworkSuccess and OnNetworkFail can match the reply.
            getSystemNetWork().resetPwd(28, oldpwd, pwd);
        }
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        // Closes the progress dialog opened in resetPwd before the success toast and finish.
        CloseProgressDialog();
        switch (requesCode) {
            case 28:
                showToast(getString(R.string.reset_pwd_success));
                finish();
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            case 28:
                showToast(ErrorMessage);
                break;
        }
    }
}
