/*
 * A screen for entering one guest phone number. The clear icon empties the field, and the title
 * bar's right button, relabelled as save, submits it. Text of exactly 11 characters is returned as
 * the "phone_number" extra with RESULT_OK and the screen closes. Any other length shows an error
 * toast and leaves the screen open.
 */
package com.dravodor.BroadBandEast.User.usermanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.utils.Utils;

/**
 * 添加访客
 */
public class AddGuestManagerActivity extends BaseNetWorkActivity {
	private EditText mEtContent;// 联系人
	private ImageView mClearInput;// 清空联系人信息

	private TextView mTvSubmit;

	public static void StartForResult(Activity context, int requestCode, Intent extra) {
		Intent intent = new Intent(context, AddGuestManagerActivity.class);
		if (extra != null) intent.putExtras(extra);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getLayoutView() {
		super.getLayoutView();
		return R.layout.activity_add_guest;
	}

	@SuppressWarnings("static-access")
	@Override
	protected void findViews() {
		super.findViews();
		initTitleBarView(getString(R.string.user_nameger_add_guest));
		mEtContent = (EditText) this.findViewById(R.id.et_edit_info_content);
		mClearInput = (ImageView) this.findViewById(R.id.clear);

		// Reuses the title bar's right-hand button as the save button and makes it visible.
		mTvSubmit = (TextView) this.findViewById(R.id.tv_bt_title_bar_right_one);
		mTvSubmit.setText(this.getString(R.string.edit_info_save));
		mTvSubmit.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mTvSubmit.setOnClickListener(this);
		mClearInput.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mClearInput) {
			mEtContent.setText("");
		} else if (v == mTvSubmit) {
			Submit();
		}
	}

	private void Submit() {
		String phone_number = mEtContent.getText().toString();
		// Only the length is checked, so any 11 characters pass, while an empty field or 10
		// characters shows the toast.
		if (phone_number.length() != 11) {
			Utils.showErrOrToast(mContext, getString(R.string.phone_number_error));
		} else {
			Intent intent = new Intent();
			intent.putExtra("phone_number", phone_number);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
