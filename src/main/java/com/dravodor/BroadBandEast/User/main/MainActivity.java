/*
 * Home screen: a DrawerLayout with a left user panel and a main view whose pager hosts a dashboard
 * and a chart fragment. On resume it checks the network, requests device details over WIFI and
 * refreshes the user's picture, score and phone from preferences. While it lives it stays bound to
 * SpeedService and listens for speed broadcasts, feeding each value to both fragments. A static
 * Handler lets other code toggle the drawer or log out, and Start routes push notification extras
 * to the matching screen. The back key needs two presses within 2000 ms to close.
 */
package com.dravodor.BroadBandEast.User.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smile.applibrary.utils.Logger;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.device.entity.DeviceEntity;
import com.dravodor.BroadBandEast.User.main.fragment.CartogramFragment;
import com.dravodor.BroadBandEast.User.main.fragment.DashboardFragment;
import com.dravodor.BroadBandEast.User.main.view.MainLeftLayout;
import com.dravodor.BroadBandEast.User.main.view.MainViewLayout;
import com.dravodor.BroadBandEast.User.message.activity.MessageListActivity;
import com.dravodor.BroadBandEast.User.myself.activity.OrderDetailActivity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.receiver.PushMessageEntity;
import com.dravodor.BroadBandEast.User.service.SpeedService;
import com.dravodor.BroadBandEast.User.utils.ImageLoaderUtils;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;
import com.dravodor.BroadBandEast.User.utils.NetTypeUtil;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.NotNetWorkDialog;

import java.util.Set;

