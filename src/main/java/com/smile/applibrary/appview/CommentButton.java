/*
 * A ToggleButton styled as a comment button. Every constructor calls formatView, which attaches a
 * left-hand selector icon through setIsPoint, scales the text size through ScreenAdapter, clears
 * the default check mark and background, and starts with empty text. Both setTextComment overloads
 * copy one label into the current, on and off texts, so toggling the checked state never changes
 * what the button shows.
 */
package com.smile.applibrary.appview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ToggleButton;

import com.smile.applibrary.R;
import com.smile.applibrary.screenadapter.ScreenAdapter;
import com.smile.applibrary.utils.Logger;

/**
 * 评论按钮
 *
 */
public class CommentButton extends ToggleButton
{
	public CommentButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		formatView(context);
	}

	public CommentButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		formatView(context);
	}

	public CommentButton(Context context) {
		super(context);
		formatView(context);
	}

	/**
	 * Runs after the superclass constructor, so these settings override any style applied there;
	 * passing true picks the selector icon, and the final setTextComment("") also clears any
	 * textOn/textOff given in XML.
	 */
	private void formatView(Context context) {
		setIsPoint(context, true);
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenAdapter.getIntance().computeWidth(32));
		// With no button drawable or background, only the compound icon and the text remain
		// visible.
		this.setButtonDrawable(null);
		this.setBackground(null);
		this.setGravity(Gravity.BOTTOM);
		this.setTextColor(Color.parseColor("#88000000"));
		setTextComment("");
	}

	/**
	 * Null or empty input is logged and replaced by an empty string. Setting the same value as
	 * textOn and textOff stops ToggleButton from swapping the label when the checked state flips.
	 */
	public void setTextComment(String txt) {
		if (TextUtils.isEmpty(txt)) {
			Logger.w("customview", "CommentButton.java---setText(),参数传为空");
			txt = "";
		}
		setText(txt);
		this.setTextOff(txt);
		this.setTextOn(txt);
	}

	/**
	 * Resolves the string resource first; an empty resource string falls back to "" with the same
	 * warning.
	 */
	public void setTextComment(int resId) {
		String str = getResources().getString(resId);
		String txt;
		if (!TextUtils.isEmpty(str)) {
			txt = str;
		} else {
			Logger.w("customview", "CommentButton.java---setText(),参数传为空");
			txt = "";
		}
		setText(txt);
		this.setTextOff(txt);
		this.setTextOn(txt);
	}

	/**
	 * Chooses the selector icon when isPonint is true and the alternate selector otherwise. The
	 * icon is sized to 40x37 scaled units, with 3 scaled units between icon and text.
	 */
	public void setIsPoint(Context context, boolean isPonint) {
		int w = ScreenAdapter.getIntance().computeWidth(40);
		int h = ScreenAdapter.getIntance().computeWidth(37);
		int p = ScreenAdapter.getIntance().computeWidth(3);

		context.getResources().getDrawable(
				R.drawable.appview_commentbutton_selector);

		Drawable gifDr = null;
		if (isPonint) {
			gifDr = context.getResources().getDrawable(
					R.drawable.appview_commentbutton_selector);
		} else {
			gifDr = context.getResources().getDrawable(
					R.drawable.appview_commentbutton_selector_nofaction);
		}
		// setCompoundDrawables uses the drawable's existing bounds, so they must be set before the
		// call or the icon would not get the intended size.
		gifDr.setBounds(0, 0, w, h);
		this.setCompoundDrawables(gifDr, null, null, null);
		this.setCompoundDrawablePadding(p);
	}
}
