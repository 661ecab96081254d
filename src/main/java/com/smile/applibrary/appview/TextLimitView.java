/*
 * A TextView subclass whose three constructors only pass their arguments to TextView, adding no
 * behavior of its own.
 */
package com.smile.applibrary.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextLimitView extends TextView{

	public TextLimitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextLimitView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextLimitView(Context context) {
		super(context);
	}

}
