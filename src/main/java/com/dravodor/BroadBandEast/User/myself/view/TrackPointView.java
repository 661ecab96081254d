/*
 * Draws the dot for one point on a track, in one of two styles picked by PointType. setmPointType
 * stores the type and redraws, and onDraw switches on it. It must therefore be called before the
 * view is first drawn.
 */
package com.dravodor.BroadBandEast.User.myself.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description: 痕迹的点view
 * 
 */
public class TrackPointView extends View {
	public enum PointType {
		now, old
	}

	private Paint mPoint = new Paint(); // 画笔
	private PointType mPointType;

	public void setmPointType(PointType mPointType) {
		this.mPointType = mPointType;
		invalidate();
	}

	public TrackPointView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TrackPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrackPointView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (mPointType) {
		case now:
			drawnowPoint(canvas);
			break;
		case old:
			drawOldPoint(canvas);
			break;
		}

	}

	/**
	 * Old point: a gray filled circle at the center whose radius is 30% of the width. For width 40
	 * the radius is 12.
	 */
	private void drawOldPoint(Canvas canvas) {
		mPoint.setAntiAlias(true);
		mPoint.setColor(0xFFBBBBBB);
		mPoint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * 0.3f, mPoint);
	}

	/**
	 * Current point: a filled circle of radius width/2, then an outline whose stroke is 5% of the
	 * width.
	 */
	private void drawnowPoint(Canvas canvas) {
		// 实心圆绘制
		mPoint.setAntiAlias(true);
		mPoint.setStrokeWidth(getWidth() * 0.05f);
		mPoint.setColor(0xFF8AE2A8);
		mPoint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mPoint);

		// 描边绘制
		mPoint.setColor(0xFF0E3580);
		mPoint.setStyle(Paint.Style.STROKE);
		// The outline radius is reduced by half the stroke so the whole ring stays inside the
		// view. For width 40 the stroke is 2 and the radius is 19, so the ring covers 18 to 20.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - getWidth() * 0.05f / 2, mPoint);
	}

}
