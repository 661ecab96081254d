/*
 * Shows one access point's details and lets the user manage it. The screen receives a DeviceEntity
 * under KEY_AP_INFO and re-fetches that device by id. The detail callback then replaces the entity
 * and fills the text views. The role stored in ITmanPreferences decides what is shown: plain users
 * are sent away, and admins also get unbinding and admin-password reset. Unbinding goes through a
 * confirm dialog. The remote-manage switch flips at once and flips back if the request fails.
 * Address and working mode come back through onActivityResult, where the entity is updated.
 */
package com.dravodor.BroadBandEast.User.device.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.device.entity.DeviceEntity;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.main.EditInfoActivity;
import com.dravodor.BroadBandEast.User.myself.activity.ResetAdminPasswordActivity;
import com.dravodor.BroadBandEast.User.myself.entity.UserEntity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.PublicAlertDialog;

/**
 * @Description: 设备详情
 */
public class DeviceDetailActivity extends BaseNetWorkActivity implements PublicAlertDialog.PublicAlertDialogListener {
    private TextView mTvApModle;
    private TextView mTvApIP;
    private TextView mTvApMAC;
    private TextView mTvApAddress;
    private TextView mTvUnbundling;
    private TextView mTvApName;
    /**
     * Each of these rows inflates the same item layout, with item_name, item_value and item_arr
     * children, so findViews looks children up inside each row rather than in the whole screen.
     */
    private View mLayoutRemoteManager;
    private View mLayoutChangeModle;
    private View mLayoutApNormSet;
    private View mLayoutSafetyManager;
    private View mLayoutBackup;
    private View mLayoutSetUpAddress;
    private View mLayoutResetSuperPwd;
    private PublicAlertDialog mPublicAlertDialog;///提示框
    /**
     * Switch image inside the remote-manager row; its selected state stands for remote management
     * on, and RemoteManager sends 1 or 0 from it.
     */
    private ImageView mIvSwitch;

    /**
     * Starts as the entity from the intent, then is replaced by the server copy on detail success;
     * mode and address changes are written back into it.
     */
    private DeviceEntity mDeviceEntity;
    /**
     * Extra key under which DeviceManagerActivity puts the serialized entity when it opens this
     * screen.
     */
    public static final String KEY_AP_INFO = "ap_info_entity";
    /**
     * The two request codes differ so onActivityResult can tell the mode screen's result from the
     * address editor's.
     */
    public static final int REQUEST_CODE_CHANGE_MODE = 2;
    /**
     * Dialog type passed to PublicAlertDialog.setData and matched again in
     * AlertDialogResultConfirm.
     */
    public static final int TYPE_UNBUNDLING = 1;
    public static final int REQUEST_CODE_DEVICE_ADDRESS = 3;

