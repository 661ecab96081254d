/*
 * Collects and submits a one-key repair request. Company, phone and address are reloaded from
 * saved preferences each time the screen resumes. The service time comes from a date dialog, the
 * invoice title from a picker screen and a free-text remark from the edit box, and all of them
 * gather into one SubmitRepairEntity. Submitting checks connectivity and the required fields, then
 * sends the entity; on success it hands the returned order id to the result screen and closes. The
 * title bar's right icon dials a fixed service number.
 */
package com.dravodor.BroadBandEast.User.repair.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.myself.activity.ServerAddressActivity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.repair.entity.SubmitRepairEntity;
import com.dravodor.BroadBandEast.User.repair.view.HeadView;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;
import com.dravodor.BroadBandEast.User.utils.NetTypeUtil;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.ServerTimeDialog;

public class OneKeyRepairActivity extends BaseNetWorkActivity implements View.OnClickListener, ServerTimeDialog.SelectDateDialogListener, TextWatcher {
    private View mLayoutCompany;
    private View mLayoutPhone;
    private View mLayoutAddress;
    private View mLayoutServerTime;
    private View mLayoutTitle;
    private LinearLayout mLayoutEdittext;
    private TextView mTvSubmit;
    private TextView mTvCompanyName;
    private TextView mTvPhone;
    private TextView mTvAddress;
    private TextView mTvServerTime;
    private TextView mTvTitle;
    private EditText mEtContent;
    private ImageView mIvCallPhone;
    private HeadView mHeadView;
    /**
     * One entity gathers every field across callbacks. It lives as long as the activity, so values
     * chosen before leaving for another screen are still there on return.
     */
    private SubmitRepairEntity mSubmitRepairEntity = new SubmitRepairEntity();
    private ServerTimeDialog mServerDateDialog;
    private TextView mTvTextMax;

