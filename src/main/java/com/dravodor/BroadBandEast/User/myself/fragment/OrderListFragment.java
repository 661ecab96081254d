/*
 * Shows one tab of the user's orders as a paged list with pull-down refresh and pull-up paging.
 * findViews reads the tab's OrderPageType from the arguments and turns it into the dataType
 * filter. formatViews builds the row adapter. getData, pull-down and pull-up each request one page
 * through getRepairNetWork, tagged with a PageType. OnNetworkSuccess passes the page to
 * dataResult, which replaces or extends mDataList and refreshes the list. mPageIndex is shared by
 * all three request paths: it is reset to 1 on a reload, raised on pull-up, and lowered again when
 * a pull-up fails.
 */
package com.dravodor.BroadBandEast.User.myself.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase;
import com.smile.applibrary.utils.DateUtils;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkFragment;
import com.dravodor.BroadBandEast.User.myself.activity.EngineerActivity;
import com.dravodor.BroadBandEast.User.myself.activity.OrderDetailActivity;
import com.dravodor.BroadBandEast.User.myself.entity.OrderEntity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork.PageType;
import com.dravodor.BroadBandEast.User.pay.OrderPayActivity;
import com.dravodor.BroadBandEast.User.utils.ImageLoaderUtils;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 订单列表页fragment
 */