    /**
     * Copies any extras from the given intent and starts for result, so the caller receives this
     * screen's setResult under its own requestCode.
     */
    public static void Start(Activity context, Intent extra, int requestCode) {
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_ap_info_detail;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.ap_manager_info));
        mTvApModle = (TextView) findViewById(R.id.tv_modle);
        mTvApIP = (TextView) findViewById(R.id.tv_ip);
        mTvApMAC = (TextView) findViewById(R.id.tv_mac);
        mTvApAddress = (TextView) findViewById(R.id.tv_address);
        mTvUnbundling = (TextView) findViewById(R.id.tv_unbunding);
        mTvApName = (TextView) findViewById(R.id.tv_name);
        mLayoutRemoteManager = findViewById(R.id.layout_remote_manager);
        mLayoutChangeModle = findViewById(R.id.layout_ap_modle_change);
        mLayoutApNormSet = findViewById(R.id.layout_ap_norm);
        mLayoutSafetyManager = findViewById(R.id.layout_safety_manager);
        mLayoutBackup = findViewById(R.id.layout_backup);
        mLayoutSetUpAddress = findViewById(R.id.layout_setup_address);
        mLayoutResetSuperPwd = findViewById(R.id.layout_reset_super_pwd);

        // All seven rows get a label, black text and a hidden value field, so they look the same.
        TextView mTvRemoteManagerName = (TextView) mLayoutRemoteManager.findViewById(R.id.item_name);
        TextView mTvChangeModleName = (TextView) mLayoutChangeModle.findViewById(R.id.item_name);
        TextView mTvApNormSetName = (TextView) mLayoutApNormSet.findViewById(R.id.item_name);
        TextView mTvSafetyManagerName = (TextView) mLayoutSafetyManager.findViewById(R.id.item_name);
        TextView mTvBackupName = (TextView) mLayoutBackup.findViewById(R.id.item_name);
        TextView mTvSetUpAddressName = (TextView) mLayoutSetUpAddress.findViewById(R.id.item_name);
        TextView mTvResetSuperPwdName = (TextView) mLayoutResetSuperPwd.findViewById(R.id.item_name);

        mTvRemoteManagerName.setText(getString(R.string.ap_remote_manager));
        mTvChangeModleName.setText(getString(R.string.ap_modle_change));
        mTvApNormSetName.setText(getString(R.string.ap_norm_set));
        mTvSafetyManagerName.setText(getString(R.string.ap_safety_manager));
        mTvBackupName.setText(getString(R.string.ap_backup));
        mTvSetUpAddressName.setText(getString(R.string.ap_set_up_address));
        mTvResetSuperPwdName.setText(getString(R.string.setting_reset_admin_pwd));

        mTvRemoteManagerName.setTextColor(Color.BLACK);
        mTvChangeModleName.setTextColor(Color.BLACK);
        mTvApNormSetName.setTextColor(Color.BLACK);
        mTvSafetyManagerName.setTextColor(Color.BLACK);
        mTvBackupName.setTextColor(Color.BLACK);
        mTvSetUpAddressName.setTextColor(Color.BLACK);
        mTvResetSuperPwdName.setTextColor(Color.BLACK);

        mLayoutRemoteManager.findViewById(R.id.item_value).setVisibility(View.INVISIBLE);
        mLayoutChangeModle.findViewById(R.id.item_value).setVisibility(View.INVISIBLE);
        mLayoutApNormSet.findViewById(R.id.item_value).setVisibility(View.INVISIBLE);
        mLayoutSafetyManager.findViewById(R.id.item_value).setVisibility(View.INVISIBLE);
        mLayoutSetUpAddress.findViewById(R.id.item_value).setVisibility(View.INVISIBLE);
        mLayoutResetSuperPwd.findViewById(R.id.item_value).setVisibility(View.INVISIBLE);
        mLayoutBackup.findViewById(R.id.item_value).setVisibility(View.INVISIBLE);

        // Only these three rows lose their arrow; the remote-manager row shows the switch instead,
        // and the other four keep theirs.
        mLayoutRemoteManager.findViewById(R.id.item_arr).setVisibility(View.INVISIBLE);
        mLayoutSetUpAddress.findViewById(R.id.item_arr).setVisibility(View.INVISIBLE);
        mLayoutResetSuperPwd.findViewById(R.id.item_arr).setVisibility(View.INVISIBLE);

        mIvSwitch = (ImageView) mLayoutRemoteManager.findViewById(R.id.iv_switch);
        mIvSwitch.setVisibility(View.VISIBLE);

        // Every row gets the same white press selector background.
        mLayoutRemoteManager.setBackgroundResource(R.drawable.seletor_white_button);
        mLayoutChangeModle.setBackgroundResource(R.drawable.seletor_white_button);
        mLayoutApNormSet.setBackgroundResource(R.drawable.seletor_white_button);
        mLayoutSafetyManager.setBackgroundResource(R.drawable.seletor_white_button);
        mLayoutBackup.setBackgroundResource(R.drawable.seletor_white_button);
        mLayoutSetUpAddress.setBackgroundResource(R.drawable.seletor_white_button);
        mLayoutResetSuperPwd.setBackgroundResource(R.drawable.seletor_white_button);

        // This activity is the dialog listener, so confirm and cancel come back to
        // AlertDialogResultConfirm and AlertDialogResultCancel.
        mPublicAlertDialog = new PublicAlertDialog(mContext, this);
        // Runs after all views are found, because it changes the visibility of mTvUnbundling and
        // mLayoutResetSuperPwd.
        checkUserRole();
    }

    /**
     * A plain user closes the screen. An admin sees both the unbind button and the reset row. A
     * manager gets INVISIBLE for unbind, which keeps its space, and GONE for the reset row, which
     * removes it. Any other role id leaves the layout defaults untouched.
     */
    private void checkUserRole() {
        switch (ITmanPreferences.getRoleId()) {
            case UserEntity.ROLE_TYPE_USER:
                finish();
                break;
            case UserEntity.ROLE_TYPE_ADMIN:
                mTvUnbundling.setVisibility(View.VISIBLE);
                mLayoutResetSuperPwd.setVisibility(View.VISIBLE);
                break;
            case UserEntity.ROLE_TYPE_MANAGER:
                mTvUnbundling.setVisibility(View.INVISIBLE);
                mLayoutResetSuperPwd.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        // Reads the entity that DeviceManagerActivity serialized under KEY_AP_INFO and closes the
        // screen when it is absent.
        mDeviceEntity = (DeviceEntity) getIntent().getExtras().getSerializable(KEY_AP_INFO);
        if (mDeviceEntity == null) {
            finish();
        }

    }

    @Override
    protected void getData() {
        // Needs mDeviceEntity already set from the intent, since only its device id is sent. The
        // reply lands in OnNetworkSuccess under REQUEST_CODE_GET_DEVICE_DETAIL.
        ShowProgressDialog();
        getDeviceNetWork().getDeviceDetail(BaseNetWork.REQUEST_CODE_GET_DEVICE_DETAIL, mDeviceEntity.getDeviceId());
    }

    private void setData() {
        mTvApName.setText(mDeviceEntity.getDeviceName());
        mTvApModle.setText(mDeviceEntity.getDeviceVersion());
        mTvApIP.setText(mDeviceEntity.getDeviceIp());
        mTvApMAC.setText(mDeviceEntity.getDeviceMac());
        mTvApAddress.setText(mDeviceEntity.getDeviceAddress());
        // The switch shows on only when the flag equals exactly 1; any other value shows it off.
        mIvSwitch.setSelected(mDeviceEntity.getIsRemoteManager() == 1);
    }

    /**
     * Only reached from AlertDialogResultConfirm, so the user has always confirmed first.
     */
    private void Unbundling() {
        ShowProgressDialog();
        getDeviceNetWork().UnbundlingDevice(BaseNetWork.REQUEST_CODE_UNBUNDLING, mDeviceEntity.getDeviceId());
    }

    @Override
    protected void setListener() {
        // The remote-manager row itself gets no listener; only its switch image does, so a tap
        // elsewhere on that row does nothing.
        super.setListener();
        mLayoutChangeModle.setOnClickListener(this);
        mLayoutApNormSet.setOnClickListener(this);
        mLayoutSafetyManager.setOnClickListener(this);
        mLayoutBackup.setOnClickListener(this);
        mIvSwitch.setOnClickListener(this);
        mTvUnbundling.setOnClickListener(this);
        mLayoutSetUpAddress.setOnClickListener(this);
        mLayoutResetSuperPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Branches compare view identity against the stored fields, so each view must be the same
        // instance found in findViews.
        super.onClick(view);
        if (view == mTvUnbundling)//解绑
        {
            mPublicAlertDialog.setData(TYPE_UNBUNDLING, getString(R.string.user_nameger_select_title), getString(R.string.ap_undundling_hint));
            mPublicAlertDialog.show();
        } else if (view == mLayoutChangeModle) {
            Intent intent = new Intent();
            // The current mode and device id go to the mode screen, which returns the chosen mode
            // under "device_mode" for onActivityResult.
            intent.putExtra("device_mode", mDeviceEntity.getWorkingMode());
            intent.putExtra("device_id", mDeviceEntity.getDeviceId());
            ChangeModleActivity.Start(this, intent, REQUEST_CODE_CHANGE_MODE);
        } else if (view == mLayoutApNormSet) {
            // Opens the account settings screen with no device extras.
            NetAccountSettingActivity.Start(mContext, null);
        } else if (view == mLayoutSafetyManager) {
            Intent mSadetyIntent = new Intent();
            // The device id goes under "deviceid"; the receiving screen must read that exact key.
            mSadetyIntent.putExtra("deviceid", mDeviceEntity.getDeviceId());
            SadetyManagerActivity.Start(mContext, mSadetyIntent);
        } else if (view == mLayoutBackup) {
            Intent intent = new Intent();
            intent.putExtra("device_id", mDeviceEntity.getDeviceId());
            BackupsActivity.Start(mContext, intent);
        } else if (view == mLayoutResetSuperPwd) {
            // A second role check at click time: any role other than admin gets a permission toast
            // instead of the reset screen.
            if (ITmanPreferences.getRoleId() == UserEntity.ROLE_TYPE_ADMIN)
            {
                ResetAdminPasswordActivity.Start(mContext, null);
            } else {
                Utils.showErrOrToast(mContext, "权限不足");
            }
        } else if (view == mIvSwitch) {
            RemoteManager();
        } else if (view == mLayoutSetUpAddress) {
            // The editor is set up entirely through these four string extras. The entered text
            // comes back under "key_edit_info" with REQUEST_CODE_DEVICE_ADDRESS.
            Intent intent = new Intent();
            intent.putExtra("key_edit_info_hint", getString(R.string.ap_set_device_address_input_hint));
            intent.putExtra("key_top_hint", getString(R.string.ap_set_device_address_hint));
            intent.putExtra("key_edit_title", getString(R.string.ap_set_up_address));
            intent.putExtra("key_bottom_save", getString(R.string.edit_info_save));
            EditInfoActivity.Start(this, REQUEST_CODE_DEVICE_ADDRESS, intent);
        }
    }

    /**
     * Sends the edited address for this device; the server echoes it back, and OnNetworkSuccess
     * then stores and shows it.
     */
    private void setUpAddress(String address) {
        ShowProgressDialog();
        getDeviceNetWork().submitSetUpAdress(BaseNetWork.REQUEST_CODE_DEVICE_SETUP_ADDRESS, mDeviceEntity.getDeviceId(), address);
    }

    /**
     * Flips the switch before the request and sends the new state. For example, off becomes on and
     * sends 1. There is no success branch, so the flipped state simply stays; OnNetworkFail flips
     * it back.
     */
    private void RemoteManager() {
        if (mIvSwitch.isSelected())//选中开启
        {
            mIvSwitch.setSelected(false);
        } else {
            mIvSwitch.setSelected(true);
        }
        getDeviceNetWork().setRemoteManager(BaseNetWork.REQUEST_CODE_SET_REMOTE_MANAGER, mDeviceEntity.getDeviceId(), mIvSwitch.isSelected() ? 1 : 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the entity keeps its old values.
        if (resultCode == RESULT_OK)//Activity返回成功
        {
            switch (requestCode) {
                case REQUEST_CODE_DEVICE_ADDRESS:
                    // An empty or missing edited address sends no request.
                    if (!TextUtils.isEmpty(data.getExtras().getString("key_edit_info"))) {
                        setUpAddress(data.getExtras().getString("key_edit_info"));
                    }
                    break;
                case REQUEST_CODE_CHANGE_MODE:
                    // Only the local entity changes, so the next mode-screen launch passes the new
                    // mode; no request is sent here.
                    int mode = data.getExtras().getInt("device_mode");
                    mDeviceEntity.setWorkingMode(mode);
                    break;
            }
        }
    }


    @Override
    public void AlertDialogResultConfirm(int type, Object... obj) {
        switch (type) {
            case TYPE_UNBUNDLING:
                Unbundling();
                break;
        }
    }

    @Override
    public void AlertDialogResultCancel(int type, Object... obj) {

    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        // The progress dialog is closed for every request code before any branching.
        CloseProgressDialog();
        super.OnNetworkSuccess(requesCode, obj);
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_GET_DEVICE_DETAIL:
                // The server copy replaces the intent copy, so later actions use its id, mode and
                // address.
                mDeviceEntity = (DeviceEntity) obj[0];
                setData();
                break;
            case BaseNetWork.REQUEST_CODE_UNBUNDLING:
                // RESULT_OK is set before finish so the opener, which started this screen for
                // result, receives it. The local binding info is cleared as well.
                setResult(RESULT_OK);
                LoginUtils.unBindDeviceClearInfo();
                showToast(getString(R.string.ap_unbund_success));
                finish();
                break;
            case BaseNetWork.REQUEST_CODE_DEVICE_SETUP_ADDRESS:
                // The server's returned address, not the typed text, is what gets stored and
                // shown.
                String address = obj[0].toString();
                mDeviceEntity.setDeviceAddress(address);
                mTvApAddress.setText(address);
                Utils.showSuccessToast(mContext, getString(R.string.setting_success));
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        // Only three codes show an error toast here; unbinding and other codes get only the base
        // handling.
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_GET_DEVICE_DETAIL:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
            case BaseNetWork.REQUEST_CODE_SET_REMOTE_MANAGER:
                // Undoes the flip RemoteManager made before sending, so the switch again matches
                // the device.
                mIvSwitch.setSelected(!mIvSwitch.isSelected());
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
            case BaseNetWork.REQUEST_CODE_DEVICE_SETUP_ADDRESS:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
        }
    }

}
