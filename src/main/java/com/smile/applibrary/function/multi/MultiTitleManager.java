/*
 * Finds and styles the title bar in the given activity's layout and forwards taps on its
 * right-hand action to a registered listener. The constructor runs init at once, so the activity
 * must already have its content view set; otherwise findViewById returns null and formatViews
 * throws. Sizes go through ScreenAdapter.computeWidth, and colours come from resources through
 * AppContext.appContext, so the application must have set that field first.
 */
package com.smile.applibrary.function.multi;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.applibrary.R;
import com.smile.applibrary.screenadapter.AppContext;
import com.smile.applibrary.screenadapter.ScreenAdapter;

public class MultiTitleManager {
    public MultiTitleManager(Activity activity) {
        init(activity);
    }

    public void init(Activity activity) {
        this.activity = activity;
        titleTv = (TextView) activity.findViewById(R.id.multi_title);
        cancelTv = (TextView) activity.findViewById(R.id.multi_action);
        multi_title_bar = (RelativeLayout) activity.findViewById(R.id.multi_title_bar);
        formatViews(activity);
    }

    public void formatTitleContainer(ViewGroup view) {}

    // 自定义样式
    private void formatViews(Activity activity) {
            multi_title_bar.setBackgroundColor(AppContext.appContext.getResources().getColor(R.color.common_title_bg));
            multi_title_bar.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(96);
            int defaultMargin = ScreenAdapter.getIntance().computeWidth(20);
            multi_title_bar.setPadding(defaultMargin ,0, defaultMargin, 0);
            int fontTitle = ScreenAdapter.getIntance().computeWidth(34);
            int fontButton = ScreenAdapter.getIntance().computeWidth(32);
        
            titleTv.setTextColor(AppContext.appContext.getResources().getColor(R.color.common_black));
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX ,fontTitle);
            cancelTv.setTextColor(AppContext.appContext.getResources().getColor(R.color.common_red));
            cancelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX ,fontButton);
            
            cancelTv.setOnClickListener(new View.OnClickListener() {
    			// Each listener keeps its own lastClick, which starts at 0, so the first tap
    			// always fires. For taps at t, t+500 and t+900 ms, only t and t+900 fire, because
    			// 500 is under the 800 ms gap and 900 is not.
    			long lastClick = 0;
    			
    			@Override
    			public void onClick(View view) {
    				if (System.currentTimeMillis() - lastClick >= 800) {
    					lastClick = System.currentTimeMillis();
    					// A tap made while no listener is set still counts as accepted and resets
    					// the timer.
    					if(mOnMultiTitleRightListener != null){
    						mOnMultiTitleRightListener.onRightListener();
    					}
    				}
    			}
    		});
    }

    /**
     * A null title becomes empty text; nothing happens if the title view was not found in the
     * layout.
     */
    public void setMultiTitle(String title){
        if(titleTv != null){
            if(title == null){
                title = "";
            }
            titleTv.setText(title);
        }
    }
    
    public void setMultiTitle(Context context, int resId){
    	String title = context.getResources().getString(resId);
        if(titleTv != null){
            if(title == null){
                title = "";
            }
            titleTv.setText(title);
        }
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns the action
     * off.
     */
    public void setOnMultiTitleRightLister(OnMultiTitleRightListener listener){
        mOnMultiTitleRightListener = listener;
    }

    public interface OnMultiTitleRightListener{
        void onRightListener();
    }

    private TextView titleTv;
    private TextView cancelTv;
    private RelativeLayout multi_title_bar;

    private Activity activity;
    private OnMultiTitleRightListener mOnMultiTitleRightListener;
}
