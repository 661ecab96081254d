/*
 * A BannerView for app guide pages whose constructors pass the inherited isAutoFling value to
 * setBannerAutoFling.
 */
package com.smile.applibrary.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 
 * 【描述】App引导图是否启用动画
 *
 */
public class GuidePageView extends BannerView {

	public GuidePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public GuidePageView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		// Runs after the superclass constructor, so whatever isAutoFling holds at that point
		// decides auto-flinging.
		setBannerAutoFling(isAutoFling);
	}

	public void startBannerAnimation(View[] views){
		
	}
}
