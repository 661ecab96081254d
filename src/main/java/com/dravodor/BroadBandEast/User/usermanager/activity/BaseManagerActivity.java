/*
 * Shows one type of network user in a paged pull-to-refresh list, where rows can be selected,
 * deleted through the server, and new users added by phone number. Subclasses supply the title,
 * the user type sent with every request, the delete hint, the empty-state handling and the screen
 * that collects a new user. getData and the two pull handlers request a page through
 * getUserNetWork(), and OnNetworkSuccess sends the result to dataResult, which replaces or extends
 * mDataList before redrawing. Deletes send comma-joined ids, and on success the ids echoed back in
 * obj[0] are removed locally. A successful add reloads from page 1.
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
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.netmanager.entity.NetMaganerEntity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.NetTypeUtil;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.PublicAlertDialog;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import java.util.ArrayList;

public abstract class BaseManagerActivity extends BaseNetWorkActivity implements PublicAlertDialog.PublicAlertDialogListener, PullToRefreshBase.OnRefreshListener2
{
	/**
	 * Built in formatViews over mDataList; every change below mutates mDataList in place with
	 * clear/addAll/removeAll and then calls notifyDataSetChanged on this adapter.
	 */
	protected PublicListViewAdapter<NetMaganerEntity> mAdapter;
	protected ArrayList<NetMaganerEntity> mDataList = new ArrayList<NetMaganerEntity>();

	/** 删除 */
	protected TextView mTvDelete;

	/** 编辑 */
	protected TextView mTvEdit;

	protected PullAndLoadListView mListView;
	protected ImageView mIvAddItem;
	/**
	 * One-based page counter: reset to 1 by getData and pull-down, incremented by pull-up, and
	 * stepped back by one on a failed list fetch when above 1, e.g. page 3, pull-up gives 4,
	 * failure returns it to 3.
	 */
	protected int pageIndex = 1;   //页数
	protected int pageSize = 20;   //最大条数
	/**
	 * Flipped only by edit(); read while binding rows to show or hide each row's radio button.
	 */
	protected boolean isEditMode;            //是否是编辑模式


	/**
	 * Tag handed to the dialog on long press and matched again in AlertDialogResultConfirm.
	 */
	public static final int TYPE_DELETE_ITEM = 1;


	protected PublicAlertDialog mPublicAlertDialog;

	/**
	 * Result of the subclass's add screen; onActivityResult reads the phone number under
	 * KEY_PHONE_NUMBER for this code.
	 */
	public static final int REQUEST_CODE_ADD = 2;    //添加用户的请求码

	public static final String KEY_PHONE_NUMBER = "phone_number";

	/**
	 * Hooks each subclass fills in; getEmptySet is called after every change to mDataList, before
	 * the adapter is notified.
	 */
	protected abstract String getTitleName();

	protected abstract String getDeleteHint();  // 删除用户的提示

	protected abstract int getUserType();    //根据不同用户类型获取用户列表

	protected abstract void getEmptySet();    //根据是否是空 提示不同的页面

	protected abstract void addUser();   //添加用户


	@Override
	protected void findViews()
	{
		super.findViews();
		initTitleBarView(getTitleName());
		// The left title-bar slot serves as the bulk-delete button; edit() shows it only in edit
		// mode.
		mTvDelete = (TextView) findViewById(R.id.tv_bt_title_bar_left_one);
		mTvDelete.setText(getString(R.string.delete));
		mTvEdit = (TextView) findViewById(R.id.tv_bt_title_bar_right_one);
		mTvEdit.setText(getString(R.string.edit));
		mTvEdit.setVisibility(View.VISIBLE);
		mListView = (PullAndLoadListView) findViewById(R.id.listview);
		mIvAddItem = (ImageView) findViewById(R.id.iv_add_item);
		// Passing this as listener routes confirm and cancel back to AlertDialogResultConfirm and
		// AlertDialogResultCancel.
		mPublicAlertDialog = new PublicAlertDialog(mContext, this);
	}

	@Override
	protected void formatViews()
	{
		super.formatViews();
		mAdapter = new PublicListViewAdapter<NetMaganerEntity>(mContext, mDataList, R.layout.item_net_manager)
		{
			@Override
			public void setItemView(final ViewHolder mViewHolder, final NetMaganerEntity entity)
			{
				View itemView = mViewHolder.getView(R.id.layout_item);

				ImageView mIvDeviceType = mViewHolder.getView(R.id.iv_item_network_magaer_icon);//设备类型

				TextView mTvIp = mViewHolder.getView(R.id.tv_item_net_ip);//IP
				TextView mTvMac = mViewHolder.getView(R.id.tv_item_net_mac);//MAC
				TextView mTvDevice = mViewHolder.getView(R.id.tv_item_net_device);//设备名称
				TextView mTvName = mViewHolder.getView(R.id.tv_item_net_name);//昵称
				TextView mTvSpeed = mViewHolder.getView(R.id.tv_item_net_speed);//网络速度
				ImageView mIvRadioBt = mViewHolder.getView(R.id.iv_item_net_radiobutton);

				mTvSpeed.setText(NetTypeUtil.speedToUnit(entity.getSpeed()));//设置网络速度
				mIvRadioBt.setSelected(entity.isSelected());
				mTvIp.setText(TextUtils.isEmpty(entity.getIp()) ? "未知" : entity.getIp());//设置Ip
				mTvMac.setText(TextUtils.isEmpty(entity.getMac()) ? "未知" : entity.getMac());//设置mac地址
				mTvDevice.setText(TextUtils.isEmpty(entity.getDevice()) ? "未知设备" : entity.getDevice());//设置设备类型
				// Rows without a name show the phone number instead.
				mTvName.setText(TextUtils.isEmpty(entity.getName()) ? entity.getPhone() : entity.getName());//设置昵称
				// The radio button is hidden outside edit mode, but a tap still toggles the
				// entity's selected flag.
				mIvRadioBt.setVisibility(isEditMode ? View.VISIBLE : View.GONE);//设置是否显示radiobutton
				// Only values 0, 1 and 2 set an icon; any other device type sets no image in this
				// binding.
				switch (entity.getDeviceType())   //0 表示手机  1表示pad  2表示pc机
				{
					case 0:
						mIvDeviceType.setImageResource(R.mipmap.icon_user_manager_phone);
						break;
					case 1:
						mIvDeviceType.setImageResource(R.mipmap.icon_user_manager_pad);
						break;
					case 2:
						mIvDeviceType.setImageResource(R.mipmap.icon_user_manager_pc);
						break;
				}

				itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Selection is stored on the entity itself, so it stays with the data when
						// rows are rebound; the notify redraws the radio button.
						entity.setSelected(!entity.isSelected());
						notifyDataSetChanged();

					}
				});

				itemView.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View v)
					{
						// The row's position travels as the dialog's data and comes back as
						// obj[0], which AlertDialogResultConfirm parses as an index into
						// mDataList.
						mPublicAlertDialog.setData(TYPE_DELETE_ITEM, getString(R.string.user_nameger_select_title), getDeleteHint(), mViewHolder.getPositon());
						mPublicAlertDialog.show();
						// Returning true consumes the long press, so the item's click listener
						// does not also toggle selection.
						return true;
					}
				});

			}
		};

		mListView.setAdapter(mAdapter);
		// BOTH enables pull-down and pull-up; both gestures reach onPullDownToRefresh and
		// onPullUpToRefresh because this is the refresh listener.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
	}

	@Override
	protected void getData()
	{
		pageIndex = 1;
		// Only the initial load shows the progress dialog; pull refreshes rely on the list's own
		// indicator, and OnNetworkSuccess closes the dialog.
		ShowProgressDialog();
		getUserNetWork().getUserList(BaseNetWork.REQUEST_CODE_GET_NET_WORK, getUserType(), pageIndex, pageSize, BaseNetWork.PageType.init);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		pageIndex = 1;
		getUserNetWork().getUserList(BaseNetWork.REQUEST_CODE_GET_NET_WORK, getUserType(), pageIndex, pageSize, BaseNetWork.PageType.Pulldown);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		pageIndex++;
		getUserNetWork().getUserList(BaseNetWork.REQUEST_CODE_GET_NET_WORK, getUserType(), pageIndex, pageSize, BaseNetWork.PageType.PullUp);
	}


	protected void dataResult(BaseNetWork.PageType type, ArrayList<NetMaganerEntity> list)
	{
		// Ends the pull animation before the data is applied, whichever page type arrived.
		if (mListView.isRefreshing())
			mListView.onRefreshComplete();

		switch (type)
		{
			// init and Pulldown both discard the old rows; PullUp appends, and an empty page
			// leaves the list as it was.
			case init:
				mDataList.clear();
				mDataList.addAll(list);
				break;
			case Pulldown:
				mDataList.clear();
				mDataList.addAll(list);
				break;
			case PullUp:
				if (list.size() > 0)
					mDataList.addAll(list);
				break;
		}
		getEmptySet();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setListener()
	{
		super.setListener();
		if (mTvEdit != null)
			mTvEdit.setOnClickListener(this);
		if (mTvDelete != null)
			mTvDelete.setOnClickListener(this);
		if (mIvAddItem != null)
			mIvAddItem.setOnClickListener(this);
	}


	private void removeLocalHostData(String ids)
	{
		// ids is either the comma-joined string from deleteAll or a single id from the long-press
		// dialog, e.g. "5,9" removes the entities whose ids are 5 and 9.
		String[] array = ids.split(",");
		ArrayList<NetMaganerEntity> mDeleteList = new ArrayList<NetMaganerEntity>();
		for (NetMaganerEntity entity : mDataList)
		{
			for (String id : array)
			{
				if (id.equals(entity.getId()))
					mDeleteList.add(entity);
			}
		}
		// Matches are collected first and removed after the loop, because removing from mDataList
		// while iterating it would throw ConcurrentModificationException.
		mDataList.removeAll(mDeleteList);
		getEmptySet();
		mAdapter.notifyDataSetChanged();
	}



	private void deleteAll()
	{
		// Joins the ids of selected rows with commas, e.g. selected ids 5 and 9 give "5,9"; with
		// nothing selected no request is sent.
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < mDataList.size(); i++)
		{
			if (mDataList.get(i).isSelected())
			{
				if (ids.length() > 0)
					ids.append(",");
				ids.append(mDataList.get(i).getId());
			}
		}

		if (!TextUtils.isEmpty(ids))
		{
			submitDelete(ids.toString());
		}
	}

	private void submitAddUser(String phone)
	{
		ShowProgressDialog();
		// Request code 34 is matched by the case 34 branches in OnNetworkSuccess and
		// OnNetworkFail.
		getUserNetWork().AddUserToList(34, getUserType(), phone);
	}

	private void submitDelete(String ids)
	{
		ShowProgressDialog();
		getUserNetWork().DeleteUserToList(BaseNetWork.REQUEST_CODE_REMOVE, getUserType(), ids);
	}

	private void edit()
	{
		// Entering edit mode swaps the back button for the delete button; leaving clears every
		// selection so none carries into the next edit session.
		isEditMode = !isEditMode;
		if (isEditMode)    //编辑模式
		{
			mTvEdit.setText(getString(R.string.finish));
			mIvBack.setVisibility(View.GONE);
			mTvDelete.setVisibility(View.VISIBLE);
		} else
		{
			mTvEdit.setText(getString(R.string.edit));
			mIvBack.setVisibility(View.VISIBLE);
			mTvDelete.setVisibility(View.GONE);
			for (NetMaganerEntity entity : mDataList)
				entity.setSelected(false);
		}
		mAdapter.notifyDataSetChanged();
	}


	@Override
	public void onClick(View view)
	{
		// The base class handles its own views first; the checks below only act on this screen's
		// edit, add and delete views.
		super.onClick(view);
		if (view == mTvEdit)
			edit();
		else if (view == mIvAddItem)
			addUser();
		else if (view == mTvDelete)
			deleteAll();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results are ignored; an empty phone number sends nothing.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case REQUEST_CODE_ADD:    // 添加成功 提交添加用户
					String phone = data.getExtras().getString(KEY_PHONE_NUMBER);
					if (!TextUtils.isEmpty(phone))
						submitAddUser(phone);
					break;
			}
		}
	}

	@Override
	public void OnNetworkSuccess(int requesCode, Object... obj)
	{
		// The progress dialog is closed for every request code before dispatching.
		CloseProgressDialog();
		super.OnNetworkSuccess(requesCode, obj);
		switch (requesCode)
		{
			case BaseNetWork.REQUEST_CODE_GET_NET_WORK:
				// For list fetches obj[0] is the page of entities and obj[1] is the PageType sent
				// with the request.
				dataResult((BaseNetWork.PageType) obj[1], (ArrayList<NetMaganerEntity>) obj[0]);
				break;
			case 34:
				Utils.showSuccessToast(mContext, getString(R.string.add_success));
				// A successful add reloads from page 1 with the progress dialog shown.
				getData();
				break;
			case BaseNetWork.REQUEST_CODE_REMOVE:
				removeLocalHostData(obj[0].toString());
				break;
		}
	}

	@Override
	public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj)
	{
		super.OnNetworkFail(requesCode, ErrorMessage, obj);
		switch (requesCode)
		{
			case BaseNetWork.REQUEST_CODE_GET_NET_WORK:
				if (mListView.isRefreshing())
					mListView.onRefreshComplete();
				// Undoes the pull-up increment so the next pull-up asks for the same page again.
				if (pageIndex > 1)
					pageIndex--;
				Utils.showErrOrToast(mContext, ErrorMessage);
				break;
			case 34:
				Utils.showErrOrToast(mContext, ErrorMessage);
				break;
			case BaseNetWork.REQUEST_CODE_REMOVE:
				Utils.showErrOrToast(mContext, ErrorMessage);
				break;
		}
	}


	@Override
	public void AlertDialogResultConfirm(int type, Object... obj)
	{
		switch (type)
		{
			case TYPE_DELETE_ITEM:
				// obj[0] is the position stored by the long-press handler.
				int position = Integer.parseInt(obj[0].toString());
				submitDelete(mDataList.get(position).getId());
				break;
		}
	}

	@Override
	public void AlertDialogResultCancel(int type, Object... obj)
	{
	}


}
