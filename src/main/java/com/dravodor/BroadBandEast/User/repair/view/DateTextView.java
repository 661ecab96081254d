/*
 * A TextView for a calendar date that outlines itself with a blue ring while it is in the selected
 * state.
 */
package com.dravodor.BroadBandEast.User.repair.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 日历中的日期，选中时画圆
 */
public class DateTextView extends TextView {

    private Paint mPaint = new Paint(); // 画笔

    public DateTextView(Context context) {
        super(context);
    }

    public DateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is drawn before super.onDraw so the date text lands on top of it. The radius is
        // half the smaller side minus one pixel so the stroke stays inside the bounds, e.g. a
        // 60×48 view gets radius 23 centred at (30, 24).
        if (isSelected()) {
            mPaint.setAntiAlias(true);
            mPaint.setColor(0xFF387DE2);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth(), getHeight()) / 2 - 1, mPaint);
        }
        super.onDraw(canvas);
    }
}
