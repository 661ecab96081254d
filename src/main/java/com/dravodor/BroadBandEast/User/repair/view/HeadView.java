/*
 * A LinearLayout used as the header of the one-tap repair page. It adds nothing beyond the two
 * standard constructors, so its look and children come from XML or from the caller.
 */
package com.dravodor.BroadBandEast.User.repair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 一键报修页面头部
 */
public class HeadView extends LinearLayout {

    public HeadView(Context context) {
        super(context);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
