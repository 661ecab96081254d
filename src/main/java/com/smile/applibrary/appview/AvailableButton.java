/*
 * A toggle button that a click always leaves checked, and that then tells an optional listener.
 * Callers switch it between states: setAvailable checks it and allows clicks, setUnavailable
 * unchecks it and blocks clicks, and setShowUnavailable only unchecks it. Both text setters give
 * the on and off states the same label.
 */
package com.smile.applibrary.appview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.smile.applibrary.utils.Logger;

public class AvailableButton extends ToggleButton {

	/**
	 * Stays null until a listener is set; clicks then only check the button.
	 */
	private OnAvailableClickListener mOnAvailableClickListener;

	public AvailableButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public AvailableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AvailableButton(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ToggleButton toggles before this listener runs, so forcing true means clicking a
				// checked button does not uncheck it.
				setChecked(true);
				if (mOnAvailableClickListener != null) {
					mOnAvailableClickListener
							.onAvailableClickListener(AvailableButton.this);
				}
			}
		});
	}

	public void setOnClickListener() {
	}

	public void setOnAvailableClickListener(
			OnAvailableClickListener onAvailableClickListener) {
		this.mOnAvailableClickListener = onAvailableClickListener;
	}

	/**
	 * Clicks stay allowed, so a later click checks it again and notifies the listener.
	 */
	public void setShowUnavailable() {
		setChecked(false);
	}

	public void setUnavailable() {
		setChecked(false);
		setClickable(false);
	}

	public void setAvailable() {
		setChecked(true);
		setClickable(true);
	}

	public void setAvailableText(String availableText) {
		// Null or empty text is ignored, so the current labels stay.
		if (!TextUtils.isEmpty(availableText)) {
			setTextOff(availableText);
			setTextOn(availableText);
			setText(availableText);
		}
	} 
	
	public void setAvailableText(int resid) {
		String txt = getContext().getString(resid);
		if (!TextUtils.isEmpty(txt)) {
			setTextOff(txt);
			setTextOn(txt);
			setText(txt);
		}
	}
	/**
	 * 根据id获取Drawable
	 * 
	 * @param drawableid
	 *             id
	 * @return Drawable对象
	 */
	private Drawable getDrawable(int drawableid) {
		// Stays null if the resource lookup throws.
		Drawable drawable = null;
		try {
			drawable = getResources().getDrawable(drawableid);
		} catch (Exception e) {
			Logger.i("customview", "AvailableButton.java-->getDrawable(int resid)方法参数不正确");
		}
		return drawable;
	}


	public interface OnAvailableClickListener {
		public void onAvailableClickListener(AvailableButton view);
	}
}