public class OrderListFragment extends BaseNetWorkFragment implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Argument key for the Serializable OrderPageType. findViews reads it unconditionally, so the
     * fragment's arguments must hold it before the views are built.
     */
    public final static String KEY_PAGE_TYPE = "page_type";
    /**
     * Request code for the payment screen; onActivityResult reloads the list when this code comes
     * back with RESULT_OK.
     */
    public static final int REQUEST_CODE_PAY = 1;

    private ArrayList<OrderEntity> mDataList = new ArrayList<OrderEntity>();
    private PullAndLoadListView mListView;
    private PublicListViewAdapter<OrderEntity> mAdapter;

    private OrderPageType mPageType;
    /**
     * Filter sent with every page request: -1 for all, and 1, 2 or 3 for the other tabs, as set in
     * findViews.
     */
    private int dataType; // 全部 -1
    /**
     * One-based page number; the first request of a reload always asks for page 1.
     */
    private int mPageIndex = 1;
    private int mPageSize = 15;

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.fragment_order_list;
    }

    @Override
    protected void findViews(View viewContainer) {
        super.findViews(viewContainer);
        mListView = (PullAndLoadListView) viewContainer.findViewById(R.id.listview);

        // Cast back from Serializable; the switch below needs this value to pick dataType.
        mPageType = (OrderPageType) getArguments().getSerializable(KEY_PAGE_TYPE);

        switch (mPageType) {
            case all:
                dataType = -1;
                break;
            case inservice:
                dataType = 1;
                break;
            case tobepay:
                dataType = 2;
                break;
            case finish:
                dataType = 3;
                break;
            default:
                break;
        }

    }

    @Override
    protected void formatViews() {
        super.formatViews();
        // The adapter is given mDataList. dataResult edits that list and then calls
        // notifyDataSetChanged to redraw the rows.
        mAdapter = new PublicListViewAdapter<OrderEntity>(mContext, mDataList, R.layout.item_order) {

            @Override
            public void setItemView(ViewHolder mViewHolder, final OrderEntity entity) {
                TextView mTvCreateTime = (TextView) mViewHolder.getView(R.id.tv_order_item_create_time); // 创建时间
                RoundedImageView mIvEngineerHead = (RoundedImageView) mViewHolder.getView(R.id.iv_layout_head_img);
                ImageView mIvCallPhone = (ImageView) mViewHolder.getView(R.id.tv_call_phone);
                TextView mTvPhone = (TextView) mViewHolder.getView(R.id.tv_order_item_phone); // 电话
                TextView mTvAddress = (TextView) mViewHolder.getView(R.id.tv_order_item_address); // 地址
                TextView mTvServerTime = (TextView) mViewHolder.getView(R.id.tv_order_item_server_time); // 预约服务时间
                TextView mTvState = (TextView) mViewHolder.getView(R.id.tv_order_item_state); // 订单状态
                TextView mTvPay = (TextView) mViewHolder.getView(R.id.tv_order_item_pay); // 立即支付
                TextView mTvEngineerName = (TextView) mViewHolder.getView(R.id.iv_layout_head_nickname); // 工程师 昵称
                TextView mTvPosition = (TextView) mViewHolder.getView(R.id.iv_layout_head_position); // 职称
                TextView mTvTotal = (TextView) mViewHolder.getView(R.id.tv_order_item_money); // 费用
                LinearLayout mLayoutHead = (LinearLayout) mViewHolder.getView(R.id.layout_oraer_item_head); // 工程师信息layout
                LinearLayout mLayoutpay = (LinearLayout) mViewHolder.getView(R.id.layout_order_item_pay); // 立即支付layout

                mTvPhone.setText(entity.getContactMobile());
                mTvAddress.setText(entity.getServiceAddress());
                mTvServerTime.setText(DateUtils.parserDateToStringDay(entity.getAppointdate()));
                mTvCreateTime.setText(DateUtils.parserDateToString(entity.getCreatedate()));
                // Resets the date text to white on every bind, because the cancelled branch turns
                // it gray. If a row view is reused, it would otherwise keep the gray of an earlier
                // cancelled order.
                mTvCreateTime.setTextColor(getResources().getColor(R.color.white));

                // Each sub-status sets the date header's background, the state label and its
                // color, and whether the engineer area and the pay area show. Any sub-status not
                // listed changes none of these views.
                switch (entity.getSubStatus()) {
                    // Sub-statuses 10, 12 and 16 share one branch: a dispatching label with no
                    // engineer or pay area, since no engineer is shown yet.
                    case 10:
                    case 12:
                    case 16:
                        mTvCreateTime.setBackgroundResource(R.drawable.bg_order_item_top_shall_blue);
                        mTvState.setText("正在派单");
                        mTvState.setTextColor(getResources().getColor(R.color.blue_selector_color_norm));
                        mLayoutHead.setVisibility(View.GONE);
                        mLayoutpay.setVisibility(View.GONE);
                        break;
                    case 14: // 已派单
                        mTvCreateTime.setBackgroundResource(R.drawable.bg_order_item_top_shall_blue);
                        mTvState.setText("已派单");
                        mTvState.setTextColor(getResources().getColor(R.color.blue_selector_color_norm));
                        mLayoutHead.setVisibility(View.VISIBLE);
                        mLayoutpay.setVisibility(View.GONE);
                        break;
                    case 18:
                        mTvCreateTime.setBackgroundResource(R.drawable.bg_order_item_top_shall_blue);
                        mTvState.setText("服务中");
                        mTvState.setTextColor(getResources().getColor(R.color.blue_selector_color_norm));
                        mLayoutHead.setVisibility(View.VISIBLE);
                        mLayoutpay.setVisibility(View.GONE);
                        break;
                    // Sub-status 20 is the only case that shows the pay layout, so the pay button
                    // can only be reached for these orders.
                    case 20:
                        mTvCreateTime.setBackgroundResource(R.drawable.bg_order_item_top_blue);
                        mTvState.setText("待付款");
                        mTvState.setTextColor(getResources().getColor(R.color.blue_selector_color_norm));
                        mLayoutHead.setVisibility(View.VISIBLE);
                        mLayoutpay.setVisibility(View.VISIBLE);
                        break;
                    case 21: // 已完成
                        mTvCreateTime.setBackgroundResource(R.drawable.bg_order_item_top_green);
                        mTvState.setText("已完成");
                        mTvState.setTextColor(0xFF4CAF50);
                        mLayoutHead.setVisibility(View.VISIBLE);
                        mLayoutpay.setVisibility(View.GONE);
                        break;
                    // Sub-statuses 22 and 24 both mean cancelled. They gray the header text as
                    // well and hide the engineer and pay areas.
                    case 22:
                    case 24:
                        mTvCreateTime.setBackgroundResource(R.drawable.bg_order_item_top_gray);
                        mTvState.setText("已取消");
                        mTvState.setTextColor(0xFF999999);
                        mTvCreateTime.setTextColor(Color.GRAY);


                        mLayoutHead.setVisibility(View.GONE);
                        mLayoutpay.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // With no avatar URL, the pending image load for this view is cancelled and the
                // image is cleared. This stops an earlier order's avatar from appearing on, or
                // arriving late in, a reused row.
                if (!TextUtils.isEmpty(entity.getEngineerAvatar())) {
                    ImageLoader.getInstance().displayImage(entity.getEngineerAvatar(), mIvEngineerHead,
                            ImageLoaderUtils.getHeadOptions());
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(mIvEngineerHead);
                    mIvEngineerHead.setImageDrawable(null);
                }
                mTvEngineerName.setText(entity.getEngineerName());
                mTvPosition.setText(entity.getEngineerCareer());
                mTvTotal.setText(entity.getTotalFee() + "元");

                // Click listeners are set again on every bind, and each captures the final entity.
                // A click therefore always acts on the order this row currently shows. The detail
                // screen gets the id under "order_ID".
                mViewHolder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("order_ID", entity.getOrderid());
                        OrderDetailActivity.Start(OrderListFragment.this.mContext, intent);
                    }
                });
                mLayoutHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.putExtra("engineer_id", entity.getEngineerId());
                        EngineerActivity.Start(OrderListFragment.this.mContext, intent);
                    }
                });
                // The payment screen gets the id under "order_id" plus the total. It is started
                // for a result with REQUEST_CODE_PAY so a finished payment can trigger a reload.
                mTvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.putExtra("order_id", entity.getOrderid());
                        intent.putExtra("order_total", entity.getTotalFee());
                        OrderPayActivity.Start(getActivity(), intent, REQUEST_CODE_PAY);
                    }
                });
                mIvCallPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.CallPhone(getActivity(), entity.getEngineerMobile(), 0);
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
        // BOTH enables pull-down and pull-up gestures, which call onPullDownToRefresh and
        // onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and so is any request code other than
        // REQUEST_CODE_PAY.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PAY: // 刷新
                    getData();
                    break;
            }
        }
    }

    @Override
    protected void getData() {
        // The progress dialog shown here is closed in OnNetworkSuccess. Pull gestures show their
        // own refresh indicator and skip the dialog.
        ShowProgressDialog();
        mPageIndex = 1;
        // The value 16 passed first is the same request code that OnNetworkSuccess and
        // OnNetworkFail handle. PageType.init makes dataResult replace the whole list.
        getRepairNetWork().getOrderList(16, dataType, mPageIndex, mPageSize, PageType.init);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPageIndex = 1;
        // Pull-down also restarts at page 1. Its Pulldown tag makes dataResult replace the list
        // instead of appending to it.
        getRepairNetWork().getOrderList(16, dataType, mPageIndex, mPageSize, PageType.Pulldown);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The index is raised before the request is sent. If the request fails, OnNetworkFail
        // lowers it again. For example, at page 2 a pull-up asks for page 3; on failure the index
        // goes back to 2, so the next pull-up asks for page 3 again.
        mPageIndex++;
        getRepairNetWork().getOrderList(16, dataType, mPageIndex, mPageSize, PageType.PullUp);
    }

    /**
     * Stops the pull indicator, then merges the page by tag. init and Pulldown clear and refill
     * the list; PullUp appends only a non-empty page. The empty view is then set from the merged
     * size, and the adapter is notified last.
     */
    private void dataResult(PageType type, ArrayList<OrderEntity> list) {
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
            default:
                break;
        }

        // Shows the empty message and icon only when no orders remain after the merge. A pull-up
        // that returns nothing keeps the earlier rows visible.
        mListView.onEmpty(mDataList.size() == 0, getString(R.string.empty_order_list), R.mipmap.icon_empty_order_list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();

        switch (requesCode) {
            case 16:
                // On success the extras are ordered as the list at index 0 and the PageType at
                // index 1. Both casts depend on that order.
                dataResult((PageType) obj[1], (ArrayList<OrderEntity>) obj[0]);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            case 16:
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                }
                // On failure the PageType arrives at index 0. Only a failed pull-up rolls back the
                // page it had advanced; init and pull-down already reset to page 1.
                if (obj[0] == PageType.PullUp) {
                    mPageIndex--;
                }
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
            default:
                break;
        }
    }

    /**
     * The numbers in the comments follow declaration order. The filter actually sent is set in
     * findViews, where all maps to -1.
     */
    public enum OrderPageType implements Serializable {
        all, // 0 全部
        inservice, // 1 服务中
        tobepay, // 2 待付款
        finish // 3 完成
    }

}
