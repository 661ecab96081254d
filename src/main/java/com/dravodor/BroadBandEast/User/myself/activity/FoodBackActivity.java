/*
 * A feedback screen: the title bar's right-hand button sends the text in the edit box with network
 * code 15, and a successful send shows a toast and closes the screen.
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

/**
 * 意见反馈页面
 */
public class FoodBackActivity extends BaseNetWorkActivity {
    private TextView mTvSave;
    private EditText mTvEditContent;

    public static void Start(Context mContext, Intent intent) {
        Intent mIntent = new Intent(mContext, FoodBackActivity.class);
        if (intent != null) {
            mIntent.putExtras(intent);
        }
        mContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_foodback;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.setting_item_foodback));

        // The submit button is the title bar's right-hand text button, shown only after this
        // setup.
        mTvSave = (TextView) findViewById(R.id.tv_bt_title_bar_right_one);
        mTvSave.setText(getString(R.string.submit));
        mTvSave.setVisibility(View.VISIBLE);
        mTvEditContent = (EditText) findViewById(R.id.et_food_back_content);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvSave) {
            submitFoodback();
        }
    }

    /**
     * Empty input does nothing; 1 to 14 characters shows a length toast; 15 or more sends.
     * Example: a 10-character text gets the toast, a 20-character one is sent. length() counts
     * UTF-16 units.
     */
    private void submitFoodback() {
        String mContent = mTvEditContent.getText().toString();
        if (!TextUtils.isEmpty(mContent)) {
            if (mContent.length() < 15) {
                showToast(getString(R.string.foodback_text_size));
            } else {
                ShowProgressDialog();
                getSystemNetWork().Foodback(15, mContent);
            }
        }
    }

    /**
     * Code 15 matches the request made in submitFoodback.
     */
    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {
        case 15:
            showToast(getString(R.string.submit_success));
            // The screen closes only after a successful send.
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
        case 15:
            // On failure the screen and the typed text stay so the user can resend.
            showToast(ErrorMessage);
            break;

        default:
            break;
        }
    }
}
