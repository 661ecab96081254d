/*
 * Collects an administrator password in a full-screen popup and hands it to a caller-supplied
 * listener. The constructor inflates the layout, configures the window and wires the OK and Cancel
 * buttons, so the views exist before any setter runs. Callers open it with show(), which clears
 * any earlier entry. Pressing OK with text entered passes the text to SetAdminPwdListener and
 * closes the popup. Cancel only closes it.
 */
package com.dravodor.BroadBandEast.User.usermanager.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;

/**
 * @Description 输入管理密码
 */

public class InputAdminPwdDialog extends PopupWindow implements View.OnClickListener{

    private TextView mTvTitl;
    private EditText mEtContent;
    private TextView mTvOK;
    private TextView mTvCancel;

    private Context mContext;
    private View mContentView;

    /**
     * Invoked without a null check in setpwd, so a non-null listener must be passed to the
     * constructor.
     */
    private SetAdminPwdListener mSetAdminPwdListener;

    public InputAdminPwdDialog(Context mContext, SetAdminPwdListener setAdminPwdListener) {
        this.mContext = mContext;
        this.mSetAdminPwdListener = setAdminPwdListener;

        init();
        setListener();
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setPopTitle(String title) {
        // A null title keeps whatever text the layout already defines.
        if (title != null) {
            mTvTitl.setText(title);
        }
    }

    private void init() {
        mContentView = View.inflate(mContext, R.layout.layout_input_admin_pwd, null);
        mTvTitl = mContentView.findViewById(R.id.tv_dialog_title);
        mEtContent = mContentView.findViewById(R.id.et_dailog_speed);
        mTvOK = mContentView.findViewById(R.id.tv_dailog_ok);
        mTvCancel = mContentView.findViewById(R.id.tv_dailog_cancel);

        // 设置弹窗的View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable is needed so the EditText inside the popup can take keyboard input and the
        // popup handles back presses.
        this.setFocusable(true);
        this.setContentView(mContentView);
        // 设置弹窗窗体的背景

        ColorDrawable mColorDrawable = new ColorDrawable(0x44000000);
        this.setBackgroundDrawable(mColorDrawable);

        // 设置弹窗窗体动画效果
        this.setAnimationStyle(R.style.popWindow_set_speed_animation);
        this.update();

    }

    private void setListener() {
        mTvOK.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTvOK) {
            setpwd();
        } else if (v == mTvCancel) {
            dismiss();
        }
    }

    private void setpwd() {
        String pwd = mEtContent.getText().toString();
        // Empty input is ignored and the popup stays open, so the listener never receives an empty
        // string.
        if (!TextUtils.isEmpty(pwd)) {
            mSetAdminPwdListener.setAdminPwdResult(pwd);
            dismiss();
        }
    }

    public void show(View mParent) {
        // Clears the previous entry so a reopened popup never shows an old password.
        mEtContent.setText("");
        // 显示窗口
        this.showAtLocation(mParent, Gravity.CENTER, 0, 0);
    }

    public interface SetAdminPwdListener{
        public void setAdminPwdResult(String pwd);
    }
}
