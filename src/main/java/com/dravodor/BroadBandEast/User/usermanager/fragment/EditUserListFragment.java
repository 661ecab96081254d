/*
 * Shows one pageable list of network users in a pull-to-refresh view: the white, black or guest
 * list, chosen by the request_type argument. Each row the user ticks is reported to the
 * AddUserManagerActivity host. getData loads page 1 behind a progress dialog, a pull-down reloads
 * page 1, and a pull-up asks for the next page. Every request carries a PageType that comes back
 * in obj[1] of OnNetworkSuccess, with the entities in obj[0]. dataResult then replaces or extends
 * mDataList accordingly, and OnNetworkFail rolls back the page counter.
 */
package com.dravodor.BroadBandEast.User.usermanager.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkFragment;
import com.dravodor.BroadBandEast.User.netmanager.entity.NetMaganerEntity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.usermanager.activity.AddUserManagerActivity;
import com.dravodor.BroadBandEast.User.utils.NetTypeUtil;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import java.util.ArrayList;

public class EditUserListFragment extends BaseNetWorkFragment implements PullToRefreshBase.OnRefreshListener2{
	/**
	 * These values are sent to getUserList as the list type and also pick the empty-state text and
	 * icon.
	 */
	public static final int REQUEST_TYPE_WHITE_LIST = 0;
	public static final int REQUEST_TYPE_BLACK_LIST = 1;
	public static final int REQUEST_TYPE_GUEST_LIST = 2;
	public static final String KEY_REQUEST_TYPE = "request_type";


	/**
	 * The page counter starts at 1; it is reset on load or pull-down, raised on pull-up, and
	 * lowered again when a request fails.
	 */
	protected int pageIndex = 1;
	protected int pageSize = 20;
	private int requestType = REQUEST_TYPE_WHITE_LIST;
	private PublicListViewAdapter<NetMaganerEntity> mAdapter;
	private ArrayList<NetMaganerEntity> mDataList;
	private PullAndLoadListView mListView;

