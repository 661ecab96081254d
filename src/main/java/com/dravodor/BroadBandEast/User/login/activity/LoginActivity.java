/*
 * Login screen taking a phone number and password, with a show-password toggle, links to the
 * register and reset screens, and a tappable user-agreement text. The activity is its own
 * TextWatcher on both fields, so every edit re-evaluates whether the login button is enabled.
 * login() then applies stricter checks before sending the request. On success the returned user is
 * saved, push is bound with the stored phone, the main screen is opened and this one finishes.
 */
package com.dravodor.BroadBandEast.User.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.main.MainActivity;
import com.dravodor.BroadBandEast.User.myself.entity.UserEntity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;
import com.dravodor.BroadBandEast.User.utils.ProtocolSpan;
import com.dravodor.BroadBandEast.User.utils.Utils;

/**
 * 登录
 */

public class LoginActivity extends BaseNetWorkActivity implements TextWatcher {
    private EditText mEtUserName, mEtPassword;

    private TextView mTvLogin, mTvRegister, mTvResetPwd;
    private ImageView mIvShowPwd;
    private TextView mTvUserAgreement;

    public static void Start(Context context, Intent extra) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets Start be called with a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_login;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.login));
        mEtUserName = (EditText) findViewById(R.id.et_login_username);
        mEtPassword = (EditText) findViewById(R.id.et_login_password);

        mTvLogin = (TextView) findViewById(R.id.tv_login_bt);
        mTvResetPwd = (TextView) findViewById(R.id.tv_reset_pwd);
        mIvShowPwd = (ImageView) findViewById(R.id.iv_login_show_pwd);

        mTvUserAgreement = (TextView) findViewById(R.id.tv_login_agreement);
        mTvRegister = ((TextView) findViewById(R.id.tv_bt_title_bar_right_one));
        mTvRegister.setText(getString(R.string.register_now));
        mTvRegister.setVisibility(View.VISIBLE);
        // The agreement line is built as hint text, then "<<", then the agreement title with a
        // clickable span over its whole length (from 0 to the string's length), then ">>".
        SpannableString styledText = new SpannableString(getString(R.string.login_user_agreement));
        ProtocolSpan mProtocolSpan = new ProtocolSpan(getString(R.string.login_user_agreement), mContext);
        styledText.setSpan(mProtocolSpan, 0, getString(R.string.login_user_agreement).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvUserAgreement.append(getString(R.string.login_user_agreement_hint));
        mTvUserAgreement.append("<<");
        mTvUserAgreement.append(styledText);
        mTvUserAgreement.append(">>");
        // LinkMovementMethod is needed for taps on the span to reach it; without it the text is
        // not clickable.
        mTvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Prefills the stored phone, or an empty field when none is stored.
        mEtUserName.setText(TextUtils.isEmpty(ITmanPreferences.getphone()) ? "" : ITmanPreferences.getphone());

        mPogressDialog.setCancelable(false);
        // The back arrow is hidden, so the title bar gives no way back out of login.
        mIvBack.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvResetPwd.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mIvShowPwd.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);

        // Both fields report to the same watcher; afterTextChanged reads both fields itself rather
        // than the Editable it is given.
        mEtUserName.addTextChangedListener(this);
        mEtPassword.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvLogin) {
            login();
        } else if (view == mIvShowPwd) {
            showPassword();
        } else if (view == mTvRegister) {
            RegisterActivity.Start(mContext, null);
        } else if (view == mTvResetPwd) {
            FindPasswordActivity.Start(mContext, null);
        }
    }

    /**
     * 登录
     */
    private void login() {
        String username = mEtUserName.getText().toString();
        String password = mEtPassword.getText().toString();
        // Checks run in order: empty phone, empty password, phone length exactly 11, then password
        // length from 6 to 12 inclusive. A 5- or 13-character password gets the size message.
        if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
            Utils.showErrOrToast(mContext, getString(R.string.ples_input_phone_number));
        } else if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
            Utils.showErrOrToast(mContext, getString(R.string.ples_input_password));
        } else if (mEtUserName.getText().toString().length() != 11) {
            Utils.showErrOrToast(mContext, getString(R.string.phone_number_error));
        } else if (mEtPassword.getText().toString().length() < 6 || mEtPassword.getText().toString().length() > 12) {
            Utils.showErrOrToast(mContext, getString(R.string.ples_input_password_size));
        } else {
            ShowProgressDialog();
            getSystemNetWork().Login(BaseNetWork.REQUEST_CODE_LOGIN, username, password);
        }
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();

        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_LOGIN:
                // The first result object is cast to UserEntity and saved; bindJpush then reads
                // the phone from preferences, after LoginSave has run.
                LoginUtils.LoginSave((UserEntity) obj[0]);
                //绑定JPUSH
                LoginUtils.bindJpush(mContext, ITmanPreferences.getphone());
                MainActivity.Start(mContext, null);
                finish();
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);

        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_LOGIN:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enables the button when both fields are non-empty and at least 6 characters long. This
        // is looser than login(): a 7-digit phone enables the button but login() rejects it for
        // not being 11 digits.
        if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
            updataLoginButtonState(false);
        } else if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
            updataLoginButtonState(false);
        } else if (mEtUserName.getText().toString().length() < 6) {
            updataLoginButtonState(false);
        } else if (mEtPassword.getText().toString().length() < 6) {
            updataLoginButtonState(false);
        } else {
            updataLoginButtonState(true);
        }
    }

    /**
     * 更新登录按钮状态
     */
    private void updataLoginButtonState(boolean state) {
        // Disabled state uses a grey text colour and enabled state white.
        mTvLogin.setEnabled(state);
        if (state) {
            mTvLogin.setTextColor(Color.WHITE);
        } else {
            mTvLogin.setTextColor(0xFFB3B1B1);
        }
    }

    /**
     * 显示密码
     */
    private void showPassword() {
        // The icon's selected state tracks visibility: selected means the password is shown, so a
        // click while selected masks it again and clears the selection.
        if (mIvShowPwd.isSelected()) {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEtPassword.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            mIvShowPwd.setSelected(false);
        } else {
            mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            mIvShowPwd.setSelected(true);
        }
    }
}
