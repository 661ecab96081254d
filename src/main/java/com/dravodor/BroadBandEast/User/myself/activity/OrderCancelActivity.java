/*
 * Lets the user cancel an order by picking a reason and optionally typing a comment. The caller
 * starts it for a result, with the order id and its status in the extras; findViews reads them,
 * and formatViews shows the base price section for the two dispatched statuses. Tapping submit
 * asks for confirmation, then submit sends the checked reason's text with request code 53. On
 * success the screen closes the progress dialog, returns RESULT_OK and finishes; on failure it
 * shows the error message and stays open.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.utils.Utils;

/**
 * 取消订单界面
 */
public class OrderCancelActivity extends BaseNetWorkActivity implements TextWatcher {
    /**
     * 传递过来的订单id
     */
    public static final String KEY_ORDER_ID = "order_id";

    /**
     * 传递过来的订单状态
     */
    public static final String KEY_ORDER_TYPE = "order_type";

    /**
     * 待派单
     */
    public static final int CANCEL_TYPE_NOT_SEND_ENGINEER = 0;

    /**
     * 已派单
     */
    public static final int CANCEL_TYPE_SEND_ENGINEER = 1;

    /**
     * 待服务
     */
    public static final int CANCEL_TYPE_INT_ENGINEER = 2;

    /**
     * 当前订单状态
     */
    private int mCancelType = CANCEL_TYPE_NOT_SEND_ENGINEER;

    /**
     * The three reason choices; submit uses the label of the checked one as the cancel reason sent
     * with the request.
     */
    private RadioButton[] mButtons;
    private EditText mEtContent;
    private TextView mTvMaxLength;
    private TextView mTvSubmit;
    private LinearLayout mLayoutBasePrice;
    private LinearLayout mLayoutComment;

    private String orderId;

    /**
     * 请求码
     */
    public static final int REQUEST_CODE_CANCEL_ORDER = 10;

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_cancel_order;
    }

    /**
     * Copies the extras of mIntent, if given, so that KEY_ORDER_ID and KEY_ORDER_TYPE reach
     * findViews; the result comes back to activity under requesCode.
     */
    public static void Start(Activity activity , Intent mIntent , int requesCode){
        Intent intent = new Intent(activity,OrderCancelActivity.class);
        if(mIntent != null)
            intent.putExtras(mIntent);
        activity.startActivityForResult(intent,requesCode);
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.close_order));
        mButtons = new RadioButton[3];
        mButtons[0] = findViewById(R.id.rb_one);
        mButtons[1] = findViewById(R.id.rb_two);
        mButtons[2] = findViewById(R.id.rb_three);
        mEtContent = findViewById(R.id.et_content);
        mTvMaxLength = findViewById(R.id.tv_max_length);
        mTvSubmit = findViewById(R.id.tv_cancel);
        mLayoutBasePrice = findViewById(R.id.layout_base_price);
        mLayoutComment = findViewById(R.id.layout_comment);

        // orderId is null when the extra is missing, and a missing status falls back to the
        // not-yet-dispatched type.
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        mCancelType = getIntent().getIntExtra(KEY_ORDER_TYPE, CANCEL_TYPE_NOT_SEND_ENGINEER);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        // A status outside the three constants changes nothing, so the base price section keeps
        // the visibility the layout gives it.
        switch (mCancelType) {
            case CANCEL_TYPE_NOT_SEND_ENGINEER:
                mLayoutBasePrice.setVisibility(View.GONE);
                break;
            case CANCEL_TYPE_SEND_ENGINEER:
                mLayoutBasePrice.setVisibility(View.VISIBLE);
                break;
            case CANCEL_TYPE_INT_ENGINEER:
                mLayoutBasePrice.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvSubmit.setOnClickListener(this);
        mEtContent.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The submit view only opens a confirmation dialog; the request is sent from its positive
        // button, and the negative button just dismisses it.
        if (v == mTvSubmit) {
            new AlertDialog.Builder(mContext).setMessage("您确定要取消订单么?")

                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submit();
                        }
                    })
                    .setNegativeButton("取消",null)
                    .show();
        }
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        // 53 is the code that submit passes to orderCancel, so only that request's reply closes
        // this screen with RESULT_OK for the caller's onActivityResult.
        switch (requesCode) {
            case 53:
                Utils.showSuccessToast(mContext, getString(R.string.operation_success));
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            case 53:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
        }
    }

    /**
     * 提交取消订单
     */
    private void submit() {
        String mStr = mEtContent.getText().toString();
        String mType = "";
        // If several buttons report checked, the last one in array order wins; if none is checked,
        // mType stays empty and no request is sent or message shown.
        for (RadioButton mb : mButtons) {
            if (mb.isChecked()) {
                mType = mb.getText().toString();
            }
        }
        if(!TextUtils.isEmpty(mType)){
            ShowProgressDialog();
            getRepairNetWork().orderCancel(53 , orderId, mStr, mType);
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
        // Shows the current length against the 60-character label; for example, 12 typed
        // characters show 12/60字.
        mTvMaxLength.setText(s.length() + "/60字");
    }
}