	@Override
	protected int getLayoutView() {
		super.getLayoutView();
		return R.layout.fragment_edit_user_list;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		mListView = (PullAndLoadListView) viewContainer.findViewById(R.id.listview);
		// Bundle.getInt returns 0, the white list, when the key is absent.
		requestType = getArguments().getInt(KEY_REQUEST_TYPE);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		mDataList = new ArrayList<NetMaganerEntity>();
		mAdapter = new PublicListViewAdapter<NetMaganerEntity>(mContext, mDataList, R.layout.item_net_manager) {
			@Override
			public void setItemView(ViewHolder mViewHolder, final NetMaganerEntity entity) {
				View itemView = mViewHolder.getView(R.id.layout_item);
				ImageView mIvDeviceType = (ImageView) mViewHolder.getView(R.id.iv_item_network_magaer_icon);
				TextView mTvIp = (TextView) mViewHolder.getView(R.id.tv_item_net_ip);
				TextView mTvMac = (TextView) mViewHolder.getView(R.id.tv_item_net_mac);
				TextView mTvDevice = (TextView) mViewHolder.getView(R.id.tv_item_net_device);
				TextView mTvName = (TextView) mViewHolder.getView(R.id.tv_item_net_name);
				TextView mTvSpeed = (TextView) mViewHolder.getView(R.id.tv_item_net_speed);
				ImageView mIvRadioBt = (ImageView) mViewHolder.getView(R.id.iv_item_net_radiobutton);
				mTvSpeed.setText(NetTypeUtil.speedToUnit(entity.getSpeed()));
				mIvRadioBt.setSelected(entity.isSelected());
				mTvIp.setText(TextUtils.isEmpty(entity.getIp()) ? "未知" : entity.getIp());
				mTvMac.setText(TextUtils.isEmpty(entity.getMac()) ? "未知" : entity.getMac());
				mTvDevice.setText(TextUtils.isEmpty(entity.getDevice()) ? "未知设备" : entity.getDevice());
				// Contacts without a name are labelled with their phone number instead.
				mTvName.setText(TextUtils.isEmpty(entity.getName()) ? entity.getPhone() : entity.getName());
				mIvRadioBt.setVisibility(View.VISIBLE);
				// 0: 手机, 1: 平板, 2: 电脑
				switch (entity.getDeviceType()) {
					case 0:
						mIvDeviceType.setImageResource(R.mipmap.icon_user_manager_phone);
						break;
					case 1:
						mIvDeviceType.setImageResource(R.mipmap.icon_user_manager_pad);
						break;
					case 2:
						mIvDeviceType.setImageResource(R.mipmap.icon_user_manager_pc);
						break;
					default:
						break;
				}

				// The listener is set again on every bind, so it always acts on the entity
				// currently shown in this row.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag is flipped and the list redrawn before the host is told, so the
						// host sees the new state.
						entity.setSelected(!entity.isSelected());
						notifyDataSetChanged();
						AddUserManagerActivity addUserManagerActivity = (AddUserManagerActivity) getActivity();
						if(entity.isSelected()){
							addUserManagerActivity.AddNetUser(entity);
						}else{
							addUserManagerActivity.RemoveNetUser(entity);
						}
					}
				});

			}
		};
		mListView.setAdapter(mAdapter);
		// BOTH enables pull-down reload and pull-up paging, which arrive in the two callbacks
		// below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
	}


	@Override
	protected void getData() {
		pageIndex = 1;
		ShowProgressDialog();
		getUserNetWork().getUserList(BaseNetWork.REQUEST_CODE_GET_NET_WORK, requestType, pageIndex, pageSize, BaseNetWork.PageType.init);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex = 1;
		// Pull-to-refresh requests show no progress dialog; the list's own spinner covers them.
		getUserNetWork().getUserList(BaseNetWork.REQUEST_CODE_GET_NET_WORK, requestType, pageIndex, pageSize, BaseNetWork.PageType.Pulldown);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// For example, after page 1 this asks for page 2 with pageSize 20.
		pageIndex++;
		getUserNetWork().getUserList(BaseNetWork.REQUEST_CODE_GET_NET_WORK, requestType, pageIndex, pageSize, BaseNetWork.PageType.PullUp);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnNetworkSuccess(int requesCode, Object... obj) {
		// The dialog is closed for every request code before dispatching.
		CloseProgressDialog();
		super.OnNetworkSuccess(requesCode, obj);
		switch (requesCode) {
			case BaseNetWork.REQUEST_CODE_GET_NET_WORK:
				dataResult((BaseNetWork.PageType) obj[1], (ArrayList<NetMaganerEntity>) obj[0]);
				break;
		}
	}

	@Override
	public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
		super.OnNetworkFail(requesCode, ErrorMessage, obj);
		switch (requesCode) {
			case BaseNetWork.REQUEST_CODE_GET_NET_WORK:
				// Stops the refresh spinner so the list can be pulled again.
				if (mListView.isRefreshing()) mListView.onRefreshComplete();
				// Undoes the pull-up increment so the next pull-up retries the same page: if page
				// 3 fails, the counter returns to 2 and the next pull-up asks for 3 again. The
				// counter never drops below 1.
				if (pageIndex > 1) pageIndex--;
				Utils.showErrOrToast(mContext, ErrorMessage);
				break;
			default:
				break;
		}

	}

	protected void dataResult(BaseNetWork.PageType pageType, ArrayList<NetMaganerEntity> datas) {
		// Refreshing is ended before the data changes so the pull indicator resets.
		if (mListView.isRefreshing()) mListView.onRefreshComplete();
		switch (pageType) {
			case init:
				mDataList.clear();
				mDataList.addAll(datas);
				break;
			case Pulldown:
				mDataList.clear();
				mDataList.addAll(datas);
				break;
			case PullUp:
				// An empty page leaves the current rows in place.
				if (datas.size() > 0) mDataList.addAll(datas);
				break;
		}
		// The empty view is set from the new size before the adapter redraws.
		getEmptySet();
		mAdapter.notifyDataSetChanged();
	}

	protected void getEmptySet() {
		// A request type outside the three constants leaves the empty view unchanged.
		switch (requestType) {
			case REQUEST_TYPE_WHITE_LIST:
				mListView.onEmpty(mDataList.size() == 0, getString(R.string.empty_white_list),R.mipmap.icon_empty_white_list);
				break;
			case REQUEST_TYPE_BLACK_LIST:
				mListView.onEmpty(mDataList.size() == 0, getString(R.string.empty_black_list),R.mipmap.icon_empty_black_list);
				break;
			case REQUEST_TYPE_GUEST_LIST:
				mListView.onEmpty(mDataList.size() == 0, getString(R.string.empty_guest_list),R.mipmap.icon_empty_guest_list);
				break;
		}

	}

}
