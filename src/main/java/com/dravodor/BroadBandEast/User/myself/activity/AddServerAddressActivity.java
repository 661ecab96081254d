/*
 * Form screen that adds or edits a service address, started for a result. The intent chooses the
 * mode (0 add, 1 edit) and, for editing, supplies the address id. In edit mode getData fetches the
 * whole address list and fills the form from the entry with the matching id. Submit requires
 * non-empty text, puts it into the entity and sends an add or edit request. Either success returns
 * RESULT_OK and closes the screen, and any failure shows the error.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.myself.entity.ServerAddressEntity;
import com.dravodor.BroadBandEast.User.utils.Utils;

import java.util.ArrayList;

/**
 * 添加/编辑服务地址
 */
public class AddServerAddressActivity extends BaseNetWorkActivity {
    public static final String KEY_ADDRESS_ID = "address_id";
    /**
     * 0 添加，1 编辑
     */
    public static final String KEY_ADDRESS_TYPE = "addres_type";

    private EditText mEtAddress;
    private TextView mTvSubmit;
    /**
     * The title and submit treat 0 as add and any other value as edit, but getData loads the
     * current address only for exactly 1.
     */
    private int mType;
    /**
     * The entity sent on submit. In edit mode it is replaced by the server's copy, so that copy's
     * other fields are sent back unchanged.
     */
    private ServerAddressEntity mAddressEntity = new ServerAddressEntity();

    public static void Start(Activity activity, Intent i, int requestCode) {
        Intent intent = new Intent(activity, AddServerAddressActivity.class);
        if (null != i) {
            intent.putExtras(i);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_add_server_address;
    }

    @Override
    protected void findViews() {
        // Read before the title is set because the title depends on the mode.
        mType = getIntent().getIntExtra(KEY_ADDRESS_TYPE, 0);
        initTitleBarView(getString(mType == 0 ? R.string.add_server_address : R.string.edit_server_address));
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        // A missing extra leaves the id null.
        mAddressEntity.setId(getIntent().getStringExtra(KEY_ADDRESS_ID));
        // Latitude and longitude start empty; in edit mode the reply replaces the whole entity,
        // these fields included.
        mAddressEntity.setLat("");
        mAddressEntity.setLng("");
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvSubmit.setOnClickListener(this);
    }

    /**
     * 编辑时取当前地址
     */
    @Override
    protected void getData() {
        if (mType == 1) {
            ShowProgressDialog();
            // Request code 7 identifies the address list reply in OnNetworkSuccess.
            getRepairNetWork().getServerAddressList(7);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvSubmit) {
            // Trimmed so that input made only of whitespace counts as empty.
            String address = mEtAddress.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                showToast(getString(R.string.server_address_hint));
                return;
            }
            mAddressEntity.setAddress(address);
            ShowProgressDialog();
            if (mType == 0) {
                // Codes 1 and 2 are handled alike on success: set the result and close.
                getRepairNetWork().AddServerAddress(1, mAddressEntity);
            } else {
                getRepairNetWork().EditServerAddress(2, mAddressEntity);
            }
        }
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {
            case 7:
                for (ServerAddressEntity entity : (ArrayList<ServerAddressEntity>) obj[0]) {
                    // If no entry matches, the form stays empty and mAddressEntity keeps the id
                    // taken from the intent.
                    if (entity.getId().equals(mAddressEntity.getId())) {
                        mAddressEntity = entity;
                        mEtAddress.setText(entity.getAddress());
                    }
                }
                break;
            case 1:
            case 2:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        Utils.showErrOrToast(mContext, ErrorMessage);
    }
}
