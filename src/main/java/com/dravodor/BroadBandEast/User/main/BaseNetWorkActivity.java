/*
 * Base activity for screens that call the app's network APIs. It registers the activity with the
 * application, tints the status bar, builds the shared title bar, and owns one progress dialog and
 * one toast. getLayoutView sets mContext and the window styling and returns 0, so subclasses call
 * super before returning their own layout. Each of the four network getters builds a fresh network
 * object bound to this activity, and OnNetworkFail closes the progress dialog that
 * ShowProgressDialog opened. populateData forwards to getData, which subclasses override to start
 * their requests.
 */
package com.dravodor.BroadBandEast.User.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.smile.applibrary.BaseActivity;
import com.smile.applibrary.utils.Logger;
import com.dravodor.BroadBandEast.User.ITmanApplication;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.network.NetWorkDevice;
import com.dravodor.BroadBandEast.User.network.NetWorkRepair;
import com.dravodor.BroadBandEast.User.network.NetWorkSystem;
import com.dravodor.BroadBandEast.User.network.NetWorkUser;
import com.dravodor.BroadBandEast.User.view.PogressDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseNetWorkActivity extends BaseActivity implements
        View.OnClickListener, BaseNetWork.NetworkListener {

    private String TAG = "BaseNetWorkActivity";

    protected ImageView mIvBack;

    protected ImageView mIvTitleBtOne;

    protected ImageView mIvTitleBtTwo;

    protected TextView mTvTitle;

    protected TextView mTvTitleBtOne;

    protected TextView mTvTitleBtTwo;

    private SystemBarTintManager mTitleMagager;

    protected PogressDialog mPogressDialog;

    protected Context mContext;

    private Toast mToast;

    private String mToasMessage = "";

    @Override
    protected int getLayoutView() {
        // mContext stays null until this runs; the network getters, showToast and the dialog
        // helpers all use it.
        mContext = this;
        ITmanApplication.getInstance().addActivity(this);// ==添加activity到任务栈
        initWindow();
        return 0;
    }

    /**
     * 1 系统网络接口
     */
    protected NetWorkSystem getSystemNetWork() {
        // Each call makes a new object. Passing this, which implements
        // BaseNetWork.NetworkListener, lets results come back to OnNetworkSuccess and
        // OnNetworkFail below.
        return (new NetWorkSystem(mContext, this));
    }

    /**
     * 2 设备网络接口
     */
    protected NetWorkDevice getDeviceNetWork() {
        return (new NetWorkDevice(mContext, this));
    }

    /**
     * 3 故障(信息) 网络接口
     */
    protected NetWorkRepair getRepairNetWork() {
        return (new NetWorkRepair(mContext, this));
    }

    /**
     * 4 用户中心网络接口
     */
    protected NetWorkUser getUserNetWork() {
        return (new NetWorkUser(mContext, this));
    }

    @Override
    protected Class<? extends Activity> getAbsClass() {
        return BaseNetWorkActivity.class;
    }

    @Override
    protected void populateData() {
        getData();
    }

    /**
     * Empty hook reached through populateData; subclasses override it to load their data.
     */
    protected void getData() {
    }

    private void initWindow() {
        // add status_bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // FLAG_TRANSLUCENT_STATUS lets content draw under the status bar, and
            // SystemBarTintManager then paints R.color.title_bar_color behind it. This is only
            // done on KitKat and later, so mTitleMagager is set only there.
            getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            mTitleMagager = new SystemBarTintManager(this);
            // enable status bar tint
            mTitleMagager.setStatusBarTintColor(getResources().getColor(
                    R.color.title_bar_color));
            mTitleMagager.setStatusBarTintEnabled(true);
            // The result is ignored; where the MIUI class is absent the call just returns false.
            setMiuiStatusBarDarkMode(this, true);
        }
    }

    @SuppressWarnings({ "rawtypes" })
    public boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        @SuppressWarnings("rawtypes")
        Class clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class layoutParams = Class
                    .forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams
                    .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
                    int.class);
            // darkModeFlag is always the second argument. The first is the flag itself when
            // darkmode is true and 0 when false, which turns the dark status bar mode on or off.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag
                    : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    protected void showToast(String message) {
        // One Toast is kept and its text replaced, so rapid calls update a single toast instead of
        // queueing several.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, mToasMessage, Toast.LENGTH_SHORT);
        }
        mToast.setText(message);
        mToast.show();
    }

    /**
     * Needs the content view set first, since it looks up the title bar ids. Only the back icon
     * gets a listener here; the right-hand buttons are left to subclasses.
     */
    protected void initTitleBarView(String title) {
        mIvBack = (ImageView) findViewById(R.id.iv_bt_title_bar_back);
        mIvTitleBtOne = (ImageView) findViewById(R.id.iv_bt_title_bar_right_one);
        mIvTitleBtTwo = (ImageView) findViewById(R.id.iv_bt_title_bar_right_two);
        mTvTitleBtOne = (TextView) findViewById(R.id.tv_bt_title_bar_right_one);
        mTvTitleBtTwo = (TextView) findViewById(R.id.tv_bt_title_bar_right_two);
        mTvTitle = (TextView) findViewById(R.id.tv_title_bar_title);
        mTvTitle.setText(title);
        mIvBack.setOnClickListener(this);
        // Replaces any dialog made earlier by ShowProgressDialog.
        mPogressDialog = new PogressDialog(mContext);
    }

    protected void setStatusBarBackground(BitmapDrawable backgound) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Guarded by the same version check as initWindow, which is the only place
            // mTitleMagager is created.
            mTitleMagager.setStatusBarTintDrawable(backgound);
        }
    }

    protected void ShowProgressDialog() {
        if (mPogressDialog == null) {
            mPogressDialog = new PogressDialog(mContext);
        }
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!mPogressDialog.isShowing()) {
            mPogressDialog.show();
        }
    }

    protected void CloseProgressDialog() {
        if (mPogressDialog != null) {
            if (mPogressDialog.isShowing()) {
                mPogressDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mIvBack) {
            finish();
        }
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage,
            Object... obj) {
        // A failed request closes the dialog so the screen is not left blocked; subclasses that
        // override this should call super.
        CloseProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        super.onDestroy();
        // ==关闭进度框
        if (mPogressDialog != null) {
            mPogressDialog.dismiss();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs when the garbage collector reclaims the activity, which confirms that finished
        // screens are freed.
        Logger.e(TAG, this.getClass().getName() + ":LeakActivity has been recycled!");
    }

}
