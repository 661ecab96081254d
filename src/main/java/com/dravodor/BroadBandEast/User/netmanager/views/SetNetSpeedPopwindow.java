/*
 * Full-screen, focusable popup that asks for a speed value and hands it back to a
 * SetSpeedListener. Each show() call stores the mode and row position and clears the input. OK
 * forwards non-empty text together with those stored values to the listener and then dismisses,
 * while Cancel only dismisses. The constructor must run init() before setListener(), because the
 * click listeners attach to views that init() inflates.
 */
package com.dravodor.BroadBandEast.User.netmanager.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;

public class SetNetSpeedPopwindow extends PopupWindow implements
		android.view.View.OnClickListener {

	private Context mContext;
	private View mContentView;
	private TextView mTvTitl;
	private EditText mEtContent;
	private TextView mTvOK;
	private TextView mTvCancel;
	
	private SetSpeedListener mSetSpeedListener;
	/**
	 * Set by show() and read back by setSpeed(); it stays null until the first show().
	 */
	private SetSpeedType type;
	private int position;

	public enum SetSpeedType {
		only, all
	}

	public SetNetSpeedPopwindow(Context mContext,
			SetSpeedListener mSetSpeedListener) {
		super();
		this.mContext = mContext;
		this.mSetSpeedListener = mSetSpeedListener;
		init();
		setListener();
	}

	public void setPopTitle(String title) {
		// A null title leaves the previous title showing.
		if (title != null) {
			mTvTitl.setText(title);
		}
	}

	private void init() {
		mContentView = View
				.inflate(mContext, R.layout.layout_set_network_speed, null);
		mTvTitl = (TextView) mContentView
				.findViewById(R.id.tv_dialog_title);
		mEtContent = (EditText) mContentView
				.findViewById(R.id.et_dailog_speed);
		mTvOK = (TextView) mContentView
				.findViewById(R.id.tv_dailog_ok);
		mTvCancel = (TextView) mContentView
				.findViewById(R.id.tv_dailog_cancel);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setContentView(mContentView);
		// A semi-transparent black backdrop covers the screen behind the dialog.
		ColorDrawable mColorDrawable = new ColorDrawable(0x44000000);
		setBackgroundDrawable(mColorDrawable);
		setAnimationStyle(R.style.popWindow_set_speed_animation);
		update();
	}

	private void setListener() {
		mTvOK.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mTvOK) {
			setSpeed();
		} else if (v == mTvCancel) {
			dismiss();
		}
	}

	private void setSpeed() {
		String speed = mEtContent.getText().toString();
		// Empty input keeps the popup open and sends nothing.
		if (!TextUtils.isEmpty(speed)) {
			mSetSpeedListener.setSpeedResult(speed, type, position);
			dismiss();
		}
	}

	public void show(View parent, SetSpeedType type, int position) {
		this.type = type;
		this.position = position;
		// Clearing the field means each opening starts blank instead of showing the last value
		// entered.
		mEtContent.setText("");
		showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	public interface SetSpeedListener {
		public void setSpeedResult(String speed, SetSpeedType type, int position);
	}
	
}
