/*
 * Builds the left slide-out menu panel. It inflates layout_main_left, turns four generic menu rows
 * into labelled entries with icons, and sends every tap through one onClick that opens the
 * matching activity. The item_name and item_icon ids are looked up inside each row, so each row
 * must share the same item layout. The close icon is hidden at start; its tap is passed to
 * MainActivity through that activity's static handler. Phone, score and avatar views are public so
 * outside code can fill them with user data.
 */
package com.dravodor.BroadBandEast.User.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.device.activity.DeviceManagerActivity;
import com.dravodor.BroadBandEast.User.main.MainActivity;
import com.dravodor.BroadBandEast.User.myself.activity.AboutActivity;
import com.dravodor.BroadBandEast.User.myself.activity.EditUserInfoActivity;
import com.dravodor.BroadBandEast.User.myself.activity.OrderCenterActivity;
import com.dravodor.BroadBandEast.User.myself.activity.SettingActivity;

public class MainLeftLayout extends LinearLayout implements View.OnClickListener
{
    // 菜单-AP管理
    private View mViewApManager;
    // 菜单-订单中心
    private View mViewOrder;
    // 菜单-系统设置
    private View mViewSetting;
    // 菜单-关于我们
    private View mViewAbout;
    // 用户头像
    private View mViewHead;

    /**
     * Close icon beside the avatar. It is hidden in init, and its tap posts CODE_DRAWER_LAYOUT to
     * MainActivity.
     */
    private View mIvClose;
    /**
     * Public so the owning screen can write the phone number and score; nothing in this class sets
     * their text.
     */
    public TextView mTvPhone;
    public TextView mTvScore;
    public RoundedImageView mRoundedImageView;

    private Context mContext;

    public MainLeftLayout(Context context)
    {
        super(context);
        this.mContext = context;
        init();
    }

    public MainLeftLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public MainLeftLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Runs once from every constructor. Every lookup below assumes the inflated children already
     * exist under this layout.
     */
    private void init()
    {
        inflate(mContext, R.layout.layout_main_left, this);

        mViewApManager = findViewById(R.id.layout_main_view_left_ap_manager);//ap管理
        mViewOrder = findViewById(R.id.layout_main_view_left_order);//订单中心
        mViewSetting = findViewById(R.id.layout_main_view_left_setting);//系统设置
        mViewAbout = findViewById(R.id.layout_main_view_left_about);//关于我们
        //左侧滑出面板
        mViewHead = findViewById(R.id.layout_main_view_left_head);
        //关于头像右侧
        mIvClose = findViewById(R.id.iv_left_close);

        mIvClose.setVisibility(View.GONE);
        //用户积分
        mTvScore = (TextView) findViewById(R.id.tv_left_view_score);
        //用户手机号
        mTvPhone = (TextView) findViewById(R.id.iv_layout_head_phone);
        //用户图像
        mRoundedImageView = (RoundedImageView) mViewHead.findViewById(R.id.iv_layout_head_img);

        // All four rows get the same background drawable, so they look alike.
        mViewApManager.setBackgroundResource(R.drawable.seletor_color_blue_item);
        mViewOrder.setBackgroundResource(R.drawable.seletor_color_blue_item);
        mViewSetting.setBackgroundResource(R.drawable.seletor_color_blue_item);
        mViewAbout.setBackgroundResource(R.drawable.seletor_color_blue_item);

        // Every row holds children with identical ids, so each lookup is scoped to its row. A
        // findViewById on this layout would only return the first matching child in the tree.
        TextView mTvApManager = (TextView) mViewApManager.findViewById(R.id.item_name);
        TextView mTvOrder = (TextView) mViewOrder.findViewById(R.id.item_name);
        TextView mTvSetting = (TextView) mViewSetting.findViewById(R.id.item_name);
        TextView mTvAbout = (TextView) mViewAbout.findViewById(R.id.item_name);

        mTvApManager.setText(mContext.getString(R.string.ap_manager));
        mTvOrder.setText(mContext.getString(R.string.order_center));
        mTvSetting.setText(mContext.getString(R.string.setting));
        mTvAbout.setText(mContext.getString(R.string.about));

        ImageView mIvApManager = (ImageView) mViewApManager.findViewById(R.id.item_icon);
        ImageView mIvOrder = (ImageView) mViewOrder.findViewById(R.id.item_icon);
        ImageView mIvSetting = (ImageView) mViewSetting.findViewById(R.id.item_icon);
        ImageView mIvAbout = (ImageView) mViewAbout.findViewById(R.id.item_icon);

        // The about row uses the icon_foodback image.
        mIvApManager.setImageResource(R.mipmap.icon_ap_manager);
        mIvOrder.setImageResource(R.mipmap.icon_order_center);
        mIvSetting.setImageResource(R.mipmap.icon_setting);
        mIvAbout.setImageResource(R.mipmap.icon_foodback);

        mViewApManager.setOnClickListener(this);
        mViewOrder.setOnClickListener(this);
        mViewSetting.setOnClickListener(this);
        mViewAbout.setOnClickListener(this);
        mViewHead.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    /**
     * Compares the tapped view by reference against the stored fields; a view that matches none of
     * them is ignored. Every branch except close starts an activity from mContext.
     */
    @Override
    public void onClick(View v)
    {
        // AP管理
        if (v == mViewApManager)
        {
            DeviceManagerActivity.Start(mContext, null);
        }
        // 订单中心
        else if (v == mViewOrder)
        {
            OrderCenterActivity.Start(mContext, null);
        }
        // 系统设置
        else if (v == mViewSetting)
        {
            SettingActivity.Start(mContext, null);
        }
        // 关于我们
        else if (v == mViewAbout)
        {
            AboutActivity.Start(mContext, null);
        }
        // 关闭左侧
        else if (v == mIvClose)
        {
            // The drawer itself is handled in MainActivity; only the message code is sent, with no
            // arguments.
            MainActivity.mHandler.sendEmptyMessage(MainActivity.CODE_DRAWER_LAYOUT);
        }
        // 编辑个人信息
        else if (v == mViewHead)
        {
            EditUserInfoActivity.Start(mContext, null);
        }
    }
}
