/*
 * Shows the administrator list, reusing the base screen's title bar and list views but replacing
 * its adapter, data request, click routing and result handling. The whole admin list is fetched in
 * one request with no paging, sorted with a NetMaganerEntity comparator, and type 3 and 4 rows get
 * a section header on the first row of each type. The edit button is shown only to admin-role
 * users and toggles a popup with two actions. Each action copies mDataList, drops the first entity
 * whose getIsSuper() is 4, and passes the copy as a Serializable extra to the matching setter
 * screen. A normal-admin result reloads the list, and a super-admin result closes this screen.
 */
package com.dravodor.BroadBandEast.User.usermanager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.myself.entity.UserEntity;
import com.dravodor.BroadBandEast.User.netmanager.entity.NetMaganerEntity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.NetTypeUtil;
import com.dravodor.BroadBandEast.User.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class ManagerAdminActivity extends BaseManagerActivity  //管理员帐号管理界面
{
	/**
	 * Extras key for the serialized entity list sent to the setter screens.
	 */
	public static final String KEY_DATA_LIST = "DATA";  // 数据key
	public static final int REQUEST_CODE_SET_ADMIN = 1;    // 设置普通管理员 请求码
	/**
	 * Equal to the base REQUEST_CODE_ADD, but onActivityResult here does not call super, so the
	 * base add handling never sees it.
	 */
	public static final int REQUEST_CODE_SET_SUPER_ADMIN = 2;    // 设置超级管理员的请求码


	/**
	 * Copies any extras onto the launching intent; extra may be null.
	 */
	public static void Start(Context context, Intent extra)
	{
		Intent intent = new Intent(context, ManagerAdminActivity.class);
		if (extra != null)
			intent.putExtras(extra);

		context.startActivity(intent);
	}


	private View mTvSetAdmin;
	private View mTvSetManager;

	private PopupWindow mPopupWindow;


	@Override
	protected int getLayoutView()
	{
		super.getLayoutView();
		return R.layout.activity_manager_admin;
	}

	@Override
	protected void findViews()
	{
		super.findViews();
		// setListener attaches listeners to the popup's views without null checks, so the popup
		// must be built here before that runs.
		initPopupWindow();
		// Non-admin roles lose the edit button and so cannot open the popup.
		if (ITmanPreferences.getRoleId() != UserEntity.ROLE_TYPE_ADMIN)
			mTvEdit.setVisibility(View.GONE);
	}

	@Override
	protected void formatViews()
	{
		// super.formatViews is not called, so the base row binding, Mode.BOTH and the refresh
		// listener are not applied here; setListener registers the listener instead.
		mAdapter = new PublicListViewAdapter<NetMaganerEntity>(mContext, mDataList, R.layout.item_manager)
		{
			@Override
			public void setItemView(final ViewHolder mViewHolder, final NetMaganerEntity entity)
			{
				TextView mTvTitle = mViewHolder.getView(R.id.tv_title);

				ImageView mIcon = mViewHolder.getView(R.id.iv_item_magaer_icon);//管理员图标

				TextView mTvIp = mViewHolder.getView(R.id.tv_item_net_ip);//IP
				TextView mTvMac = mViewHolder.getView(R.id.tv_item_net_mac);//MAC
				TextView mTvDevice = mViewHolder.getView(R.id.tv_item_net_device);//设备名称
				TextView mTvName = mViewHolder.getView(R.id.tv_item_net_name);//昵称
				TextView mTvSpeed = mViewHolder.getView(R.id.tv_item_net_speed);//网络速度

				mTvSpeed.setText(NetTypeUtil.speedToUnit(entity.getSpeed()));//设置网络速度
				mTvIp.setText(TextUtils.isEmpty(entity.getIp()) ? "未知" : entity.getIp());//设置Ip
				mTvMac.setText(TextUtils.isEmpty(entity.getMac()) ? "未知" : entity.getMac());//设置mac地址
				mTvDevice.setText(TextUtils.isEmpty(entity.getDevice()) ? "未知设备" : entity.getDevice());//设置设备类型
				mTvName.setText(TextUtils.isEmpty(entity.getName()) ? entity.getPhone() : entity.getName());//设置昵称

				// getPositionForSection returns the first index holding this row's type, so only
				// that row shows a header, e.g. types [4,3,3] put headers on rows 0 and 1 and none
				// on row 2.
				if ((getPositionForSection(entity.getUserType()) == mViewHolder.getPositon()))
				{
					switch (entity.getUserType())
					{
						case 3:
							mTvTitle.setText(getString(R.string.user_nameger_manager));
							mTvTitle.setVisibility(View.VISIBLE);
							break;
						case 4:
							mTvTitle.setText(getString(R.string.user_nameger_super));
							mTvTitle.setVisibility(View.VISIBLE);
							break;
						default:
							break;
					}
				} else
					mTvTitle.setVisibility(View.GONE);

				switch (entity.getUserType())
				{
					case 3:   // 普通管理员
						mIcon.setImageResource(R.mipmap.icon_norm_manager);
						break;
					case 4:   //超级管理员
						mIcon.setImageResource(R.mipmap.icon_norm_admin);
						break;
				}
			}
		};

		mListView.setAdapter(mAdapter);

	}

	/**
	 * Linear scan returning the first index whose user type equals type, or -1 when none does; it
	 * runs once per bound row.
	 */
	private int getPositionForSection(int type)
	{
		for (int i = 0; i < mDataList.size(); i++)
		{
			if (mDataList.get(i).getUserType() == type)
				return i;
		}
		return -1;
	}


	private void initPopupWindow()
	{
		// Inflated with a null root, so the popup's size comes from the WRAP_CONTENT values given
		// to the PopupWindow.
		View mPopupWindowView = LayoutInflater.from(this).inflate(R.layout.layout_set_manager_popwindow, null);
		mTvSetAdmin = mPopupWindowView.findViewById(R.id.set_admin);
		mTvSetManager = mPopupWindowView.findViewById(R.id.set_manager);
		mPopupWindow = new PopupWindow(mPopupWindowView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		mPopupWindow.update();//以上代码是为了设置点击外部区域pop消失
	}

	@Override
	protected void setListener()
	{
		super.setListener();
		mTvSetAdmin.setOnClickListener(this);
		mTvSetManager.setOnClickListener(this);
		// Registered here because the overridden formatViews skips the base registration.
		mListView.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View view)
	{
		// super.onClick is not called, so the base edit(), addUser and deleteAll routing never
		// runs; the back button is handled here instead.
		if (view == mTvSetAdmin) //设置超级管理员
		{
			mPopupWindow.dismiss();
			setSuperAdmin();
		} else if (view == mIvBack)   //返回
			finish();
		else if (view == mTvSetManager)   //设置普通管理员
		{
			mPopupWindow.dismiss();
			setAdmin();
		} else if (view == mTvEdit)   //编辑按钮
		{
			if (!mPopupWindow.isShowing())
				mPopupWindow.showAsDropDown(mTvEdit, -mTvEdit.getLayoutParams().width, 0);
			else
				mPopupWindow.dismiss();
		}
	}


	/**
	 * 设置普通管理员   移除超级管理员
	 */
	private void setAdmin()
	{
		// Works on a copy so mDataList is unchanged; only the first entity with getIsSuper() equal
		// to 4 is dropped, then the loop stops.
		ArrayList<NetMaganerEntity> list = new ArrayList<NetMaganerEntity>();
		list.addAll(mDataList);
		for (NetMaganerEntity entity : mDataList)
		{
			if (entity.getIsSuper() == 4)
			{
				list.remove(entity);
				break;
			}
		}
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(KEY_DATA_LIST, list);
		Intent intent = new Intent();
		intent.putExtras(mBundle);
		SetManagerActivity.Start(ManagerAdminActivity.this, intent, REQUEST_CODE_SET_ADMIN);

	}


	/**
	 * 设置超级管理员  移除超级管理员
	 */
	private void setSuperAdmin()
	{
		// Same list as setAdmin, sent to the super-admin screen instead.
		ArrayList<NetMaganerEntity> list = new ArrayList<NetMaganerEntity>();
		list.addAll(mDataList);
		for (NetMaganerEntity entity : mDataList)
		{
			if (entity.getIsSuper() == 4)
			{
				list.remove(entity);
				break;
			}
		}
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(KEY_DATA_LIST, list);
		Intent intent = new Intent();
		intent.putExtras(mBundle);
		SetSuperAdminActivity.Start(ManagerAdminActivity.this, intent, REQUEST_CODE_SET_SUPER_ADMIN);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK is handled, and there is no super call, so base request codes are not
		// processed here.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case REQUEST_CODE_SET_ADMIN:  // 设置普通管理员返回成功
					getData();
					break;
				case REQUEST_CODE_SET_SUPER_ADMIN:    // 设置超级管理员成功
					finish();
					break;
			}
		}
	}


	@Override
	protected void getData()   //获取管理员列表
	{
		// Ignores pageIndex and pageSize; the pull handlers send the same request without the
		// progress dialog.
		ShowProgressDialog();
		getUserNetWork().getAdminList(BaseNetWork.REQUEST_CODE_GET_ADMIN_LIST);
	}

	@Override
	public void OnNetworkSuccess(int requesCode, Object... obj)
	{
		CloseProgressDialog();
		super.OnNetworkSuccess(requesCode, obj);
		switch (requesCode)
		{
			case BaseNetWork.REQUEST_CODE_GET_ADMIN_LIST:
				if (mListView.isRefreshing())
					mListView.onRefreshComplete();
				// The full list replaces the old rows and is re-sorted before the empty check and
				// redraw, and the header logic in the adapter reads that order.
				ArrayList<NetMaganerEntity> list = (ArrayList<NetMaganerEntity>) obj[0];
				mDataList.clear();
				mDataList.addAll(list);
				Collections.sort(mDataList, new NetMaganerEntity());
				// Empty state with no text and no icon, set here rather than in getEmptySet.
				mListView.onEmpty(mDataList.size() == 0, null, 0);
				mAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj)
	{
		super.OnNetworkFail(requesCode, ErrorMessage, obj);
		switch (requesCode)
		{
			case BaseNetWork.REQUEST_CODE_GET_ADMIN_LIST:
				if (mListView.isRefreshing())
					mListView.onRefreshComplete();
				Utils.showErrOrToast(mContext, ErrorMessage);
				break;
		}
	}


	/**
	 * Left empty because the admin list's empty state is set directly in OnNetworkSuccess.
	 */
	@Override
	protected void getEmptySet()
	{

	}

	@Override
	protected String getTitleName()
	{
		return getString(R.string.user_nameger_admin);
	}

	@Override
	protected String getDeleteHint()
	{
		return null;
	}

	@Override
	protected int getUserType()
	{
		return -1;
	}

	@Override
	protected void addUser()
	{

	}

	/**
	 * Pull in either direction reloads the whole admin list; there are no further pages.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		getUserNetWork().getAdminList(BaseNetWork.REQUEST_CODE_GET_ADMIN_LIST);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		getUserNetWork().getAdminList(BaseNetWork.REQUEST_CODE_GET_ADMIN_LIST);
	}

}
