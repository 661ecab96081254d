/*
 * A single-line phone-number field built on EditLimitView, capped at 11 characters, that watches
 * its own text. After every edit, afterTextChanged checks the length. At exactly 11 it validates
 * with checkPhone and either shows a toast or passes the trimmed number to the registered
 * OnEditPhoneListener; any other length tells the listener that no confirmed number is present.
 */
package com.smile.applibrary.appview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

/**
 * 
 * 【描述】 手机号码输入控件
 *
 */
public class EditPhoneView extends EditLimitView implements TextWatcher {

	/**
	 * Drives both the input cap and the regex digit count: 11 yields the pattern of a 1 followed
	 * by 10 digits.
	 */
	private final int limitLenght = 11;
	private OnEditPhoneListener mOnEditPhoneListener;

	public EditPhoneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public EditPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EditPhoneView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.setLimitLenght(limitLenght);

		this.setInputType(InputType.TYPE_CLASS_PHONE);
		this.setMaxLines(1);
		// Registers this view as its own TextWatcher, so afterTextChanged runs on every edit,
		// including programmatic setText calls.
		addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * True only for non-empty strings of exactly 11 digits that start with 1; for example,
	 * 13812345678 passes and 23812345678 fails.
	 */
	public boolean checkPhone(String phone) {
		return (!TextUtils.isEmpty(phone) && phone
				.matches("^1\\d{" + (limitLenght - 1) + "}$"));
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any other length, such as 10 digits while typing or after a deletion, goes to the cancel
		// callback. The listener is optional and is skipped when null.
		if (s.toString().length() == limitLenght) {
			if (!checkPhone(s.toString())) {
				Toast.makeText(getContext(), "请您输入正确的手机号码",
						Toast.LENGTH_LONG).show();
			} else {
				if (mOnEditPhoneListener != null) {
					mOnEditPhoneListener.onSurePhoneListener(this.getText()
							.toString().trim());
				}
			}
		} else {
			if (mOnEditPhoneListener != null) {
				mOnEditPhoneListener.onCanclePhoneListener();
			}
		}
	}

	public void setOnEditPhoneListener(OnEditPhoneListener mOnEditPhoneListener) {
		this.mOnEditPhoneListener = mOnEditPhoneListener;
	}

	/**
	 * One callback is for a valid complete number and one for any other length; an invalid
	 * 11-character entry triggers neither.
	 */
	public interface OnEditPhoneListener {
		public void onSurePhoneListener(String phone);

		public void onCanclePhoneListener();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		setMeasuredDimension(getMeasuredWidthAndState(), getMeasuredHeightAndState());
	}

}
