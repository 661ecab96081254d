/*
 * Draws a speed gauge: a 240-degree arc of 71 ticks, three scale labels, a cluster of three dots
 * marking the current speed along the arc, and a large numeric readout with its unit. updataSpeed
 * stores the speed and its angle, then requests a redraw. onDraw recomputes sizes and calls the
 * four helpers in turn. The helpers share one Paint, so each sets the color, mask filter, text
 * size and typeface it needs.
 */
package com.dravodor.BroadBandEast.User.main.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dravodor.BroadBandEast.User.R;

import java.util.ArrayList;

/**
 * 仪表板自定义View
 * 
 */

public class DashboardView extends View {

	private int mScaleHeight, mScaleWidth, mPointHeight, mRadius, mScaleTextRadius, mScaleTextSize;

	private Paint mPoint = new Paint();

	private Context mContext;

	private float mAngle = 240;

	/**
	 * With mAngle 240 and mun 70, ticks are about 3.43 degrees apart.
	 */
	private float mun = 70;

	private BlurMaskFilter filter;

	private ArrayList<String> mSizeList;

	private long speed;

	private double mNowSpeedAndle = 0;

	private Typeface face;

	public DashboardView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * 获取布局参数
	 * 
	 * @param context
	 * @param attrs
	 */
	public DashboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public DashboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		// BlurMaskFilter, used for the blurred tick edges and dots, is not applied on
		// hardware-accelerated canvases, so the view draws in a software layer.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mSizeList = new ArrayList<String>();
		mSizeList.add("0KB");
		mSizeList.add("10MB");
		mSizeList.add("∞");

		mPoint.setColor(Color.WHITE);
		// 设置抗锯齿
		mPoint.setStrokeWidth(30.0f);
		mPoint.setAntiAlias(true);
		face = Typeface.createFromAsset(mContext.getAssets(), "fonts/DS-DIGIB.TTF");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initSize();
		canvas.save();

		// 绘制刻度盘
		drawMaxRound(canvas);

		// 绘制刻度盘文字
		drawMaxText(canvas);

		// 绘制下方的流动点
		drawMaxPoint(canvas);

