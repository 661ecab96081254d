/*
 * Shows a paged list of entries requested with list type 2, with pull-down refresh and pull-up
 * loading, and lets the user set a speed limit on one entry or on all of them. Loading starts in
 * getData, and both pull gestures send the same getUserList request tagged with a PageType.
 * OnNetworkSuccess then routes the result to dataResult, which either replaces or appends to
 * mDataList. Tapping a row, or the activity's all-set button, opens SetNetSpeedPopwindow; its
 * setSpeedResult callback builds a SetSpeedEntity and sends it. On success the new speeds are
 * written into mDataList locally. pageIndex is shared between the request methods and the failure
 * callback.
 */
package com.dravodor.BroadBandEast.User.netmanager.fragment;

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
import com.dravodor.BroadBandEast.User.netmanager.entity.SetSpeedEntity;
import com.dravodor.BroadBandEast.User.netmanager.views.SetNetSpeedPopwindow;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.NetTypeUtil;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import java.util.ArrayList;

public class GuestListFragment extends BaseNetWorkFragment implements
        PullToRefreshBase.OnRefreshListener2, SetNetSpeedPopwindow.SetSpeedListener {
    private PullAndLoadListView mListView;

    private PublicListViewAdapter<NetMaganerEntity> mAdapter;
    /**
     * The adapter's backing list; it is always changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<NetMaganerEntity> mDataList = new ArrayList<NetMaganerEntity>();

    private SetNetSpeedPopwindow mSetNetSpeedPopwindow;

    /**
     * The list type sent with getUserList and setAllSpeed.
     */
    private int type = 2;
    /**
     * speedType values matching SetSpeedEntity's own comment: 0 limits all, 1 limits one.
     */
    private final int SPEED_TYPE_ALL = 0;
    private final int SPEED_TYPE_ONLY = 1;

    /**
     * Copied into each SetSpeedEntity as its pageType.
     */
    private int requestType = 1;
    /**
     * Page numbers start at 1. For example, at page 3 a pull-up sets 4; if that request fails it
     * rolls back to 3, so the next pull-up asks for page 4 again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        // The base result is discarded; this layout is the one named fragment_white_list.
        return R.layout.fragment_white_list;
    }

    @Override
    protected void findViews(View viewContainer) {
        super.findViews(viewContainer);
        mListView = (PullAndLoadListView) viewContainer.findViewById(R.id.listview);
        // Created once with this fragment as its listener, so every speed the user enters arrives
        // in setSpeedResult.
        mSetNetSpeedPopwindow = new SetNetSpeedPopwindow(mContext, this);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        mAdapter = new PublicListViewAdapter<NetMaganerEntity>(mContext,
                mDataList, R.layout.item_net_manager) {

            @Override
            public void setItemView(final ViewHolder mViewHolder,
                                    final NetMaganerEntity entity) {

                View itemView = mViewHolder.getView(R.id.layout_item);
                ImageView mIvDeviceType = (ImageView) mViewHolder
                        .getView(R.id.iv_item_network_magaer_icon);
                TextView mTvIp = (TextView) mViewHolder.getView(R.id.tv_item_net_ip);
                TextView mTvMac = (TextView) mViewHolder.getView(R.id.tv_item_net_mac);
                TextView mTvDevice = (TextView) mViewHolder.getView(R.id.tv_item_net_device);
                TextView mTvName = (TextView) mViewHolder.getView(R.id.tv_item_net_name);
                TextView mTvSpeed = (TextView) mViewHolder.getView(R.id.tv_item_net_speed);

                // An empty ip or mac shows "未知" and an empty device shows "未知设备"; an empty name
                // falls back to the phone number.
                mTvSpeed.setText(NetTypeUtil.speedToUnit(entity.getSpeed()));
                mTvIp.setText(TextUtils.isEmpty(entity.getIp()) ? "未知" : entity
                        .getIp());
                mTvMac.setText(TextUtils.isEmpty(entity.getMac()) ? "未知" : entity
                        .getMac());
                mTvDevice.setText(TextUtils.isEmpty(entity.getDevice()) ? "未知设备"
                        : entity.getDevice());
                mTvName.setText(TextUtils.isEmpty(entity.getName()) ? entity
                        .getPhone() : entity.getName());
                // deviceType 0, 1 and 2 pick the phone, pad and pc icons; any other value leaves
                // whatever image the view already holds.
                switch (entity.getDeviceType()) {
                    case 0:
                        mIvDeviceType
                                .setImageResource(R.mipmap.icon_user_manager_phone);
                        break;
                    case 1:
                        mIvDeviceType
                                .setImageResource(R.mipmap.icon_user_manager_pad);
                        break;
                    case 2:
                        mIvDeviceType
                                .setImageResource(R.mipmap.icon_user_manager_pc);
                        break;

                    default:
                        break;
                }

                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The title is filled from the entity's name. The ViewHolder's row
                        // position is passed on so that setSpeedResult can find the entity in
                        // mDataList.
                        mSetNetSpeedPopwindow.setPopTitle(String.format(mContext.getString(R.string.net_nameger_ple_set_only_speed),
                                        entity.getName()));
                        mSetNetSpeedPopwindow.show(mListView,
                                SetNetSpeedPopwindow.SetSpeedType.only, mViewHolder.getPositon());
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
        // BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mListView.setOnRefreshListener(this);
    }

    @Override
    protected void getData() {
        // A fresh load restarts at page 1 and, unlike the pull handlers, shows the progress
        // dialog.
        pageIndex = 1;
        ShowProgressDialog();
        getUserNetWork().getUserList(BaseNetWork.REQUEST_CODE_GET_NET_WORK, type,
                pageIndex, pageSize, BaseNetWork.PageType.init);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        /** Call the network to get the data **/
        pageIndex = 1;
        // Result tagged Pulldown, so dataResult replaces the list.
        getUserNetWork().getUserList(BaseNetWork.REQUEST_CODE_GET_NET_WORK, type,
                pageIndex, pageSize, BaseNetWork.PageType.Pulldown);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        /** Call the network to get the data **/
        pageIndex++;
        // pageIndex is advanced before the request; OnNetworkFail undoes it if the request fails.
        getUserNetWork().getUserList(BaseNetWork.REQUEST_CODE_GET_NET_WORK, type,
                pageIndex, pageSize, BaseNetWork.PageType.PullUp);
    }

    private void setOnlySpeed(SetSpeedEntity mSetSpeedEntity) {
        ShowProgressDialog();
        getUserNetWork().setOnlySpeed(BaseNetWork.REQUEST_CODE_SET_ONLY_SPEED,
                mSetSpeedEntity);
    }

    private void setAllSpeed(SetSpeedEntity mSetSpeedEntity) {
        ShowProgressDialog();
        // Only the list type and the speed are sent; the entity's other fields are not used here.
        getUserNetWork().setAllSpeed(BaseNetWork.REQUEST_CODE_SET_ALL_SPEED, type,
                mSetSpeedEntity.getSpeed());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        // Closes the dialog for every success code, including pull requests that never opened it.
        CloseProgressDialog();
        super.OnNetworkSuccess(requesCode, obj);
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_GET_NET_WORK:
                // obj[0] holds the fetched list and obj[1] the PageType the request was made with.
                dataResult((BaseNetWork.PageType) obj[1], (ArrayList<NetMaganerEntity>) obj[0]);
                break;
            case BaseNetWork.REQUEST_CODE_SET_ONLY_SPEED:
                updataOnlySpeed((SetSpeedEntity) obj[0]);
                break;
            case BaseNetWork.REQUEST_CODE_SET_ALL_SPEED:
                // The speed comes back in obj[0] and is parsed from its string form; a non-numeric
                // value throws NumberFormatException.
                updataAllSpeed(Long.parseLong(obj[0].toString()));
                break;
        }
    }

    /**
     * Applies the new speed to every loaded entry locally instead of reloading the list.
     */
    private void updataAllSpeed(long speed) {
        for (NetMaganerEntity enity : mDataList) {
            enity.setSpeed(speed);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Updates only the first entry whose id equals the request's userId; getUserId must be
     * non-null, as the single-user path ensures.
     */
    private void updataOnlySpeed(SetSpeedEntity mSetSpeedEntity) {
        for (NetMaganerEntity enity : mDataList) {
            if (mSetSpeedEntity.getUserId().equals(enity.getId())) {
                enity.setSpeed(mSetSpeedEntity.getSpeed());
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_GET_NET_WORK:
                // Stops the pull animation so a failed refresh does not spin forever.
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                }
                // Rolls back the page advanced in onPullUpToRefresh; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }

                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
            case BaseNetWork.REQUEST_CODE_SET_ONLY_SPEED:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
            case BaseNetWork.REQUEST_CODE_SET_ALL_SPEED:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
        }
    }

    /**
     * init and Pulldown replace the whole list, while PullUp appends; an empty PullUp result
     * leaves the list as it is.
     */
    private void dataResult(BaseNetWork.PageType type, ArrayList<NetMaganerEntity> list) {
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
        switch (type) {
            case init:
                mDataList.clear();
                mDataList.addAll(list);
                break;
            case Pulldown:
                mDataList.clear();
                mDataList.addAll(list);
                break;
            case PullUp:
                if (list.size() > 0) {
                    mDataList.addAll(list);
                }
                break;
        }
        // The empty-state view is shown when the list is empty after merging, for example when an
        // init load returns nothing.
        mListView.onEmpty(mDataList.size() == 0, getString(R.string.empty_guest_list), R.mipmap.icon_empty_guest_list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSpeedResult(String speed, SetNetSpeedPopwindow.SetSpeedType type, int position) {
        // A speed that is not a plain integer throws NumberFormatException here.
        long sp = Long.parseLong(speed);
        SetSpeedEntity mSetSpeedEntity = new SetSpeedEntity();
        mSetSpeedEntity.setPageType(requestType);
        mSetSpeedEntity.setSpeed(sp);
        switch (type) {
            case only:
                // Uses the row position given by the popup; the all branch never reads the
                // position, so the -1 it receives is safe there.
                mSetSpeedEntity.setUserId(mDataList.get(position).getId());
                mSetSpeedEntity.setSpeedType(SPEED_TYPE_ONLY);
                setOnlySpeed(mSetSpeedEntity);
                break;
            case all:
                mSetSpeedEntity.setSpeedType(SPEED_TYPE_ALL);
                setAllSpeed(mSetSpeedEntity);
                break;
        }
    }

    /**
     * Called by NetManagerActivity when this page is current; -1 stands for no row.
     */
    public void setAllSpeed() {
        mSetNetSpeedPopwindow.setPopTitle(mContext.getString(R.string.net_nameger_ple_set_all_speed));
        mSetNetSpeedPopwindow.show(mListView, SetNetSpeedPopwindow.SetSpeedType.all, -1);
    }
}
