/*
 * Two-step password reset. The first page takes a phone number and an SMS code, with a get-code
 * button that counts down before it can be pressed again. The second page takes the new password
 * twice and submits phone, password and code together. The countdown runs on a Timer thread that
 * posts messages to a Handler created in setListener; the Handler changes the button text each
 * second and re-enables the button at the end. onDestroy cancels the timer and nulls the Handler,
 * which the timer loop checks every tick so it stops posting.
 */
package com.dravodor.BroadBandEast.User.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码
 */

public class FindPasswordActivity extends BaseNetWorkActivity {
    /**
     * Countdown tick message; arg1 carries the seconds left.
     */
    public static final int GET_CODE_TIME_ING = 0x01;
    /**
     * End-of-countdown message that restores the button text and re-enables it.
     */
    public static final int GET_CODE_TIME_FINISH = 0x02;

    private EditText mEtUserName, mEtCode;
    private TextView mTvGetCode;

    private TextView mTvNext, mTvSubmit;

    private LinearLayout mLlayoutOne, mLlayoutTwo;
    private EditText mEtPwd, mEtPwdTwo;

    /**
     * Start value of the countdown. The loop runs from 60 down to 0 inclusive, so the button shows
     * "(60)" first and "(0)" last, 61 ticks one second apart, before it is reset.
     */
    private int time = 60;
    private Handler mHandler;
    private Timer mTimer;

    public static void Start(Context context, Intent extra) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_find_password;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.user_nameger_reset_pwd));
        mLlayoutOne = (LinearLayout) findViewById(R.id.layout_one);
        mLlayoutTwo = (LinearLayout) findViewById(R.id.layout_two);

        mEtUserName = (EditText) findViewById(R.id.et_login_username);
        mEtCode = (EditText) findViewById(R.id.et_login_code);
        mTvGetCode = (TextView) findViewById(R.id.tv_login_get_code);

        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvSubmit = (TextView) findViewById(R.id.tv_reset_submit);

        mEtPwd = (EditText) findViewById(R.id.et_reset_pwd);
        mEtPwdTwo = (EditText) findViewById(R.id.et_reset_pwd_two);

        // The dialog cannot be dismissed with Back, so the user waits for the request to finish.
        mPogressDialog.setCancelable(false);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvNext.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        // This Handler must exist before getCode runs, since the countdown posts to it; it is
        // created here, in the same setup step that wires the click listeners.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case GET_CODE_TIME_ING:
                        // The label becomes the retry text plus the seconds left in brackets, e.g.
                        // "(42)".
                        mTvGetCode.setText(getString(R.string.more_get) + "(" + msg.arg1 + ")");
                        break;
                    case GET_CODE_TIME_FINISH:
                        mTvGetCode.setText(getString(R.string.get_code));
                        updataGetCodeButtonState(true);
                        break;

                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvNext) {
            nextPage();
        } else if (view == mTvSubmit) {
            resetPwd();
        } else if (view == mTvGetCode) {
            getCode();
        }
    }

    /**
     * 下一步
     */
    private void nextPage() {
        // Only emptiness is checked here; the code is not verified at this step but is sent later
        // with the new password in resetPwd.
        if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
            showToast(getString(R.string.ples_input_phone_number));
        } else if (TextUtils.isEmpty(mEtCode.getText().toString())) {
            showToast(getString(R.string.ples_input_code));
        } else {
            mLlayoutOne.setVisibility(View.GONE);
            mLlayoutTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        String pwd = mEtPwd.getText().toString();
        String pwdtwo = mEtPwdTwo.getText().toString();

        // Either password field being empty gives the same prompt; a mismatch is caught only when
        // both are filled.
        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.ples_input_password));
        } else if (TextUtils.isEmpty(pwdtwo)) {
            showToast(getString(R.string.ples_input_password));
        } else if (!pwd.equals(pwdtwo)) {
            showToast(getString(R.string.reset_pwd_not_identical));
        } else {
            String code = mEtCode.getText().toString();
            ShowProgressDialog();
            // Phone and code are read from the first page's fields, which still hold their values
            // while that page is hidden.
            getSystemNetWork().findPwd(BaseNetWork.REQUEST_CODE_RESET_PASSWORD, mEtUserName.getText().toString(), pwd, code);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
            showToast(getString(R.string.ples_input_phone_number));
        } else if (mEtUserName.getText().toString().length() != 11) {
            showToast(getString(R.string.phone_number_error));
        } else {
            String phoneNumber = mEtUserName.getText().toString();
            int type = 1;
            getSystemNetWork().getRegisterCode(BaseNetWork.REQUEST_CODE_GET_REGISTER_CODE, phoneNumber, type);
            // The countdown starts as soon as the request is sent, not when it succeeds, so the
            // button stays disabled for the full countdown even if the request fails.
            witeGetCodeTime();
        }
    }

    /**
     * 定时
     */
    private void witeGetCodeTime() {
        updataGetCodeButtonState(false);
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The loop runs on the timer's own thread and sleeps one second per tick; the
                // mHandler check lets it stop early once onDestroy has nulled the Handler.
                for (int i = time; i >= 0 && mHandler != null; i--) {
                    Message msg = new Message();
                    msg.what = GET_CODE_TIME_ING;
                    msg.arg1 = i;
                    mHandler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(GET_CODE_TIME_FINISH);
                }
            }
        }, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel stops further scheduled runs; a loop already running ends through its mHandler
        // null check instead.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHandler = null;
    }

    /**
     * 更新验证码获取按钮状态
     */
    private void updataGetCodeButtonState(boolean state) {
        // Disabled state uses a grey text colour and enabled state white, matching the login
        // button.
        mTvGetCode.setEnabled(state);
        if (state) {
            mTvGetCode.setTextColor(Color.WHITE);
        } else {
            mTvGetCode.setTextColor(0xFFB3B1B1);
        }
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_GET_REGISTER_CODE:
                //获取验证码
                showToast(getString(R.string.request_code_success_message));
                break;
            case BaseNetWork.REQUEST_CODE_RESET_PASSWORD:
                showToast(getString(R.string.reset_pwd_success));
                finish();
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);

        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_GET_REGISTER_CODE:
                //获取验证码
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
            case BaseNetWork.REQUEST_CODE_RESET_PASSWORD:
                Utils.showErrOrToast(mContext, ErrorMessage);
                // A failed reset shows the error and closes the screen, so the flow must be
                // started again; a failed code request keeps the screen open.
                finish();
                break;
        }
    }
}
