/*
 * Shows the signed-in user's nickname, company, backup phone, server address and avatar, read from
 * ITmanPreferences, and lets the user change them. Text fields are edited in EditInfoActivity,
 * which is started for a result with one request code per field. onActivityResult writes each
 * non-empty result both to that row's TextView and to mUserEntity, which gathers only the values
 * changed on this screen. A new avatar goes through SelectPicturePopwindow, then a system crop
 * activity that writes submitpicture.png, then an upload (network code 22) whose returned URL is
 * stored. Save sends mUserEntity with network code 6 and, on success, copies its non-empty fields
 * into preferences.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.main.EditInfoActivity;
import com.dravodor.BroadBandEast.User.myself.entity.UserEntity;
import com.dravodor.BroadBandEast.User.utils.ImageLoaderUtils;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;
import com.dravodor.BroadBandEast.User.view.SelectPicturePopwindow;

import java.io.File;

/**
 * 个人中心用户信息编辑页面
 */
public class EditUserInfoActivity extends BaseNetWorkActivity {
    /**
     * Codes 1–3 and 5 are matched in onActivityResult in the same switch as
     * SelectPicturePopwindow's camera and album codes, so every value there must be distinct.
     */
    public final static int REQUEST_CODE_EDIT_NICKNAME = 1;// 编辑昵称
    public final static int REQUEST_CODE_EDIT_COMPANY = 2;// 编辑公司
    public final static int REQUEST_CODE_EDIT_PHONE = 3;// 编辑备用手机号码
    public final static int REQUEST_CODE_EDIT_ADDRESS = 4;// 编辑用户地址（服务器地址)
    public final static int REQUEST_CODE_CROP_PICTURE = 5;// 截取照片

    private TextView mTvSave, mTvExit;
    private RoundedImageView mIvHead;
    private View mLayoutNickname, mLayoutCompany, mLayoutPhone, mLayoutAddress;
    private TextView mTvNickname, mTvCompany, mTvPhone, mTvAddress;
    private SelectPicturePopwindow mSelectPicturePopwindow;
    /**
     * Starts empty each time findViews runs and is filled only by onActivityResult and the avatar
     * upload; saveInfo sends it exactly as it stands.
     */
    private UserEntity mUserEntity;

