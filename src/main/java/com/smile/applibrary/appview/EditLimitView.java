/*
 * An EditText with a helper that caps how many characters can be typed.
 */
package com.smile.applibrary.appview;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 
 * 【描述】限制输入长度的输入框
 *
 */
public class EditLimitView extends EditText {

	public EditLimitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditLimitView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditLimitView(Context context) {
		super(context);
	}

	/**
	 * 设置最多能输入的字数
	 */
	public void setLimitLenght(int limitLenght) {
		// Replaces any filters already set with a single LengthFilter, so text beyond limitLenght
		// characters is rejected as it is entered.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitLenght) });
	}
}
