/*
 * Drives phone-number registration: the user enters a phone number, a password and a verification
 * code, requests the code, then submits all three to the network layer. Every text edit runs
 * afterTextChanged, which enables the register button only when all fields pass their checks.
 * Requesting a code starts a background countdown that posts once per second through mHandler to
 * relabel the code button, and it locks the phone and password fields. Results return through
 * OnNetworkSuccess and OnNetworkFail, matched by the request code passed when each request was
 * sent; a successful registration saves the user and closes this screen.
 */
package com.dravodor.BroadBandEast.User.login.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.myself.entity.UserEntity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;
import com.dravodor.BroadBandEast.User.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页
 * 
 */
public class RegisterActivity extends BaseNetWorkActivity implements TextWatcher {
	/**
	 * Values for Message.what sent by the countdown thread; a GET_CODE_TIME_ING message carries
	 * the seconds left in arg1, and GET_CODE_TIME_FINISH carries nothing.
	 */
	public final static int GET_CODE_TIME_ING = 1;//获取验证码计数
	public final static int GET_CODE_TIME_FINISH = 2;//完成

	private EditText mEtUserName;//用户输入的用户名
	private EditText mEtPassword;//用户输入的密码
	private EditText mEtCode;//用户输入的验证码

	private TextView mTvRegister;//注册按钮
	private TextView mTvGetCode;//获取验证码按钮
	
	private ImageView mIvShowPwd;//密码显示按钮
	
	private TextView mTvLogin;//跳转到登陆页按钮

	// 倒计时60s
	private int time = 60;
	private Timer mTimer;
	/**
	 * Created in setListener and set to null in onDestroy; the countdown thread checks it before
	 * each post, so null is what stops the countdown.
	 */
	private Handler mHandler;

