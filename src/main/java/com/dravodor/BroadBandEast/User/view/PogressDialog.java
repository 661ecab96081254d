/*
 * Dialog that shows the progress layout under the loading_dialog style, with no controls of its
 * own. Only the single-argument constructor applies the style and layout.
 */
package com.dravodor.BroadBandEast.User.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dravodor.BroadBandEast.User.R;

/**
 * @Description 进度条弹窗
 */

public class PogressDialog extends Dialog {
    Context context;

    public PogressDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.context=context;
        init();
    }

    public PogressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PogressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init(){
        setContentView(R.layout.layout_progress);



    }
}
