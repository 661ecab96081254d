/*
 * Builds the main dashboard screen: it inflates layout_main_view, wires shortcut buttons to
 * activities, shows device link counts and runtime, and drives a three-stage speed test. The test
 * runs as a chain. A START_CHECK_SPEED message on the static mHandler starts the delay bar. When a
 * bar finishes, speedProgressFinish averages that stage's samples from CheckSpeedInfo, shows the
 * result, broadcasts an action string and starts the next bar, in the order delay, upload,
 * download. setViewpager must run before the download stage ends, because it creates the
 * DashboardFragment whose start button is shown again at the end.
 */
package com.dravodor.BroadBandEast.User.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.applibrary.utils.DateUtils;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.MyFragmentPagerAdapter;
import com.dravodor.BroadBandEast.User.device.entity.DeviceEntity;
import com.dravodor.BroadBandEast.User.main.fragment.CartogramFragment;
import com.dravodor.BroadBandEast.User.main.fragment.DashboardFragment;
import com.dravodor.BroadBandEast.User.message.activity.MessageListActivity;
import com.dravodor.BroadBandEast.User.netmanager.activity.NetManagerActivity;
import com.dravodor.BroadBandEast.User.repair.activity.OneKeyRepairActivity;
import com.dravodor.BroadBandEast.User.service.entity.CheckSpeedInfo;
import com.dravodor.BroadBandEast.User.usermanager.activity.UserManagerActivity;

import java.util.ArrayList;

public class MainViewLayout extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener, SpeedProgressvView.SpeedListner
{
    // 速度监测
    public static final int mTvDowmSpeedType = 3;
    // 延时监测
    public static final int mTvDelaySpeedType = 1;
    // 上传监测
    public static final int mTvUpSpeedType = 2;
    // 已中断连接网络，请检测设备网络
    public LinearLayout mIvNetManager;
    // 用户管理
    public LinearLayout mIvUserManager;
    private Context mContext;
    /**
     * Static, so it holds the handler of the most recently built MainViewLayout. Outside code
     * posts START_CHECK_SPEED here to begin the test chain.
     */
    public static Handler mHandler;
    /**
     * The only message code mHandler acts on; any other what value is ignored.
     */
    public static int START_CHECK_SPEED = 4;
    public ViewPager mViewPager;
    // 中间页面
    public View mLayoutCenter;
    // 中间下边指示点
    private LinearLayout mPointLayout;
    // 关于
    public ImageView mIvMore;
    // 消息
    public ImageView mIvNotice;
    // 点数组
    private ImageView[] mIvPoints;
    // 滑动页面数据
    public ArrayList<Fragment> mFragments;
    // 适配器
    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;
    // 网络类型
    public TextView mTvNetWorkType;
    // 下载速度
    public SpeedProgressvView mTvDowmSpeed;
    // 上传速度
    public SpeedProgressvView mTvUpSpeed;
    // 延时速度
    public SpeedProgressvView mTvDelaySpeed;
    // 一键修复
    public LinearLayout mIvOneKeyRepair;
    // 运行时间
    public TextView mTvDeviceRunTime;
    // 手机接入数
    private TextView mTvPhoneLink;
    // pad接入数
    private TextView mTvPadLink;
    // pc接入数
    private TextView mTvPcLink;
    /**
     * Writes the link prefix followed by 0 into all three counters, in the same format
     * showDeviceInfo uses for real counts.
     */
    public void clearLinkNumber() {
        mTvPhoneLink.setText(mContext.getString(R.string.link_num) + 0);
        mTvPadLink.setText(mContext.getString(R.string.link_num) + 0);
        mTvPcLink.setText(mContext.getString(R.string.link_num) + 0);
    }

    public MainViewLayout(Context context)
    {
        super(context);
        this.mContext = context;
        init();
    }

