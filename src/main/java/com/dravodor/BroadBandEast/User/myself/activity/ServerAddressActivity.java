/*
 * Lists the user's server addresses in a pull-to-refresh list and lets the user add, edit, delete
 * or choose the default one. Requests go out through getRepairNetWork with codes 7 (load list), 9
 * (set default) and 10 (delete), and OnNetworkSuccess and OnNetworkFail switch on the same codes.
 * mDataList is shared by the adapter and every handler. ITmanPreferences holds the chosen
 * default's address and id: the list load and the set-default reply copy them from mDataList, and
 * a delete may reset them. Add and edit open AddServerAddressActivity for a result, and a
 * RESULT_OK return reloads the list.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.myself.entity.ServerAddressEntity;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import java.util.ArrayList;

public class ServerAddressActivity extends BaseNetWorkActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Request codes for AddServerAddressActivity; onActivityResult reloads the list for either
     * one.
     */
    public static final int REQUEST_CODE_ADD_ADDRESS = 1;
    public static final int REQUEST_CODE_EDIT_ADDRESS = 2;
    private PullAndLoadListView mListView;
    /**
     * The load reply fills this list in place, so it stays the same object that was passed to the
     * adapter.
     */
    private ArrayList<ServerAddressEntity> mDataList;
    private ImageView mIvAddAddress;

    private PublicListViewAdapter<ServerAddressEntity> mAdapter;

    public static void Start(Context c, Intent i) {
        Intent intent = new Intent(c, ServerAddressActivity.class);
        if (null != i) {
            intent.putExtras(i);
        }
        c.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_server_address_list;
    }

    @Override
    protected void findViews() {
        initTitleBarView(getString(R.string.edit_info_select_server_address));
        mListView = (PullAndLoadListView) findViewById(R.id.listview);
        mIvAddAddress = (ImageView) findViewById(R.id.add_address);
    }

    @Override
    protected void formatViews() {
        super.formatViews();

        mDataList = new ArrayList<ServerAddressEntity>();
        mAdapter = new PublicListViewAdapter<ServerAddressEntity>(mContext, mDataList, R.layout.item_server_address) {
            @Override
            public void setItemView(final ViewHolder mViewHolder, final ServerAddressEntity entity) {
                TextView mTvAddress = (TextView) mViewHolder.getView(R.id.select_address_name);
                ImageView mIvRadioButton = (ImageView) mViewHolder.getView(R.id.select_address_radiobutton);
                ImageView mIvEditAddress = (ImageView) mViewHolder.getView(R.id.iv_edit_address);
                TextView mTvDelete = (TextView) mViewHolder.getView(R.id.tv_delete_address);

                mTvAddress.setText(entity.getAddress());
                // Any non-zero flag shows the radio as selected, while updataLoaclData only copies
                // an entry whose flag is exactly 1.
                mIvRadioButton.setSelected(entity.getIsdefault() != 0);
                // The position is read from the holder at click time, not captured here, so a
                // recycled row acts on the entry it currently shows. The flags are changed locally
                // and redrawn before the server replies.
                mIvRadioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 更新
                        updataNormAddress(mViewHolder.getPositon());
                        notifyDataSetChanged();
                    }
                });
                mIvEditAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Edit mode sends the address id plus type 1 (add uses type 0), and the
                        // result returns through onActivityResult with REQUEST_CODE_EDIT_ADDRESS.
                        intent.putExtra("address_id", entity.getId());
                        intent.putExtra("addres_type", 1);
                        AddServerAddressActivity.Start(ServerAddressActivity.this, intent, REQUEST_CODE_EDIT_ADDRESS);
                    }
                });
                mTvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is removed locally here; the entry leaves mDataList only when
                        // request 10 succeeds.
                        deleteAddress(entity);
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
    }

    /**
     * 拉取数据
     */
    @Override
    protected void getData() {
        ShowProgressDialog();
        getRepairNetWork().getServerAddressList(7);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the activity returns from the stopped state, so changes made on other
        // screens show up.
        getData();
    }

    /**
     * 更新默认地址
     *
     * @param position
     */
    private void updataNormAddress(int position) {
        // Clears every flag and then sets the chosen one, so exactly one entry is marked default
        // before the server call; e.g. tapping the third of three entries leaves flags 0,0,1.
        // position must be a valid index into mDataList.
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setIsdefault(0);
        }
        mDataList.get(position).setIsdefault(1);
        setDefaultAddress(mDataList.get(position));
    }

    /**
     * 接口更新数据
     *
     * @param mAddressEntity
     */
    private void setDefaultAddress(ServerAddressEntity mAddressEntity) {
        ShowProgressDialog();
        // On success, request 9 copies the new flags into ITmanPreferences; on failure, the flags
        // are rebuilt from the stored id.
        getRepairNetWork().SetDefaultServerAddress(9, mAddressEntity);
    }

    /**
     * 删除地址信息
     *
     * @param mAddressEntity
     */
    private void deleteAddress(ServerAddressEntity mAddressEntity) {
        ShowProgressDialog();
        // Request 10 carries the entity, and the success reply hands it back in obj[0] for local
        // removal.
        getRepairNetWork().DeleteServerAddress(10, mAddressEntity);

    }

    @Override
    protected void setListener() {
        super.setListener();
        mIvAddAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mIvAddAddress) {// 添加地址
            Intent intent = new Intent();
            intent.putExtra("addres_type", 0);
            AddServerAddressActivity.Start(ServerAddressActivity.this, intent, REQUEST_CODE_ADD_ADDRESS);
        }
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {
            case 9:
                updataLoaclData();
                break;
            case 7:
                // Ends a pull-down indicator that is still showing; the delayed completion in
                // onPullDownToRefresh may already have ended it.
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                }
                ArrayList<ServerAddressEntity> list = (ArrayList<ServerAddressEntity>) obj[0];
                // Clears and refills the same list instead of replacing it, then syncs the
                // preferences with whichever entry the server marks as default.
                mDataList.clear();
                mDataList.addAll(list);
                mAdapter.notifyDataSetChanged();
                mListView.onEmpty(mDataList.size() == 0, null, 0);
                updataLoaclData();
                break;
            case 10:
                ServerAddressEntity deleteEntity = (ServerAddressEntity) obj[0];
                // List.remove matches by equals, so only an entry equal to the returned entity is
                // dropped; with no match the list is unchanged.
                mDataList.remove(deleteEntity);
                mAdapter.notifyDataSetChanged();
                //如果数据删除之后,没有任何数据，或删除的是默认地址，则会去掉默认的地址
                checkLoadAddress(deleteEntity);
                break;
        }
    }

    /**
     * 检查默认地址当和传递数据
     */
    private void checkLoadAddress(ServerAddressEntity deleteEntity) {
        // Resets the stored default to id "-1" and an empty address when the list became empty or
        // the deleted entry was the stored default; e.g. deleting id "5" while "5" is stored
        // clears it, but deleting "6" leaves it.
        if (mDataList.size() == 0 || deleteEntity.getId().equals(ITmanPreferences.getAddressID())) {
            ITmanPreferences.setAddressID("-1");
            ITmanPreferences.setAddress("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns from AddServerAddressActivity do not reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_ADDRESS:
                    getData();
                    break;
                case REQUEST_CODE_EDIT_ADDRESS:
                    getData();
                    break;
            }
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            case 9:
                // Undoes the local change from updataNormAddress: the entry whose id equals the
                // stored id gets flag 1 and all others get 0; if no entry matches, none is marked.
                for (ServerAddressEntity entity : mDataList) {
                    entity.setIsdefault(entity.getId().equals(ITmanPreferences.getAddressID()) ? 1 : 0);
                }
                mAdapter.notifyDataSetChanged();
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
            case 7:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
            case 10:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
        }
    }

    /**
     * 更新本地数据
     */
    private void updataLoaclData() {
        // Copies only the first entry flagged 1; if none is flagged, the stored default is left as
        // it was.
        for (ServerAddressEntity entity : mDataList) {
            if (entity.getIsdefault() == 1 ) {
                ITmanPreferences.setAddress(entity.getAddress());
                ITmanPreferences.setAddressID(entity.getId());
                break;
            }
        }
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        getData();
        // Forces the indicator closed after 1000 ms, whether or not request 7 has answered.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        // No further page is requested; pulling up only shows the indicator for 1000 ms.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.onRefreshComplete();
            }
        }, 1000);
    }
}
