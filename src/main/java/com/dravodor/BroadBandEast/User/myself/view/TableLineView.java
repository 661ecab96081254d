/*
 * Fills a light upward triangle whose tip is at the top center and whose base covers the middle
 * half of the bottom edge. For a 40×10 view the points are (20,0), (30,10) and (10,10).
 */
package com.dravodor.BroadBandEast.User.myself.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 三角形线
 */
public class TableLineView extends View {

	public TableLineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TableLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TableLineView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A new paint is made on each draw; it holds only fixed settings.
		Paint mPaint = new Paint(); // 画笔

		mPaint.setAntiAlias(true);
		mPaint.setColor(0xFFEEEEEE);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(1);

		Path path = new Path();
		path.moveTo(getWidth() / 2, 0);
		path.lineTo(getWidth()*0.75f, getHeight());
		path.lineTo(getWidth()*0.25f, getHeight());
		path.close();
		canvas.drawPath(path, mPaint);
	}

}
