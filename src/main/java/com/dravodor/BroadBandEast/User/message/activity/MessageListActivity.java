/*
 * Message list screen with a first load, pull-down refresh, pull-up paging and long-press delete.
 * Every list request uses the same request code and carries a page type, which comes back in the
 * reply. dataResult uses that type to decide whether to replace the rows (first load, pull-down)
 * or append them (pull-up). mPageIndex is reset to 1 for fresh loads, advanced before a pull-up
 * and rolled back if that pull-up fails, so a failed page is requested again next time. A long
 * press opens a confirm dialog carrying the row position. Confirming sends the delete, and the
 * success reply removes the matching message by id.
 */
package com.dravodor.BroadBandEast.User.message.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase;
import com.smile.applibrary.utils.DateUtils;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.message.MessageEntity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.PublicAlertDialog;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import java.util.ArrayList;

/**
 * 消息列表：下拉刷新，上拉加载更多，长按删除
 */
public class MessageListActivity extends BaseNetWorkActivity implements PublicAlertDialog.PublicAlertDialogListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Dialog type tag, checked in AlertDialogResultConfirm so that only delete confirmations
     * trigger a delete.
     */
    public static final int TYPE_DELETE_ITEM = 1;

    private PullAndLoadListView mListView;

    private ArrayList<MessageEntity> mDataList = new ArrayList<>();

    private PublicListViewAdapter<MessageEntity> mAdapter;

    private PublicAlertDialog mPublicAlertDialog;

    /**
     * One-based number of the last page requested.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent with every list request.
     */
    private int mPageSize = 20;

    public static void Start(Context mContext, Intent intent) {
        Intent mIntent = new Intent(mContext, MessageListActivity.class);
        if (intent != null)
            mIntent.putExtras(intent);
        mContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_message_list;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.message_center));
        mListView = (PullAndLoadListView) findViewById(R.id.lv_message_list);
        // One dialog instance is reused for every row's delete prompt.
        mPublicAlertDialog = new PublicAlertDialog(mContext, this);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        mAdapter = new PublicListViewAdapter<MessageEntity>(mContext, mDataList, R.layout.item_message) {
            @Override
            public void setItemView(final ViewHolder mViewHolder, final MessageEntity entity) {
                TextView mTvTitle = mViewHolder.getView(R.id.tv_item_message_title);
                TextView mTvContent = mViewHolder.getView(R.id.tv_item_message_content);
                TextView mTvTime = mViewHolder.getView(R.id.tv_item_message_time);
                View mLayoutView = mViewHolder.getView(R.id.item_layout);

                mTvTitle.setText(entity.getTitle());
                mTvContent.setText(entity.getContent());
                mTvTime.setText(DateUtils.parserDateToString(entity.getCreateDate()));

                // Set on every bind, replacing the listener a recycled row had before.
                mLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Reads the position from the holder at press time, so a recycled row
                        // reports the row it now shows. The position travels as the dialog's extra
                        // data and returns as obj[0] on confirm.
                        mPublicAlertDialog.setData(TYPE_DELETE_ITEM, getString(R.string.hint), getString(R.string.message_delete_hint), mViewHolder.getPositon());
                        mPublicAlertDialog.show();
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });
            }
        };

        mListView.setAdapter(mAdapter);
        // BOTH enables pull-down and pull-up gestures, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
    }

    @Override
    protected void getData() {
        // The first load always starts at page 1 and shows a progress dialog; the pull gestures
        // rely on the list's own indicator instead.
        mPageIndex = 1;
        ShowProgressDialog();
        getDeviceNetWork().getMessageList(BaseNetWork.REQUEST_CODE_GET_MESSAGE_LIST, mPageIndex, mPageSize, BaseNetWork.PageType.init);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPageIndex = 1;
        getDeviceNetWork().getMessageList(BaseNetWork.REQUEST_CODE_GET_MESSAGE_LIST, mPageIndex, mPageSize, BaseNetWork.PageType.Pulldown);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advanced before the request is sent; OnNetworkFail undoes it for a failed pull-up, so a
        // failed load of page 3 sets the index back to 2.
        mPageIndex++;
        getDeviceNetWork().getMessageList(BaseNetWork.REQUEST_CODE_GET_MESSAGE_LIST, mPageIndex, mPageSize, BaseNetWork.PageType.PullUp);
    }

    @Override
    public void AlertDialogResultConfirm(int type, Object... obj) {
        if (type == TYPE_DELETE_ITEM) {
            // The position arrives as an Object, so it is turned back into an int through its
            // string form.
            int position = Integer.parseInt(obj[0].toString());
            ShowProgressDialog();
            // Sends the whole entity found at that position.
            getDeviceNetWork().DeleteMessage(BaseNetWork.REQUEST_CODE_GET_DELETE_MESSAGE, mDataList.get(position));
        }
    }

    @Override
    public void AlertDialogResultCancel(int type, Object... obj) {
    }

    /**
     * 处理列表请求的结果
     */
    private void dataResult(BaseNetWork.PageType type, ArrayList<MessageEntity> list) {
        // Ends the pull indicator when the reply follows a pull gesture.
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
        // Only pull-up appends. For example, 20 rows plus a pull-up reply of 20 gives 40, while a
        // pull-down reply of 20 gives 20.
        if (type != BaseNetWork.PageType.PullUp) {
            mDataList.clear();
        }
        mDataList.addAll(list);
        // Shows the empty-list hint when no messages remain.
        mListView.onEmpty(mDataList.size() == 0, getString(R.string.empty_message_list), 0);
        mAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_GET_MESSAGE_LIST:
                // The reply carries the list in obj[0] and, in obj[1], the page type that was sent
                // with the request.
                dataResult((BaseNetWork.PageType) obj[1], (ArrayList<MessageEntity>) obj[0]);
                break;
            case BaseNetWork.REQUEST_CODE_GET_DELETE_MESSAGE:
                // Matches on the id in the reply rather than on the dialog position, and stops at
                // the first match right after removing it.
                for (MessageEntity entity : mDataList) {
                    if (entity.getMessageId().equals(obj[0])) {
                        mDataList.remove(entity);
                        break;
                    }
                }
                mListView.onEmpty(mDataList.size() == 0, getString(R.string.empty_message_list), 0);
                mAdapter.notifyDataSetChanged();
                Utils.showSuccessToast(mContext, getString(R.string.delete_success));
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        // For the list request obj[0] is the page type; only a failed pull-up rolls the page index
        // back.
        if (requesCode == BaseNetWork.REQUEST_CODE_GET_MESSAGE_LIST && obj[0] == BaseNetWork.PageType.PullUp) {
            mPageIndex--;
        }
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
        // Every failed request shows its message here, with no check on the request code.
        Utils.showErrOrToast(mContext, ErrorMessage);
    }
}
