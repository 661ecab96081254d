/*
 * A ViewFlipper banner whose pages change using the banner_left_in and banner_left_out animations.
 * Automatic flipping is controlled by the bannerAutoFling XML attribute or by setBannerAutoFling.
 */
package com.smile.applibrary.appview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.smile.applibrary.R;

/**
 * 
 * 【描述】轮播图：子控件依次向左滑入，可自动轮播
 *
 */
public class BannerView extends ViewFlipper {
	protected boolean isAutoFling = false;

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public BannerView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		// With null attrs, as passed by the one-argument constructor, the attribute is absent and
		// the default false applies. The TypedArray is recycled once it has been read.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
		isAutoFling = array.getBoolean(R.styleable.BannerView_bannerAutoFling, false);
		setAutoStart(isAutoFling);
		array.recycle();
		setInAnimation(context, R.anim.banner_left_in);
		setOutAnimation(context, R.anim.banner_left_out);
	}

	/**
	 * 设置是否自动轮播
	 */
	public void setBannerAutoFling(boolean autoFling) {
		// setAutoStart only affects starting when the view is attached, so flipping is also
		// started or stopped right away to take effect on a banner already on screen.
		isAutoFling = autoFling;
		setAutoStart(autoFling);
		if (autoFling)
			startFlipping();
		else
			stopFlipping();
	}
}
