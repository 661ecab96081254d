/*
 * Sets a super administrator password: two password fields are checked locally, then the password
 * is sent with the stored token through the user network layer. A success hides the form layout
 * and shows the success layout on the same screen, while a failure shows the server message. The
 * title bar's right button skips this step, and a help link opens SuperAdminHelpActivity. Both
 * head images load the stored head URL through ImageLoader.
 */
package com.dravodor.BroadBandEast.User.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.device.activity.DeviceManagerActivity;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.main.MainActivity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.ImageLoaderUtils;
import com.dravodor.BroadBandEast.User.utils.Utils;

public class SetSuperAdminPwdActivity extends BaseNetWorkActivity {
	
	private	EditText mEtPassword;
	private EditText mEtPasswordTwo;
	private TextView mTvSubmit;
	private TextView mTvWhatAdmin;
	private LinearLayout mLyoutContent;
	private LinearLayout mLyoutSuccess;
	private ImageView mIvHead;
	private ImageView mIvTopHead;
	private TextView mTvJump;
	
	/**
	 * Copies any extras from data into the launching intent; a null data starts the screen with no
	 * extras.
	 */
	public static void Start(Context context,Intent data) {
		Intent intent = new Intent(context,SetSuperAdminPwdActivity.class);
		if(data != null){
			intent.putExtras(data);
		}
		context.startActivity(intent);
	}
	
	@Override
	protected int getLayoutView() {
		super.getLayoutView();
		return R.layout.activity_set_super_admin_pwd;
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		initTitleBarView(getString(R.string.set_super_admin_pwd));
		
		mEtPassword = (EditText)findViewById(R.id.et_pwd_one);
		mEtPasswordTwo = (EditText)findViewById(R.id.et_pwd_two);
		mTvSubmit = (TextView)findViewById(R.id.tv_submit);
		mTvWhatAdmin = (TextView)findViewById(R.id.tv_what_super_admin);
		mLyoutContent = (LinearLayout)findViewById(R.id.set_layout_content);
		mLyoutSuccess = (LinearLayout)findViewById(R.id.layout_success);
		mIvHead = (ImageView)findViewById(R.id.iv_head);
		mIvTopHead = (ImageView)findViewById(R.id.iv_admin_head);
		
		mTvJump = (TextView)findViewById(R.id.tv_bt_title_bar_right_one);
		mTvJump.setText(getString(R.string.jump));
		mTvJump.setVisibility(View.VISIBLE);
		
		// The large and top head images use the same stored URL and the same display options from
		// ImageLoaderUtils.
		ImageLoader.getInstance().displayImage(ITmanPreferences.getHeadUrl(), mIvHead, ImageLoaderUtils.getHeadOptions());
		ImageLoader.getInstance().displayImage(ITmanPreferences.getHeadUrl(), mIvTopHead, ImageLoaderUtils.getHeadOptions());
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		mTvSubmit.setOnClickListener(this);
		mTvWhatAdmin.setOnClickListener(this);
		mTvJump.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == mTvSubmit){
			submit();
		}else if(v == mTvJump){
			jump();
		}else if(v == mTvWhatAdmin){
			SuperAdminHelpActivity.Start(mContext, null);
		}
	}
	
	private void jump(){
		// MainActivity is started only when DeviceManagerActivity.mInstance is null; this screen
		// finishes in both cases.
		if(DeviceManagerActivity.mInstance == null){
			MainActivity.Start(mContext, null);
		}
		finish();
	}
	
	private void submit(){
		String pwd = mEtPassword.getText().toString();
		String pwdtwo = mEtPasswordTwo.getText().toString();
		// Checks run in order and stop at the first failure: first field empty, second field
		// empty, first shorter than 6 characters, fields differ; "abcde" twice fails on length,
		// and "abcdef" with "abcdeg" fails the match.
		if(TextUtils.isEmpty(pwd)){
			Utils.showErrOrToast(mContext, getString(R.string.ples_input_new_password));
		}else if(TextUtils.isEmpty(pwdtwo)){
			Utils.showErrOrToast(mContext, getString(R.string.user_nameger_reset_pwd_hint_two));
		}else if(pwd.length() < 6){
			Utils.showErrOrToast(mContext, getString(R.string.ples_input_password_size));
		}else if(!pwd.equals(pwdtwo)){
			Utils.showErrOrToast(mContext, getString(R.string.reset_pwd_not_identical));
		}else{
			//网络请求
			ShowProgressDialog();
			// The token comes from preferences, and the progress dialog opened just before is
			// closed in OnNetworkSuccess.
			getUserNetWork().setSuperAdminPwd(BaseNetWork.REQUEST_CODE_SET_SUPER_ADMIN_PWD, pwd,ITmanPreferences.getToken());
		}
	}
	
	@Override
	public void OnNetworkSuccess(int requesCode, Object... obj) {
		super.OnNetworkSuccess(requesCode, obj);
		CloseProgressDialog();
		switch(requesCode){
			case BaseNetWork.REQUEST_CODE_SET_SUPER_ADMIN_PWD:
				// The screen stays open on success, with only the visible layout swapped.
				mLyoutContent.setVisibility(View.GONE);
				mLyoutSuccess.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void OnNetworkFail(int requesCode, String ErrorMessage,
			Object... obj) {
		super.OnNetworkFail(requesCode, ErrorMessage, obj);
		switch(requesCode){
			case BaseNetWork.REQUEST_CODE_SET_SUPER_ADMIN_PWD:
				Utils.showErrOrToast(mContext, ErrorMessage);
			break;
		}
	}
}
