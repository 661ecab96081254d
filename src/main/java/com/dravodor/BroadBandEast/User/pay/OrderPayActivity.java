/*
 * Lets the user pay for an existing order. The caller passes an order id and total as extras, and
 * the screen builds three payment rows; tapping a row records the chosen pay type. Submitting
 * sends request 51 with the id and the type. On success, the response's second element goes to a
 * payment helper, together with the static handler. Payment outcomes arrive as handler messages,
 * which show a toast and, on success, set RESULT_OK and finish.
 */
package com.dravodor.BroadBandEast.User.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.smile.applibrary.utils.Logger;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.pay.alipay.PayResult;
import com.dravodor.BroadBandEast.User.pay.wechatpay.WechatPayeEntity;
import com.dravodor.BroadBandEast.User.utils.Utils;

/**
 * Description：订单支付页面
 */
public class OrderPayActivity extends BaseNetWorkActivity {

    //订单ID
    public static final String KEY_ORDER_ID = "order_id";
    //订单价格
    public static final String KEY_ORDER_TOTAL = "order_total";
    private TextView mTvSubmitPay;
    private TextView mTvTotal;
    /**
     * Parallel arrays indexed 0..2, one slot per payment row; the same index picks the icon, name,
     * detail, row view and radio image.
     */
    private int[] PayTypeIcon;
    private String[] PayTypeNames;
    private String[] PayTypeDetails;
    private View[] mViewLayout;
    private ImageView[] mRadioButtons;
    /**
     * Pay type sent to the server, always the row index plus one; findViews replaces the initial 1
     * with 2 by selecting row 1.
     */
    private int payType = 1;
    private String mOrderId;
    private String mOrderTotal;
    /**
     * Static, so code outside this instance can post payment results to it; each setListener call
     * replaces it with a handler bound to the newest activity.
     */
    public static Handler mHandler;

    /**
     * Copies every extra from the given Intent onto a fresh one aimed at this screen and opens it
     * for a result, so the caller sees RESULT_OK only after a successful payment.
     */
    public static void Start(Activity mContext, Intent bundle, int requestCode) {
        Intent intent = new Intent(mContext, OrderPayActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_pay;
    }

    /**
     * Reads the order id and total from the launch Intent; it must run after mTvTotal is looked
     * up, which is why findViews calls it last.
     */
    private void paserIntent() {
        mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
        mOrderTotal = getIntent().getStringExtra(KEY_ORDER_TOTAL);
        Logger.e("传入参数","mOrderId="+mOrderId+" mOrderTotal="+mOrderTotal);
        mTvTotal.setText(mOrderTotal+"元");
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.on_line_pay));
        mTvSubmitPay = (TextView) findViewById(R.id.tv_submit_pay);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
        // Both arrays are sized for the three rows below, and every loop in this class runs over
        // mViewLayout.length. Adding a row means growing these, the icon array and both string
        // arrays together.
        mViewLayout = new View[3];
        mRadioButtons = new ImageView[3];
        PayTypeIcon = new int[]{R.mipmap.icon_alipay_pay, R.mipmap.icon_wechat_pay, R.mipmap.icon_unionpay_pay};
        PayTypeNames = getResources().getStringArray(R.array.pay_type_name);
        PayTypeDetails = getResources().getStringArray(R.array.pay_type_detail);
        mViewLayout[0] = findViewById(R.id.layout_Alipay);
        mViewLayout[1] = findViewById(R.id.layout_wechat);
        mViewLayout[2] = findViewById(R.id.layout_Unionpay);
        for (int i = 0; i < mViewLayout.length; i++) {
            initPayView(i);
        }
        // Preselects the second row, so payType is 2 until the user taps another row.
        updataRadiobutton(1);
        paserIntent();
    }

    /**
     * Fills one row's name, detail and icon from the arrays at the same index, and keeps its radio
     * image for updataRadiobutton; the string arrays need at least three entries or this throws.
     */
    private void initPayView(int index) {
        TextView mTvName = (TextView) mViewLayout[index].findViewById(R.id.tv_name);
        TextView mTvDetail = (TextView) mViewLayout[index].findViewById(R.id.tv_detail);
        ImageView mIvIcon = (ImageView) mViewLayout[index].findViewById(R.id.iv_icon);
        mRadioButtons[index] = (ImageView) mViewLayout[index].findViewById(R.id.iv_radiobutton);
        mTvName.setText(PayTypeNames[index]);
        mTvDetail.setText(PayTypeDetails[index]);
        mIvIcon.setImageResource(PayTypeIcon[index]);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvSubmitPay.setOnClickListener(this);
        for (int i = 0; i < mViewLayout.length; i++) {
            mViewLayout[i].setOnClickListener(this);
        }
        // Message codes: 1 carries a raw result string that PayResult parses, 2 means success, 3
        // failure and 4 cancellation; any other code is ignored.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1: {
                        PayResult payResult = new PayResult((String) msg.obj);
                        payResult.getResult();

                        // Only status "9000" counts as paid; "8000" just reports that confirmation
                        // is pending and leaves the screen open for a later result.
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Utils.showSuccessToast(mContext,"支付成功");
                            // RESULT_OK is set before finish, so the activity that used Start
                            // learns the order was paid.
                            OrderPayActivity.this.setResult(RESULT_OK);
                            OrderPayActivity.this.finish();
                        } else {
                            // “8000”代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT)
                                        .show();

                            } else {
                                // 其他值判断为支付失败
                                Utils.showErrOrToast(mContext,"支付失败");
                            }
                        }
                        break;
                    }
                    case 2: {
                        Utils.showSuccessToast(mContext,"支付成功");
                        OrderPayActivity.this.setResult(RESULT_OK);
                        OrderPayActivity.this.finish();
                        break;
                    }
                    case 3: {
                        Utils.showErrOrToast(mContext,"支付失败");
                        break;
                    }
                    case 4: {
                        Utils.showErrOrToast(mContext,"取消支付");
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The submit button returns early; any other view is compared against each row, and a
        // match moves the selection.
        if (view == mTvSubmitPay) {
            submit();
            return;
        } else {
            for (int i = 0; i < mViewLayout.length; i++) {
                if (view == mViewLayout[i]) {
                    updataRadiobutton(i);
                }
            }
        }
    }

    /**
     * Clears every radio image, then marks one, so exactly one row is selected; e.g. tapping row 2
     * gives payType 3.
     */
    private void updataRadiobutton(int index) {
        for (int i = 0; i < mRadioButtons.length; i++) {
            mRadioButtons[i].setSelected(false);
        }
        mRadioButtons[index].setSelected(true);
        payType=index+1;
    }

    //提交支付
    private void submit() {
        ShowProgressDialog();
        // 51 is the request code matched in both network callbacks below.
        getSystemNetWork().createOrderPay(51,mOrderId,payType);
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode){
            case 51:
                // Only types 1 and 2 have a branch, so for payType 3 nothing follows once the
                // dialog closes. Type 1 passes obj[1] as a string with mHandler; type 2 casts
                // obj[1] to WechatPayeEntity.
                switch (payType){
                    case 1:
                        ITmainPayUtils.Alipany(this,mHandler,obj[1].toString());
                        break;
                    case 2:
                        ITmainPayUtils.wechatPay(mContext, (WechatPayeEntity) obj[1]);
                        break;
                }
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode){
            case 51:
                // Shows the server's message as it is; the screen stays open, so the user can
                // submit again.
                Utils.showErrOrToast(mContext,ErrorMessage);
                break;
        }
    }
}