    /**
     * Copies any extras from the given intent onto an explicit intent for this screen; a null
     * intent starts it with no extras.
     */
    public static void Start(Context mContext, Intent intent) {
        Intent mIntent = new Intent(mContext, EditUserInfoActivity.class);
        if (intent != null) {
            mIntent.putExtras(intent);
        }
        mContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.edit_user_info));

        // The save button reuses the right-hand text button of the shared title bar, which is
        // hidden unless made visible here.
        mTvSave = (TextView) findViewById(R.id.tv_bt_title_bar_right_one);
        mTvSave.setText(getString(R.string.edit_info_save));
        mTvSave.setVisibility(View.VISIBLE);
        mTvExit = (TextView) findViewById(R.id.tv_edit_info_exit);
        mIvHead = (RoundedImageView) findViewById(R.id.iv_head);

        mLayoutNickname = findViewById(R.id.layout_edit_user_nickname);
        mLayoutCompany = findViewById(R.id.layout_edit_user_company);
        mLayoutPhone = findViewById(R.id.layout_edit_user_phone);
        mLayoutAddress = findViewById(R.id.layout_edit_user_address);

        // Hides the arrow on the phone row, matching setListener, where this row gets no click
        // listener.
        mLayoutPhone.findViewById(R.id.item_arr).setVisibility(View.INVISIBLE);

        mLayoutNickname.setBackgroundResource(R.drawable.seletor_white_button);
        mLayoutCompany.setBackgroundResource(R.drawable.seletor_white_button);
        mLayoutPhone.setBackgroundResource(R.drawable.seletor_white_button);
        mLayoutAddress.setBackgroundResource(R.drawable.seletor_white_button);

        TextView mTvNicknameKey = (TextView) mLayoutNickname.findViewById(R.id.item_name);
        mTvNickname = (TextView) mLayoutNickname.findViewById(R.id.item_value);

        TextView mTvCompanyKey = (TextView) mLayoutCompany.findViewById(R.id.item_name);
        mTvCompany = (TextView) mLayoutCompany.findViewById(R.id.item_value);

        TextView mTvPhoneKey = (TextView) mLayoutPhone.findViewById(R.id.item_name);
        mTvPhone = (TextView) mLayoutPhone.findViewById(R.id.item_value);

        TextView mTvAddressKey = (TextView) mLayoutAddress.findViewById(R.id.item_name);
        mTvAddress = (TextView) mLayoutAddress.findViewById(R.id.item_value);

        mTvNicknameKey.setText(getString(R.string.edit_info_nickname));
        mTvCompanyKey.setText(getString(R.string.edit_info_company_name));
        mTvPhoneKey.setText(getString(R.string.edit_info_phone_number));
        mTvAddressKey.setText(getString(R.string.edit_info_address));

        mSelectPicturePopwindow = new SelectPicturePopwindow(this);

        // A fresh entity here means nothing is saved until a field is actually edited.
        mUserEntity = new UserEntity();
    }

    @Override
    protected void formatViews() {
        // Each row is set only when the stored value is non-empty; otherwise the layout's own text
        // stays. The avatar is loaded only when a URL is stored.
        if (!TextUtils.isEmpty(ITmanPreferences.getNickName())) {
            mTvNickname.setText(ITmanPreferences.getNickName());
        }
        if (!TextUtils.isEmpty(ITmanPreferences.getCompany())) {
            mTvCompany.setText(ITmanPreferences.getCompany());
        }
        if (!TextUtils.isEmpty(ITmanPreferences.getphone())) {
            mTvPhone.setText(ITmanPreferences.getphone());
        }
        if (!TextUtils.isEmpty(ITmanPreferences.getHeadUrl())) {
            ImageLoader.getInstance().displayImage(ITmanPreferences.getHeadUrl(), mIvHead, ImageLoaderUtils.getHeadOptions());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume, not formatViews, so an address changed in ServerAddressActivity shows
        // when the user comes back; a null address becomes "".
        mTvAddress.setText(ITmanPreferences.getAddress() == null ? "" : ITmanPreferences.getAddress());
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvExit.setOnClickListener(this);
        mLayoutNickname.setOnClickListener(this);
        mLayoutCompany.setOnClickListener(this);
        // No listener is set on the phone row, so taps on it never reach the mLayoutPhone branch
        // of onClick.
        mLayoutPhone.setClickable(false);
        mLayoutAddress.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvExit) {
            // The exit button signs the user out through LoginUtils rather than just closing the
            // screen.
            LoginUtils.Logout(mContext);
        } else if (v == mLayoutNickname) {
            // The field label is used as both title and hint, and the current text is prefilled so
            // the user edits the existing value.
            editInfo(getString(R.string.edit_info_nickname), getString(R.string.edit_info_nickname), mTvNickname.getText()
                    .toString(), REQUEST_CODE_EDIT_NICKNAME);
        } else if (v == mLayoutCompany) {
            editInfo(getString(R.string.edit_info_company_name), getString(R.string.edit_info_company_name), mTvCompany.getText()
                    .toString(), REQUEST_CODE_EDIT_COMPANY);
        } else if (v == mLayoutPhone) {
            editInfo(getString(R.string.edit_info_phone_number), getString(R.string.edit_info_phone_number), mTvPhone.getText()
                    .toString(), REQUEST_CODE_EDIT_PHONE);
        } else if (v == mLayoutAddress) {
            // The address is edited in its own screen and not through mUserEntity; onResume picks
            // up the new value.
            ServerAddressActivity.Start(mContext, null);
        } else if (v == mTvSave) {
            saveInfo();
        } else if (v == mIvHead) {
            // The picture chooser popup is anchored to the exit button view.
            mSelectPicturePopwindow.show(mTvExit);
        }
    }

    /**
     * The dialog opened here is closed in OnNetworkSuccess; code 6 is the key that routes the
     * reply back to the case 6 branches.
     */
    private void saveInfo() {
        ShowProgressDialog();
        getUserNetWork().EditUserInfo(6, mUserEntity);
    }

    /**
     * EditInfoActivity gets the value, hint, title and save-button text as extras and returns the
     * edited text under "key_edit_info".
     */
    private void editInfo(String mTitle, String mHintInfo, String mInfo, int requestCode) {
        Intent mIntent = new Intent();
        mIntent.putExtra("key_edit_info", mInfo);
        mIntent.putExtra("key_edit_info_hint", mHintInfo);
        mIntent.putExtra("key_edit_title", mTitle);
        mIntent.putExtra("key_top_save", getString(R.string.edit_info_save));
        EditInfoActivity.Start(this, requestCode, mIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, is ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_EDIT_NICKNAME:
                // An empty result is dropped, so a field cannot be cleared this way; returning ""
                // leaves both the row and mUserEntity unchanged.
                if (!TextUtils.isEmpty(data.getExtras().getString("key_edit_info"))) {
                    mTvNickname.setText(data.getExtras().getString("key_edit_info"));
                    mUserEntity.setNickName(data.getExtras().getString("key_edit_info"));
                }
                break;
            case REQUEST_CODE_EDIT_COMPANY:
                if (!TextUtils.isEmpty(data.getExtras().getString("key_edit_info"))) {
                    mTvCompany.setText(data.getExtras().getString("key_edit_info"));
                    mUserEntity.setCompanyname(data.getExtras().getString("key_edit_info"));
                }
                break;
            case REQUEST_CODE_EDIT_PHONE:
                if (!TextUtils.isEmpty(data.getExtras().getString("key_edit_info"))) {
                    mTvPhone.setText(data.getExtras().getString("key_edit_info"));
                    mUserEntity.setMobile(data.getExtras().getString("key_edit_info"));
                }
                break;
            case SelectPicturePopwindow.REQUEST_CODE_CAMERA:
                // 相机返回的图片数据，直接截取
                Bitmap mPhoto = (Bitmap) data.getParcelableExtra("data");
                // The camera result carries its picture as a Bitmap in the "data" extra, which is
                // handed straight to the crop step.
                CropPictureForBmp(mPhoto);
                break;
            case SelectPicturePopwindow.REQUEST_CODE_ALBUM:// 直接从相册获取
                // The album result carries a Uri in getData(), so the crop activity can read the
                // image from there.
                CropPictureForUri(data.getData());
                break;
            case REQUEST_CODE_CROP_PICTURE:
                // The crop activity wrote its output to this file. The crop intents build it as
                // new File(path, name), which adds a separator, while this concatenation adds
                // none, so both name the same file only when path already ends with a separator.
                submitHeadFile(new File(SelectPicturePopwindow.path + "submitpicture.png"));
                break;

            default:
                break;
            }
        }
    }

    /**
     * Uses network code 22, whose success handler stores the returned URL and shows the local
     * file.
     */
    private void submitHeadFile(File mFile) {
        ShowProgressDialog();
        getSystemNetWork().SubmitFile(22, mFile);
    }

    private void CropPictureForUri(Uri uri) {
        // Asks the system crop activity for a square (1:1) crop scaled to 256×256 and written to
        // submitpicture.png under SelectPicturePopwindow.path; the result arrives as
        // REQUEST_CODE_CROP_PICTURE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("scale", false);
        intent.putExtra("output", Uri.fromFile(new File(SelectPicturePopwindow.path, "submitpicture.png")));
        startActivityForResult(intent, REQUEST_CODE_CROP_PICTURE);
    }

    /**
     * Camera variant: passes the Bitmap itself in the "data" extra with no data Uri and also sets
     * return-data; onActivityResult ignores any returned data and reads the output file.
     */
    public void CropPictureForBmp(Bitmap data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        intent.putExtra("data", data);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("return-data", true);
        intent.putExtra("output", Uri.fromFile(new File(SelectPicturePopwindow.path, "submitpicture.png")));
        startActivityForResult(intent, REQUEST_CODE_CROP_PICTURE);
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {
        case 6:
            // Only non-empty fields are written, so a field not edited on this screen keeps its
            // stored value. Example: if only the nickname was changed, only setNickName runs.
            if (!TextUtils.isEmpty(mUserEntity.getAvatar())) {
                ITmanPreferences.setHeadUrl(mUserEntity.getAvatar());
            }
            if (!TextUtils.isEmpty(mUserEntity.getNickName())) {
                ITmanPreferences.setNickName(mUserEntity.getNickName());
            }
            if (!TextUtils.isEmpty(mUserEntity.getCompanyname())) {
                ITmanPreferences.setCompany(mUserEntity.getCompanyname());
            }
            if (!TextUtils.isEmpty(mUserEntity.getMobile())) {
                ITmanPreferences.setPhone(mUserEntity.getMobile());
            }
            showToast(getString(R.string.save_success));
            break;
        case 22:
            // The upload reply is taken to carry the avatar URL as its first value; it is stored
            // at once and also put in mUserEntity so the next save sends it.
            String mHeadUrl = (String) obj[0];
            ITmanPreferences.setHeadUrl(mHeadUrl);
            mUserEntity.setAvatar(mHeadUrl);

            // The avatar view is refreshed from the local cropped file, not by downloading the
            // returned URL.
            Bitmap mBitmap = BitmapFactory.decodeFile(SelectPicturePopwindow.path + "submitpicture.png");
            mIvHead.setImageBitmap(mBitmap);
            break;
        default:
            break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        // Both requests just show the server's message, and the edited values stay on screen so
        // the user can try again.
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
        case 6:
            showToast(ErrorMessage);
            break;
        case 22:
            showToast(ErrorMessage);
            break;
        default:
            break;
        }
    }
}
