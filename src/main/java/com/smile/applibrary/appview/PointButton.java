/*
 * ToggleButton with no button image or background, showing a selector drawable to the left of its
 * text, with text and icon sizes scaled by ScreenAdapter. setTextPoint writes the same string to
 * text, textOn and textOff, so toggling changes only the drawable state and not the label.
 */
package com.smile.applibrary.appview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ToggleButton;

import com.smile.applibrary.R;
import com.smile.applibrary.screenadapter.ScreenAdapter;
import com.smile.applibrary.utils.Logger;

/**
 *
 * 注意:TextOff TextOn不能写值
 *
 *
 *
 */
public class PointButton extends ToggleButton {
	public PointButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		formatView(context);
	}

	public PointButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		formatView(context);
	}

	public PointButton(Context context) {
		super(context);
		formatView(context);
	}

	private void formatView(Context context) {
		this.setIsPoint(context, true);
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(32));
		this.setButtonDrawable(null);
		this.setBackground(null);
		this.setTextColor(Color.parseColor("#88000000"));// 88(不透明度)|000000(颜色)
	}

	public void setTextPoint(String text) {
		// Null or empty text becomes an empty string, so all three labels stay the same.
		if (TextUtils.isEmpty(text)) {
			Logger.w("customview", "PointButton.java---setText(),参数传为空");
			text = "";
		}
		setText(text);
		setTextOff(text);
		setTextOn(text);
	}

	/**
	 * isPoint picks between the two selectors; the drawable is forced to a 35-unit square with a
	 * 3-unit gap, both scaled to screen width.
	 */
	public void setIsPoint(Context context, boolean isPoint) {
		Drawable leftDrawable = null;
		int drawableWidth = ScreenAdapter.getIntance().computeWidth(35);
		int drawablePadding = ScreenAdapter.getIntance().computeWidth(3);
		leftDrawable = context.getResources().getDrawable(R.drawable.appview_pointbutton_selector);
		if (isPoint)
			leftDrawable = context.getResources().getDrawable(R.drawable.appview_pointbutton_selector);
		else
			leftDrawable = context.getResources().getDrawable(R.drawable.appview_pointbutton_selector_nofaction);
		leftDrawable.setBounds(0, 0, drawableWidth, drawableWidth);
		setCompoundDrawables(leftDrawable, null, null, null);
		this.setCompoundDrawablePadding(drawablePadding);

	}

	public void setTextPoint(int textId) {
		// getString throws if textId is not a string resource; an empty resource string is handled
		// like empty text.
		String text = getResources().getString(textId);
		if (TextUtils.isEmpty(text)) {
			Logger.w("customview", "PointButton.java---setText(),参数传为空");
			text = "";
		}
		setText(text);
		setTextOff(text);
		setTextOn(text);
	}
}
