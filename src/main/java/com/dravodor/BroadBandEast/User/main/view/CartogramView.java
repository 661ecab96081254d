/*
 * Draws a scrolling line chart of speed samples on a grid 18 square cells wide, with the view's
 * height forced to 13 cells. Each AddPointToList call shifts every stored point one cell left and
 * adds the new point at the right edge. onDraw recomputes the cell size, draws the grid, axes and
 * labels, then joins the points. stop() empties the point list.
 */
package com.dravodor.BroadBandEast.User.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dravodor.BroadBandEast.User.R;

import java.util.ArrayList;

/**
 * 线性图表自定义View
 * 
 */
public class CartogramView extends View {

	/** 保存所画的点 */
	private ArrayList<SpeedPoint> mPointList = new ArrayList<SpeedPoint>();

	/** 存放速度分段的text */
	private ArrayList<String> mSpeedList = new ArrayList<String>();

	/** 画笔 */
	private Paint mPoint = new Paint();

	/** 最新点的y坐标 */
	private int mPointY = 0;

	private Context mContext;

	/** 矩形的宽度 */
	private float mRectWidth;

	private float TextWidth;

	private float maxMb = 3.5f;

	private float widthNum = 18;

	private float heightNum = 13;

	/**
	 * 获取布局参数
	 * 
	 * @param context
	 * @param attrs
	 */
	public CartogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public CartogramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		mPoint.setColor(Color.WHITE);
		// 设置抗锯齿
		mPoint.setStrokeWidth(2.0f);
		mPoint.setAntiAlias(true);

		// 初始化图表数据
		mSpeedList.add("512KB");
		mSpeedList.add("1M");
		mSpeedList.add("1.5M");
		mSpeedList.add("2M");
		mSpeedList.add("2.5M");

	}

	private void setViewHeight() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Height follows width and is reapplied on every draw: a 360-pixel-wide view gets 20-pixel
		// cells and is resized to 260 pixels tall. The first two columns are reserved for the
		// labels.
		lp.height = (int) ((getWidth()) / widthNum * heightNum);
		setLayoutParams(lp);
		mRectWidth = getWidth() / widthNum;
		TextWidth = mRectWidth * 2;
	}

	private void drwaBackground(Canvas canvas) {
		int Width = getWidth();
		int Height = getHeight();
		mPoint.setColor(Color.WHITE);
		mPoint.setStrokeWidth(2.0f);
		for (int i = 1; i < widthNum - 2; i++) {
			canvas.drawLine(TextWidth + i * mRectWidth, 0, TextWidth + i * mRectWidth, Height, mPoint);
		}
		for (int i = 1; i < heightNum; i++) {
			canvas.drawLine(TextWidth, i * mRectWidth, Width, i * mRectWidth, mPoint);
		}
		mPoint.setColor(Color.WHITE);
		mPoint.setStrokeWidth(4.0f);
		canvas.drawLine(TextWidth, 0, TextWidth, Height, mPoint);
		mPoint.setStrokeWidth(8.0f);
		canvas.drawLine(TextWidth, Height, Width, Height, mPoint);

		mPoint.setTextSize(mContext.getResources().getDimension(R.dimen.d22));

		// Labels sit every two rows up from the bottom axis, at 2, 4, 6, 8 and 10 cells, drawn
		// from x = 0 inside the label columns.
		int index = 2;
		for (int i = 0; i < mSpeedList.size(); i++) {
			canvas.drawText(mSpeedList.get(i), 0, Height - mRectWidth * index, mPoint);
			index = index + 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setViewHeight();
		drwaBackground(canvas);
		float x = 0, y = 0;
		mPoint.setColor(0xFFFFE62D);
		mPoint.setStrokeWidth(6.0f);
		for (int i = 0; i < mPointList.size(); i++) {
			if (i != 0) {
				// A segment is drawn only when its newer end is still right of the label columns,
				// so old points disappear into the left margin. The list itself keeps growing
				// until stop().
				if (mPointList.get(i).x > TextWidth) {
					canvas.drawLine(x, y, mPointList.get(i).x, mPointList.get(i).y, mPoint);
				}
			}
			x = mPointList.get(i).x;
			y = mPointList.get(i).y;
		}
	}

	// -----------------------------
	// 公开引用的方法=================================================
	// -----------------------------
	public final void ClearList() {
		// Only requests a redraw; points are removed only by stop().
		invalidate();
	}

	/**
	 * 内部点类
	 */
	class SpeedPoint {
		public SpeedPoint(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public float x;
		public float y;
	}

	/**
	 * 获取坐标
	 * 
	 * @param now
	 */
	public final void AddPointToList(long now) {
		// 获取y轴点位置

		double ratio = (double) now / (1024 * maxMb);
		// Maps speed to height with 3584 (1024 × 3.5) at the top edge. For example, 1792 lands
		// halfway, 0 lands on the bottom axis, and anything above 3584 gets a negative y above the
		// view.
		mPointY = (int) (getHeight() - getHeight() * ratio);
		// 加入列表
		SpeedPoint localPoint = new SpeedPoint(getWidth(), mPointY);
		// The loop variable shadows the Paint field. mRectWidth is set only in onDraw, so points
		// added before the first draw are not shifted.
		for (SpeedPoint mPoint : mPointList) {
			mPoint.x = mPoint.x - mRectWidth;
		}
		mPointList.add(localPoint);
		invalidate(); // 请求刷新显示,进入onDraw
	}

	public void stop() {
		mPointList.clear();
		invalidate();
	}

}
