/*
 * General confirm-or-cancel dialog that returns a caller-chosen type code and payload to
 * PublicAlertDialogListener. The caller configures it with setData and then shows it. Either
 * button dismisses the dialog first and then passes the stored type and objects to the matching
 * listener method, so one listener can handle several dialogs by their type.
 */
package com.dravodor.BroadBandEast.User.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;

/**
 * @Description 公共的弹窗
 */

public class PublicAlertDialog extends Dialog implements View.OnClickListener{
    private Context mContext;

    private TextView mTvTitl ;
    private TextView mTvMessage;
    private TextView mTvOK;
    private TextView mTvCancel;

    private PublicAlertDialogListener mPublicAlertDialogListener;
    /**
     * Passed back unchanged; it stays null and type stays 0 if setData was never called before a
     * button is pressed.
     */
    private Object[] obj;
    private int type;

    public PublicAlertDialog(Context context, PublicAlertDialogListener publicAlertDialogListener) {
        super(context, R.style.loading_dialog);
        mContext = context;
        mPublicAlertDialogListener = publicAlertDialogListener;
        init();

    }

    public PublicAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected PublicAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * A null title or message keeps the current text, so the layout's defaults or earlier values
     * remain.
     */
    public void setData(int type, String title, String message, Object... obj){
        this.obj = obj;
        this.type = type;
        if(title != null)
            mTvTitl.setText(title);
        if(message != null)
            mTvMessage.setText(message);
    }

    private void init(){
        setContentView(R.layout.layout_public_alert_dialog);
        setCancelable(true);
        mTvTitl = (TextView) findViewById(R.id.tv_dialog_title);
        mTvMessage = (TextView) findViewById(R.id.tv_dialog_message);
        mTvOK = (TextView) findViewById(R.id.tv_dailog_ok);
        mTvCancel = (TextView) findViewById(R.id.tv_dailog_cancel);
        mTvOK.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTvOK){
            // Dismissing before the callback means the listener runs with this dialog already
            // closing and can open another one.
            dismiss();
            if(mPublicAlertDialogListener != null)
                mPublicAlertDialogListener.AlertDialogResultConfirm(type , obj);
        }else if(v == mTvCancel){
            dismiss();
            if(mPublicAlertDialogListener != null)
                mPublicAlertDialogListener.AlertDialogResultCancel(type,obj);
        }
    }

    public interface PublicAlertDialogListener{
        public void AlertDialogResultConfirm(int type, Object... obj);

        public void AlertDialogResultCancel(int type, Object... obj);
    }
}