public class MainActivity extends BaseNetWorkActivity implements
        View.OnClickListener, DrawerLayout.DrawerListener, TagAliasCallback {

    private DrawerLayout mDrawerLayout;

    public static final int CODE_DRAWER_LAYOUT = 1;
    
    public static final int CODE_LOGOUT=2;

    private MainLeftLayout mViewLeft;

    private MainViewLayout mViewMain;

    /**
     * Static so other classes can send CODE_DRAWER_LAYOUT or CODE_LOGOUT. It is set in findViews
     * and cleared in onDestroy, so senders must check it for null.
     */
    public static Handler mHandler;

    /**
     * Stops onStart, which runs on each return to the foreground, from registering the receiver
     * again.
     */
    private boolean isReceiverRegister;

    private NotNetWorkDialog mNotNetWorkDialog;

    /**
     * 启动MainActivity
     * 
     * @param context
     * @param extra
     */
    public static void Start(Context context, Intent extra) {

        Intent intent = new Intent(context, MainActivity.class);

        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
        // paserIntent runs after MainActivity is launched, so any message or order screen it opens
        // is started after the home screen.
        paserIntent(context, extra);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        // Checks the stored login before the layout is set. Binding with BIND_AUTO_CREATE creates
        // SpeedService if needed and keeps it alive until unbindService in onDestroy.
        LoginUtils.checkLoginState(this);
        bundSpeedService();
        return R.layout.activity_main;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.layout_main_drawerlayout);
        mViewMain = (MainViewLayout) findViewById(R.id.layout_main_view);
        mViewMain.setViewpager(getSupportFragmentManager());
        mViewLeft = (MainLeftLayout) findViewById(R.id.layout_main_left);

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);// ====设置滑动模式
        mDrawerLayout.setDrawerShadow(R.color.transparent,
                GravityCompat.START);
        // The scrim is fully transparent, so the main view is not darkened while the drawer opens;
        // onDrawerSlide moves it aside instead.
        mDrawerLayout.setScrimColor(0x00000000);

        // Posted because view widths are 0 until the first layout pass. Example: a main view 1080
        // px wide with a 120 px mIvMore gives a 960 px drawer, which leaves the button uncovered.
        mDrawerLayout.post(new Runnable() {

            @Override
            public void run() {
                ViewGroup.LayoutParams mViewLeftLayoutParams = mViewLeft
                        .getLayoutParams();
                mViewLeftLayoutParams.width = mViewMain.getWidth()
                        - mViewMain.mIvMore.getWidth();
                mViewLeft.setLayoutParams(mViewLeftLayoutParams);
            }
        });
        mNotNetWorkDialog = new NotNetWorkDialog(mContext);
        initHandler();
    }

    /**
     * Reads the JPush EXTRA_EXTRA JSON from the extras and maps its message type. Types 0, 2 and 3
     * open the message list; type 1 copies the order id into extra under "order_ID" and opens the
     * order detail. Any other type, or missing extras, opens nothing.
     */
    private static void paserIntent(Context context, Intent extra) {
        if (extra != null) {
            if (extra.getExtras() != null) {
                String extraMessage = extra.getExtras().getString(
                        JPushInterface.EXTRA_EXTRA);
                if (extraMessage != null) {
                    PushMessageEntity mPushMessageEntity = JSON
                            .parseObject(
                                    extra.getExtras().getString(
                                            JPushInterface.EXTRA_EXTRA),
                                    PushMessageEntity.class);
                    switch (mPushMessageEntity.getMessageType()) {
                    case 0:
                        MessageListActivity.Start(context, null);
                        break;
                    case 1:
                        extra.putExtra("order_ID",
                                mPushMessageEntity.getOrderId());
                        OrderDetailActivity.Start(context, extra);// 订单通知
                        break;
                    case 2:
                        MessageListActivity.Start(context, null);
                        break;
                    case 3:
                        MessageListActivity.Start(context, null);
                        break;
                    }
                }
            }
        }
    }

    private void initHandler() {
        // Created with no Looper argument, so it uses the Looper of the thread running findViews
        // and handles messages there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == CODE_DRAWER_LAYOUT) {
                    updataDrawerLayoutState();
                }
                if(msg.what==CODE_LOGOUT)
                {
                    // Logout runs only when LoginUtils reports a logged-in user.
                    if(LoginUtils.isLogined())
                    {
                         LoginUtils.Logout(mContext);
                    }
                }
            };
        };
    }

    @Override
    protected void setListener() {
        // mIvMore toggles the drawer through the same method that CODE_DRAWER_LAYOUT uses.
        mViewMain.mIvMore.setOnClickListener(this);
        mDrawerLayout.setDrawerListener(this);
    }

    private void setData(DeviceEntity mDeviceEntity) {
        mViewMain.showDeviceInfo(mDeviceEntity);
    }

    @Override
    public void onClick(View view) {
        if (view == mViewMain.mIvMore) {
            updataDrawerLayoutState();
        }
    }

    private void updataDrawerLayoutState() {
        if (mDrawerLayout.isDrawerOpen(mViewLeft)) {
            mDrawerLayout.closeDrawer(mViewLeft);
        } else {
            mDrawerLayout.openDrawer(mViewLeft);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // slideOffset runs from 0 when closed to 1 when open, so the main view moves with the
        // drawer edge: with a moveWidth of 960 and an offset of 0.5 it shifts 480 px right. The
        // same offset and width go to Utils.getTitleBarBackgrond to build the status bar drawable.
        int moveWidth = mViewMain.getWidth() - mViewMain.mIvMore.getWidth();
        ViewHelper.setTranslationX(mViewMain, moveWidth * slideOffset);
        ViewHelper.setTranslationY(mViewMain, 0);
        setStatusBarBackground(Utils.getTitleBarBackgrond(moveWidth
                * slideOffset, mContext, moveWidth));
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every resume, so network changes and profile edits made elsewhere appear on
        // return.
        updataNetWork();
        updataUI();
        
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void updataNetWork() {
        // A state string ending with R.string.not_net means no connection, so the centre area is
        // hidden and the no-network dialog shown. Otherwise the network type is shown, and only
        // the exact string "WIFI" requests device details for the stored device id; other types
        // hide the run time and clear the link count.
        if (NetTypeUtil.checkNetWorkState(mContext).endsWith(
                getString(R.string.not_net))) {
            mViewMain.mLayoutCenter.setVisibility(View.INVISIBLE);
            mNotNetWorkDialog.show();
        } else {
            mViewMain.mLayoutCenter.setVisibility(View.VISIBLE);
            mViewMain.mTvNetWorkType.setText(getString(R.string.net_type_now)
                    + NetTypeUtil.checkNetWorkState(mContext));
            mNotNetWorkDialog.dismiss();
            if (NetTypeUtil.checkNetWorkState(mContext).equals("WIFI")) {
                mViewMain.mTvDeviceRunTime.setVisibility(View.VISIBLE);
                getDeviceNetWork().getDeviceDetail(BaseNetWork.REQUEST_CODE_GET_DEVICE_DETAIL,
                        ITmanPreferences.getDeviceId());
            } else {
                mViewMain.mTvDeviceRunTime.setVisibility(View.INVISIBLE);
                mViewMain.clearLinkNumber();
            }
        }
    }

    private void updataUI() {
        ImageLoader.getInstance().displayImage(
                ITmanPreferences.getHeadUrl(),
                mViewLeft.mRoundedImageView,
                ImageLoaderUtils.getHeadOptions());
        mViewLeft.mTvScore.setText(ITmanPreferences.getScore() + "分");
        mViewLeft.mTvPhone.setText(ITmanPreferences.getphone());
    }

    private void updatamView(long speed) {
        // Assumes the pager's first fragment is the dashboard and the second is the chart; both
        // receive the same speed value.
        DashboardFragment mDashboardFragment = (DashboardFragment) mViewMain.mFragments
                .get(0);
        CartogramFragment mCartogramFragment = (CartogramFragment) mViewMain.mFragments
                .get(1);
        if (mDashboardFragment != null) {
            mDashboardFragment.startCheckSpeedDashvoard(speed);
        }
        if (mCartogramFragment != null) {
            mCartogramFragment.startCheckSpeedCartogram(speed);
        }
    }

    private void bundSpeedService() {
        Intent bindIntent = new Intent(this, SpeedService.class);
        bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registers for three actions. The flag prevents double registration across repeated
        // onStart calls, and onDestroy unregisters the receiver and resets the flag.
        if (!isReceiverRegister) {
            mGetSpeedBroadcastReceiver = new GetSpeedBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("up_speed");
            filter.addAction("down_speed");
            filter.addAction("dealy_speed");
            registerReceiver(mGetSpeedBroadcastReceiver, filter);
            isReceiverRegister = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unregister and unbind calls pair with onStart and getLayoutView, and mHandler is
        // cleared so senders see null after destruction.
        unregisterReceiver(mGetSpeedBroadcastReceiver);
        isReceiverRegister = false;
        unbindService(mServiceConnection);
        mHandler = null;
    }

    private GetSpeedBroadcastReceiver mGetSpeedBroadcastReceiver;

    public class GetSpeedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each action carries its int value in an extra of the same name. All three, including
            // the delay reading, go to updatamView as the speed.
            if (action.equals("up_speed")) {
                int upSpeed = intent.getIntExtra("up_speed", 0);
                updatamView(upSpeed);
            } else if (action.equals("down_speed")) {
                int downSpeed = intent.getIntExtra("down_speed", 0);
                updatamView(downSpeed);
            } else if (action.equals("dealy_speed")) {
                int downSpeed = intent.getIntExtra("dealy_speed", 0);
                updatamView(downSpeed);
            }
        }
    }

    @Override
    public void gotResult(int code, String s, Set<String> set) {
        switch (code) {
        case 0:
            Logger.e("setAlias", "Set tag and alias success");
            break;
        case 6002:
            Logger.e("setAlias",
                    "Failed to set alias and tags due to timeout. Try again after 60s.");
            break;
        default:
            Logger.e("setAlias",
                    "Failed to set alias and tags due to timeout. Try again after 60s.");
            Logger.e("setAlias", "Failed with errorCode =" + code);
            break;
        }
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        CloseProgressDialog();
        super.OnNetworkSuccess(requesCode, obj);
        switch (requesCode) {
        case BaseNetWork.REQUEST_CODE_GET_DEVICE_DETAIL:
            // obj[0] is cast to DeviceEntity, so the device detail response must carry that entity
            // first.
            setData((DeviceEntity) obj[0]);
            break;
        default:
            break;
        }

    }
    
    /**
     * Time of the last back press; starting at 0 means the first press always shows the hint.
     */
    long backTime=0;
    
    int outTime=2000;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {           
            // Example: a press at t=10000 ms shows the hint and stores 10000. Another press at
            // 11500 comes 1500 ms later, within outTime, so the activity finishes. Each press
            // resets backTime, and false is returned either way.
            if(System.currentTimeMillis()-backTime>outTime)
            {
                showToast(getString(R.string.back_click_hint));
            }
            else
            {
                finish();
                
            }
            backTime=System.currentTimeMillis();
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