		// 绘制文字框
		drawMaxSpeed(canvas);

	}

	private void initSize() {
		mScaleHeight = (int) mContext.getResources().getDimension(R.dimen.d20);
		mScaleWidth = (int) mContext.getResources().getDimension(R.dimen.d6);
		mPointHeight = (int) mContext.getResources().getDimension(R.dimen.d30);

		// Recomputed on every draw because it depends on getHeight(). The label radius sits inside
		// the tick ring by half a tick width, a d30 gap and one text size.
		mRadius = getHeight() / 2 - mPointHeight - mScaleWidth / 2;
		mScaleTextSize = (int) mContext.getResources().getDimension(R.dimen.d16);
		mScaleTextRadius = mRadius - mScaleWidth / 2
				- (int) mContext.getResources().getDimension(R.dimen.d30) - mScaleTextSize;

		filter = new BlurMaskFilter((int) mContext.getResources().getDimension(R.dimen.d4),
				BlurMaskFilter.Blur.SOLID);
	}

	/**
	 * 绘制刻度盘
	 * 
	 * @param canvas
	 */
	private void drawMaxRound(Canvas canvas) {
		canvas.save();
		// 绘制刻度盘
		mPoint.setColor(0xFFF9FE28);
		mPoint.setStrokeWidth(mScaleHeight);
		// Each tick is drawn at top center and the canvas is rotated around the view center.
		// Starting 240 degrees clockwise and stepping 70 times runs the arc from the 8 o'clock to
		// the 4 o'clock position through the top.
		canvas.rotate(240, getWidth() / 2, getHeight() / 2);
		RectF lMTopRectF, lMInnerRectF;
		long transparent = 0xFF06C4FCL;
		for (int i = 0; i < mun; i++) {
			/* 绘制模糊的边缘 */
			mPoint.setMaskFilter(filter);
			mPoint.setColor(0xFFF9FE28);
			lMTopRectF = new RectF(getWidth() / 2, mPointHeight, getWidth() / 2 + mScaleWidth,
					mPointHeight + mScaleHeight);
			canvas.drawRoundRect(lMTopRectF, 5.0F, 5.0F, mPoint);
			mPoint.setMaskFilter(null);
			// The top byte of an ARGB int is alpha, so ±7 × 2^24 changes alpha by 7 per tick. From
			// 255 it falls to 3 by i = 35 and climbs back to 241 at i = 69, fading the inner
			// blocks toward the middle. The clamps keep alpha within 0..255 without touching the
			// RGB bits.
			if (i <= mun / 2.0f) {
				transparent = transparent - 7 * 16 * 1024 * 1024;
			} else {
				transparent = transparent + 7 * 16 * 1024 * 1024;
			}
			if (transparent < 0x0006C4FCL) {
				transparent = 0x0006C4FCL;
			}
			if (transparent > 0xFF06C4FCL) {
				transparent = 0xFF06C4FCL;
			}
			mPoint.setColor((int) transparent);
			/* 绘制渐变透明的内色块 */
			lMInnerRectF = new RectF(getWidth() / 2 + 1, mPointHeight + 1, getWidth() / 2
					+ mScaleWidth - 1, mPointHeight + mScaleHeight - 1);
			canvas.drawRoundRect(lMInnerRectF, 5.0F, 5.0F, mPoint);
			canvas.rotate(mAngle
					/ mun, getWidth() / 2, getHeight() / 2);
		}
		/* 绘制模糊效果 打底 */
		mPoint.setMaskFilter(filter);
		// The 71st tick, at the end of the arc, is drawn after the loop with full alpha.
		mPoint.setColor(0xFFF9FE28);
		lMTopRectF = new RectF(getWidth() / 2, mPointHeight, getWidth() / 2
				+ mScaleWidth, mPointHeight + mScaleHeight);
		canvas.drawRoundRect(lMTopRectF, 5.0F, 5.0F, mPoint);
		mPoint.setMaskFilter(null);

		mPoint.setColor(0xFF06C4FC);
		// 绘制最后一格的内部色块
		lMInnerRectF = new RectF(getWidth() / 2 + 1, mPointHeight + 1, getWidth() / 2 + mScaleWidth
				- 1, mPointHeight + mScaleHeight - 1);
		canvas.drawRoundRect(lMInnerRectF, 5.0F, 5.0F, mPoint);

		canvas.restore();
	}

	/**
	 * 绘制刻度盘上的流动点
	 * 
	 * @param canvas
	 */
	private void drawMaxPoint(Canvas canvas) {
		canvas.save();
		canvas.rotate(240, getWidth() / 2, getHeight() / 2);
		mPoint.setMaskFilter(filter);
		mPoint.setColor(Color.WHITE);
		// The dots start half of mPointHeight from the top, just outside the ticks, and are turned
		// by the speed angle. Three circles of growing radius follow at 0, 5 and 10 degrees
		// further along.
		canvas.rotate((float) mNowSpeedAndle, getWidth() / 2, getHeight() / 2);
		int mPointRadius = (int) mContext.getResources().getDimension(R.dimen.d3);
		canvas.drawCircle(getWidth() / 2, mPointHeight / 2, mPointRadius, mPoint);
		mPointRadius = (int) mContext.getResources().getDimension(R.dimen.d5);
		canvas.rotate(5, getWidth() / 2, getHeight() / 2);
		canvas.drawCircle(getWidth() / 2, mPointHeight / 2, mPointRadius, mPoint);
		mPointRadius = (int) mContext.getResources().getDimension(R.dimen.d7);
		canvas.rotate(5, getWidth() / 2, getHeight() / 2);
		canvas.drawCircle(getWidth() / 2, mPointHeight / 2, mPointRadius, mPoint);
		canvas.restore();
	}

	/**
	 * 绘制当前速度及单位
	 * 
	 * @param canvas
	 */
	private void drawMaxSpeed(Canvas canvas) {
		canvas.save();
		/* KB/s */
		mPoint.setMaskFilter(null);
		mPoint.setColor(0xFF06C4FC);
		float mtextSize = mContext.getResources().getDimension(R.dimen.d150);
		mPoint.setTextSize(mtextSize);
		mPoint.setTypeface(face);
		mPoint.setTextAlign(Paint.Align.CENTER);
		float BaseLine = mContext.getResources().getDimension(R.dimen.d50);
		// Below 1024 the value is shown whole, with KB/S. From 1024 up it is divided by 1024 and
		// cut, not rounded, to one decimal, with MB/S: 1600 → 1.5625 → 15 → 1.5.
		if (speed < 1024) {
			canvas.drawText(speed + "", getWidth() / 2, getHeight() / 2 + BaseLine, mPoint);
		} else {
			double size = speed / 1024.0;
			int inatager = (int) (size * 10);
			canvas.drawText(inatager / 10.0 + "", getWidth() / 2, getHeight() / 2 + BaseLine, mPoint);
		}

		 BaseLine = mContext.getResources().getDimension(R.dimen.d15);

		mPoint.setColor(Color.WHITE);
		mPoint.setTextSize(mContext.getResources().getDimension(R.dimen.d45));

		if (speed < 1024) {
			canvas.drawText("KB/S", getWidth() / 2, (float) (getHeight() / 3.5 + BaseLine), mPoint);
		} else {
			canvas.drawText("MB/S", getWidth() / 2, (float) (getHeight() / 3.5 + BaseLine), mPoint);
		}
		canvas.restore();
	}

	/**
	 * 绘制刻度盘文字
	 * 
	 * @param canvas
	 */
	private void drawMaxText(Canvas canvas) {
		canvas.save();
		mPoint.setColor(0xFF06C4FC);
		mPoint.setStyle(Paint.Style.FILL);
		mPoint.setTextAlign(Paint.Align.CENTER);
		mPoint.setTextSize(mScaleTextSize);
		mPoint.setFakeBoldText(true);
		mPoint.setTypeface(null);
		// Labels go at 150, 270 and 390 degrees (π taken as 3.14): lower left, top and lower
		// right, matching the ends and middle of the tick arc. The last label is drawn 1.3 times
		// larger.
		for (int i = 0; i < mSizeList.size(); i++) {
			/* 绘制尺寸字体 */
			int x = (int) (getWidth() / 2 + mScaleTextRadius
					* Math.cos((150 + i * 120) * 3.14 / 180));
			int y = (int) (getWidth() / 2 + mScaleTextRadius
					* Math.sin((150 + i * 120) * 3.14 / 180));
			if (i == mSizeList.size() - 1) {
				mPoint.setTextSize((float) (mScaleTextSize * 1.3));
			}
			canvas.drawText(mSizeList.get(i), x, y, mPoint);
		}
		canvas.restore();
	}

	// -----------------------------
	// 公开引用的方法=================================================
	// -----------------------------
	/**
	 * 更新仪表盘参数
	 * 
	 * @param Speed
	 */
	public void updataSpeed(long Speed) {
		// 0.01171875 is 240/20480 degrees per unit, so 20480 reaches the end of the arc and 1024
		// moves the dots 12 degrees. The angle is not capped.
		mNowSpeedAndle = Speed * 0.01171875;
		speed = Speed;
		invalidate();
	}
}
