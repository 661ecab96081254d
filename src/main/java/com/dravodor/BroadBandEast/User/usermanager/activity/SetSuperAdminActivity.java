/*
 * Lets the user pick one admin from the intent's "DATA" list to become super admin. The list is
 * read once, with the first type 4 entry dropped, and there is no paging or refresh. A tap makes
 * that row the only selected one through updataSelectView, and submit opens the password dialog
 * only when some row is selected. setAdminPwdResult then sends the selected admin id and the
 * password to setSuperAdmin. On success the stored role becomes UserEntity.ROLE_TYPE_MANAGER and
 * the screen returns RESULT_OK.
 */
package com.dravodor.BroadBandEast.User.usermanager.activity;

import android.app.Activity;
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
import com.dravodor.BroadBandEast.User.myself.entity.UserEntity;
import com.dravodor.BroadBandEast.User.netmanager.entity.NetMaganerEntity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.usermanager.view.InputAdminPwdDialog;
import com.dravodor.BroadBandEast.User.utils.NetTypeUtil;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import java.util.ArrayList;

/**
 * 设置超级管理员
 */
public class SetSuperAdminActivity extends BaseNetWorkActivity
		implements InputAdminPwdDialog.SetAdminPwdListener
{
	private PullAndLoadListView mListView;
	private TextView mTvSubmit;
	private PublicListViewAdapter<NetMaganerEntity> mAdapter;
	private InputAdminPwdDialog mInputAdminPwdDialog;
	
	private ArrayList<NetMaganerEntity> mDataList = new ArrayList<NetMaganerEntity>();
	
	public static void Start(Activity mContext, Intent extra, int requestCode)
	{
		Intent mIntent = new Intent(mContext, SetSuperAdminActivity.class);
		if (extra != null)
			mIntent.putExtras(extra);
		mContext.startActivityForResult(mIntent, requestCode);
	}
	
	@Override
	protected int getLayoutView()
	{
		super.getLayoutView();
		return R.layout.activity_set_admin;
	}
	
	@Override
	protected void findViews()
	{
		super.findViews();
		initTitleBarView(getString(R.string.user_nameger_set_admin));
		mListView = (PullAndLoadListView) findViewById(R.id.listview);
		mTvSubmit = (TextView) findViewById(R.id.tv_submit);
		
		mInputAdminPwdDialog = new InputAdminPwdDialog(mContext, this);
		mInputAdminPwdDialog.setPopTitle(
				getString(R.string.user_nameger_ple_input_super_admin_pwd));
		paserIntent();
	}
	
	@SuppressWarnings("unchecked")
	private void paserIntent()
	{
		ArrayList<NetMaganerEntity> list = (ArrayList<NetMaganerEntity>) getIntent()
				.getExtras().getSerializable("DATA");
		// 不显示超级管理员
		for (NetMaganerEntity commonDto : list)
		{
			// The break leaves the loop right after removing the first type 4 entry, so the
			// for-each iterator is not advanced over the changed list.
			if (commonDto.getUserType() == 4)
			{
				list.remove(commonDto);
				break;
			}
		}
		// The empty state is taken from the intent list alone, since no more pages load here.
		mListView.onEmpty(list.size() == 0, null, 0);
		mDataList.addAll(list);
	}
	
	@Override
	protected void formatViews()
	{
		super.formatViews();
		mAdapter = new PublicListViewAdapter<NetMaganerEntity>(mContext,
				mDataList, R.layout.item_manager)
		{
			
			@Override
			public void setItemView(final ViewHolder mViewHolder,
					NetMaganerEntity entity)
			{
				TextView mTvTitle = mViewHolder.getView(R.id.tv_title);
				ImageView mIcon = mViewHolder.getView(R.id.iv_item_magaer_icon);
				
				TextView mTvIp = mViewHolder.getView(R.id.tv_item_net_ip);
				TextView mTvMac = mViewHolder.getView(R.id.tv_item_net_mac);
				TextView mTvDevice = mViewHolder.getView(R.id.tv_item_net_device);
				TextView mTvName = mViewHolder.getView(R.id.tv_item_net_name);
				
				TextView mTvSpeed = mViewHolder.getView(R.id.tv_item_net_speed);
				ImageView mIvRadioButton = mViewHolder
						.getView(R.id.iv_item_net_radiobutton);
				
				mTvSpeed.setText(NetTypeUtil.speedToUnit(entity.getSpeed()));
				mTvIp.setText(TextUtils.isEmpty(entity.getIp()) ? "未知"
						: entity.getIp());
				mTvMac.setText(TextUtils.isEmpty(entity.getMac()) ? "未知"
						: entity.getMac());
				mTvDevice.setText(TextUtils.isEmpty(entity.getDevice()) ? "未知设备"
						: entity.getDevice());
				if (TextUtils.isEmpty(entity.getName()))
					mTvName.setText(entity.getPhone());
				else
					mTvName.setText(entity.getName());
				
				mIvRadioButton.setSelected(entity.isSelected());
				mIvRadioButton.setVisibility(View.VISIBLE);
				// The title shows on the first row whose getIsSuper value matches this row's. Text
				// is set only for userType 3; for other types the title text is left unchanged.
				if (getPositionForSection(entity
						.getIsSuper()) == mViewHolder.getPositon())
				{
					switch (entity.getUserType())
					{
						case 3:
							mTvTitle.setText(
									getString(R.string.user_nameger_super));
							break;
					}
					mTvTitle.setVisibility(View.VISIBLE);
				} else
				{
					mTvTitle.setVisibility(View.GONE);
				}
				// Every row uses the same icon, whatever its type.
				mIcon.setImageResource(R.mipmap.icon_norm_manager);
				mViewHolder.getmConvertView()
						.setOnClickListener(new View.OnClickListener()
						{
							
							@Override
							public void onClick(View v)
							{
								// The position is read from the holder at click time, so the tap
								// selects the entry the row currently shows.
								updataSelectView(mViewHolder.getPositon());
							}
						});
			}
			
		};
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * 修改选中状态
	 * 
	 * @param position
	 */
	private void updataSelectView(int position)
	{
		// Clearing every row and then selecting one gives single choice, and tapping the selected
		// row keeps it selected.
		for (NetMaganerEntity entity : mDataList)
		{
			entity.setSelected(false);
		}
		mDataList.get(position).setSelected(true);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 获取当前分区的item位置
	 * 
	 * @param type
	 * @return
	 */
	private int getPositionForSection(int type)
	{
		// Returns the first index with that getIsSuper value, or -1 if there is none.
		for (int i = 0; i < mDataList.size(); i++)
		{
			if (mDataList.get(i).getIsSuper() == type)
			{
				return i;
			}
		}
		return -1;
	}
	
	@Override
	protected void setListener()
	{
		super.setListener();
		mTvSubmit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v == mTvSubmit)
		{
			InputPassword();
		}
	}
	
	private void InputPassword()
	{
		// Opens the dialog once a selected row is found; with no selection the click does nothing.
		for (int i = 0; i < mDataList.size(); i++)
		{
			if (mDataList.get(i).isSelected() == true)
			{
				mInputAdminPwdDialog.show(mTvSubmit);
				return;
			}
		}
	}
	
	@Override
	public void setAdminPwdResult(String password)
	{
		// If several rows are selected, the last one's admin id is used. An empty id sends no
		// request.
		String SuperAdmin = "";
		for (int i = 0; i < mDataList.size(); i++)
		{
			if (mDataList.get(i).isSelected() == true)
			{
				SuperAdmin = mDataList.get(i).getAdminId();
			}
		}
		if (!TextUtils.isEmpty(SuperAdmin))
		{
			ShowProgressDialog();
			getUserNetWork().setSuperAdmin(BaseNetWork.REQUEST_CODE_SET_SUPER_ADMIN,
					ITmanPreferences.getDeviceId(), SuperAdmin, password);
		}
	}
	
	@Override
	public void OnNetworkSuccess(int requesCode, Object... obj)
	{
		super.OnNetworkSuccess(requesCode, obj);
		// The progress dialog opened in setAdminPwdResult is closed here, before dispatching.
		CloseProgressDialog();
		switch (requesCode)
		{
			case BaseNetWork.REQUEST_CODE_SET_SUPER_ADMIN:
				Utils.showSuccessToast(mContext,
						getString(R.string.operation_success));
				// Saves the local role as ROLE_TYPE_MANAGER before returning RESULT_OK to the
				// caller.
				ITmanPreferences.setRoleId(UserEntity.ROLE_TYPE_MANAGER);
				setResult(Activity.RESULT_OK);
				finish();
				break;
		}
	}
	
	@Override
	public void OnNetworkFail(int requesCode, String ErrorMessage,
			Object... obj)
	{
		super.OnNetworkFail(requesCode, ErrorMessage, obj);
		switch (requesCode)
		{
			case BaseNetWork.REQUEST_CODE_SET_SUPER_ADMIN:
				Utils.showErrOrToast(mContext, ErrorMessage);
				break;
		}
	}
}
