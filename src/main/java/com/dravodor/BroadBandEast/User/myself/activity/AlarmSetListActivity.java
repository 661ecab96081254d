/*
 * Lists administrators and lets the user choose one of them to receive alarm notifications for the
 * stored device. getData shows a progress dialog and requests the admin list under code 46; the
 * success handler refills mDataList and refreshes the adapter built over that list. Tapping a row
 * makes that entity the only selected one. Submit asks for confirmation in a PublicAlertDialog,
 * and the confirm callback sends the selected admin's id with the device id under code 47. Both
 * requests report failure with an error toast.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.netmanager.entity.NetMaganerEntity;
import com.dravodor.BroadBandEast.User.utils.NetTypeUtil;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.PublicAlertDialog;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import java.util.ArrayList;

/**
 * 告警通知接收人
 */
public class AlarmSetListActivity extends BaseNetWorkActivity implements PublicAlertDialog.PublicAlertDialogListener{
	private PullAndLoadListView mListView;
	private PublicListViewAdapter<NetMaganerEntity> mAdapter;
	private ArrayList<NetMaganerEntity> mDataList = new ArrayList<NetMaganerEntity>();
	private TextView mTvSubmit;
    protected PublicAlertDialog mPublicAlertDialog;
    /**
     * Request code passed to the dialog so that AlertDialogResultConfirm can tell this
     * confirmation apart.
     */
    public static final int TYPE_SET_ALARM_USER = 1;
	public static void Start(Context context, Intent Intent) {
		Intent intent = new Intent(context, AlarmSetListActivity.class);
		if (Intent != null) {
			intent.putExtras(Intent);
		}
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutView() {
		super.getLayoutView();
		return R.layout.activity_alarm_set_list;
	}

	@Override
	protected void findViews() {
		super.findViews();
		initTitleBarView(getString(R.string.setting_item_alarm));
		mListView = (PullAndLoadListView) findViewById(R.id.listview);
		mTvSubmit = (TextView) findViewById(R.id.tv_submit);
		mPublicAlertDialog = new PublicAlertDialog(mContext,
				this);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		// The adapter is given mDataList itself, so later changes to that list show up after
		// notifyDataSetChanged.
		mAdapter = new PublicListViewAdapter<NetMaganerEntity>(mContext,
				mDataList, R.layout.item_manager) {
			@Override
			public void setItemView(final ViewHolder mViewHolder,
					NetMaganerEntity entity) {
				View itemView = mViewHolder.getView(R.id.layout_item);
				TextView mTvTitle = (TextView) mViewHolder
						.getView(R.id.tv_title);
				ImageView mIcon = (ImageView) mViewHolder
						.getView(R.id.iv_item_magaer_icon);
				TextView mTvIp = (TextView) mViewHolder
						.getView(R.id.tv_item_net_ip);
				TextView mTvMac = (TextView) mViewHolder
						.getView(R.id.tv_item_net_mac);
				TextView mTvDevice = (TextView) mViewHolder
						.getView(R.id.tv_item_net_device);
				TextView mTvName = (TextView) mViewHolder
						.getView(R.id.tv_item_net_name);
				TextView mTvSpeed = (TextView) mViewHolder
						.getView(R.id.tv_item_net_speed);
				ImageView mIvRadioBt = (ImageView) mViewHolder.getView(R.id.iv_item_net_radiobutton);
				
				
				// Empty ip or mac shows "未知" and an empty device shows "未知设备", so rows never show
				// blank fields.
				mTvSpeed.setText(NetTypeUtil.speedToUnit(entity.getSpeed()));
				mTvIp.setText(TextUtils.isEmpty(entity.getIp()) ? "未知" : entity
						.getIp());
				mTvMac.setText(TextUtils.isEmpty(entity.getMac()) ? "未知"
						: entity.getMac());
				mTvDevice.setText(TextUtils.isEmpty(entity.getDevice()) ? "未知设备"
						 : entity
						.getDevice());
				// Falls back to the phone number when the entity has no name.
				mTvName.setText(TextUtils.isEmpty(entity.getName()) ? entity
						.getPhone() : entity.getName());
				
				mIvRadioBt.setSelected(entity.isSelected()?true:false);
				mIvRadioBt.setVisibility(View.VISIBLE);
				mTvTitle.setVisibility(View.GONE);
				
				// 3: manager, 4: admin
				switch (entity.getUserType()) {
				case 3:
					mIcon.setImageResource(R.mipmap.icon_norm_manager);
					break;
				case 4:
					mIcon.setImageResource(R.mipmap.icon_norm_admin);
					break;
				}
				
				itemView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The position is read from the holder at click time, not when the row is
						// bound, so it matches the row actually tapped.
						updataSelectAlarm(mViewHolder.getPositon());
					}
			    });
				
			}
		};
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Clears every selection and then sets one, so at most one entity is selected. For example, if
	 * row 0 was selected and row 2 is tapped, row 0 is cleared and only row 2 stays selected.
	 */
	private void updataSelectAlarm(int position) {
		for(NetMaganerEntity entity:mDataList){
			entity.setSelected(false);
		}
		mDataList.get(position).setSelected(true);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setListener() {
		mTvSubmit.setOnClickListener(this); 
	}
    
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == mTvSubmit)
		{
			// Only the first selected entity is used, and that is the only one updataSelectAlarm
			// allows. With nothing selected, no dialog appears.
			for(NetMaganerEntity entity:mDataList)
			{
				if(entity.isSelected())
				{
					mPublicAlertDialog.setData(TYPE_SET_ALARM_USER, getString(R.string.user_nameger_select_title), 
							String.format(getString(R.string.setting_alarm_dialog_hint),entity.getName()));
					mPublicAlertDialog.show();
					break;
				}
			}
		}
	}
	
	@Override
	protected void getData() {
		ShowProgressDialog();
		getUserNetWork().getAdminList(46);
	}

	@Override
	public void OnNetworkSuccess(int requesCode, Object... obj) {
		CloseProgressDialog();
		super.OnNetworkSuccess(requesCode, obj);
		switch (requesCode) {
		case 46:
			ArrayList<NetMaganerEntity> list = (ArrayList<NetMaganerEntity>) obj[0];
			// The list is cleared and refilled in place rather than replaced, because the adapter
			// holds this same list object.
			mDataList.clear();
			mDataList.addAll(list);
			// Passes true when the reply has no entries, so the list view can show its empty
			// state.
			mListView.onEmpty(mDataList.size()==0, null, 0);
			mAdapter.notifyDataSetChanged();
			break;
		case 47:
			// Only a success toast is shown; the screen stays open with the current selection.
			Utils.showSuccessToast(mContext, getString(R.string.setting_success));
			break;
		}
	}

	@Override
	public void OnNetworkFail(int requesCode, String ErrorMessage,
			Object... obj) {
		super.OnNetworkFail(requesCode, ErrorMessage, obj);
		switch (requesCode) {
		case 46:
			Utils.showErrOrToast(mContext, ErrorMessage);
			break; 
		case 47:
			Utils.showErrOrToast(mContext, ErrorMessage);
			break; 
		}
	}

	@Override
	public void AlertDialogResultConfirm(int request, Object... obj) {
		switch (request) {
		case TYPE_SET_ALARM_USER:
			submitAlarmUser();
			break;
		}
	}

	@Override
	public void AlertDialogResultCancel(int request, Object... obj) {
		
	}
	
	/**
	 * Shows the progress dialog only when a selection exists, so no dialog is left waiting when
	 * nothing is sent.
	 */
	private void submitAlarmUser(){
		for (NetMaganerEntity entity : mDataList) {
			if (entity.isSelected()) {
				ShowProgressDialog();
				getDeviceNetWork().setAlarmUser(47,entity.getAdminId(),ITmanPreferences.getDeviceId());
				break;
			}
		}
	}
	

}