	/**
	 * Copies any extras from data into the launching intent; a null data starts the screen with no
	 * extras.
	 */
	public static void Start(Context context,Intent data) {
		Intent intent = new Intent(context, RegisterActivity.class);
		if(data != null){
			intent.putExtras(data);
		}
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutView() {
		super.getLayoutView();
		return R.layout.activity_register;
	}

	@Override
	protected void findViews() {
		super.findViews();
		initTitleBarView(getString(R.string.register_username));
		
		mEtUserName = (EditText) findViewById(R.id.et_login_username);
		mEtPassword = (EditText) findViewById(R.id.et_login_password);
		mEtCode = (EditText) findViewById(R.id.et_login_code);

		mTvRegister = (TextView) findViewById(R.id.tv_register_bt);
		mTvGetCode = (TextView) findViewById(R.id.tv_login_get_code);
		mIvShowPwd = (ImageView) findViewById(R.id.iv_login_show_pwd);
		mTvLogin = (TextView) findViewById(R.id.tv_bt_title_bar_right_one);
		mTvLogin.setText(getString(R.string.login));
		mTvLogin.setVisibility(View.VISIBLE);
		
		//dialog 不允许取消
		mPogressDialog.setCancelable(false);
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void setListener() {
		super.setListener();

		mTvLogin.setOnClickListener(this);
		mIvShowPwd.setOnClickListener(this);
		mTvRegister.setOnClickListener(this);
		mTvGetCode.setOnClickListener(this);

		mEtUserName.addTextChangedListener(this);
		mEtPassword.addTextChangedListener(this);
		mEtCode.addTextChangedListener(this);

		// The no-argument Handler binds to the looper of the thread running setListener, so
		// messages posted from the countdown thread are handled there and can touch mTvGetCode.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case GET_CODE_TIME_ING:
					// Example: arg1 of 42 shows the more_get text followed by "(42)".
					mTvGetCode.setText(getString(R.string.more_get) + "("
							+ msg.arg1 + ")");
					break;
				case GET_CODE_TIME_FINISH:
					mTvGetCode.setText(getString(R.string.get_code));
					// The end of the countdown re-enables the button that witeGetCodeTime
					// disabled.
					updataGetCodeButtonState(true);
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mTvRegister) {
			register();
		} else if (v == mIvShowPwd) {
			showPassword();
		} else if (v == mTvLogin) {
			LoginActivity.Start(mContext, null);
			finish();
		}else if(v == mTvGetCode){
			getCode();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// All three fields share this watcher, so any edit rechecks every field; the button is
		// enabled only when none is empty and both username and password have at least 6
		// characters, so a 5-character username keeps it disabled.
		if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
			updataRegisterButtonState(false);
		} else if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
			updataRegisterButtonState(false);
		} else if (TextUtils.isEmpty(mEtCode.getText().toString())) {
			updataRegisterButtonState(false);
		} else if (mEtUserName.getText().toString().length() < 6) {
			updataRegisterButtonState(false);
		} else if(mEtPassword.getText().toString().length() < 6){
			updataRegisterButtonState(false);
		}
		else{
			updataRegisterButtonState(true);
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// Checks run in order and the first failure shows a toast and stops: empty phone, empty
		// password, phone not exactly 11 characters, password outside 6 to 12 characters; a
		// 13-character password gets the size message.
		if(TextUtils.isEmpty(mEtUserName.getText().toString())){
			Utils.showErrOrToast(mContext, getString(R.string.ples_input_phone_number));
		}else if(TextUtils.isEmpty(mEtPassword.getText().toString())){
			Utils.showErrOrToast(mContext, getString(R.string.ples_input_password));
		}else if(mEtUserName.getText().toString().length() != 11){
			Utils.showErrOrToast(mContext, getString(R.string.phone_number_error));
		}else if(mEtPassword.getText().toString().length() < 6 || mEtPassword.getText().toString().length() > 12){
			Utils.showErrOrToast(mContext, getString(R.string.ples_input_password_size));
		}else{
			// 获取验证码，并锁定手机号和密码输入
			String username = mEtUserName.getText().toString();
			// After the request is sent, the countdown starts; setKeyListener(null) blocks typing
			// in both fields, grey text marks them as locked, and the show-password icon stops
			// taking clicks.
			getSystemNetWork().getRegisterCode(BaseNetWork.REQUEST_CODE_GET_REGISTER_CODE, username, 0);
			witeGetCodeTime();
			mEtPassword.setKeyListener(null);
			mEtUserName.setKeyListener(null);
			mEtUserName.setTextColor(0xFF999999);
			mEtPassword.setTextColor(0xFF999999);
			mIvShowPwd.setClickable(false);
		}
	}
	
	/**
	 * 注册
	 */
	private void register() {
		// Input is not validated here; the gate is the enabled state that afterTextChanged sets on
		// the register button.
		String username = mEtUserName.getText().toString();
		String pwd = mEtPassword.getText().toString();
		String code = mEtCode.getText().toString();
		//dialog
		ShowProgressDialog();
		// The progress dialog, made non-cancelable in findViews, stays up until a network callback
		// closes it.
		getSystemNetWork().register(BaseNetWork.REQUEST_CODE_GET_REGISTER, username, pwd, code);
	}

	/**
	 * 更新注册按钮状态
	 * 
	 */
	private void updataRegisterButtonState(boolean isClick) {
		// Enabled state and text colour change together: white when clickable, grey when not.
		mTvRegister.setEnabled(isClick);
		if (isClick) {
			mTvRegister.setTextColor(0xffffffff);
		} else {
			mTvRegister.setTextColor(0xffb3b1b1);
		}
	}

	
	/**
	 * 更新获取验证码按钮状态
	 * 
	 */
	private void updataGetCodeButtonState(boolean isClick) {
		// Same pattern for the code button, which stays disabled while the countdown runs.
		mTvGetCode.setEnabled(isClick);
		if (isClick) {
			mTvGetCode.setTextColor(0xffffffff);
		} else {
			mTvGetCode.setTextColor(0xffb3b1b1);
		}
	}
	
	/**
	 * 显示密码
	 * 
	 */
	private void showPassword() {
		// The icon's selected state tracks visibility, with selected meaning plain text; each
		// click flips the input type, the transformation method and the selection together.
		if (mIvShowPwd.isSelected()) {
			mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEtPassword.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			mIvShowPwd.setSelected(false);
		} else {
			mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			HideReturnsTransformationMethod method = HideReturnsTransformationMethod
					.getInstance();
			mEtPassword.setTransformationMethod(method);
			mIvShowPwd.setSelected(true);
		}
	}

	/**
	 * 验证码倒计时设计
	 * 
	 */
	private void witeGetCodeTime() {
		//设置按钮不可用
		updataGetCodeButtonState(false);
		// A single TimerTask scheduled with no delay loops by itself, sleeping one second per
		// tick; with time at 60 it posts 61 ticks, 60 down to 0, over about 61 seconds, then the
		// finish message.
		mTimer = new Timer();
		TimerTask tt = new TimerTask() {

			@Override
			public void run() {
				for (int i = time; i >= 0; i--) {
					// Timer.cancel does not stop a task that is already running, so this check is
					// what ends the loop after onDestroy.
					if (mHandler == null) {
						return;
					}
					Message msg = new Message();
					msg.what = GET_CODE_TIME_ING;
					msg.arg1 = i;
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (mHandler != null) {
					mHandler.sendEmptyMessage(GET_CODE_TIME_FINISH);
				}
			}
		};
		mTimer.schedule(tt, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mTimer stays null when no code was ever requested.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mHandler = null;
	}

	@Override
	public void OnNetworkSuccess(int requesCode, Object... obj) {
		super.OnNetworkSuccess(requesCode, obj);
		//dialog
		CloseProgressDialog();

		// The progress dialog is closed before either request code is handled.
		switch (requesCode) {
		case BaseNetWork.REQUEST_CODE_GET_REGISTER_CODE:
			showToast(getString(R.string.request_code_success_message));
			break;
		case BaseNetWork.REQUEST_CODE_GET_REGISTER:
			//注册成功
			UserEntity user = (UserEntity)obj[0];
			// The first result object is cast to UserEntity and saved through LoginUtils before
			// navigating.
			LoginUtils.LoginSave(user);
			//未绑定设备时跳转到绑定页
			if(!ITmanPreferences.isHasDevice()){
				// With no bound device the binding screen opens; this screen finishes in both
				// cases.
				BundleActivity.Start(mContext, null);
			}
			finish();	
			break;
		}
	}

	@Override
	public void OnNetworkFail(int requesCode, String ErrorMessage,
			Object... obj) {
		super.OnNetworkFail(requesCode, ErrorMessage, obj);
		// Both request codes show the error message from the network layer as a toast.
		switch (requesCode) {
		case BaseNetWork.REQUEST_CODE_GET_REGISTER_CODE:
			Utils.showErrOrToast(mContext, ErrorMessage);
			break;
		case BaseNetWork.REQUEST_CODE_GET_REGISTER:
			Utils.showErrOrToast(mContext, ErrorMessage);
			break;
		}
	}
}
