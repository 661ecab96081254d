/*
 * Shows, adds, edits and deletes the safety URLs of one device, whose id comes from the launching
 * intent, through a paged pull-to-refresh list. User actions (toolbar buttons, row taps, a
 * confirmation dialog and results from EditInfoActivity) start requests on the device network
 * object, and OnNetworkSuccess or OnNetworkFail then updates mDataList and refreshes the adapter.
 * The list request carries a PageType that comes back with the result, so dataResult knows whether
 * to replace or append. Edit mode, mIndex and mPageIndex are state shared between the place that
 * starts a request and the callback that finishes it.
 */
package com.dravodor.BroadBandEast.User.device.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.device.entity.SadetyEntity;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.main.EditInfoActivity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.PublicAlertDialog;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import java.util.ArrayList;

/**
 * Manages the safety URL list of a device.
 **/
public class SadetyManagerActivity extends BaseNetWorkActivity implements PublicAlertDialog.PublicAlertDialogListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Extra key for the device id read in formatViews; the list, add and delete requests are all
     * sent with this id.
     */
    public final static String KEY_DEVICE_ID = "deviceid";

    /**
     * Request codes for EditInfoActivity, used in onActivityResult to tell an edited URL from a
     * new one.
     */
    public static final int REQUEST_EDIT_ITEM = 2;
    public static final int REQUEST_ADD_ITEM = 3;

    /**
     * Dialog type passed to setData for the long-press delete prompt and matched again in
     * AlertDialogResultConfirm.
     */
    public static final int TYPE_DELETE_ITEM = 1;

    private PullAndLoadListView mListView;

    private TextView mTvAdd;

    private TextView mTvEdit;

    private TextView mTvDelete;


    /**
     * Rows shown by mAdapter; every change here is followed by notifyDataSetChanged so the list
     * shows it.
     */
    private ArrayList<SadetyEntity> mDataList = new ArrayList<>();

    private PublicListViewAdapter<SadetyEntity> mAdapter;

    /**
     * Position of the item being edited
     */
    private int mIndex;

    /**
     * One-based page number: getData and pull-down reset it to 1, pull-up raises it, and a failed
     * list request lowers it again.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;

    private String mDeviceId;

    /**
     * Toggled by edit(); the adapter reads it on each bind to show or hide the selection marker.
     */
    private boolean isEditMode;

    private PublicAlertDialog mPublicAlertDialog;

    /**
     * Copies every extra from the given intent, so a caller can pass the device id under
     * KEY_DEVICE_ID; a null intent starts the screen with no extras.
     */
    public static void Start(Context mContext, Intent intent) {
        Intent mIntent = new Intent(mContext, SadetyManagerActivity.class);
        if (intent != null)
            mIntent.putExtras(intent);
        mContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_sadety_manager;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.ap_safety_manager));
        mListView = (PullAndLoadListView) findViewById(R.id.lv_sadety_manager);
        mTvAdd = (TextView) findViewById(R.id.tv_save);
        mTvEdit = (TextView) findViewById(R.id.tv_bt_title_bar_right_one);
        mTvEdit.setText(getString(R.string.edit));
        mTvEdit.setVisibility(View.VISIBLE);

        mTvDelete = (TextView) findViewById(R.id.tv_bt_title_bar_left_one);
        mTvDelete.setText(getString(R.string.delete));
        mPublicAlertDialog = new PublicAlertDialog(mContext, this);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        // Without this extra, mDeviceId is null and is still sent with each request.
        mDeviceId = getIntent().getStringExtra(KEY_DEVICE_ID);

        mAdapter = new PublicListViewAdapter<SadetyEntity>(mContext, mDataList, R.layout.item_sadety_manager) {
            @Override
            public void setItemView(final ViewHolder mViewHolder, final SadetyEntity entity) {
                TextView mTvNetUrl = (TextView) mViewHolder.getView(R.id.item_name);
                ImageView mIvEdit = (ImageView) mViewHolder.getView(R.id.iv_edit);
                LinearLayout mLayoutView = (LinearLayout) mViewHolder.getView(R.id.item_layout);
                ImageView mIvRadioBt = (ImageView) mViewHolder.getView(R.id.iv_item_radiobutton);

                // The marker shows only in edit mode, and its selected state always mirrors the
                // entity flag.
                mIvRadioBt.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                mIvRadioBt.setSelected(entity.isSelected());
                mTvNetUrl.setText(entity.getUrl());

                // A long press asks to delete this one row, and its position travels through the
                // dialog to AlertDialogResultConfirm.
                mLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mPublicAlertDialog.setData(TYPE_DELETE_ITEM, getString(R.string.user_nameger_select_title), getString(R.string.ap_delete_hint), mViewHolder.getPositon());
                        mPublicAlertDialog.show();
                        return true;
                    }
                });

                // Tapping a row flips its flag even outside edit mode, where the marker is hidden;
                // edit() clears all flags when edit mode is left.
                mLayoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        entity.setSelected(!entity.isSelected());
                        notifyDataSetChanged();
                    }
                });

                // The edit icon opens the editor and remembers the row position for
                // onActivityResult.
                mIvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editInfo(mViewHolder.getPositon(), entity);
                    }
                });
            }
        };

        mListView.setAdapter(mAdapter);
        // BOTH allows pull-down refresh and pull-up paging, which arrive at onPullDownToRefresh
        // and onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
    }

    @Override
    protected void getData() {
        // Unlike the pull handlers, the first load shows a progress dialog; PageType.init makes
        // dataResult replace the list.
        mPageIndex = 1;
        ShowProgressDialog();
        getDeviceNetWork().getSadetyManagerList(BaseNetWork.REQUEST_CODE_GET_DEVICE_SADETY_LIST, mDeviceId, mPageIndex, mPageSize, BaseNetWork.PageType.init);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPageIndex = 1;
        getDeviceNetWork().getSadetyManagerList(BaseNetWork.REQUEST_CODE_GET_DEVICE_SADETY_LIST, mDeviceId, mPageIndex, mPageSize, BaseNetWork.PageType.Pulldown);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // After page 1, a pull-up asks for page 2; if that request fails, OnNetworkFail sets the
        // index back to 1 so the next pull-up asks for page 2 again.
        mPageIndex++;
        getDeviceNetWork().getSadetyManagerList(BaseNetWork.REQUEST_CODE_GET_DEVICE_SADETY_LIST, mDeviceId, mPageIndex, mPageSize, BaseNetWork.PageType.PullUp);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvAdd.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, and then the view is dispatched by identity to one of the
        // three toolbar actions.
        super.onClick(v);
        if (v == mTvAdd) {
            Add();
        } else if (v == mTvDelete) {
            delete();
        } else if (v == mTvEdit) {
            edit();
        }
    }

    /**
     * Opens the editor to add a new URL
     */
    private void Add() {
        // No key_edit_info is set, so the editor opens empty, with URI input type.
        Intent mIntent = new Intent();
        mIntent.putExtra("key_edit_info_hint", getString(R.string.ap_ple_input_url_hint));
        mIntent.putExtra("key_edit_title", getString(R.string.ap_safety_manager));
        mIntent.putExtra("key_edit_title", getString(R.string.ap_safety_manager));
        mIntent.putExtra("key_bottom_save", getString(R.string.edit_info_save));
        mIntent.putExtra("key_top_hint", getString(R.string.ple_input_sadety_hint));
        mIntent.putExtra("key_edit_text_input_type", InputType.TYPE_TEXT_VARIATION_URI);
        EditInfoActivity.Start(this, REQUEST_ADD_ITEM, mIntent);
    }

    /**
     * Opens the editor for an existing URL
     *
     * @param position
     * @param entity
     */
    private void editInfo(int position, SadetyEntity entity) {
        // Saved so that onActivityResult knows which row the returned URL belongs to.
        mIndex = position;
        Intent mIntent = new Intent();
        mIntent.putExtra("key_edit_info", entity.getUrl());
        mIntent.putExtra("key_edit_info_hint", getString(R.string.ap_ple_input_url_hint));
        mIntent.putExtra("key_edit_title", getString(R.string.ap_safety_manager));
        mIntent.putExtra("key_bottom_save", getString(R.string.edit_info_save));
        mIntent.putExtra("key_top_hint", getString(R.string.ple_input_sadety_hint));
        mIntent.putExtra("key_edit_text_input_type", InputType.TYPE_TEXT_VARIATION_URI);
        EditInfoActivity.Start(this, REQUEST_EDIT_ITEM, mIntent);
    }

    private void edit() {
        // Entering edit mode hides back, shows delete and relabels the button; leaving it clears
        // every selection so the next edit starts with none.
        isEditMode = !isEditMode;
        if (isEditMode) {
            mIvBack.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.VISIBLE);
            mTvEdit.setText(getString(R.string.finish));
        } else {
            mTvEdit.setText(getString(R.string.edit));
            mIvBack.setVisibility(View.VISIBLE);
            mTvDelete.setVisibility(View.GONE);

            for (SadetyEntity tmp : mDataList) {
                tmp.setSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and a null or empty URL is ignored, so cancelling the editor
        // sends no request.
        if (resultCode == RESULT_OK) {
            Bundle mBundle = data.getExtras();
            String url = null;
            switch (requestCode) {
                case REQUEST_ADD_ITEM:
                    url = mBundle.getString("key_edit_info");
                    if (!TextUtils.isEmpty(url)) {
                        submitAddUrl(url);
                    }
                    break;
                case REQUEST_EDIT_ITEM:
                    url = mBundle.getString("key_edit_info");
                    if (!TextUtils.isEmpty(url)) {
                        // Uses the mIndex saved by editInfo to find the row id, and sends the
                        // index too so the success callback can update that row.
                        editUrl(mDataList.get(mIndex).getId(), url, mIndex);
                    }
                    break;
            }
        }
    }

    /**
     * @param urlId
     * @param newUrl
     * @param position
     */
    private void editUrl(String urlId, String newUrl, int position) {
        ShowProgressDialog();
        // The position goes with the request; OnNetworkSuccess reads it back from obj[1].
        getDeviceNetWork().editSadety(BaseNetWork.REQUEST_CODE_EDIT_SADETY, urlId, newUrl, position);
    }

    /**
     * @param url
     */
    private void submitAddUrl(String url) {
        ShowProgressDialog();
        // On success the new entity arrives in obj[0] and is appended to the end of mDataList.
        getDeviceNetWork().addNewSadety(BaseNetWork.REQUEST_CODE_ADD_NEW_SADETY, mDeviceId, url);
    }


    /**
     * Deletes all selected items
     */
    private void delete() {
        // Collects the rows the user selected; with none selected the method returns without a
        // request.
        ArrayList<SadetyEntity> mDeleteList = new ArrayList<>();
        for (SadetyEntity tmp : mDataList) {
            if (tmp.isSelected())
                mDeleteList.add(tmp);
        }
        if (mDeleteList.size() == 0)
            return;

        // Selected ids 7 and 9 give "7,9,", and removing the last character leaves "7,9"; the list
        // is never empty here, so there is always a trailing comma to remove.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < mDeleteList.size(); i++) {
            ids.append(mDeleteList.get(i).getId()).append(",");
        }
        ids.deleteCharAt(ids.length() - 1);

        ShowProgressDialog();
        getDeviceNetWork().deleteSadety(BaseNetWork.REQUEST_CODE_DELETE_SADETY, ids.toString(), mDeviceId);
    }

    /**
     * Deletes a single item
     */
    private void deleteItem(SadetyEntity entity) {
        ShowProgressDialog();
        // A single id is sent with no comma, so deleteLocalhostData takes its one-id branch.
        getDeviceNetWork().deleteSadety(BaseNetWork.REQUEST_CODE_DELETE_SADETY, entity.getId(), mDeviceId);
    }

    @Override
    public void AlertDialogResultConfirm(int type, Object... obj) {
        switch (type) {
            case TYPE_DELETE_ITEM:
                // Reads the row position from the string form of the first extra argument and
                // indexes mDataList at confirm time.
                int position = Integer.parseInt(obj[0].toString());
                deleteItem(mDataList.get(position));
                break;
        }
    }

    @Override
    public void AlertDialogResultCancel(int type, Object... obj) {

    }

    /**
     * Handles the result of a list request
     *
     * @param type
     * @param list
     */
    private void dataResult(BaseNetWork.PageType type, ArrayList<SadetyEntity> list) {
        // Ends the pull spinner for pull-started requests; the init load uses the progress dialog
        // instead.
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }

        switch (type) {
            // init and Pulldown both replace the whole list, while PullUp appends and leaves the
            // list as it is when the page is empty.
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
        // The empty view is updated after every result, so a refresh that returns no rows shows
        // it.
        mListView.onEmpty(mDataList.size() == 0, null, 0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes deleted items from the local list
     *
     * @param ids
     */
    private void deleteLocalhostData(String ids) {
        // The count of comma-separated ids picks the removal strategy.
        String[] idArray = ids.split(",");
        if (idArray.length == 1) {
            // Removes the first entity with a matching id; the break ends the for-each right after
            // the removal, which would otherwise throw ConcurrentModificationException on the next
            // step.
            for (SadetyEntity entity : mDataList) {
                if (entity.getId().equals(idArray[0])) {
                    mDataList.remove(entity);
                    break;
                }
            }
        } else if (idArray.length > 1) {
            // With several ids, the entries removed are those still marked selected, not entries
            // matched against the ids.
            ArrayList<SadetyEntity> mDeleteList = new ArrayList<>();
            for (SadetyEntity entity : mDataList) {
                if (entity.isSelected()) {
                    mDeleteList.add(entity);
                }
            }
            mDataList.removeAll(mDeleteList);
        }

        mListView.onEmpty(mDataList.size() == 0, null, 0);
        mAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        // The progress dialog is closed for every request code before the result is applied.
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {

            case BaseNetWork.REQUEST_CODE_GET_DEVICE_SADETY_LIST:
                // obj[0] holds the page of entities and obj[1] the PageType sent with the request.
                dataResult((BaseNetWork.PageType) obj[1], (ArrayList<SadetyEntity>) obj[0]);
                break;

            case BaseNetWork.REQUEST_CODE_ADD_NEW_SADETY:
                SadetyEntity mSadetyEntity = (SadetyEntity) obj[0];
                mDataList.add(mSadetyEntity);
                mAdapter.notifyDataSetChanged();
                mListView.onEmpty(mDataList.size() == 0, null, 0);
                break;

            case BaseNetWork.REQUEST_CODE_EDIT_SADETY:
                // obj[0] is the new URL and obj[1] the row position sent by editUrl, parsed from
                // its string form.
                String url = obj[0].toString();
                int position = Integer.parseInt(obj[1].toString());
                mDataList.get(position).setUrl(url);
                mAdapter.notifyDataSetChanged();
                Utils.showSuccessToast(mContext, getString(R.string.edit_success));
                break;

            case BaseNetWork.REQUEST_CODE_DELETE_SADETY:
                // obj[0] is the id string that was sent, one id or a comma-separated list.
                deleteLocalhostData(obj[0].toString());
                Utils.showSuccessToast(mContext, getString(R.string.delete_success));
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_GET_DEVICE_SADETY_LIST:
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                }
                // Undoes the pull-up increment: a failed page 3 sets the index back to 2, and it
                // never drops below 1.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
            // Failed add, edit and delete requests only show the message; mDataList stays as the
            // last successful result left it.
            case BaseNetWork.REQUEST_CODE_ADD_NEW_SADETY:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
            case BaseNetWork.REQUEST_CODE_EDIT_SADETY:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
            case BaseNetWork.REQUEST_CODE_DELETE_SADETY:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
        }
    }

}