    /**
     * Opens the form only when LoginUtils.checkBindDivce approves the context, otherwise nothing
     * starts; any extras are copied onto the new Intent.
     */
    public static void Start(Context context, Intent bundle) {
        if(LoginUtils.checkBindDivce(context)) {
            Intent intent = new Intent(context, OneKeyRepairActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_one_key_repair;
    }

    @Override
    protected void findViews() {
        initTitleBarView(getString(R.string.onekey_repair));
        mHeadView = (HeadView) findViewById(R.id.one_key_repair_headview);
        mTvTextMax = (TextView) findViewById(R.id.tv_max_length);
        // The shared title bar's right icon becomes the call button handled in onClick.
        mIvCallPhone = (ImageView) findViewById(R.id.iv_bt_title_bar_right_one);
        mIvCallPhone.setImageResource(R.mipmap.icon_call_phone);
        mIvCallPhone.setVisibility(View.VISIBLE);

        mLayoutCompany = findViewById(R.id.one_key_company);
        // The rows reuse one item layout with key, value and arrow views. The arrow is hidden on
        // the company and phone rows, which get no click listener in setListener and are only
        // filled from preferences.
        mLayoutCompany.findViewById(R.id.item_arr).setVisibility(View.INVISIBLE);
        mTvCompanyName = (TextView) mLayoutCompany.findViewById(R.id.item_value);

        mLayoutPhone = findViewById(R.id.one_key_phone);
        mLayoutPhone.findViewById(R.id.item_arr).setVisibility(View.INVISIBLE);
        mTvPhone = (TextView) mLayoutPhone.findViewById(R.id.item_value);
        TextView mTvPhoneKey=(TextView) mLayoutPhone.findViewById(R.id.item_key);
        mTvPhoneKey.setText(getString(R.string.onekey_repair_phone));

        mLayoutAddress = findViewById(R.id.one_key_address);
        mTvAddress = (TextView) mLayoutAddress.findViewById(R.id.item_value);
        TextView mTvAddressKey=(TextView) mLayoutAddress.findViewById(R.id.item_key);
        mTvAddressKey.setText(getString(R.string.onekey_repair_address));

        mLayoutServerTime = findViewById(R.id.one_key_server_time);
        mTvServerTime = (TextView) mLayoutServerTime.findViewById(R.id.item_value);
        TextView mTvServerTimeKey=(TextView) mLayoutServerTime.findViewById(R.id.item_key);
        mTvServerTimeKey.setText(getString(R.string.onekey_repair_time));

        mLayoutTitle = findViewById(R.id.one_key_title);
        mTvTitle = (TextView) mLayoutTitle.findViewById(R.id.item_value);
        TextView mTvTitleKey=(TextView) mLayoutTitle.findViewById(R.id.item_key);
        mTvTitleKey.setText(getString(R.string.onekey_repair_title));

        mLayoutEdittext = (LinearLayout) findViewById(R.id.one_key_edit_layout);
        mEtContent = (EditText) findViewById(R.id.et_one_key_repair_content);
        mTvSubmit = (TextView) findViewById(R.id.one_key_submit);
        // The dialog reports the picked time back through selectDateResult.
        mServerDateDialog=new ServerTimeDialog(mContext);
        mServerDateDialog.setSelectDateDialogListener(this);
        // The user cannot dismiss the progress dialog, so the form stays blocked until
        // CloseProgressDialog runs.
        mPogressDialog.setCancelable(false);
    }

    @Override
    protected void setListener() {
        mTvSubmit.setOnClickListener(this);
        mLayoutEdittext.setOnClickListener(this);
        mLayoutAddress.setOnClickListener(this);
        mLayoutServerTime.setOnClickListener(this);
        mLayoutTitle.setOnClickListener(this);
        mIvCallPhone.setOnClickListener(this);
        mEtContent.addTextChangedListener(this);
    }

    /**
     * Refreshes the form from preferences and from the entity. It runs from onResume, so a new
     * address chosen in ServerAddressActivity, or a title set in onActivityResult, shows on
     * return. The address row shows the saved address text, but the entity stores only the address
     * id.
     */
    private void setData() {
        if (!TextUtils.isEmpty(ITmanPreferences.getCompany())) {
            mTvCompanyName.setText(ITmanPreferences.getCompany());
            mSubmitRepairEntity.setCompanyName(mTvCompanyName.getText().toString());
        }
        if (!TextUtils.isEmpty(ITmanPreferences.getphone())) {
            mTvPhone.setText(ITmanPreferences.getphone());
            mSubmitRepairEntity.setMobile(mTvPhone.getText().toString());
        }
        if (!TextUtils.isEmpty(ITmanPreferences.getAddressID())) {
            mTvAddress.setText(ITmanPreferences.getAddress());
            mSubmitRepairEntity.setServiceAddressId(ITmanPreferences.getAddressID());
        }
        // An empty time or invoice title falls back to a placeholder text instead of a blank
        // label.
        if (TextUtils.isEmpty(mSubmitRepairEntity.getAppointDate())) {
            mTvServerTime.setText("选择服务时间");
        } else {
            mTvServerTime.setText(mSubmitRepairEntity.getAppointDate());
        }
        if (TextUtils.isEmpty(mSubmitRepairEntity.getInvoiceTitle())) {
            mTvTitle.setText("不需要发票");
        } else {
            mTvTitle.setText(mSubmitRepairEntity.getInvoiceTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvSubmit) {
            submitRepair();
        } else if (view == mIvCallPhone) {
            Utils.CallPhone(this,"400-000-0000",0);
        } else if (view == mLayoutPhone) {

        } else if (view == mLayoutAddress) {
            ServerAddressActivity.Start(mContext, null);
        } else if (view == mLayoutServerTime) {
            mServerDateDialog.show();
        } else if (view == mLayoutTitle) {
            // The picker's answer comes back in onActivityResult under REQUEST_CODE_SELECT_TITLE.
            SelectInvoiceActivity.Start(this, REQUEST_CODE_SELECT_TITLE, null);
        } else if (view == mLayoutEdittext) {
        }
    }

    private void submitRepair() {
        //判断网络情况
        String netState = NetTypeUtil.checkNetWorkState(mContext);
        // Being offline is detected by the NetTypeUtil text ending with 无网络. In that case nothing
        // is sent, and the result screen opens with the network error type.
        if (netState.endsWith("无网络")) {
            Intent intent = new Intent();
            intent.putExtra("result_type", SubmitRepairResultActivity.RESULT_SUBMIT_NETWORK_ORRER);
            SubmitRepairResultActivity.Start(mContext, intent);
        } else {
            // A time must have been picked and a saved address text must exist. The address check
            // reads preferences, not the entity's address id.
            if (mSubmitRepairEntity.getAppointDate() == null) {
                showToast("请选择服务时间");
                return;
            } else if (TextUtils.isEmpty(ITmanPreferences.getAddress())) {
                showToast("请选择服务地址");
                return;
            } else {
                //备注
                mSubmitRepairEntity.setRemark(mEtContent.getText().toString());
                //提交报修内容
                ShowProgressDialog();
                // The remark is read from the edit box only at submit time, because
                // afterTextChanged updates only the counter. The response comes back under
                // REQUEST_CODE_SUBMIT_REPAIR.
                getRepairNetWork().SubmitRepair(BaseNetWork.REQUEST_CODE_SUBMIT_REPAIR, mSubmitRepairEntity);
            }
        }
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        CloseProgressDialog();
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_SUBMIT_REPAIR:
                // obj[0] is taken as the new order id and forwarded with a success result type.
                // finish removes the form, so going back does not return to a request already
                // submitted.
                String orderId = obj[0].toString();
                Intent intent = new Intent();
                intent.putExtra("result_type", SubmitRepairResultActivity.RESULT_SUBMIT_SUCCESS);
                intent.putExtra("order_id", orderId);
                SubmitRepairResultActivity.Start(mContext, intent);
                finish();
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_SUBMIT_REPAIR:
                // Shows the server's message while the entity is kept, so submitting again sends
                // the same data.
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
        }
    }

    /**
     * Request code for the invoice-title picker, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_TITLE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on, so cancelling the picker keeps the previous title.
        if (resultCode == RESULT_OK) {
            Bundle mBundle = data.getExtras();
            String title;
            switch (requestCode) {
                case REQUEST_CODE_SELECT_TITLE:
                    title = mBundle.getString("key_select_invoice");
                    // An empty title is stored as null. Android delivers this result before
                    // onResume, so setData then shows the no-invoice placeholder.
                    if (TextUtils.isEmpty(title)) {
                        mSubmitRepairEntity.setInvoiceTitle(null);
                    } else {
                        mSubmitRepairEntity.setInvoiceTitle(title);
                    }
                    break;
            }
        }
    }

    @Override
    public void selectDateResult(String date) {
        mTvServerTime.setText(date);
        mSubmitRepairEntity.setAppointDate(date);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Live counter of the remark length, e.g. 12 characters shows "12/60字"; it only reports
        // the count.
        mTvTextMax.setText(s.length() + "/60字");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 is the one passed to Utils.CallPhone in onClick, so this result leads to
        // another CallPhone with the same number.
        switch (requestCode) {
            case 0:
                Utils.CallPhone(this,"400-000-0000",0);
                break;
        }
    }
}
