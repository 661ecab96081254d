/*
 * Shows one order, fetched by the ID passed in the launching intent, and offers the actions its
 * status allows. getData sends request 50, and OnNetworkSuccess stores the reply in
 * mOrderDetailEntity. setData then fills the text fields, the consumables list and the timeline,
 * and checkOrderState picks which panels and buttons show and which cancel type to send. Clicks
 * open the cancel, pay, comment and engineer screens, or delete the order with request 54. Pay and
 * cancel results that come back OK refetch the order, while a finished comment only sets the
 * commented flag locally.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smile.applibrary.utils.DateUtils;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.myself.entity.EngineerInfoEntity;
import com.dravodor.BroadBandEast.User.myself.entity.OrderDetailEntity;
import com.dravodor.BroadBandEast.User.myself.entity.TrackEntity;
import com.dravodor.BroadBandEast.User.myself.view.SwitchButtonComsmabluesView;
import com.dravodor.BroadBandEast.User.myself.view.TrackPointView;
import com.dravodor.BroadBandEast.User.myself.view.UseDeviceView;
import com.dravodor.BroadBandEast.User.pay.OrderPayActivity;
import com.dravodor.BroadBandEast.User.utils.ImageLoaderUtils;
import com.dravodor.BroadBandEast.User.utils.Utils;

import java.util.Collections;

public class OrderDetailActivity extends BaseNetWorkActivity {
    /**
     * Extra key under which callers pass the order ID; findViews reads it into mOrderId, and
     * getData sends it to the server.
     */
    public static final String KEY_ORDER_ID = "order_ID";
    private LinearLayout mLayoutTrack;
    private LinearLayout mLayoutEngineer;
    private RoundedImageView mIvEngineerHead;
    private TextView mTvEngineerName;
    private TextView mTvEngineerPosition;
    private TextView mTvEngineerPrice;
    private ImageView mIvEngineerPhone;
    private LinearLayout mLayoutUse;
    private TextView mTvUseBasePrice;
    private TextView mTvUseDevicePrice;
    private TextView mTvUseTotalPrice;
    private TextView mTvCompanyName;
    private TextView mTvServiceTime;
    private TextView mTvInvoice;
    private TextView mTvAdress;
    private TextView mTvPhone;
    private LinearLayout mLayoutFinish;
    private SwitchButtonComsmabluesView mIvSwitch;
    private UseDeviceView mUseDeviceView;
    private TextView mTvCloseOrder;
    private TextView mTvPay;
    private TextView mDeleteOrder;
    /**
     * 修改评论
     */
    private TextView mEditComment;
    /**
     * 评论
     */
    private TextView mComment;
    /**
     * 订单ID
     */
    private String mOrderId;
    /**
     * 订单详情数据类
     */
    public OrderDetailEntity mOrderDetailEntity;
    /**
     * 耗材费用布局
     */
    private LinearLayout mlayoutDevice;
    /**
     * 取消类型
     */
    private int mCancelType = 0;
    /**
     * Result codes compared in onActivityResult. They share a switch with
     * OrderCancelActivity.REQUEST_CODE_CANCEL_ORDER, so that constant must differ from both or the
     * switch would not compile.
     */
    public static final int REQUEST_CODE_PAY = 1;
    public static final int REQUEST_CODE_COMMENT = 2;

    /**
     * @param context 上下文
     * @param Bundle  页面传参
     */
    public static void Start(Context context, Intent Bundle) {
        // Copies every extra of the given intent onto an explicit intent for this screen; with
        // null there are no extras and mOrderId ends up null.
        Intent intent = new Intent(context, OrderDetailActivity.class);
        if (Bundle != null)
            intent.putExtras(Bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        // The parent's return value is discarded; only the layout returned here is used.
        super.getLayoutView();
        return R.layout.activity_order_detail;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.order_detail));
        // Read before any request is made, because getData sends this ID.
        mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
        mLayoutTrack = (LinearLayout) findViewById(R.id.layout_order_track);
        mLayoutEngineer = (LinearLayout) findViewById(R.id.layout_order_engineer_info);
        mLayoutUse = (LinearLayout) findViewById(R.id.layout_order_use_info);
        mLayoutFinish = (LinearLayout) findViewById(R.id.layout_finish_buttons);
        mIvEngineerHead = (RoundedImageView) findViewById(R.id.iv_layout_head_img);
        mTvEngineerPosition = (TextView) findViewById(R.id.iv_layout_head_position);
        mTvEngineerName = (TextView) findViewById(R.id.iv_layout_head_nickname);
        mTvEngineerPrice = (TextView) findViewById(R.id.tv_engineer_server_cost);
        mIvEngineerPhone = (ImageView) findViewById(R.id.iv_engineer_call_phone);
        mTvUseBasePrice = (TextView) findViewById(R.id.tv_order_detail_base_server_cost);
        mTvUseDevicePrice = (TextView) findViewById(R.id.tv_order_detail_device_cost);
        mTvUseTotalPrice = (TextView) findViewById(R.id.tv_order_detail_all_cost);
        mlayoutDevice = (LinearLayout) findViewById(R.id.layout_device_cost);
        mTvCompanyName = (TextView) findViewById(R.id.tv_order_detail_company_name);
        mTvPhone = (TextView) findViewById(R.id.tv_order_item_phone);
        mTvAdress = (TextView) findViewById(R.id.tv_order_item_address);
        mTvServiceTime = (TextView) findViewById(R.id.tv_order_item_server_time);
        mTvInvoice = (TextView) findViewById(R.id.tv_order_detail_invoice_title);
        mUseDeviceView = (UseDeviceView) findViewById(R.id.view_use_comsumables);
        mIvSwitch = (SwitchButtonComsmabluesView) findViewById(R.id.iv_order_detail_device_arr);
        mTvCloseOrder = (TextView) findViewById(R.id.tv_close_order);
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        mDeleteOrder = (TextView) findViewById(R.id.tv_delete_order);
        mEditComment = (TextView) findViewById(R.id.tv_edit_comment);
        mComment = (TextView) findViewById(R.id.tv_comment);

        // Every status-dependent section starts hidden, so nothing order-specific shows or can be
        // tapped before the detail reply arrives. checkOrderState reveals the right ones.
        mLayoutTrack.setVisibility(View.GONE);
        mLayoutEngineer.setVisibility(View.GONE);
        mLayoutUse.setVisibility(View.GONE);
        mLayoutFinish.setVisibility(View.GONE);
        mComment.setVisibility(View.GONE);

        mTvPay.setVisibility(View.GONE);
        mTvCloseOrder.setVisibility(View.GONE);


    }

    @Override
    protected void setListener() {
        super.setListener();
        // All clickable views route to this activity's onClick, which tells them apart by
        // reference.
        mIvSwitch.setOnClickListener(this);
        mTvCloseOrder.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        mDeleteOrder.setOnClickListener(this);
        mEditComment.setOnClickListener(this);
        mComment.setOnClickListener(this);
        mIvEngineerPhone.setOnClickListener(this);
        mLayoutEngineer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mIvSwitch) {
            showComsumabluesView();
        } else if (v == mLayoutEngineer) {
            Intent intent = new Intent();
            // The engineer panel, close and pay buttons are GONE until checkOrderState shows them,
            // so their branches only run after mOrderDetailEntity has been set.
            intent.putExtra("engineer_id", mOrderDetailEntity.getEngineerId());
            EngineerActivity.Start(mContext, intent);
        } else if (v == mTvCloseOrder) {//关闭订单
            Intent intent = new Intent();
            intent.putExtra("order_id", mOrderDetailEntity.getOrderId());
            // Set by checkOrderState: 0 for statuses 10, 12 and 16, 1 for 14, 2 for 18.
            intent.putExtra("order_type", mCancelType);
            // A RESULT_OK reply under REQUEST_CODE_CANCEL_ORDER makes onActivityResult refetch the
            // order.
            OrderCancelActivity.Start(this, intent, OrderCancelActivity.REQUEST_CODE_CANCEL_ORDER);
        } else if (v == mTvPay) {//支付
            Intent intent = new Intent();
            intent.putExtra("order_id", mOrderDetailEntity.getOrderId());
            // The order's sum price is passed as the amount to pay; a RESULT_OK reply refetches
            // the order.
            intent.putExtra("order_total", mOrderDetailEntity.getSumPrice());
            OrderPayActivity.Start(this, intent, REQUEST_CODE_PAY);
        } else if (v == mDeleteOrder) {
            deleteOrder();
        } else if (v == mEditComment) {
            editCommentForOrder();
        } else if (v == mIvEngineerPhone) {
            // The code 0 here matches case 0 in onRequestPermissionsResult, which repeats this
            // same call.
            Utils.CallPhone(this, mOrderDetailEntity.getEngineerMobile(), 0);
        } else if (v == mComment) {
            commentForOrder();
        }
    }

    /**
     * First hides every status-dependent view and then shows the ones for the current status, so a
     * repeat call gives a fresh result. For example, status 14 shows the track, the engineer panel
     * and the close button, with cancel type 1. mLayoutTrack is never hidden here. A status not
     * listed shows nothing new and leaves mCancelType as it was.
     */
    private void checkOrderState() {
        mEditComment.setVisibility(View.GONE);
        mTvCloseOrder.setVisibility(View.GONE);
        mLayoutEngineer.setVisibility(View.GONE);
        mLayoutUse.setVisibility(View.GONE);
        mComment.setVisibility(View.GONE);
        mTvPay.setVisibility(View.GONE);
        switch (mOrderDetailEntity.getStatus()) {
            // These three statuses get the close button with cancel type 0, and no engineer panel.
            case 10:
            case 12:
            case 16:
                mTvCloseOrder.setVisibility(View.VISIBLE);
                mLayoutTrack.setVisibility(View.VISIBLE);
                mCancelType = 0;
                break;

            case 14:
                mLayoutTrack.setVisibility(View.VISIBLE);
                mLayoutEngineer.setVisibility(View.VISIBLE);
                mTvCloseOrder.setVisibility(View.VISIBLE);
                mCancelType = 1;
                break;
            case 18:
                mLayoutTrack.setVisibility(View.VISIBLE);
                mLayoutEngineer.setVisibility(View.VISIBLE);
                mTvCloseOrder.setVisibility(View.VISIBLE);
                mCancelType = 2;
                break;
            // No close button here; the cost panel and the pay button show instead.
            case 20://已完成待付款
                mLayoutTrack.setVisibility(View.VISIBLE);
                mLayoutEngineer.setVisibility(View.VISIBLE);
                mLayoutUse.setVisibility(View.VISIBLE);
                mTvPay.setVisibility(View.VISIBLE);
                break;
            case 21://订单已完成
                mLayoutTrack.setVisibility(View.VISIBLE);
                mLayoutEngineer.setVisibility(View.VISIBLE);
                mLayoutUse.setVisibility(View.VISIBLE);
                // Only the value 2 hides the comment button; any other value shows it.
                // onActivityResult sets 2 after a comment comes back.
                if (mOrderDetailEntity.getIsCommented() == 2) {//已经评论，不显示评论
                    mComment.setVisibility(View.GONE);
                } else {//未评论
                    mComment.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void getData() {
        // Code 50 tags the reply so OnNetworkSuccess stores it as the order detail. This runs
        // again after a successful pay or cancel.
        ShowProgressDialog();
        getRepairNetWork().getOrderDetail(50, mOrderId);
    }

    private void deleteOrder() {
        ShowProgressDialog();
        // Code 54 tags the reply; success shows a toast and closes this screen.
        getRepairNetWork().deleteOrderInfo(54, mOrderDetailEntity.getOrderId());
    }

    private void commentForOrder() {
        // comment_type 0 opens a new comment. It shares REQUEST_CODE_COMMENT with the edit path,
        // so either result marks the order as commented.
        Intent intent = getCommmentRequestInfo();
        intent.putExtra("comment_type", 0);
        CommentEngineerActivity.Start(this, intent, REQUEST_CODE_COMMENT);
    }

    private void editCommentForOrder() {
        Intent intent = getCommmentRequestInfo();
        // comment_type 1 opens the same screen in edit mode.
        intent.putExtra("comment_type", 1);
        CommentEngineerActivity.Start(this, intent, REQUEST_CODE_COMMENT);
    }

    /**
     * Packs the engineer fields of the loaded order into an EngineerInfoEntity and puts it into a
     * fresh intent as a Serializable under "engineer_info".
     */
    private Intent getCommmentRequestInfo() {
        EngineerInfoEntity mEngineerInfoEntity = new EngineerInfoEntity();
        mEngineerInfoEntity.setEngineerCareer(mOrderDetailEntity.getEngineerCareer());//工程师工种
        mEngineerInfoEntity.setEngineerName(mOrderDetailEntity.getEngineerName());//工程师姓名
        mEngineerInfoEntity.setEngineerAvatar(mOrderDetailEntity.getEngineerAvatar());//工程师头像
        mEngineerInfoEntity.setEngineerId(mOrderDetailEntity.getEngineerId());//工程师ID
        mEngineerInfoEntity.setBasePrice(mOrderDetailEntity.getBasePrice());//基础服务费
        // Takes the ID from the launch extra, where the other handlers use
        // mOrderDetailEntity.getOrderId().
        mEngineerInfoEntity.setOrderid(mOrderId);//订单ID
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("engineer_info", mEngineerInfoEntity);
        Intent intent = new Intent();
        intent.putExtras(mBundle);
        return intent;
    }

    /**
     * Fills the fields first, then runs checkOrderState, then the consumables, then the timeline.
     * Empty strings show as blank, except the invoice title, which shows the fallback text.
     */
    private void setData() {
        /**
         * 设置订单信息
         */
        mTvCompanyName.setText(TextUtils.isEmpty(mOrderDetailEntity.getCompanyName()) ? "" : mOrderDetailEntity.getCompanyName());
        mTvInvoice.setText(TextUtils.isEmpty(mOrderDetailEntity.getInvoiceTitle()) ? "无" : mOrderDetailEntity.getInvoiceTitle());
        mTvServiceTime.setText(DateUtils.parserDateToStringDay(mOrderDetailEntity.getAppointDate()));
        mTvAdress.setText(TextUtils.isEmpty(mOrderDetailEntity.getServiceAddress()) ? "" : mOrderDetailEntity.getServiceAddress());
        mTvPhone.setText(TextUtils.isEmpty(mOrderDetailEntity.getUserMobile()) ? "" : mOrderDetailEntity.getUserMobile());
        /**
         * 给订单的工程师进行赋值
         */
        if (!TextUtils.isEmpty(mOrderDetailEntity.getEngineerAvatar()))
            ImageLoader.getInstance().displayImage(mOrderDetailEntity.getEngineerAvatar(), mIvEngineerHead, ImageLoaderUtils.getHeadOptions());
        mTvEngineerPosition.setText(TextUtils.isEmpty(mOrderDetailEntity.getEngineerCareer()) ? "" : mOrderDetailEntity.getEngineerCareer());
        mTvEngineerName.setText(TextUtils.isEmpty(mOrderDetailEntity.getEngineerName()) ? "" : mOrderDetailEntity.getEngineerName());
        // Adding "" turns the base price into a string before it fills the engineer_price format.
        mTvEngineerPrice.setText(String.format(getString(R.string.engineer_price), mOrderDetailEntity.getBasePrice() + ""));

        /**
         * 设置核算费用
         */
        mTvUseBasePrice.setText(mOrderDetailEntity.getBasePrice() + "元");
        // Each price is shown as its string form followed by the unit text.
        mTvUseDevicePrice.setText(mOrderDetailEntity.getToolPrice() + "元");
        mTvUseTotalPrice.setText(mOrderDetailEntity.getSumPrice() + "元");

        // Decides visibility only after every field has been filled from the same entity.
        checkOrderState();

        /**
         * 显示耗材信息
         */
        mUseDeviceView.setConsumables(mOrderDetailEntity.getToolSpendList());
        // The list must be non-null; an empty list hides the device cost row.
        if (mOrderDetailEntity.getToolSpendList().size() == 0)//数量为0时不显示
            mlayoutDevice.setVisibility(View.GONE);
        /**
         * 执行操作
         */
        mTvPay.setText(String.format(getString(R.string.order_detail_pay), mOrderDetailEntity.getSumPrice()));
        // Runs last; it sorts the entity's timeline list in place.
        setTrackData();
    }

    /**
     * The switch's selected state mirrors whether the consumables list is visible, and each tap
     * flips both.
     */
    private void showComsumabluesView() {
        if (mIvSwitch.isSelected()) {
            mUseDeviceView.setVisibility(View.GONE);
            mIvSwitch.setSelected(false);
        } else {
            mIvSwitch.setSelected(true);
            mUseDeviceView.setVisibility(View.VISIBLE);
        }
    }

    private void setTrackData() {
        // Clears old rows, so a refetch after pay or cancel does not add the timeline twice.
        if (mLayoutTrack.getChildCount() > 0) {
            mLayoutTrack.removeAllViews();
        }
        //对数据进行排序
        Collections.sort(mOrderDetailEntity.getTimelineList(), new TrackEntity());
        // The list was just sorted in place with a TrackEntity as its Comparator. Row 0, whichever
        // entry that comparator puts first, gets the "now" point and a hidden top line; every
        // later row gets the "old" point.
        for (int i = 0; i < mOrderDetailEntity.getTimelineList().size(); i++) {
            View track = View.inflate(mContext, R.layout.item_track, null);
            View mTopLine = track.findViewById(R.id.line_top);
            View mBottomLine = track.findViewById(R.id.line_bottom);
            TextView mTrackContent = (TextView) track.findViewById(R.id.tv_track_content);
            TextView mTrackTime = (TextView) track.findViewById(R.id.tv_track_time);
            TrackPointView mPoint = (TrackPointView) track.findViewById(R.id.point_center);
            mTrackContent.setText(mOrderDetailEntity.getTimelineList().get(i).getContent());
            mTrackTime.setText(DateUtils.parserDateToString(mOrderDetailEntity.getTimelineList().get(i).getCreatedate()));
            if (i == 0) {
                mTopLine.setVisibility(View.INVISIBLE);
                mPoint.setmPointType(TrackPointView.PointType.now);
            } else {
                mPoint.setmPointType(TrackPointView.PointType.old);
            }
            // Hides the connector below the last row. With 3 entries, row 0 hides its top line,
            // row 2 hides its bottom line and row 1 keeps both; a single entry hides both lines.
            if (i == mOrderDetailEntity.getTimelineList().size() - 1 || mOrderDetailEntity.getTimelineList().size() == 1) {
                mBottomLine.setVisibility(View.INVISIBLE);
            }
            mLayoutTrack.addView(track);
        }
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {
            case 50:
                //订单详情
                mOrderDetailEntity = (OrderDetailEntity) obj[0];
                // setData reads the field just stored, so the assignment must come first.
                setData();
                break;
            case 54:
                //删除订单
                Utils.showSuccessToast(mContext, getString(R.string.operation_success));
                // After a delete the order is gone, so the screen closes instead of refreshing.
                finish();
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
            case 50:
                //订单详情
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
            case 54:
                Utils.showErrOrToast(mContext, ErrorMessage);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so backing out of pay, cancel or comment
        // leaves the page as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PAY://刷新页面
                    getData();
                    break;
                case REQUEST_CODE_COMMENT:
                    // Marks the order commented locally instead of refetching; rerunning
                    // checkOrderState then hides the comment button for status 21.
                    mOrderDetailEntity.setIsCommented(2);//设置已经评论,无需访问网络
                    checkOrderState();
                    break;
                case OrderCancelActivity.REQUEST_CODE_CANCEL_ORDER://刷新页面
                    getData();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // Code 0 is the one passed to CallPhone in onClick; the call is repeated with the
                // engineer's number.
                Utils.CallPhone(this, mOrderDetailEntity.getEngineerMobile(), 0);
                break;
        }
    }
}
