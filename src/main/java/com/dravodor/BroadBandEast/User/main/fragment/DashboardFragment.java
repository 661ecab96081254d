/*
 * Shows the speed gauge and the button that starts a speed test. On WiFi a tap starts the test at
 * once, and on other connections it asks first through an alert. When the network state string
 * ends with a fixed no-network suffix, the tap does nothing. Starting a test hides the button,
 * broadcasts StartCheckDelay and posts START_CHECK_SPEED to MainViewLayout's static handler. Gauge
 * updates arrive through mHandler as msg.what.
 */
package com.dravodor.BroadBandEast.User.main.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.smile.applibrary.utils.Logger;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkFragment;
import com.dravodor.BroadBandEast.User.main.view.DashboardView;
import com.dravodor.BroadBandEast.User.main.view.MainViewLayout;
import com.dravodor.BroadBandEast.User.utils.NetTypeUtil;
import com.dravodor.BroadBandEast.User.view.PublicAlertDialog;

/**
 * 主页面的Fragment 仪表板显示的Fragment
 * 
 */
public class DashboardFragment extends BaseNetWorkFragment implements View.OnClickListener,
		PublicAlertDialog.PublicAlertDialogListener {
	// 自定义仪表板控件
	private DashboardView mDashboardView;
	public TextView mTvStartCheckSpeed;
	private PublicAlertDialog mPublicAlertDialog;

	// 计算开始点
	private long mBegin = 0;

	@Override
	protected int getLayoutView() {
		super.getLayoutView();
		return R.layout.fragment_dashboard;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		mDashboardView = (DashboardView) viewContainer.findViewById(R.id.dashvoardview);
		mTvStartCheckSpeed = (TextView) viewContainer.findViewById(R.id.tv_bt_start_check_speed);

		mPublicAlertDialog = new PublicAlertDialog(mContext, this);
		mPublicAlertDialog.setData(0, getString(R.string.hint), getString(R.string.not_of_wifi));
	}

	@Override
	protected void setListener() {
		mTvStartCheckSpeed.setOnClickListener(this);
	}

	/**
	 * Created with no Looper argument, so it handles messages on the thread that constructs the
	 * fragment. The speed travels in msg.what, which limits it to int range.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			startCheckSpeedDashvoard(msg.what);
		}
	};

	// 设置仪表盘的实时数据
	public void startCheckSpeedDashvoard(long speed) {
		if (mDashboardView != null) {
			// -1 marks the end of a test and returns the gauge to zero.
			if (speed != -1) {
				mDashboardView.updataSpeed(speed);
			} else {
				mDashboardView.updataSpeed(0);
			}
		} else {
			Logger.e("startCheckSpeedDashvoard", "仪表控件为空");
		}
	}

	@Override
	public void onClick(View view) {
		if (view == mTvStartCheckSpeed
				&& !NetTypeUtil.checkNetWorkState(mContext).endsWith("\u65e0\u7f51\u7edc")) {
			// The network state is queried a second time here. A WiFi result starts the test at
			// once, and any other connection type first shows the alert built in findViews.
			if (NetTypeUtil.checkNetWorkState(mContext).endsWith("WIFI")) {
				mTvStartCheckSpeed.setVisibility(View.GONE);
				startCheckNetWorkSpeed();
			} else {
				mPublicAlertDialog.show();
			}

		}
	}

	private void startCheckNetWorkSpeed() {
		Intent intent = new Intent();
		intent.setAction("StartCheckDelay");
		mContext.sendBroadcast(intent);
		MainViewLayout.mHandler.sendEmptyMessage(MainViewLayout.START_CHECK_SPEED);
	}

	@Override
	public void AlertDialogResultConfirm(int type, Object... obj) {
		mTvStartCheckSpeed.setVisibility(View.GONE);
		startCheckNetWorkSpeed();
	}

	/**
	 * Cancelling leaves the start button visible so the test can be retried.
	 */
	@Override
	public void AlertDialogResultCancel(int type, Object... obj) {
	}

}
