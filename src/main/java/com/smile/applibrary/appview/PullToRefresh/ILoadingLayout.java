package com.smile.applibrary.appview.PullToRefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the loading layout's labels, drawable and typeface, one label each for the pull,
 * release and refreshing stages.
 */
public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
	
	/**
     * set the textview's text typeface
     * 
     * @param typeface the textview's text typeface
     */
    public void setTextTypeface(final Typeface typeface);
}
