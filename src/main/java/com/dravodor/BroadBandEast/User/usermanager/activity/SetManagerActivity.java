/*
 * Lets the super admin change which users are ordinary admins. Existing admins arrive preselected
 * in the intent extra "DATA", and paged user lists from getUserList are appended below them in
 * mDataList. Tapping a row toggles its selection. Submit opens the password dialog only when some
 * type 3 row is deselected or some type 0 row is selected, and setAdminPwdResult turns the
 * selection into add and remove id lists for setNormAdmin. mAdminList keeps the starting admins so
 * a pull-down can rebuild the list with them on top, and a successful save returns RESULT_OK and
 * closes the screen.
 */
package com.dravodor.BroadBandEast.User.usermanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.netmanager.entity.NetMaganerEntity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.usermanager.entity.SetAdminEntity;
import com.dravodor.BroadBandEast.User.usermanager.view.InputAdminPwdDialog;
import com.dravodor.BroadBandEast.User.utils.NetTypeUtil;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import java.util.ArrayList;

/**
 * 管理员网络管理--设为管理员
 */
public class SetManagerActivity extends BaseNetWorkActivity
		implements InputAdminPwdDialog.SetAdminPwdListener, PullToRefreshBase.OnRefreshListener2
{
	private PullAndLoadListView mListView;
	private TextView mTvSubmit;
	private PublicListViewAdapter<NetMaganerEntity> mAdapter;
	private InputAdminPwdDialog mInputAdminPwdDialog;
	/**
	 * User-type filter passed to every getUserList call; it is not reassigned in this class.
	 */
	private int type = 0;
	/**
	 * Upper bound on kept type 3 rows plus newly selected type 0 rows, checked in
	 * setAdminPwdResult.
	 */
	private int maxAdminNum = 3;
	/**
	 * Page number starting at 1: reset on the initial load and on pull-down, incremented on
	 * pull-up and stepped back when that request fails.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	
	/**
	 * The admins from the intent, read only on pull-down to put them back at the head of
	 * mDataList.
	 */
	private ArrayList<NetMaganerEntity> mAdminList = new ArrayList<NetMaganerEntity>();
	/**
	 * Backing list for the adapter: the admins from the intent followed by the fetched pages.
	 */
	private ArrayList<NetMaganerEntity> mDataList = new ArrayList<NetMaganerEntity>();
	
	/**
	 * Started for a result so the caller receives RESULT_OK after a successful change.
	 */
	public static void Start(Activity mContext, Intent extra, int requestCode)
	{
		Intent mIntent = new Intent(mContext, SetManagerActivity.class);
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
	
	private void paserIntent()
	{
		// addAll copies references, so mAdminList and mDataList hold the same entity objects and a
		// selection toggled in the list also shows in mAdminList after a pull-down.
		ArrayList<NetMaganerEntity> list = (ArrayList<NetMaganerEntity>) getIntent()
				.getExtras().getSerializable("DATA");
		// 默认选中已存在的管理员
		for (NetMaganerEntity commonDto : list)
		{
			// Rows start selected, so deselecting one marks that admin for removal.
			commonDto.setSelected(true);
		}
		// 不显示超级管理员
		for (NetMaganerEntity commonDto : list)
		{
			// Only the first type 4 entry is removed. The break leaves the loop right after the
			// removal, so the for-each iterator is not advanced over the changed list, which can
			// throw ConcurrentModificationException.
			if (commonDto.getUserType() == 4)
			{
				list.remove(commonDto);
				break;
			}
		}
		mAdminList.addAll(list);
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
					final NetMaganerEntity entity)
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
				// Empty ip, mac and device values show placeholder text, and an empty name falls
				// back to the phone number.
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
				// The section title appears only on the first row of each user type, because
				// getPositionForSection returns that row's index. For example, types [3, 3, 0]
				// show titles on rows 0 and 2, and a -1 result never matches a row.
				if (getPositionForSection(
						entity.getUserType()) == mViewHolder.getPositon())
				{
					switch (entity.getUserType())
					{
						case 0:
							mTvTitle.setText(getString(
									R.string.user_nameger_white_list));
							break;
						case 3:
							mTvTitle.setText(
									getString(R.string.user_nameger_manager));
							break;
						case 4:
							mTvTitle.setText(
									getString(R.string.user_nameger_super));
							break;
					}
					mTvTitle.setVisibility(View.VISIBLE);
				} else
				{
					mTvTitle.setVisibility(View.GONE);
				}
				// Types 3 and 4 get their own icons, and every other type gets the phone icon.
				switch (entity.getUserType())
				{
					case 3:
						mIcon.setImageResource(R.mipmap.icon_norm_manager);
						break;
					case 4:
						mIcon.setImageResource(R.mipmap.icon_norm_admin);
						break;
					default:
						mIcon.setImageResource(
								R.mipmap.icon_user_manager_phone);
				}
				// The listener is set again on each bind, so it toggles the entity this row now
				// shows; notifyDataSetChanged redraws the radio state.
				mViewHolder.getmConvertView()
						.setOnClickListener(new View.OnClickListener()
						{
							
							@Override
							public void onClick(View v)
							{
								if (entity.isSelected())
									entity.setSelected(false);
								else
									entity.setSelected(true);
								notifyDataSetChanged();
							}
						});
			}
			
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
	}
	
	/**
	 * 获取当前分区的item位置
	 * 
	 * @param type
	 * @return
	 */
	private int getPositionForSection(int type)
	{
		// Linear scan from the top, so it returns the first index of that type, or -1 if there is
		// none. It runs once per row bind.
		for (int i = 0; i < mDataList.size(); i++)
		{
			if (mDataList.get(i).getUserType() == type)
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
	
	/**
	 * If neither condition holds for any row, the click does nothing. Rows of other types are
	 * ignored.
	 */
	private void InputPassword()
	{
		for (int i = 0; i < mDataList.size(); i++)
		{
			if (mDataList.get(i).getUserType() == 3 )
			{
				if (mDataList.get(i).isSelected() == false)
				{
					mInputAdminPwdDialog.show(mTvSubmit);
					return;
				}
			} else if (mDataList.get(i).getUserType() == 0)
			{
				if (mDataList.get(i).isSelected())
				{
					mInputAdminPwdDialog.show(mTvSubmit);
					return;
				}
			}
			
		}
	}
	
	@Override
	protected void getData()
	{
		// Restarts at page 1 behind a progress dialog; the reply arrives in OnNetworkSuccess
		// tagged PageType.init.
		pageIndex = 1;
		ShowProgressDialog();
		getUserNetWork().getUserList(BaseNetWork.REQUEST_CODE_GET_NET_WORK,
				type, pageIndex, pageSize, BaseNetWork.PageType.init);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		// Restarts at page 1 without a progress dialog; dataResult then rebuilds the list from
		// mAdminList.
		pageIndex = 1;
		getUserNetWork().getUserList(BaseNetWork.REQUEST_CODE_GET_NET_WORK,
				type, pageIndex, pageSize, BaseNetWork.PageType.Pulldown);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		// Incremented before the request; OnNetworkFail steps it back so the next pull-up asks for
		// the same page again.
		pageIndex++;
		getUserNetWork().getUserList(BaseNetWork.REQUEST_CODE_GET_NET_WORK,
				type, pageIndex, pageSize, BaseNetWork.PageType.PullUp);
	}
	
	/**
	 * Merges a page by its PageType. PullUp appends, Pulldown replaces everything with mAdminList
	 * followed by the result, and init appends to the admins already loaded from the intent. It
	 * then updates the empty state and redraws.
	 */
	private void dataResult(BaseNetWork.PageType type, ArrayList<NetMaganerEntity> result)
	{
		if (mListView.isRefreshing())
		{
			mListView.onRefreshComplete();
		}
		switch (type)
		{
			case PullUp:
				if (result.size() > 0)
				{
					mDataList.addAll(result);// 顺序结果集
				}
				break;
			case Pulldown:
				mDataList.clear();
				mDataList.addAll(mAdminList);
				mDataList.addAll(result);
				break;
			case init:
				mDataList.addAll(result);
				break;
		}
		mListView.onEmpty(mDataList.size() == 0, null, 0);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The dialog passes the entered password. Deselected type 3 rows add their getAdminId to
	 * removeUsers, selected type 0 rows add their getId to addUsers, and kept admins and additions
	 * are counted separately.
	 */
	@Override
	public void setAdminPwdResult(String password)
	{
		// 判断是否有修改
		StringBuilder addUsers = new StringBuilder();
		StringBuilder removeUsers = new StringBuilder();
		int AdminNum = 0, addAdminNum = 0;
		for (int i = 0; i < mDataList.size(); i++)
		{
			if (mDataList.get(i).getUserType() == 3)
			{
				if (mDataList.get(i).isSelected() == false)
				{
					removeUsers.append(mDataList.get(i).getAdminId());
					removeUsers.append(",");
				} else
				{
					AdminNum++;
				}
			} else if (mDataList.get(i).getUserType() == 0)
			{
				if (mDataList.get(i).isSelected())
				{
					addAdminNum++;
					addUsers.append(mDataList.get(i).getId());
					addUsers.append(",");
				}
			}
		}
		// Example: 2 kept admins plus 2 added users gives 4 > 3, so only an error toast is shown
		// and nothing is sent.
		if(AdminNum + addAdminNum > maxAdminNum){
			Utils.showErrOrToast(mContext, getString(R.string.user_nameger_max_admin_num_hint));
		}
		else if (addUsers.length() != 0 || removeUsers.length() != 0)
		{
			// Drops the trailing comma, so "12,15," becomes "12,15". This branch runs only when at
			// least one list is non-empty, so an unchanged selection sends no request.
			if (addUsers.length() > 0)
				addUsers.deleteCharAt(addUsers.length() - 1);
			if (removeUsers.length() > 0)
				removeUsers.deleteCharAt(removeUsers.length() - 1);
			
			ShowProgressDialog();
			// The request carries the device id from preferences, the super password and both
			// lists; either list may be an empty string.
			SetAdminEntity entity = new SetAdminEntity();
			entity.setDeviceId(ITmanPreferences.getDeviceId());
			entity.setSuperPwd(password);
			entity.setToAddTerminalIds(addUsers.toString());
			entity.setToRemoveAdminIds(removeUsers.toString());
			getUserNetWork().setNormAdmin(BaseNetWork.REQUEST_CODE_SET_ADMIN, entity);
		}
	}
	
	@Override
	public void OnNetworkSuccess(int requesCode, Object... obj)
	{
		super.OnNetworkSuccess(requesCode, obj);
		// The progress dialog is closed for every request code before dispatching.
		CloseProgressDialog();
		switch (requesCode)
		{
			case BaseNetWork.REQUEST_CODE_GET_NET_WORK:
				// The payload holds the page of entities in obj[0] and the PageType that asked for
				// it in obj[1].
				dataResult((BaseNetWork.PageType) obj[1], (ArrayList<NetMaganerEntity>) obj[0]);
				break;
			case BaseNetWork.REQUEST_CODE_SET_ADMIN:
				Utils.showSuccessToast(mContext,
						getString(R.string.setting_success));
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
			case BaseNetWork.REQUEST_CODE_GET_NET_WORK:
				if (mListView.isRefreshing())
				{
					mListView.onRefreshComplete();
				}
				// Undoes the pull-up increment so the failed page is requested again; page 1 is
				// never lowered.
				if (pageIndex > 1)
				{
					pageIndex--;
				}
				Utils.showErrOrToast(mContext, ErrorMessage);
				break;
			case BaseNetWork.REQUEST_CODE_SET_ADMIN:
				Utils.showErrOrToast(mContext, ErrorMessage);
				break;
		}
	}
}
