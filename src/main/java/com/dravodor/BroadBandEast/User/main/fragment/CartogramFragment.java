/*
 * Hosts a CartogramView and feeds it speed samples: a sample of -1 clears the chart, and any other
 * value is appended as a new point.
 */
package com.dravodor.BroadBandEast.User.main.fragment;

import android.view.View;

import com.smile.applibrary.utils.Logger;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkFragment;
import com.dravodor.BroadBandEast.User.main.view.CartogramView;

/**
 * 主页面的Fragment 图表显示的Fragment
 */
public class CartogramFragment extends BaseNetWorkFragment {

	// 图表控件
	public CartogramView mCartogramView;

	@Override
	protected int getLayoutView() {
		super.getLayoutView();
		return R.layout.fragment_cartogram;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		mCartogramView = (CartogramView) viewContainer.findViewById(R.id.CartogramView);
	}

	/**
	 * If findViews has not run yet, or the layout has no matching view, the chart is null and the
	 * sample is only logged.
	 */
	public void startCheckSpeedCartogram(long speed) {
		if (mCartogramView != null) {
			if (speed == -1) {
				mCartogramView.stop();
			} else {
				mCartogramView.AddPointToList(speed);
			}
		} else {
			Logger.e("startCheckSpeedDashvoard", "统计控件为空");
		}

	}

}
