/*
 * Shows the outcome of a repair submission. KEY_RESULT_TYPE picks the success or network-error
 * layout, and KEY_ORDER_ID supplies the order that can be cancelled from here. The title-bar phone
 * icon and the phone text both start a call through Utils.CallPhone, and the permission callback
 * retries that call. The close-order button passes the order to OrderCancelActivity and finishes
 * this screen.
 */
package com.dravodor.BroadBandEast.User.repair.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.myself.activity.OrderCancelActivity;
import com.dravodor.BroadBandEast.User.utils.Utils;

public class SubmitRepairResultActivity extends BaseNetWorkActivity {

    /**
     * Intent extra keys read in findViews.
     */
    public static final String KEY_RESULT_TYPE = "result_type";
    public static final String KEY_ORDER_ID = "order_id";

    /**
     * Values for KEY_RESULT_TYPE; findViews has branches only for success and network error, so
     * RESULT_SUBMIT_FAIL leaves both layouts as the XML defines them.
     */
    public static final int RESULT_SUBMIT_SUCCESS = 1;

    public static final int RESULT_SUBMIT_NETWORK_ORRER = 2;

    public static final int RESULT_SUBMIT_FAIL = 3;

    private int mType = 0;

    private LinearLayout mLayoutSuccess;

    private LinearLayout mLayoutNetwowrkError;

    private TextView mTvCloseOrder;

    private TextView mTvPhone;

    /**
     * Order id from the launch intent, passed on to the cancel screen.
     */
    private String orderid;


    /**
     * Request code shared by the phone call and its permission prompt, and matched again in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_CALL_PHONE = 4;

    private ImageView mIvPhone;

    /**
     * Starts the screen without expecting a result; the bundle of extra, if any, is copied into
     * the intent.
     */
    public static void Start(Context context, Intent extra){
        Intent intent = new Intent(context,SubmitRepairResultActivity.class);
        if(extra != null){
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_submit_repair_result;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.onekey_repair));
        mLayoutSuccess = (LinearLayout) findViewById(R.id.layout_submit_success);
        mLayoutNetwowrkError = (LinearLayout) findViewById(R.id.layout_submit_network_error);
        mTvCloseOrder = (TextView) findViewById(R.id.tv_submit_repair_close_order);
        mTvPhone = (TextView) findViewById(R.id.tv_submit_repair_phone);

        // The phone action reuses the title bar's right-hand image view.
        mIvPhone = (ImageView) findViewById(R.id.iv_bt_title_bar_right_one);

        mIvPhone.setImageResource(R.mipmap.icon_call_phone);

        // A missing type extra falls back to the success layout.
        mType = getIntent().getIntExtra(KEY_RESULT_TYPE,RESULT_SUBMIT_SUCCESS);
        orderid = getIntent().getStringExtra(KEY_ORDER_ID);

        switch (mType){
            case RESULT_SUBMIT_SUCCESS:
                mLayoutSuccess.setVisibility(View.VISIBLE);
                mIvPhone.setVisibility(View.VISIBLE);
                mLayoutNetwowrkError.setVisibility(View.GONE);
                break;
            case RESULT_SUBMIT_NETWORK_ORRER:
                mLayoutSuccess.setVisibility(View.GONE);
                // The phone icon is hidden on the network-error layout, leaving mTvPhone as the
                // way to call.
                mIvPhone.setVisibility(View.GONE);
                mLayoutNetwowrkError.setVisibility(View.VISIBLE);

                break;
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvCloseOrder.setOnClickListener(this);
        mIvPhone.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view == mIvPhone){
            Utils.CallPhone(SubmitRepairResultActivity.this,
                    "400-000-0000",
                    REQUEST_CODE_CALL_PHONE);

        }else if(view == mTvPhone){
            Utils.CallPhone(SubmitRepairResultActivity.this,
                    "400-000-0000",
                    REQUEST_CODE_CALL_PHONE);
        }else if(view == mTvCloseOrder){
            // The cancel screen gets this order's id, which is null if the extra was missing,
            // together with CANCEL_TYPE_NOT_SEND_ENGINEER as the order type.
            Intent intent = new Intent();
            intent.putExtra("order_id"
                    ,orderid);
            intent.putExtra("order_type"
                    ,OrderCancelActivity.CANCEL_TYPE_NOT_SEND_ENGINEER);
            OrderCancelActivity.Start(SubmitRepairResultActivity.this,
                    intent,
                    OrderCancelActivity.REQUEST_CODE_CANCEL_ORDER);
            // Finishing removes this screen from the back stack, so leaving the cancel screen does
            // not return here.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        switch (requestCode){
            // When the prompt for REQUEST_CODE_CALL_PHONE returns, the call is attempted again
            // through the same helper.
            case REQUEST_CODE_CALL_PHONE:
                Utils.CallPhone(SubmitRepairResultActivity.this,
                        "400-000-0000",
                        REQUEST_CODE_CALL_PHONE);
                break;
        }
    }
}
