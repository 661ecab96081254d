/*
 * Checks for a newer app version and, when one exists, shows a non-cancelable dialog offering the
 * download. checkVersion sends a request through NetWorkSystem. The success callback posts the
 * returned UpdataVersionEntity to mHandler, which stores it in mEntity and compares it with the
 * installed versionCode. If no newer version exists, CheckVerionListener gets a message and the
 * dialog stays hidden. Otherwise the title and notes are filled in, the listener is notified and
 * the dialog is shown. The update button starts UpdateService with the APK URL and closes the
 * dialog.
 */
package com.dravodor.BroadBandEast.User.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.myself.entity.UpdataVersionEntity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.network.NetWorkSystem;
import com.dravodor.BroadBandEast.User.service.UpdateService;
import com.dravodor.BroadBandEast.User.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * @Description 检查并升级版本Dialog
 */

public class CheckVersionUpdataDialog extends Dialog implements View.OnClickListener, BaseNetWork.NetworkListener {
    public static final int RESULT_CODE_CHECK_SUCCESS = 10;
    public static final int RESULT_CODE_CHECK_FAIL = 20;//版本已经是最新

    private Context mContext;
    private TextView mTvUpdataTitle;
    private TextView mTvUpdataContent;
    private TextView mBtUpdata;
    private TextView mBtCancel;
    private ProgressBar mProgressBar;

    private NetWorkSystem mNetwork;

    private Handler mHandler;

    private CheckVerionListener mCheckVerionListener;


    /**
     * Only this constructor sets mContext and runs the setup, handler and listener wiring that
     * checkVersion and the buttons depend on.
     */
    public CheckVersionUpdataDialog(Context context) {
        super(context, R.style.loading_dialog);
        mContext = context;
        init();
        initlistener();
        inithandler();
    }

    public CheckVersionUpdataDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CheckVersionUpdataDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setCheckVerionListener(CheckVerionListener checkVerionListener) {
        this.mCheckVerionListener = checkVerionListener;
    }

    private void init() {
        setContentView(R.layout.layout_updata);
        // Back presses don't close the dialog, so the cancel button is the way to close it without
        // updating.
        setCancelable(false);
        WindowManager.LayoutParams mWindowAttributes = getWindow().getAttributes();
        // Fills the screen width and the screen height minus the status bar; the transparent
        // background lets the layout draw its own card.
        mWindowAttributes.height = Utils.getScreenHeight(mContext) - Utils.getStatusBarHeight(mContext);
        mWindowAttributes.width = Utils.getScreenWidth(mContext);
        getWindow().setAttributes(mWindowAttributes);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        mTvUpdataTitle = findViewById(R.id.dialog_updata_title);
        mTvUpdataContent = findViewById(R.id.dialog_updata_content);
        mBtUpdata = findViewById(R.id.dialog_bt_updata);
        mBtCancel = findViewById(R.id.dialog_bt_cancel);
        mProgressBar = findViewById(R.id.dialog_bt_progressbar);
        mProgressBar.setVisibility(View.GONE);

        mNetwork = new NetWorkSystem(mContext, this);
    }

    /**
     * Set only by the handler after a successful check. downLoadVersion reads its APK URL, which
     * is reachable because the dialog is shown only after that point.
     */
    private UpdataVersionEntity mEntity;
    private void setVersionMessage() {
        // Equal counts mean up to date. Installed 12 and remote 12 reports the latest version;
        // remote 13 shows the dialog.
        if (getAppInfo() >= mEntity.getVersionCode()) {
            if (mCheckVerionListener != null) {
                mCheckVerionListener.checkVersionResult("已经是最新版本！");
            }
        } else {
            mTvUpdataTitle.setText("发现新版本:" + mEntity.getVersionName());
            mTvUpdataContent.setText(mEntity.getUpdataContent());
            if (mCheckVerionListener != null) {
                mCheckVerionListener.checkVersionResult();
            }
            show();
        }
    }

    public void checkVersion() {
        mNetwork.checkVersion(BaseNetWork.REQUEST_CODE_CHECK_UPDATA);
    }

    private void initlistener() {
        mBtUpdata.setOnClickListener(this);
        mBtCancel.setOnClickListener(this);
    }

    private void inithandler() {
        // A Handler with no explicit Looper binds to the thread that builds the dialog, so
        // setVersionMessage runs there and not on the network callback's thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case RESULT_CODE_CHECK_SUCCESS:
                        mEntity = (UpdataVersionEntity)msg.obj;
                        setVersionMessage();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v == mBtUpdata) {
            // Disabling the button blocks a second tap from starting another download before
            // dismiss takes effect.
            mBtUpdata.setClickable(false);
            downLoadVersion();
        } else if (v == mBtCancel) {
            dismiss();
        }
    }


    private void downLoadVersion() {
        Intent intent = new Intent(mContext, UpdateService.class);
        // UpdateService is expected to read the URL under the "Key_Down_Url" extra name.
        intent.putExtra("Key_Down_Url", mEntity.getApkUrl());
        mContext.startService(intent);
        dismiss();
    }

    /**
     * 获取当前app version code
     */
    private int getAppInfo() {
        // Stays 0 if the package lookup throws, so any positive remote versionCode then counts as
        // newer.
        int versionCode = 0;
        try {
            String pkName = mContext.getPackageName();
            versionCode = mContext.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    private void installAPK(File savedFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(savedFile),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }


    public interface CheckVerionListener {
        void checkVersionResult();
        void checkVersionResult(String message);
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        switch (requesCode) {
            case BaseNetWork.REQUEST_CODE_CHECK_UPDATA:
                // Only the first result object is forwarded, and it is cast to UpdataVersionEntity
                // in the handler.
                Message msg = new Message();
                msg.what = RESULT_CODE_CHECK_SUCCESS;
                msg.obj = obj[0];
                mHandler.sendMessage(msg);

                break;
            default:
                break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {

    }

    private File mApkfile;
    private URLConnection connection;
    private  int DownedFileLength =0;
    private InputStream inputStream;
    private  OutputStream outputStream;

}
