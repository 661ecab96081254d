/*
 * A vertical index strip of A to Z plus #. onDraw lays the 27 labels in equal slots and highlights
 * the touched one. dispatchTouchEvent maps the finger's height to a label, reports changes to the
 * listener and mirrors the label in an optional TextView. choose links the two, holding the
 * touched index or -1.
 */
package com.smile.applibrary.appview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.smile.applibrary.screenadapter.ScreenAdapter;

/**
 * 
 * 【描述】通讯录右侧的A-Z字母索引条，触摸时回调当前字母
 *
 */
public class SideBar extends View {
	public static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#" };
	private int choose = -1;// 选中的字母
	private Paint paint = new Paint();
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}

	/**
	 * 设置显示当前字母的控件
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division, e.g. a 540 px tall bar gives 20 px slots. Each label's baseline sits
		// at the bottom of its slot, at 20 × (i + 1).
		int singleHeight = getHeight() / letters.length;
		paint.setAntiAlias(true);
		paint.setTextSize(ScreenAdapter.getIntance().computeWidth(24));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			// Centres each label horizontally by subtracting half of its measured width.
			float xPos = getWidth() / 2 - paint.measureText(letters[i]) / 2;
			canvas.drawText(letters[i], xPos, singleHeight * (i + 1), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps height to a slot, e.g. y 270 on a 540 px bar gives 13, the letter N. Touches above
		// or below the bar give out-of-range indexes, which are ignored.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Lifting or cancelling clears the highlight and hides the dialog without calling the
			// listener.
			choose = -1;
			if (mTextDialog != null)
				mTextDialog.setVisibility(View.INVISIBLE);
		} else if (index != choose && index >= 0 && index < letters.length) {
			// The listener fires only when the index changes, so sliding within one slot reports
			// its letter once.
			choose = index;
			if (onTouchingLetterChangedListener != null)
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
			if (mTextDialog != null) {
				mTextDialog.setText(letters[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true for every event keeps the whole gesture on this view, even touches that
		// select nothing.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