    public MainViewLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public MainViewLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }




    /**
     * Called from every constructor. It looks up all children, registers this layout as the click
     * and speed listener, and replaces the shared handler.
     */
    private void init() {
        inflate(mContext, R.layout.layout_main_view, this);
        // 中间页面
        mLayoutCenter = findViewById(R.id.layout_center);
        // 滑动标签
        mViewPager = (ViewPager) findViewById(R.id.main_view_viewpager);
        // 中间下边指示点
        mPointLayout = (LinearLayout) findViewById(R.id.layout_point);
        // 关于
        mIvMore = (ImageView) findViewById(R.id.iv_bt_main_view_more);
        // 消息
        mIvNotice = (ImageView) findViewById(R.id.iv_bt_main_view_notice);
        // 用户管理
        mIvUserManager = (LinearLayout) findViewById(R.id.iv_user_manager);
        // 已中断连接网络，请检测设备网络
        mIvNetManager = (LinearLayout) findViewById(R.id.iv_net_manager);
        // 一键修复
        mIvOneKeyRepair = (LinearLayout) findViewById(R.id.iv_one_key_repair);
        // 网络类型
        mTvNetWorkType = (TextView) findViewById(R.id.tv_main_view_network_type);
        // 下载速度
        mTvDowmSpeed = (SpeedProgressvView) findViewById(R.id.tv_main_view_dowm_speed);
        // 上传速度
        mTvUpSpeed = (SpeedProgressvView) findViewById(R.id.tv_main_view_up_speed);
        // 延时速度
        mTvDelaySpeed = (SpeedProgressvView) findViewById(R.id.tv_main_view_delay_speed);
        // 运行时间
        mTvDeviceRunTime = (TextView) findViewById(R.id.tv_device_runtime);
        // 手机接入数
        mTvPhoneLink = (TextView) findViewById(R.id.tv_phone_link_num);
        // pad接入数
        mTvPadLink = (TextView) findViewById(R.id.tv_pad_link_num);
        // pc接入数
        mTvPcLink = (TextView) findViewById(R.id.tv_pc_link_num);

       mIvUserManager.setOnClickListener(this);
        mIvNetManager.setOnClickListener(this);
        mIvOneKeyRepair.setOnClickListener(this);
        mIvNotice.setOnClickListener(this);

        // Each bar reports back with its own type code, which speedProgressFinish switches on to
        // choose the next stage.
        mTvDowmSpeed.setSpeedListner(this, mTvDowmSpeedType);
        mTvUpSpeed.setSpeedListner(this, mTvUpSpeedType);
        mTvDelaySpeed.setSpeedListner(this, mTvDelaySpeedType);
        // A Handler created without a Looper binds to the constructing thread, which is the UI
        // thread for inflated views, so StartProgress and the bar redraw run there.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
               if (msg.what == START_CHECK_SPEED)
               {
                   mTvDelaySpeed.StartProgress();
               }
            }
        };
    }

    /**
     * 显示设备信息
     * @param entity
     */
    public void showDeviceInfo(DeviceEntity entity)
    {
        // A null entity leaves the previous numbers on screen; clearLinkNumber resets the counters
        // instead.
        if (entity != null)
        {
            mTvPhoneLink.setText(mContext.getString(R.string.link_num) + entity.getMobileConnectCount());
            mTvPadLink.setText(mContext.getString(R.string.link_num) + entity.getPadConnectCount());
            mTvPcLink.setText(mContext.getString(R.string.link_num) + entity.getPcConnectCount());

            // The runtime in minutes is formatted by DateUtils.getDetailTime and appended after
            // the label.
            mTvDeviceRunTime.setText(mContext.getString(R.string.device_run_time) + DateUtils.getDetailTime(entity.getRuningMinutes()));
        }
    }

    /**
     * 设置viewpager信息
     */
    public void setViewpager(FragmentManager mFragmentManager)
    {
        // Rebuilds the fragment list on each call. Index 0 is kept in mDashboardFragment so
        // speedProgressFinish can reach its start button.
        mFragments = new ArrayList<Fragment>();
        mDashboardFragment = new DashboardFragment();
        mFragments.add(mDashboardFragment);
        mFragments.add(new CartogramFragment());
        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(mFragmentManager, mFragments);
        mViewPager.setAdapter(mMyFragmentPagerAdapter);

        // 加入指示点
        mIvPoints = new ImageView[2];
        // Two dots match the two fragments. updataPoint indexes this array by page position, so
        // the page count must not exceed the dot count.
        for (int i = 0; i < mIvPoints.length; i ++)
        {
            mIvPoints[i] = new ImageView(mContext);
            mIvPoints[i].setImageResource(R.drawable.seletor_radio_button);
            // setPadding takes pixels, so each dot gets 10 px of space on every side.
            mIvPoints[i].setPadding(10,10,10,10);
            mPointLayout.addView(mIvPoints[i]);
        }
        // 去掉过度滑动效果
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // From here on, every page change reaches onPageSelected and moves the selected dot.
        mViewPager.setOnPageChangeListener(this);

        // The listener is attached after setAdapter, so the first page's dot is selected directly
        // here.
        updataPoint(0);
    }

    /**
     * Assigned only in setViewpager; null until that method runs.
     */
    private DashboardFragment mDashboardFragment;
    /**
     * Taps are matched by reference to the four views registered in init; any other view falls
     * through with no action.
     */
    @Override
    public void onClick(View view)
    {
        // 一键修复
        if (view == mIvOneKeyRepair)
        {
            OneKeyRepairActivity.Start(mContext, null);
        }
        // 用户管理
        else if (view == mIvUserManager)
        {
            UserManagerActivity.Start(mContext, null);
        }
        // 已中断连接网络，请检测设备网络
        else if (view == mIvNetManager)
        {
            NetManagerActivity.Start(mContext, null);
        }
        else if (view == mIvNotice)
        {
            MessageListActivity.Start(mContext, null);
        }
    }

    /**
     * 更新按点钮
     * @param position
     */
    private void updataPoint(int position)
    {
        // Clears every dot before selecting one, so exactly one dot stays selected; position must
        // be 0 or 1.
        for (int i = 0; i < mIvPoints.length; i ++)
        {
            mIvPoints[i].setSelected(false);
        }
        mIvPoints[position].setSelected(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // 更新按点钮
        updataPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * 速度监听回调
     * @param type
     */
    @Override
    public void speedProgressFinish(int type)
    {
        // Runs on the handler thread of the bar that finished. Each stage averages its sample list
        // with integer division: samples 300 and 501 sum to 801 and show 400kb. An empty list, or
        // a sum of 0, shows the timeout text 超时 instead.
        switch (type)
        {
            // Last stage: announce the end of the download check, show its result, and show the
            // dashboard's start button again so the test can be rerun.
            case mTvDowmSpeedType:
                Intent downEndIntent = new Intent();
                downEndIntent.setAction("EndCheckDown");
                // A broadcast that carries only an action reaches receivers registered for that
                // exact string, so these strings must match the receivers'.
                mContext.sendBroadcast(downEndIntent);
                if (CheckSpeedInfo.mDowmList.size() > 0)
                {
                    int alldown = 0;
                    for (int i = 0; i < CheckSpeedInfo.mDowmList.size(); i ++)
                    {
                        alldown += CheckSpeedInfo.mDowmList.get(i).intValue();
                    }
                    if (alldown > 0)
                    {
                        mTvDowmSpeed.speed = (alldown / CheckSpeedInfo.mDowmList.size()) + "kb";
                    }
                    else
                    {
                        mTvDowmSpeed.speed = "超时";
                    }
                }
                else
                {
                    mTvDowmSpeed.speed = "超时";
                }
                mTvDowmSpeed.invalidate();
                // Requires setViewpager to have run, or mDashboardFragment is null here. It also
                // requires the fragment's view to exist, so that mTvStartCheckSpeed is set.
                mDashboardFragment.mTvStartCheckSpeed.setVisibility(View.VISIBLE);
                break;
            // Second stage: end the upload check and show its average, then start the download
            // stage.
            case mTvUpSpeedType:
                Intent upEndIntent = new Intent();
                upEndIntent.setAction("EndCheckUp");
                mContext.sendBroadcast(upEndIntent);
                if ( CheckSpeedInfo.mUpList.size() > 0)
                {
                    int allup = 0;
                    for (int i = 0; i < CheckSpeedInfo.mUpList.size(); i ++)
                    {
                        allup += CheckSpeedInfo.mUpList.get(i).intValue();
                    }
                    if ( allup > 0)
                    {
                        mTvUpSpeed.speed = (allup / CheckSpeedInfo.mUpList.size()) + "kb";
                    }
                    else
                    {
                        mTvUpSpeed.speed = "超时";
                    }
                }
                else
                {
                    mTvUpSpeed.speed = "超时";
                }
                mTvUpSpeed.invalidate();
                // The StartCheckDown broadcast is sent just before the download bar starts, so
                // both begin at the same moment.
                Intent downStartIntent = new Intent();
                downStartIntent.setAction("StartCheckDown");
                mContext.sendBroadcast(downStartIntent);
                mTvDowmSpeed.StartProgress();
                break;
            // First stage: delay results are shown in ms. Unlike upload, no end broadcast is sent
            // before the next stage starts.
            case mTvDelaySpeedType:
                if (CheckSpeedInfo.mDealyList.size() > 0)
                {
                    int alldelay = 0;
                    for (int i = 0; i < CheckSpeedInfo.mDealyList.size(); i ++)
                    {
                        alldelay += CheckSpeedInfo.mDealyList.get(i).intValue();
                    }
                    if (alldelay > 0)
                    {
                        mTvDelaySpeed.speed = (alldelay / CheckSpeedInfo.mDealyList.size()) + "ms";
                    }
                    else
                    {
                        mTvDelaySpeed.speed = "超时";
                    }
                }
                else
                {
                    mTvDelaySpeed.speed = "超时";
                }
                mTvDelaySpeed.invalidate();
                // Starts the upload stage the same way the upload branch starts the download
                // stage.
                Intent upStartIntent = new Intent();
                upStartIntent.setAction("StartCheckUp");
                mContext.sendBroadcast(upStartIntent);
                mTvUpSpeed.StartProgress();
                break;
        }
    }
}
